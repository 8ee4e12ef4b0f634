/*
 * Loads the connected vehicle, tracks purchase state and holds the chosen units, reporting to the
 * UI through one-shot event flows. Each event kind has its own conflated channel exposed with
 * receiveAsFlow, so an unread value is replaced by the next one and each value reaches a single
 * collector. Lock checks are delegated to LockControllerImpl, which fetchSelectedVehicle calls
 * when authentication fails. Construction starts the fetch at once if a car is selected.
 */
package com.alrotia.carmanagement.ui

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.ui.main.LockController
import app.vehicle.PressureUnit
import app.vehicle.VolumeUnit
import app.ui.main.LockControllerImpl
import billing2.BillingLifecycle
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.domain.DomainException
import errors.toMessage
import events.UserMessage
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import repository.CarRepository
import repository.RepositoryResult
import vehicle.VehicleManager

@HiltViewModel
class MainViewModel @Inject constructor(
    val application: Application,
    val carRepository: CarRepository,
    val vehicleManager: VehicleManager
) : ViewModel(), LockController by LockControllerImpl(carRepository, vehicleManager) {

    val errorChannel = Channel<String>(Channel.CONFLATED)
    val errorFlow = errorChannel.receiveAsFlow()

    val navigationChannel = Channel<Unit>(Channel.CONFLATED)
    val navigationFlow = navigationChannel.receiveAsFlow()

    val settingChannel = Channel<FromSetting>(Channel.CONFLATED)
    val settingFlow = settingChannel.receiveAsFlow()

    val storeEntryPointChannel = Channel<String>(Channel.CONFLATED)
    val storeEntryPoints = storeEntryPointChannel.receiveAsFlow()

    val loadingChannel = Channel<UserMessage>(Channel.CONFLATED)
    val loadingFlow = loadingChannel.receiveAsFlow()

    /**
     * Starts collecting at the first subscriber, stays active for the viewModelScope, and reads
     * the last known purchase state until billing reports.
     */
    val isConnected = BillingLifecycle.getInstance(application).hasPurchases.let {
        // A null purchase value, before billing has set one, seeds the state with false.
        it.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, it.value ?: false)
    }

    init {
        // An empty id means no car is chosen, so neither a fetch nor a loading signal is sent.
        if (carRepository.selectedCarId().isNotEmpty()) {
            fetchSelectedVehicle()
        }
    }

    fun handleIntent(intent: Intent?) {
        val action: String? = intent?.action
        val data: Uri? = intent?.data
        // Only a VIEW intent whose URI scheme equals the car_connect_scheme string opens the
        // connect flow with fromSetting false; any other intent, including null, does nothing.
        if (Intent.ACTION_VIEW == action && data?.scheme == application.getString(R.string.car_connect_scheme)) {
            emitFromSetting(false)
        }
    }

    fun fetchSelectedVehicle() = viewModelScope.launch {
        setLoading(true)
        // Loading is switched off before branching, so it clears on both the success and the
        // failure path.
        val vehicleResult = carRepository.getConnectedVehicle()
        setLoading(false)
        when (vehicleResult) {
            is RepositoryResult.CarRepositoryResultSuccess ->
                vehicleManager.setCar(vehicleResult.data)
            is RepositoryResult.Failure -> {
                Log.w("MainViewModel", vehicleResult.exception)
                // An authentication failure asks for confirmation first; the re-authenticate error
                // is sent only from onLocked.
                when (vehicleResult.exception) {
                    is DomainException.AuthenticationRequiredException ->
                        checkLock(onLocked = {
                            application.getString(R.string.something_wrong_please_reauthenticate)
                                .run {
                                    errorChannel.trySend(this)
                                }
                        })
                    else ->
                        errorChannel.trySend(vehicleResult.exception.toMessage(application))
                }
            }
        }
    }

    fun emitFromSetting(fromSetting: Boolean) {
        // trySend on an open conflated channel always succeeds, replacing any value not yet
        // collected.
        settingChannel.trySend(FromSetting(fromSetting))
    }

    data class FromSetting(val fromSetting: Boolean)

    /** The map's "connect car" link: the connect flow. */
    fun openConnectCar() = emitFromSetting(false)

    /** A tab's crown: the store, as from Home. */
    fun onCrownClicked() {
        /**
         * The string names the entry point for whoever collects storeEntryPoints.
         */
        storeEntryPointChannel.trySend("crown")
    }

    fun setLoading(isLoading: Boolean) {
        // Because the channel is conflated, a quick true then false leaves only false for a
        // collector that had not yet read.
        loadingChannel.trySend(UserMessage(isLoading))
    }

    /** The units last chosen on the unit screen. */
    val volumeUnit = MutableStateFlow(VolumeUnit.l)
    /**
     * Starts at kPa; like volumeUnit, it is a state flow that replays its latest value to new
     * collectors and ignores writes equal to the current value.
     */
    val pressureUnit = MutableStateFlow(PressureUnit.kPa)

    fun setVolumeUnit(unit: VolumeUnit) {
        volumeUnit.value = unit
    }

    fun setPressureUnit(unit: PressureUnit) {
        pressureUnit.value = unit
    }
}
