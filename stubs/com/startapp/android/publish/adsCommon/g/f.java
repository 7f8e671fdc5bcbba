// Stand-in for the StartApp ad SDK's internal view walker (com.startapp.android.publish.adsCommon.g.f):
// gives the view data builder for one pass over the windows that hold the live sessions' ad views.
package com.startapp.android.publish.adsCommon.g;

import android.view.View;

import com.b.a.a.a.screen.SessionRegistry;
import com.viewability.measurement.library.core.processor.ViewDataBuilder;
import com.viewability.measurement.library.core.session.Session;

import java.util.ArrayList;
import java.util.List;

public final class f {

    /** The builder over the root views of the windows the sessions' attached ad views are in. */
    public final ViewDataBuilder a() {
        List<View> roots = new ArrayList<>();
        for (Session session : SessionRegistry.getInstance().getSessions()) {
            View adView = session.getAdView();
            if (adView != null && adView.isAttachedToWindow() && !roots.contains(adView.getRootView())) {
                roots.add(adView.getRootView());
            }
        }
        return new ViewDataBuilder(roots);
    }
}
