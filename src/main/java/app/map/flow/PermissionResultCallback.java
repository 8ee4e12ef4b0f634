package app.map.flow;

import androidx.activity.result.ActivityResultCallback;

import com.alrotia.carmanagement.ui.tabs.map.MapFragment;
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel;

import java.util.Iterator;
import java.util.Map;

/**
 * Receives the result of a multiple-permission request as a map from each permission to its
 * granted flag.
 */
public final class PermissionResultCallback implements ActivityResultCallback {
    public final MapFragment fragment;

    public PermissionResultCallback(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object o) {
        Map permissions = (Map) o;
        MapViewModel mapViewModel = fragment.getMapViewModel();
        // true only when every requested permission was granted
        boolean allGranted = true;
        // An empty result map counts as all granted, so locationPermissionState becomes true.
        if (!permissions.isEmpty()) {
            Iterator it = permissions.entrySet().iterator();
            while (it.hasNext()) {
                Boolean granted = (Boolean) ((Map.Entry) it.next()).getValue();
                // A null value here would throw a NullPointerException when unboxed.
                if (!granted) {
                    allGranted = false;
                    break;
                }
            }
        }
        // locationPermissionState receives the all-granted result: true or false.
        mapViewModel.getLocationPermissionState().setValue(allGranted);
    }
}
