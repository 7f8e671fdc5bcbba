/*
 * Shows one full-screen promotion for another app on the gradient layout. onCreate reads the
 * caller's result code, takes the UpdateUtils.fullAdData entry at the static
 * AdsConfig.qctRandomCount and advances that index, then wires the views to onClick and fills
 * icon, name, banner, rating and installs. Close finishes with that code, and a tap on the card
 * hands the package name to RequestUtils.selectRateUs and then finishes.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.HomeAdsData;
import com.galmenia.galrono.pictovidslide.jd2.util.RequestUtils;
import com.galmenia.galrono.pictovidslide.jd2.util.UpdateUtils;
import com.galmenia.galrono.pictovidslide.jd2.view.CircleImageView;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdGradient extends AppCompatActivity implements View.OnClickListener {
    private Activity localActivity;
    /**
     * Taken from the intent's "resultCode" extra, 0 when absent, and returned through setResult
     * whenever the screen finishes.
     */
    private int resultCode;
    private HomeAdsData.FullAdsSubData fullSubAdData;

    /**
     * Close always finishes. The background, icon, banner, name, installs and rating open the
     * package and finish only when the entry and its package are non-null. Any other id falls out
     * of the switch and changes nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                setResult(resultCode);
                finish();
                break;
            case R.id.imgAppBanner:
            case R.id.imgAppIcon:
            case R.id.rootView:
            case R.id.txtAppName:
            case R.id.txtInstalls:
            case R.id.txtRating:
                if (this.fullSubAdData != null && this.fullSubAdData.getAppPackage() != null) {
                    RequestUtils.selectRateUs(localActivity, this.fullSubAdData.getAppPackage());
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_gradient);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        localActivity = this;
        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                resultCode = extras.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Take the next ad in rotation and wrap the shared index around
        fullSubAdData = UpdateUtils.fullAdData.get(AdsConfig.qctRandomCount);
        // Wraps after the last entry: with two entries the index goes 0, 1, then back to 0.
        AdsConfig.qctRandomCount = AdsConfig.qctRandomCount + 1;
        if (AdsConfig.qctRandomCount > UpdateUtils.fullAdData.size() - 1)
            AdsConfig.qctRandomCount = 0;

        findViewById(R.id.rootView).setOnClickListener(this);

        // The round icon view is an ImageView subtype, so Glide loads into it below like any image
        // view.
        CircleImageView imgAppIcon = findViewById(R.id.imgAppIcon);
        imgAppIcon.setOnClickListener(this);

        TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);

        ImageView imgAppBanner = findViewById(R.id.imgAppBanner);
        imgAppBanner.setOnClickListener(this);

        TextView txtRating = findViewById(R.id.txtRating);
        txtRating.setOnClickListener(this);

        TextView txtInstalls = findViewById(R.id.txtInstalls);
        txtInstalls.setOnClickListener(this);

        // Close is a text view in this layout; onClick tells it apart by id alone.
        TextView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        if (fullSubAdData != null) {
            // Icon, name and banner change only when non-empty. The icon and banner paths are
            // relative and are joined to a fixed base address.
            if (!fullSubAdData.getAppIcon().isEmpty()) {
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

            txtRating.setText(fullSubAdData.getAppRating());
            txtInstalls.setText(fullSubAdData.getAppDownload());
        }
    }
}
