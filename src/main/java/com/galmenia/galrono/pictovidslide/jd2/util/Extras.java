/*
 * Holds one Bitmap in a mutable static field shared across the process.
 */
package com.galmenia.galrono.pictovidslide.jd2.util;

import android.graphics.Bitmap;

public class Extras {
    public static Bitmap editedImageBmp;
}
