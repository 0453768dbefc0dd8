/*
 * Wraps the Facebook SDK for the game: login with read permissions, Graph API reads of the profile
 * and friends, and the game request dialog, each reporting through the caller's callback
 * interface. Login and the dialog register their callbacks on one shared CallbackManager, so their
 * answers reach the caller only after the host activity passes its results to onActivityResult.
 * Graph reads run asynchronously with the current access token and need no forwarding. A login
 * gives only the user id; getMyProfile supplies name and gender.
 */
package com.facebook.clg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.GameRequestContent.Filters;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facebook login, Graph API and game request calls. Login and dialog answers come back through
 * onActivityResult.
 */
public class ClgFacebookProxy {
    private static final String TAG = "ClgFacebookProxy";
    /**
     * Shared by fbLogin and inviteFriends; onActivityResult feeds it and onDestroy replaces it.
     */
    private CallbackManager callbackManager;

    public ClgFacebookProxy(Activity activity) {
        callbackManager = CallbackManager.Factory.create();
    }

    public static void activateApp(Activity activity) {
        AppEventsLogger.activateApp(activity.getApplication());
    }

    /**
     * The permissions granted to the current token, empty when nobody is signed in.
     */
    public static List<String> getPermissions() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A fresh list in both cases, so callers may change it without touching the token; it is
        // empty when no token is cached.
        return token == null ? new ArrayList<String>() : new ArrayList<String>(token.getPermissions());
    }

    public void fbLogin(Activity activity, final ClgFbLoginCallBack callBack) {
        // Registered on each call, before the login starts, so this login's outcome goes to this
        // call's callBack once onActivityResult passes it on.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only the id is known here; name and gender stay null until getMyProfile is
                // called.
                callBack.onSuccess(new User(loginResult.getAccessToken().getUserId(), null, null));
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callBack.onError(error.getMessage());
            }
        });
        // The outcome comes back through the activity result and callbackManager, not from this
        // call.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * The signed-in user's id, name and gender.
     */
    public void getMyProfile(Activity activity, final ClgFbLoginCallBack callBack) {
        Bundle params = new Bundle();
        // Limits the answer to these three fields; optString below turns any field the answer
        // lacks into an empty string.
        params.putString("fields", "id,name,gender");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me", params, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject me = response.getJSONObject();
                if (response.getError() != null || me == null) {
                    // An answer with no error but no JSON body is still reported as an error, with
                    // the message "no profile".
                    callBack.onError(response.getError() == null ? "no profile" : response.getError().getErrorMessage());
                } else {
                    callBack.onSuccess(new User(me.optString("id"), me.optString("name"), me.optString("gender")));
                }
            }
        }).executeAsync();
    }

    public void requestMyFriends(Activity activity, Bundle params, EfunFbMyFriendsCallBack callBack) {
        // Reads the me node with whatever the caller puts in params, for example a fields entry.
        request("me", params, callBack);
    }

    /**
     * A page of friends by the next or previous link of an earlier answer.
     */
    public void requestFriendsPage(Activity activity, String url, EfunFbMyFriendsCallBack callBack) {
        Uri uri = Uri.parse(url);
        Bundle params = new Bundle();
        // Copies every query parameter of the paging link into the request, so its cursor and
        // limit carry over.
        for (String name : uri.getQueryParameterNames()) {
            params.putString(name, uri.getQueryParameter(name));
        }
        // Drops the leading slash so the path is relative to the Graph root: a link with path
        // /me/friends and query limit=25&after=abc becomes graph path me/friends with params
        // limit=25 and after=abc.
        request(uri.getPath().substring(1), params, callBack);
    }

    private void request(String graphPath, Bundle params, final EfunFbMyFriendsCallBack callBack) {
        new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, params, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject object = response.getJSONObject();
                // A missing body counts as a failure just like an error; the callback gets no
                // detail, only the log line below.
                if (response.getError() != null || object == null) {
                    Log.e(TAG, "request " + graphPath + " failed");
                    callBack.onError();
                } else {
                    // The array is null when the answer has no data field. The whole object is
                    // passed too, so callers can read its paging links for requestFriendsPage.
                    callBack.onSuccess(object.optJSONArray("data"), object);
                }
            }
        }).executeAsync();
    }

    /**
     * Facebook's game request dialog, to the recipients or to those the filters choose.
     */
    public void inviteFriends(Activity activity, String title, String message, Filters filters,
                              List<String> recipients, final EfunFbInviteFriendsCallBack callBack) {
        GameRequestDialog dialog = new GameRequestDialog(activity);
        // The dialog's answer also goes through the shared callbackManager, so it arrives only by
        // way of onActivityResult.
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // Reports the request id and the ids of those who received it.
                callBack.onSuccess(result.getRequestId(), result.getRequestRecipients());
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callBack.onError(error.getMessage());
            }
        });
        // Title, message, filters and recipients go to the builder unchanged.
        dialog.show(new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(message)
                .setFilters(filters)
                .setRecipients(recipients)
                .build());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The host activity must call this for its results; it is the only route by which login
        // and invite outcomes reach their callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy(Activity activity) {
        // Swaps in a new manager with no callbacks, so results passed on after this no longer
        // reach callbacks registered before it; later fbLogin or inviteFriends calls register on
        // the new one.
        callbackManager = CallbackManager.Factory.create();
    }

    public interface ClgFbLoginCallBack {
        void onSuccess(User user);

        void onError(String message);

        void onCancel();
    }

    /**
     * onError carries no message; the failing graph path is written to the log instead.
     */
    public interface EfunFbMyFriendsCallBack {
        void onSuccess(JSONArray array, JSONObject object);

        void onError();
    }

    public interface EfunFbInviteFriendsCallBack {
        void onSuccess(String requestId, List<String> recipients);

        void onError(String message);

        void onCancel();
    }

    /**
     * Immutable. After fbLogin, name and gender are null; after getMyProfile, a missing field is
     * an empty string.
     */
    public static class User {
        private final String userId;
        private final String name;
        private final String gender;

        public User(String userId, String name, String gender) {
            this.userId = userId;
            this.name = name;
            this.gender = gender;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        @Override
        public String toString() {
            return "User [userId=" + userId + ", name=" + name + ", gender=" + gender + "]";
        }
    }
}
