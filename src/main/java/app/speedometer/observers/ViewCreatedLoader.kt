package app.speedometer.observers

import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel

class ViewCreatedLoader(
    private val viewModel: SpeedometerViewModel
) {
    suspend fun load() {
        // Units are stored before any refresh starts.
        viewModel.distanceUnit.value = viewModel.settingRepository.getDistanceUnit()
        viewModel.fuelUnit.value = viewModel.settingRepository.getFuelTankUnit()
        // Without a car, no refresh is started here.
        if (viewModel.vehicleConnected.value) {
            viewModel.ensureStarted()
        }
    }
}
