package com.rentazo.games;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Creates the Unity player as the content view, then lets the subclass size the screen and play
 * the launch video. Pause, resume and destroy go on to the player.
 */
public class UnityPlayerActivity extends Activity
{
  protected UnityPlayer mUnityPlayer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mUnityPlayer = new UnityPlayer(this);
    setContentView(mUnityPlayer);
    mUnityPlayer.requestFocus();
    SetScreenWH();
    ShowVideo();
  }

  public void SetScreenWH() {
  }

  public void ShowVideo() {
  }

  @Override
  protected void onPause() {
    super.onPause();
    mUnityPlayer.pause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mUnityPlayer.resume();
  }

  @Override
  protected void onDestroy() {
    mUnityPlayer.destroy();
    super.onDestroy();
  }
}
