package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's initialization (Facebook's services are not reachable here).
 */
public final class FacebookSdk {
    private static boolean initialized;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * No app id is required here; the Facebook SDK throws without one.
     */
    public static synchronized void sdkInitialize(Context applicationContext, InitializeCallback callback) {
        initialized = true;
        Log.d("FacebookSdk", "sdkInitialize " + applicationContext.getPackageName());
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
