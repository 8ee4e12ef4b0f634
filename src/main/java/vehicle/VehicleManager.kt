/*
 * Contract for holding the selected vehicle and refreshing its logo.
 */
package vehicle

import app.vehicle.Vehicle
import kotlinx.coroutines.flow.StateFlow

interface VehicleManager {
    fun getState(): StateFlow<Vehicle?>
    fun setCar(car: Vehicle?)
    suspend fun reloadCarImage()
}
