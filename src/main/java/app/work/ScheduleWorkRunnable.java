package app.work;

import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;

/**
 * A {@link Runnable} that hands the given work to the scheduler of a {@link DelayedWorkTracker}.
 */
public class ScheduleWorkRunnable implements Runnable {

    public final DelayedWorkTracker tracker;
    public final WorkSpec workSpec;

    public ScheduleWorkRunnable(DelayedWorkTracker tracker, WorkSpec workSpec) {
        this.tracker = tracker;
        this.workSpec = workSpec;
    }

    @Override
    public void run() {
        // The log line is written before the hand-off, so it appears even when the scheduler call
        // throws.
        Logger.get().debug(
                DelayedWorkTracker.TAG,
                String.format("Scheduling work %s", workSpec.id));
        tracker.scheduler.e(workSpec);
    }
}
