/*
 * Hilt entry point in the fragment component. BaseUnitFragment casts its generated component to
 * this type and calls inject on the UnitFragment.
 */
package app.unit.flow;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface UnitFragmentInjector {
    void inject(UnitFragment fragment);
}
