package app.work;

import java.util.HashMap;
import java.util.Map;

import p5.t_2;

import t1.i_2;

public class DelayedWorkTracker {

    public static final String TAG = i_2.e("DelayedWorkTracker");

    public final WorkLauncher scheduler;
    public final t_2 runnableScheduler;
    public final Map<String, Runnable> runnables;

    public DelayedWorkTracker(
            WorkLauncher scheduler,
            t_2 runnableScheduler) {
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        // A plain HashMap is not synchronized, so callers using it from several threads must
        // synchronize themselves.
        runnables = new HashMap<>();
    }
}
