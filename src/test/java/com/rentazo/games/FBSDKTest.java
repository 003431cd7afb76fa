/*
 * Checks the Facebook bridge against the game. Each test launches the activity and logs out. It
 * then drives login through the result that Robolectric records for the started login screen, and
 * reads the game's side with received(). logIn starts a login, answers the screen with a result
 * code and intent, and idles the main looper so posted profile callbacks run before the
 * assertions. UnityPlayer.messages is static and shared, so tests clear it between steps to
 * compare only the new messages.
 */
package com.rentazo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

public class FBSDKTest extends LaunchedGameTest {

    private MyUnityPlayerActivity activity;
    private FBSDK fb;

    /**
     * Logging out first means each test starts without a session, whatever an earlier test left
     * behind.
     */
    @Before
    public void launchLoggedOut() {
        activity = launch(new Intent(Intent.ACTION_MAIN));
        fb = activity.getFBSDK();
        fb.logout();
    }

    /** Starts a login and answers its screen as the user would. */
    private Intent logIn(int resultCode, Intent answer) {
        fb.login();
        // Pops the login screen that fb.login() started; receiveResult then delivers the answer to
        // the activity's onActivityResult.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, resultCode, answer);
        // GraphRequest.executeAsync posts its answer to the main looper, so without this idle
        // GET_USER_INFO_RESP would not yet be in the message list.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.intent;
    }

    /**
     * The user id and name become the token's user, which the profile request later reports.
     */
    private static Intent user(String id, String name) {
        return new Intent().putExtra(LoginManager.EXTRA_USER_ID, id).putExtra(LoginManager.EXTRA_NAME, name);
    }

    @Test
    public void loginAnswersTheGameAndFetchesTheProfile() throws Exception {
        // Default permissions are public_profile and email. Success sends LOGIN_RESP code 0 with
        // empty data, then a profile fetch whose JSON is sent as a string, hence the double
        // escaping.
        Intent screen = logIn(Activity.RESULT_OK, user("1001", "Ann"));
        assertEquals(Arrays.asList("public_profile", "email"), screen.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        assertEquals(Arrays.asList(
                "LOGIN_RESP {\"code\":0,\"data\":\"\"}",
                "GET_USER_INFO_RESP {\"code\":0,\"data\":\"{\\\"id\\\":\\\"1001\\\",\\\"name\\\":\\\"Ann\\\"}\"}"), received());

        UnityPlayer.messages.clear();
        // Cancel gives code 1 with no profile fetch. An error result gives code 2 carrying the
        // exception's toString text.
        logIn(Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("LOGIN_RESP {\"code\":1,\"data\":\"\"}"), received());

        UnityPlayer.messages.clear();
        logIn(Activity.RESULT_FIRST_USER, new Intent().putExtra(LoginManager.EXTRA_ERROR, "network down"));
        assertEquals(Arrays.asList("LOGIN_RESP {\"code\":2,\"data\":\"com.facebook.FacebookException: network down\"}"), received());
    }

    @Test
    public void setParamChangesPermissionsAndFields() throws Exception {
        // The first call sets permissions to user_friends and profile fields to id only. The
        // malformed second call must leave both settings as they were.
        fb.setParam("{\"login\":[\"user_friends\"],\"getUserInfo\":\"id\"}");
        fb.setParam("{\"login\":");
        Intent screen = logIn(Activity.RESULT_OK, user("1002", "Bo"));
        assertEquals(Arrays.asList("user_friends"), screen.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        // Index 1 is the profile message after LOGIN_RESP; with fields "id" the name Bo is left
        // out.
        assertEquals("GET_USER_INFO_RESP {\"code\":0,\"data\":\"{\\\"id\\\":\\\"1002\\\"}\"}", received().get(1));
    }

    @Test
    public void autoLoginUsesAValidTokenOrStartsTheLogin() throws Exception {
        // Without a token, autoLogin opens the login screen and sends the game nothing yet.
        fb.autoLogin();
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Collections.emptyList(), received());

        // The null name is dropped by putOpt, so the profile holds only the id. With a valid
        // token, autoLogin fetches it without opening a screen.
        logIn(Activity.RESULT_OK, user("1003", null));
        UnityPlayer.messages.clear();
        fb.autoLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("GET_USER_INFO_RESP {\"code\":0,\"data\":\"{\\\"id\\\":\\\"1003\\\"}\"}"), received());
    }

    @Test
    public void logoutEndsTheSessionAndTheProfileNeedsALogin() throws Exception {
        logIn(Activity.RESULT_OK, user("1004", "Di"));
        assertTrue(fb.isLoggedIn());
        fb.logout();
        assertFalse(fb.isLoggedIn());

        UnityPlayer.messages.clear();
        // With no token, the profile request answers code 2 with the request error's message.
        fb.getUserInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("GET_USER_INFO_RESP {\"code\":2,\"data\":\"An active access token must be used\"}"), received());
    }
}
