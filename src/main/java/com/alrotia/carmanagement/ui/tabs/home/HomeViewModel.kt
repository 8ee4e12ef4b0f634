package com.alrotia.carmanagement.ui.tabs.home

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.domain.DomainException
import app.ui.main.CarInfo
import app.ui.main.LockController
import common.LockControllerImpl
import app.home.demo.DemoVehicleFlow
import app.home.demo.HomeDataSource
import app.home.demo.InvokeViewModelRefreshAction
import app.home.demo.ReauthenticatePromptAction
import message.UserMessage
import app.vehicle.ChargingState
import app.vehicle.Distance
import app.vehicle.DistanceUnit
import app.vehicle.FuelCapacity
import model.PressureUnit
import app.vehicle.TirePressure
import app.vehicle.Vehicle
import app.vehicle.VolumeUnit
import repository.CarRepository
import repository.RepositoryResult
import repository.SettingRepository
import util.formatErrorMessage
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
class HomeViewModel(
   private val app: Application,
   private val carRepository: CarRepository,
   private val vehicleManager: VehicleManager,
   private val settingRepository: SettingRepository,
   private val dataSource: HomeDataSource,

   ) : ViewModel(),
   LockController by LockControllerImpl(carRepository, vehicleManager)
{
   var file: File? = null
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
    private val messageChannel = Channel<String>(Channel.CONFLATED)
   /**
    * receiveAsFlow hands each item to only one collector, even if several are active.
    */
   val messages = messageChannel.receiveAsFlow()
   private val _uris = Channel<Uri>(Channel.CONFLATED)
   val uris = _uris.receiveAsFlow()
   private val eventSignals = Channel<Unit>(Channel.CONFLATED)
   val eventSignalFlow = eventSignals.receiveAsFlow()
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
            initialValue =dataSource.demoCarInfo.value.copy(logoPath = dataSource.carImageUrl.value
            )
         )
   }

   private val _lockUiState = MutableStateFlow(LockUiState(false))
   val lockUiState = _lockUiState.asStateFlow()
   private val _unlockUiState = MutableStateFlow(UnlockUiState(false))
   val unlockUiState = _unlockUiState.asStateFlow()

   private val _engineOilState = MutableStateFlow<PercentageState>(dataSource.demoEngineOilState.value)
   val engineOilStateFlowumi = _engineOilState.asStateFlow()

    /**
     * Initial demo values are converted with the default units (Km, l, kPa) as they are at
     * construction.
     */
    private val _odometerState = MutableStateFlow<OdometerState>(dataSource.convertOdometerUnit(distanceUnit.value))
    val odometerStateFlowumi: StateFlow<OdometerState> = _odometerState.asStateFlow()

    private val _fuelState = MutableStateFlow<FuelState>(dataSource.convertFuelTankUnit(volumeUnit.value, distanceUnit.value))
   val fuelStateFlowumi = _fuelState.asStateFlow()

   private val _batteryState = MutableStateFlow<BatteryState>(dataSource.convertRangeUnit(distanceUnit.value))
   val batteryStateFlowumi = _batteryState.asStateFlow()

      private val _chargeState =
         MutableStateFlow<ChargeState>(dataSource.demoChargeState.value)
   val chargeStateFlowumi = _chargeState.asStateFlow()

   private val _tirePressureState = MutableStateFlow<TirePressureState>(dataSource.convertTirePressureUnit(pressureUnit.value))
   val tirePressureStateFlow = _tirePressureState.asStateFlow()

      private val _loadingState = MutableStateFlow<LoadingState>(dataSource.demoLoadingState.value)
   val loadingStateFlowumi = _loadingState.asStateFlow()

   private val refreshRequests = Channel<Unit>(Channel.CONFLATED)
   val refreshRequestFlow = refreshRequests.receiveAsFlow()

   /** One-shot user messages. */
   private val userMessages = Channel<UserMessage>(Channel.CONFLATED)
   val userMessageFlow = userMessages.receiveAsFlow()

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
               make = it.make,
               model = app.getString(R.string.vehicle_model_format, it.model, it.year),
               logoPath = it.logoPath
            )
         }?:demoCar
      }
   }
   fun refreshAll(){
      // Stops fetches from an earlier refresh so they cannot overwrite results from this one.
      // Whatever a cancelled fetch already wrote stays in its state.
      cancelJobs()
      jobs += viewModelScope.launch {
         fetchOilLife()
      }
      jobs += viewModelScope.launch{
         fetchOdometer()
      }
      jobs += viewModelScope.launch{
         fetchFuelRange()
      }
      jobs += viewModelScope.launch{
         fetchBatteryLevel()
      }
      // Not wrapped in a launch like the others, because fetchChargeStatus launches its own job
      // and adds it to jobs itself.
      fetchChargeStatus()
      jobs += viewModelScope.launch{
         fetchTirePressure()
      }
      // Recorded when the fetches are launched, not when they finish, because launch does not wait
      // for them.
      carRepository.saveLastRefresh(System.currentTimeMillis())
   }
   /**
    * Uses the units as they are at the time of the call, so a later unit change is not applied
    * until this runs again. The demo engine oil state must be a Success, or the cast throws
    * ClassCastException.
    */
   private fun updateDemoStates() {
      // Charging
      _chargeState.value = dataSource.demoChargeState.value
      // 2) Tire Pressure
      _tirePressureState.value = dataSource.convertTirePressureUnit(pressureUnit.value)
      // 3) Battery
      _batteryState.value = dataSource.convertRangeUnit(distanceUnit.value)
      // 4) Fuel
      _fuelState.value = dataSource.convertFuelTankUnit(volumeUnit.value,distanceUnit.value)
      // 5) Odometer
      _odometerState.value = dataSource.convertOdometerUnit(distanceUnit.value)
      // 6) Engine Oil
      _engineOilState.value = dataSource.demoEngineOilState.value as PercentageState.Success

   }


    /**
    * Starts re-authentication when [cause] requires it.
    * @return true if the error was handled that way.
    */
    private fun handleAuthenticationError( cause: DomainException): Boolean {
        return when (cause) {
            is DomainException.AuthenticationRequiredException -> {
               // Auth failures go to the lock flow with a refresh action and a re-authentication
               // prompt, and return true. The caller then writes no Failure, so the state stays
               // Idle or keeps its last Success.
               lockOrUnlock(InvokeViewModelRefreshAction(this),ReauthenticatePromptAction(this))
                true
            }
            else -> false
        }
    }

    // Engine oil life state
    sealed class PercentageState {
        object PercentageIdle : PercentageState()
        data class Success(val percentage: String) : PercentageState()
        data class Failure(val cause: DomainException) : PercentageState()
    }

    /**
     * Fetches the remaining oil life percentage and posts it to [engineOilStateFlowumi].
     */
   private suspend fun fetchOilLife() {
      // Without a vehicle the state is left as it is.
      val vehicleId = vehicleManager.getState().value?.id ?: return
      // A previous Success stays visible during the refresh, so the reading does not flash back to
      // Idle.
      if (_engineOilState.value !is PercentageState.Success) {
         _engineOilState.value = PercentageState.PercentageIdle
      }
      when (val result = carRepository.getOilPercentage(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            _engineOilState.value = PercentageState.Success(result.data)
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               _engineOilState.value = PercentageState.Failure(result.exception)
            }
         }
      }
   }

    /**
     * Fetches the odometer value and posts it to [odometerStateFlowumi].
     */
   private suspend fun fetchOdometer() {
      val vehicleId = vehicleManager.getState().value?.id ?: return
      if (_odometerState.value !is OdometerState.Success) {
         _odometerState.value = OdometerState.OdometerIdle
      }
      when (val result = carRepository.getOdometer(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            _odometerState.value = OdometerState.Success(result.data)
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               _odometerState.value = OdometerState.Failure(result.exception)
            }
         }
      }
   }

    /**
     * Fetches the fuel level and range and posts them to [fuelStateFlowumi].
     */
   private suspend fun fetchFuelRange() {
      val vehicleId = vehicleManager.getState().value?.id ?: return
      if (_fuelState.value !is FuelState.Success) {
         _fuelState.value = FuelState.FuelStateIdle
      }
      when (val result = carRepository.getFuel(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            val fuel = result.data
            _fuelState.value = FuelState.Success(fuel.amountRemaining, fuel.percentRemaining, fuel.range)
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               _fuelState.value = FuelState.Failure(result.exception)
            }
         }
      }
   }

    /**
     * Fetches the battery level and range and posts them to [batteryStateFlowumi].
     */
   private suspend fun fetchBatteryLevel() {
      val vehicleId = vehicleManager.getState().value?.id ?: return
      if (_batteryState.value !is BatteryState.Success) {
         _batteryState.value = BatteryState.BatteryStateIdle
      }
      when (val result = carRepository.getBatteryLevel(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            val battery = result.data
            _batteryState.value = BatteryState.Success(battery.capacity, battery.batteryRemaining, battery.percentRemaining, battery.range)
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               _batteryState.value = BatteryState.Failure(result.exception)
            }
         }
      }
   }

    /**
     * Fetches the tire pressure and posts it to [tirePressureStateFlow].
     */
   private suspend fun fetchTirePressure() {
      val vehicleId = vehicleManager.getState().value?.id ?: return
      if (_tirePressureState.value !is TirePressureState.Success) {
         _tirePressureState.value = TirePressureState.TirePressureIdle
      }
      when (val result = carRepository.getTirePressure(vehicleId)) {
         is RepositoryResult.CarRepositoryResultSuccess -> {
            _tirePressureState.value = TirePressureState.Success(result.data)
         }

         is RepositoryResult.Failure -> {
            Log.w("HomeViewModel", result.exception)
            if (!handleAuthenticationError(result.exception)) {
               _tirePressureState.value = TirePressureState.Failure(result.exception)
            }
         }
      }
   }

   // Launches the charge status fetch and tracks the job in [jobs]
      private fun fetchChargeStatus(): Job {
         val job = viewModelScope.launch {
            val vehicleId = vehicleManager.getState().value?.id ?: return@launch
            // Unlike the other fetches, this one keeps an earlier Failure on screen until the new
            // result arrives, while an earlier Success is replaced by Idle.
            if (_chargeState.value !is ChargeState.Failure) {
               _chargeState.value = ChargeState.ChargeStateIdle
            }
            when (val result = carRepository.getChargeStatus(vehicleId)) {
               is RepositoryResult.CarRepositoryResultSuccess -> {
                  _chargeState.value = ChargeState.Success(result.data)
               }

               is RepositoryResult.Failure -> {
                  Log.w("HomeViewModel", result.exception)
                  if (!handleAuthenticationError(result.exception)) {
                     _chargeState.value = ChargeState.Failure(result.exception)

                  }
               }
            }
         }
         jobs.add(job)
         return job
      }
   sealed class ChargeState {
      object ChargeStateIdle : ChargeState()
      data class Success(val chargeStatus: ChargingState) : ChargeState()
      data class Failure(val cause: DomainException) : ChargeState()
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
            data class Success(val capacity: Float, val batteryRemaining: Float, val percentRemaining:Float,val range: Distance) : BatteryState()
            data class Failure(val cause: DomainException) : BatteryState()
        }

   // ——————————————————————————
   // ——— FUEL STATE ———
   // Represents a gas vehicle's fuel status: amount left, percentage left, full capacity, and range.
        sealed class FuelState {
            object FuelStateIdle : FuelState()
            data class Failure(val cause: DomainException) : FuelState()
            data class Success(
                val amountRemaining: FuelCapacity,
                val percentRemaining: Float,
                val range: Distance
            ) : FuelState() {
                /**
                 * Full capacity, derived from current amount and percentRemaining.
                 * If percentRemaining is nearly zero, we return NaN rather than divide by zero.
                 */
                val fullCapacity: FuelCapacity =
                    if (percentRemaining < 1e-7f) {
                        // If percentRemaining is zero (or very close), the full capacity is undefined.
                        FuelCapacity(Float.NaN, amountRemaining.unit)
                    } else {
                        // Works only if percentRemaining is a fraction: 20 L with 0.5 gives 40 L.
                        // Negative values also fall into the NaN branch above.
                        FuelCapacity(amountRemaining.value / percentRemaining, amountRemaining.unit)
                    }
            }
        }

    // ——————————————————————————
    // ——— ODOMETER STATE ———
    // Keeps track of the vehicle’s total distance (odometer reading in the current unit).
    sealed class OdometerState {
        object OdometerIdle : OdometerState()
        data class Success(val odometer: Distance) : OdometerState()
        data class Failure(val cause: DomainException) : OdometerState()
    }

    sealed class TirePressureState {
        object TirePressureIdle : TirePressureState()
        data class Success(val tirePressure: TirePressure) : TirePressureState()
        data class Failure(val cause: DomainException) : TirePressureState()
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
   fun onUnlockAttempt() {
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
      _loadingState.value = LoadingState(true)
      // Simulated. No repository call is made, and only the local charge state changes.
      delay(2_000L)
      _loadingState.value = LoadingState(false)
      _chargeState.value = ChargeState.Success(chargeStatus=ChargingState.Charging)
      messageChannel.trySend(app.getString(R.string.start_charge_successfully))

   }
    /**
     * Simulates stopping a charge: shows loading for 2 s, sets the charge state
     * to NotCharging or FullyCharged at random and posts a message.
     */
    suspend fun stopCharging() {
       _loadingState.value = LoadingState(true)
       delay(2_000L)
       _loadingState.value = LoadingState(false)
       // nextInt(2) returns 0 or 1, so each outcome has an even chance.
       _chargeState.value = ChargeState.Success(chargeStatus=if (Random.nextInt(2) == 0) ChargingState.NotCharging else ChargingState.FullyCharged)
       messageChannel.trySend(app.getString(R.string.start_charge_successfully))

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
         is RepositoryResult.Failure -> messageChannel.trySend(formatErrorMessage(result.exception, app))
      }
   }


}
