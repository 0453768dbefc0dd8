/*
 * Abstract SDK entry point held as a lazily created singleton of ClgSDKImpl. Callers get it from
 * getInstance, call its event tracking, Google and Facebook login, Google sign-out and Google
 * payment methods, and forward activity lifecycle callbacks to it through ILifeCircle.
 */
package com.jalrenex.sdk.interfaces;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.jalrenex.sdk.callback.OnClgLoginListener;
import com.jalrenex.sdk.entity.ClgTrackingEventEntity;
import com.jalrenex.sdk.entrance.ClgSDKImpl;

public abstract class ClgSDK implements ILifeCircle {
    private static volatile ClgSDK clgSDK;
    /**
     * Return code for clgSDK on request permissions
     **/
    public static final int EFUN_REQUEST_PERMISSIONS_STATE_CODE = 13;
    public static final String SDK_TAG = "ClgSDK";

    /**
     * Protected, so only subclasses can construct it; each construction is logged under SDK_TAG.
     */
    protected ClgSDK() {
        Log.d(SDK_TAG, "ClgSDK constructor");
    }

    /**
     * Synchronized on the class, so concurrent first calls create one ClgSDKImpl and every later
     * call returns that same instance.
     */
    public static synchronized ClgSDK getInstance() {
        if (clgSDK == null) {
            clgSDK = new ClgSDKImpl();
        }
        return clgSDK;
    }

    public abstract void eventTractName(Activity act, String eventName, String eventToken, ClgTrackingEventEntity entity);

    public abstract void eventTractWithRevenue(Activity act, double revenueAmount, String eventToken, ClgTrackingEventEntity entity);

    /**
     * google login/register
     *
     * @param act
     */
    public abstract void googleLogin(FragmentActivity act, OnClgLoginListener listener);

    /**
     * google sign out
     */
    public abstract void googleSignOut();

    /**
     * facebook login/register
     *
     * @param act
     */
    public abstract void fbLogin(Activity act, OnClgLoginListener listener);

    public abstract void googlePay(Activity activity);
}
