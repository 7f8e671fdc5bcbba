// Stand-in for the GPU filter renderer's view (org.wysaid.view.ImageGLSurfaceView, android-gpuimage-plus):
// it holds the image it was given and hands back a copy of it as the result. Filters are not
// rendered (the native renderer is not rebuilt), so the filter rule and intensity change nothing.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class ImageGLSurfaceView extends View {
    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface SurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface ResultBitmapCallback {
        void onResult(Bitmap bitmap);
    }

    private Bitmap image;
    private SurfaceCreatedCallback surfaceCreatedCallback;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(DisplayMode displayMode) {
    }

    public void setSurfaceCreatedCallback(SurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The real view's surface is made once it is attached to a window, and reported after.
        if (surfaceCreatedCallback != null) {
            post(surfaceCreatedCallback::surfaceCreated);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilterWithConfig(String config) {
    }

    public void setFilterIntensity(float intensity) {
    }

    public void getResultBitmap(ResultBitmapCallback callback) {
        callback.onResult(image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true));
    }
}
