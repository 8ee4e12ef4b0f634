/*
 * Handles bottom navigation selection and the result of a brand-picking activity for MainActivity.
 * A selection goes through the nav controller, and an interstitial ad may follow a successful
 * switch. A result with a brand starts the keep-alive foreground service if it is not already
 * running. It then builds a SmartcarAuth that is given an AuthCodeCallback holding the view model,
 * and opens a Smartcar Connect URL for that brand in a browser tab.
 */
package app.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.navigation.ui.NavigationUI;

import ads.AdManager;
import app.util.AppUtils;
import com.alrotia.carmanagement.KeepAppAliveService;
import com.alrotia.carmanagement.R;
import com.alrotia.carmanagement.ui.MainActivity;
import com.alrotia.carmanagement.ui.MainViewModel;
import com.google.android.material.navigation.NavigationBarView;
import com.smartcar.sdk.SmartcarAuth;

/**
 * Menu item selection and activity result callbacks of {@link MainActivity}.
 */
public final class MainActivityCallbacks implements
        NavigationBarView.OnItemSelectedListener,
        NavigationBarView.OnItemReselectedListener
        , ActivityResultCallback<ActivityResult>
{

    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The result is true only when NavigationUI navigated to the destination matching the
        // item, and the bar uses it to decide whether the item shows as selected.
        boolean handled = NavigationUI.onNavDestinationSelected(item, activity.navController);
        if (handled) {
            // The ad is requested only after a tab switch actually happened.
            AdManager.INSTANCE.showInterstitial(activity, "interTabSwitching", false);
        }
        return handled;
    }

    /**
     * With a reselection listener set, the bar does not call onNavigationItemSelected for the
     * current tab, so reselecting it neither navigates nor shows an ad.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
    }

    @Override

    public void onActivityResult(ActivityResult activityResult) {

        // Cancelled or failed results are ignored.
        if (activityResult.getResultCode() != Activity.RESULT_OK)
            return;

        Intent data = null;
        // A result without a data intent yields a null brand, which the next check skips.
        String brand = ((data = activityResult.getData()) == null ? null : data.getStringExtra("KEY_RESULT_BRAND"));

        if (brand != null && brand.length() != 0) {
            // A second brand result while the service runs does not start it again.
            if (!KeepAppAliveService.Companion.isRunning()) {
                Intent intent = new Intent(activity, KeepAppAliveService.class);
                intent.putExtra("EXTRA_TITLE", activity.getString(R.string.authenticate));
                intent.putExtra("EXTRA_CONTENT", activity.getString(R.string.authenticating_for_smart_car));
                intent.putExtra("EXTRA_ACTION", "ACTION_START");
                ContextCompat.startForegroundService(activity, intent);
            }
            MainViewModel model = activity.getViewModel();
            // The redirect URI used here is the one that SmartcarAuth stores and the URL below
            // reads.
            String redirectUri = AppUtils.INSTANCE.getRedirectUrl(model.getApplication());
            // The new instance is not kept, and the query below reads SmartcarAuth's static fields
            // instead.
            new SmartcarAuth(model.getApplication().getString(R.string.sdk_client_id), redirectUri,
                    model.getApplication().getResources().getStringArray(R.array.permission_array), false, new AuthCodeCallback(model));
            // Build the Smartcar Connect URL for the chosen brand
            Uri.Builder builder = Uri.parse("https://connect.smartcar.com/oauth/authorize").buildUpon()
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("client_id", SmartcarAuth.clientId)
                    .appendQueryParameter("redirect_uri", SmartcarAuth.redirectUri)
                    .appendQueryParameter("mode", SmartcarAuth.testMode.booleanValue() ? "test" : "live")
                    .appendQueryParameter("scope", TextUtils.join(" ", SmartcarAuth.scope));
            // For example, a brand of "BMW" adds approval_prompt=force&make=BMW&single_select=true
            // to the query.
            builder.appendQueryParameter("approval_prompt", "force");
            builder.appendQueryParameter("make", brand);
            builder.appendQueryParameter("single_select", Boolean.toString(true));
            String authUrl = builder.build().toString();
            // Open the URL as a custom tab
            Context applicationContext = model.getApplication().getApplicationContext();
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            Bundle bundle = new Bundle();
            // The session extra is present even with a null binder, which marks this VIEW intent
            // as a Custom Tabs request that has no bound session.
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            viewIntent.putExtras(bundle);
            viewIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            // NO_HISTORY keeps the tab out of the back stack once the user leaves it.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // NEW_TASK is required because the intent is started from the application context, not
            // from an activity.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setData(Uri.parse(authUrl));
            ContextCompat.startActivity(applicationContext, viewIntent, null);
        }
    }

}
