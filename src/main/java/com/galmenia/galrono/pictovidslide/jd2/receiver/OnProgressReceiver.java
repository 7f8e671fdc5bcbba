/*
 * Callback contract for a render job: it reports video and image progress as fractions, then
 * reports the path of the finished video.
 */
package com.galmenia.galrono.pictovidslide.jd2.receiver;

public interface OnProgressReceiver {
    void onVideoProgressFrameUpdate(float progress);

    void onImageProgressFrameUpdate(float progress);

    void onProgressFinish(String videoPath);
}
