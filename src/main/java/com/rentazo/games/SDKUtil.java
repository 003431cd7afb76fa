/*
 * Bridges a Unity game to Android services through one lazily created instance: clipboard text, a
 * device identifier built from the telephony ID and the wlan0 MAC, camera or gallery photo capture
 * followed by a square crop, APK install, third-party app launching, a spinning loading overlay,
 * and an overlay WebView with a close button. Results go back to Unity as JSON through
 * sendMessage, which wraps a message type and value and delivers it to one fixed game object and
 * method. The photo flow spans several calls: getPhoto records the save path in a static field,
 * and the host activity must forward results to onActivityResult, which chains into startPhotoZoom
 * and then reports the cropped file. Every platform call goes through UnityPlayer.currentActivity,
 * so that must be set before any method here is used.
 */
package com.rentazo.games;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {

	/**
	 * Unity receives every message through UnitySendMessage on the game object and method named by
	 * these two constants.
	 */
	private static final String GAMEOBJECT_NAME = "xmapp";
	private static final String METHOD_NAME = "OnSDKCallback";
	private static final String TAG = "SDKUtil*****";
	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static SDKUtil instance = null;
	public  static ClipboardManager clipboard = null;
	/**
	 * Static so the path set by getPhoto is still there when onActivityResult handles the later
	 * camera, gallery and crop results; the camera writes to this path plus ".temp", and the crop
	 * writes to the path itself.
	 */
	private static String photoSavePath = "";

	/**
	 * Held only for Unity to read back through getDeepLink; null until setDeepLink is called.
	 */
	private String deepLinkData = null;
	private String GAID = "";

	public static SDKUtil getInstance() {
		if (instance == null) {
			instance = new SDKUtil();
		}
		return instance;
	}

	/**
	 * Returns the first clip item's text only when the primary clip is plain text, otherwise an
	 * empty string; the manager is fetched again on each call and kept in the static field.
	 */
	public String getClipboard() {
		clipboard = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		String text = "";
		if( clipboard != null )
		{
			if( clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
			{
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				text = item.getText().toString();
			}
		}
		return text;
	}

	/**
	 * Replaces the primary clip with a plain-text clip labelled "data".
	 */
	public void setClipboard(String text) {
		clipboard = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData textCd = ClipData.newPlainText("data",text);
		clipboard.setPrimaryClip(textCd);
	}

	/**
	 * While false, getIMEI does the device lookup; when true it returns an empty string at once.
	 */
	private boolean isOnPocket = false;
	/**
	 * Builds "<deviceId>-<mac>", using "Android" for a null device ID and the device model for a
	 * null MAC; for example, a null ID and the MAC aa:bb give "Android-aa:bb".
	 */
	public String getIMEI() {
		if( isOnPocket )
		{
			return "";
		}
		else
		{
			TelephonyManager mTelephonyMgr = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String IMEI = mTelephonyMgr.getDeviceId();
			if( IMEI == null )
				IMEI = "Android";
			String macAddr = getMacAddress();
			if( macAddr == null )
				macAddr = Build.MODEL;
			IMEI = IMEI + "-" + macAddr;
			Log.i(TAG, "IMEI:" + IMEI);
			return IMEI;
		}
	}

	/**
	 * Runs cat on the wlan0 address file in a child process and returns its first line, trimmed;
	 * it returns null if the command prints nothing or an IOException occurs.
	 */
	public String getMacAddress() {
		String ret = null;

		String line = "";
		try {
        	Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
        	InputStreamReader ir = new InputStreamReader(pp.getInputStream());
        	LineNumberReader input = new LineNumberReader(ir);
        	// line starts as an empty string so the loop runs at least once; it stops at the first
        	// line read or at the end of the stream.
        	for (; null != line;) {
            	line = input.readLine();
            	if (line != null) {
                	ret = line.trim();
                	break;
            	}
        	}
        	input.close();
        	pp.destroy();

    	} catch (IOException ex) {
    		ex.printStackTrace();
    	}

		return ret;
	}


	/**
	 * Reads the MAC from the current Wi-Fi connection info; returns null when the Wi-Fi service or
	 * its connection info is unavailable.
	 */
	public String getMacAddress2() {
		String ret = null;

		Context context = UnityPlayer.currentActivity.getApplicationContext();

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifiManager ? null : wifiManager.getConnectionInfo());
		if (null != info) {
			ret = info.getMacAddress();
		}

		return ret;
	}

	/**
	 * Reads the first line of the wlan0 address file directly; returns null, after logging, if the
	 * file cannot be opened or read, and also null when the file is empty.
	 */
	public String getMacAddress3()
	{
		String WLAN0_MAC_ADDR = "/sys/class/net/wlan0/address";

		FileReader fr = null;
		BufferedReader reader = null;
		try
		{
			fr = new FileReader(WLAN0_MAC_ADDR);
			reader = new BufferedReader(fr, 256);
			String macStr = reader.readLine();
			return macStr;
		}
		catch (Exception ex)
		{
			Log.e(TAG, ex.getMessage());
		}
		finally
		{
			// The finally block runs even after the return above, so both readers are closed on
			// success and on failure.
			try
			{
				if (fr != null)
					fr.close();
				if (reader != null)
					reader.close();
			}
			catch (Exception ex)
			{
				Log.e(TAG, ex.getMessage());
			}
		}

		return null;
	}	   

	/**
	 * t is a TakePhotoType ordinal and doubles as the request code, so onActivityResult can tell
	 * camera and gallery results apart; a t outside 0..2 throws ArrayIndexOutOfBoundsException,
	 * and Result (2) starts nothing.
	 */
	public void getPhoto(int t, String savePath) {
		photoSavePath = savePath;
		TakePhotoType type = TakePhotoType.values()[t];
		if (type == TakePhotoType.Camera) {
			// A stale temp file is deleted first, so onActivityResult finds the file only if the
			// camera has just written it.
			File temp= new File(photoSavePath + ".temp");
			if (temp.exists())
				temp.delete();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
			UnityPlayer.currentActivity.startActivityForResult(intent, t);
		}
		else if (type == TakePhotoType.Photo) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			UnityPlayer.currentActivity.startActivityForResult(intent, t);
		}
	}
	/**
	 * Logs whether the file exists, runs chmod -R 755 on it in a child process, and waits 500 ms
	 * without checking the chmod result. It then opens the package installer on a file URI in a
	 * new task; if chmod cannot be run, that is logged and the install still proceeds.
	 */
	public void installAPK(String path) {
		Log.i("安装apk", "apk文件: " + path);


		File file = new File(path);
		if (file.exists()) {

			Log.i("安装apk", "apk文件 存在!, " + "大小:" + file.length() + ", 文件目录: " + file.getPath());
		}else {

			Log.i("安装apk", "apk文件不 存在!" + "大小:" + file.length() + ", 文件目录: " + file.getPath());
		}

		String[] command = { "chmod", "-R", "755", file.getPath()};
		ProcessBuilder builder = new ProcessBuilder(command);
		try {
			builder.start();
			Log.i("安装apk", "process builder start success" );
			Thread.sleep(500);
		}catch (Exception e){
			Log.i("安装apk", "process builder start exception" );
		}

		Log.i("安装apk", "权限已获取,直接安装");
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		UnityPlayer.currentActivity.startActivity(intent);

	}



	/**
	 * Creates the save path's parent directory, then asks a crop activity for a 1:1, 256x256 PNG
	 * written to photoSavePath rather than returned in the intent; the result comes back with the
	 * Result ordinal as its request code.
	 */
	public void startPhotoZoom(Uri uri) {
		File photo = new File(photoSavePath);
		File photoFile = new File(photo.getParent());
		if (!photoFile.exists()) photoFile.mkdirs();
		
		Log.d(TAG, uri.toString());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 256);
		intent.putExtra("outputY", 256);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		UnityPlayer.currentActivity.startActivityForResult(intent,
				TakePhotoType.Result.ordinal());

	}

	/**
	 * Camera and Photo results feed the crop step, and the crop result is reported to Unity.
	 * Each step proceeds only if its file or data is present; the crop result must also be OK, as a
	 * cancelled crop leaves an earlier photo at the same path.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == TakePhotoType.Camera.ordinal()) {
			File temp = new File(photoSavePath + ".temp");
			if (temp.exists()) {
				startPhotoZoom(Uri.fromFile(temp));
			}
		} else if (requestCode == TakePhotoType.Photo.ordinal()) {
			// The gallery returns the chosen image as the intent's data URI; without one the flow
			// stops here.
			if (data != null && data.getData() != null)
				startPhotoZoom(data.getData());
		} else if (requestCode == TakePhotoType.Result.ordinal()) {
			File file = new File(photoSavePath);
			if (resultCode == Activity.RESULT_OK && file.exists()) {
				sendMessage(UtilMessageType.GET_PHOTO_RESP,
						file.getAbsolutePath());
			}

		}
	}

	/**
	 * Tells Unity that the launch movie has finished, as a LAUNCH_MOVIE_STOP message with an empty
	 * value.
	 */
	public void CallUnityVideoOver()
	{
		sendMessage(UtilMessageType.LAUNCH_MOVIE_STOP, "");
	}


	public void setDeepLink(String data)
	{
		deepLinkData = data;
	}

	public String getDeepLink()
	{
		return deepLinkData;
	}

	/**
	 * Expects {"type":int,"data":string}. For type 1, data is a URI opened with ACTION_VIEW. For
	 * any other type, data is a package name to launch. Returns -1 when a required app is missing
	 * or nothing can open the link.
	 * Malformed JSON is only logged, and 0 is returned.
	 */
	public int openThirdApp(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			int type = jsonObject.getInt("type");
			String str = jsonObject.getString("data");
			if(type == 1)
			{
				// For links containing these substrings, the matching package must be installed
				// first, otherwise -1 is returned; any other link goes straight to startActivity.
				if(str.contains("mqq"))
				{
					if (!isAppInstalled("com.tencent.mobileqq"))
					{
						return -1;
					}
				}
				else if(str.contains("weixin"))
				{
					if (!isAppInstalled("com.tencent.mm"))
					{
						return -1;
					}
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
					UnityPlayer.currentActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					return -1;
				}
			}
			else
			{
				try {
					// getLaunchIntentForPackage yields null when the package is absent or has no
					// launcher activity, and that is reported as -1.
					Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(str);
					if (intent == null) return -1;
					UnityPlayer.currentActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					return -1;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 0;
		
	}
	/**
	 * A package counts as installed when getPackageInfo succeeds; NameNotFoundException means it
	 * is absent.
	 */
	public boolean isAppInstalled(String packagename){
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		boolean isInstalled = false;
		try {
			packageManager
					.getPackageInfo(packagename,
							PackageManager.GET_ACTIVITIES);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		
		return isInstalled;
	}
	
	/**
	 * Wraps the util message as {"type":ordinal,"value":value} and sends that JSON string as the
	 * value of an SDKType.Util message, so Unity receives it nested as an escaped string; for
	 * example, GET_PHOTO_RESP (ordinal 0) with the path p yields the inner {"type":0,"value":"p"}.
	 */
	public void sendMessage(UtilMessageType type, String value) {
		try {
			JSONObject message = new JSONObject();
			// Ordinals are sent instead of names, so reordering the enum constants changes what
			// Unity receives.
			message.put("type", type.ordinal());
			message.put("value", value);
			String param = message.toString();
			
			SDKUtil.getInstance().sendMessage(SDKType.Util, param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the outer envelope from the SDK type's ordinal and delivers it to GAMEOBJECT_NAME's
	 * METHOD_NAME.
	 */
	public void sendMessage(SDKType sdkType, String value) {
		try {
			JSONObject message = new JSONObject();
			message.put("type", sdkType.ordinal());
			message.put("value", value);
			Log.d(TAG, "[SendMessage]" + message.toString());
			UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, METHOD_NAME,
					message.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The image and animator are created once by the first StartLoading and reused; the timer is
	 * replaced on every start and cleared on stop.
	 */
	private ImageView iv = null;
	private ObjectAnimator oa = null;
	private Timer loadingTimer = null;
	/**
	 * The first call builds an image that turns once every 3000 ms, repeats forever, and is
	 * centred over the window; later calls end any current run, then show the same view and
	 * restart its animation. Both paths add a timer that brings the view to the front every 500 ms
	 * until StopLoading. Views are created and changed directly, so this must run on the UI
	 * thread.
	 */
	public void StartLoading()
	{
		Log.e("unity", "start loading img");
		if( iv == null )
		{
			iv = new ImageView( UnityPlayer.currentActivity );
			iv.setImageResource(R.drawable.loading);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 40;
			lp.gravity = Gravity.CENTER;
			iv.setLayoutParams(lp);

			oa = ObjectAnimator.ofFloat(iv, "rotation", 0.0F, 360.0F);
			oa.setDuration(3000);
			oa.setInterpolator(new LinearInterpolator());
			oa.setRepeatCount(ObjectAnimator.INFINITE);
			oa.setRepeatMode(ObjectAnimator.RESTART);
			oa.start();

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;

			UnityPlayer.currentActivity.getWindow().addContentView(iv, params);

			// keep the spinner above views added later
			loadingTimer = new Timer();
			TimerTask task = new TimerTask(){

				@Override
				public void run() {
					try
					{
						// TimerTask runs on the timer's own thread, so the view change is posted
						// to the UI thread.
						UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iv.bringToFront();
							}
						});
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			};

			loadingTimer.schedule(task, 0, 500);
		}
		else
		{
			// Ending the old run cancels its timer first, so only one timer keeps raising the
			// view.
			StopLoading();

			iv.setVisibility(View.VISIBLE);
			oa.start();

			loadingTimer = new Timer();
			TimerTask task = new TimerTask(){

				@Override
				public void run() {
					try
					{
						UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iv.bringToFront();
							}
						});
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			};

			loadingTimer.schedule(task, 0, 500);
		}
	}

	/**
	 * Ends the animation, hides the view instead of removing it, and cancels the timer; each part
	 * is null-checked, so a call before any StartLoading only logs.
	 */
	public void StopLoading()
	{
		Log.e("unity", "stop loading img");
		if( oa != null && oa.isRunning() )
		{
			oa.end();
		}

		if( iv != null )
		{
			iv.setVisibility(View.GONE);
		}

		if( loadingTimer != null )
		{
			loadingTimer.cancel();
			loadingTimer = null;
		}
	}

	/**
	 * Stored for Unity to read back through GetGAID; an empty string until set.
	 */
	public void SetGAID(String id)
	{
		GAID = id;
	}

	public String GetGAID()
	{
		return GAID;
	}

	/**
	 * webView is non-null from its creation in ShowWebView until CloseWebView; the button is
	 * created when the first page finishes.
	 */
	WebView webView;
	Button webViewButton;
	/**
	 * On the UI thread, creates a transparent WebView with JavaScript and DOM storage enabled and
	 * loads the url; the view is added to the window only when the first page finishes. A call
	 * while a view exists only logs. A width or height of 0 or less makes the view fill the
	 * window; otherwise it is centred with the given margins.
	 */
	public void ShowWebView(String url, int width, int height, int leftMargin, int topMargin, String closeText, int closeWidth, int closeHeight, int closeLeftMargin, int closeTopMargin)
	{
		Log.e("Dana", "show web view");

		// Copied into finals so the Runnable and the WebViewClient can capture them.
		final String murl = url;
		final int mviewHeight = height;
		final int mviewWidth = width;
		final int mviewLeft = leftMargin;
		final int mviewTop = topMargin;
		final String mbtnText = closeText;
		final int mbtnWidth = closeWidth;
		final int mbtnHeight = closeHeight;
		final int mbtnLeft = closeLeftMargin;
		final int mbtnTop = closeTopMargin;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.e("Dana", "ShowWebView");
				if( webView != null )
				{
					Log.e("Dana", "cur has web view");
				}
				else
				{
					webView = new WebView(UnityPlayer.currentActivity);
					webView.setLayoutParams(new LinearLayout.LayoutParams(500,500));
					webView.getSettings().setDomStorageEnabled(true);
					webView.getSettings().setJavaScriptEnabled(true);  
					webView.setBackgroundColor(Color.TRANSPARENT);

					webView.setWebViewClient(new WebViewClient(){
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							Log.e("Dana", "onPageFinished");
							// a later page: the view and its button are already shown
							if( view.getParent() != null )
								return;

							if( mviewWidth > 0 && mviewHeight > 0 )
							{
								FrameLayout.LayoutParams viewparams = new FrameLayout.LayoutParams(mviewWidth, mviewHeight);
								viewparams.leftMargin = mviewLeft;
								viewparams.topMargin = mviewTop;
								viewparams.gravity = Gravity.CENTER;
								UnityPlayer.currentActivity.getWindow().addContentView(webView, viewparams);
							}
							else
							{
								RelativeLayout.LayoutParams viewparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								UnityPlayer.currentActivity.getWindow().addContentView(webView, viewparams);
							}

							webViewButton = new Button(UnityPlayer.currentActivity);
							webViewButton.setText(mbtnText);
							webViewButton.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									// The button only notifies Unity; removing the views is left
									// to a CloseWebView call.
									sendMessage(UtilMessageType.ON_CLOSE_WEB_VIEW, "");
								}
							});

							webViewButton.setBackgroundResource(R.drawable.viewbtn);

					        WindowManager manager = UnityPlayer.currentActivity.getWindowManager();
					        DisplayMetrics outMetrics = new DisplayMetrics();
					        manager.getDefaultDisplay().getMetrics(outMetrics);
					        int width = outMetrics.widthPixels;
					        int height = outMetrics.heightPixels;

							// button offsets are relative to the screen centre
							FrameLayout.LayoutParams btnparams = new FrameLayout.LayoutParams(mbtnWidth, mbtnHeight);
							// For example, on a 1080x1920 screen, closeLeftMargin 300 and
							// closeTopMargin -800 place the button's top-left corner at (840,
							// 160).
							btnparams.leftMargin = mbtnLeft + width / 2;
							btnparams.topMargin = mbtnTop + height / 2;
							UnityPlayer.currentActivity.getWindow().addContentView(webViewButton, btnparams);
							// Sent once per WebView, after both views are added, because later
							// pages return early above.
							sendMessage(UtilMessageType.WEB_VIEW_LOAD_FINISH, "");
						}

						@Override
						public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error ){
							Log.e("Dana", "onReceivedSslError");
							super.onReceivedSslError(view, handler, error);
						}
					});
					webView.loadUrl(murl);
				}
			}

		});
		
	}

	/**
	 * On the UI thread, blanks and clears the WebView, detaches and destroys it, then detaches the
	 * close button; nothing happens when there is no WebView. Setting webView to null lets the
	 * next ShowWebView create a fresh one.
	 */
	public void CloseWebView()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if( webView != null )
				{
					webView.loadUrl("about:blank");
					webView.clearCache(true);
					webView.clearHistory();
					if( webView.getParent() != null )
						((ViewGroup) webView.getParent()).removeView(webView);
					webView.destroy();
					webView = null;

					if( webViewButton != null && webViewButton.getParent() != null )
						((ViewGroup) webViewButton.getParent()).removeView(webViewButton);
				}
			}

		});
	}

	/**
	 * Posts to the UI thread and delegates to the host activity's static instance, which must
	 * already exist.
	 */
	public void ShowEnterVideo()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MyUnityPlayerActivity.instance.ShowVideoView();
			}

		});
	}


	/**
	 * Returns the screen size stored on the host activity's static instance, which must be set
	 * before these are called.
	 */
	public int GetScreenHeight()
	{
		return MyUnityPlayerActivity.instance.mScreenHeight;
	}

	public int GetScreenWidth()
	{
		return MyUnityPlayerActivity.instance.mScreenWidth;
	}
    
}
