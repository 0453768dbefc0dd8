package com.jalrenex.v2.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports as owned, by product id.
 */
public class Inventory {
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
