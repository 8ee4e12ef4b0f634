/*
 * Copies a unit group's measured height into the fragment. Kind 0 stores the distance group's
 * height in expandHeightDistance, and any other kind stores the fuel-tank group's height in
 * expandHeightFuelTank. A group that has not been measured yet yields 0.
 */
package app.unit.flow;

import com.alrotia.carmanagement.ui.unit.UnitFragment;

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
                fragment.expandHeightDistance = fragment.getBinding().distanceGroup.getMeasuredHeight();
                return;
            default:
                fragment.expandHeightFuelTank = fragment.getBinding().fuelTankGroup.getMeasuredHeight();
        }
    }
}
