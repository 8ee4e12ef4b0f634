// Stand-in for the vehicle API's Android sign-in library (not served by any registry): holds the
// settings the app reads to build the authorize URL, and the callback that the redirect's
// receiver hands the authorization code to. Only the members the app calls.
package com.smartcar.sdk;

public class SmartcarAuth {
    public static String clientId;
    public static String redirectUri;
    public static String[] scope;
    public static Boolean testMode;
    public static SmartcarCallback callback;

    public SmartcarAuth(String clientId, String redirectUri, String[] scope, boolean testMode,
            SmartcarCallback callback) {
        SmartcarAuth.clientId = clientId;
        SmartcarAuth.redirectUri = redirectUri;
        SmartcarAuth.scope = scope;
        SmartcarAuth.testMode = testMode;
        SmartcarAuth.callback = callback;
    }
}
