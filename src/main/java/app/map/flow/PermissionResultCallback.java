package app.map.flow;

import androidx.activity.result.ActivityResultCallback;

import com.alrotia.carmanagement.ui.tabs.map.MapFragment;
import com.alrotia.carmanagement.ui.tabs.map.MapViewModel;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the result of a multiple-permission request as a map from each permission to its
 * granted flag.
 */
public final class PermissionResultCallback implements ActivityResultCallback {
    public final MapFragment fragment;

    public PermissionResultCallback(MapFragment fragment, int i) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object o) {
        MapFragment mapFragment = this.fragment;
        Map map = (Map) o;
        Intrinsics.checkNotNullParameter(mapFragment, "this$0");
        MapViewModel mapViewModel = mapFragment.getMapViewModel();
        Intrinsics.checkNotNullExpressionValue(map, "it");
        Objects.requireNonNull(mapViewModel);
        Intrinsics.checkNotNullParameter(map, "permissions");
        // true only when every requested permission was granted
        boolean z10 = true;
        // An empty result map counts as all granted, so locationPermissionState becomes true.
        if (!map.isEmpty()) {
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Boolean granted = (Boolean) ((Map.Entry) it.next()).getValue();
                // A null value here would throw a NullPointerException when unboxed.
                if (!granted) {
                    z10 = false;
                    break;
                }
            }
        }
        // locationPermissionState receives the all-granted result: true or false.
        mapViewModel.getLocationPermissionState().setValue(z10);
    }
}
