/*
 * Tracks whether the screen counts as on, using system screen broadcasts, and pushes each change
 * to every session in SessionRegistry and then to one optional listener. A single static instance
 * holds the state. Callers set the context first, then call register to start and unregister to
 * stop. Changes that arrive outside that window are stored but reported to no one.
 */
package com.b.a.a.a.screen;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.viewability.measurement.library.core.session.Session;

public final class ScreenStateMonitor {

    public interface ScreenListener {
        void onStateChanged(boolean isScreenOn);
    }

    @SuppressLint("StaticFieldLeak")
    private static ScreenStateMonitor instance = new ScreenStateMonitor();

    // Context
    private Context context = null;

    // Screen state monitor receiver
    private BroadcastReceiver receiver = null;

    // Flags
    boolean started = false;
    /**
     * Starts false, so the screen counts as on before any broadcast arrives.
     */
    boolean screenOff = false;

    // Client callback
    ScreenListener listener = null;

    private ScreenStateMonitor() {
    }

    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    /**
     * Set context
     *
     * @param context context
     */
    public final void setContext(@NonNull Context context) {
        // Keeping the application context lets the static instance hold it without pinning an
        // activity. It must be set before register, which calls registerReceiver on it.
        this.context = context.getApplicationContext();
    }

    /**
     * Set listener
     *
     * @param listener screen state listener
     */
    public final void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    public final boolean isScreenOn() {
        return !screenOff;
    }

    /**
     * Register broadcast receiver to start monitoring
     */
    public final void register() {
        // Each call builds a new receiver and overwrites the field. Unregister can only remove the
        // receiver stored last, so pair every register with one unregister.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    updateScreenState(true);
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    updateScreenState(false);
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // Screen is only treated as on once the keyguard is gone
                    KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // While the lock screen shows, SCREEN_ON leaves the state off. Powering on at
                    // a locked screen changes nothing, and the USER_PRESENT sent on unlock turns
                    // it on.
                    if (keyguard != null && !keyguard.isKeyguardLocked()) {
                        updateScreenState(false);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        started = true;
        // Sessions learn the current state at once instead of waiting for a change. The listener
        // is not called here.
        notifyListeners();
    }

    /**
     * Unregister broadcast receiver to stop monitoring
     */
    public final void unregister() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        started = false;
        // Resetting the flag makes isScreenOn report true after stopping. Because the listener is
        // cleared, a later register needs setListener again.
        screenOff = false;
        listener = null;
    }

    /**
     * Store a new screen state and, while monitoring, pass it on
     */
    private void updateScreenState(boolean isScreenOff) {
        // Repeats are dropped. SCREEN_ON followed by USER_PRESENT both mean on, so the second
        // event notifies no one.
        if (screenOff != isScreenOff) {
            screenOff = isScreenOff;
            if (started) {
                notifyListeners();
                ScreenListener current = listener;
                if (current != null) {
                    current.onStateChanged(isScreenOn());
                }
            }
        }
    }

    /**
     * Push the current screen state to every session
     */
    final void notifyListeners() {
        boolean isScreenOn = !screenOff;
        for (Session session : SessionRegistry.getInstance().getSessions()) {
            session.getPublisher().setScreenOn(isScreenOn);
        }
    }
}
