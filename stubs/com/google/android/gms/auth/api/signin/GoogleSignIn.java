package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (Google's sign-in service is not reachable here). The account
 * chooser's answer carries the account as the extras "id", "displayName" and "photoUrl"; without
 * an id it is an error (cancelled or failed).
 */
public final class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<GoogleSignInAccount>(null, new IllegalStateException("Sign in cancelled or failed"));
        }
        String photo = data.getStringExtra("photoUrl");
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"),
                photo == null ? null : Uri.parse(photo));
        return new Task<GoogleSignInAccount>(lastAccount, null);
    }
}
