/*
 * Mutable holder of public String fields for one suggested app, filled directly by ExitAppDialog
 * and read by SuggestedAppAdapter.
 */
package com.galmenia.exitdailog;

public class SuggestedAppModel {
    public String appName;
    public String icon;
    public String promotionLink;
    public String promotionPhoto;
    public String packageName;
    public String description;
    public String installs;
    public String rating;
    public String pubName;

    public SuggestedAppModel() {

    }
}
