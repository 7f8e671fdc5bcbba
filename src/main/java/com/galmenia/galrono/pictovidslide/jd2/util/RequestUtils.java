package com.galmenia.galrono.pictovidslide.jd2.util;

import android.content.Context;
import android.net.Uri;

import com.galmenia.exitdailog.ApplicationHelper;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.HomeAdsData;

import java.util.ArrayList;

/**
 * Opens the store pages and links the home screen and the house ads point to.
 */
public class RequestUtils {

    /**
     * Given a package name, opens its store page; given a link (a promo entry's), opens it as it
     * is.
     */
    public static void selectRateUs(Context context, String packageOrLink) {
        if (packageOrLink.contains("://")) {
            ApplicationHelper.openUrl(context, packageOrLink);
        } else {
            ApplicationHelper.openPlay(context, packageOrLink);
        }
    }

    /**
     * Opens the privacy policy link of the server's data; nothing without one.
     */
    public static void selectPrivacyPolicy(Context context) {
        HomeAdsData.PolicyData policyData = getPolicyData();
        if (policyData != null && policyData.getPolicy() != null && !policyData.getPolicy().isEmpty()) {
            ApplicationHelper.openUrl(context, policyData.getPolicy());
        }
    }

    /**
     * Opens the developer's store page named by the server's data (gdcCode, else gdcName);
     * nothing without one.
     */
    public static void selectMoreApps(Context context) {
        HomeAdsData.PolicyData policyData = getPolicyData();
        if (policyData == null) {
            return;
        }
        if (policyData.getGdcCode() != null && !policyData.getGdcCode().isEmpty()) {
            ApplicationHelper.openUrl(context, "https://play.google.com/store/apps/dev?id=" + policyData.getGdcCode());
        } else if (policyData.getGdcName() != null && !policyData.getGdcName().isEmpty()) {
            ApplicationHelper.openUrl(context, "https://play.google.com/store/apps/developer?id=" + Uri.encode(policyData.getGdcName()));
        }
    }

    private static HomeAdsData.PolicyData getPolicyData() {
        if (UpdateUtils.homeAdsData == null) {
            return null;
        }
        ArrayList<HomeAdsData.PolicyData> policyList = UpdateUtils.homeAdsData.getPolicyList();
        return policyList == null || policyList.isEmpty() ? null : policyList.get(0);
    }
}
