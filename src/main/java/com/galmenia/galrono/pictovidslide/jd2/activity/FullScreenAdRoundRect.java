/*
 * Shows one full-screen promotion for another app on the round-rect layout. onCreate reads the
 * caller's result code, takes the UpdateUtils.fullAdData entry at the static
 * AdsConfig.qctRandomCount and advances that shared index. It then points every card view and the
 * close button at onClick and fills the views. Closing finishes with the code, and a tap on the
 * card hands the package name to RequestUtils.selectRateUs and also finishes.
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

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdRoundRect extends AppCompatActivity implements View.OnClickListener {
    private Activity localActivity;
    private int resultCode;
    /**
     * Null only when the list holds null at the chosen index; in that case the views keep their
     * layout content and card taps do nothing.
     */
    private HomeAdsData.FullAdsSubData fullSubAdData;

    /**
     * Only the close button finishes unconditionally. Card taps also require a non-null package
     * name, and ids not listed here are ignored.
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
        setContentView(R.layout.full_screen_ad_round_rect);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        localActivity = this;
        // Exceptions while reading the extras are only logged, so resultCode stays 0.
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
        // The index is checked after the increment. With one entry it goes from 0 to 1, then 1 > 0
        // resets it to 0, so the same entry repeats.
        AdsConfig.qctRandomCount = AdsConfig.qctRandomCount + 1;
        if (AdsConfig.qctRandomCount > UpdateUtils.fullAdData.size() - 1)
            AdsConfig.qctRandomCount = 0;

        // Background taps count as card taps.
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

        // Close is an image view in this layout; onClick tells it apart by id alone.
        ImageView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        if (fullSubAdData != null) {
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

            // Rating and download count are set without an emptiness check, unlike the fields
            // above.
            txtRating.setText(fullSubAdData.getAppRating());
            txtInstalls.setText(fullSubAdData.getAppDownload());
        }
    }
}
