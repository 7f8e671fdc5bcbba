/*
 * Fills the picture editor's effect-group strip. getItemCount adds a "none" row to the groups in
 * FacadeData.EffectIds, and onBindViewHolder labels each row, picks its preview filter and sets
 * its click handler. A tap moves the border between rows through the static button references,
 * without refreshing the adapter, then hands the adapter position to the listener given to the
 * constructor. Each bind posts its own render, so previews arrive one by one on the UI thread
 * after the bind returns.
 */
package com.galmenia.galrono.pictovidslide.jd2.adapters;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.listener.RecyclerItemClickListener;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.FacadeData;
import com.galmenia.galrono.pictovidslide.jd2.util.FilterManager;
import com.galmenia.galrono.pictovidslide.jd2.view.CircleImageView;

import java.util.ArrayList;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Lists the effect groups behind a "none" item at position 0, so position p (p >= 1) is group
 * p - 1 and its sub-effects are FacadeData.subEffectIds.get(p). Each item is previewed with the
 * group's first real filter, rendered through the shared ImageGLSurfaceView.
 */
public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

    /**
     * The bordered group button; PicEditActivity keeps it in mLastFilterBtn while a group's "none"
     * sub-effect is chosen.
     */
    public static CircleImageView mCurrentEffectFilterBtn = null;
    /**
     * Each tap in this list sets it back to null before the new choice is bordered.
     */
    public static CircleImageView mLastFilterBtn = null;

    private final Activity activity;
    /**
     * Shared by all rows: each bound row sets its own filter config on it before asking for the
     * result bitmap.
     */
    private final ImageGLSurfaceView imageGlSurfaceView;
    /**
     * Receives the tapped adapter position, 0 for "none", after the borders have been updated.
     */
    private final RecyclerItemClickListener.OnItemClickListener effectSelectedListener;

    public EffectsAdapter(Activity activity, ImageGLSurfaceView imageGlSurfaceView, RecyclerItemClickListener.OnItemClickListener effectSelectedListener) {
        this.activity = activity;
        this.imageGlSurfaceView = imageGlSurfaceView;
        this.effectSelectedListener = effectSelectedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.effects_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Index 0 is the plain picture, so the "none" row previews the photo with no filter.
        String effectConfig = FilterManager.EFFECT_CONFIGS[0];
        if (position == 0) {
            holder.textName.setText(R.string.effect_none);
        } else {
            holder.textName.setText(FacadeData.EffectIds.get(position - 1));
            ArrayList<Integer> subEffects = FacadeData.subEffectIds.get(position);
            // Entry 1 is the group's first real filter, since entry 0 stands for "none"; a list
            // with one entry falls back to entry 0. Example: a list {0, 5, 6, 7, 8} gives min(1,
            // 4) = 1, so its value 5 picks EFFECT_CONFIGS[5].
            effectConfig = FilterManager.EFFECT_CONFIGS[subEffects.get(Math.min(1, subEffects.size() - 1))];
        }
        // The border is decided by view identity, so a row is drawn with Stroke only while its
        // CircleImageView is the one held in mCurrentEffectFilterBtn.
        holder.imageView.setBorderColor(activity.getResources().getColor(
                holder.imageView == mCurrentEffectFilterBtn ? R.color.Stroke : android.R.color.white));
        // getAdapterPosition is read inside the click, so the row's current position is used even
        // if items have shifted since binding.
        holder.imageView.setOnClickListener(v -> {
            if (mCurrentEffectFilterBtn != null) {
                mCurrentEffectFilterBtn.setBorderColor(activity.getResources().getColor(android.R.color.white));
            }
            mLastFilterBtn = null;
            // Position 0 is "no effect": nothing stays bordered.
            if (holder.getAdapterPosition() != 0) {
                mCurrentEffectFilterBtn = holder.imageView;
                mCurrentEffectFilterBtn.setBorderColor(activity.getResources().getColor(R.color.Stroke));
            } else {
                mCurrentEffectFilterBtn = null;
            }
            effectSelectedListener.onItemClick(holder.getAdapterPosition());
        });

        // Copied into a final local so the posted lambda can capture it, since effectConfig is
        // reassigned above.
        String config = effectConfig;
        // post defers the render to the UI thread's queue, after this bind has returned.
        imageGlSurfaceView.post(() -> {
            try {
                imageGlSurfaceView.setFilterWithConfig(config);
                // The drawable is set through runOnUiThread because views may only be touched on
                // the UI thread, and the callback's thread is not fixed here.
                imageGlSurfaceView.getResultBitmap(bitmap -> activity.runOnUiThread(() -> holder.imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap))));
            } catch (Exception e) {
                // A failing render only leaves the row without its preview image.
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the group count, for the leading "none" row; an empty EffectIds still
        // shows that single row.
        return FacadeData.EffectIds.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final CircleImageView imageView;
        final TextView textName;

        ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageView);
            textName = v.findViewById(R.id.textName);
        }
    }
}
