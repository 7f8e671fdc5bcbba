// Stand-in for the viewability measurement library's view helpers (com.viewability.measurement.library.core.util.ViewUtil).
package com.viewability.measurement.library.core.util;

import android.view.View;

public final class ViewUtil {

    private ViewUtil() {
    }

    /** A view counts for viewability when it and its parents are shown and it is not fully transparent. */
    public static boolean isTrackable(View view) {
        return view.isShown() && view.getAlpha() > 0f;
    }
}
