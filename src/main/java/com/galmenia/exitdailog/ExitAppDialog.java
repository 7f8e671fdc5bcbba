/*
 * Builds an exit-confirmation dialog from a custom layout, where the positive button closes the
 * whole task and ends the process and the negative button cancels. On construction it either
 * switches the layout to a rating prompt or leaves the auto-scrolling pager of suggested apps
 * visible, depending on stored preferences. It then takes one ad entry from the shared
 * UpdateUtils.fullAdData list at the static cursor AdsConfig.qctRandomCount1 and advances that
 * cursor with wraparound, so successive dialogs rotate through entries. loadData turns that entry
 * into a SuggestedAppModel for the pager adapter. Callers construct the dialog and then call
 * show().
 */
package com.galmenia.exitdailog;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.HomeAdsData;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;

import java.util.ArrayList;
import java.util.List;

public class ExitAppDialog {
    /**
     * Built once in the constructor; show() only displays this same instance.
     */
    public MaterialDialog dialog;

    private View rlReviewApp;
    private AutoScrollViewPager mViewPager;
    private SuggestedAppAdapter suggestedAppAdapter;
    private HomeAdsData.FullAdsSubData fullSubAdData;
    /**
     * Replaced by a fresh list in loadData, and the adapter keeps a reference to that list.
     */
    public List<SuggestedAppModel> listApp;
    private Activity mActivity;

    public ExitAppDialog(final Activity activity) {
        mActivity = activity;
        dialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.dialog_exit_app, false)
                .positiveText(R.string.dialog_exit)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.red_popup)
                .neutralColorRes(R.color.colorAccent)
                .negativeColorRes(R.color.md_material_blue_600)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.cancel();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        // finishAffinity exists only from API 16, so on older devices only
                        // System.exit runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.finishAffinity();
                        }
                        // Ends the process after the task's activities are finished, so nothing
                        // after this callback runs.
                        System.exit(0);
                    }
                })
                .build();

        // The custom layout exists only after build(), so every findViewById below must follow it.
        View view = dialog.getCustomView();

        rlReviewApp = view.findViewById(R.id.rlReviewApp);

        mViewPager = view.findViewById(R.id.view_pager);

        // Hidden by default; only the first-prompt branch below makes it visible.
        rlReviewApp.setVisibility(View.GONE);

        // A stored count above zero skips the rating prompt and is just incremented; with the
        // default 0 the prompt shows unless rated_app is true, and the count starts at 1.
        int countOpen = PreferenceHelper.getInt(mActivity, "open_exit_app_rating",
                0);
        if (countOpen > 0) {
            countOpen = countOpen + 1;
            PreferenceHelper.saveInt(mActivity,
                    "open_exit_app_rating", countOpen);
        } else if (!PreferenceHelper.getBoolean(mActivity, "rated_app", false)) {
            PreferenceHelper.saveInt(mActivity, "open_exit_app_rating", 1);
            // The pager is hidden while the rating prompt shows, so the two panels never appear
            // together.
            mViewPager.setVisibility(View.GONE);
            rlReviewApp.setVisibility(View.VISIBLE);

            TextView tvHelpRateAppTip = view
                    .findViewById(R.id.tvHelpRateAppTip);
            tvHelpRateAppTip
                    .setText(mActivity.getString(org.wysaid.library.R.string.app_name) + "!");
            ImageView imgPlayStore = view
                    .findViewById(R.id.playstore);
            imgPlayStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording rated_app keeps the prompt branch off even if the stored count is
                    // ever back at 0.
                    PreferenceHelper.saveBoolean(mActivity,
                            "rated_app", true);
                    Toast.makeText(
                            mActivity, "Thanks you very much! Please scroll down and review in Google Play..",
                            Toast.LENGTH_SHORT).show();
                    ApplicationHelper.openPlay(mActivity,
                            mActivity.getPackageName());
                    // The dialog is dismissed before the activity finishes so it is not left
                    // attached to a finishing window.
                    dialog.dismiss();
                    mActivity.finish();
                }
            });

            RatingBar ratingBar = view.findViewById(R.id.ratingBar);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar rb, float rate,
                                            boolean fromUser) {
                    PreferenceHelper.saveBoolean(mActivity,
                            "rated_app", true);
                    // Only ratings above 3 (for example 3.5, 4 or 5) leave for the store; lower
                    // ratings still set rated_app but keep the dialog open.
                    if (rate > 3) {
                        Toast.makeText(
                                mActivity, "Thanks you very much! Please scroll down and review in Google Play..",
                                Toast.LENGTH_SHORT).show();
                        ApplicationHelper.openPlay(mActivity,
                                mActivity.getPackageName());
                        dialog.dismiss();
                        mActivity.finish();
                    }
                }
            });
        }

        listApp = new ArrayList<>();
        // Requires a non-empty fullAdData and a cursor inside its bounds. Example: with size 3 and
        // cursor 2, index 2 is read, the cursor becomes 3, and since 3 > 2 it resets to 0.
        fullSubAdData = UpdateUtils.fullAdData.get(AdsConfig.qctRandomCount1);

        AdsConfig.qctRandomCount1++;

        if (AdsConfig.qctRandomCount1 > UpdateUtils.fullAdData.size() - 1) {
            AdsConfig.qctRandomCount1 = 0;
        }

        // Must run after fullSubAdData and mViewPager are set, since loadData reads both.
        loadData();
    }

    /**
     * Builds a single model from the chosen ad entry: icon and banner names are appended to a
     * fixed base address, and the store link is formed from the entry's package.
     */
    private void loadData() {
        listApp = new ArrayList<>();
        SuggestedAppModel appModel1 = new SuggestedAppModel();
        appModel1.appName = fullSubAdData.getAppName();
        appModel1.icon = "http://cdn.example/" + fullSubAdData.getAppIcon();
        appModel1.description = fullSubAdData.getAppDescription();
        appModel1.installs = fullSubAdData.getAppDownload();
        appModel1.rating = fullSubAdData.getAppRating();
        appModel1.promotionPhoto = "http://cdn.example/" + fullSubAdData.getAppBanner();
        appModel1.promotionLink = "https://play.google.com/store/apps/details?id=" + fullSubAdData.getAppPackage();

        // The entry is skipped only when its packageName contains this app's own package name.
        if (appModel1.packageName == null || !appModel1.packageName.contains(mActivity.getPackageName()))
            listApp.add(appModel1);

        // post queues the adapter setup on the pager's UI thread, so it runs after the constructor
        // has finished.
        mViewPager.post(() -> {
            suggestedAppAdapter = new SuggestedAppAdapter(mActivity, listApp);
            mViewPager.setAdapter(suggestedAppAdapter);
            mViewPager.startAutoScroll();
            mViewPager.setCycle(true);
            // Pages advance every 2000 ms, and setCycle(true) wraps from the last page back to the
            // first.
            mViewPager.setInterval(2000);
        });
    }

    /**
     * Displays the dialog that the constructor already configured.
     */
    public void show() {
        dialog.show();
    }
}
