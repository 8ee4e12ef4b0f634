/*
 * Drives the map tab by turning vehicle presence and location permission into a CarState, and
 * feeding that state into two flows: live device location updates and a car position fetch. Those
 * two are combined with recenter events into mapUiState, which the screen observes. One-off
 * requests to the UI, such as permission prompts, camera moves and directions, go through
 * conflated channels. The shared flag firstLocationPending lets the first Success after a
 * permission grant or a successful car fetch move the camera once. mapUiState stays at its initial
 * value until recenterEvents has received at least once.
 */
package com.alrotia.carmanagement.ui.tabs.map

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.map.flow.onMapItemSelected
import app.map.flow.ReauthenticateErrorAction
import repository.CarRepository
import app.repository.MapRepository
import repository.RepositoryResult
import repository.SettingRepository
import app.ui.main.LockController
import app.ui.main.LockControllerImpl
import app.util.AppUtils
import app.vehicle.CarLocation
import app.vehicle.Distance
import app.vehicle.Place
import app.vehicle.PlaceType
import app.vehicle.Vehicle
import com.alrotia.carmanagement.domain.DomainException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import vehicle.VehicleManager

@HiltViewModel
class MapViewModel @Inject constructor(
    val application: Application,
    val carRepository: CarRepository,
    val vehicleManager: VehicleManager,
    val mapRepository: MapRepository,
    val settingRepository: SettingRepository
) : ViewModel(), LockController {
    /**
     * Initial is only the starting value of initialCheckUiState, held until both of its sources
     * have emitted. Unknown means no vehicle, NoLocationPermission means a vehicle but no
     * permission, and Ready carries the id of the current vehicle.
     */
    sealed class CarState {
        object Initial : CarState()
        object Unknown : CarState()
        object NoLocationPermission : CarState()
        data class Ready(val carId: String) : CarState()
    }
    /**
     * Set true when permission becomes granted or a car position loads successfully, and cleared
     * after the mapUiState onEach has tried one automatic camera move.
     */
    private var firstLocationPending  = true
    private val lockController = LockControllerImpl(carRepository = carRepository, vehicleManager = vehicleManager)
    /**
     * Used as the car position in the Initial and Unknown states, and when the car result is null.
     */
    private val defaultLocation = LatLng(10.798470, 106.711694)
    /**
     * Used as the device position in the Initial and Unknown states.
     */
    private val fallbackLocation = LatLng(10.797906, 106.712786)
    internal val carIdEvents = Channel<String>(capacity = Channel.CONFLATED)
    val carIdFlow = carIdEvents.receiveAsFlow()

    private val locationPermissions: List<String> = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Fed only by updateLocationPermission. Being conflated, a newer request replaces one the UI
     * has not yet received.
     */
    private val permissionRequests = Channel<List<String>>(Channel.CONFLATED)

    /** Events that we would like the ui to take action on */
    val permissionRequestFlow = permissionRequests.receiveAsFlow()

    private val carsFlow: StateFlow<Vehicle?> = vehicleManager.getState()

    /**
     * Holds one flag per map item, four in all, matching placesStates. selectMapItem rebuilds the
     * list so that at most one flag is true.
     */
    private val mapItemsState = MutableStateFlow(MapItemsUiState(selectedState = mutableListOf(false, false, false, false)))

    val mapItemsStateFlow = mapItemsState.asStateFlow()

    /** Places */
    internal val placesStates = MutableList(4) {
        MutableStateFlow(PlacesUiState(places = emptyList()))
    }

    /** Read only states */
    val placesStateFlows = placesStates.map { it.asStateFlow() }

    /**
     * initialCheckUiState collects this eagerly, so the onEach runs for each vehicle emission.
     * When a vehicle is present, it deselects all four items and rechecks the permission.
     * Deselecting clears the places but launches nothing.
     */
    private val hasConnectedVehicle: Flow<Boolean> = carsFlow.map {
        it != null
    }.onEach {
        if (it) {
            for (i in 0..3) {
                selectMapItem(i, false)
            }
            updateLocationPermission()
        }
    }
    val locationPermissionState = MutableStateFlow(false)

    /**
     * Because locationPermissionState is a StateFlow, repeating true does not emit again. Only a
     * change to true re-arms the first camera move.
     */
    val locationPermissionGranted: StateFlow<Boolean> = locationPermissionState.onEach {
        if (it) {
            firstLocationPending = true
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * For example, a vehicle with no permission gives NoLocationPermission. Calling
     * onPermissionsResult with all values true then gives Ready(car.id).
     */
    private val initialCheckUiState: StateFlow<CarState> = hasConnectedVehicle.combine(locationPermissionGranted) { hasCar: Boolean, permissionGranted: Boolean ->
        when {
            !hasCar -> CarState.Unknown
            !permissionGranted -> CarState.NoLocationPermission
            else -> {
                // Reads the id from the vehicle manager's current value rather than from the
                // combined Boolean.
                val car = vehicleManager.getState().value!!
                CarState.Ready(carId = car.id)
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, CarState.Initial)

    val carUiState: StateFlow<CarState> get() = initialCheckUiState

    private val mainLoadingState = MutableStateFlow(MainLoadingUiState(isLoading = true))

    val mainLoadingFlow = mainLoadingState.asStateFlow()

    data class LocationInfo(val lat: Double, val lng: Double)

    /**
     * Location updates are requested only in the Ready branch, which initialCheckUiState reaches
     * only when permission is granted.
     */
    @SuppressLint("MissingPermission")
    private val locationInfoFlow: Flow<LocationInfo?> = initialCheckUiState.flatMapLatest { uiState ->
        Log.d("MapTrace", "Check state: $uiState")
        // flatMapLatest cancels the previous inner flow on each new CarState, which runs
        // awaitClose and stops the updates. NoLocationPermission falls to the else branch and
        // yields null.
        when (uiState) {
            CarState.Initial -> flowOf(LocationInfo(fallbackLocation.latitude, fallbackLocation.longitude))
            CarState.Unknown -> flowOf(LocationInfo(fallbackLocation.latitude, fallbackLocation.longitude))
            is CarState.Ready -> callbackFlow {
                val locationProviderClient: FusedLocationProviderClient = FusedLocationProviderClient(application)
                // Asks for high-accuracy fixes at 1000 ms intervals, with batching capped at 1000
                // ms.
                val locationRequest: LocationRequest = LocationRequest.create().apply {
                    interval = 1000
                    isWaitForAccurateLocation = true
                    fastestInterval = 1000
                    maxWaitTime = 1000
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }
                val locationCallback = object : LocationCallback() {
                    override fun onLocationResult(result: LocationResult) {
                        val location = result.lastLocation
                        // trySend does not suspend. If the callbackFlow buffer is full, the fix is
                        // dropped.
                        trySend(
                            LocationInfo(location.latitude, location.longitude)
                        )
                    }
                }
                // Callbacks are delivered on the main thread through the main looper.
                locationProviderClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    Looper.getMainLooper(),
                )
                // Keeps the flow open until flatMapLatest or the collector cancels it, then
                // unregisters the same callback.
                awaitClose {
                    locationProviderClient.removeLocationUpdates(
                        locationCallback,
                    )
                }
            }
            else -> flowOf(null)
        }
    }

    /**
     * combine emits nothing until every source has emitted once, so mapUiState stays at its
     * initial value until a recenter event is received. Conflated, so the event that onMapReady
     * sends waits for the collector.
     */
    val recenterEvents = Channel<Unit>(Channel.CONFLATED)

    /**
     * useCurrentZoomValue is passed to the collector, and every send in this class passes false.
     */
    data class MoveCameraData(val position: LatLng, val useCurrentZoomValue: Boolean)
    /**
     * Conflated: only trySend feeds it, so a move waits for the collector instead of being lost.
     */
    val moveCameraEvents = Channel<MoveCameraData>(Channel.CONFLATED)
    val moveCameraFlow = moveCameraEvents.receiveAsFlow()

    /**
     * A cold flow collected by the mapUiState combine. For each CarState it raises the loading
     * flag, produces a result, emits it and lowers the flag. Collection is sequential, so a slow
     * getCarLocation delays handling of the next state. NoLocationPermission yields null, which
     * mapUiState maps to defaultLocation.
     */
    private val carPositionFlow: Flow<RepositoryResult<CarLocation>?> = flow {
        initialCheckUiState.collect { carUiState ->
            setMainLoading(true)
            val result: RepositoryResult<CarLocation>? = when (carUiState) {
                CarState.Initial -> {
                    RepositoryResult.CarRepositoryResultSuccess(CarLocation(defaultLocation.latitude.toFloat(), defaultLocation.longitude.toFloat()))
                }
                CarState.Unknown -> {
                    RepositoryResult.CarRepositoryResultSuccess(CarLocation(defaultLocation.latitude.toFloat(), defaultLocation.longitude.toFloat()))
                }
                is CarState.Ready -> {
                    carRepository.getCarLocation(carUiState.carId)
                }
                else -> null
            }
            // Every success re-arms the automatic camera move, including the default position used
            // for Initial and Unknown.
            if (result is RepositoryResult.CarRepositoryResultSuccess) {
                firstLocationPending = true
            }
            emit(result)
            setMainLoading(false)
        }
    }

    sealed class MapState {
        data class Success(val carPosition: LatLng?, val devicePosition: LatLng?) : MapState()
        data class Failure(val cause: DomainException) : MapState()
    }

    /**
     * Starts on the first subscriber. For example, in Ready with a device fix and a successful car
     * fetch, the first recenter event produces Success(car, device). A later fix or recenter event
     * recombines with the latest car result.
     */
    val mapUiState: StateFlow<MapState> = combine(
        locationInfoFlow,
        carPositionFlow,
        recenterEvents.receiveAsFlow()
    ) { deviceLocationResult, carPositionResult, centerTapEventData ->
        val devicePosition: LatLng? = if (deviceLocationResult != null) LatLng(deviceLocationResult.lat, deviceLocationResult.lng) else null
        when (carPositionResult) {
            is RepositoryResult.CarRepositoryResultSuccess -> MapState.Success(
                LatLng(carPositionResult.data.latitude.toDouble(), carPositionResult.data.longitude.toDouble()),
                devicePosition
            )
            is RepositoryResult.Failure -> {
                // An authentication failure also runs checkLock, with a reauthentication action as
                // the locked callback.
                if (carPositionResult.exception is DomainException.AuthenticationRequiredException) {
                    checkLock(onLocked = ReauthenticateErrorAction(viewModel = this))
                }
                MapState.Failure(carPositionResult.exception)
            }
            else -> MapState.Success(defaultLocation, devicePosition)
        }
    }
    .onEach { mapUiState ->
        if (firstLocationPending && mapUiState is MapState.Success) {
            // The device position is preferred, and the car position is used only when there is no
            // device fix.
            val position: LatLng? = if (mapUiState.devicePosition != null) mapUiState.devicePosition else mapUiState.carPosition
            if (position != null) {
                moveCameraEvents.trySend(MoveCameraData(position = position, useCurrentZoomValue = false))
            }
            // Cleared after one attempt, so later fixes do not move the camera until the flag is
            // re-armed.
            firstLocationPending = false
        }
    }
    .stateIn(viewModelScope, SharingStarted.Lazily, MapState.Success(null, null))

    internal fun setMainLoading(isLoading: Boolean) {
        mainLoadingState.update { MainLoadingUiState(isLoading = isLoading) }
    }

    /**
     * Reports whether both the fine and coarse permissions are held. When they are not, it also
     * asks the UI to request them.
     */
    fun updateLocationPermission(): Unit {
        val hasPermissions: Boolean = AppUtils.hasPermissions(application, locationPermissions)
        locationPermissionState.value = hasPermissions
        if (!hasPermissions) {
            permissionRequests.trySend(locationPermissions) // requesting location permission
        }
    }

    data class MapItemsUiState(
        val selectedState: List<Boolean>
    ) {
        /**
         * Throws for an index outside 0..3.
         */
        fun isSelected(index: Int) = selectedState[index]
    }

    data class PlacesUiState(
        val places: List<Place>
    )

    data class MainLoadingUiState(val isLoading: Boolean)

    data class OpenGoogleMapDirectionEventData(
        val srcLat: Double,
        val srcLng: Double,
        val dstLat: Double,
        val dstLng: Double
    )

    val openDirectionEvents: Channel<OpenGoogleMapDirectionEventData> = Channel<OpenGoogleMapDirectionEventData>(Channel.CONFLATED)
    val openDirectionFlow: Flow<OpenGoogleMapDirectionEventData> = openDirectionEvents.receiveAsFlow()
    /**
     * Rebuilds the flags so only index can be true. An index outside 0..3 clears them all. Every
     * call empties all four place lists, and only a selection launches onMapItemSelected.
     */
    fun selectMapItem(index: Int, isSelected: Boolean) {
        mapItemsState.update {
            MapItemsUiState(selectedState = it.selectedState.mapIndexed { i, _ ->
                if (i == index) isSelected
                else false
            })
        }

        placesStates.forEach {
            it.value = PlacesUiState(places = emptyList())
        }

        if (isSelected) {
            viewModelScope.launch {
                onMapItemSelected(index)
            }
        }
    }

    /** Marker Id to Place */
    var placeMarkers: MutableMap<String, Place> = mutableMapOf()

    data class SelectedPlaceUiState(val markerId: String, val type: PlaceType, val name: String, val address: String, val opening: Boolean, val distance: Distance)
    /** Selected place */
    internal val selectedPlace = MutableStateFlow<SelectedPlaceUiState?>(null)
    /** Read only state */
    val selectedPlaceFlow = selectedPlace.asStateFlow()

    var markerClickJob: Job? = null

    /** Asks for the location permission again when a car exists. */
    fun loadCar() {
        // Without a vehicle, this does nothing.
        if (carsFlow.value != null) updateLocationPermission()
    }

    /** Selects the map item at [index], or clears it when it is selected already. */
    fun toggleMapItem(index: Int) = selectMapItem(index, !mapItemsState.value.isSelected(index))

    fun clearSelectedPlace() {
        selectedPlace.value = null
    }

    /** The permission result: granted only when every requested permission was. */
    fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // An empty map counts as granted, because all returns true when there are no values.
        locationPermissionState.value = permissions.values.all { it }
    }

    /** Directions from the device to the selected place, when both are known. */
    fun openDirection() {
        // Returns quietly when nothing is selected or the marker id has no Place in placeMarkers.
        val place = selectedPlace.value?.let { placeMarkers[it.markerId] } ?: return
        // The device position is available only from a Success state with a device fix.
        val device = (mapUiState.value as? MapState.Success)?.devicePosition ?: return
        openDirectionEvents.trySend(OpenGoogleMapDirectionEventData(device.latitude, device.longitude, place.lat, place.lng))
    }

    /**
     * Does nothing unless mapUiState is Success with a device fix.
     */
    fun moveCameraToCurrentLocation() {
        (mapUiState.value as? MapState.Success)?.devicePosition?.let { moveCameraEvents.trySend(MoveCameraData(it, false)) }
    }

    /**
     * Does nothing unless mapUiState is Success with a car position.
     */
    fun moveCameraToCar() {
        (mapUiState.value as? MapState.Success)?.carPosition?.let { moveCameraEvents.trySend(MoveCameraData(it, false)) }
    }

    /**
     * Delegates to the LockControllerImpl built from the same car repository and vehicle manager.
     */
    override fun checkLock(onUnlocked: (() -> Unit)?, onLocked: () -> Unit): Unit {
        lockController.checkLock(onUnlocked, onLocked)
    }
}
