package com.videolib.libffmpeg;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Names the app's folders and files on external storage: the saved videos, and the work folders
 * of the picture editor, the frame renderer and the encoder. Each folder getter creates its
 * folder when it is missing.
 */
public class FileUtils {

    private static final String APP_FOLDER = "PhotoVideoSlideshow";

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getAppDir() {
        return mkdirs(new File(Environment.getExternalStorageDirectory(), APP_FOLDER)).getAbsolutePath();
    }

    /**
     * The saved videos; the album matches this path inside the media store's _data column.
     */
    public static String getAppVideosDir() {
        return mkdirs(new File(getAppDir(), "Videos")).getAbsolutePath();
    }

    /**
     * Work files that are not the user's: a hidden folder beside the videos.
     */
    public static File getTempDir() {
        return mkdirs(new File(getAppDir(), ".temp"));
    }

    /**
     * The edited copies of the selected photos (img00.jpg, img01.jpg, ...).
     */
    public static File getTempEffectDir() {
        return mkdirs(new File(getTempDir(), "effects"));
    }

    /**
     * The rendered frames of one theme.
     */
    public static File getThemeDir(String themeName) {
        return mkdirs(new File(getTempDir(), themeName));
    }

    /**
     * The chosen frame overlay, 720x480 PNG; absent when no overlay is chosen.
     */
    public static File getFrameFile() {
        return new File(getTempDir(), "frame.png");
    }

    /**
     * The theme's music copied out of the raw resources for the encoder.
     */
    public static File getThemeMusicFile() {
        return new File(getTempDir(), "theme_music.mp3");
    }

    /**
     * The encoder's input list (ffmpeg concat script of the frames).
     */
    public static File getFrameListFile() {
        return new File(getTempDir(), "frames.txt");
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteThemeDir(String themeName) {
        return deleteFile(new File(getTempDir(), themeName));
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String getDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
