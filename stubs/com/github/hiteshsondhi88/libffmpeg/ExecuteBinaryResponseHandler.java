/*
 * Stand-in for the ffmpeg library's ExecuteBinaryResponseHandler (com.writingminds FFmpegAndroid):
 * callbacks of FFmpeg.execute, empty by default, called on the main looper.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    /**
     * One line of ffmpeg's output (its progress lines included).
     */
    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }
}
