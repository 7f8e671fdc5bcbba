package com.galmenia.galrono.pictovidslide.jd2.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a list by the given number of pixels: around each row, with the space above
 * only on the first row so that two rows are never spaced twice.
 */
public class VmItemDecorView extends RecyclerView.ItemDecoration {

    private final int spacing;

    public VmItemDecorView(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
    }
}
