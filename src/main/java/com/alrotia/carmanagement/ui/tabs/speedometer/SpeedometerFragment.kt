package com.alrotia.carmanagement.ui.tabs.speedometer

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.alrotia.carmanagement.R
import ui.binding.FragmentSpeedometerBinding
import com.alrotia.carmanagement.ext.viewBinding
import com.alrotia.carmanagement.ui.MainViewModel
import kotlinx.coroutines.launch
import speedometer.BaseFragment

class SpeedometerFragment : BaseFragment(R.layout.fragment_speedometer) {

    private val binding by viewBinding(FragmentSpeedometerBinding::bind)
    private val speedometerViewModel: SpeedometerViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Registered as a property initializer because AndroidX requires registration before the
     * fragment is started. An empty result also counts as all granted.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (it.all { item -> item.value }) {
                speedometerViewModel.ensureStarted()
            }
        }

    private var selectedIndex: Int = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arrow can only be positioned once it has been laid out
        binding.imgArrow.post {
            // Pivot at bottom-centre, so setting rotation swings the arrow around its base.
            binding.imgArrow.pivotX = binding.imgArrow.width / 2f
            binding.imgArrow.pivotY = binding.imgArrow.height.toFloat()
        }
        // Runs in the ViewModel's scope, so it is not cancelled when only the view is destroyed.
        // It is launched again each time the view is recreated.
        speedometerViewModel.viewModelScope.launch { speedometerViewModel.start() }

        // Underlined so the text reads as a link.
        binding.txtConnectCar.paint.isUnderlineText = true
        binding.txtConnectCar.setOnClickListener { mainViewModel.openConnectCar() }
        binding.txtRequestPermission.paint.isUnderlineText = true
        binding.txtRequestPermission.setOnClickListener { speedometerViewModel.requestPermissions() }
        binding.imgCrown.setOnClickListener { mainViewModel.onCrownClicked() }

        // Collectors use the view lifecycle, so they stop when the view is destroyed and never
        // touch a released binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission is a list of permissions to request in one system dialog.
            speedometerViewModel.pages.collect { permissionLauncher.launch(it.toTypedArray()) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            speedometerViewModel.uiState.collect {
                binding.txtDemonstration.isVisible = it.isDemonstration
                // The connect link is shown only while no car is connected.
                binding.txtConnectCar.isVisible = it.isDemonstration
                binding.txtRequirePermission.isVisible = it.isPermissionRequired
                binding.txtRequestPermission.isVisible = it.isPermissionRequired
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            speedometerViewModel.speedState.collect {
                binding.txtSpeedValue.text = it.speedText
                binding.progressBarSpeed.progress = it.progress
                binding.imgArrow.rotation = it.arrowRotation
                // The dial is reloaded only when the unit changes.
                if (selectedIndex != it.dial) {
                    selectedIndex = it.dial
                    binding.imgGauge.setImageResource(it.dial)
                }
            }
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
            speedometerViewModel.fuelConsumptionState.collect {
                binding.txtFuelOnDistance.text = it.onDistanceText
                binding.txtFuelOnHour.text = it.onHourText
                binding.progressBarFuelConsumption.progress = it.progress
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            speedometerViewModel.batteryConsumptionState.collect {
                binding.txtBatteryOnDistance.text = it.onDistanceText
                binding.txtBatteryOnHour.text = it.onHourText
                binding.progressBarBatteryConsumption.progress = it.progress
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // One short toast per emitted message. The collector only runs while the view exists,
            // so the fragment has a context here.
            speedometerViewModel.statusMessage.collect {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // isConnected is the premium flag: a premium user has no crown to buy it.
            mainViewModel.isConnected.collect { binding.imgCrown.isInvisible = it }
        }
    }
}
