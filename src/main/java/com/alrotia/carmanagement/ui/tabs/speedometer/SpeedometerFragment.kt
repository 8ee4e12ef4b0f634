/*
 * Runs a speedometer screen that shows live speed, distance, top and average speed, fuel and
 * battery figures, and status toasts. When the view is created, it sets the needle's pivot, starts
 * the speedometer view model and wires the link and crown clicks. It then starts one coroutine per
 * flow, either writing values into the bound views directly or handing the flow to a collector
 * class that receives this fragment. A permission launcher, set up when the fragment is
 * constructed, calls ensureStarted once the user answers the request.
 */
package com.alrotia.carmanagement.ui.tabs.speedometer

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.alrotia.carmanagement.R
import ui.binding.FragmentSpeedometerBinding
import com.alrotia.carmanagement.ext.viewBinding
import com.alrotia.carmanagement.ui.MainViewModel
import app.speedometer.observers.BatteryConsumptionCollector
import app.speedometer.observers.ConnectionLabelCollector
import app.speedometer.observers.CrownVisibilityCollector
import app.speedometer.observers.FuelConsumptionCollector
import app.speedometer.observers.SpeedGaugeCollector
import app.speedometer.observers.collectPermissionRequests
import kotlinx.coroutines.launch
import speedometer.BaseFragment

class SpeedometerFragment : BaseFragment(R.layout.fragment_speedometer) {

    internal val binding by viewBinding(FragmentSpeedometerBinding::bind)
    internal val speedometerViewModel: SpeedometerViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * registerForActivityResult has to run before the fragment is created, which is why it sits in
     * a property initializer rather than in onViewCreated.
     */
    internal val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // A single denied permission skips ensureStarted. An empty result map also passes,
            // because all returns true on an empty map.
            if (it.all { item -> item.value }) {
                speedometerViewModel.ensureStarted()
            }
        }

    /**
     * Internal and mutable, so code in this module that holds the fragment can read or set it. It
     * starts at -1, and nothing in this file changes it.
     */
    internal var dialDrawableId: Int = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arrow can only be positioned once it has been laid out
        binding.imgArrow.post {
            // The pivot is the horizontal centre of the bottom edge, so rotation swings the arrow
            // around its base. For example, a 40 by 200 view pivots at (20, 200).
            binding.imgArrow.pivotX = binding.imgArrow.width / 2f
            binding.imgArrow.pivotY = binding.imgArrow.height.toFloat()
        }
        // This runs in viewModelScope rather than the view's scope, so start outlives view
        // recreation. Each new view launches another call to start.
        speedometerViewModel.viewModelScope.launch { speedometerViewModel.start() }

        binding.txtConnectCar.paint.isUnderlineText = true
        binding.txtConnectCar.setOnClickListener { mainViewModel.openConnectCar() }
        binding.txtRequestPermission.paint.isUnderlineText = true
        binding.txtRequestPermission.setOnClickListener { speedometerViewModel.requestPermissions() }
        binding.imgCrown.setOnClickListener { mainViewModel.onCrownClicked() }

        // collect suspends until the scope is cancelled, so each flow needs its own launch. A
        // second collect in the same block would never run.
        viewLifecycleOwner.lifecycleScope.launch {
            speedometerViewModel.permissionRequests.collectPermissionRequests(viewLifecycleOwner, false, this@SpeedometerFragment)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            ConnectionLabelCollector(speedometerViewModel.uiState, viewLifecycleOwner, true, this@SpeedometerFragment).collect()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            speedometerViewModel.speedState.collect {
                binding.txtSpeedValue.text = it.speedText
                binding.progressBarSpeed.progress = it.progress
                // View.rotation is in degrees, so arrowRotation is applied as degrees around the
                // pivot set above.
                binding.imgArrow.rotation = it.arrowRotation
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The dial of the unit set, the needle (the arrow) animated to the speed.
            SpeedGaugeCollector(speedometerViewModel.speedUiState, viewLifecycleOwner, true, this@SpeedometerFragment).collect()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            speedometerViewModel.distanceState.collect { binding.txtDistanceValue.text = it.distanceText }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            speedometerViewModel.topSpeedState.collect { binding.txtMaxSpeedValue.text = it.text }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            speedometerViewModel.averageSpeedState.collect { binding.txtAvgSpeedValue.text = it.text }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            FuelConsumptionCollector.collect(speedometerViewModel.fuelConsumptionUiState, viewLifecycleOwner, true, this@SpeedometerFragment)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            BatteryConsumptionCollector.collect(speedometerViewModel.batteryConsumptionUiState, viewLifecycleOwner, true, this@SpeedometerFragment)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            speedometerViewModel.statusMessage.collect {
                // Each message becomes a short toast. Collection ends with the view's lifecycle,
                // so requireContext is only reached while the view exists.
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // isConnected is the premium flag: a premium user has no crown to buy it.
            CrownVisibilityCollector(mainViewModel.isConnected, viewLifecycleOwner, true, this@SpeedometerFragment).collect()
        }
    }
}
