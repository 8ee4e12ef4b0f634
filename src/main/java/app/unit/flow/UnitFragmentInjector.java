package app.unit.flow;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

/**
 * BaseUnitFragment casts its component to this type to inject the fragment.
 */
public interface UnitFragmentInjector {
    void inject(UnitFragment fragment);
}
