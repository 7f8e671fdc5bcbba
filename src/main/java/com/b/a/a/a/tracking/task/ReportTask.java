package com.b.a.a.a.tracking.task;

import com.b.a.a.a.screen.SessionRegistry;
import com.viewability.measurement.library.core.session.Session;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * {@link ReportTask} is a sub class of {@link TrackingTask} that hands the serialized
 * data to every matching session.
 */
public final class ReportTask extends TrackingTask {
    /**
     * Constructor
     *
     * @param provider       state provider
     * @param viewabilityIds viewabilityIds
     * @param data           JSON data
     * @param startTime      start time
     */
    public ReportTask(BaseTask.StateProvider provider, HashSet<String> viewabilityIds, JSONObject data, double startTime) {
        super(provider, viewabilityIds, data, startTime);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return data.toString();
    }

    @Override
    protected final void onPostExecute(Object info) {
        handleResult((String) info);
    }

    @Override
    protected final void handleResult(String result) {
        // Each session whose id is in the task's set gets the report once, and the rest are
        // skipped.
        SessionRegistry registry = SessionRegistry.getInstance();
        if (registry != null) {
            for (Session session : registry.getSessions()) {
                if (viewabilityIds.contains(session.getSessionId())) {
                    session.getPublisher().publishReport(result, startTime);
                }
            }
        }
        // The base handling runs after the sessions are served, whether any matched or not.
        super.handleResult(result);
    }
}
