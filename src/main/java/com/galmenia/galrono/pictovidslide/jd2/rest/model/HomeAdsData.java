/*
 * Gson model of the home ads response. Each annotated field takes one JSON array by its key, and a
 * key missing from the JSON leaves that list null. The getters return the stored lists themselves,
 * so a caller that changes a list changes this object's data. AdsSubData describes one promoted
 * app with its name, link, banner and icon. FullAdsSubData holds the longer app record with
 * package, rating and download fields. PolicyData holds policy text together with a name and a
 * code.
 */
package com.galmenia.galrono.pictovidslide.jd2.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeAdsData {

    /**
     * The JSON key and the field name differ: the "FullScreenBanner" array is stored here.
     */
    @SerializedName("FullScreenBanner")
    private ArrayList<AdsSubData> blinkAdsList;


    /**
     * This is the only list whose elements use the richer FullAdsSubData shape.
     */
    @SerializedName("adsDetails")
    private ArrayList<FullAdsSubData> fullAdsSubList;

    @SerializedName("PrivacyPolicy")
    private ArrayList<PolicyData> policyList;

    /**
     * The next four lists, advBackDetails, advDetail, advDetailCircleAds and sliderBanner, all
     * share the AdsSubData element type and differ only by JSON key.
     */
    @SerializedName("advBackDetails")
    private ArrayList<AdsSubData> advBackDetails;

    @SerializedName("advDetail")
    private ArrayList<AdsSubData> advDetail;

    @SerializedName("advDetail_Circle_Ads")
    private ArrayList<AdsSubData> advDetailCircleAds;

    @SerializedName("SliderBanner")
    private ArrayList<AdsSubData> sliderBanner;

    /**
     * Any of these getters can return null when the response lacked that key, so check before
     * iterating.
     */
    public ArrayList<AdsSubData> getAdvBackDetails() {
        return advBackDetails;
    }

    public ArrayList<AdsSubData> getAdvDetail() {
        return advDetail;
    }

    public ArrayList<AdsSubData> getAdvDetailCircleAds() {
        return advDetailCircleAds;
    }

    public ArrayList<AdsSubData> getBlinkAdsList() {
        return blinkAdsList;
    }

    public ArrayList<FullAdsSubData> getFullAdsSubList() {
        return fullAdsSubList;
    }

    public ArrayList<PolicyData> getPolicyList() {
        return policyList;
    }

    public ArrayList<AdsSubData> getSliderBanner() {
        return sliderBanner;
    }

    /**
     * The setters replace the whole list reference instead of copying the entries.
     */
    public void setAdvBackDetails(ArrayList<AdsSubData> advBackDetails) {
        this.advBackDetails = advBackDetails;
    }

    public void setAdvDetail(ArrayList<AdsSubData> advDetail) {
        this.advDetail = advDetail;
    }

    public void setAdvDetailCircleAds(ArrayList<AdsSubData> advDetailCircleAds) {
        this.advDetailCircleAds = advDetailCircleAds;
    }

    public void setBlinkAdsList(ArrayList<AdsSubData> blinkAdsList) {
        this.blinkAdsList = blinkAdsList;
    }

    public void setFullAdsSubList(ArrayList<FullAdsSubData> fullAdsSubList) {
        this.fullAdsSubList = fullAdsSubList;
    }

    public void setPolicyList(ArrayList<PolicyData> policyList) {
        this.policyList = policyList;
    }

    public void setSliderBanner(ArrayList<AdsSubData> sliderBanner) {
        this.sliderBanner = sliderBanner;
    }

    /**
     * This is a non-static inner class, so every instance is tied to an enclosing HomeAdsData.
     */
    public class PolicyData {

        @SerializedName("policy")
        private String policy = "";

        @SerializedName("gdcName")
        private String gdcName = "";

        @SerializedName("gdcCode")
        private String gdcCode = "";

        public String getGdcCode() {
            return gdcCode;
        }

        public String getGdcName() {
            return gdcName;
        }

        public String getPolicy() {
            return policy;
        }

        public void setGdcCode(String gdcCode) {
            this.gdcCode = gdcCode;
        }

        public void setGdcName(String gdcName) {
            this.gdcName = gdcName;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }
    }

    /**
     * This is a static nested class, so Gson can construct it without an outer instance. Its
     * string fields then keep "" when a key is absent.
     */
    public static class AdsSubData {

        @SerializedName("name")
        private String appName = "";

        @SerializedName("link")
        private String appLink = "";

        /**
         * In this class "banner" maps to appImage and "icon" maps to appIcon. StoreAdsData has its
         * own AdsSubData where "icon" maps to appImage instead.
         */
        @SerializedName("banner")
        private String appImage = "";

        @SerializedName("icon")
        private String appIcon = "";

        private int viewType = 1;

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppImage() {
            return appImage;
        }

        public String getAppLink() {
            return appLink;
        }

        public String getAppName() {
            return appName;
        }

        public int getViewType() {
            return viewType;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public void setAppImage(String appImage) {
            this.appImage = appImage;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * App record keyed by snake_case names such as "app_package" and "gdc_name".
     */
    public static final class FullAdsSubData {

        @SerializedName("no")
        private int appNo = 0;

        /**
         * Defaults to 1 rather than 0 when the key is missing.
         */
        @SerializedName("id")
        private int appId = 1;

        @SerializedName("app_name")
        private String appName = "";

        @SerializedName("app_package")
        private String appPackage = "";

        @SerializedName("app_icon")
        private String appIcon = "";

        @SerializedName("gdc_name")
        private String gdcName = "";

        @SerializedName("banner")
        private String appBanner = "";

        @SerializedName("description")
        private String appDescription = "";

        /**
         * Rating and download count are kept as the strings the server sent, so any numeric use
         * needs parsing first.
         */
        @SerializedName("rating")
        private String appRating = "";

        @SerializedName("download")
        private String appDownload = "";

        public String getAppBanner() {
            return appBanner;
        }

        public String getAppDescription() {
            return appDescription;
        }

        public String getAppDownload() {
            return appDownload;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public int getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public int getAppNo() {
            return appNo;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public String getAppRating() {
            return appRating;
        }

        public String getGdcName() {
            return gdcName;
        }

        public void setAppBanner(String appBanner) {
            this.appBanner = appBanner;
        }

        public void setAppDescription(String appDescription) {
            this.appDescription = appDescription;
        }

        public void setAppDownload(String appDownload) {
            this.appDownload = appDownload;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppNo(int appNo) {
            this.appNo = appNo;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setAppRating(String appRating) {
            this.appRating = appRating;
        }

        public void setGdcName(String gdcName) {
            this.gdcName = gdcName;
        }
    }
}
