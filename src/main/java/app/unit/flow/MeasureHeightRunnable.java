package app.unit.flow;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

/**
 * kind 0 stores the distance group's height. Any other kind stores the fuel-tank group's height.
 */
public final class MeasureHeightRunnable implements Runnable {

    public final UnitFragment fragment;
    public final int kind;

    public MeasureHeightRunnable(UnitFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                UnitFragment unitFragment = this.fragment;
                KProperty<?>[] propertyArr = UnitFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(unitFragment, "this$0");
                // getMeasuredHeight is 0 until the group has been measured, so this must run after
                // layout.
                unitFragment.expandHeightDistance = unitFragment.getBinding().distanceGroup.getMeasuredHeight();
                return;
            default:
                UnitFragment unitFragment2 = this.fragment;
                KProperty<?>[] propertyArr2 = UnitFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(unitFragment2, "this$0");
                unitFragment2.expandHeightFuelTank = unitFragment2.getBinding().fuelTankGroup.getMeasuredHeight();
        }
    }
}
