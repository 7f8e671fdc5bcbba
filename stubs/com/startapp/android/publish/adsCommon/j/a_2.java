// Stand-in for the StartApp ad SDK's internal per-pass visibility bookkeeping
// (com.startapp.android.publish.adsCommon.j.a_2, as ViewTracker uses it): which sessions' ad views are
// on screen, which views hold them, and the ids to report and to update.
package com.startapp.android.publish.adsCommon.j;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.b.a.a.a.screen.SessionRegistry;
import com.b.a.a.a.tracking.ViewState;
import com.viewability.measurement.library.core.session.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class a_2 {
    // Ad views on screen and their session ids
    private final HashMap<View, String> adViews = new HashMap<>();
    // Views that hold ad views on screen, with those sessions' ids
    private final HashMap<View, ArrayList<String>> parents = new HashMap<>();
    // Ids of sessions whose ad view is not on screen
    private final HashSet<String> reportIds = new HashSet<>();
    // Ids of sessions whose ad view is on screen
    private final HashSet<String> updateIds = new HashSet<>();

    /** Starts a pass from the live sessions. */
    public final void d() {
        e();
        reportIds.clear();
        updateIds.clear();
        for (Session session : SessionRegistry.getInstance().getSessions()) {
            String id = session.getSessionId();
            View adView = session.getAdView();
            if (adView == null || !adView.isShown() || !adView.getGlobalVisibleRect(new Rect())) {
                reportIds.add(id);
                continue;
            }
            updateIds.add(id);
            adViews.put(adView, id);
            for (ViewParent p = adView.getParent(); p instanceof View; p = p.getParent()) {
                ArrayList<String> ids = parents.get(p);
                if (ids == null) {
                    ids = new ArrayList<>();
                    parents.put((View) p, ids);
                }
                ids.add(id);
            }
        }
    }

    /** Ids to report: sessions whose ad view is not on screen. */
    public final HashSet<String> c() {
        return reportIds;
    }

    /** Ids to update: sessions whose ad view is on screen. */
    public final HashSet<String> b() {
        return updateIds;
    }

    /** TRACKED for an ad view on screen and the views that hold one, IGNORED for the rest. */
    public final int c(View view) {
        return adViews.containsKey(view) || parents.containsKey(view) ? ViewState.TRACKED : ViewState.IGNORED;
    }

    /** The session id whose ad view this is, or null. */
    public final String a(View view) {
        return adViews.get(view);
    }

    /** The ids of the ad views inside this view, or null. */
    public final ArrayList<String> b(View view) {
        return parents.get(view);
    }

    /** Told of each tracked view found; nothing reads a count of them. */
    public final void f() {
    }

    /** Ends the pass: the views are let go. */
    public final void e() {
        adViews.clear();
        parents.clear();
    }
}
