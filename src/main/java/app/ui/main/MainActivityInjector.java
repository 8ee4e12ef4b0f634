/*
 * Hilt entry point in the activity component; ActivityInjectionCallback casts the generated
 * component to it to inject MainActivity.
 */
package app.ui.main;

import com.alrotia.carmanagement.ui.MainActivity;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

/**
 * Injects the members of {@link MainActivity}.
 */
@EntryPoint
@InstallIn(ActivityComponent.class)
public interface MainActivityInjector {
    void inject(MainActivity activity);
}
