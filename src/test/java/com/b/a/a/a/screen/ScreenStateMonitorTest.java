/*
 * Robolectric tests of the ScreenStateMonitor singleton. Once given a context and a listener and
 * registered during a running session, screen broadcasts should set the session publisher's
 * screen-on flag and tell the listener of each real change. Repeated broadcasts and a locked
 * screen are covered, and a broadcast after unregister should change nothing. Each test finishes
 * its session and unregisters, so the singleton carries nothing into the next test.
 */
package com.b.a.a.a.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.viewability.measurement.library.core.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenStateMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Session session = new Session("s1", null);
    /**
     * Collects each value the listener receives, in order.
     */
    private final List<Boolean> told = new ArrayList<>();

    @After
    public void tearDown() {
        session.finish();
        ScreenStateMonitor.getInstance().unregister();
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action));
        // Broadcasts go through the paused main looper, and idling it runs the receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ScreenStateMonitor startMonitor() {
        session.start();
        ScreenStateMonitor monitor = ScreenStateMonitor.getInstance();
        monitor.setContext(context);
        monitor.setListener(told::add);
        monitor.register();
        return monitor;
    }

    @Test
    public void screenChangesReachSessionsAndListener() {
        ScreenStateMonitor monitor = startMonitor();
        // Registering alone marks the running session's screen as on, before any broadcast.
        assertEquals(Boolean.TRUE, session.getPublisher().getScreenOn());

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(Boolean.FALSE, session.getPublisher().getScreenOn());
        assertEquals(List.of(false), told);
    }

    @Test
    public void lockedScreenRepeatsAndLateBroadcastsTellNobody() {
        ScreenStateMonitor monitor = startMonitor();
        broadcast(Intent.ACTION_SCREEN_OFF);
        // A second screen-off with nothing changed must not reach the listener again.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(List.of(false), told);

        // With the keyguard locked, screen-on leaves the monitor off; only user-present then turns
        // it on.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(monitor.isScreenOn());
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(Boolean.TRUE, session.getPublisher().getScreenOn());
        assertEquals(List.of(false, true), told);

        // A broadcast already on its way when the monitor stops
        BroadcastReceiver receiver = null;
        // The receiver is taken from the application's registrations before unregister, so it can
        // be called directly like a broadcast that arrives late.
        for (ShadowApplication.Wrapper w : shadowOf((Application) context).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(Intent.ACTION_USER_PRESENT)) {
                receiver = w.broadcastReceiver;
            }
        }
        monitor.unregister();
        // After unregister the monitor reports off, the session keeps its last on value, and the
        // listener gets no third call.
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(monitor.isScreenOn());
        assertTrue(session.getPublisher().getScreenOn());
        assertEquals(2, told.size());
    }
}
