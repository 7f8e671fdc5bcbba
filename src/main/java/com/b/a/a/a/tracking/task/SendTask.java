package com.b.a.a.a.tracking.task;

import android.text.TextUtils;

import com.b.a.a.a.screen.SessionRegistry;
import com.viewability.measurement.library.core.session.Session;
import com.viewability.measurement.library.core.util.JsonUtil;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * {@link SendTask} is a sub class of {@link TrackingTask} that hands the data to every
 * matching session only when it differs from the last state.
 */
public final class SendTask extends TrackingTask {
    /**
     * Constructor
     *
     * @param provider       state provider
     * @param viewabilityIds viewabilityIds
     * @param data           JSON data
     * @param startTime      start time
     */
    public SendTask(BaseTask.StateProvider provider, HashSet<String> viewabilityIds, JSONObject data, double startTime) {
        super(provider, viewabilityIds, data, startTime);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // If the state equals the last one sent, nothing is published; otherwise this state
        // becomes the new last state before it is sent.
        if (JsonUtil.isEqual(this.data, stateProvider.getLastState())) {
            return null;
        } else {
            stateProvider.setLastState(this.data);
            return this.data.toString();
        }
    }

    @Override
    protected final void onPostExecute(Object info) {
        handleResult((String) info);
    }

    @Override
    protected final void handleResult(String result) {
        // A null result, from an unchanged state, only skips publishing; the base handling still
        // runs.
        if (!TextUtils.isEmpty(result)) {
            SessionRegistry registry = SessionRegistry.getInstance();
            if (registry != null) {
                for (Session session : registry.getSessions()) {
                    if (viewabilityIds.contains(session.getSessionId())) {
                        session.getPublisher().publishUpdate(result, startTime);
                    }
                }
            }
        }
        super.handleResult(result);
    }
}
