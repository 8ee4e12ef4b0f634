/*
 * Keeps the selected vehicle in a StateFlow exposed read-only. setCar replaces it and records an
 * analytics event. reloadCarImage fetches a logo path for the current make and writes it back only
 * if the selection is unchanged when the repository call returns.
 */
package vehicle

import analytics.EventTracker
import app.vehicle.Vehicle
import events.CarSelectedEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.CarRepository
import repository.RepositoryResult

class DefaultVehicleManager(
    private val carRepository: CarRepository
) : VehicleManager {

    private val carState = MutableStateFlow<Vehicle?>(null)

    override fun getState(): StateFlow<Vehicle?> {
        return carState.asStateFlow()
    }

    override fun setCar(car: Vehicle?) {
        // MutableStateFlow does not emit when the new value equals the old, but the event below is
        // still tracked. A null selection clears the state and tracks nothing.
        carState.value = car
        car?.let {
            EventTracker.track(CarSelectedEvent(it.make, it.model, it.supportBattery, it.year))
        }
    }

    override suspend fun reloadCarImage() {
        val currentCar = carState.value ?: return
        when (val imageResult = carRepository.getCarLogoPath(currentCar.make)) {
            is RepositoryResult.CarRepositoryResultSuccess -> {
                val urlImage = imageResult.data
                // Only logoPath changes, and only while the same car is selected. Any other result
                // leaves the state as it was.
                carState.compareAndSet(currentCar, currentCar.copy(logoPath = urlImage))
            }
            else -> {}
        }
    }
}
