/*
 * Parses one purchase entry from the store's JSON into order id, product id, developer payload and
 * token. A field that is absent becomes an empty string.
 */
package com.jalrenex.v2.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, read from the store's purchase data.
 */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        // Uses token when present and otherwise purchaseToken, so either key fills the token; with
        // neither, it is empty.
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
