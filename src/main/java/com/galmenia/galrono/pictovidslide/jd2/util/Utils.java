package com.galmenia.galrono.pictovidslide.jd2.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

/**
 * The toolbar titles' typeface, and the API-level checks that gate ActivityAnimUtil's animation
 * options.
 */
public class Utils {

    public static void setFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
    }

    /**
     * True from Marshmallow (API 23) on: the custom enter animation may be used.
     */
    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True from Lollipop (API 21) on, where the scale-up animation is not used.
     */
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
