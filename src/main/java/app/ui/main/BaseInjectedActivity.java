package app.ui.main;

import androidx.lifecycle.p0_2;

public abstract class BaseInjectedActivity extends e.h_2 implements ma.b_2 {

    /**
     * Volatile so the double-checked locking in f() never lets another thread see a partly
     * constructed manager.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseInjectedActivity() {
        // Registered in the constructor so the callback is in place before the context becomes
        // available.
        m(new ActivityInjectionCallback(this));
    }

    @Override
    public final Object f() {
        // Lazily create the component manager with double-checked locking
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.f();
    }

    @Override
    public p0_2.b_2 o() {

        return ka.a_2.a(this, super.o());
    }
}
