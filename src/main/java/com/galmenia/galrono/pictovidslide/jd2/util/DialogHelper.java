/*
 * Shows a confirmation dialog whose custom layout holds an ad container above the two buttons.
 * When ConnectivityChangeReceiver.isConnected() is true, the container is shown and filled: a
 * native ad is requested only while the static flag is true, and a medium-rectangle banner is
 * always added. The flag is shared across dialogs; a native-ad error sets it false so the next
 * dialog skips the native request, and any banner load or error sets it true again.
 */
package com.galmenia.galrono.pictovidslide.jd2.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdListener;
import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.receiver.ConnectivityChangeReceiver;

public class DialogHelper {

    /**
     * Static, so a value set by one dialog's ad callback decides whether the next dialog requests
     * a native ad.
     */
    private static boolean isShowFBNative = true;

    public static void confirmDialog(Activity activity, String title, String message, String textPositiveButton, String textNegativeButton, AlertDialogHelper.AlertDialogListener alertDialogListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_GalroNo_AlertDialog);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.confirm_dialog_layout, null);
        RelativeLayout adView = dialogView.findViewById(R.id.adView);
        if (ConnectivityChangeReceiver.isConnected()) {
            adView.setVisibility(View.VISIBLE);
            // The native branch gives the container a white fill with a 2-pixel blue border;
            // otherwise any background is cleared.
            if (isShowFBNative){
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE); // Màu nền của hình chữ nhật
                gradientDrawable.setStroke(2, 0xFF4267B2);// Đường viền của hình chữ nhật
                adView.setBackground(gradientDrawable);
                AdsConfig.setFbNative(activity, adView, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The container is hidden on a native error, and an exception thrown while
                        // hiding it is ignored.
                        isShowFBNative = false;
                        try {
                            adView.setVisibility(View.GONE);
                        } catch (Exception ignored) {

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
            } else {
                adView.setBackground(null);
            }
            // The banner goes into the same container whichever branch ran, so a native ad and a
            // banner can share it.
            adView.addView(AdsConfig.setFbMediumRectBanner(activity, new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // A banner error hides the whole container, including any native ad already
                    // placed in it.
                    isShowFBNative = true;
                    try {
                        adView.setVisibility(View.GONE);
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    isShowFBNative = true;
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            }));
        } else {
            // With no connection, the container is hidden and no ad is requested.
            adView.setVisibility(View.GONE);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setView(dialogView);
        // The dialog is dismissed before the listener runs, which is the opposite order to
        // AlertDialogHelper.
        builder.setPositiveButton(textPositiveButton, (dialog, which) -> {
            dialog.dismiss();
            alertDialogListener.onPositiveClick();
        });

        builder.setNegativeButton(textNegativeButton, (dialog, which) -> {
            dialog.dismiss();
            alertDialogListener.onNegativeClick();
        });

        AlertDialog confirmDialog = builder.create();
        // Unlike AlertDialogHelper, create and show are not guarded, so any exception reaches the
        // caller.
        confirmDialog.show();
    }
}
