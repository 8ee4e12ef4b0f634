/*
 * Hilt entry point, installed in FragmentComponent, that HiltFragment.injectIfNeeded casts its
 * component to in order to inject HomeFragment.
 */
package app.home.demo;

import com.alrotia.carmanagement.ui.tabs.home.HomeFragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface HomeInjector {
    void inject(HomeFragment fragment);
}
