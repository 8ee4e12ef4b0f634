package worker;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Under the worker's lock, calls {@code setFutureRetry()} on the worker when its constraints are
 * unmet and otherwise hands the given future on to the worker's own future.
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
        // The flag check and the hand-off run under the same lock, so mAreConstraintsUnmet cannot
        // change between them for other holders of mLock.
        synchronized (worker.mLock) {
            if (worker.mAreConstraintsUnmet) {
                worker.setFutureRetry();
            } else {
                worker.mFuture.setFuture(completer);
            }
        }
    }
}
