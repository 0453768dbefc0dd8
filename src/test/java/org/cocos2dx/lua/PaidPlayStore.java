/*
 * Acts out a paying store inside the process. getBuyIntent records the purchase JSON as pending
 * and returns a buy intent. pay() then moves that JSON into owned under its product id and builds
 * the purchase screen's result intent, so getBuyIntent must run before pay(). getPurchases lists
 * what is owned, and consumePurchase removes an entry by its token with the "tok-" prefix
 * stripped.
 */
package org.cocos2dx.lua;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Test-only store that answers paid: a purchase screen's answer completes the purchase, which the
 * store then owns until it is consumed.
 */
public class PaidPlayStore extends IInAppBillingService.Stub {
    /**
     * Product id to purchase JSON. The LinkedHashMap keeps insertion order, so the item list and
     * the data list that getPurchases builds line up index by index. Tests read it directly to see
     * whether a consume reached the store.
     */
    final Map<String, String> owned = new LinkedHashMap<String, String>();
    private String pending;

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        try {
            // For sku "gem60" the order id is "GPA.gem60" and the token is "tok-gem60", which
            // PaymentsTest expects back as googleOrderId and purchaseToken.
            pending = new JSONObject().put("orderId", "GPA." + sku).put("productId", sku)
                    .put("developerPayload", developerPayload).put("purchaseToken", "tok-" + sku).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** The purchase screen's answer once the user has paid. */
    Intent pay() throws JSONException {
        // Keyed by product id, so buying the same product again replaces its earlier entry instead
        // of adding a second one.
        owned.put(new JSONObject(pending).getString("productId"), pending);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", pending);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        // Both lists come from the same map in the same order; unlike UnpaidPlayStore, no
        // signature list is put in the bundle.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned.keySet()));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // "tok-gem60" becomes "gem60", the key pay() used. The result is 0 when that product was
        // owned and 8 otherwise, and a token without the prefix is looked up unchanged.
        return owned.remove(purchaseToken.replaceFirst("^tok-", "")) != null ? 0 : 8;
    }
}
