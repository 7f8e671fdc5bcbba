/*
 * Shows one full-screen promotion for another app, taken in turn from the shared
 * UpdateUtils.fullAdData list, and closes with the result code its caller supplied. onCreate reads
 * that code from the intent, takes the entry at the static AdsConfig.qctRandomCount and advances
 * that index, then sends taps from the background and every card view to onClick before filling
 * the views. Close just finishes, while a tap on the card hands the entry's package name to
 * RequestUtils.selectRateUs and finishes. The gradient and round-rect screens advance the same
 * index, so successive launches of any of them step through the list.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.HomeAdsData;
import com.galmenia.galrono.pictovidslide.jd2.util.RequestUtils;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdBasic extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept so onClick can pass this activity to RequestUtils.selectRateUs; it is assigned early in
     * onCreate.
     */
    private Activity localActivity;
    /**
     * Copied from the launching intent's "resultCode" extra, 0 when absent, and passed to
     * setResult on every path that finishes.
     */
    private int resultCode;
    private HomeAdsData.FullAdsSubData fullSubAdData;

    /**
     * Close finishes at once. The background, both images and the five text views reach the
     * open-and-finish step, and any other id returns. That step needs a non-null entry and package
     * name; otherwise the tap is ignored and only close leaves the screen.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btnClose) {
            if (id != R.id.rootView) {
                switch (id) {
                    case R.id.imgAppBanner:
                    case R.id.imgAppIcon:
                        break;
                    default:
                        switch (id) {
                            case R.id.txtAppName:
                            case R.id.txtDescription1:
                            case R.id.txtDescription2:
                            case R.id.txtInstalls:
                            case R.id.txtRating:
                                break;
                            default:
                                return;
                        }
                }
            }
            if (this.fullSubAdData != null && this.fullSubAdData.getAppPackage() != null) {
                RequestUtils.selectRateUs(localActivity, this.fullSubAdData.getAppPackage());
                setResult(resultCode);
                finish();
            }
        } else {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_basic);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        localActivity = this;
        try {
            // Any exception while reading the extras is only logged, which leaves resultCode at 0.
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                resultCode = extras.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Take the next ad in rotation and wrap the shared index around
        fullSubAdData = UpdateUtils.fullAdData.get(AdsConfig.qctRandomCount);
        // With three entries, index 2 is shown and the index becomes 3; since 3 > 2 it resets to 0
        // for the next launch.
        AdsConfig.qctRandomCount = AdsConfig.qctRandomCount + 1;
        if (AdsConfig.qctRandomCount > UpdateUtils.fullAdData.size() - 1)
            AdsConfig.qctRandomCount = 0;

        // Taps on the background count as card taps, not as close.
        findViewById(R.id.rootView).setOnClickListener(this);

        ImageView imgAppIcon = findViewById(R.id.imgAppIcon);
        imgAppIcon.setOnClickListener(this);

        TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);

        ImageView imgAppBanner = findViewById(R.id.imgAppBanner);
        imgAppBanner.setOnClickListener(this);

        TextView txtRating = findViewById(R.id.txtRating);
        txtRating.setOnClickListener(this);

        TextView txtInstalls = findViewById(R.id.txtInstalls);
        txtInstalls.setOnClickListener(this);

        TextView txtDescription1 = findViewById(R.id.txtDescription1);
        txtDescription1.setOnClickListener(this);

        TextView txtDescription2 = findViewById(R.id.txtDescription2);
        txtDescription2.setOnClickListener(this);

        LinearLayout btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        // Icon, name and banner are replaced only when non-empty, so otherwise the layout's own
        // content remains.
        if (fullSubAdData != null) {
            if (!fullSubAdData.getAppIcon().isEmpty()) {
                // The entry holds a relative path, which is joined to a fixed base address and
                // loaded asynchronously by Glide through the application context.
                String appIconPath = "http://ads.example/" + fullSubAdData.getAppIcon();
                Glide.with(getApplicationContext()).load(appIconPath).into(imgAppIcon);
            }

            if (!fullSubAdData.getAppName().isEmpty()) {
                txtAppName.setText(fullSubAdData.getAppName());
            }

            if (!fullSubAdData.getAppBanner().isEmpty()) {
                String appBannerPath = "http://ads.example/" + fullSubAdData.getAppBanner();
                Glide.with(getApplicationContext()).load(appBannerPath).into(imgAppBanner);
            }

            // Rating and download count are set with no emptiness check.
            txtRating.setText(fullSubAdData.getAppRating());
            txtInstalls.setText(fullSubAdData.getAppDownload());

            if (!fullSubAdData.getAppDescription().isEmpty()) {
                // The description is split on periods, and String.split drops trailing empty
                // pieces. "Fast. Free." gives ["Fast", " Free"], so each line after the first
                // keeps its leading space. "Fast." gives one piece, which goes on line 1 and
                // hides line 2.
                String[] split = fullSubAdData.getAppDescription().split("\\.");
                if (split.length == 1) {
                    txtDescription1.setText(split[0]);
                    txtDescription2.setVisibility(View.GONE);
                } else {
                    for (int fi = 0; fi < split.length; fi++) {
                        if (fi == 0) {
                            if (!split[0].isEmpty()) {
                                txtDescription1.setText(split[0]);
                            } else {
                                txtDescription1.setVisibility(View.GONE);
                            }
                        } else if (!split[1].isEmpty()) {
                            txtDescription2.setText(split[1]);
                        } else {
                            txtDescription2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
