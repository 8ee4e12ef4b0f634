/*
 * Toggles whether the distance unit section is expanded when its header is clicked, by flipping
 * the distanceExpanded state flow in the fragment's view model.
 */
package app.unit.flow;

import android.view.View;
import android.widget.RadioGroup;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

import helpers.AnimationHelper;
import kotlinx.coroutines.flow.MutableStateFlow;
import com.alrotia.carmanagement.databinding.FragmentUnitBinding;

public final class DistanceClickListener implements View.OnClickListener {

    public final FragmentUnitBinding binding;

    public final UnitFragment fragment;

    public DistanceClickListener(FragmentUnitBinding binding, UnitFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RadioGroup radioGroup = binding.distanceGroup;
        // Clicks are ignored while AnimationHelper.isBusy reports the distance group busy.
        if (!AnimationHelper.isBusy(radioGroup)) {
            MutableStateFlow<Boolean> expandedState = fragment.getUnitViewModel().distanceExpanded;
            // Reads and writes the flow's current value, so false becomes true and the next click
            // turns it back. Collectors of distanceExpanded see each change.
            expandedState.setValue(Boolean.valueOf(!expandedState.getValue().booleanValue()));
        }
    }
}
