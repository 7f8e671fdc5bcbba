// Stand-in for the viewability measurement library's clock (com.viewability.measurement.library.core.ClockUtil).
package com.viewability.measurement.library.core;

import android.os.SystemClock;

public final class ClockUtil {

    private ClockUtil() {
    }

    /** Milliseconds since boot. */
    public static double now() {
        return SystemClock.uptimeMillis();
    }
}
