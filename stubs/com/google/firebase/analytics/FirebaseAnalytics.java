package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (Google's service is not reachable here): each event goes to
 * the log with its parameters.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String LEVEL = "level";
        public static final String PRICE = "price";
    }

    public static class Event {
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String LEVEL_UP = "level_up";
        public static final String SIGN_UP = "sign_up";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * This stub only writes the event to the debug log and ignores the context passed to
     * getInstance, unlike the real library, which records events for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
