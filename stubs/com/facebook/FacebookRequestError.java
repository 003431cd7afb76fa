package com.facebook;

/**
 * Stand-in for the error of a Facebook Graph request, which is not rebuilt here.
 */
public class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
