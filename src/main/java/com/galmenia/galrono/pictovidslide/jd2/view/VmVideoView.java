/*
 * Passes each explicit start and pause call on to one optional listener after VideoView has acted
 * on it. Only these two calls are reported.
 */
package com.galmenia.galrono.pictovidslide.jd2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when playback starts and when it pauses.
 */
public class VmVideoView extends VideoView {

    public interface PlayPauseListener {
        void onVideoPlay();

        void onVideoPause();
    }

    private PlayPauseListener listener;

    public VmVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        // With no listener set, playback behaves as in a plain VideoView.
        if (listener != null) {
            listener.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onVideoPause();
        }
    }
}
