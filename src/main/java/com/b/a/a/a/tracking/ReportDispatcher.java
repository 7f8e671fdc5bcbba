package com.b.a.a.a.tracking;

import com.b.a.a.a.tracking.task.BaseTask;
import com.b.a.a.a.tracking.task.ReportTask;
import com.b.a.a.a.tracking.task.SendTask;
import com.viewability.measurement.library.core.tracking.task.TaskQueue;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * {@link ReportDispatcher} queues the tasks that hand the collected view state to sessions and
 * keeps the last state sent, which {@link SendTask} compares against.
 */
public final class ReportDispatcher implements BaseTask.StateProvider {
    // Runs the tasks one at a time
    private final TaskQueue queue;

    // Last state sent as an update
    private JSONObject lastState;

    /**
     * Constructor
     *
     * @param queue task queue
     */
    public ReportDispatcher(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public final JSONObject getLastState() {
        return lastState;
    }

    @Override
    public final void setLastState(JSONObject state) {
        this.lastState = state;
    }

    /**
     * Queue a report for the given sessions
     *
     * @param state          view state
     * @param viewabilityIds viewabilityIds
     * @param startTime      start time
     */
    public final void dispatchReport(JSONObject state, HashSet<String> viewabilityIds, double startTime) {
        queue.queue(new ReportTask(this, viewabilityIds, state, startTime));
    }

    /**
     * Queue an update for the given sessions
     *
     * @param state          view state
     * @param viewabilityIds viewabilityIds
     * @param startTime      start time
     */
    public final void dispatchUpdate(JSONObject state, HashSet<String> viewabilityIds, double startTime) {
        queue.queue(new SendTask(this, viewabilityIds, state, startTime));
    }

    /**
     * Forget the last state sent, so the next update is sent whatever it holds
     */
    public final void clear() {
        lastState = null;
    }
}
