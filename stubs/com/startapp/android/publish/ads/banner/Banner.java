// Stand-in for StartApp's Banner (com.startapp.android.publish.ads.banner.Banner): a plain view that
// shows, a small box with the word "Ad"; its listener is told it received an ad.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveAd(this));
    }
}
