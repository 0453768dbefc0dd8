/*
 * Talks to Google Play's billing service over its bound interface, for in-app items only.
 * startSetup must run first: it binds the service and, once connected, checks API 3 support,
 * keeping mService only when that check succeeds. launchPurchaseFlow starts the store's buy screen
 * and stores the listener and request code. handleActivityResult takes them back when the host
 * passes on its result. queryInventoryAsync and consumeAsync post their work to the main thread,
 * read mService there and report to their listener. dispose unbinds the service and drops it and
 * any pending purchase listener.
 */
package com.jalrenex.v2.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Google Play in-app billing (API 3) for in-app products: setup, purchase, inventory and consume.
 * Listeners are called on the main thread.
 */
public class IabHelper {
    /**
     * Store response codes this class checks for; 0 is the only code IabResult treats as success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The negative codes are made by this class for failures that never reach the store or can't
     * be read, so they can't clash with store codes.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    /**
     * Product type passed on every store call; no other type is queried or bought here.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * queryInventoryAsync and consumeAsync post to this handler, so their store calls and their
     * listeners run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private String mDebugTag = "IabHelper";
    /**
     * True only from a successful bindService until dispose unbinds; it guards unbindService.
     */
    private boolean mBound = false;
    /**
     * Non-null only after the setup check succeeds. Each operation tests it first and reports
     * "Billing is not set up" when it is null.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Request code and listener of the one purchase in progress. A new launch overwrites both, and
     * handleActivityResult clears the listener so a result is delivered once.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the helper holds no activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    /**
     * Binds to Google Play's billing service and reports whether in-app billing is supported.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // These callbacks arrive after bindService returns; when binding works, the listener is
        // called from onServiceConnected, not from startSetup.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A dropped connection leaves mService null, so later calls report that billing is
                // not set up.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                if (mService == null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                } else {
                    try {
                        // Asks about API version 3 for inapp items; a nonzero answer becomes the
                        // result's code.
                        int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Setup successful." : "Error checking for billing v3 support.");
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                    }
                    if (result.isFailure()) {
                        // A failed check drops the service reference, so no later call uses a
                        // service that refused API 3.
                        mService = null;
                    }
                }
                logDebug(result.getMessage());
                if (listener != null) {
                    listener.onIabSetupFinished(result);
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Pins the intent to the Play Store package, so only that app's service can be bound.
        serviceIntent.setPackage("com.android.vending");
        try {
            // A false return and a SecurityException both end in the unavailable result below.
            mBound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            mBound = false;
        }
        // Failure is reported here at once only when binding failed; a successful bind reports
        // later from onServiceConnected.
        if (!mBound && listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        if (mBound) {
            // Unbinds only when bound, since unbinding a connection that was never bound throws.
            mContext.unbindService(mServiceConn);
            mBound = false;
        }
        mService = null;
        // Clears the pending listener, so a late purchase result is no longer claimed by
        // handleActivityResult.
        mPurchaseListener = null;
    }

    /**
     * Asks the store for its purchase screen and starts it for a result; a refusal, or no store,
     * is reported to the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // Each failure path calls listener directly, so it must not be null.
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "Billing is not set up."), null);
            return;
        }
        try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A missing RESPONSE_CODE is read as success.
            int response = buyIntentBundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The code and listener are stored before the screen starts, so the result later
            // passed to handleActivityResult can be matched to them.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Drops the stored listener, so a later result with this code is not claimed.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            // Only getBuyIntent throws this, before the listener is stored, so there is nothing to
            // undo.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Takes the purchase screen's answer; false when the result belongs to another request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is claimed only when its code matches the last launched purchase and that
        // purchase is still pending; otherwise false tells the caller to handle it elsewhere.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before reporting, so each launch gets at most one answer, and a new purchase
        // started from inside the listener keeps its own stored listener.
        mPurchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // As with the buy intent, a missing RESPONSE_CODE counts as success.
        int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        // Cases in order: screen and store both OK gives the purchase; screen OK with a nonzero
        // store code passes that code on; a canceled screen gives IABHELPER_USER_CANCELLED; any
        // other screen result gives IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData"), null);
                return true;
            }
            try {
                // Malformed purchase data throws JSONException, reported as IABHELPER_BAD_RESPONSE
                // with no purchase.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * The owned in-app purchases.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The inventory goes to the listener even on failure, holding whatever was read
                // before the error.
                Inventory inv = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(inv);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    /**
     * Reads owned items page by page, sending each page's INAPP_CONTINUATION_TOKEN back for the
     * next; a null or empty token ends the loop. Pages of 3 and 2 items leave 5 purchases in inv,
     * or fewer when two share a product id, since Inventory keys by it.
     */
    private IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
        if (mService == null) {
            return new IabResult(IABHELPER_UNKNOWN_ERROR, "Billing is not set up.");
        }
        String continueToken = null;
        do {
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            // The code is checked before the list, so a store error is reported as such and not as
            // a missing field.
            int response = ownedItems.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            if (purchaseDataList == null) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            for (String purchaseData : purchaseDataList) {
                // A malformed entry throws JSONException out of the loop and ends the whole query
                // with IABHELPER_BAD_RESPONSE.
                inv.addPurchase(new Purchase(purchaseData));
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (continueToken != null && !continueToken.isEmpty());
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Consumes a purchase by its token.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                if (mService == null) {
                    result = new IabResult(IABHELPER_UNKNOWN_ERROR, "Billing is not set up.");
                } else {
                    try {
                        // The store consumes by token alone, and its answer becomes the result
                        // code.
                        int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase.getSku());
                    }
                }
                logDebug(result.getMessage());
                // The listener gets back the purchase it passed in, together with the result,
                // whether or not it succeeded.
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /**
     * Logs only after enableDebugLogging has turned logging on, under the tag given there.
     */
    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(mDebugTag, msg);
        }
    }
}
