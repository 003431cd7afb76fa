package com.facebook;

/**
 * Stand-in for the response of a Facebook Graph request, which is not rebuilt here. The error is
 * null when the request succeeded.
 */
public class GraphResponse {
    private final FacebookRequestError error;

    public GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
