package com.alrotia.carmanagement.ui.tabs.home

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.domain.DomainException
import app.ui.main.CarInfo
import app.ui.main.LockController
import app.ui.main.LockControllerImpl
import app.home.demo.DemoVehicleFlow
import app.home.demo.FetchBatteryLevel
import app.home.demo.FetchFuel
import app.home.demo.FetchOdometer
import app.home.demo.FetchOilLife
import app.home.demo.HomeDataSource
import app.home.demo.InvokeViewModelRefreshAction
import app.home.demo.ReauthenticatePromptAction
import app.home.demo.fetchTirePressureJob
import events.UserMessage
import app.vehicle.ChargingState
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.FuelCapacity
import app.vehicle.PressureUnit
import app.vehicle.TirePressure
import app.vehicle.Vehicle
import app.vehicle.VolumeUnit
import repository.CarRepository
import repository.RepositoryResult
import repository.SettingRepository
import errors.toMessage
import vehicle.VehicleManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.io.File
import kotlin.random.Random

/**
 * ViewModel for the home tab: vehicle info, status readings, charging and lock controls.
 * Shows demo data while no vehicle is available.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
   val app: Application,
   val carRepository: CarRepository,
   val vehicleManager: VehicleManager,
   val settingRepository: SettingRepository,
   val dataSource: HomeDataSource,

   ) : ViewModel(),
   LockController by LockControllerImpl(carRepository, vehicleManager)
{
   var photoFile: File? = null
   //holds lock/unlock event count
   private var lockUnlockCount = 0
   val distanceUnit = MutableStateFlow<DistanceUnit>(DistanceUnit.Km)
   val volumeUnit = MutableStateFlow<VolumeUnit>(VolumeUnit.l)
   val pressureUnit = MutableStateFlow<PressureUnit>(PressureUnit.kPa)
   // Active fetch jobs; cancelled before each refresh
    val jobs = mutableListOf<Job>()
    /**
     * CONFLATED keeps only the latest unread item, so messages sent while nothing collects replace
     * each other. trySend never suspends here.
     */
    val messageChannel = Channel<String>(Channel.CONFLATED)
   /**
    * receiveAsFlow hands each item to only one collector, even if several are active.
    */
   val messages = messageChannel.receiveAsFlow()
   val photoUri = Channel<Uri>(Channel.CONFLATED)
   val uris = photoUri.receiveAsFlow()
   /** Asks the screen to open the gallery picker. */
   val pickPhotoEvent = Channel<Unit>(Channel.CONFLATED)
   val pickPhotoFlow = pickPhotoEvent.receiveAsFlow()
    // true while the vehicle manager holds a vehicle
   val hasVehicle: StateFlow<Boolean> = vehicleManager.getState()
      .map { it != null }
      .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val vehicleUiModelState: StateFlow<CarInfo>
   init {
      // Lazily starts combining on the first subscriber. Until both flows have emitted,
      // subscribers see the demo car with the current demo image.
      vehicleUiModelState = DemoVehicleFlow(dataSource.carImageUrl,dataSource).combineWithVehicle(vehicleManager.getState())
         .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = dataSource.demoCarInfo.copy(imageUrl = dataSource.carImageUrl.value)
         )
   }

   val lockUiState = MutableStateFlow(LockUiState(false))
   val unlockUiState = MutableStateFlow(UnlockUiState(false))

   val oilLifeState = MutableStateFlow<PercentageState>(dataSource.demoEngineOilState)

    /**
     * Initial demo values are converted with the default units (Km, l, kPa) as they are at
     * construction.
     */
    val odometerState = MutableStateFlow<OdometerState>(dataSource.convertOdometerUnit(distanceUnit.value))

    val fuelState = MutableStateFlow<FuelState>(dataSource.convertFuelTankUnit(volumeUnit.value, distanceUnit.value))

   val batteryState = MutableStateFlow<BatteryState>(dataSource.convertRangeUnit(distanceUnit.value))

   val chargeState = MutableStateFlow<ChargeState>(dataSource.demoChargeState)

   val tirePressureState = MutableStateFlow<TirePressureState>(dataSource.convertTirePressureUnit(pressureUnit.value))

   val loadingState = MutableStateFlow<LoadingState>(dataSource.demoLoadingState)

   /** Whether a photo is being saved: the screen shows its loading dialog meanwhile. */
   val userMessage = MutableStateFlow(UserMessage(false))

   /** Emits a request to launch the in-app review. */
   private val reviewRequests = Channel<Unit>(Channel.CONFLATED)
   val reviewRequestFlow = reviewRequests.receiveAsFlow()

   init {
      viewModelScope.launch {
         // StateFlow skips equal values, so refreshAll runs only when the flag turns true. Demo
         // data loads first, from the initial false, and again each time the vehicle goes away.
         hasVehicle.collect { has ->
            if (has) {
               refreshAll()
            } else {
               dataSource.reloadDemoCarImage()
               updateDemoStates()
            }
         }
      }
   }

   /**
    * The result emits again whenever either the demo car or the vehicle changes.
    */
   private fun DemoVehicleFlow.combineWithVehicle(vehicle: Flow<Vehicle?>): Flow<CarInfo> {
      return combine(this,vehicle)
      {
         // A present vehicle always wins over the demo car; null falls back to it.
         demoCar, vehicle ->
         vehicle?.let {
            CarInfo(
               name = it.make,
               model = app.getString(R.string.vehicle_model_format, it.model, it.year),
               imageUrl = it.logoPath
            )
         }?:demoCar
      }
   }
   fun refreshAll(){
      // Stops fetches from an earlier refresh so they cannot overwrite results from this one.
      // Whatever a cancelled fetch already wrote stays in its state.
      cancelJobs()
      jobs += viewModelScope.launch {
         FetchOilLife(this@HomeViewModel)()
      }
      jobs += viewModelScope.launch{
         FetchOdometer(this@HomeViewModel)()
      }
      jobs += viewModelScope.launch{
         FetchFuel(this@HomeViewModel)()
      }
      jobs += viewModelScope.launch{
         FetchBatteryLevel(this@HomeViewModel)()
      }
      // Not wrapped in a launch like the others, because fetchChargeStatus launches its own job
      // and adds it to jobs itself.
      fetchChargeStatus()
      jobs += viewModelScope.launch{
         fetchTirePressureJob(this@HomeViewModel)
      }
      // Recorded when the fetches are launched, not when they finish, because launch does not wait
      // for them.
      carRepository.saveLastRefresh(System.currentTimeMillis())
   }
   /**
    * Uses the units as they are at the time of the call, so a later unit change is not applied
    * until this runs again.
    */
   private fun updateDemoStates() {
      // Charging
      chargeState.value = dataSource.demoChargeState
      // 2) Tire Pressure
      tirePressureState.value = dataSource.convertTirePressureUnit(pressureUnit.value)
      // 3) Battery
      batteryState.value = dataSource.convertRangeUnit(distanceUnit.value)
      // 4) Fuel
      fuelState.value = dataSource.convertFuelTankUnit(volumeUnit.value,distanceUnit.value)
      // 5) Odometer
      odometerState.value = dataSource.convertOdometerUnit(distanceUnit.value)
      // 6) Engine Oil
      oilLifeState.value = dataSource.demoEngineOilState

   }


    /**
    * Starts re-authentication when [cause] requires it.
    * @return true if the error was handled that way.
    */
    fun handleAuthenticationError( cause: DomainException): Boolean {
        return when (cause) {
            is DomainException.AuthenticationRequiredException -> {
               // Auth failures go to the lock flow with a refresh action and a re-authentication
               // prompt, and return true. The caller then writes no Failure, so the state stays
               // Idle or keeps its last Success.
               checkLock(InvokeViewModelRefreshAction(this),ReauthenticatePromptAction(this))
                true
            }
            else -> false
        }
    }

    // Engine oil life state
    sealed class PercentageState {
        object IdlePercentage : PercentageState()
        data class PercentageSuccess(val percentage: String) : PercentageState()
        data class PercentageFailure(val cause: DomainException) : PercentageState()
    }

   /**
    * Fetches the remaining oil life percentage and posts it to [oilLifeState]. The fuller fetch
    * that refreshAll runs is FetchOilLife; this one is kept beside it.
    */
   private suspend fun fetchOilLife() {
      // Without a vehicle the state is left as it is.
      val vehicleId = vehicleManager.getState().value?.id ?: return
      // A previous Success stays visible during the refresh, so the reading does not flash back to
      // Idle.
      if (oilLifeState.value !is PercentageState.PercentageSuccess) {
         oilLifeState.value = PercentageState.IdlePercentage
      }
      when (val result = carRepository.getOilPercentage(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            oilLifeState.value = PercentageState.PercentageSuccess(app.getString(R.string.engine_oil_life_format, result.data))
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               oilLifeState.value = PercentageState.PercentageFailure(result.exception)
            }
         }
      }
   }

    /**
     * Fetches the odometer value and posts it to [odometerState] (FetchOdometer is the
     * fuller one, with unit conversion).
     */
   private suspend fun fetchOdometer() {
      val vehicleId = vehicleManager.getState().value?.id ?: return
      if (odometerState.value !is OdometerState.OdometerSuccess) {
         odometerState.value = OdometerState.IdleOdometer
      }
      when (val result = carRepository.getOdometer(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            odometerState.value = OdometerState.OdometerSuccess(result.data.distance)
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               odometerState.value = OdometerState.OdometerFailure(result.exception)
            }
         }
      }
   }

    /**
     * Fetches the fuel level and range and posts them to [fuelState] (FetchFuel is the
     * fuller one, with unit conversion).
     */
   private suspend fun fetchFuelRange() {
      val vehicleId = vehicleManager.getState().value?.id ?: return
      if (fuelState.value !is FuelState.FuelStateLoaded) {
         fuelState.value = FuelState.FuelStateIdle
      }
      when (val result = carRepository.getFuel(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            val fuel = result.data
            fuelState.value = FuelState.FuelStateLoaded(FuelState.fullCapacity(fuel.amountRemaining, fuel.percentRemaining), fuel.amountRemaining, fuel.percentRemaining, fuel.range)
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               fuelState.value = FuelState.FuelStateFailure(result.exception)
            }
         }
      }
   }

    /**
     * Fetches the battery level and range and posts them to [batteryState]
     * (FetchBatteryLevel is the fuller one, with unit conversion).
     */
   private suspend fun fetchBatteryLevel() {
      val vehicleId = vehicleManager.getState().value?.id ?: return
      if (batteryState.value !is BatteryState.BatteryStateLoaded) {
         batteryState.value = BatteryState.BatteryStateIdle
      }
      when (val result = carRepository.getBatteryLevel(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            val battery = result.data
            batteryState.value = BatteryState.BatteryStateLoaded(battery.capacity, battery.capacity * battery.percentRemaining, battery.percentRemaining, battery.range)
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               batteryState.value = BatteryState.BatteryStateFailure(result.exception)
            }
         }
      }
   }

    /**
     * Fetches the tire pressure and posts it to [tirePressureState] (fetchTirePressureJob is the
     * fuller one, with unit conversion).
     */
   private suspend fun fetchTirePressure() {
      val vehicleId = vehicleManager.getState().value?.id ?: return
      if (tirePressureState.value !is TirePressureState.TirePressureSuccess) {
         tirePressureState.value = TirePressureState.IdleTirePressure
      }
      when (val result = carRepository.getTirePressure(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            tirePressureState.value = TirePressureState.TirePressureSuccess(result.data)
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               tirePressureState.value = TirePressureState.TirePressureFailure(result.exception)
            }
         }
      }
   }

   // Launches the charge status fetch and tracks the job in [jobs]
      private fun fetchChargeStatus(): Job {
         val job = viewModelScope.launch {
            val vehicleId = vehicleManager.getState().value?.id ?: return@launch
            // As the other fetches, this one keeps an earlier Failure on screen until the new
            // result arrives, while an earlier Success is replaced by Idle.
            if (chargeState.value !is ChargeState.ChargeStatusFailure) {
               chargeState.value = ChargeState.ChargeStateIdle
            }
            when (val result = carRepository.getChargeStatus(vehicleId)) {
               is RepositoryResult.CarRepositoryResultSuccess -> {
                  chargeState.value = ChargeState.ChargeStateActive(result.data)
               }

               is RepositoryResult.Failure -> {
                  Log.w("HomeViewModel", result.exception)
                  if (!handleAuthenticationError(result.exception)) {
                     chargeState.value = ChargeState.ChargeStatusFailure(result.exception)

                  }
               }
            }
         }
         jobs.add(job)
         return job
      }
   sealed class ChargeState {
      object ChargeStateIdle : ChargeState()
      data class ChargeStateActive(val chargingState: ChargingState) : ChargeState()
      data class ChargeStatusFailure(val cause: DomainException) : ChargeState()
   }

   /**
    * Not a data class, so equality is by identity. Every new LoadingState is emitted even when
    * isLoading has not changed.
    */
   class LoadingState(val isLoading: Boolean)

   data class LockUiState(val isLoading: Boolean)

   data class UnlockUiState(val isLoading: Boolean)

       // ——————————————————————————
      // ——— BATTERY STATE ———
      // Holds the EV battery status (capacity, remaining %, and estimated range).

      sealed class BatteryState {
            object BatteryStateIdle : BatteryState()
            /** [percent] is a fraction; [remaining] is the energy left in kWh. */
            data class BatteryStateLoaded(val capacityKwh: Float, val remaining: Float, val percent: Float, val distanceRemaining: Distance) : BatteryState()
            data class BatteryStateFailure(val cause: DomainException) : BatteryState()
        }

   // ——————————————————————————
   // ——— FUEL STATE ———
   // Represents a gas vehicle's fuel status: full capacity, amount left, percentage left and range.
        sealed class FuelState {
            object FuelStateIdle : FuelState()
            data class FuelStateFailure(val cause: DomainException) : FuelState()
            data class FuelStateLoaded(
                val tankCapacity: FuelCapacity,
                val amountRemaining: FuelCapacity,
                val percent: Float,
                val distanceRemaining: Distance
            ) : FuelState()

            companion object {
                /**
                 * Full capacity, derived from current amount and percentRemaining.
                 * If percentRemaining is nearly zero, we return NaN rather than divide by zero.
                 */
                fun fullCapacity(amountRemaining: FuelCapacity, percentRemaining: Float): FuelCapacity =
                    if (percentRemaining < 1e-7f) {
                        // If percentRemaining is zero (or very close), the full capacity is undefined.
                        FuelCapacity(Float.NaN, amountRemaining.unit)
                    } else {
                        // percentRemaining is a fraction: 20 L with 0.5 gives 40 L.
                        FuelCapacity(amountRemaining.value / percentRemaining, amountRemaining.unit)
                    }
            }
        }

    // ——————————————————————————
    // ——— ODOMETER STATE ———
    // Keeps track of the vehicle’s total distance (odometer reading in the current unit).
    sealed class OdometerState {
        object IdleOdometer : OdometerState()
        data class OdometerSuccess(val odometer: Distance) : OdometerState()
        data class OdometerFailure(val cause: DomainException) : OdometerState()
    }

    sealed class TirePressureState {
        object IdleTirePressure : TirePressureState()
        data class TirePressureSuccess(val tirePressure: TirePressure) : TirePressureState()
        data class TirePressureFailure(val cause: DomainException) : TirePressureState()
    }

   /**
    * Cancellation takes effect at a fetch's next suspension point. The jobs stay in the list after
    * being cancelled.
    */
   fun cancelJobs(){
      jobs.forEach {
         it.cancel()
      }
   }

   /**
    * Counts lock/unlock attempts and requests a review on every fourth one.
    */
   fun onLockOrUnlockAttempt() {
      lockUnlockCount++
      if (lockUnlockCount == 4) {
         Log.d("HomeViewModel","lockUnlockCount exceed --> launch review")
         // If the previous request has not been collected, this one replaces it rather than adding
         // a second.
         reviewRequests.trySend(Unit)
         lockUnlockCount=0
      }
   }

      /**
     * Simulates starting a charge: shows loading for 2 s, sets the charge state
     * to Charging and posts a message.
     */
   suspend fun startCharging() {
      loadingState.value = LoadingState(true)
      // Simulated. No repository call is made, and only the local charge state changes.
      delay(2_000L)
      loadingState.value = LoadingState(false)
      chargeState.value = ChargeState.ChargeStateActive(chargingState=ChargingState.Charging)
      messageChannel.trySend(app.getString(R.string.start_charge_successfully))

   }
    /**
     * Simulates stopping a charge: shows loading for 2 s, sets the charge state
     * to NotCharging or FullyCharged at random and posts a message.
     */
    suspend fun stopCharging() {
       loadingState.value = LoadingState(true)
       delay(2_000L)
       loadingState.value = LoadingState(false)
       // nextInt(2) returns 0 or 1, so each outcome has an even chance.
       chargeState.value = ChargeState.ChargeStateActive(chargingState=if (Random.nextInt(2) == 0) ChargingState.NotCharging else ChargingState.FullyCharged)
       messageChannel.trySend(app.getString(R.string.stop_charge_successfully))

    }

   /**
    * On success reloads the car image (vehicle or demo), on failure posts the error message.
    */
   suspend fun handleResult(result: RepositoryResult<*>) {
      when (result) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            // If a vehicle is available, reload its image from VehicleManager; otherwise use the demo image.
            if (hasVehicle.value)
               // Reloads the real vehicle image only while a vehicle is present. Otherwise the
               // demo image is reloaded.
               vehicleManager.reloadCarImage()
            else
               dataSource.reloadDemoCarImage()
         }
         is RepositoryResult.Failure -> messageChannel.trySend(result.exception.toMessage(app))
      }
   }


}
