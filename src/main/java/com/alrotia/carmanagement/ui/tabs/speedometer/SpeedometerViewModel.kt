/*
 * Turns a connected vehicle and the phone's GPS into speedometer readings: current speed, trip
 * distance, top and average speed, and fuel and battery use per distance and per hour. Everything
 * is gated by initialCheckUiState, which is built from whether the vehicle manager holds a car and
 * whether location permission is granted. Only in its Ready state do location fixes flow and
 * repository reads run. Every other state shows values from the SpeedometerStateProvider instead.
 * Fixes become a LocationInfo that feeds the speed and distance states, and speed feeds the top
 * speed, the running average and, through the average, both consumption states. Running totals
 * live in the SavedStateHandle and are read back through getters.
 */
package com.alrotia.carmanagement.ui.tabs.speedometer

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.location.Location
import android.os.Looper
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrotia.carmanagement.domain.DomainException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlin.math.max
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import app.ui.main.LockController
import app.ui.main.LockControllerImpl
import app.vehicle.BatteryLevel
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.Fuel
import app.vehicle.Speed
import app.vehicle.SpeedUnit
import app.vehicle.VolumeUnit
import app.util.AppUtils
import preferences.AppPreferences
import repository.CarRepository
import repository.RepositoryResult
import repository.SettingRepository
import app.repository.UnitConverter.MILES_PER_KM
import app.repository.UnitConverter.convertDistance
import app.repository.UnitConverter.convertFuelCapacity
import app.repository.UnitConverter.convertSpeed
import app.repository.UnitConverter.toSpeedUnit
import app.speedometer.observers.SpeedometerStateProvider
import app.speedometer.observers.ViewCreatedLoader
import com.alrotia.carmanagement.R
import kotlin.math.roundToInt
import vehicle.VehicleManager

/**
 * LockController calls such as checkLock are delegated to a LockControllerImpl made from the same
 * carRepository and vehicleManager.
 */
@HiltViewModel
class SpeedometerViewModel @Inject constructor(
    val application: Application,
    private val savedStateHandle: SavedStateHandle,
    vehicleManager: VehicleManager,
    private val sharedPref: AppPreferences,
    val settingRepository: SettingRepository,
    private val carRepository: CarRepository,
    private val speedometerStateProvider: SpeedometerStateProvider
) : ViewModel(), LockController by LockControllerImpl(carRepository, vehicleManager) {

    /**
     * Conflated: while nothing collects, only the newest unread message is kept, and receiveAsFlow
     * hands each message to a single collector once.
     */
    private val messageEvents = Channel<String>(Channel.CONFLATED)
    val messageFlow: Flow<String> = messageEvents.receiveAsFlow()

    /**
     * Both location permissions are checked and requested together as one list.
     */
    private val locationPermissions = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Written by checkPermissions and ensureStarted. Because it starts false, the gate stays at
     * Idle until a check finds the permissions granted.
     */
    private val hasPermissionFlow = MutableStateFlow(false)

    /**
     * Conflated like messageEvents, so a second request sent before the first is collected
     * replaces it.
     */
    private val permissionRequestEvents = Channel<List<String>>(Channel.CONFLATED)
    val permissionRequestFlow: Flow<List<String>> = permissionRequestEvents.receiveAsFlow()

    val vehicleConnected: StateFlow<Boolean> =
        vehicleManager.getState()
            .map { vehicle -> vehicle != null }
            .onEach { connected ->
                if (connected) {
                    // Each emission that finds a car rechecks the permission and may send a
                    // request event. This runs from the start because the flow is shared eagerly.
                    checkPermissions()
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )

    /**
     * Default units. Every state that combines one of them re-emits when it changes.
     */
    internal val distanceUnit = MutableStateFlow(DistanceUnit.Km)
    internal val fuelUnit = MutableStateFlow(VolumeUnit.l)

    val initialCheckUiState: StateFlow<CarIdState> =
        combine(vehicleConnected, hasPermissionFlow) { isConnected, hasPermission ->
            when {
                // Order matters: having no car outranks missing permission. A car with no
                // permission gives Idle, and a car with permission gives Ready with the id read
                // from the manager's current state.
                !isConnected -> CarIdState.NoCar
                !hasPermission -> CarIdState.Idle
                else -> CarIdState.Ready(vehicleManager.getState().value?.id!!)
            }
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = CarIdState.NoCar
            )

    /**
     * Updates are requested only under Ready, which is reached only after a check found the
     * permissions granted.
     */
    @SuppressLint("MissingPermission")
    private val locationSensorFlow: Flow<Location?> =
        initialCheckUiState.flatMapLatest { carState ->
            if (carState is CarIdState.Ready) {
                callbackFlow<Location?> {
                    val fusedLocationClient =
                        LocationServices.getFusedLocationProviderClient(application)
                    val locationRequest =
                        LocationRequest.create().apply {
                            // One fix per second with no batching. The whole-second fallback
                            // below relies on fixes about this far apart.
                            interval = 1000L
                            fastestInterval = 1000L
                            maxWaitTime = 1000L
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        }

                    val locationCallback = object : LocationCallback() {
                        override fun onLocationResult(result: LocationResult) {
                            // Runs on the main looper and forwards only the newest fix of each
                            // result.
                            trySend(result.lastLocation)
                        }
                    }
                    fusedLocationClient.requestLocationUpdates(
                        locationRequest,
                        locationCallback,
                        Looper.getMainLooper()
                    )
                    // Suspends until the flow is cancelled. Removing the callback here is what
                    // stops the client from delivering further fixes to it.
                    awaitClose { fusedLocationClient.removeLocationUpdates(locationCallback) }
                }
            } else {
                // Outside Ready a single null is emitted. The map below saves that null as the
                // last location, so the first fix after re-entering Ready has nothing to measure
                // from.
                flowOf(null)
            }
        }

    private val locationInfo: StateFlow<LocationInfo> =
        locationSensorFlow
            .map { location ->
                val lastLocation = savedStateHandle.get<Location>(KEY_LAST_LOCATION)
                // The last location is replaced on every emission, including a null one or a fix
                // under 5 m away. Each distance is therefore measured from the previous fix only,
                // and steps under 5 m between fixes never add up.
                savedStateHandle[KEY_LAST_LOCATION] = location
                // In metres; null for the first fix after a null, since there is no previous fix.
                val distance =
                    if (lastLocation != null && location != null) location.distanceTo(lastLocation) else null
                var speedInKmH = 0f
                // Movements shorter than 5 m are not counted
                if (location != null && distance != null && distance >= 5f) {
                    // The total grows only for moves of 5 m or more. The getter reads saved state,
                    // so the total given to LocationInfo below already includes this step.
                    savedStateHandle[KEY_TOTAL_DISTANCE_IN_METER] = distance + totalDistanceInMeter
                    // A reported speed of 0 falls through to the computed fallback. Example: 10
                    // m/s gives 10 / 1000 * 3600 = 36 km/h.
                    if (location.hasSpeed() && location.speed > 0f) {
                        // m/s to km/h
                        speedInKmH = location.speed / 1000f * 3600
                    } else {
                        // Fall back to distance over elapsed whole seconds
                        val seconds = ((location.time - lastLocation!!.time) / 1000).toFloat()
                        // The !! above holds because distance is non-null only when lastLocation
                        // was. The milliseconds divide as Longs, so 1999 ms counts as 1 s, and a
                        // gap under 1 s gives 0 and leaves the speed at 0. Example: 25 m over 2 s
                        // is 12.5 m/s, which is 45 km/h.
                        if (seconds > 0f) {
                            speedInKmH = distance / seconds / 1000f * 3600
                        }
                    }
                }
                // An emission without a fix gives speed 0 and the saved total unchanged.
                LocationInfo(speedInKmH, totalDistanceInMeter)
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = LocationInfo(0f, 0f)
            )

    val speedUiState: StateFlow<SpeedUiState> =
        combine(initialCheckUiState, locationInfo, distanceUnit) { carState, locationInfo, distanceUnit ->
            val speedUnit = toSpeedUnit(distanceUnit)
            // Outside Ready the provider's value is shown. The speed unit is derived from the
            // distance unit, so there is no separate speed setting.
            if (carState !is CarIdState.Ready) {
                speedometerStateProvider.speedState(speedUnit)
            } else {
                SpeedUiState(
                    convertSpeed(
                        Speed(locationInfo?.speedInKmH ?: 0f, SpeedUnit.KmH),
                        speedUnit
                    )
                )
            }
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = speedometerStateProvider.speedState(toSpeedUnit(distanceUnit.value))
            )

    val totalDistanceUiState: StateFlow<TotalDistanceUiState> =
        combine(initialCheckUiState, locationInfo, distanceUnit) { carState, locationInfo, distanceUnit ->
            if (carState !is CarIdState.Ready) {
                speedometerStateProvider.tripDistanceState(distanceUnit)
            } else {
                // The metre total is turned into km before conversion: 2500 m becomes 2.5 km,
                // which is then converted to the chosen unit.
                TotalDistanceUiState(
                    convertDistance(
                        Distance(locationInfo?.distanceInMeter?.div(1000) ?: 0f, DistanceUnit.Km),
                        distanceUnit
                    )
                )
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = speedometerStateProvider.tripDistanceState(distanceUnit.value)
        )

    val maxSpeedUiState: StateFlow<MaxSpeedUiState> =
        // Each speed is taken with the car state it was worked out for, so that the demo speed
        // still held when the car becomes ready is never counted.
        speedUiState.map { speedUiState ->
            val carState = initialCheckUiState.value
            if (carState !is CarIdState.Ready) {
                speedometerStateProvider.topSpeedState(speedUiState.speed.unit)
            } else {
                // The shown speed is turned back into km/h, so the saved top speed is always kept
                // in km/h whatever unit is chosen.
                val currentSpeedInKmH = when (speedUiState.speed.unit) {
                    SpeedUnit.KmH -> speedUiState.speed.value
                    SpeedUnit.mph -> speedUiState.speed.value / MILES_PER_KM
                }
                // The stored default is Float.MIN_VALUE, the smallest positive Float, so any
                // positive speed replaces it. A repeat of an equal speed is not re-emitted by the
                // StateFlow upstream, but a unit change is.
                val maxSpeedInKmh = max(currentSpeedInKmH, maxSpeedKmh)
                savedStateHandle[KEY_MAX_SPEED_IN_KMH] = maxSpeedInKmh

                val speedUnit = speedUiState.speed.unit
                MaxSpeedUiState(
                    Speed(
                        when (speedUnit) {
                            // The getter rereads saved state, so this is the value just written
                            // above.
                            SpeedUnit.KmH -> maxSpeedKmh
                            // The saved km/h value is converted only for display.
                            SpeedUnit.mph -> maxSpeedKmh * MILES_PER_KM
                        },
                        speedUnit
                    )
                )
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = speedometerStateProvider.topSpeedState(toSpeedUnit(distanceUnit.value))
        )

    /**
     * Under Ready, each value emitted by speedUiState counts as one sample, zeros included.
     * Consecutive equal speeds are merged by the StateFlow and count once. Before the first
     * sample, onStart emits the saved average, so restored state shows at once.
     */
    val averageSpeedUiState: StateFlow<AverageSpeedUiState> =
        speedUiState.map { speedUiState ->
            val carState = initialCheckUiState.value
            if (carState !is CarIdState.Ready) {
                speedometerStateProvider.averageSpeedState(speedUiState.speed.unit)
            } else {
                val currentSpeedInKmH = when (speedUiState.speed.unit) {
                    SpeedUnit.KmH -> speedUiState.speed.value
                    SpeedUnit.mph -> speedUiState.speed.value / MILES_PER_KM
                }

                // Rebuilds the sum from the saved mean and count, then adds the current speed.
                val avgSpeedInKmh =
                    ((averageSpeedKmh * averageCount) + currentSpeedInKmH)

                // The count is written first, and the averageCount getter on the next line rereads
                // it, so the sum is divided by the new count. Example: a mean of 40 over 1 sample
                // plus 60 gives (40 + 60) / 2 = 50. The first sample, 30, gives 30 / 1 = 30.
                savedStateHandle[KEY_AVG_SPEED_COUNTER] = averageCount + 1
                savedStateHandle[KEY_AVG_SPEED_IN_KMH] = avgSpeedInKmh / averageCount

                // Reads back the average just saved and converts it for the unit.
                averageSpeedUiStateOf(speedUiState.speed.unit)
            }
        }
            .onStart { emit(averageSpeedUiStateOf(speedUiState.value.speed.unit)) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = speedometerStateProvider.averageSpeedState(toSpeedUnit(distanceUnit.value))
            )

    private val fuelReading: Flow<RepositoryResult<Fuel>?> =
        initialCheckUiState.transform { carState ->
            emit(null)
            if (carState is CarIdState.Ready) {
                emit(carRepository.getFuel(carState.carId))
            }
        }

    val fuelConsumptionUiState: StateFlow<FuelTankState> =
        combine(initialCheckUiState, averageSpeedUiState, fuelReading, distanceUnit, fuelUnit) { carState, averageSpeedUiState, fuelReading, distanceUnit, fuelUnit ->
            if (carState !is CarIdState.Ready) {
                // Outside Ready the provider's values are used, whatever the reading.
                speedometerStateProvider.fuelTankState(fuelUnit, distanceUnit)
            } else {
                when (fuelReading) {
                    null -> FuelTankState.Loading
                    is RepositoryResult.Failure -> {
                        Log.w(TAG, fuelReading.exception)

                        // When the repository asks for authentication, checkLock is given an
                        // action that hands this ViewModel to resetReauth.
                        if (fuelReading.exception is DomainException.AuthenticationRequiredException) {
                            checkLock(
                                onLocked = {
                                    speedometerStateProvider.resetReauth(this)
                                }
                            )
                        }

                        // Every failure, authentication or not, ends in Failure carrying the
                        // repository's exception.
                        FuelTankState.Failure(fuelReading.exception)
                    }

                    is RepositoryResult.CarRepositoryResultSuccess -> {
                        // Remaining fuel and range are both converted to the chosen units before
                        // dividing. Example: 40 l and 400 km give 0.1 l per km, shown as 10 km per
                        // l. At an average of 60 km/h that is 6 l per hour. The division is in
                        // floating point, so a range of 0 yields Infinity or NaN rather than
                        // throwing.
                        val remainingFuelInLtr =
                            convertFuelCapacity(fuelReading.data.amountRemaining, fuelUnit)
                        val remainingDistance =
                            convertDistance(fuelReading.data.range, distanceUnit)
                        val consumePerDistanceInLtr =
                            remainingFuelInLtr.value / remainingDistance.value
                        val consumePerHourInLtr =
                            consumePerDistanceInLtr * averageSpeedUiState.speed.value

                        FuelTankState.Success(
                            fuelPerDistance = (1 / consumePerDistanceInLtr),
                            fuelPerHour = consumePerHourInLtr,
                            fuelUnit = fuelUnit,
                            distanceUnit = distanceUnit
                        )
                    }
                }
            }
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = speedometerStateProvider.fuelTankState(
                    fuelUnit.value,
                    distanceUnit.value
                )
            )

    private val batteryReading: Flow<RepositoryResult<BatteryLevel>?> =
        initialCheckUiState.transform { carState ->
            emit(null)
            if (carState is CarIdState.Ready) {
                // Mirrors fuelReading: null, then one read per new Ready state.
                emit(carRepository.getBatteryLevel(carState.carId))
            }
        }

    val batteryConsumptionUiState: StateFlow<BatteryConsumptionState> =
        combine(initialCheckUiState, averageSpeedUiState, batteryReading, distanceUnit) { carState, averageSpeedUiState, batteryReading, distanceUnit ->
            if (carState !is CarIdState.Ready) {
                speedometerStateProvider.batteryState(distanceUnit)
            } else {
                when (batteryReading) {
                    null -> BatteryConsumptionState.Loading
                    is RepositoryResult.Failure -> {
                        Log.w(TAG, batteryReading.exception)

                        // Same authentication handling as the fuel state.
                        if (batteryReading.exception is DomainException.AuthenticationRequiredException) {
                            checkLock(
                                onLocked = {
                                    speedometerStateProvider.resetReauth(this)
                                }
                            )
                        }

                        BatteryConsumptionState.Failure(batteryReading.exception)
                    }

                    is RepositoryResult.CarRepositoryResultSuccess -> {
                        // Percent remaining is divided by the converted range and multiplied by
                        // 100. Example: 50 and 200 give 25. The per-distance field is then 1 / 25
                        // = 0.04, and the per-hour field is 25 times the average speed.
                        val remainingDistance =
                            convertDistance(batteryReading.data.range, distanceUnit)
                        val consumePerDistanceInPercent =
                            batteryReading.data.percentRemaining / remainingDistance.value * 100

                        BatteryConsumptionState.Success(
                            batteryPercentPerDistance = (1 / consumePerDistanceInPercent),
                            batteryPercentPerHour = consumePerDistanceInPercent * averageSpeedUiState.speed.value,
                            distanceUnit = distanceUnit
                        )
                    }
                }
            }
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = speedometerStateProvider.batteryState(distanceUnit.value)
            )

    /** The re-authentication message goes in here (ResetReauthAction); [statusMessage] gives it out. */
    val messageSink: Channel<String> get() = messageEvents
    val statusMessage: Flow<String> get() = messageFlow
    /** Each emission is the list of permissions to ask for in one system dialog. */
    val permissionRequests: Flow<List<String>> get() = permissionRequestFlow

    /** Loads the units set, then checks the permission again when there is a car. */
    suspend fun start() = ViewCreatedLoader(this).load()

    /**
     * Once the permission is granted, the readings start. It only checks: asking again here would
     * loop, as Android answers a second request while one is open with an empty result.
     */
    fun ensureStarted() {
        hasPermissionFlow.value = AppUtils.hasPermissions(application, locationPermissions)
    }

    fun requestPermissions() {
        // Sends unconditionally, unlike checkPermissions, which also consults the disclaimer flag.
        permissionRequestEvents.trySend(locationPermissions)
    }

    /** The connect link with no car, the explanation with a car and no permission, the disclaimer over the readings. */
    val uiState: Flow<SpeedometerUiState> = initialCheckUiState.map {
        when (it) {
            CarIdState.NoCar -> SpeedometerUiState.ConnectCarState
            CarIdState.Idle -> SpeedometerUiState.PermissionRequiredState
            is CarIdState.Ready -> SpeedometerUiState.DisclaimerState
        }
    }

    /** The arrow turns 1 degree per km/h, or 2 per mph on the mph dial; the bar follows it. */
    val speedState: Flow<SpeedTextState> = speedUiState.map {
        // Example: 60 mph turns the arrow 120 degrees, and 60 km/h turns it 60. The bar gets the
        // rounded angle, so 59.6 becomes 60.
        val degrees = if (it.speed.unit == SpeedUnit.mph) it.speed.value * 2 else it.speed.value
        SpeedTextState(speedText(it.speed), degrees.roundToInt(), degrees)
    }

    val distanceState: Flow<DistanceTextState> = totalDistanceUiState.map {
        // Metres and kilometres each have their own format string, picked from the converted unit.
        val format = if (it.distance.unit == DistanceUnit.m) R.string.distance_m_format else R.string.distance_km_format
        DistanceTextState(application.getString(format, it.distance.value))
    }

    val topSpeedState: Flow<SpeedText> = maxSpeedUiState.map { SpeedText(speedText(it.speed)) }
    val averageSpeedState: Flow<SpeedText> = averageSpeedUiState.map { SpeedText(speedText(it.speed)) }

    /**
     * Picks the format string by unit and passes the raw value for the format to render.
     */
    private fun speedText(speed: Speed): String =
        application.getString(if (speed.unit == SpeedUnit.mph) R.string.speed_mph_format else R.string.speed_kmh_format, speed.value)

    /**
     * These getters read saved state on each access, so a value written earlier in the same lambda
     * is seen at once. The defaults apply only when a key was never written.
     */
    private val totalDistanceInMeter: Float get() = savedStateHandle[KEY_TOTAL_DISTANCE_IN_METER] ?: 0f

    private val averageSpeedKmh: Float get() = savedStateHandle[KEY_AVG_SPEED_IN_KMH] ?: 0f
    private val maxSpeedKmh: Float get() = savedStateHandle[KEY_MAX_SPEED_IN_KMH] ?: Float.MIN_VALUE
    private val averageCount: Int get() = savedStateHandle[KEY_AVG_SPEED_COUNTER] ?: 0

    /**
     * Shared by the connection hook, so every emission of a connected car refreshes
     * hasPermissionFlow.
     */
    private fun checkPermissions() {
        val granted = AppUtils.hasPermissions(application, locationPermissions)
        hasPermissionFlow.value = granted
        // The permissions are requested only when missing and the location disclaimer was never
        // accepted.
        if (!granted && !sharedPref.isLocationDisclaimerAccepted()) {
            // Requests only when the permissions are missing and the disclaimer flag is unset.
            // Otherwise prompting is left to requestPermissions.
            permissionRequestEvents.trySend(locationPermissions)
        }
    }

    /**
     * Converts the saved km/h average. For example, 50 km/h shown in mph becomes 50 *
     * MILES_PER_KM.
     */
    private fun averageSpeedUiStateOf(speedUnit: SpeedUnit): AverageSpeedUiState {
        val averageSpeed = when (speedUnit) {
            SpeedUnit.KmH -> averageSpeedKmh
            SpeedUnit.mph -> averageSpeedKmh * MILES_PER_KM
        }
        return AverageSpeedUiState(Speed(averageSpeed, speedUnit))
    }

    /**
     * The speed for one fix in km/h, and the saved running total in metres at that moment.
     */
    private data class LocationInfo(
        val speedInKmH: Float,
        val distanceInMeter: Float
    )

    sealed class SpeedometerUiState {
        object ConnectCarState : SpeedometerUiState()
        object PermissionRequiredState : SpeedometerUiState()
        object DisclaimerState : SpeedometerUiState()
    }

    /**
     * progress is the rounded arrowRotation, used by the bar.
     */
    data class SpeedTextState(val speedText: String, val progress: Int, val arrowRotation: Float)
    data class DistanceTextState(val distanceText: String)
    data class SpeedText(val text: String)

    sealed class CarIdState {
        object NoCar : CarIdState()
        object Idle : CarIdState()
        /**
         * carId is passed to every repository read made under this state.
         */
        data class Ready(val carId: String) : CarIdState()
    }

    data class SpeedUiState(
        val speed: Speed
    )

    data class TotalDistanceUiState(
        val distance: Distance
    )

    data class MaxSpeedUiState(
        val speed: Speed
    )

    data class AverageSpeedUiState(
        val speed: Speed
    )

    /**
     * Loading covers the time from a new Ready state until its fuel read returns.
     */
    sealed class FuelTankState {
        object Loading : FuelTankState()
        data class Success(
            val fuelPerDistance: Float,
            val fuelPerHour: Float,
            val fuelUnit: VolumeUnit,
            val distanceUnit: DistanceUnit
        ) : FuelTankState()

        data class Failure(
            val exception: DomainException
        ) : FuelTankState()
    }

    /**
     * Same three cases as FuelTankState, for the battery reading.
     */
    sealed class BatteryConsumptionState {
        object Loading : BatteryConsumptionState()

        data class Success(
            val batteryPercentPerDistance: Float,
            val batteryPercentPerHour: Float,
            val distanceUnit: DistanceUnit
        ) : BatteryConsumptionState()

        data class Failure(
            val exception: DomainException
        ) : BatteryConsumptionState()
    }

    /**
     * Keys into the SavedStateHandle. Renaming one drops any value saved under the old key.
     */
    companion object {
        private const val TAG = "SpeedometerViewModel"
        private const val KEY_AVG_SPEED_IN_KMH = "KEY_AVG_SPEED_IN_KMH"
        private const val KEY_MAX_SPEED_IN_KMH = "KEY_MAX_SPEED_IN_KMH"
        private const val KEY_TOTAL_DISTANCE_IN_METER = "KEY_TOTAL_DISTANCE_IN_METER"
        private const val KEY_AVG_SPEED_COUNTER = "KEY_AVG_SPEED_COUNTER"
        private const val KEY_LAST_LOCATION = "KEY_LAST_LOCATION"
    }
}
