/*
 * Both values come from the DisplayMetrics of the given context's resources.
 */
package com.galmenia.galrono.pictovidslide.jd2.util;

import android.content.Context;

/**
 * The display's size in pixels.
 */
public class DeviceDimensionsHelper {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
