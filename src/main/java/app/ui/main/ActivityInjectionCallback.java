package app.ui.main;

import android.content.Context;

import com.alrotia.carmanagement.ui.MainActivity;

/**
 * Injects the activity the first time its context becomes available.
 */
public class ActivityInjectionCallback implements b.b_2 {

    public final BaseInjectedActivity activity;

    public ActivityInjectionCallback(BaseInjectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        // Setting the flag before injecting means later callbacks skip injection, even when this
        // injection throws.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.f()).inject((MainActivity) activity);
        }
    }
}
