// Stand-in for the sign-in library's redirect receiver (see SmartcarAuth): the authorize page
// redirects to redirect_auth_scheme://redirect_auth_host?code=... (or ?error=...); this activity
// hands that to the registered callback and closes.
package com.smartcar.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class SmartcarCodeReceiver extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null && SmartcarAuth.callback != null) {
            String error = uri.getQueryParameter("error");
            String code = error == null ? uri.getQueryParameter("code") : null;
            if (code == null && error == null) error = "missing_code";
            SmartcarAuth.callback.handleResponse(
                    new SmartcarResponse(code, error, uri.getQueryParameter("error_description")));
        }
        finish();
    }
}
