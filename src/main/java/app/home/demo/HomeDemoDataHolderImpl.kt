/*
 * Holds fixed sample vehicle data for the home screen and converts it into the units the caller
 * asks for. Each sample state is built once, on first access, from literal numbers or string
 * resources. Each convert method reads its sample and returns that same instance when the units
 * already match; otherwise it returns a copy converted through UnitConverter. The only changing
 * value is carImageUrl, which reloadDemoCarImage overwrites with the logo path from the
 * repository.
 */
package app.home.demo

import android.app.Application
import repository.CarRepository
import repository.RepositoryResult
import app.repository.UnitConverter
import app.ui.main.CarInfo
import app.vehicle.ChargingState
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.FuelCapacity
import app.vehicle.PressureUnit
import app.vehicle.TirePressure
import app.vehicle.VolumeUnit
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.BatteryState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.BatteryState.BatteryStateLoaded
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.ChargeState.ChargeStateActive
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.FuelState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.FuelState.FuelStateLoaded
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.LoadingState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.OdometerState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.PercentageState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.TirePressureState
import com.alrotia.carmanagement.ui.tabs.home.HomeViewModel.TirePressureState.TirePressureSuccess
import kotlinx.coroutines.flow.MutableStateFlow

class HomeDemoDataHolderImpl(
    private val app: Application,
    private val carRepository: CarRepository,
) : HomeDataSource {

    /**
     * imageUrl starts empty here; DemoVehicleFlow copies this value with each url it receives, so
     * the name and model strings are looked up from resources once and then reused.
     */
    override val demoCarInfo: CarInfo by lazy {
        CarInfo(name = app.getString(R.string.demo_car_name), model = app.getString(R.string.demo_car_model), imageUrl = "")
    }

    val demoRangeState: BatteryStateLoaded by lazy {
        // The figures agree with each other: 33.2 kWh capacity × 0.48 gives the 15.936 kWh
        // remaining.
        BatteryStateLoaded(
            capacityKwh = 33.2f,
            remaining = 15.936f,
            percent = 0.48f,
            distanceRemaining = Distance(185f, DistanceUnit.Km),
        )
    }

    override val demoChargeState: ChargeStateActive by lazy {
        ChargeStateActive(chargingState = ChargingState.FullyCharged)
    }

    val demoTirePressureState: TirePressureSuccess by lazy {
        TirePressureSuccess(
            tirePressure = TirePressure(
                frontLeft = 36f,
                frontRight = 36f,
                backLeft = 36f,
                backRight = 36f,
                unit = PressureUnit.PSI,
            )
        )
    }

    val demoFuelTankState: FuelStateLoaded by lazy {
        // Likewise, 28 l left in a 100 l tank gives the 0.28 percent value, which is stored as a
        // fraction like the battery's 0.48.
        FuelStateLoaded(
            tankCapacity = FuelCapacity(100f, VolumeUnit.l),
            amountRemaining = FuelCapacity(28f, VolumeUnit.l),
            percent = 0.28f,
            distanceRemaining = Distance(100f, DistanceUnit.Km),
        )
    }

    val demoOdometerState: OdometerState.OdometerSuccess by lazy {
        OdometerState.OdometerSuccess(Distance(1227f, DistanceUnit.Km))
    }

    override val demoEngineOilState: PercentageState by lazy {
        PercentageState.PercentageSuccess(app.getString(R.string.demo_engine_oil_life))
    }

    override val demoLoadingState: LoadingState by lazy { LoadingState(false) }

    /**
     * Starts as an empty string and is overwritten by reloadDemoCarImage.
     */
    override val carImageUrl = MutableStateFlow("")

    /**
     * Only distanceRemaining carries a unit, so asking for Km returns the cached instance itself.
     * Any other unit returns a copy whose capacity, remaining energy and percent are unchanged.
     */
    override fun convertRangeUnit(distanceUnit: DistanceUnit): BatteryState {
        val demoRange = demoRangeState
        return if (distanceUnit == demoRange.distanceRemaining.unit) {
            demoRange
        } else {
            demoRange.copy(
                distanceRemaining = UnitConverter.convertDistance(demoRange.distanceRemaining, distanceUnit)
            )
        }
    }

    override fun convertFuelTankUnit(
        fuelTankUnit: VolumeUnit,
        distanceUnit: DistanceUnit,
    ): FuelState {
        val demoFuelTank = demoFuelTankState
        // The cached state is returned only when capacity, fuel left and distance all already
        // match. Otherwise capacity, fuel left and distance are converted and the percentage is
        // copied unchanged.
        return if (fuelTankUnit == demoFuelTank.tankCapacity.unit && fuelTankUnit == demoFuelTank.amountRemaining.unit && distanceUnit == demoFuelTank.distanceRemaining.unit) {
            demoFuelTank
        } else {
            demoFuelTank.copy(
                tankCapacity = UnitConverter.convertFuelCapacity(
                    demoFuelTank.tankCapacity, fuelTankUnit
                ),
                amountRemaining = UnitConverter.convertFuelCapacity(demoFuelTank.amountRemaining, fuelTankUnit),
                distanceRemaining = UnitConverter.convertDistance(demoFuelTank.distanceRemaining, distanceUnit),
            )
        }
    }

    /**
     * Unlike the other converters, this builds a fresh OdometerSuccess instead of copying, because
     * the state holds just the one distance.
     */
    override fun convertOdometerUnit(distanceUnit: DistanceUnit): OdometerState {
        val demoOdometer = demoOdometerState

        return if (distanceUnit == demoOdometer.odometer.unit) {
            demoOdometer
        } else {
            OdometerState.OdometerSuccess(
                UnitConverter.convertDistance(demoOdometer.odometer, distanceUnit)
            )
        }
    }

    /**
     * All four tires share one unit field, so a single check decides the outcome. For example, PSI
     * returns the cached state, while any other unit passes the whole TirePressure to
     * UnitConverter.
     */
    override fun convertTirePressureUnit(pressureUnit: PressureUnit): TirePressureState {
        val demoTire = demoTirePressureState

        return if (pressureUnit == demoTire.tirePressure.unit) {
            demoTire
        } else {
            TirePressureSuccess(
                UnitConverter.convertTirePressure(demoTire.tirePressure, pressureUnit)
            )
        }
    }

    /**
     * Any result other than CarRepositoryResultSuccess, or a success with null data, sets
     * carImageUrl to empty and replaces the previous url; no error is reported.
     */
    override suspend fun reloadDemoCarImage() {
        val result = carRepository.getCarLogoPath("")
        val imageUrl = (result as? RepositoryResult.CarRepositoryResultSuccess)?.data
        carImageUrl.value = imageUrl ?: ""
    }
}
