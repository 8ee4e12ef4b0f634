package app.unit.flow;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import android.view.View;
import android.widget.RadioGroup;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

import helpers.AnimationHelper;
import kotlinx.coroutines.flow.MutableStateFlow;
import com.alrotia.carmanagement.databinding.FragmentUnitBinding;

/**
 * Toggles the distance section's expanded state.
 */
public final class DistanceClickListener implements View.OnClickListener {

    public final FragmentUnitBinding binding;

    public final UnitFragment fragment;

    public DistanceClickListener(FragmentUnitBinding binding, UnitFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentUnitBinding radioOptionsBinding = this.binding;
        UnitFragment unitFragment = this.fragment;
        KProperty<?>[] propertyArr = UnitFragment.delegatedProperties;
        Intrinsics.checkNotNullParameter(radioOptionsBinding, "$this_with");
        Intrinsics.checkNotNullParameter(unitFragment, "this$0");
        RadioGroup radioGroup = radioOptionsBinding.distanceGroup;
        Intrinsics.checkNotNullExpressionValue(radioGroup, "distanceGroup");
        // Clicks are ignored while AnimationHelper.isBusy reports the distance group busy.
        if (!AnimationHelper.isBusy(radioGroup)) {
            MutableStateFlow<Boolean> expandedState = unitFragment.getUnitViewModel().distanceExpanded;
            // The stored value is unboxed, so a null state throws NullPointerException.
            expandedState.setValue(Boolean.valueOf(!expandedState.getValue().booleanValue()));
        }
    }
}
