package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here. It is a plain view that the
 * activity shows, remembers the activity as currentActivity, and keeps every message sent to the
 * game, in order, so that the start command and the tests can read what the game would receive.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** The message texts that the game would have received, oldest first. */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
        messages.add(message);
    }

    /** The engine's lifecycle: nothing runs here. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
