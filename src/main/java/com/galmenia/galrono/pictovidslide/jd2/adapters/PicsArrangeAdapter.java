/*
 * Shows the images of the album whose id AppController holds as selected, each with a badge
 * showing its image count, and adds an image to AppController's selected list when it is tapped.
 * The album list is looked up again on every count and bind, so it follows the current folder
 * after a notify call. Taps on images whose thumbnail did not load are refused with a toast.
 */
package com.galmenia.galrono.pictovidslide.jd2.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.listener.OnItemClickListener;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.ImageModel;

public class PicsArrangeAdapter extends RecyclerView.Adapter<PicsArrangeAdapter.Holder> {

    private final LayoutInflater inflater;
    private final AppController application = AppController.getInstance();
    private final RequestManager glide;
    private OnItemClickListener<Object> clickListener;

    public PicsArrangeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        glide = Glide.with(context);
    }

    private ImageModel getItem(int position) {
        return application.getImageByAlbum(application.getSelectedFolderId()).get(position);
    }

    @Override
    public int getItemCount() {
        return application.getImageByAlbum(application.getSelectedFolderId()).size();
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.items_by_folder, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener<Object> clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ImageModel imageModel = getItem(position);
        holder.textView.setSelected(true);
        // A count of zero shows no text; other counts are padded to two digits, so 3 becomes "03"
        // and 12 stays "12".
        holder.textView.setText(imageModel.getImageCount() == 0 ? "" : String.format("%02d", imageModel.getImageCount()));
        glide.load(imageModel.getImagePath())
                .into(holder.imageView);
        // 0x50000000 is black at alpha 0x50 (80 of 255), a dark tint shown behind the badge only
        // when the count is not zero.
        holder.textView.setBackgroundColor(
                imageModel.getImageCount() != 0 ? 0x50000000: Color.TRANSPARENT
        );
        holder.clickableView.setOnClickListener(v -> {
            // A null drawable means Glide put no image in the view, which is taken as an
            // unreadable file.
            if (holder.imageView.getDrawable() == null) {
                Toast.makeText(application, R.string.image_corrupted, Toast.LENGTH_LONG).show();
            } else {
                // The flag is cleared so the added image counts as unedited. The row is then
                // refreshed so its badge is rebound from the model's count, and the listener, if
                // set, receives the ImageModel itself rather than a position.
                imageModel.setEdited(false);
                application.addSelectedImage(imageModel);
                notifyItemChanged(holder.getAdapterPosition());
                if (clickListener != null)
                    clickListener.onItemClick(v, imageModel);
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final TextView textView;
        final View clickableView;

        Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView1);
            textView = itemView.findViewById(R.id.textView1);
            clickableView = itemView.findViewById(R.id.clickableView);
        }
    }
}
