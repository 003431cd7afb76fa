package com.facebook.login;

/**
 * Stand-in for the Facebook sign-in service's login result, which is not rebuilt here. The token
 * that the login gave is the current access token.
 */
public class LoginResult {
}
