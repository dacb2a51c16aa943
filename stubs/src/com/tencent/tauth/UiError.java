package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's UiError: what went wrong with a QQ request.
 */
public class UiError {

    /**
     * These fields are public in the QQ SDK but not here.
     */
    final int errorCode;
    final String errorMessage;

    UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "UiError " + errorCode + ": " + errorMessage;
    }
}
