/*
 * Declares the demo-car data the home tab shows. Fixed states are exposed as properties, readings
 * whose text depends on units are built on demand by functions that take the units to use, and the
 * car image URL is a StateFlow, with a suspending reload for the image.
 */
package app.home.demo

import app.ui.main.CarInfo
import app.vehicle.DistanceUnit
import app.vehicle.PressureUnit
import app.vehicle.VolumeUnit
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.BatteryState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.ChargeState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.FuelState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.LoadingState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.OdometerState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.PercentageState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.TirePressureState
import kotlinx.coroutines.flow.StateFlow

/** The demo car that the home tab shows while no car is connected, in the units asked for. */
interface HomeDataSource {
    val demoCarInfo: CarInfo
    val demoChargeState: ChargeState
    val demoEngineOilState: PercentageState
    val demoLoadingState: LoadingState
    /**
     * A StateFlow, so collectors get the current URL at once and each later change.
     */
    val carImageUrl: StateFlow<String>
    fun convertRangeUnit(distanceUnit: DistanceUnit): BatteryState
    /**
     * Fuel takes two units: the tank amount uses fuelTankUnit and the remaining range uses
     * distanceUnit.
     */
    fun convertFuelTankUnit(fuelTankUnit: VolumeUnit, distanceUnit: DistanceUnit): FuelState
    fun convertOdometerUnit(distanceUnit: DistanceUnit): OdometerState
    fun convertTirePressureUnit(pressureUnit: PressureUnit): TirePressureState
    suspend fun reloadDemoCarImage()
}
