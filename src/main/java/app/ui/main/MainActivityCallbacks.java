package app.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.alrotia.carmanagement.KeepAppAliveService;
import com.alrotia.carmanagement.R;
import com.alrotia.carmanagement.ui.MainActivity;
import com.alrotia.carmanagement.ui.MainViewModel;

/**
 * Menu item selection and activity result callbacks of {@link MainActivity}.
 */
public final class MainActivityCallbacks implements
        t7.f_2.b_2,
        t7.f_2.c_2
        , androidx.activity.result.b_2
{

    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public boolean b(MenuItem item) {
        // Only a selection the nav controller handled counts as a tab switch and triggers the
        // interTabSwitching call.
        boolean handled = f1.c_2.b(item, activity.navController);
        if (handled) {
            qa.b_2.c(qa.b_2.a, activity, "interTabSwitching", false, 4);
        }
        return handled;
    }

    @Override

    public void c(Object o) {
        androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) o;

        // Cancelled or failed results are ignored, and only RESULT_OK goes on.
        if (activityResult.r != Activity.RESULT_OK)
            return;

        Intent data = null;
        String brand = ((data = activityResult.s) == null ? null : data.getStringExtra("KEY_RESULT_BRAND"));

        // A null or empty brand ends here, so no service is started and no page is opened.
        if (brand != null && brand.length() != 0) {
            // The keep-alive service is started only when it is not already running, with the
            // authenticating title and text.
            if (!KeepAppAliveService.running) {
                Intent intent = new Intent(activity, KeepAppAliveService.class);
                intent.putExtra("EXTRA_TITLE", activity.getString(R.string.authenticate));
                intent.putExtra("EXTRA_CONTENT", activity.getString(R.string.authenticating_for_smart_car));
                intent.putExtra("EXTRA_ACTION", "ACTION_START");
                c0.a_2.c(activity, intent);
            }
            MainViewModel model = activity.getViewModel();
            String redirectUri = h.e_2.f(model.context);
            // The new instance is not kept, and the query below reads da.a_2's static fields
            // instead.
            new da.a_2(model.context.getString(R.string.sdk_client_id), redirectUri,
                    model.context.getResources().getStringArray(R.array.permission_array), false, new f1.a_2(model));
            // Build the Smartcar Connect URL for the chosen brand
            Uri.Builder builder = Uri.parse("https://connect.smartcar.com/oauth/authorize").buildUpon()
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("client_id", da.a_2.a)
                    .appendQueryParameter("redirect_uri", da.a_2.b)
                    .appendQueryParameter("mode", da.a_2.d.booleanValue() ? "test" : "live")
                    .appendQueryParameter("scope", TextUtils.join(" ", da.a_2.c));
            // make and single_select narrow the connect flow to the brand returned in the result.
            builder.appendQueryParameter("approval_prompt", "force");
            builder.appendQueryParameter("make", brand);
            builder.appendQueryParameter("single_select", Boolean.toString(true));
            String authUrl = builder.build().toString();
            // Open the URL as a custom tab
            Context applicationContext = model.context.getApplicationContext();
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            Bundle bundle = new Bundle();
            // A null session binder still marks the intent as a custom tab request for browsers
            // that support it.
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            viewIntent.putExtras(bundle);
            viewIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            // NEW_TASK is required because the intent starts from the application context, not an
            // activity, and NO_HISTORY drops the page once the user leaves it.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setData(Uri.parse(authUrl));
            c0.a_2.a_3.b(applicationContext, viewIntent, null);
        }
    }

}
