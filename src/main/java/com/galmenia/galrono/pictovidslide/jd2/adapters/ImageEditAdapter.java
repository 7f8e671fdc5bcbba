/*
 * Lists the images in AppController's selected list as thumbnails with remove and edit buttons.
 * The list is read again on every count and bind, so changes made through AppController appear
 * after a notify call. Remove goes straight to AppController and redraws all rows, swap reorders
 * the shared list during drags, and the edit button passes the row position to the listener from
 * setOnItemClickListener, which has to be set before an edit tap.
 */
package com.galmenia.galrono.pictovidslide.jd2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.listener.OnItemClickListener;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.ImageModel;

import java.util.ArrayList;
import java.util.Collections;

public class ImageEditAdapter extends RecyclerView.Adapter<ImageEditAdapter.Holder> {

    private final LayoutInflater inflater;
    private final AppController application = AppController.getInstance();
    private final RequestManager glide;
    private OnItemClickListener<Object> clickListener;

    public ImageEditAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        glide = Glide.with(context);
    }

    /**
     * A position at or beyond the list's current size yields an empty ImageModel instead of an
     * IndexOutOfBoundsException.
     */
    private ImageModel getItem(int position) {
        ArrayList<ImageModel> imageModels = application.getSelectedImages();
        if (imageModels.size() <= position) {
            return new ImageModel();
        } else {
            return imageModels.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return application.getSelectedImages().size();
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_selected_item, parent, false);
        Holder holder = new Holder(view);
        if (getItemViewType(viewType) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener<Object> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Exchanges two entries of the shared list and reports a move; for adjacent positions, as when
     * a drag passes one row at a time, a swap and a move are the same change. synchronized keeps
     * two swaps on this adapter from interleaving.
     */
    public synchronized void swap(int fromPosition, int toPosition) {
        ArrayList<ImageModel> listSelectedImages = application.getSelectedImages();
        Collections.swap(listSelectedImages, fromPosition, toPosition);
        notifyItemMoved(fromPosition,
                toPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.rootView.setVisibility(View.VISIBLE);
        final ImageModel imageModel = getItem(position);
        try {
            if (imageModel.isEdited()) {
                // Skipping both caches makes every bind read the edited file from disk, so an
                // image saved again to the same path is not shown from an old cached copy.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);
                glide.load(imageModel.getImageEditPath())
                        .apply(options)
                        .into(holder.ivThumb);
            } else {
                glide.load(imageModel.getImagePath())
                        .into(holder.ivThumb);
            }
        } catch (Exception ignore) {
        }
        // Hiding remove at two or fewer items keeps at least two images: with three, one removal
        // leaves two and the buttons then disappear.
        if (getItemCount() <= 2)
            holder.ivRemove.setVisibility(View.GONE);
        else
            holder.ivRemove.setVisibility(View.VISIBLE);
        holder.textNumber.setText(String.valueOf(position + 1));
        holder.ivRemove.setOnClickListener(view -> {
            // min_pos can only go down, to the row before the removed one and never below 0.
            // Example: min_pos 10 and removing row 4 gives min(10, 3) = 3.
            application.min_pos = Math.min(application.min_pos,
                    Math.max(0, holder.getAdapterPosition() - 1));
            AppController.isBreak = true;
            application.removeSelectedImage(holder.getAdapterPosition());
            // A full refresh is needed because a removal shifts the numbers of all later rows and
            // can change the remove button's visibility on every row.
            notifyDataSetChanged();
        });
        holder.ivEdit.setOnClickListener(view -> clickListener.onItemClick(view, holder.getAdapterPosition()));
    }

    class Holder extends RecyclerView.ViewHolder {

        final View rootView;
        private final TextView textNumber;
        private final ImageView ivThumb, ivRemove;
        private final ImageView ivEdit;

        Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            textNumber = itemView.findViewById(R.id.textNumber);
            textNumber.setVisibility(View.INVISIBLE);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            ivRemove = itemView.findViewById(R.id.ivRemove);
            ivEdit = itemView.findViewById(R.id.ivEdit);
        }
    }
}
