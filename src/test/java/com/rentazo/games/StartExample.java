package com.rentazo.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The README's start, not a test (the test command leaves it out): Android, played by Robolectric,
 * launches MyUnityPlayerActivity with the deep link given as -Dlink, and this plays the game's part.
 * It calls the bridges as the game would and prints what the game receives.
 */
public class StartExample extends LaunchedGameTest {

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link", "rentazo://open/lobby?room=7&name=Ann%20B");
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        System.out.println("launched with " + link);
        System.out.println("intro video playing: " + shadowOf(activity.videoView).getVideoPath());
        shadowOf(activity.videoView).getOnCompletionListener().onCompletion(null);

        SDKUtil sdk = activity.getSDKUtil();
        System.out.println("getDeepLink: " + sdk.getDeepLink());
        System.out.println("screen: " + sdk.GetScreenWidth() + " x " + sdk.GetScreenHeight());

        activity.getFBSDK().login();
        ShadowActivity.IntentForResult loginScreen = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("login screen asks for " + loginScreen.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        shadowOf(activity).receiveResult(loginScreen.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "1001").putExtra(LoginManager.EXTRA_NAME, "Ann B"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> decoded = received();
        for (int i = 0; i < decoded.size(); i++) {
            System.out.println("game received: " + UnityPlayer.messages.get(i) + "\n    that is: " + decoded.get(i));
        }
    }
}
