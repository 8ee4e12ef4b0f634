/*
 * Injects MainActivity's members through Hilt once, when its context first becomes available; the
 * activity's injected flag, set before injecting, keeps any later call from injecting again.
 */
package app.ui.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alrotia.carmanagement.ui.MainActivity;

/**
 * Injects the activity the first time its context becomes available.
 */
public class ActivityInjectionCallback implements OnContextAvailableListener {

    public final BaseInjectedActivity activity;

    public ActivityInjectionCallback(BaseInjectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Only the first call gets past this check.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.generatedComponent()).inject((MainActivity) activity);
        }
    }
}
