package app.home.demo;

import com.alrotia.carmanagement.ui.tabs.home.HomeFragment;

/**
 * HiltFragment casts its component to this type, so the component must implement it.
 */
public interface HomeInjector {
    void inject(HomeFragment fragment);
}
