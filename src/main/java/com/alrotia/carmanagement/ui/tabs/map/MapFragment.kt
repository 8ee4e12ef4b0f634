/*
 * Runs a map screen that turns view clicks into MapViewModel calls and turns the view model's
 * flows into the loading bar, item selection, car and device markers and one group of place
 * markers per place type. The GoogleMap arrives later through getMapAsync, and onMapReady stores
 * it in googleMap. Until then, every addMarker call goes through googleMap?.addMarker and yields
 * null, so nothing is drawn. When the view is rebuilt, onMapReady therefore redraws everything
 * from the flows' current values. The shared state is googleMap, the car and device markers,
 * markerGroups and the view model's placeMarkers, which links each marker id to its Place.
 */
package com.alrotia.carmanagement.ui.tabs.map

import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.forEachIndexed
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.map.flow.HiltMapFragment
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.databinding.FragmentMapBinding
import com.alrotia.carmanagement.ext.FragmentViewBindingDelegate
import com.alrotia.carmanagement.ui.MainViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.vehicle.Place
import extensions.showToast
import errors.toMessage
import app.map.flow.CameraCollector
import app.map.flow.ConnectionStateCollector
import app.map.flow.LocationCollector
import app.map.flow.MapEventCollector
import app.map.flow.checkDistanceUnit
import app.map.flow.collectMapFragmentUiState
import app.map.flow.onMapReady
import app.map.flow.selectPlace

/**
 * The fragment serves as its own map-ready callback and as the map's marker-click listener, and it
 * registers itself as both.
 */
class MapFragment : HiltMapFragment(R.layout.fragment_map), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    internal val binding: FragmentMapBinding by FragmentViewBindingDelegate(this, FragmentMapBinding::bind)

    /**
     * The view model is scoped to this fragment, so it survives view recreation, and its flows
     * still hold the last state when the view is rebuilt.
     */
    val mapViewModel: MapViewModel by viewModels()
    /**
     * The view model is shared with the host activity; here it is only used to open the
     * connect-car screen.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Stays null from onViewCreated until onMapReady; every marker call is null-safe on it.
     */
    internal var googleMap: GoogleMap? = null

    /**
     * The car and device markers are kept so that showPlaceInfo can remove the previous one before
     * it adds a new one, leaving at most one of each on the map.
     */
    private var carMarker: Marker? = null
    private var deviceMarker: Marker? = null

    /**
     * Markers shown on the map, one list per place type (index = place type).
     * A mutable-list of markers ensure we can handle each place type's value changes independently.
     */
    private val markerGroups = MutableList(size = 4) { emptyList<Marker>() }

    /**
     * if the view was recreated (from a saved state, e.g. config-change, or from the back stack),
     * [restored] = true
     */
    private var restored = false

    /** requests the permissions emitted by the view model. */
    internal val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            mapViewModel.onPermissionsResult(result)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set when the view is rebuilt, from saved state or from the back stack (the old view's map
        // is still held, and is dropped so that nothing is drawn on it); onMapReady then redraws
        // every marker on the new map.
        if (savedInstanceState != null || googleMap != null) restored = true
        googleMap = null

        binding.txtConnectCar.apply {
            paint.isUnderlineText = true
            setOnClickListener { mainViewModel.openConnectCar() }
        }

        binding.mapItemContainer.run {
            // A child's position in the container is the item index passed to toggleMapItem, and
            // the collector on mapItemsStateFlow uses the same index, so the children's order must
            // match the view model's item order.
            forEachIndexed { index, child ->
                child.setOnClickListener { mapViewModel.toggleMapItem(index) }
            }
        }

        binding.imgDirection.setOnClickListener {
            mapViewModel.openDirection()
        }

        binding.imgNavCurrentLocation.setOnClickListener {
            mapViewModel.moveCameraToCurrentLocation()
        }

        binding.imgNavCar.setOnClickListener {
            mapViewModel.moveCameraToCar()
        }

        val mapFragment = binding.map.getFragment<SupportMapFragment>()
        // Requests the map without waiting for it; onMapReady runs once it is ready.
        mapFragment.getMapAsync(this)

        // Every collector below runs in the view lifecycle's scope, so it is cancelled when the
        // view is destroyed and never touches a stale binding.
        viewLifecycleOwner.lifecycleScope.launch {
            mapViewModel.mainLoadingFlow.collect { loadingState ->
                binding.progressBar.isVisible = loadingState.isLoading
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A Success that arrives before onMapReady only updates the nav buttons, because
            // googleMap is still null and no marker is added.
            mapViewModel.mapUiState.collect { state -> showPlaceInfo(state = state) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The messages of failed calls are shown as toasts.
            LocationCollector(mapViewModel.carIdFlow, viewLifecycleOwner, false, this@MapFragment).collect()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            CameraCollector(mapViewModel.moveCameraFlow, viewLifecycleOwner, false, this@MapFragment).collect()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            ConnectionStateCollector(mapViewModel.carUiState, viewLifecycleOwner, true, this@MapFragment).collect()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            mapViewModel.mapItemsStateFlow.collect { itemsState ->
                binding.mapItemContainer.forEachIndexed { index, item ->
                    item.isSelected = itemsState.isSelected(index)
                }
            }
        }

        // markers of each place type, index = place type
        mapViewModel.placesStateFlows.forEachIndexed { index: Int, stateFlow: StateFlow<MapViewModel.PlacesUiState> ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Each place type has its own collector, so a change to one type redraws only that
                // type's group.
                stateFlow.collect { state ->
                    updateMarkerGroup(
                        markerType = index,
                        state = state
                    )
                }
            }
        }

        // launches the permission requests of the view model
        viewLifecycleOwner.lifecycleScope.launch {
            mapViewModel.permissionRequestFlow.collect { permissions ->
                permissionLauncher.launch(permissions.toTypedArray())
            }
        }

        // info of the place of the clicked marker
        viewLifecycleOwner.lifecycleScope.launch {
            mapViewModel.selectedPlaceFlow.collectMapFragmentUiState(viewLifecycleOwner, false, this@MapFragment)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            MapEventCollector(mapViewModel.openDirectionFlow, viewLifecycleOwner, false, this@MapFragment).collect()
        }

        // Loads the car only from Initial, so recreating the view does not load it again.
        if (mapViewModel.carUiState.value == MapViewModel.CarState.Initial) {
            mapViewModel.loadCar()
        }

        // This runs in the view model's scope, not the view's, so the check is not cancelled when
        // the view is destroyed.
        mapViewModel.viewModelScope.launch {
            mapViewModel.checkDistanceUnit()
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val markerId: String = marker.id
        // Cancels the selection from any earlier click, so only the latest click's selectPlace
        // keeps running.
        mapViewModel.markerClickJob?.cancel()
        mapViewModel.markerClickJob = mapViewModel.viewModelScope.launch {
            mapViewModel.selectPlace(markerId = markerId)
        }
        // (true) : consume the click, skip the map's default marker behaviour
        return true
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // If the style cannot be found or parsed, a warning is logged and the map keeps its
        // default style.
        try {
            // get style
            val style: MapStyleOptions = MapStyleOptions.loadRawResourceStyle(
                requireContext(), R.raw.map_style_json,
            )

            // set style
            val success: Boolean = googleMap.setMapStyle(style)
            if (!success) Log.w("MapFragment", "Style parsing failed.")
        } catch (e: Resources.NotFoundException) {
            Log.w("MapFragment", "Can't find style. Error: ", e)
        }

        googleMap.uiSettings.apply {
            isZoomControlsEnabled = true // enable zoom buttons
            isCompassEnabled = true // enable compass direction indicator
            isMyLocationButtonEnabled = true // enable my-location button
        }

        // This is assigned only after the style and settings are applied, and before the redraw
        // below, which needs it to add markers.
        this.googleMap = googleMap

        if (restored) showPlaceInfo(state = mapViewModel.mapUiState.value)

        // restore all point markers
        if (restored) { // view recreated
            // The saved marker ids belong to the markers of the dropped map. The map is cleared
            // here, and updateMarkerGroup refills it with the ids of the new markers.
            mapViewModel.placeMarkers.clear()
            mapViewModel.placesStateFlows.forEachIndexed { index, stateFlow ->
                updateMarkerGroup(
                    markerType = index,
                    state = stateFlow.value
                )
            }
        }

        googleMap.setOnMarkerClickListener(this)

        // A click on the map itself, not on a marker, clears the selected place.
        googleMap.setOnMapClickListener { mapViewModel.clearSelectedPlace() }

        mapViewModel.viewModelScope.launch {
            mapViewModel.onMapReady()
        }
    }

    /**
     * Anything other than Success disables both nav buttons. For example, a Success with
     * carPosition set and devicePosition null enables imgNavCar, disables imgNavCurrentLocation,
     * removes the old device marker and adds no new one. A null state, or one that is neither
     * Success nor Failure, leaves the markers as they are.
     */
    internal fun showPlaceInfo(state: MapViewModel.MapState?) {
        var successState: MapViewModel.MapState.Success? = state as? MapViewModel.MapState.Success

        binding.imgNavCurrentLocation.isEnabled = successState?.devicePosition != null

        binding.imgNavCar.isEnabled = successState?.carPosition != null

        if (successState != null) {
            // marker icons are drawable resource ids
            carMarker?.remove()
            carMarker = null
            // createMarkerOptions returns null for a null position, so a missing car position
            // leaves no car marker.
            val carMarkerOptions: MarkerOptions? = createMarkerOptions(
                position = successState.carPosition, iconRes = R.drawable.ic_marker_car
            )

            if (carMarkerOptions != null) {
                carMarker = googleMap?.addMarker(carMarkerOptions)
            }

            deviceMarker?.remove()
            deviceMarker = null
            val deviceMarkerOptions: MarkerOptions? = createMarkerOptions(
                position = successState.devicePosition, iconRes = R.drawable.ic_marker_device
            )

            if (deviceMarkerOptions != null) {
                deviceMarker = googleMap?.addMarker(deviceMarkerOptions)
            }
        } else if (state is MapViewModel.MapState.Failure) {
            // The error is turned into a message with the application context, so the fragment
            // must be attached when a Failure is shown.
            val application: Application = requireActivity().application

            val message: String = state.cause.toMessage(application)

            showToast(message = message)
        }
    }

    /**
     * Replaces every marker of one place type with markers for the places in state. markerType
     * must be 0 to 3, because markerGroups has four slots. A null state, or null places, leaves
     * the group empty. For example, a state with two parking places at type 2 removes the old
     * parking markers and stores two new ones in markerGroups[2].
     */
    internal fun updateMarkerGroup(
        markerType: Int,
        state: MapViewModel.PlacesUiState?,
    ) {
        // Remove old markers from the group.. for update of new ones.
        markerGroups[markerType].forEach { marker: Marker -> marker.remove() }

        val updatedMarkerList: MutableList<Marker> = ArrayList()

        state?.places?.forEach { place: Place ->
            val markerPosition: LatLng = LatLng(
                place.lat, place.lng,
            )

            // drawable resource id of the marker icon of each place type
            val resourceId: Int? = when (markerType) {
                0 -> R.drawable.ic_marker_gas
                1 -> R.drawable.ic_marker_ev
                2 -> R.drawable.ic_marker_parking
                3 -> R.drawable.ic_marker_garage
                else -> null
            }

            val options: MarkerOptions? = resourceId?.let {
                createMarkerOptions(
                    position = markerPosition,
                    iconRes = it,
                )
            }

            // Before onMapReady, googleMap is null, so no marker is made and the place is not
            // added to placeMarkers.
            val marker: Marker? = if (options != null) googleMap?.addMarker(options) else null

            if (marker != null) {
                // The marker id is recorded so that a later click on this marker can be matched to
                // its place.
                mapViewModel.placeMarkers[marker.id] = place

                updatedMarkerList += marker
            }
        }

        // The old list is replaced, not merged, so the next update removes exactly the markers
        // added here.
        markerGroups[markerType] = updatedMarkerList
    }

    /**
     * Returns null when there is no position, which lets every caller skip the marker without its
     * own null check.
     */
    private fun createMarkerOptions(position: LatLng?, iconRes: Int): MarkerOptions? {
        if (position == null) return null

        return MarkerOptions().position(position)
            .icon(BitmapDescriptorFactory.fromResource(iconRes))
    }
}
