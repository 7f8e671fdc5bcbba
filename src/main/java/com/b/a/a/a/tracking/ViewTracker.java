/*
 * Polls the view hierarchy on the main thread and turns each pass into JSON state handed to
 * ReportDispatcher. startPolling posts updateTask at once and pollTask after the delay, and
 * pollTask keeps posting both while pollHandler is non-null. Each pass gets a builder from
 * walker.a() and may dispatch a report. When visibilityCalc.b() is non-empty, the pass builds a
 * tree through builder.processChildren, passing this tracker as the callback; onViewProcessed adds
 * each view's state and recurses through dispatchView.
 */
package com.b.a.a.a.tracking;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.android.publish.adsCommon.g.f;
import com.startapp.android.publish.adsCommon.j.a_2;
import com.viewability.measurement.library.core.ClockUtil;
import com.viewability.measurement.library.core.processor.ViewDataBuilder;
import com.viewability.measurement.library.core.tracking.task.TaskQueue;
import com.viewability.measurement.library.core.util.JsonUtil;
import com.viewability.measurement.library.core.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * {@link ViewTracker} polls the view hierarchy and dispatches the collected view state.
 */
public final class ViewTracker implements ViewDataBuilder.ViewDataCallback {

    /**
     * The static runnables reach fields only through getInstance, so they and this one object
     * share all per-pass state.
     */
    private static ViewTracker instance = new ViewTracker();

    // Used to delegate task to main thread
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // Handler and Runnable to poll tracking task
    private static Handler pollHandler = null;
    private static final Runnable updateTask = new Runnable() {
        @Override
        public final void run() {
            ViewTracker tracker = getInstance();
            // viewCount is zeroed here and raised in onViewProcessed, so after a pass it counts
            // the views kept in that pass.
            tracker.viewCount = 0;
            tracker.lastTime = ClockUtil.now();
            tracker.visibilityCalc.d();

            // Compute
            double startTime = ClockUtil.now();
            // startTime is read after visibilityCalc.d(), and the same value goes to both
            // dispatchReport and dispatchUpdate, so both outputs of one pass carry one time.
            ViewDataBuilder builder = tracker.walker.a();

            if (tracker.visibilityCalc.c().size() > 0) {
                // The report and the update each get their own root from getState(null), so
                // filling the update tree does not alter the JSON given to dispatchReport.
                JSONObject currentView = builder.getState(null);
                tracker.sender.dispatchReport(currentView, tracker.visibilityCalc.c(), startTime);
            }

            if (tracker.visibilityCalc.b().size() > 0) {
                JSONObject currentView = builder.getState(null);
                // A null view with TRACKED marks the root, so dispatchView passes true as
                // processChildren's last argument.
                tracker.dispatchView(null, builder, currentView, ViewState.TRACKED);
                JsonUtil.finishState(currentView);
                tracker.sender.dispatchUpdate(currentView, tracker.visibilityCalc.b(), startTime);
            }
            else {
                // With b() empty, no tree is built and the dispatcher is cleared instead.
                tracker.sender.clear();
            }

            // Runs after either branch, once both dispatches are done.
            tracker.visibilityCalc.e();

            ClockUtil.now();

            if (tracker.pending.size() > 0) {
                for (Object callback : tracker.pending) {
                }
            }
        }
    };
    private static final Runnable pollTask = new Runnable() {
        @Override
        public final void run() {
            // A null pollHandler, set by stopPolling, ends the loop because this run neither posts
            // a pass nor reschedules itself.
            if (pollHandler != null) {
                pollHandler.post(updateTask);
                // Pass starts stay about POLL_DELAY, 200 ms, apart. Starting at 0 gives passes
                // near 0, 200 and 400 ms, because each pollTask posts a pass and then its own next
                // run.
                pollHandler.postDelayed(pollTask, ViewTracker.POLL_DELAY);
            }
        }
    };

    // Constant
    private static final long POLL_DELAY = 200;

    // Visibility utility
    private f walker;
    private a_2 visibilityCalc;
    private ReportDispatcher sender;

    // Pending callback
    private List<Object> pending;
    // View count on screen
    private int viewCount;
    private double lastTime;

    ViewTracker() {
        this.pending = new ArrayList<>();
        this.visibilityCalc = new a_2();
        this.walker = new f();
        this.sender = new ReportDispatcher(new TaskQueue());
    }

    /**
     * Get instance
     *
     * @return instance
     */
    public static ViewTracker getInstance() {
        return instance;
    }

    /**
     * Start tracking task
     */
    public static void startPolling() {
        // The null check stops a second call from starting a second loop on the same looper.
        if (ViewTracker.pollHandler == null) {
            pollHandler = new Handler(Looper.getMainLooper());
            pollHandler.post(ViewTracker.updateTask);
            pollHandler.postDelayed(ViewTracker.pollTask, POLL_DELAY);
        }
    }

    /**
     * Stop tracking task
     */
    public static void stop() {
        stopPolling();
    }

    /**
     * Stop polling task
     */
    private static void stopPolling() {
        if (ViewTracker.pollHandler != null) {
            // Only pollTask is removed, so an updateTask already queued still runs once after
            // stopping.
            ViewTracker.pollHandler.removeCallbacks(pollTask);
            pollHandler = null;
        }
    }

    @Override
    public final void onViewProcessed(View view, ViewDataBuilder builder, JSONObject rootView) {
        if (!ViewUtil.isTrackable(view)) {
            return;
        }

        // Visibility
        int visibility = visibilityCalc.c(view);
        // IGNORED views return before their state is added to the parent and are not counted.
        if (visibility == ViewState.IGNORED) {
            return;
        }

        JSONObject currentView = builder.getState(view);
        JsonUtil.addChild(rootView, currentView);
        // If a(view) returns an id, that id is attached and the view's children are not walked.
        // Only views without one get related ids from b(view) and recursion.
        String viewabilityId = visibilityCalc.a(view);
        boolean isTracked = false;
        if (viewabilityId != null) {
            JsonUtil.addId(currentView, viewabilityId);
            visibilityCalc.f();
            isTracked = true;
        }

        if (!isTracked) {
            ArrayList<String> relatedTrackingViews = visibilityCalc.b(view);
            if (relatedTrackingViews != null) {
                JsonUtil.addIds(currentView, relatedTrackingViews);
            }

            dispatchView(view, builder, currentView, visibility);
        }

        // Counts tracked views as well as walked ones.
        viewCount++;
    }

    public final void reset() {
        stopPolling();

        this.pending.clear();

        // Both handlers use the main looper, so this clear queues behind any updateTask already
        // posted and runs after that pass.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                sender.clear();
            }
        });
    }

    /**
     * Let the builder process the children of a view
     *
     * @param view        current view
     * @param builder     view data builder
     * @param currentView current view data
     * @param visibility  visibility status
     */
    private void dispatchView(View view, ViewDataBuilder builder, JSONObject currentView, int visibility) {
        // Any visibility other than TRACKED passes false.
        builder.processChildren(view, currentView, this, visibility == ViewState.TRACKED);
    }
}
