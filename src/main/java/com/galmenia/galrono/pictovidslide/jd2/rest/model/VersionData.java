/*
 * Gson model of the version response, a "version" array of codes. It also has a static flag that
 * every instance shares.
 */
package com.galmenia.galrono.pictovidslide.jd2.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VersionData {

    /**
     * This static flag belongs to the class, so its value stays the same across every parsed
     * response for as long as the process runs.
     */
    public static boolean isShownUpdateDialog = false;

    @SerializedName("version")
    private ArrayList<VersionCode> listVersion;

    public ArrayList<VersionCode> getListVersion() {
        return listVersion;
    }

    public void setListVersion(ArrayList<VersionCode> listVersion) {
        this.listVersion = listVersion;
    }

    public static class VersionCode {

        /**
         * Stays 0 when the entry has no "version_code" key.
         */
        @SerializedName("version_code")
        private int versionCode;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }
}
