/*
 * Checks what the host activity and its SDKUtil bridge give the game. The Unity player is expected
 * as the first content child and as the player's current activity, and the bridges as process-wide
 * singletons. Other tests cover deep links turned into JSON, screen size, asset access, clipboard
 * and device id. Results started for photos are traced from pick or camera through crop to the
 * message the game receives. Intents for installing, opening other apps and the overlay settings
 * are read back from Robolectric's record of started activities.
 */
package com.rentazo.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class UnityHostTest extends LaunchedGameTest {

    @Test
    public void launchShowsTheUnityPlayerAndHandsOutTheBridges() {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertSame(activity, UnityPlayer.currentActivity);
        // The activity hands out the same singleton instances, so state set through either route
        // is shared, as the GAID round trip shows.
        assertSame(SDKUtil.getInstance(), activity.getSDKUtil());
        assertSame(FBSDK.getInstance(), activity.getFBSDK());
        assertNotNull(activity.getGoogleSDK());

        activity.getSDKUtil().SetGAID("gaid-1");
        assertEquals("gaid-1", activity.getSDKUtil().GetGAID());
    }

    @Test
    public void deepLinkBecomesJsonForTheGame() throws Exception {
        // The singleton keeps its value across launches, so it is reset first. A MAIN intent
        // without data must leave it null.
        SDKUtil.getInstance().setDeepLink(null);
        launch(new Intent(Intent.ACTION_MAIN));
        assertNull(SDKUtil.getInstance().getDeepLink());

        // The link splits into scheme, host, path, the decoded query and a param object. For
        // example "a=1&b=x%20y" gives query "a=1&b=x y" and param {"a":"1","b":"x y"}.
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("rentazo://open/path?a=1&b=x%20y")));
        JSONObject link = new JSONObject(activity.getSDKUtil().getDeepLink());
        assertEquals("rentazo", link.getString("scheme"));
        assertEquals("open", link.getString("host"));
        assertEquals("/path", link.getString("path"));
        assertEquals("a=1&b=x y", link.getString("query"));
        assertEquals("{\"a\":\"1\",\"b\":\"x y\"}", link.getJSONObject("param").toString());
    }

    @Test
    public void screenSizeIsTheDisplaysRealSize() {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        DisplayMetrics real = new DisplayMetrics();
        // Real metrics cover the whole display, including areas that getMetrics leaves out such as
        // system bars.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        assertEquals(real.widthPixels, activity.getSDKUtil().GetScreenWidth());
        assertEquals(real.heightPixels, activity.getSDKUtil().GetScreenHeight());
    }

    @Test
    public void streamingAssetsAreReadAndFound() throws Exception {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // A present asset reads back byte for byte and a missing one reads as null.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/video.mp4")), activity.readStreamingAssets("video.mp4"));
        assertTrue(activity.isExistStreamingAsset("video.mp4"));
        assertNull(activity.readStreamingAssets("absent.bin"));
        assertFalse(activity.isExistStreamingAsset("absent.bin"));
        // The file exists only at the top level of assets, so the same name under folder/ must not
        // be found.
        assertFalse(activity.isExistStreamingAsset("folder/video.mp4"));
    }

    @Test
    public void clipboardKeepsTheText() {
        SDKUtil sdk = launch(new Intent(Intent.ACTION_MAIN)).getSDKUtil();
        // An empty clipboard must read as "" rather than null.
        assertEquals("", sdk.getClipboard());
        sdk.setClipboard("invite-42");
        assertEquals("invite-42", sdk.getClipboard());
    }

    @Test
    public void deviceIdJoinsIdAndMacOrModel() {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // The phone-state permission is granted before the id is read.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SDKUtil sdk = activity.getSDKUtil();
        String mac = sdk.getMacAddress();
        String macOrModel = mac == null ? Build.MODEL : mac;
        // Without a device id the prefix is "Android". With one, as below, it is "3581-" followed
        // by the MAC, or Build.MODEL when the MAC is null.
        assertEquals("Android-" + macOrModel, sdk.getIMEI());

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("3581");
        assertEquals("3581-" + macOrModel, sdk.getIMEI());
    }

    @Test
    public void photoIsPickedCroppedAndSentToTheGame() throws Exception {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        ShadowActivity shadow = shadowOf(activity);
        File photo = new File(activity.getCacheDir(), "photos/avatar.png");

        // Kind 1 picks from the gallery with request code 1. The picked URI then goes to a crop
        // with request code 2 that writes to the given path, whose parent directory must already
        // exist.
        activity.getSDKUtil().getPhoto(1, photo.getPath());
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/7"), crop.intent.getData());
        assertEquals(Uri.fromFile(photo), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(photo.getParentFile().isDirectory());
        // The crop's output file is made here so the OK result finds it. The game then gets inner
        // type 0 with the absolute path, wrapped in outer type 0.
        assertTrue(photo.createNewFile());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        String inner = new JSONObject().put("type", 0).put("value", photo.getAbsolutePath()).toString();
        assertEquals(Arrays.asList(new JSONObject().put("type", 0).put("value", inner).toString()), UnityPlayer.messages);

        // Kind 0 opens the camera with request code 0, writing to the path plus ".temp". A
        // cancelled shot starts nothing further.
        File temp = new File(photo.getPath() + ".temp");
        activity.getSDKUtil().getPhoto(0, photo.getPath());
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(0, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(Uri.fromFile(temp), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        activity.getSDKUtil().getPhoto(0, photo.getPath());
        camera = shadow.getNextStartedActivityForResult();
        // With the temp file present, an OK camera result starts a crop on that temp file.
        assertTrue(temp.createNewFile());
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(temp), shadow.getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void installApkOpensThePackageInstaller() {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        File apk = new File(activity.getCacheDir(), "update.apk");
        // Install is expected as a VIEW intent on the file URI with the package-archive MIME type.
        activity.getSDKUtil().installAPK(apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void openThirdAppOpensLinksAndInstalledApps() {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        SDKUtil sdk = activity.getSDKUtil();
        ShadowActivity shadow = shadowOf(activity);

        // openThirdApp takes JSON whose type 1 opens data as a URL, returning 0 once started.
        assertEquals(0, sdk.openThirdApp("{\"type\":1,\"data\":\"https://example.com/page\"}"));
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/page"), view.getData());

        // These two schemes return -1 and start nothing.
        assertEquals(-1, sdk.openThirdApp("{\"type\":1,\"data\":\"mqqapi://card/show\"}"));
        assertEquals(-1, sdk.openThirdApp("{\"type\":1,\"data\":\"weixin://dl/chat\"}"));
        assertNull(shadow.getNextStartedActivity());

        // Type 0 launches an installed package, here resolving to this app's activity. An absent
        // package gives -1, and malformed JSON returns 0 without starting anything.
        assertEquals(0, sdk.openThirdApp("{\"type\":0,\"data\":\"com.rentazo.games\"}"));
        assertEquals(MyUnityPlayerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, sdk.openThirdApp("{\"type\":0,\"data\":\"com.example.absent\"}"));
        assertEquals(0, sdk.openThirdApp("{\"type\":"));
        assertNull(shadow.getNextStartedActivity());
        // With activity checking on, starting an intent no activity handles throws, so a URL
        // without a handler returns -1.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(-1, sdk.openThirdApp("{\"type\":1,\"data\":\"nohandler://x\"}"));
    }

    @Test
    public void requestAlertWindowPermissionOpensTheSettingsScreen() {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // Expected to open the overlay permission settings for this app's package URI.
        activity.requestAlertWindowPermission();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:com.rentazo.games"), settings.getData());
    }
}
