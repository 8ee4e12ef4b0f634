/*
 * Lets the user pick distance, fuel tank and tire pressure units from three radio groups, each of
 * which can be collapsed or expanded by tapping its label. A radio change goes to UnitViewModel,
 * and that model's flows then set the checked radio and the label text. The fuel tank and tire
 * pressure units are also passed to the activity-scoped MainViewModel. Each group's expanded
 * height is measured after layout and used as the scroll distance when that group is toggled. The
 * distance and fuel tank heights and all three visibility flags are kept in the saved state
 * bundle, while the tire pressure height is measured again on every view creation.
 */
package com.alrotia.carmanagement.ui.unit

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alrotia.carmanagement.R
import app.unit.flow.BaseUnitFragment
import com.alrotia.carmanagement.databinding.FragmentUnitBinding
import com.alrotia.carmanagement.ui.MainViewModel
import com.alrotia.carmanagement.ext.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.vehicle.DistanceUnit
import app.vehicle.PressureUnit
import app.vehicle.VolumeUnit

class UnitFragment : BaseUnitFragment(R.layout.fragment_unit) {
    /**
     * Scoped to this fragment, while mainViewModel below is shared with the hosting activity.
     */
    val unitViewModel by viewModels<UnitViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    val binding by viewBinding(FragmentUnitBinding::bind)

    /**
     * Laid-out pixel height of the distance group, used to scroll after a toggle; 0 means not yet
     * measured.
     */
    @JvmField var expandHeightDistance = 0
    @JvmField var expandHeightFuelTank = 0
    /**
     * Not written to the bundle, so it comes only from the post in onViewCreated.
     */
    private var expandHeightTirePressure = 0

    /**
     * Stores heights and visibility so a recreated fragment reopens each group in the same
     * collapsed or expanded state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_EXPAND_HEIGHT_DISTANCE, expandHeightDistance)
        outState.putInt(KEY_EXPAND_HEIGHT_FUEL_TANK, expandHeightFuelTank)
        outState.putBoolean(
            KEY_DISTANCE_GROUP_IS_VISIBLE,
            binding.distanceGroup.isVisible
        )
        outState.putBoolean(
            KEY_FUEL_TANK_GROUP_IS_VISIBLE,
            binding.fuelTankGroup.isVisible
        )
        outState.putBoolean(
            KEY_TIRE_PRESSURE_GROUP_IS_VISIBLE,
            binding.tirePressureGroup.isVisible
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val defaultVisible = true
        // getInt gives 0 for a missing key, so a first start and an unmeasured height both lead to
        // measuring.
        expandHeightDistance = savedInstanceState?.getInt(KEY_EXPAND_HEIGHT_DISTANCE) ?: 0
        if (expandHeightDistance == 0) {
            // Measure the expanded height once the group has been laid out
            binding.distanceGroup.post { expandHeightDistance = binding.distanceGroup.height }
        }

        expandHeightFuelTank = savedInstanceState?.getInt(KEY_EXPAND_HEIGHT_FUEL_TANK) ?: 0
        if (expandHeightFuelTank == 0) {
            // Measure the expanded height once the group has been laid out
            binding.fuelTankGroup.post { expandHeightFuelTank = binding.fuelTankGroup.height }
        }
        // The posted block runs after onViewCreated returns, so it reads the height after the
        // visibility below has been applied.
        binding.tirePressureGroup.post { expandHeightTirePressure = binding.tirePressureGroup.height }

        // With no saved state all three groups start expanded.
        binding.distanceGroup.isVisible =
            savedInstanceState?.getBoolean(KEY_DISTANCE_GROUP_IS_VISIBLE, defaultVisible)
                ?: defaultVisible

        binding.fuelTankGroup.isVisible =
            savedInstanceState?.getBoolean(KEY_FUEL_TANK_GROUP_IS_VISIBLE, defaultVisible)
                ?: defaultVisible

        binding.tirePressureGroup.isVisible =
            savedInstanceState?.getBoolean(KEY_TIRE_PRESSURE_GROUP_IS_VISIBLE, defaultVisible)
                ?: defaultVisible

        binding.imgBack.setOnClickListener { requireActivity().onBackPressed() }
        // The isGone value is read before the toggle, so a hidden group that is about to appear
        // gets ic_expand.
        binding.txtDistance.setOnClickListener { clickLabel ->
            updateExpandIcon(
                clickLabel as AppCompatTextView,
                binding.distanceGroup.isGone
            )
            // The transition must begin before the visibility change so that the change animates
            // with bounds and fade over 300 ms.
            TransitionManager.beginDelayedTransition(
                binding.root, TransitionSet()
                    .addTransition(ChangeBounds())
                    .addTransition(Fade())
                    .setDuration(300)
            )
            binding.distanceGroup.isVisible = binding.distanceGroup.isGone
            // Posted so the scroll runs after the new layout; it scrolls down by the stored
            // height, for example 400 px, whether the group opened or closed.
            clickLabel.post { binding.scrollView.smoothScrollBy(0, expandHeightDistance) }
        }

        // Same toggle, animation and scroll sequence as the distance label, using the fuel tank
        // group's height.
        binding.txtFuelTank.setOnClickListener { clickLabel ->
            updateExpandIcon(
                clickLabel as AppCompatTextView,
                binding.fuelTankGroup.isGone
            )
            TransitionManager.beginDelayedTransition(
                binding.root, TransitionSet().addTransition(ChangeBounds()).addTransition(Fade())
                    .setDuration(300)
            )
            binding.fuelTankGroup.isVisible = binding.fuelTankGroup.isGone
            clickLabel.post { binding.scrollView.smoothScrollBy(0, expandHeightFuelTank) }
        }
        // Same sequence again, but it scrolls by the tire pressure height measured in this view's
        // lifetime.
        binding.txtTirePressure.setOnClickListener { clickLabel ->
            updateExpandIcon(
                clickLabel as AppCompatTextView,
                binding.tirePressureGroup.isGone
            )
            TransitionManager.beginDelayedTransition(
                binding.root, TransitionSet().addTransition(ChangeBounds()).addTransition(Fade())
                    .setDuration(300)
            )
            binding.tirePressureGroup.isVisible = binding.tirePressureGroup.isGone
            clickLabel.post { binding.scrollView.smoothScrollBy(0, expandHeightTirePressure) }
        }
        // Any id other than radioMiles, including -1 for a cleared group, maps to Km.
        binding.distanceGroup.setOnCheckedChangeListener { _, checkId ->
            unitViewModel.setDistanceUnit(
                if (checkId == R.id.radioMiles) DistanceUnit.m else DistanceUnit.Km
            )
        }
        // Any id other than radioGallon, including -1, maps to litres.
        binding.fuelTankGroup.setOnCheckedChangeListener { _, checkId ->
            unitViewModel.setFuelTankUnit(
                if (checkId == R.id.radioGallon) VolumeUnit.gal else VolumeUnit.l
            )
        }
        // Any id other than radioPSI maps to kPa.
        binding.tirePressureGroup.setOnCheckedChangeListener { _, checkId ->
            unitViewModel.setTirePressureUnit(
                if (checkId == R.id.radioPSI) PressureUnit.PSI else PressureUnit.kPa
            )
        }
        // Collectors run in the view lifecycle scope, so they stop when the view is destroyed.
        // Checking a radio fires the group listener above, which hands the same unit back to the
        // view model.
        viewLifecycleOwner.lifecycleScope.launch {
            unitViewModel.distanceInMiles.collectLatest { inMiles ->
                if (inMiles) binding.radioMiles.isChecked = true else binding.radioKm.isChecked = true
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            unitViewModel.fuelTankInGallons.collectLatest { inGallons ->
                if (inGallons) binding.radioGallon.isChecked = true else binding.radioLiter.isChecked = true
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            unitViewModel.tirePressureInPsi.collectLatest { inPsi ->
                if (inPsi) binding.radioPSI.isChecked = true else binding.radioKilopascal.isChecked = true
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The label shows the chosen radio's own text, so label and option read the same.
            unitViewModel.distanceUnit.collectLatest { unit ->
                when (unit) {
                    DistanceUnit.Km -> binding.txtDistance.text = binding.radioKm.text
                    DistanceUnit.m -> binding.txtDistance.text = binding.radioMiles.text
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            unitViewModel.fuelTankUnit.collectLatest { unit ->
                when (unit) {
                    VolumeUnit.l -> binding.txtFuelTank.text = binding.radioLiter.text
                    VolumeUnit.gal -> binding.txtFuelTank.text = binding.radioGallon.text
                }
                // Only the fuel tank and tire pressure units are forwarded to MainViewModel; the
                // distance unit is not.
                mainViewModel.setVolumeUnit(unit)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            unitViewModel.tirePressureUnit.collectLatest { unit ->
                when (unit) {
                    PressureUnit.PSI -> binding.txtTirePressure.text = binding.radioPSI.text
                    PressureUnit.kPa -> binding.txtTirePressure.text = binding.radioKilopascal.text
                }
                // Forwarded on every emission, after the label text is set.
                mainViewModel.setPressureUnit(unit)
            }
        }
    }

    // Shows the expand arrow while the group is collapsed and the collapse arrow otherwise
    fun updateExpandIcon(label: AppCompatTextView, isExpand: Boolean) {
        // isExpand true selects ic_expand and false selects ic_collapse, shown at the label's end
        // edge.
        val newIcon = if (isExpand) R.drawable.ic_expand else R.drawable.ic_collapse
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, newIcon, 0)
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onViewCreated; a renamed key drops the
     * restored value back to its default.
     */
    companion object {
        private const val KEY_EXPAND_HEIGHT_DISTANCE = "KEY_EXPAND_HEIGHT_DISTANCE"
        private const val KEY_EXPAND_HEIGHT_FUEL_TANK = "KEY_EXPAND_HEIGHT_FUEL_TANK"
        private const val KEY_DISTANCE_GROUP_IS_VISIBLE = "KEY_DISTANCE_GROUP_IS_VISIBLE"
        private const val KEY_FUEL_TANK_GROUP_IS_VISIBLE = "KEY_FUEL_TANK_GROUP_IS_VISIBLE"
        private const val KEY_TIRE_PRESSURE_GROUP_IS_VISIBLE = "KEY_TIRE_PRESSURE_GROUP_IS_VISIBLE"
    }
}
