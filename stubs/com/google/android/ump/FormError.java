/*
 * Stand-in for the User Messaging Platform, which no registry here serves. It shows no form:
 * results are posted to the main thread, so they arrive after the call, never inside it.
 */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
