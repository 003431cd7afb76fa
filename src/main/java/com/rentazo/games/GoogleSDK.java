package com.rentazo.games;

/**
 * The Google bridge that the game reaches through getGoogleSDK(). Created on first call.
 */
public class GoogleSDK {
    private static GoogleSDK instance;

    public static GoogleSDK getInstance() {
        if (instance == null) {
            instance = new GoogleSDK();
        }
        return instance;
    }
}
