/*
 * Callback for login results: a user id on success, no detail on failure.
 */
package com.jalrenex.sdk.callback;

public interface OnClgLoginListener {

    public void onFail();
    public void onSuccess(String userId);
}
