/*
 * Stand-in for the ffmpeg library's LoadBinaryResponseHandler (com.writingminds FFmpegAndroid):
 * callbacks of FFmpeg.loadBinary, empty by default.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
