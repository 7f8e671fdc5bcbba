/*
 * Gson model of the store response. It maps the "Home", "New" and "Top" arrays to lists of
 * StoreSubData, and "catDetail" to categories. Each category carries its own list of StoreSubData.
 * Each StoreSubData in turn holds a list of small app entries, taken from its "Apps" key. Missing
 * keys leave the lists null, and the getters hand out the stored lists themselves.
 */
package com.galmenia.galrono.pictovidslide.jd2.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreAdsData {

    /**
     * "Home", "New" and "Top" share one element type; only the JSON key tells them apart.
     */
    @SerializedName("Home")
    private ArrayList<StoreSubData> storeHomeList;

    @SerializedName("New")
    private ArrayList<StoreSubData> storeNewList;

    @SerializedName("Top")
    private ArrayList<StoreSubData> storeTopList;

    /**
     * Each category's "cat_array" uses the same StoreSubData shape as the three lists above.
     */
    @SerializedName("catDetail")
    private ArrayList<CatSubData> categoryList;

    public ArrayList<CatSubData> getCategoryList() {
        return categoryList;
    }

    public ArrayList<StoreSubData> getStoreHomeList() {
        return storeHomeList;
    }

    public ArrayList<StoreSubData> getStoreNewList() {
        return storeNewList;
    }

    public ArrayList<StoreSubData> getStoreTopList() {
        return storeTopList;
    }

    public void setCategoryList(ArrayList<CatSubData> categoryList) {
        this.categoryList = categoryList;
    }

    public void setStoreHomeList(ArrayList<StoreSubData> homeList) {
        this.storeHomeList = homeList;
    }

    public void setStoreNewList(ArrayList<StoreSubData> newList) {
        this.storeNewList = newList;
    }

    public void setStoreTopList(ArrayList<StoreSubData> topList) {
        this.storeTopList = topList;
    }

    /**
     * This is a non-static inner class, so every instance belongs to an enclosing StoreAdsData.
     */
    public class CatSubData {

        @SerializedName("cat_name")
        private String catName = "";

        @SerializedName("cat_array")
        private ArrayList<StoreSubData> catSubList;


        public String getCatName() {
            return catName;
        }

        public ArrayList<StoreSubData> getCatSubList() {
            return catSubList;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public void setCatSubList(ArrayList<StoreSubData> catSubList) {
            this.catSubList = catSubList;
        }
    }

    /**
     * This is a non-static inner class that is nested again below, so each entry needs an outer
     * instance.
     */
    public class StoreSubData {

        @SerializedName("app_name")
        private String appName = "";

        @SerializedName("app_package")
        private String appPackage = "";

        @SerializedName("banner")
        private String appImage = "";

        /**
         * This AdsSubData resolves to the inner class declared below, not to
         * HomeAdsData.AdsSubData, because the member class shadows the other name inside
         * StoreSubData.
         */
        @SerializedName("Apps")
        private ArrayList<AdsSubData> appsSubList;

        public String getAppImage() {
            return appImage;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public ArrayList<AdsSubData> getAppsSubList() {
            return appsSubList;
        }

        public void setAppImage(String appImage) {
            this.appImage = appImage;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setAppsSubList(ArrayList<AdsSubData> appsSubList) {
            this.appsSubList = appsSubList;
        }

        /**
         * Unlike HomeAdsData.AdsSubData, this class maps the "icon" key to appImage and has no
         * banner field.
         */
        public class AdsSubData {

            @SerializedName("name")
            private String appName = "";

            @SerializedName("link")
            private String appLink = "";

            @SerializedName("icon")
            private String appImage = "";

            public String getAppImage() {
                return appImage;
            }

            public String getAppLink() {
                return appLink;
            }

            public String getAppName() {
                return appName;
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
        }
    }
}
