package com.galmenia.galrono.pictovidslide.jd2.util;

import android.graphics.Bitmap;

/**
 * Scales bitmaps, keeping their ratio.
 */
public class ImageUtils {

    /**
     * Scales the image to the largest size that fits inside maxWidth x maxHeight; e.g. 400x200
     * into 100x100 gives 100x50.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        float ratio = Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight());
        int width = Math.max(1, Math.round(image.getWidth() * ratio));
        int height = Math.max(1, Math.round(image.getHeight() * ratio));
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Scales the image to the given width, the height following the ratio; null for no image.
     */
    public static Bitmap resizeBitmapByWidth(Bitmap image, int width) {
        if (image == null) {
            return null;
        }
        int height = Math.max(1, Math.round((float) image.getHeight() * width / image.getWidth()));
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
