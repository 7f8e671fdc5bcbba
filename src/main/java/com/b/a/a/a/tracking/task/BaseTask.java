package com.b.a.a.a.tracking.task;

import android.os.AsyncTask;

import com.viewability.measurement.library.core.tracking.task.TaskQueue;

import org.json.JSONObject;

/**
 * {@link BaseTask} is the base of the tracking tasks: it runs on the {@link TaskQueue} and tells
 * the queue when it is done, so that the next task runs.
 */
public abstract class BaseTask extends AsyncTask<Object, Void, Object> {

    /**
     * Keeps the last state sent
     */
    public interface StateProvider {
        JSONObject getLastState();

        void setLastState(JSONObject state);
    }

    // State provider
    protected final StateProvider stateProvider;

    // Queue that runs this task
    private TaskQueue queue;

    /**
     * Constructor
     *
     * @param provider state provider
     */
    public BaseTask(StateProvider provider) {
        this.stateProvider = provider;
    }

    /**
     * Set the queue that runs this task
     *
     * @param queue task queue
     */
    public final void setQueue(TaskQueue queue) {
        this.queue = queue;
    }

    /**
     * Handle the task's result; the base step tells the queue that the task is done
     *
     * @param result result
     */
    protected void handleResult(String result) {
        if (queue != null) {
            queue.onTaskDone(this);
        }
    }
}
