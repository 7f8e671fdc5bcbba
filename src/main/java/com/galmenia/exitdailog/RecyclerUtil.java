/*
 * Decides whether a RecyclerView's content extends beyond its visible area by looking at the last
 * visible adapter position from its linear or grid layout manager. It returns false when nothing
 * is laid out. When the final item is visible, it is scrollable only if that item's bottom passes
 * the padded bottom edge; otherwise more items lie below, so it returns true. Any other layout
 * manager throws MaterialDialog.NotImplementedException.
 */
package com.galmenia.exitdailog;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerUtil {

    public static boolean isRecyclerView(View view) {
        return view instanceof RecyclerView;
    }

    /**
     * Precondition: the view must be a RecyclerView with an adapter and a layout manager, or the
     * cast or getItemCount call fails.
     */
    public static boolean canRecyclerViewScroll(View view) {
        final RecyclerView recyclerView = (RecyclerView) view;
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int childCount = recyclerView.getAdapter().getItemCount();

        int lastVisibleItemPosition;
        // This instanceof check also matches subclasses of LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition =
                    ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition =
                    ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            throw new MaterialDialog.NotImplementedException(
                    "Material Dialogs currently only supports LinearLayoutManager and GridLayoutManager. Please report any new layout managers.");
        }
        // NO_POSITION means no item is laid out, so there is nothing to scroll.
        if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            return false;
        } else if (lastVisibleItemPosition == childCount - 1) {
            final int lastItemBottom =
                    recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom();
            final int recyclerBottom =
                    recyclerView.getHeight() - recyclerView.getPaddingBottom();
            return lastItemBottom > recyclerBottom;
        }
        // The last visible item is not the final adapter item, so more content lies below.
        return true;
    }

}
