/*
 * Bridges Facebook login and profile lookup to the Unity side by turning each SDK outcome into a
 * JSON message for SDKUtil tagged FB. init registers a single login callback on the LoginManager.
 * login and autoLogin start the flow, and the activity must forward onActivityResult so
 * callbackManager can dispatch the result to that callback. A successful login chains straight
 * into getUserInfo, so Unity receives a LOGIN_RESP followed by a GET_USER_INFO_RESP. Every message
 * nests an inner {code, data} object as a string inside an outer {type, value} object. init must
 * run before login or onActivityResult, which use the fields it sets.
 */
package com.rentazo.games;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBSDK {
    private static final String TAG = "FBSDK*****";

    /**
     * Created on the first getInstance call. init returns this same object, so
     * FBSDK.getInstance().init() can be chained.
     */
    private static FBSDK instance;
    public static FBSDK getInstance(){
        if(instance == null){
            instance = new FBSDK();
        }
        return instance;
    }

    /**
     * Created in init. onActivityResult hands activity results to it, and that is how the callback
     * registered below is fired.
     */
    private CallbackManager callbackManager;
    /**
     * Set to defaults by init and replaced by setParam. A later init call resets both fields to
     * the defaults.
     */
    private String[] loginPermissions;
    private String getUserInfoFields;

    public FBSDK init(){
        Log.d(TAG, "[initFB]");

        loginPermissions = new String[] {"public_profile", "email"};
        getUserInfoFields = "id,name,email,age_range,first_name,last_name,link,gender,locale,picture,timezone,updated_time,verified";

        callbackManager = CallbackManager.Factory.create();
        // Registered once per init call. Every login outcome ends in exactly one LOGIN_RESP from
        // one of the three methods below.
        LoginManager.getInstance().registerCallback(
            callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(TAG, "[loginSuccess]");
                    try {
                        JSONObject jo = new JSONObject();
                        // code is the enum ordinal, here 0, and data is empty on success.
                        jo.put("code", FBErrorCode.Success.ordinal());
                        jo.put("data", "");
                        sendMessage(FBSDKMessageType.LOGIN_RESP, jo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The profile request follows at once, so a second message,
                    // GET_USER_INFO_RESP, reaches Unity after this one.
                    getUserInfo();
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "[loginCancel]");
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("code", FBErrorCode.Cancelled.ordinal());
                        jo.put("data", "");
                        sendMessage(FBSDKMessageType.LOGIN_RESP, jo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.d(TAG, "[loginError]" + exception.toString());
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("code", FBErrorCode.Other.ordinal());
                        // On error, data carries the exception text and code is Other, ordinal 2.
                        jo.put("data", exception.toString());
                        sendMessage(FBSDKMessageType.LOGIN_RESP, jo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        );
        return instance;
    }

    /*******
     *    {
     *        "login": [
     *            "public_profile",
     *            "email"
     *        ],
     *        "getUserInfo": "id,name,email"
     *    }
     * @param paramJson json字符串
     */
    public void setParam(String paramJson) {
        // Only keys that are present replace a setting. If the text does not parse, the exception
        // is printed and both settings keep their values.
        try {
            JSONObject jo = new JSONObject(paramJson);
            if(jo.has("login")){
                JSONArray ja = jo.getJSONArray("login");
                // The array is sized to the JSON array, so "login": ["email"] leaves exactly one
                // permission.
                loginPermissions = new String[ja.length()];
                for(int i = 0; i < ja.length(); i ++){
                    loginPermissions[i] = ja.getString(i);
                }
            }
            if(jo.has("getUserInfo")){
                getUserInfoFields = jo.getString("getUserInfo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as logged out.
        return accessToken != null && !accessToken.isExpired();
    }

    public void login() {
        Log.d(TAG, "[login]");
        // The outcome does not come back from this call. It arrives later through
        // onActivityResult, callbackManager and the callback registered in init.
        LoginManager.getInstance().logInWithReadPermissions(
                UnityPlayer.currentActivity,
                Arrays.asList(loginPermissions)
        );
    }

    public void autoLogin(){
        Log.d(TAG, "[autoLogin]");
        boolean isLoggedIn = this.isLoggedIn();
        // With a valid token, login is skipped and only GET_USER_INFO_RESP is sent, with no
        // LOGIN_RESP. Otherwise the full login sends both on success.
        if(isLoggedIn){
            getUserInfo();
        } else {
            login();
        }
    }

    public void getUserInfo() {
        Log.d(TAG, "[getUserInfoWithAccessToken]");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject userInfo, GraphResponse response) {
                        Log.d(TAG, "[getUserInfoWithAccessToken completed]");
                        try {
                            // A null userInfo means the request failed. The message from the
                            // response's error becomes data, with code Other (2).
                            if(userInfo != null) {
                                JSONObject jo = new JSONObject();
                                jo.put("code", FBErrorCode.Success.ordinal());
                                // The profile is stored as a string, so it is JSON text nested two
                                // levels deep and has to be parsed three times on the receiving
                                // side.
                                jo.put("data", userInfo.toString());
                                sendMessage(FBSDKMessageType.GET_USER_INFO_RESP, jo.toString());
                            } else {
                                JSONObject jo = new JSONObject();
                                jo.put("code", FBErrorCode.Other.ordinal());
                                jo.put("data", response.getError().getErrorMessage());
                                sendMessage(FBSDKMessageType.GET_USER_INFO_RESP, jo.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // A comma-separated list. Graph returns only the fields named here.
        parameters.putString("fields", getUserInfoFields);
        request.setParameters(parameters);
        // Runs asynchronously, and onCompleted fires later rather than before this method returns.
        request.executeAsync();
    }

    public void logout() {
        Log.d(TAG, "[logout]");
        // Clears the current token so isLoggedIn turns false. No message is sent to Unity.
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(TAG, "[onActivityResult]");
        // Must be called from the activity's onActivityResult, or none of the login callbacks ever
        // fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Example for a cancelled login: value is the string {"code":1,"data":""}, wrapped as
     * {"type":0,"value":"{\"code\":1,\"data\":\"\"}"}, where type 0 is LOGIN_RESP.
     */
    void sendMessage(FBSDKMessageType type, String value) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", type.ordinal());
            jo.put("value", value);
            String param = jo.toString();
            SDKUtil.getInstance().sendMessage(SDKType.FB, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
