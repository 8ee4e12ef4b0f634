package app.unit.flow;

import android.view.View;
import android.widget.RadioGroup;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

import helpers.ResultHelper;
import tb.d0_2;
import ui.binding.RadioOptionsBinding;

/**
 * Toggles the distance section's expanded state.
 */
public final class DistanceClickListener implements View.OnClickListener {

    public final RadioOptionsBinding binding;

    public final UnitFragment fragment;

    public DistanceClickListener(RadioOptionsBinding binding, UnitFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RadioOptionsBinding radioOptionsBinding = this.binding;
        UnitFragment unitFragment = this.fragment;
        nb.f_2[] propertyArr = UnitFragment.delegatedProperties;
        z7.d_2.e(radioOptionsBinding, "$this_with");
        z7.d_2.e(unitFragment, "this$0");
        RadioGroup radioGroup = radioOptionsBinding.firstGroup;
        z7.d_2.d(radioGroup, "distanceGroup");
        // Clicks are ignored while ResultHelper.isBusy reports the distance group busy.
        if (!ResultHelper.isBusy(radioGroup)) {
            d0_2<Boolean> expandedState = unitFragment.getUnitViewModel().distanceExpanded;
            // The stored value is unboxed, so a null state throws NullPointerException.
            expandedState.setValue(Boolean.valueOf(!expandedState.getValue().booleanValue()));
        }
    }
}
