package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (Facebook's sign-in service is not reachable
 * here). Logging in starts Facebook's login screen for a result; its answer (cancelled, an
 * "error" extra, or "user_id", "access_token" and "permissions") becomes the callback and the
 * current token.
 */
public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.platform.LOGIN";
    public static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback, new CallbackManagerImpl.Answer<LoginResult>() {
            @Override
            public LoginResult read(Intent data) {
                AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                        data.getStringExtra("user_id"), data.getStringArrayListExtra("permissions"));
                AccessToken.setCurrentAccessToken(token);
                return new LoginResult(token);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
