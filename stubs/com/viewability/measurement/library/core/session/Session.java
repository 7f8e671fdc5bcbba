// Stand-in for the viewability measurement library's session (com.viewability.measurement.library.core.session.Session):
// the ad view it measures, registered with the SDK's SessionRegistry while started, and a publisher
// that keeps what it is given.
package com.viewability.measurement.library.core.session;

import android.view.View;

import com.b.a.a.a.screen.SessionRegistry;

import java.util.ArrayList;
import java.util.List;

public class Session {

    /** Keeps the screen state, reports and updates handed to the session. */
    public static class Publisher {
        private Boolean screenOn;
        private final List<String> reports = new ArrayList<>();
        private final List<String> updates = new ArrayList<>();

        public void setScreenOn(boolean screenOn) {
            this.screenOn = screenOn;
        }

        public void publishReport(String state, double time) {
            reports.add(state);
        }

        public void publishUpdate(String state, double time) {
            updates.add(state);
        }

        /** Last screen state given, null before any. */
        public Boolean getScreenOn() {
            return screenOn;
        }

        public List<String> getReports() {
            return reports;
        }

        public List<String> getUpdates() {
            return updates;
        }
    }

    private final String sessionId;
    private final View adView;
    private final Publisher publisher = new Publisher();

    public Session(String sessionId, View adView) {
        this.sessionId = sessionId;
        this.adView = adView;
    }

    public void start() {
        SessionRegistry.getInstance().addSession(this);
    }

    public void finish() {
        SessionRegistry.getInstance().removeSession(this);
    }

    public String getSessionId() {
        return sessionId;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public View getAdView() {
        return adView;
    }
}
