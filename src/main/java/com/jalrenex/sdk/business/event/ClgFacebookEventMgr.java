/*
 * Sends Facebook app events for checkout, purchase, registration, level and freely named events,
 * plus a one-time app activation. Each logging method builds a Bundle of standard parameters and
 * logs through a new AppEventsLogger when the Facebook SDK is initialized. Otherwise it starts
 * initialization and logs the same event from the InitializeCallback once initialization
 * completes. clgFbLevelEvent routes through clgFbTrackingEvent, which holds the null and empty
 * checks. The methods are static and share no state besides the activation flag in the local
 * store.
 */
package com.jalrenex.sdk.business.event;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalrenex.util.ClgDatabase;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.clg.ClgFacebookProxy;

/**
 * Facebook 事件统计管理类
 */
public class ClgFacebookEventMgr {

    /**
     * The value to sum is totalPrice. PAYMENT_INFO_AVAILABLE is 1 for a positive price and 0
     * otherwise, so 9.99 gives 1 and 0.0 gives 0.
     */
    public static void clgFbLogInitiatedCheckoutEvent(final Context cxt, final String contentId, final double totalPrice) {
        final Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
        params.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE,totalPrice>0?1:0);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");

        if (FacebookSdk.isInitialized()) {
            Log.d("CLG", "FacebookSdk.isInitialized()");
            AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, totalPrice, params);
        } else {
            // params and totalPrice are final so the callback can capture them and log the same
            // values after initialization.
            FacebookSdk.sdkInitialize(cxt.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, totalPrice, params);
                }
            });
        }
    }

    /**
     * Returns without logging when context, productID or price is null or empty. price must parse
     * as a double, so "4.99" gives 4.99; Double.valueOf throws NumberFormatException for other
     * text.
     */
    public static void clgFbLogPurchase(final Context context, final String productID, final String price) {
        Log.d("CLG","productID:" + productID + " ===price:" + price);
        if (context == null || TextUtils.isEmpty(productID) || TextUtils.isEmpty(price)) {
            return;
        }

        final Bundle parameters = new Bundle();
        // Here the item count goes in as the string "1", while the checkout event puts it in as an
        // int.
        parameters.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, "1");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productID);
        if (FacebookSdk.isInitialized()) {
            Log.d("CLG","FacebookSdk.isInitialized()");
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,
                    Double.valueOf(price),
                    parameters);
        } else {
            Log.d("CLG","new FacebookSdk.isInitialized()");
            FacebookSdk.sdkInitialize(context.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,
                            Double.valueOf(price),
                            parameters);
                }
            });
        }
    }

    /**
     * A null registration method is put into the Bundle as is, and no value to sum is logged.
     */
    public static void clgFbLogRegistrationEvent(final Context cxt, final String registrationMeth) {
        final Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMeth);

        if (FacebookSdk.isInitialized()) {
            Log.d("CLG","FacebookSdk.isInitialized()");
            AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
        } else {
            Log.d("CLG","new FacebookSdk.isInitialized()");
            FacebookSdk.sdkInitialize(cxt.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
                }
            });
        }
    }

    /**
     * Returns early on a null activity or a null or empty name. A null Bundle logs the bare event
     * name.
     */
    public static void clgFbTrackingEvent(final Activity activity, final String eventName, final Bundle parameters) {
        if (activity == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        Log.d("CLG","trackingEvent ,eventName : " + eventName);
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
            if (parameters != null) {
                logger.logEvent(eventName, parameters);
            } else {
                logger.logEvent(eventName);
            }

        } else {
            FacebookSdk.sdkInitialize(activity.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    if (parameters != null) {
                        logger.logEvent(eventName, parameters);
                    } else {
                        logger.logEvent(eventName);
                    }
                }
            });
        }

    }

    /**
     * A null or empty level returns before anything is logged. A level like "12" is sent as the
     * string "12" under EVENT_PARAM_LEVEL.
     */
    public static void clgFbLevelEvent(final Activity activity, final String level) {
        Log.d("CLG","upgrade role level:" + level);
        if (TextUtils.isEmpty(level)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);
        clgFbTrackingEvent(activity, AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, bundle);
    }

    // Activates the app only once; a flag in the local store marks it as done
    public static void clgFbActivateApp(Activity activity){
        // An empty or missing fbactiviteapp value in clg.db means activation has not run yet. The
        // flag "1" is written only after activateApp is called.
        String isAciviteApp = ClgDatabase.getSimpleString(activity, "clg.db", "fbactiviteapp");
        if (TextUtils.isEmpty(isAciviteApp)){
            ClgFacebookProxy.activateApp(activity);
            ClgDatabase.saveSimpleInfo(activity, "clg.db", "fbactiviteapp", "1");
        }
    }
}
