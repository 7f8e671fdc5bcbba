/*
 * Lists the sub-effects of one effect group, taken from FacadeData.subEffectIds for the group
 * index passed in. Each preview is rendered by applying that effect's FilterManager config on one
 * shared ImageGLSurfaceView. Tapping a preview moves the highlighted border to it, stores the
 * button id and group in static fields shared by all instances, and calls the listener with the
 * adapter position. Because the selection is static, it is still there when a new adapter is built
 * for another group.
 */
package com.galmenia.galrono.pictovidslide.jd2.adapters;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.listener.RecyclerItemClickListener;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.FacadeData;
import com.galmenia.galrono.pictovidslide.jd2.util.FilterManager;
import com.galmenia.galrono.pictovidslide.jd2.view.CircleImageView;

import java.util.ArrayList;

import org.wysaid.view.ImageGLSurfaceView;

public class SubEffectsAdapter extends RecyclerView.Adapter {

    /**
     * Id of the last tapped preview, equal to its bind position because each image view's id is
     * set to its position.
     */
    public static int filterBtnId;

    /**
     * Preview that currently has the stroke border; it is set back to white when another is
     * tapped, and it is null when none is highlighted.
     */
    public static CircleImageView mCurrentSubEffectFilterBtn = null;
    public static int lastSelectedEffect = 0;

    private int tempSelectedEffect;
    private ArrayList<Integer> effectsList;

    private RecyclerItemClickListener.OnItemClickListener subEffectSelectedListener;
    private Activity activity;

    private ImageGLSurfaceView imageGlSurfaceView;

    public SubEffectsAdapter(Activity activity, int tempSelectedEffect, ImageGLSurfaceView imageGlSurfaceView, RecyclerItemClickListener.OnItemClickListener subEffectSelectedListener) {
        this.activity = activity;
        this.tempSelectedEffect = tempSelectedEffect;
        this.imageGlSurfaceView = imageGlSurfaceView;
        this.subEffectSelectedListener = subEffectSelectedListener;

        effectsList = FacadeData.subEffectIds.get(this.tempSelectedEffect);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.sub_effects_adapter_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fall_down);
        viewHolder.itemView.startAnimation(animation);

        // Setting the view id to the position lets the click handler read the position back from
        // the view; position 0 gives id 0, which leaves no preview highlighted.
        viewHolder.imageView.setId(position);
        viewHolder.imageView.setOnClickListener(v -> {
            if(mCurrentSubEffectFilterBtn != null) {
                // The getColor overload that takes a theme exists only from API 23, so older
                // versions use the one-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    mCurrentSubEffectFilterBtn.setBorderColor(activity.getResources().getColor(android.R.color.white,null));
                }else{
                    mCurrentSubEffectFilterBtn.setBorderColor(activity.getResources().getColor(android.R.color.white));
                }
            }

            filterBtnId = v.getId();
            lastSelectedEffect = tempSelectedEffect;

            // findViewById on v returns v itself because its id matches, so this holds the tapped
            // preview.
            mCurrentSubEffectFilterBtn = v.findViewById(filterBtnId);

            if(filterBtnId != 0) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    mCurrentSubEffectFilterBtn.setBorderColor(activity.getResources().getColor(R.color.Stroke,null));
                }else{
                    mCurrentSubEffectFilterBtn.setBorderColor(activity.getResources().getColor(R.color.Stroke));
                }
            } else
                mCurrentSubEffectFilterBtn = null;
            subEffectSelectedListener.onItemClick(viewHolder.getAdapterPosition());
        });

        String effectConfig = FilterManager.EFFECT_CONFIGS[effectsList.get(position)];
        // Every row reuses the one GL view: each posted task sets its own effect and then asks for
        // the result bitmap, which is placed on that row's image on the UI thread.
        imageGlSurfaceView.post(() -> {
            try {
                imageGlSurfaceView.setFilterWithConfig(effectConfig);
                imageGlSurfaceView.getResultBitmap(bitmap -> activity.runOnUiThread(() -> viewHolder.imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public int getItemCount() {
        return effectsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView imageView;

        ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageView);
        }

    }
}
