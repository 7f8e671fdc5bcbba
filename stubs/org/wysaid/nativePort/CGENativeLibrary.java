// Stand-in for the GPU filter renderer's native bridge (org.wysaid.nativePort.CGENativeLibrary,
// android-gpuimage-plus). The stand-in renders no filter, so no filter rule ever asks for an image
// file and the image-loading callback is not kept.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private CGENativeLibrary() {
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }
}
