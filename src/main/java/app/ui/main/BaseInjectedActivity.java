package app.ui.main;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * The base of MainActivity that injects it and builds its view models from the app's graph
 * ({@link AppComponent}, in the place of Hilt's generated component).
 */
public abstract class BaseInjectedActivity extends AppCompatActivity {

    /**
     * Volatile so the double-checked locking in generatedComponent() never lets another thread
     * see a partly assigned component.
     */
    public volatile Object componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseInjectedActivity() {
        // Registered in the constructor so the callback is in place before the context becomes
        // available.
        addOnContextAvailableListener(new ActivityInjectionCallback(this));
    }

    public final Object generatedComponent() {
        // Lazily look up the component with double-checked locking
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = AppComponent.INSTANCE;
                }
            }
        }
        return componentManager;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        return AppComponent.INSTANCE.viewModelFactory(getApplication(), super.getDefaultViewModelProviderFactory());
    }
}
