// Stand-in for the sign-in library's callback (see SmartcarAuth).
package com.smartcar.sdk;

public interface SmartcarCallback {
    void handleResponse(SmartcarResponse response);
}
