/*
 * Defers a single call on one of five kinds of target. The constructor used to build the task
 * decides which kind. type records that choice (0 request session, 1 visibility tracker, 2 state
 * notifier, 3 service task, 4 data-collection manager), and run() switches on it to cast target
 * back to that type. The boolean value is forwarded to the call in every branch except type 3,
 * which ignores it.
 */
package app.config.ads;

import adsinternal.RequestTask;
import adsinternal.StateNotifier;
import adsinternal.VisibilityListener;
import adsinternal.VisibilityTracker;

import java.util.Objects;

import measurement.DataCollectionManager;
import measurement.ServiceTask;

public final class DeferredTask implements Runnable {

    /**
     * Typed as Object so all five constructors can share it; run() casts it by type, so target and
     * type must stay paired.
     */
    public final Object target;

    public DeferredTask(VisibilityTracker tracker, boolean value) {
        this.target = tracker;
        this.value = value;
        this.type = 1;
    }

    public DeferredTask(StateNotifier notifier, boolean value) {
        this.target = notifier;
        this.value = value;
        this.type = 2;
    }

    public final boolean value;

    public DeferredTask(RequestSession session, boolean value) {
        this.target = session;
        this.value = value;
        this.type = 0;
    }

    /**
     * Only the constructors set this field; run() sends every value other than 0 to 3 to the
     * default branch.
     */
    public final int type;

    public DeferredTask(ServiceTask serviceTask, boolean value) {
        this.target = serviceTask;
        this.value = value;
        this.type = 3;
    }

    public DeferredTask(DataCollectionManager manager, boolean value) {
        this.target = manager;
        this.value = value;
        this.type = 4;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    RequestSession session = (RequestSession) this.target;
                    boolean flag = this.value;
                    Objects.requireNonNull(session);
                    // The start time is taken so that a failure report can carry the elapsed
                    // milliseconds.
                    long currentTimeMillis = System.currentTimeMillis();
                    try {
                        // Serializes the request and builds a RequestTask from the session's
                        // context, the flag and the options, then executes it within this run.
                        RequestTask.create(session.environment.context, RequestSession.serialize(session.request), flag, session.options).execute();
                        return;
                    } catch (NullPointerException e) {
                        session.errorReporter.report(2027, System.currentTimeMillis() - currentTimeMillis, e);
                        return;
                    }
                }
            case 1:
                {
                    VisibilityListener listener = (VisibilityListener) ((VisibilityTracker) this.target).listener;
                    listener.onVisibilityChanged(this.value);
                    return;
                }
            case 2:
                {
                    StateNotifier notifier = (StateNotifier) this.target;
                    boolean flag = this.value;
                    // The three source values are read when the task runs, not when it was
                    // created.
                    notifier.listener.onStateChanged(notifier.source.getPrimaryValue(), notifier.source.getSecondaryValue(), notifier.source.getTertiaryValue(), flag);
                    return;
                }
            case 3:
                ((ServiceTask) this.target).owner.reconnect();
                return;
            default:
                {
                    DataCollectionManager manager = (DataCollectionManager) this.target;
                    boolean enabled = this.value;
                    // The actual status and the old default are read before the default is
                    // overwritten, so the logs compare against the state before the change.
                    boolean actualStatus = manager.service.isDataCollectionEnabled();
                    boolean defaultStatus = ((DataCollectionManager) this.target).service.getDefaultDataCollection();
                    ((DataCollectionManager) this.target).service.defaultDataCollection = enabled;
                    // A default that was already equal to the requested one is logged at debug
                    // level, and the refresh below still runs.
                    if (defaultStatus == enabled) {
                        ((DataCollectionManager) this.target).service.getLog().debug.logWithValue("Default data collection state already set to", Boolean.valueOf(enabled));
                    }
                    if (((DataCollectionManager) this.target).service.isDataCollectionEnabled() == actualStatus || ((DataCollectionManager) this.target).service.isDataCollectionEnabled() != ((DataCollectionManager) this.target).service.getDefaultDataCollection()) {
                        ((DataCollectionManager) this.target).service.getLog().warn.logWithValues("Default data collection is different than actual status", Boolean.valueOf(enabled), Boolean.valueOf(actualStatus));
                    }
                    ((DataCollectionManager) this.target).refreshDataCollection();
                    return;
                }
        }
    }
}
