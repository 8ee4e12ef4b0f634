package app.speedometer.observers

import com.alrotia.carmanagement.ui.tabs.speedometer.SpeedometerViewModel

class ViewCreatedLoader(
    private val viewModel: SpeedometerViewModel
) {
    suspend fun load() {
        // Units and region are stored before any refresh starts.
        viewModel.unitsState.value = viewModel.settingRepository.loadUnits()
        viewModel.regionState.value = viewModel.settingRepository.loadRegion()
        // Without readiness, no refresh is started here.
        if (viewModel.isReady.value) {
            viewModel.refresh()
        }
    }
}
