/*
 * Renders the selected place into the map fragment's view binding. A non-null state shows the info
 * container and hides the item scroll view; null does the reverse and leaves the text fields as
 * they were. For a place, its type picks both the label string and the icon, and the distance text
 * is formatted according to its unit.
 */
package app.map.flow

import android.view.View
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.map.MapFragment
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel.SelectedPlaceUiState
import kotlinx.coroutines.flow.FlowCollector
import app.vehicle.DistanceUnit
import app.vehicle.PlaceType

internal class MapFragmentUiStateEmitter(
    private val fragment: MapFragment
) : FlowCollector<SelectedPlaceUiState?> {
    override suspend fun emit(value: SelectedPlaceUiState?) {
        with(fragment.binding) {
            // The two visibilities are always opposite, so exactly one of the two panels is shown.
            placeInfoContainer.visibility = if (value != null) View.VISIBLE else View.GONE
            mapItemScrollView.visibility = if (value == null) View.VISIBLE else View.GONE
            value?.let {
                placeTypeText.text = fragment.getString(
                    when (it.type) {
                        PlaceType.Gas -> R.string.gas
                        PlaceType.Parking -> R.string.parking
                        PlaceType.EVCharging -> R.string.ev_charging
                        PlaceType.Garage -> R.string.car_garage
                    }
                )
                // Only the left drawable is set; the zeros leave top, right and bottom without a
                // drawable.
                placeTypeText.setCompoundDrawablesWithIntrinsicBounds(
                    when (it.type) {
                        PlaceType.Gas -> R.drawable.ic_gas
                        PlaceType.Parking -> R.drawable.ic_parking
                        PlaceType.EVCharging -> R.drawable.ic_ev_charging
                        PlaceType.Garage -> R.drawable.ic_car_garage
                    },
                    0,
                    0,
                    0
                )
                placeNameText.text = it.name
                placeAddressText.text = it.address

                val d = it.distance
                // Any unit other than Km falls through to the meter format, with d.value passed as
                // the format argument.
                placeDistanceText.text = when (d.unit) {
                    DistanceUnit.Km -> fragment.getString(R.string.distance_km_format, d.value)
                    else -> fragment.getString(R.string.distance_m_format, d.value)
                }

                placeOpeningText.text = fragment.getString(if (it.opening) R.string.opening else R.string.closed)
            }
        }
    }
}
