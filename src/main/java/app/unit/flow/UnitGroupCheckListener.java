/*
 * Turns a radio selection in one of the unit groups into a view-model update, with kind choosing
 * the group. Kind 0 maps distance buttons to a DistanceUnit, and kind 1 maps volume buttons to a
 * VolumeUnit. Any other kind maps pressure buttons to a PressureUnit. One class serves all three
 * groups, so kind must match the group the listener is attached to.
 */
package app.unit.flow;

import android.widget.RadioGroup;

import com.alrotia.carmanagement.R;
import com.alrotia.carmanagement.ui.unit.UnitFragment;

import app.vehicle.DistanceUnit;
import app.vehicle.PressureUnit;
import app.vehicle.VolumeUnit;

public final class UnitGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final UnitFragment fragment;
    public final int kind;

    public UnitGroupCheckListener(UnitFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (kind) {
            case 0:
                // An id outside the group's pair, such as the -1 that a RadioGroup reports after
                // clearCheck, changes nothing.
                if (checkedId == R.id.radioKm) {
                    fragment.getUnitViewModel().setDistanceUnit(DistanceUnit.Km);
                    return;
                } else if (checkedId == R.id.radioMiles) {
                    fragment.getUnitViewModel().setDistanceUnit(DistanceUnit.m);
                    return;
                } else {
                    return;
                }
            case 1:
                if (checkedId == R.id.radioGallon) {
                    fragment.getUnitViewModel().setVolumeUnit(VolumeUnit.gal);
                    return;
                } else if (checkedId == R.id.radioLiter) {
                    fragment.getUnitViewModel().setVolumeUnit(VolumeUnit.l);
                    return;
                } else {
                    return;
                }
            default:
                // Kind 2 and any other value besides 0 or 1 land here. For example, kind 5 with
                // radioPSI still sets PSI.
                if (checkedId == R.id.radioKilopascal) {
                    fragment.getUnitViewModel().setPressureUnit(PressureUnit.kPa);
                    return;
                } else if (checkedId == R.id.radioPSI) {
                    fragment.getUnitViewModel().setPressureUnit(PressureUnit.PSI);
                    return;
                } else {
                    return;
                }
        }
    }

}
