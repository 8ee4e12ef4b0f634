package app.map.flow

import app.repository.UnitConverter
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel.SelectedPlaceUiState

/** 設定の KM/M を都度再評価して表示単位を即時反映する */
suspend fun MapViewModel.checkDistanceUnit() {
    (selectedPlace.value)?.let { p ->
        selectedPlace.value = SelectedPlaceUiState(
            markerId = p.markerId,
            type = p.type,
            name = p.name,
            address = p.address,
            opening = p.opening,
            distance = UnitConverter.convertDistance(p.distance, settingRepository.getDistanceUnit())
        )
    }
}
