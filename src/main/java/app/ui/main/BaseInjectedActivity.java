/*
 * Activity base class that builds its Hilt activity component lazily and injects members through a
 * context-available listener. The listener casts the component to MainActivityInjector, and the
 * default view model factory is wrapped so that Hilt view models can be created.
 */
package app.ui.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseInjectedActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the double-checked locking in generatedComponent() never lets another thread see a partly
     * constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Guards only the creation of componentManager.
     */
    public final Object componentLock = new Object();
    /**
     * Read and set by ActivityInjectionCallback, so injection runs at most once per instance.
     */
    public boolean injected = false;

    public BaseInjectedActivity() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available.
        addOnContextAvailableListener(new ActivityInjectionCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        // Lazily create the component manager with double-checked locking
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        // Hilt's activity factory wraps the standard factory, which stays in use for view models
        // that Hilt does not handle.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
