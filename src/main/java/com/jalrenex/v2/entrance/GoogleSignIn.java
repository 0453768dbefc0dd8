/*
 * Runs Google sign-in with the default options. startSignIn opens the account chooser for a result
 * under RC_SIGN_IN. The host activity must pass its results to handleActivityResult, which reads
 * the chosen account and reports its id, display name and photo link to the callback stored by the
 * last startSignIn.
 */
package com.jalrenex.v2.entrance;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

/**
 * Google sign-in: opens Google's account chooser and reports the chosen account.
 */
public class GoogleSignIn {
    /**
     * Request code a result must carry for handleActivityResult to act on it.
     */
    public static final int RC_SIGN_IN = 9001;

    private final FragmentActivity activity;
    private final GoogleSignInClient client;
    /**
     * Set by startSignIn; until then every result is ignored.
     */
    private GoogleSignInCallBack callBack;

    public interface GoogleSignInCallBack {
        void success(String id, String name, String photo);

        void failure();
    }

    public GoogleSignIn(FragmentActivity activity) {
        this.activity = activity;
        client = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build());
    }

    public void startSignIn(GoogleSignInCallBack callBack) {
        this.callBack = callBack;
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that arrive before any sign-in was started,
        // are left alone.
        if (requestCode != RC_SIGN_IN || callBack == null) {
            return;
        }
        Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            callBack.success(account.getId(), account.getDisplayName(),
                    account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
        } else {
            callBack.failure();
        }
    }

    public void signOut() {
        client.signOut();
    }
}
