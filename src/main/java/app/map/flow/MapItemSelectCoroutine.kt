/*
 * Loads places of one category around the device position and stores them in that category's state
 * slot. It needs a Success map state and a known index; otherwise it returns before any loading is
 * shown. On failure it logs, sends a message event, empties the slot and deselects the category.
 */
package app.map.flow

import android.util.Log
import repository.RepositoryResult
import errors.toMessage
import app.vehicle.PlaceType
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel.MapState
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel.PlacesUiState

/** カテゴリ（Gas/Parking/EV/Garage）選択時、現在座標から該当種別の Places をロードし、結果を該当カテゴリの状態に格納する */
suspend fun MapViewModel.onMapItemSelected(itemIndex: Int) {
    // The slot is fetched before the guards but written only after the repository call returns.
    val targetList = placesStates[itemIndex]
    // 現在の地図状態から座標を決定（成功時のみ進む）
    val center =
        (mapUiState.value as? MapState.Success)?.devicePosition ?: return
    // インデックス→PlaceType の対応付け
    val type = when (itemIndex) {
        // For example, index 1 loads EVCharging, while index 4 returns without showing loading.
        0 -> PlaceType.Gas
        1 -> PlaceType.EVCharging
        2 -> PlaceType.Parking
        3 -> PlaceType.Garage
        else -> null
    } ?: return
    // ローディング開始
    setMainLoading(true)
    val result = mapRepository.getPlaces(center.latitude, center.longitude, type)
    // ローディング終了
    setMainLoading(false)
    // Loading is already off here, so both branches run with it cleared.
    when (result) {
        is RepositoryResult.CarRepositoryResultSuccess -> {
            // Success replaces the whole state of this category; the other categories' slots stay
            // as they are.
            targetList.value = PlacesUiState(result.data)
        }

        is RepositoryResult.Failure -> {
            Log.w("MapViewModel", result.exception)
            // trySend does not suspend; if the channel cannot take the message, it is not
            // delivered and the result is ignored.
            carIdEvents.trySend(
                result.exception.toMessage(application)
            )
            // 失敗時は当該カテゴリの一覧を空に
            targetList.value = PlacesUiState(emptyList())
            // 同じインデックスを未選択にする
            selectMapItem(itemIndex, false)
        }
    }
}
