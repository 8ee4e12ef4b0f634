/*
 * Toggles whether the fuel-tank unit section is expanded when its header is clicked, by flipping
 * the fuelTankExpanded state flow in the fragment's view model.
 */
package app.unit.flow;

import android.view.View;
import android.widget.RadioGroup;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

import helpers.AnimationHelper;
import kotlinx.coroutines.flow.MutableStateFlow;
import com.alrotia.carmanagement.databinding.FragmentUnitBinding;

public final class FuelTankClickListener implements View.OnClickListener {

    public final FragmentUnitBinding binding;

    public final UnitFragment fragment;

    public FuelTankClickListener(FragmentUnitBinding binding, UnitFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RadioGroup radioGroup = binding.fuelTankGroup;
        // Clicks are ignored while AnimationHelper.isBusy reports the fuel-tank group busy.
        if (!AnimationHelper.isBusy(radioGroup)) {
            MutableStateFlow<Boolean> expandedState = fragment.getUnitViewModel().fuelTankExpanded;
            // Reads and writes the flow's current value, so false becomes true and the next click
            // turns it back. Collectors of fuelTankExpanded see each change.
            expandedState.setValue(Boolean.valueOf(!expandedState.getValue().booleanValue()));
        }
    }

}
