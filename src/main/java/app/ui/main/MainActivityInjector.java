package app.ui.main;

import com.alrotia.carmanagement.ui.MainActivity;

/**
 * Injects the members of {@link MainActivity}.
 */
public interface MainActivityInjector {
    /**
     * ActivityInjectionCallback calls this after setting the activity's injected flag.
     */
    void inject(MainActivity uiMainActivity);
}
