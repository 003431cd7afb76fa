package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook sign-in service's access token, which is not rebuilt here. A login
 * answered through the activity result sets the current token, and logout clears it.
 */
public final class AccessToken {
    private static AccessToken currentAccessToken;

    final String userId;
    final String name;
    private final Date expires;

    public AccessToken(String userId, String name, Date expires) {
        this.userId = userId;
        this.name = name;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }
}
