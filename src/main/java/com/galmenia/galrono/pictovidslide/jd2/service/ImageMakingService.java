/*
 * onStartCommand trims AppController.videoImages back to the frames it keeps, gathers the photo
 * paths and hands them to a Worker thread. The Worker renders and writes frames off the main
 * thread and posts each path back through handler, so in this class the shared list changes only
 * on the main thread. Each add checks the Worker's cancelled flag first. stopWorker sets that flag
 * and joins the thread, so a new start or onDestroy waits for the old loop to stop, and addFrame
 * drops any posts still queued.
 */
package com.galmenia.galrono.pictovidslide.jd2.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.mask.FinalGlowBmp3D;
import com.galmenia.galrono.pictovidslide.jd2.receiver.OnProgressReceiver;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.ImageModel;
import com.galmenia.galrono.pictovidslide.jd2.util.ScalingUtilities;
import com.galrono.movie.themes.THEMES;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Makes the video's frames for the theme named in "selected_theme": for each pair of consecutive
 * selected photos, the theme's effect draws the passage from one to the next, with the chosen
 * overlay on top. Each frame is a JPEG in the theme's folder, and its path is appended to
 * AppController.videoImages on the main thread, in order. A new start stops the run in progress.
 */
public class ImageMakingService extends Service {

    /**
     * Must name a THEMES constant; valueOf throws for any other text.
     */
    public static final String EXTRA_SELECTED_THEME = "selected_theme";
    /**
     * Frame i of pair p sits at index p × FRAMES_PER_PAIR + i in videoImages.
     */
    public static final int FRAMES_PER_PAIR = (int) FinalGlowBmp3D.ANIMATED_FRAME;
    /**
     * Every photo is center-cropped to this size, so both bitmaps of a pair match.
     */
    private static final int WIDTH = 720;
    private static final int HEIGHT = 480;

    /**
     * Runs addFrame and the final stop on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Worker worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing theme leaves any run in progress untouched.
        if (intent == null || intent.getStringExtra(EXTRA_SELECTED_THEME) == null) {
            return START_NOT_STICKY;
        }
        // Stops and waits for the earlier run before videoImages is trimmed, so no frame of the
        // old run is added after the trim.
        stopWorker();
        AppController application = AppController.getInstance();
        ArrayList<String> videoImages = application.videoImages;
        int firstPair = 0;
        if (AppController.isBreak) {
            // The selection changed from pair min_pos on: the frames before it stay.
            firstPair = Math.min(application.min_pos, videoImages.size() / FRAMES_PER_PAIR);
            // Resetting the flag and min_pos makes the next start rebuild from pair 0 unless they
            // are set again.
            AppController.isBreak = false;
            application.min_pos = Integer.MAX_VALUE;
        }
        // Drops frames from index firstPair × FRAMES_PER_PAIR on. Example with 10 frames a pair:
        // min_pos 3 and 45 frames give firstPair min(3, 45 / 10 = 4) = 3, so frames 30 to 44 are
        // removed; without isBreak, firstPair is 0 and the list is emptied.
        while (videoImages.size() > firstPair * FRAMES_PER_PAIR) {
            videoImages.remove(videoImages.size() - 1);
        }
        ArrayList<String> paths = new ArrayList<>();
        for (ImageModel imageModel : application.getSelectedImages()) {
            // A photo with an edited copy contributes that copy's path.
            paths.add(imageModel.isEdited() ? imageModel.getImageEditPath() : imageModel.getImagePath());
        }
        worker = new Worker(THEMES.valueOf(intent.getStringExtra(EXTRA_SELECTED_THEME)), paths, firstPair, startId);
        worker.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopWorker();
        super.onDestroy();
    }

    private void stopWorker() {
        if (worker != null) {
            // The loops check this flag between frames, so join returns once the current frame or
            // photo load ends.
            worker.cancelled = true;
            try {
                // An interrupted join is ignored, and the worker reference is dropped anyway.
                worker.join();
            } catch (InterruptedException ignored) {
            }
            worker = null;
        }
    }

    private static Bitmap loadPhoto(String path) {
        return ScalingUtilities.scaleCenterCrop(ScalingUtilities.checkBitmap(path), WIDTH, HEIGHT);
    }

    private class Worker extends Thread {
        private final THEMES theme;
        private final ArrayList<String> paths;
        private final int firstPair;
        private final int startId;
        /**
         * Written on the main thread and read by this thread and by posted tasks; volatile makes
         * each write visible to them at once.
         */
        volatile boolean cancelled;

        Worker(THEMES theme, ArrayList<String> paths, int firstPair, int startId) {
            this.theme = theme;
            this.paths = paths;
            this.firstPair = firstPair;
            this.startId = startId;
        }

        @Override
        public void run() {
            File frameFile = FileUtils.getFrameFile();
            // The overlay is used only if its file exists, and it is drawn at 0, 0 over every
            // frame.
            Bitmap overlay = frameFile.exists() ? BitmapFactory.decodeFile(frameFile.getAbsolutePath()) : null;
            File themeDir = FileUtils.getThemeDir(theme.toString());
            ArrayList<FinalGlowBmp3D.EFFECT> effects = theme.getTheme();
            // Counts the frames of all pairs, kept ones included: 5 photos at 10 frames a pair
            // give 40.
            int total = (paths.size() - 1) * FRAMES_PER_PAIR;
            // next carries the second photo of a pair over as the first of the next pair, so each
            // photo is loaded once; with fewer than firstPair + 2 photos there is no pair to
            // render.
            Bitmap next = firstPair < paths.size() - 1 ? loadPhoto(paths.get(firstPair)) : null;
            for (int pair = firstPair; pair < paths.size() - 1 && !cancelled; pair++) {
                Bitmap first = next;
                next = loadPhoto(paths.get(pair + 1));
                // Shuffle goes through its effects in turn, one a pair.
                FinalGlowBmp3D.EFFECT effect = effects.get(pair % effects.size());
                // initBitmaps runs once per pair, before any getMask call for it.
                effect.initBitmaps(first, next);
                for (int i = 0; i < FRAMES_PER_PAIR && !cancelled; i++) {
                    Bitmap frame = effect.getMask(first, next, i);
                    if (overlay != null) {
                        new Canvas(frame).drawBitmap(overlay, 0, 0, null);
                    }
                    // Names sort in play order: pair 12, frame 3 becomes img012_03.jpg, and a
                    // later run writes over a file of the same name.
                    File file = new File(themeDir, String.format(Locale.US, "img%03d_%02d.jpg", pair, i));
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    frame.recycle();
                    String path = file.getAbsolutePath();
                    // addFrame runs later on the main thread with the path and total captured
                    // here.
                    handler.post(() -> addFrame(path, total));
                }
            }
            // Posted after the last frame, so it runs after every addFrame of this run; a
            // cancelled run leaves stopping to the newer start.
            handler.post(() -> {
                if (!cancelled) {
                    stopSelf(startId);
                }
            });
        }

        private void addFrame(String path, int total) {
            // Drops frames that were posted before a cancel.
            if (cancelled) {
                return;
            }
            AppController application = AppController.getInstance();
            application.videoImages.add(path);
            OnProgressReceiver receiver = application.getOnProgressReceiver();
            if (receiver != null) {
                // The list size includes kept frames, so progress starts from their share: with
                // total 40, a list of 12 frames reports 30 %.
                receiver.onImageProgressFrameUpdate(application.videoImages.size() * 100f / total);
            }
        }
    }
}
