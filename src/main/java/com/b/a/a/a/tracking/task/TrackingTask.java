package com.b.a.a.a.tracking.task;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * {@link TrackingTask} is a sub class of {@link BaseTask} that carries a view state for a set of sessions.
 */
public abstract class TrackingTask extends BaseTask {
    // Session
    protected final HashSet<String> viewabilityIds;

    // Data
    protected final JSONObject data;
    /**
     * Start time of the polling pass that produced the data; it is passed on to sessions with the
     * result.
     */
    protected final double startTime;

    /**
     * Constructor
     *
     * @param provider       state provider
     * @param viewabilityIds viewabilityIds
     * @param data           JSON data
     * @param startTime      start time
     */
    public TrackingTask(BaseTask.StateProvider provider, HashSet<String> viewabilityIds, JSONObject data, double startTime) {
        super(provider);
        // The ids are copied, so later changes to the caller's set do not change which sessions
        // this task targets.
        this.viewabilityIds = new HashSet<>(viewabilityIds);
        this.data = data;
        this.startTime = startTime;
    }
}
