package worker;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Under the worker's lock, calls {@code b()} on the worker when its flag is set and
 * otherwise hands the given future on to the worker's own future.
 */
public class WorkerResultRunnable implements Runnable {
    public final ListenableFuture<ListenableWorker.Result> completer;
    public final ConstraintTrackingWorker worker;

    public WorkerResultRunnable(ConstraintTrackingWorker worker,
                                ListenableFuture<ListenableWorker.Result> completer) {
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
