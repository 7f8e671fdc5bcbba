// Stand-in for the viewability measurement library's task queue
// (com.viewability.measurement.library.core.tracking.task.TaskQueue): runs the queued tasks one at a
// time, in order.
package com.viewability.measurement.library.core.tracking.task;

import com.b.a.a.a.tracking.task.BaseTask;

import java.util.ArrayDeque;

public final class TaskQueue {
    private final ArrayDeque<BaseTask> pending = new ArrayDeque<>();
    private BaseTask running;

    public void queue(BaseTask task) {
        task.setQueue(this);
        pending.add(task);
        runNext();
    }

    /** Called by a task when it is done; the next one runs. */
    public void onTaskDone(BaseTask task) {
        if (running == task) {
            running = null;
            runNext();
        }
    }

    private void runNext() {
        if (running == null && !pending.isEmpty()) {
            running = pending.poll();
            running.execute();
        }
    }
}
