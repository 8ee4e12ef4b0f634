/*
 * Shows the connect-car and demonstration hints on the map fragment only while the car state is
 * Unknown. collect() limits the flow to the owner's started lifecycle, optionally drops repeats,
 * and passes each state to an emitter that sets both views' visibility through the fragment's
 * binding.
 */
package app.map.flow

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class ConnectionStateCollector(
    private val flow: Flow<MapViewModel.CarState>,
    private val lifecycleOwner: LifecycleOwner,
    private val distinct: Boolean,
    private val fragment: MapFragment
) {

    suspend fun collect() =
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .let { if (distinct) it.distinctUntilChanged() else it }
            .collect(newTaskEmitter())

    private fun newTaskEmitter() = ConnectionStateEmitter(fragment)

    class ConnectionStateEmitter(private val fragment: MapFragment) :
        FlowCollector<MapViewModel.CarState> {
        override suspend fun emit(value: MapViewModel.CarState) {

            // Unknown is the state with no car; any other state hides both hints.
            val isConnected = value !is MapViewModel.CarState.Unknown

            with(fragment.binding) {
                txtConnectCar.visibility = (if (isConnected) View.GONE else View.VISIBLE)
                txtDemonstration.visibility = (if (isConnected) View.GONE else View.VISIBLE)
            }
        }
    }

}
