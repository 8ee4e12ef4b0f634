/*
 * Holds what delayed scheduling needs: the launcher that ScheduleWorkRunnable hands work to, a
 * runnable scheduler for the delay, and a map of runnables keyed by string, which starts empty.
 */
package app.work;

import java.util.HashMap;
import java.util.Map;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;

public class DelayedWorkTracker {

    /**
     * The prefixed tag that ScheduleWorkRunnable uses for its debug log.
     */
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final WorkLauncher scheduler;
    public final RunnableScheduler runnableScheduler;
    public final Map<String, Runnable> runnables;

    public DelayedWorkTracker(
            WorkLauncher scheduler,
            RunnableScheduler runnableScheduler) {
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        runnables = new HashMap<>();
    }
}
