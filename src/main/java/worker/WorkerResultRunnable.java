package worker;

import androidx.work.impl.workers.ConstraintTrackingWorker;

/**
 * Under the worker's lock, calls {@code b()} on the worker when its flag is set and
 * otherwise hands the given future on to the worker's own future.
 */
public class WorkerResultRunnable implements Runnable {
    public final p8.a_2 completer;
    public final ConstraintTrackingWorker worker;

    public WorkerResultRunnable(ConstraintTrackingWorker worker,
                                p8.a_2 completer) {
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public void run() {
        // The flag check and the hand-off run under the same lock, so y cannot change between them
        // for other holders of x.
        synchronized (worker.x) {
            if (worker.y) {
                worker.b();
            } else {
                worker.z.m(completer);
            }
        }
    }
}
