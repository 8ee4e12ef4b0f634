package app.work;

import c2.p_2;

import t1.i_2;

/**
 * A {@link Runnable} that hands the given work to the scheduler of a {@link DelayedWorkTracker}.
 */
public class ScheduleWorkRunnable implements Runnable {

    public final DelayedWorkTracker tracker;
    public final p_2 workSpec;

    public ScheduleWorkRunnable(DelayedWorkTracker tracker, p_2 workSpec) {
        this.tracker = tracker;
        this.workSpec = workSpec;
    }

    @Override
    public void run() {
        // The log line is written before the hand-off, so it appears even when the scheduler call
        // throws.
        i_2.c().a(
                DelayedWorkTracker.TAG,
                String.format("Scheduling work %s", workSpec.a));
        tracker.scheduler.e(workSpec);
    }
}
