// Stand-in for the sign-in library's result (see SmartcarAuth): the redirect's code, or its error.
package com.smartcar.sdk;

public class SmartcarResponse {
    private final String code;
    private final String error;
    private final String errorDescription;

    public SmartcarResponse(String code, String error, String errorDescription) {
        this.code = code;
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public String getCode() { return code; }
    public String getError() { return error; }
    public String getErrorDescription() { return errorDescription; }
}
