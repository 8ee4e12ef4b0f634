package app.unit.flow;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import android.widget.RadioGroup;

import com.alrotia.carmanagement.R;
import com.alrotia.carmanagement.ui.unit.UnitFragment;

import app.vehicle.DistanceUnit;
import app.vehicle.PressureUnit;
import app.vehicle.VolumeUnit;

/**
 * kind picks the group: 0 is distance, 1 is volume, and any other value is pressure. One instance
 * serves exactly one group.
 */
public final class UnitGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final UnitFragment fragment;
    public final int kind;

    public UnitGroupCheckListener(UnitFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (kind) {
            case 0:
                UnitFragment unitFragment = this.fragment;
                KProperty<?>[] propertyArr = UnitFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(unitFragment, "this$0");
                // Ids other than the two handled ones, including -1 after clearCheck, leave the
                // distance unit unchanged.
                if (i == R.id.radioKm) {
                    unitFragment.getUnitViewModel().setDistanceUnit(DistanceUnit.Km);
                    return;
                } else if (i == R.id.radioMiles) {
                    unitFragment.getUnitViewModel().setDistanceUnit(DistanceUnit.m);
                    return;
                } else {
                    return;
                }
            case 1:
                UnitFragment unitFragment2 = this.fragment;
                KProperty<?>[] propertyArr2 = UnitFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(unitFragment2, "this$0");
                // Unknown ids leave the volume unit unchanged.
                if (i == R.id.radioGallon) {
                    unitFragment2.getUnitViewModel().setVolumeUnit(VolumeUnit.gal);
                    return;
                } else if (i == R.id.radioLiter) {
                    unitFragment2.getUnitViewModel().setVolumeUnit(VolumeUnit.l);
                    return;
                } else {
                    return;
                }
            default:
                UnitFragment unitFragment3 = this.fragment;
                KProperty<?>[] propertyArr3 = UnitFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(unitFragment3, "this$0");
                // Unknown ids leave the pressure unit unchanged.
                if (i == R.id.radioKilopascal) {
                    unitFragment3.getUnitViewModel().setPressureUnit(PressureUnit.kPa);
                    return;
                } else if (i == R.id.radioPSI) {
                    unitFragment3.getUnitViewModel().setPressureUnit(PressureUnit.PSI);
                    return;
                } else {
                    return;
                }
        }
    }

}
