/*
 * Base for the Robolectric tests. launch takes MyUnityPlayerActivity through create, start and
 * resume with the given intent, after emptying the game's message list.
 */
package com.rentazo.games;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches MyUnityPlayerActivity as Android does and reads what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedGameTest {

    static MyUnityPlayerActivity launch(Intent intent) {
        // Clearing first keeps messages from earlier launches out of received().
        UnityPlayer.messages.clear();
        return Robolectric.buildActivity(MyUnityPlayerActivity.class, intent).setup().get();
    }

    /** Each message the game received, as "<message type> <value>". */
    static List<String> received() throws JSONException {
        List<String> out = new ArrayList<>();
        for (String message : UnityPlayer.messages) {
            JSONObject outer = new JSONObject(message);
            JSONObject inner = new JSONObject(outer.getString("value"));
            // Messages are two-level JSON. The outer type selects FBSDKMessageType for the FB
            // ordinal and UtilMessageType otherwise; the inner type indexes that enum, and the
            // inner value follows the name.
            Enum<?>[] types = outer.getInt("type") == SDKType.FB.ordinal() ? FBSDKMessageType.values() : UtilMessageType.values();
            out.add(types[inner.getInt("type")] + " " + inner.getString("value"));
        }
        return out;
    }
}
