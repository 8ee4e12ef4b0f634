/*
 * Handles a marker tap: looks up the marker, computes its distance from the device position,
 * publishes it as the selected place and asks the camera to move to it. An unknown id clears the
 * selection. Tapping the marker that is already selected returns early, so neither the state nor
 * the camera changes.
 */
package app.map.flow

import android.location.Location
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.repository.UnitConverter
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel.MapState
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel.MoveCameraData
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel.SelectedPlaceUiState
import com.google.android.gms.maps.model.LatLng

suspend fun MapViewModel.selectPlace(markerId: String) {
    val marker = placeMarkers[markerId]
    val userLocation =
        (mapUiState.value as? MapState.Success)?.devicePosition
    // The null check runs before the same-marker check, so a missing id clears even an existing
    // selection.
    if (marker == null) {
        selectedPlace.value = null
        return
    }

    // 同じ場所を再クリック → とくに処理なし
    if (selectedPlace.value?.markerId == markerId) return

    // 計算上の単位は km
    val nativeUnit = DistanceUnit.Km

    // The setting is read on each tap, so a changed unit applies from the next selection on.
    val targetUnit = settingRepository.getDistanceUnit()

    // 1. 現在地からの距離（km / m）
    val distanceInfo = run {
        // Without a device position the distance is 0 km and skips the converter, so it keeps the
        // km unit whatever the setting says.
        if (userLocation == null) return@run Distance(0f, nativeUnit)

        // Location.distanceBetween writes meters into element 0 and the initial and final bearings
        // into elements 1 and 2.
        val distanceMeters = FloatArray(3)

        // Example: 2350 m becomes 2.35 km, which is then converted to the unit from the setting.
        Location.distanceBetween(
            userLocation.latitude,
            userLocation.longitude,
            marker.lat,
            marker.lng,
            distanceMeters
        )

        // float距離 m→km
        val distanceKm = distanceMeters[0] / 1000

        // 設定値に応じて再変換
        UnitConverter.convertDistance(Distance(distanceKm, nativeUnit), targetUnit)
    }

    // 2. UI更新
    selectedPlace.value = SelectedPlaceUiState(
        markerId = markerId,
        type = marker.type,
        name = marker.name,
        address = marker.address,
        opening = marker.isOpenNow,
        distance = distanceInfo
    )

    // 3. カメラ移動
    moveCameraEvents.trySend(
        MoveCameraData(
            LatLng(marker.lat, marker.lng),
            useCurrentZoomValue = true
        )
    )
}
