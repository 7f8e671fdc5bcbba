/*
 * Serializable holder for a saved video's path, name, duration and the time it was taken.
 */
package com.galmenia.galrono.pictovidslide.jd2.rest.model;

import java.io.Serializable;

public class VideoModel implements Serializable {
    /**
     * Fixed so that the serialized form stays readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1797860026700764929L;
    /**
     * Public with no accessor, so callers read and write it directly.
     */
    public long dateTaken;
    public String videoFullPath;
    public String videoName;
    public long videoDuration;

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoFullPath() {
        return videoFullPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFullPath(String videoFullPath) {
        this.videoFullPath = videoFullPath;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
