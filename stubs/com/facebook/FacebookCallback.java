package com.facebook;

/**
 * Stand-in for the Facebook sign-in service's callback, which is not rebuilt here.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
