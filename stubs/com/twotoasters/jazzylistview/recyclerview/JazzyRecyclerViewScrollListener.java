// Stand-in for twotoasters' JazzyRecyclerViewScrollListener (com.twotoasters.jazzylistview.recyclerview),
// not served for androidx: an androidx RecyclerView.OnScrollListener under which rows that scroll
// into view play an entry animation. Effect 0 plays none; any other effect (the app asks for 5)
// plays a flip about the row's horizontal axis.
package com.twotoasters.jazzylistview.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class JazzyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int STANDARD = 0;
    private static final long DURATION = 600;

    private int transitionEffect = STANDARD;
    private int firstShown = -1;
    private int lastShown = -1;

    public void setTransitionEffect(int transitionEffect) {
        this.transitionEffect = transitionEffect;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        boolean scrolling = dx != 0 || dy != 0;
        int first = Integer.MAX_VALUE;
        int last = -1;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(row);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            first = Math.min(first, position);
            last = Math.max(last, position);
            if (scrolling && transitionEffect != STANDARD && (position < firstShown || position > lastShown)) {
                row.setRotationX(dy >= 0 && dx >= 0 ? 90 : -90);
                row.animate().rotationX(0).setDuration(DURATION).start();
            }
        }
        firstShown = first;
        lastShown = last;
    }
}
