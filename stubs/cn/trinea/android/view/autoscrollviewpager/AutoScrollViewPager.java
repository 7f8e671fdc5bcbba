// Stand-in for cn.trinea's AutoScrollViewPager (cn.trinea.android.view.autoscrollviewpager), whose
// served build is on the old support library: an androidx ViewPager that, once started, moves to
// the next page every interval and, with cycle on, from the last page back to the first.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private boolean cycle;
    private boolean running;
    private final Runnable step = this::scrollOnce;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        running = true;
        schedule();
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** A new interval applies from now on, also to the wait already running. */
    public void setInterval(long interval) {
        this.interval = interval;
        if (running) {
            schedule();
        }
    }

    private void schedule() {
        removeCallbacks(step);
        postDelayed(step, interval);
    }

    private void scrollOnce() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (cycle && count > 1) {
            setCurrentItem(0, false);
        }
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
