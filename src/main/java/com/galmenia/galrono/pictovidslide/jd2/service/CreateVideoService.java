/*
 * Runs as a started service. onStartCommand writes the inputs through prepare and loads the ffmpeg
 * binary, then execute runs the command and reports progress. Each path ends in finish, which
 * reports to the editor and stops this start. prepare sets totalSeconds, which the progress
 * parsing reads, so prepare must run first. The output path is the command's last argument, and
 * execute reads it back from there.
 */
package com.galmenia.galrono.pictovidslide.jd2.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.receiver.OnProgressReceiver;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The encoder: turns AppController.videoImages and the music into an H.264 mp4 in the app's
 * videos folder with ffmpeg. The first frame of each transition (the photo) and the last frame
 * are held HOLD_SECONDS, the others last one frame at FRAME_RATE. The sound is the picked track
 * or the theme's music, repeated as needed and cut to the video's length.
 */
public class CreateVideoService extends Service {

    /**
     * Output frames per second; a frame that is not held lasts 1/25 = 0.04 s.
     */
    public static final int FRAME_RATE = 25;
    public static final float HOLD_SECONDS = 1.5f;
    /**
     * Matches ffmpeg's "time=HH:MM:SS" progress text, where the seconds group may have a fraction.
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final AppController application = AppController.getInstance();
    /**
     * Planned video length in seconds, summed in prepare; it is the -t limit and the 100 % mark of
     * progress.
     */
    private float totalSeconds;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // prepare runs here on the main thread before ffmpeg is loaded, so an IOException ends
            // the run before any encoding starts.
            String[] command = prepare();
            FFmpeg ffmpeg = FFmpeg.getInstance(this);
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    execute(ffmpeg, command, startId);
                }

                @Override
                public void onFailure() {
                    finish(null, startId);
                }
            });
        } catch (IOException | FFmpegNotSupportedException e) {
            e.printStackTrace();
            finish(null, startId);
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service with
        // a null intent.
        return START_NOT_STICKY;
    }

    /**
     * Writes the frame list and the theme music file, and returns ffmpeg's arguments.
     */
    private String[] prepare() throws IOException {
        // Works on a copy of videoImages, so the list file is written from one snapshot.
        ArrayList<String> frames = new ArrayList<>(application.videoImages);
        File listFile = FileUtils.getFrameListFile();
        totalSeconds = 0;
        try (PrintWriter writer = new PrintWriter(listFile, "UTF-8")) {
            writer.println("ffconcat version 1.0");
            for (int i = 0; i < frames.size(); i++) {
                // For example, with 3 frames per pair and 7 frames, frames 0, 3 and 6 are held, so
                // the video runs 3 × 1.5 + 4 × 0.04 = 4.66 s.
                boolean hold = i % ImageMakingService.FRAMES_PER_PAIR == 0 || i == frames.size() - 1;
                float duration = hold ? HOLD_SECONDS : 1f / FRAME_RATE;
                totalSeconds += duration;
                writer.println("file '" + frames.get(i) + "'");
                // Locale.US keeps a dot as the decimal mark, which the list format needs; a comma
                // locale would write 0,0400.
                writer.println(String.format(Locale.US, "duration %.4f", duration));
            }
            // The concat demuxer takes the last entry's duration only when a file follows it.
            writer.println("file '" + frames.get(frames.size() - 1) + "'");
        }
        String audioPath;
        // A picked track comes before the theme music, and its path goes to ffmpeg unchanged.
        if (application.getMusicModel() != null) {
            audioPath = application.getMusicModel().getTrack_data();
        } else {
            // The theme's raw resource is copied to a file because ffmpeg reads a path, not a
            // resource.
            File musicFile = FileUtils.getThemeMusicFile();
            try (InputStream in = getResources().openRawResource(application.selectedTheme.getThemeMusic());
                 OutputStream out = new FileOutputStream(musicFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            audioPath = musicFile.getAbsolutePath();
        }
        // The timestamp makes a new name for each run; -y would overwrite a file that already
        // exists.
        String videoPath = new File(FileUtils.getAppVideosDir(), "Video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // -safe 0 allows absolute paths in the list. -stream_loop -1 repeats the audio endlessly
        // and -t cuts the output to totalSeconds, so short music is looped and long music is
        // trimmed. fps resamples the held frames to 25 per second, and yuv420p gives the pixel
        // format most H.264 players expect.
        return new String[]{"-y", "-f", "concat", "-safe", "0", "-i", listFile.getAbsolutePath(),
                "-stream_loop", "-1", "-i", audioPath,
                "-map", "0:v", "-map", "1:a",
                "-vf", "fps=" + FRAME_RATE + ",format=yuv420p",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-b:a", "128k",
                "-t", String.format(Locale.US, "%.3f", totalSeconds), videoPath};
    }

    private void execute(FFmpeg ffmpeg, String[] command, int startId) {
        // The output path is the last argument prepare placed in the command.
        String videoPath = command[command.length - 1];
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String message) {
                    Matcher matcher = TIME.matcher(message);
                    OnProgressReceiver receiver = application.getOnProgressReceiver();
                    // Lines without a time, or a run with no registered receiver, are skipped.
                    if (matcher.find() && receiver != null) {
                        // Example: time=00:01:02.50 gives 0 × 3600 + 1 × 60 + 2.5 = 62.5 s, which
                        // reports 50 % when totalSeconds is 125; Math.min caps the figure at 100.
                        float seconds = Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                                + Float.parseFloat(matcher.group(3));
                        receiver.onVideoProgressFrameUpdate(Math.min(100f, seconds * 100f / totalSeconds));
                    }
                }

                @Override
                public void onSuccess(String message) {
                    // The media store learns of the new video, so the album lists it.
                    MediaScannerConnection.scanFile(CreateVideoService.this, new String[]{videoPath},
                            new String[]{"video/mp4"}, null);
                    finish(videoPath, startId);
                }

                @Override
                public void onFailure(String message) {
                    finish(null, startId);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            // If another ffmpeg command is still running, this one fails at once instead of
            // waiting.
            finish(null, startId);
        }
    }

    /**
     * Tells the editor the video's path, or null when encoding failed.
     */
    private void finish(String videoPath, int startId) {
        // Only a failure shows the toast; success is reported to the receiver alone.
        if (videoPath == null) {
            Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
        }
        OnProgressReceiver receiver = application.getOnProgressReceiver();
        if (receiver != null) {
            receiver.onProgressFinish(videoPath);
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so a newer run
        // keeps it alive.
        stopSelf(startId);
    }
}
