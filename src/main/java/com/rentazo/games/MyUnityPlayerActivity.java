/*
 * Hosts the Unity player and adds native features around it. It turns a launch deep link into JSON
 * for SDKUtil, starts the Facebook bridge, plays a bundled video over the Unity view and reads
 * bundled assets. During playback the Unity view is shrunk to 1x1 and a full-screen
 * CustomVideoView is added on top. OnVideoOver restores MATCH_PARENT and removes that view.
 * OnVideoOver runs on completion, on error, on pause, on destroy and on each failure path of
 * ShowVideoView. Activity results are passed to both SDKUtil and FBSDK so that their login flows
 * can finish.
 */
package com.rentazo.games;

import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUnityPlayerActivity extends UnityPlayerActivity
{
  /**
   * Assigned in onCreate, so it holds the most recently created activity.
   */
  protected static MyUnityPlayerActivity instance;

  protected AssetManager assetManager;
  /**
   * Static flag: true between onResume and onPause.
   */
  public static boolean isForeground = false;
  public int mScreenWidth;
  public int mScreenHeight;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Uri deepLinkUri = this.getIntent().getData();
    if(deepLinkUri != null) {
      Log.d("DeepLink", deepLinkUri.toString());
      try {
        JSONObject jo = new JSONObject();
        jo.put("scheme", deepLinkUri.getScheme());
        jo.put("host", deepLinkUri.getHost());
        jo.put("path", deepLinkUri.getPath());
        jo.put("query", deepLinkUri.getQuery());

        JSONObject queryJO = new JSONObject();
        Set<String> queryNames = deepLinkUri.getQueryParameterNames();
        for(String queryName : queryNames) {
          // Each name appears once in the set, and getQueryParameter returns the first value, so
          // for a=1&a=2 param.a is "1".
          queryJO.put(queryName, deepLinkUri.getQueryParameter(queryName));
        }
        jo.put("param", queryJO);

        // Handed over as a string, and only when the intent carried data.
        SDKUtil.getInstance().setDeepLink(jo.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    instance = this;
    assetManager = getAssets();

    // Reset the VM policy so that file:// URIs can be shared
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    builder.detectFileUriExposure();

    // init fb sdk
    FBSDK.getInstance().init();
  }

  @Override
  public void SetScreenWH(){
    WindowManager wm = UnityPlayer.currentActivity.getWindowManager();
    DisplayMetrics outMetrics = new DisplayMetrics();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // On API 17 and above, real metrics include the system bars. Older devices get metrics that
      // may leave them out.
      wm.getDefaultDisplay().getRealMetrics(outMetrics);
    } else {
      wm.getDefaultDisplay().getMetrics(outMetrics);
    }
    mScreenWidth = outMetrics.widthPixels;
    mScreenHeight = outMetrics.heightPixels;
    Log.e("ERic","mScreenWidth "+ mScreenWidth);
    Log.e("ERic","mScreenHeight "+ mScreenHeight);
  }

  public SDKUtil getSDKUtil(){
    return SDKUtil.getInstance();
  }

  public void requestAlertWindowPermission() {
    // Opens the settings screen only on API 23 and above, and only when overlay permission is
    // missing. The outcome is not reported back here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
      startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }
  }

  @Override
  public void ShowVideo(){
    ShowVideoView();
  }

  CustomVideoView videoView;
  protected boolean needRemoveUnityView=false;
  public void ShowVideoView() {
    try {
      // The asset is copied to the app's external files directory once, and later launches play
      // the existing copy.
      String filePath = getApplicationContext().getExternalFilesDir(null).getPath() + "/angel/video.mp4";
      File file = new File(filePath);
      if (!file.exists()) {
        file.getParentFile().mkdirs();
        InputStream inputStream = null;
        try {
          // With no bundled video, Unity is told at once that the video is over.
          inputStream = getAssets().open("video.mp4");
        } catch (IOException e) {
          OnVideoOver();
          getSDKUtil().CallUnityVideoOver();
          return;
        }
        if (inputStream != null) {
          FileOutputStream fos = new FileOutputStream(file);
          byte[] buffer = new byte[1024];
          int len;
          try {
            while ((len = inputStream.read(buffer)) != -1) {
              fos.write(buffer, 0, len);
            }
            fos.close();
            inputStream.close();
          } catch (IOException e) {
            // A partial copy would be played now and on every later launch.
            fos.close();
            inputStream.close();
            file.delete();
            OnVideoOver();
            getSDKUtil().CallUnityVideoOver();
            return;
          }
        }
      }


      // Checked again so that only an existing copy is played.
      if (file.exists()) {
        // The Unity view is shrunk to 1x1 instead of being removed, so it stays attached while the
        // video covers the screen.
        ViewGroup.LayoutParams mUnityParams = mUnityPlayer.getLayoutParams();
        mUnityParams.width = 1;
        mUnityParams.height = 1;
        mUnityPlayer.setLayoutParams(mUnityParams);
        videoView = new CustomVideoView(UnityPlayer.currentActivity);
        videoView.setMediaController(null);
        videoView.setVideoPath(filePath);
        videoView.start();
        videoView.requestFocus();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
          @Override
          public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            videoView.stopPlayback();
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            // Clearing the field lets OnVideoOver skip a second removal of the view.
            videoView = null;
            OnVideoOver();
            getSDKUtil().CallUnityVideoOver();
            return true;
          }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mp) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            videoView = null;
            OnVideoOver();
            getSDKUtil().CallUnityVideoOver();
          }
        });
        // MATCH_PARENT plus alignment to all four edges makes the video fill the content area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.alignWithParent = true;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // addContentView places the video above the existing Unity content.
        addContentView(videoView, layoutParams);
      } else {
        OnVideoOver();
        getSDKUtil().CallUnityVideoOver();
      }
    } catch (Exception e) {
      // On any exception, the Unity view's full size is restored and needRemoveUnityView is set.
      // OnVideoOver then removes any video view already added.
      ViewGroup.LayoutParams mUnityParams = mUnityPlayer.getLayoutParams();
      mUnityParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      mUnityParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      mUnityPlayer.setLayoutParams(mUnityParams);
      needRemoveUnityView=true;
      OnVideoOver();
    }
  }

  /**
   * Can run when no video is showing: it restores the size and removes the view only when
   * videoView is non-null.
   */
  public void OnVideoOver() {
    ViewGroup.LayoutParams mUnityParams = mUnityPlayer.getLayoutParams();
    mUnityParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    mUnityParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    mUnityPlayer.setLayoutParams(mUnityParams);
    if(videoView!=null) {
      ((ViewGroup) videoView.getParent()).removeView(videoView);
      videoView = null;
    }
  }

  public GoogleSDK getGoogleSDK() {
    return GoogleSDK.getInstance();
  }

  public FBSDK getFBSDK() {
    return FBSDK.getInstance();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both SDKs receive every result, and each one checks for its own requests.
    SDKUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    FBSDK.getInstance().onActivityResult(requestCode, resultCode, data);

  }

  /**
   * Buffers the whole stream in memory in 1 KB chunks. It returns null on a read error, and the
   * input stream is closed on both paths.
   */
  private byte[] StreamingToBytes(InputStream inputStream) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int len;
    try {
      while ((len = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, len);
      }
      outputStream.close();
      inputStream.close();
    } catch (IOException e) {
      Log.e("unity", "StreamingToBytes错误:" + e.getMessage());
      try {
        inputStream.close();
      } catch (IOException ignored) {
      }
      return null;
    }
    return outputStream.toByteArray();
  }

  /**
   * path is relative to the APK assets. Returns null when it cannot be opened.
   */
  public byte[] readStreamingAssets(String path) {
    InputStream inputStream = null;
    try {
      inputStream = assetManager.open(path);
    } catch (IOException e) {
      Log.e("unity", "readStreamingAssets错误:" + e.getMessage());
      return null;
    }
    return StreamingToBytes(inputStream);
  }

  /**
   * Checks by listing the parent folder. For "data/a.txt" it lists "data" and matches "a.txt". For
   * "a.txt" the parent is null, so the assets root "" is listed.
   */
  public boolean isExistStreamingAsset(String path) {
    try {

      File mfile = new File(path);
      String dirname = mfile.getParent();
      if (dirname == null) {
        dirname = "";
      }
      String fileName = mfile.getName();
      String[] fs = assetManager.list(dirname);

      for (int i = 0; i < fs.length; i++) {
        if (fs[i].equals(fileName)) {

          return true;
        }
      }
      return false;

    } catch (IOException e) {
      return false;
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    isForeground=true;
  }

  @Override
  public void onPause()
  {

    super.onPause();
    isForeground=false;
    // Unity is notified only when a video was actually playing. Playback is torn down and does not
    // resume on onResume.
    if(videoView!=null) {
      SDKUtil.getInstance().CallUnityVideoOver();
    }
    OnVideoOver();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  public boolean onKeyDown(int keycode,KeyEvent e){
    super.onKeyDown(keycode, e);
    // Reports the key as not consumed, whatever super did with it.
    return false;
  }

  @Override
  public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onDestroy(){
    // Removes any video view and closes the web view before the activity is torn down.
    OnVideoOver();
    SDKUtil.getInstance().CloseWebView();
    super.onDestroy();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  public boolean onKeyUp(int keycode,KeyEvent e){
    super.onKeyUp(keycode, e);

    // As with onKeyDown, the key is reported as not consumed.
    return false;
  }

}
