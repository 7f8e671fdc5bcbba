/*
 * Robolectric test of ViewTracker polling. A session whose ad view is laid out should get an
 * update from a poll that finds a change. A session whose view is not attached should get a report
 * on each poll instead. The main looper is idled in fixed steps to drive the polls, with
 * background steps run inline. tearDown stops polling, resets the singleton and finishes both
 * sessions.
 */
package com.b.a.a.a.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.viewability.measurement.library.core.session.Session;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewTrackerTest {
    private Session shown;
    private Session detached;

    @Before
    public void setUp() {
        // Background steps run at once; results still come through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ViewTracker.stop();
        ViewTracker.getInstance().reset();
        // Lets whatever is already posted to the main looper run before the sessions are finished.
        idle(Duration.ZERO);
        shown.finish();
        detached.finish();
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void pollsUpdateShownAdsAndReportDetachedOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View adView = new View(activity);
        content.addView(adView, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(content);
        // Runs the layout pass so the ad view has its 100x50 size before its session starts.
        idle(Duration.ZERO);
        shown = new Session("shown", adView);
        detached = new Session("detached", new View(activity));
        shown.start();
        detached.start();

        ViewTracker.startPolling();
        // The first poll runs at once: the shown session gets one update carrying its id as JSON,
        // and the detached one gets a report.
        idle(Duration.ZERO);
        assertEquals(1, shown.getPublisher().getUpdates().size());
        assertTrue(shown.getPublisher().getUpdates().get(0).contains("\"adSessionId\":\"shown\""));
        assertEquals(0, shown.getPublisher().getReports().size());
        assertEquals(1, detached.getPublisher().getReports().size());
        assertEquals(0, detached.getPublisher().getUpdates().size());

        // Nothing changed: no second update
        idle(Duration.ofMillis(200));
        assertEquals(1, shown.getPublisher().getUpdates().size());
        // The detached view is reported again on the poll 200 ms later, giving a second report.
        assertEquals(2, detached.getPublisher().getReports().size());

        // Moving the view 30 pixels counts as a change, so the next poll sends a second update.
        adView.setTranslationX(30);
        idle(Duration.ofMillis(200));
        assertEquals(2, shown.getPublisher().getUpdates().size());

        ViewTracker.stop();
        adView.setTranslationX(60);
        // After stop, a further move and a full second of idling add no update.
        idle(Duration.ofSeconds(1));
        assertEquals(2, shown.getPublisher().getUpdates().size());
    }
}
