package app.home.demo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.p0_2;

import com.alrotia.carmanagement.ui.tabs.home.HomeFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Base fragment that wraps its context for Hilt and injects into itself once.
 */
public abstract class HiltFragment extends Fragment implements ma.b_2 {
    public ContextWrapper contextWrapper;

    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltFragment() {
        super();
    }

    public HiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * {@inheritDoc}
     * <p>Hilt Fragments may not be re-attached to a different activity than the one they were
     * first attached to.
     */
    @Override
    public void I(Activity activity) {
        U = true;
        // The first attach passes because no wrapper exists yet; a later attach must come from the
        // activity the wrapper was built on.
        d.n_2.a(
                contextWrapper == null
                        || dagger.hilt.android.internal.managers.f_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be "
                        + "retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void J(Context context) {
        super.J(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater P(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.P(savedInstanceState);
        // Views inflated through this inflater get a context tied to this fragment.
        return LayoutInflater.from(
                new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
    }

    /**
     * Returns the component of the lazily created component manager.
     */
    @Override
    public final Object f() {
        // Double-checked locking; the field is volatile, so a thread reading it outside the lock
        // sees a fully built manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return componentManager.f();
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Uses super.o(), since this.o() would call back into this method while the wrapper is
            // still null.
            Context context = super.o();
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(context, this);
        }
    }

    @Override
    public Context o() {
        // Before attach there is no context, so null is returned rather than a wrapper around
        // null.
        if (super.o() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set first, so injection runs at most once per instance, even if inject
            // throws. The cast means only a HomeFragment can be injected here.
            injected = true;
            ((HomeInjector) f()).inject((HomeFragment) this);
        }
    }

    @Override
    public p0_2.b_2 p() {
        // Lets Hilt wrap the default view model factory.
        return ka.a_2.b(this, super.p());
    }
}
