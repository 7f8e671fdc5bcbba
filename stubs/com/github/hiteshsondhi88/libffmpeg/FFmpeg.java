/*
 * Stand-in for the ffmpeg library's API (com.writingminds FFmpegAndroid, class FFmpeg), whose
 * Android binary and JNI cannot run on this host: runs Debian's ffmpeg from the PATH with the given
 * arguments on a background thread and reports each output line and the end on the main looper.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    /**
     * ffmpeg has not ended yet.
     */
    private volatile boolean processRunning;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Succeeds when an ffmpeg is found on the PATH, fails otherwise; reports at once.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        boolean found = false;
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            found |= new File(dir, "ffmpeg").canExecute();
        }
        if (found) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
    }

    /**
     * Runs "ffmpeg args..."; onProgress for each output line, then onSuccess (exit code 0) or
     * onFailure with the whole output, all on the main looper.
     */
    public void execute(String[] args, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (processRunning) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        processRunning = true;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success = false;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                // No input: a question such as "overwrite?" is answered no instead of waiting.
                process.getOutputStream().close();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        String progressLine = line;
                        mainHandler.post(() -> handler.onProgress(progressLine));
                    }
                }
                success = process.waitFor() == 0;
            } catch (Exception e) {
                output.append(e).append('\n');
            }
            boolean succeeded = success;
            processRunning = false;
            mainHandler.post(() -> {
                if (succeeded) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
            });
        }, "ffmpeg").start();
    }
}
