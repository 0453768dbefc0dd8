/*
 * Connects the ClgSDK calls to Adjust, Facebook, Google sign-in and Firebase Analytics. onCreate
 * must run first: it starts Adjust, runs the one-time Facebook activation, fetches the advertising
 * id and sets mFirebaseAnalytics, which eventTractName uses. Lifecycle calls forward to Adjust and
 * to whichever login helpers exist. fbLogin and googleLogin store their helpers in fields so that
 * onActivityResult and onDestroy can reach them. Tracking calls fan one event out to Adjust,
 * Firebase and a matching Facebook event.
 */
package com.jalrenex.sdk.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.jalrenex.ads.adjust.ClgAdjustProxy;
import com.jalrenex.sdk.business.event.ClgFacebookEventMgr;
import com.jalrenex.sdk.callback.OnClgLoginListener;
import com.jalrenex.sdk.entity.ClgTrackingEventEntity;
import com.jalrenex.sdk.interfaces.ClgSDK;
import com.jalrenex.sdk.util.GoogleAdUtil;
import com.jalrenex.v2.entrance.GoogleSignIn;
import com.facebook.clg.ClgFacebookProxy;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ClgSDKImpl extends ClgSDK {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Null until fbLogin runs; each login replaces it with a new proxy for that activity.
     */
    private ClgFacebookProxy clgFacebookProxy;

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        ClgAdjustProxy.getInstance().initAdjust(activity.getApplicationContext());
        ClgFacebookEventMgr.clgFbActivateApp(activity);
        GoogleAdUtil.initialAdvertisingId(activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        ClgAdjustProxy.getInstance().onResume();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result goes to each login helper that exists, whatever the request code.
        if (clgFacebookProxy != null) {
            clgFacebookProxy.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (googleSignIn != null) {
            googleSignIn.handleActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause(Activity activity) {
        ClgAdjustProxy.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Forwards destruction to the Facebook proxy and signs out of Google, each only if its
        // login was started on this instance.
        if (clgFacebookProxy != null) {
            clgFacebookProxy.onDestroy(activity);
        }
        if (googleSignIn != null) {
            googleSignIn.signOut();
        }
    }

    @Override
    public void fbLogin(Activity activity, final OnClgLoginListener onClgLoginListener) {
        clgFacebookProxy = new ClgFacebookProxy(activity);
        // Cancel and error both map to onFail, and the error message is dropped. On success only
        // the user id reaches the listener, which may be null.
        clgFacebookProxy.fbLogin(activity, new ClgFacebookProxy.ClgFbLoginCallBack() {
            @Override
            public void onCancel() {
                if (onClgLoginListener != null) {
                    onClgLoginListener.onFail();
                }
            }

            @Override
            public void onError(String msg) {
                if (onClgLoginListener != null) {
                    onClgLoginListener.onFail();
                }
            }

            @Override
            public void onSuccess(ClgFacebookProxy.User user) {
                if (onClgLoginListener != null) {
                    onClgLoginListener.onSuccess(user.getUserId());
                }
            }
        });
    }

    /**
     * Null until googleLogin runs; googleSignOut and onDestroy skip it while it is null.
     */
    private GoogleSignIn googleSignIn;

    @Override
    public void googleLogin(FragmentActivity activity, final OnClgLoginListener onClgLoginListener) {
        googleSignIn = new GoogleSignIn(activity);
        // Only the id is passed on; name and photo are discarded.
        googleSignIn.startSignIn(new GoogleSignIn.GoogleSignInCallBack() {
            @Override
            public void success(String id, String name, String photo) {
                if (onClgLoginListener != null){
                    onClgLoginListener.onSuccess(id);
                }
            }

            @Override
            public void failure() {
                if (onClgLoginListener != null){
                    onClgLoginListener.onFail();
                }
            }
        });
    }

    @Override
    public void googleSignOut() {
        if (googleSignIn != null) {
            googleSignIn.signOut();
        }
    }

    @Override
    public void googlePay(Activity activity) {

    }

    @Override
    public void eventTractName(Activity activity, String eventName, String eventToken, ClgTrackingEventEntity entity) {
        ClgAdjustProxy.getInstance().adjustEventTracking(eventToken);
        Bundle bundle = new Bundle();
        if (entity != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, entity.getRoleId());
            bundle.putString(FirebaseAnalytics.Param.LEVEL, entity.getRoleLevel());
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
        // With "LevelAchieved" and roleLevel "7", Firebase gets LEVEL_UP and Facebook gets an
        // achieved-level event with level "7". With a null entity the Facebook call returns early,
        // but both Firebase events still go out. Names not listed go to Facebook only, as a bare
        // event.
        switch (eventName) {
            case "CompleteRegistration":
                ClgFacebookEventMgr.clgFbLogRegistrationEvent(activity, entity == null ? null : entity.getRegisterMethod());
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP,bundle);
                break;
            case "LevelAchieved":
                ClgFacebookEventMgr.clgFbLevelEvent(activity, entity == null ? null : entity.getRoleLevel());
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
                break;
            case "InitiatedCheckout":
                // Checkout is logged only with a non-empty price. "9.99" becomes 9.99 for
                // Facebook, and ITEM_ID is replaced by the product id for ADD_TO_CART.
                if (entity!= null && !TextUtils.isEmpty(entity.getPrice())) {
                    ClgFacebookEventMgr.clgFbLogInitiatedCheckoutEvent(activity, entity.getProductId(), Double.parseDouble(entity.getPrice()));
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, entity.getProductId());
                    bundle.putString(FirebaseAnalytics.Param.PRICE, entity.getPrice());
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART,bundle);
                }
                break;
            default:
                ClgFacebookEventMgr.clgFbTrackingEvent(activity, eventName, null);
                break;
        }
    }

    @Override
    public void eventTractWithRevenue(Activity activity,double revenueAmount, String eventToken,ClgTrackingEventEntity entity) {
        // Adjust is skipped for an empty token. The amount is passed as text, so 4.99 becomes
        // "4.99" and 5 becomes "5.0". A null entity gives an empty product id, which makes
        // clgFbLogPurchase return without logging.
        if (!TextUtils.isEmpty(eventToken)) {
            ClgAdjustProxy.getInstance().adjustRevenueTracking(eventToken, "" + revenueAmount, "USD");
        }
        ClgFacebookEventMgr.clgFbLogPurchase(activity, entity==null?"":entity.getProductId(), "" + revenueAmount);

    }
}
