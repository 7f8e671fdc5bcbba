/*
 * Runs the app's home screen. It sends taps to the photo picker, the video album, rating, the
 * privacy policy and an app hub, showing an interstitial ad first when one is due. While it is
 * resumed it cycles a promo banner from UpdateUtils.homeAdsData every four seconds. It fills a
 * native ad slot by falling back through several ad networks in turn. The static counters in
 * AdsConfig are shared across calls and decide which ad format each action uses next, and onResume
 * may show a one-time update prompt.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.adsconfig.AppController;
import com.galmenia.exitdailog.ExitAppDialog;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.receiver.ConnectivityChangeReceiver;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.HomeAdsData;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.VersionData;
import com.galmenia.galrono.pictovidslide.jd2.util.PermissionModelUtil;
import com.galmenia.galrono.pictovidslide.jd2.util.RequestUtils;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;
import com.galmenia.galrono.pictovidslide.jd2.view.CircleImageView;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and used as the context for toasts, intents and ad setup in this class.
     * Because it is static, it outlives this activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity localActivity;
    private AlertDialog alertDialog;
    private PermissionModelUtil modelUtil;
    RelativeLayout promoLayout;
    ImageView promoAdImage;
    private LinearLayout rl_ads;
    private RelativeLayout mNativeView;

    private TextView promo_button_text;
    private CircleImageView promo_button_image;
    /**
     * Index into the circle-ads list of the promo entry on screen. It starts at 0, so onCreate
     * shows the first entry before the rotation starts, and a tap on the promo opens the entry at
     * this index.
     */
    private int switchImagePosition = 0;
    private final Handler switchImageHandler = new Handler();
    /**
     * Gate for the promo rotation. onResume sets it before the first post and onPause clears it.
     * The runnable only does work and reschedules itself while this is true.
     */
    private boolean isSwitchImageThreadRunning = false;
    /**
     * One rotation step. It advances the index, wraps it to the list size, shows that entry's icon
     * and name, then schedules itself again after 4000 ms.
     */
    private final Runnable switchImageRunnable = new Runnable() {
        @Override
        public void run() {
            // This check is what ends the loop. After onPause clears the flag, the next pending
            // run does nothing and posts no further run.
            if (isSwitchImageThreadRunning) {
                // Worked example with three ads: the index goes 0 to 1 to 2, then 3 equals the
                // size and resets to 0. An empty or null list also resets it to 0.
                switchImagePosition += 1;
                if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                    switchImagePosition = 0;
                } else if (switchImagePosition == UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                    switchImagePosition = 0;
                }
                // With no ads the area is hidden with INVISIBLE, not GONE, so it keeps its layout
                // space. The loop still reschedules itself.
                if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                    rl_ads.setVisibility(View.INVISIBLE);
                } else {
                    try {
                        promoLayout.setVisibility(View.VISIBLE);
                        promoAdImage.setVisibility(View.VISIBLE);
                        rl_ads.setVisibility(View.VISIBLE);
                        // The icon URL is a fixed host prefix joined to the entry's icon value.
                        // Glide loads it into the round image with the application context, so the
                        // request is not tied to this activity's lifecycle.
                        String url = "http://promo.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppIcon();
                        Glide.with(getApplicationContext()).load(url).into(promo_button_image);
                        String text = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppName();
                        promo_button_text.setText(text);
                    } catch (OutOfMemoryError outOfMemoryError) {
                        outOfMemoryError.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The next run is posted through switchImageHandler, so onPause and onResume can
                // remove it and a resume never starts a second loop.
                switchImageHandler.postDelayed(this, 4000);
            }
        }
    };

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must be set before any listener or ad callback below reads localActivity.
        localActivity = FirstActivity.this;

        //********** Promo Ad ***********
        rl_ads = findViewById(R.id.rl_ads);

        promoLayout = findViewById(R.id.llPromo);
        promoLayout.setOnClickListener(this);
        promo_button_text = findViewById(R.id.promo_button_text);
        promo_button_image = findViewById(R.id.promo_button_image);
        promoAdImage = findViewById(R.id.imgPromoAd);
        //********************************

        init();
        findViewById(R.id.layoutStart).setOnClickListener(this);
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.layoutViewVideo).setOnClickListener(this);
        findViewById(R.id.btnViewVideo).setOnClickListener(this);
        findViewById(R.id.layoutRateUs).setOnClickListener(this);
        findViewById(R.id.btnRateUs).setOnClickListener(this);
        findViewById(R.id.text_privacy).setOnClickListener(this);

        findViewById(R.id.layoutAppHub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityChangeReceiver.isConnected()) {
                    // Both the home ads and the full-screen ad data must be loaded. Otherwise a
                    // toast is shown and nothing opens.
                    if (UpdateUtils.homeAdsData == null || UpdateUtils.fullAdData == null) {
                        Toast.makeText(localActivity, "No Data Available !", Toast.LENGTH_LONG).show();
                    } else {
                        // Rotates through the three full screen ad styles
                        if (AdsConfig.fullqctAdCount == 1) {
                            startActivityForResult(new Intent(FirstActivity.this, FullScreenAdBasic.class).putExtra("resultCode", 500), 500);
                        } else if (AdsConfig.fullqctAdCount == 2) {
                            startActivityForResult(new Intent(FirstActivity.this, FullScreenAdGradient.class).putExtra("resultCode", 500), 500);
                        } else if (AdsConfig.fullqctAdCount == 3) {
                            AdsConfig.fullqctAdCount = 0;
                            startActivityForResult(new Intent(FirstActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode", 500), 500);
                        }
                        // Worked example: a count of 1 opens the basic style and becomes 2, 2
                        // opens the gradient style and becomes 3, and 3 resets to 0, opens the
                        // round-rect style and becomes 1. Any other value opens nothing and just
                        // increments. Every launch uses request code 500, which onActivityResult
                        // turns into AppsHubActivity.
                        AdsConfig.fullqctAdCount++;
                    }
                } else {
                    Toast.makeText(localActivity, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
            }
        });
        //**************Ad Completed *****************
        promoLayout = findViewById(R.id.llPromo);
        promoLayout.setOnClickListener(this);
        // First fill of the promo area at index 0. Without circle ads the promo row and image are
        // removed with GONE, while the outer container is only made INVISIBLE.
        if (UpdateUtils.homeAdsData == null
                || UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null
                || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
            promoLayout.setVisibility(View.GONE);
            promoAdImage.setVisibility(View.GONE);
            rl_ads.setVisibility(View.INVISIBLE);
        } else {
            String url = "http://promo.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppIcon();
            Glide.with(getApplicationContext()).load(url).into(promo_button_image);
            String text = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppName();
            promo_button_text.setText(text);
        }
        //********************************
        try {
            // The native slot is shown only when connected, starting at the first step of the
            // fallback chain. Any exception here is ignored, so the slot keeps whatever state it
            // had reached.
            mNativeView = findViewById(R.id.nativeView);
            mNativeView.setVisibility(View.VISIBLE);
            if (ConnectivityChangeReceiver.isConnected()) {
                showSequenceAd(true, false, false);
            } else {
                mNativeView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    //showSequenceAd
    // Falls back from Facebook native to AdMob banner, then Facebook banner, then StartApp banner
    private void showSequenceAd(boolean isfbNm, boolean isAdmobBanner, boolean isfbBanner) {
        // Exactly one flag is checked, in order. All three false selects the last step, a StartApp
        // banner. Each failure callback calls this method again with the next step's flag, and any
        // thrown exception hides the slot.
        try {
            if (isfbNm) {
                // White background with a thin blue border, used only for the native ad. Later
                // steps clear it back to null.
                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setColor(Color.WHITE);
                bgShape.setStroke(2, 0xFF4267B2);
                mNativeView.setBackground(bgShape);
                AdsConfig.setFbNative(localActivity, mNativeView, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            // First fallback: a failed native ad moves on to the AdMob medium
                            // rectangle. Exceptions from that call are dropped.
                            showSequenceAd(false, true, false);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else if (isAdmobBanner) {
                mNativeView.setBackground(null);
                // The banner view is added to the slot at once. Its listener moves on to the
                // Facebook banner when loading fails.
                mNativeView.addView(AdsConfig.setAdmobBanner_Medium_Rectangle(localActivity, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        showSequenceAd(false, false, true);
                    }
                }));
            } else if (isfbBanner) {
                mNativeView.setBackground(null);
                mNativeView.addView(AdsConfig.setFbBanner(localActivity, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            // Calling with all flags false selects the StartApp banner.
                            showSequenceAd(false, false, false);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }));
            } else {
                // Last step. The slot is made visible again and a StartApp banner view is added.
                // There is no further fallback after this.
                mNativeView.setBackground(null);
                mNativeView.setVisibility(View.VISIBLE);
                mNativeView.addView(AdsConfig.setStartAppBanner(this));
            }
        } catch (Exception e) {
            mNativeView.setVisibility(View.GONE);
        }
    }

    //onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //onBackPressed
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // The exit dialog needs both a connection and the full ad data. Otherwise the app quits
        // straight away.
        if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.fullAdData != null) {
            new ExitAppDialog(FirstActivity.this).show();
        } else {
            // finishAffinity needs API 16. On older devices only System.exit ends the process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            }
            System.exit(0);
        }
    }

    //onClick
    @Override
    public void onClick(View v) {
        // Each action has both a row layout id and a button id, and both map to the same handler.
        switch (v.getId()) {
            case R.id.layoutStart:
            case R.id.btnStart:
                confirmStart();
                break;
            case R.id.layoutViewVideo:
            case R.id.btnViewVideo:
                confirmAlbum();
                break;
            case R.id.layoutRateUs:
            case R.id.btnRateUs:
                if (ConnectivityChangeReceiver.isConnected()) {
                    RequestUtils.selectRateUs(localActivity, getPackageName());
                } else {
                    Toast.makeText(localActivity, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.text_privacy:
                if (ConnectivityChangeReceiver.isConnected()) {
                    RequestUtils.selectPrivacyPolicy(localActivity);
                } else {
                    Toast.makeText(localActivity, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llPromo:
                if (ConnectivityChangeReceiver.isConnected()) {
                    if (UpdateUtils.homeAdsData != null
                            && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                            && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                        // Opens the link of the promo entry on screen through the same helper used
                        // for rating. With no promo entries it falls back to the more-apps page.
                        RequestUtils.selectRateUs(this, UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppLink());
                    } else {
                        RequestUtils.selectMoreApps(this);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens PicsSelectActivity, with an interstitial in front every time. A count of 0 shows
     * AdMob, and the next screen opens when the ad closes or fails. A count of 1 shows a Facebook
     * interstitial only if one is already loaded, otherwise it opens directly. Any other value
     * opens directly.
     */
    private void confirmStart() {
        switch (AdsConfig.amfbCount) {
            case 0:
                AdsConfig.setAdmobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(localActivity, PicsSelectActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        startActivity(new Intent(localActivity, PicsSelectActivity.class));
                    }
                });
                break;
            case 1:
                if (AdsConfig.mFBInterstitialAd.isAdLoaded()) {
                    AdsConfig.setFBInterstitial(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(localActivity, PicsSelectActivity.class));
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            startActivity(new Intent(localActivity, PicsSelectActivity.class));
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                } else {
                    startActivity(new Intent(localActivity, PicsSelectActivity.class));
                }
                break;
            default:
                startActivity(new Intent(localActivity, PicsSelectActivity.class));
                break;
        }
        // The counter is shared with confirmAlbum, so the ad type alternates across both actions.
        // For example, 0 becomes 1, and 1 becomes 2 and is reset to 0.
        AdsConfig.amfbCount++;
        if (AdsConfig.amfbCount > 1) {
            AdsConfig.amfbCount = 0;
        }
    }

    /**
     * Same ad rotation and shared counter as confirmStart, but the destination is
     * VideoAlbumActivity.
     */
    private void confirmAlbum() {
        switch (AdsConfig.amfbCount) {
            case 0:
                AdsConfig.setAdmobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(localActivity, VideoAlbumActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        startActivity(new Intent(localActivity, VideoAlbumActivity.class));
                    }
                });
                break;
            case 1:
                if (AdsConfig.mFBInterstitialAd.isAdLoaded()) {
                    AdsConfig.setFBInterstitial(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(localActivity, VideoAlbumActivity.class));
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            startActivity(new Intent(localActivity, VideoAlbumActivity.class));
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                } else {
                    startActivity(new Intent(localActivity, VideoAlbumActivity.class));
                }
                break;
            default:
                startActivity(new Intent(localActivity, VideoAlbumActivity.class));
                break;
        }
        AdsConfig.amfbCount++;
        if (AdsConfig.amfbCount > 1) {
            AdsConfig.amfbCount = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; resultCode and data are ignored. So leaving any
        // full-screen ad opened with 500 always leads to AppsHubActivity.
        switch (requestCode) {
            case 100:
                startActivity(new Intent(localActivity, PicsSelectActivity.class));
                break;
            case 200:
                startActivity(new Intent(localActivity, VideoAlbumActivity.class));
                break;
            case 500:
                startActivity(new Intent(localActivity, AppsHubActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (UpdateUtils.homeAdsData != null
                && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
            // Stops the rotation when circle ads exist: the pending run is removed and the flag
            // cleared.
            switchImageHandler.removeCallbacks(switchImageRunnable);
            switchImageHandler.removeCallbacksAndMessages(null);
            isSwitchImageThreadRunning = false;
        }
    }

    private void init() {
        this.modelUtil = new PermissionModelUtil(this);
        // Asks for permissions with request code 1 when they are needed. The folder list is loaded
        // only once permissions are in place, either here or after the user answers.
        if (this.modelUtil.needPermissionCheck()) {
            this.modelUtil.showPermissionExplanationThenAuthorization(1);
        } else {
            AppController.getInstance().getFolderList();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The answer's arrays are not read. The helper checks again whether permissions are still
        // needed, so a denial just skips loading the folders.
        if (!this.modelUtil.needPermissionCheck()) {
            AppController.getInstance().getFolderList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // VersionData.isShownUpdateDialog makes the prompt appear once per run of the app, however
        // many times the screen resumes.
        if (AdsConfig.isUpdateAvailable && !VersionData.isShownUpdateDialog) {
            showUpdateDialog();
        }

        try {
            // The flag check keeps a second resume from starting a second loop while one is
            // already running.
            if (UpdateUtils.homeAdsData != null && !isSwitchImageThreadRunning
                    && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                    && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                // Clears any pending posts on this handler before the new start. The first step
                // comes 4000 ms later, so the entry at the current index stays up until then.
                switchImageHandler.removeCallbacks(switchImageRunnable);
                switchImageHandler.removeCallbacksAndMessages(null);
                isSwitchImageThreadRunning = true;
                switchImageHandler.postDelayed(switchImageRunnable, 4000);
            }
        } catch (Exception e) {
        }
    }

    private void showUpdateDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.update_title);
        builder.setMessage(getString(R.string.getUpdateData));
        // Update dismisses the dialog and opens the app's own store page through the rate-us
        // helper.
        builder.setPositiveButton("Update", (dialog, which) -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            RequestUtils.selectRateUs(FirstActivity.localActivity, getPackageName());
        });

        builder.setNegativeButton("No Thanks", (dialog, which) -> {
            alertDialog.dismiss();
        });

        try {
            alertDialog = builder.create();
            // The shown flag is set only after show() is reached, so a failure in building the
            // dialog leaves it unset and onResume will try again.
            runOnUiThread(() -> {
                if (alertDialog != null) {
                    alertDialog.show();
                    VersionData.isShownUpdateDialog = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
