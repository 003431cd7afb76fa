/*
 * Checks the launch video. It expects a copy of the video.mp4 asset under external files in
 * angel/, played in a view added over the Unity player, with the player shrunk to 1 by 1 pixel
 * meanwhile. Completion, error or pausing the activity must remove the video, restore the player
 * to full size and send LAUNCH_MOVIE_STOP. assertPlaysOverUnity and assertEnded hold these two
 * states, and each test checks one of them after a step.
 */
package com.rentazo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class IntroVideoTest extends LaunchedGameTest {

    static String copyPath(MyUnityPlayerActivity activity) {
        return activity.getExternalFilesDir(null).getPath() + "/angel/video.mp4";
    }

    static void assertPlaysOverUnity(MyUnityPlayerActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity player is child 0 and the video child 1, so the video draws on top.
        assertEquals(2, content.getChildCount());
        assertSame(activity.videoView, content.getChildAt(1));
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(copyPath(activity), video.getVideoPath());
        // START means start() was called on the video view after its path was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(1, activity.mUnityPlayer.getLayoutParams().width);
        assertEquals(1, activity.mUnityPlayer.getLayoutParams().height);
    }

    static void assertEnded(MyUnityPlayerActivity activity) throws Exception {
        // The field must be cleared, not just the view removed. LAUNCH_MOVIE_STOP has an empty
        // value, hence the trailing space in received()'s format.
        assertNull(activity.videoView);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.mUnityPlayer.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.mUnityPlayer.getLayoutParams().height);
        assertEquals(Arrays.asList("LAUNCH_MOVIE_STOP "), received());
    }

    @Test
    public void launchCopiesAndPlaysTheVideo() {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // Equal length with the source asset shows the whole file was copied.
        assertEquals(new File("src/main/assets/video.mp4").length(), new File(copyPath(activity)).length());
        assertPlaysOverUnity(activity);
    }

    @Test
    public void completionOrErrorEndsTheVideoAndTellsTheGame() throws Exception {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        shadowOf(activity.videoView).getOnCompletionListener().onCompletion(null);
        assertEnded(activity);

        activity = launch(new Intent(Intent.ACTION_MAIN));
        // Returning true marks the error handled, so VideoView does not show its own error message
        // to the user.
        assertTrue(shadowOf(activity.videoView).getOnErrorListener().onError(null, 1, 0));
        assertEnded(activity);
    }

    @Test
    public void leavingTheAppEndsTheVideo() throws Exception {
        // setup() runs create, start and resume; clearing after it leaves only what the pause
        // sends.
        ActivityController<MyUnityPlayerActivity> controller = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup();
        UnityPlayer.messages.clear();
        controller.pause();
        assertEnded(controller.get());

        UnityPlayer.messages.clear();
        // A later pause must send nothing, because the video is already gone.
        controller.resume().pause();
        assertEquals(Collections.emptyList(), received());
    }

    @Test
    public void showEnterVideoPlaysItAgain() throws Exception {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        CustomVideoView first = activity.videoView;
        shadowOf(first).getOnCompletionListener().onCompletion(null);

        // Replaying must build a new view and pass the same checks as the launch.
        activity.getSDKUtil().ShowEnterVideo();
        assertNotSame(first, activity.videoView);
        assertPlaysOverUnity(activity);
    }
}
