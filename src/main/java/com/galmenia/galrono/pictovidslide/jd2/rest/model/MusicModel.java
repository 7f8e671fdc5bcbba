/*
 * Plain holder for one audio track's id, title, display name, duration and data path, with public
 * fields.
 */
package com.galmenia.galrono.pictovidslide.jd2.rest.model;

public class MusicModel {
    public long track_Id;
    public String track_Title;
    public String track_displayName;
    public long track_duration;
    public String track_data;

    public String getTrack_data() {
        return track_data;
    }
}
