/*
 * Covers two overlays on the content view. One is a loading spinner that StartLoading adds, with a
 * running animator and a timer. The other is a web view that ShowWebView loads detached and
 * attaches only when the page finishes, along with a close button placed relative to the screen
 * centre. finishLoading plays the web engine's onPageFinished callback. The private fields oa and
 * loadingTimer are read by reflection to see whether the animation runs and the timer is set.
 */
package com.rentazo.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class LoadingAndWebViewTest extends LaunchedGameTest {

    @Test
    public void loadingSpinnerShowsTurnsAndHides() {
        MyUnityPlayerActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        SDKUtil sdk = activity.getSDKUtil();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // Stopping before any start must be a no-op that adds or removes no views.
        sdk.StopLoading();
        assertEquals(children, content.getChildCount());

        sdk.StartLoading();
        // The spinner is expected as the newly appended last child.
        ImageView spinner = (ImageView) content.getChildAt(children);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(ReflectionHelpers.<ObjectAnimator>getField(sdk, "oa").isRunning());
        assertNotNull(ReflectionHelpers.getField(sdk, "loadingTimer"));

        sdk.StopLoading();
        assertEquals(View.GONE, spinner.getVisibility());
        assertFalse(ReflectionHelpers.<ObjectAnimator>getField(sdk, "oa").isRunning());
        assertNull(ReflectionHelpers.getField(sdk, "loadingTimer"));

        // A second start reuses the same ImageView, so the count grows by one in total and the
        // same spinner is shown again.
        sdk.StartLoading();
        assertEquals(children + 1, content.getChildCount());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Stopping at the end clears the timer and animator again, as checked above.
        sdk.StopLoading();
    }

    /** The web engine's part: the page has loaded. */
    static void finishLoading(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void webViewShowsAfterLoadingAndCloses() throws Exception {
        ActivityController<MyUnityPlayerActivity> controller = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup();
        SDKUtil sdk = controller.get().getSDKUtil();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        UnityPlayer.messages.clear();

        // The arguments are the URL, the web view's width, height, left and top margins, the
        // button text, and the button's width, height and x, y offsets from the screen centre.
        sdk.ShowWebView("https://example.com/notice", 400, 300, 10, 20, "Close", 120, 60, -100, -300);
        WebView webView = sdk.webView;
        assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());
        // The view stays detached until the page finishes loading.
        assertNull(webView.getParent());
        // A call made while a page loads must keep the same web view rather than build another.
        sdk.ShowWebView("https://example.com/other", 0, 0, 0, 0, "X", 1, 1, 0, 0);
        assertSame(webView, sdk.webView);

        finishLoading(webView);
        assertSame(content, webView.getParent());
        FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(Arrays.asList(400, 300, 10, 20), Arrays.asList(viewParams.width, viewParams.height, viewParams.leftMargin, viewParams.topMargin));
        assertEquals("Close", sdk.webViewButton.getText().toString());
        DisplayMetrics screen = new DisplayMetrics();
        controller.get().getWindowManager().getDefaultDisplay().getMetrics(screen);
        FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) sdk.webViewButton.getLayoutParams();
        // Button margins are half the screen plus the offsets. On a 480 by 800 screen, -100 and
        // -300 give left 140 and top 100.
        assertEquals(Arrays.asList(120, 60, screen.widthPixels / 2 - 100, screen.heightPixels / 2 - 300),
                Arrays.asList(buttonParams.width, buttonParams.height, buttonParams.leftMargin, buttonParams.topMargin));
        assertEquals(Arrays.asList("WEB_VIEW_LOAD_FINISH "), received());
        int children = content.getChildCount();
        // A repeated onPageFinished must not add the views again or resend the message.
        finishLoading(webView);
        assertEquals(children, content.getChildCount());

        // Clicking the button tells the game with ON_CLOSE_WEB_VIEW.
        sdk.webViewButton.performClick();
        assertEquals(Arrays.asList("WEB_VIEW_LOAD_FINISH ", "ON_CLOSE_WEB_VIEW "), received());

        sdk.CloseWebView();
        assertNull(sdk.webView);
        assertNull(webView.getParent());
        assertNull(sdk.webViewButton.getParent());
        // Closing while a page is still loading also clears the field.
        sdk.ShowWebView("https://example.com/slow", 0, 0, 0, 0, "Close", 120, 60, 0, 0);
        sdk.CloseWebView();
        assertNull(sdk.webView);

        // A width of 0 is expected to give a full-screen view: MATCH_PARENT in both directions,
        // even though height is 300.
        sdk.ShowWebView("https://example.com/full", 0, 300, 0, 0, "Close", 120, 60, 0, 0);
        assertNotSame(webView, sdk.webView);
        finishLoading(sdk.webView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sdk.webView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sdk.webView.getLayoutParams().height);

        // Tearing the activity down must also drop the web view.
        controller.pause().stop().destroy();
        assertNull(sdk.webView);
    }
}
