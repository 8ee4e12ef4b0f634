/*
 * One click listener class serves several map buttons, and the mode given at construction picks
 * the action. Mode 0 calls emitFromSetting(false) on the main view model. Mode 1 requests
 * directions from the device to the selected place. Mode 2 centres the camera on the device, and
 * any other mode centres it on the car. The map actions read the current map UI state and do
 * nothing unless it is Success with the needed non-null position. Events are sent from a coroutine
 * launched in the MapViewModel's viewModelScope, so the suspending send runs outside the click
 * call and is cancelled when that scope is.
 */
package app.map.flow;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.alrotia.carmanagement.ui.MainViewModel;
import com.alrotia.carmanagement.ui.tabs.map.MapFragment;
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel;
import com.google.android.gms.maps.model.LatLng;

import app.vehicle.Place;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MapButtonClickListener implements View.OnClickListener {
    public final MapFragment fragment;
    /**
     * Expected values are 0, 1 and 2; every other value falls to the default branch.
     */
    public final int mode;

    public MapButtonClickListener(MapFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // mode tells which map button this listener was set on
        switch (this.mode) {
            case 0:
                fragment.getMainViewModel().emitFromSetting(false);
                return;
            case 1:
                MapViewModel mapViewModel = fragment.getMapViewModel();
                // A null state means no place is selected, and the click then does nothing.
                MapViewModel.SelectedPlaceUiState selectedPlace = mapViewModel.getSelectedPlaceFlow().getValue();
                if (selectedPlace != null) {
                    // The place is looked up by the selected marker id; an unknown id yields null
                    // and ends the action.
                    Place place = mapViewModel.getPlaceMarkers().get(selectedPlace.getMarkerId());
                    if (place != null) {
                        Object value = mapViewModel.getMapUiState().getValue();
                        LatLng latLng = null;
                        MapViewModel.MapState.Success unwrap;
                        // Any state other than Success leaves unwrap null, so no device position
                        // is available.
                        if (value instanceof MapViewModel.MapState.Success) {
                            unwrap = (MapViewModel.MapState.Success) value;
                        } else {
                            unwrap = null;
                        }
                        if (unwrap != null) {
                            latLng = unwrap.getDevicePosition();
                        }
                        if (latLng != null) {
                            // Example: a device at (10.0, 20.0) and a place at (11.0, 21.0) give
                            // the device coordinates first and the place coordinates second.
                            MapViewModel.OpenGoogleMapDirectionEventData direction = new MapViewModel.OpenGoogleMapDirectionEventData(latLng.latitude, latLng.longitude, place.getLat(), place.getLng());
                            // send may suspend, so it runs in a coroutine started in the view
                            // model's scope instead of on the click call.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(mapViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> mapViewModel.getOpenDirectionEvents().send(direction, continuation));
                        }
                    }
                }
                return;
            case 2:
                MapViewModel mapViewModel2 = fragment.getMapViewModel();
                Object value2 = mapViewModel2.getMapUiState().getValue();
                LatLng latLng2 = null;
                MapViewModel.MapState.Success unwrap2;
                if (value2 instanceof MapViewModel.MapState.Success) {
                    unwrap2 = (MapViewModel.MapState.Success) value2;
                } else {
                    unwrap2 = null;
                }
                if (unwrap2 != null) {
                    latLng2 = unwrap2.getDevicePosition();
                }
                if (latLng2 != null) {
                    // The device position is taken from the same Success state as in mode 1; any
                    // other state skips the move.
                    MapViewModel.MoveCameraData camera = new MapViewModel.MoveCameraData(latLng2, false);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(mapViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> mapViewModel2.getMoveCameraEvents().send(camera, continuation));
                }
                return;
            default:
                // Covers mode 3 and any other value outside 0 to 2.
                MapViewModel mapViewModel3 = fragment.getMapViewModel();
                LatLng carPosition = null;
                Object value3 = mapViewModel3.getMapUiState().getValue();
                MapViewModel.MapState.Success unwrap3;
                if (value3 instanceof MapViewModel.MapState.Success) {
                    unwrap3 = (MapViewModel.MapState.Success) value3;
                } else {
                    unwrap3 = null;
                }
                if (unwrap3 != null) {
                    // Unlike mode 2, this branch reads the car position rather than the device
                    // position.
                    carPosition = unwrap3.getCarPosition();
                }
                if (carPosition != null) {
                    MapViewModel.MoveCameraData carCamera = new MapViewModel.MoveCameraData(carPosition, false);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(mapViewModel3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> mapViewModel3.getMoveCameraEvents().send(carCamera, continuation));
                }
                return;
        }
    }
}
