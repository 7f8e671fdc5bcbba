/*
 * Shows a picker of frame overlays whose entries are asset paths in FacadeData.listVideoFrames,
 * and checks the row equal to the activity's current frame. Tapping a different entry stores it on
 * the VideoEditActivity and refreshes the previous and new rows. It then deletes the frame file
 * and, unless the entry is empty, decodes the asset, scales it to 720 by 480 and writes it as a
 * PNG to FileUtils.getFrameFile(). The activity's getFrame value alone decides which row is
 * checked.
 */
package com.galmenia.galrono.pictovidslide.jd2.adapters;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.activity.VideoEditActivity;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.FacadeData;
import com.galmenia.galrono.pictovidslide.jd2.util.ScalingUtilities;
import com.videolib.libffmpeg.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    private final LayoutInflater inflater;
    private final VideoEditActivity activity;
    private final AppController application;
    /**
     * Adapter position of the last row chosen through this adapter, refreshed on the next tap so
     * its checkbox is rebound unchecked. It starts at 0, so the first tap also refreshes row 0.
     * Example: with lastPos 2, tapping row 5 refreshes rows 2 and 5 and sets lastPos to 5.
     */
    private int lastPos = 0;

    public FrameAdapter(VideoEditActivity activity) {
        this.activity = activity;
        application = AppController.getInstance();
        inflater = LayoutInflater.from(activity);
    }

    private String getItem(int position) {
        return FacadeData.listVideoFrames.get(position);
    }

    @Override
    public int getItemCount() {
        return FacadeData.listVideoFrames.size();
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.movie_theme_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String item = getItem(position);
        holder.ivThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(application)
                .load(Uri.parse("file:///android_asset/" + item))
                .into(holder.ivThumb);
        // Both branches set the checkbox because holders are recycled and would otherwise keep
        // another row's checked state.
        if (item.equals(activity.getFrame()))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
        holder.clickableView.setOnClickListener(v -> {
            // Tapping the entry that is already chosen does nothing, so the frame file is not
            // rewritten.
            if (!item.equals(activity.getFrame())) {
                activity.setFrame(item);
                // The empty item ("no frame") is checked like any other and removes the frame file.
                notifyItemChanged(lastPos);
                notifyItemChanged(holder.getAdapterPosition());
                lastPos = holder.getAdapterPosition();
                FileUtils.deleteFile(FileUtils.getFrameFile());
                if (!item.equals("")) {
                    try {
                        AssetManager assetManager = activity.getAssets();
                        InputStream is = assetManager.open(item);
                        Bitmap assetBitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        final Bitmap frameBitmap = ScalingUtilities.scaleCenterCrop(assetBitmap, 720, 480);
                        FileOutputStream out = new FileOutputStream(FileUtils.getFrameFile());
                        // PNG is lossless, so the encoder ignores the quality value 100, and the
                        // format keeps the overlay's transparency.
                        frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        frameBitmap.recycle();
                        System.gc();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Holds a row's views; the lock icon of the shared movie_theme_items layout is hidden on every
     * row this adapter creates.
     */
    class Holder extends RecyclerView.ViewHolder {

        final CheckBox checkBox;
        private final ImageView ivThumb;
        private final ImageView imgLock;
        private final View clickableView;

        Holder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            imgLock = itemView.findViewById(R.id.imgLock);
            imgLock.setVisibility(View.GONE);
            clickableView = itemView.findViewById(R.id.clickableView);
        }
    }
}
