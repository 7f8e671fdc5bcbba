/*
 * Binds each VideoModel of the list given to the constructor to one movie_album_items row. Glide
 * loads the thumbnail from the video path, FileUtils.getDuration formats the length, and the date
 * uses the device's date format. A click passes the same path to VideoPlayActivity as EXTRA_TEXT.
 */
package com.galmenia.galrono.pictovidslide.jd2.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.activity.VideoPlayActivity;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.VideoModel;
import com.videolib.libffmpeg.FileUtils;

import java.util.ArrayList;

/**
 * One row per saved video: its thumbnail, name, length and date; a tap plays it in
 * VideoPlayActivity.
 */
public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.Holder> {

    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * Kept by reference: changes the caller makes to this list show only after the adapter is
     * notified.
     */
    private final ArrayList<VideoModel> videos;

    public VideoAlbumAdapter(Activity activity, ArrayList<VideoModel> videos) {
        this.activity = activity;
        this.videos = videos;
        // Created once here so every onCreateViewHolder reuses it.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.movie_album_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VideoModel video = videos.get(position);
        // Glide takes a frame from the video file as the thumbnail and ties the load to the
        // activity's lifecycle.
        Glide.with(activity).load(video.getVideoFullPath()).into(holder.ivThumb);
        holder.tvName.setText(video.getVideoName());
        holder.tvLength.setText(FileUtils.getDuration(video.getVideoDuration()));
        // getDateFormat gives the short date pattern of the user's locale and settings.
        holder.tvDate.setText(DateFormat.getDateFormat(activity).format(video.dateTaken));
        // The lambda captures this row's VideoModel, so a click opens the video bound now;
        // rebinding the view sets a new listener.
        holder.itemView.setOnClickListener(v -> activity.startActivity(
                new Intent(activity, VideoPlayActivity.class)
                        .putExtra(Intent.EXTRA_TEXT, video.getVideoFullPath())));
    }

    class Holder extends RecyclerView.ViewHolder {

        final ImageView ivThumb;
        final TextView tvName;
        final TextView tvLength;
        final TextView tvDate;

        Holder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivVideoThumb);
            tvName = itemView.findViewById(R.id.tvVideoName);
            tvLength = itemView.findViewById(R.id.tvVideoLength);
            tvDate = itemView.findViewById(R.id.tvVideoDate);
        }
    }
}
