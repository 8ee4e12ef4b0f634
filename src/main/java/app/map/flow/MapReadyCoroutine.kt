/*
 * Fires a recenter signal without suspending or waiting for a receiver.
 */
package app.map.flow

import com.alrotia.carmanagement.ui.tabs.map.MapViewModel

/** 再中央移動イベントを送る */
suspend fun MapViewModel.onMapReady() {
    recenterEvents.trySend(Unit)
}
