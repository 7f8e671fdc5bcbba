/*
 * Stand-in for the ffmpeg library's FFmpegNotSupportedException (com.writingminds FFmpegAndroid),
 * declared by FFmpeg.loadBinary.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
