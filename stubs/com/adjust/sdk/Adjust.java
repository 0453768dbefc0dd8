package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust SDK's entry point (an attribution service not reachable here): keeps
 * the config and reports each tracked event to the log and to the config's listeners.
 */
public class Adjust {
    private static final String TAG = "AdjustStub";
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "onCreate " + adjustConfig);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "trackEvent before onCreate: " + event);
            return;
        }
        Log.d(TAG, "trackEvent " + event + " environment=" + config.environment);
        if (event.eventToken == null || event.eventToken.isEmpty()) {
            if (config.failedListener != null) {
                config.failedListener.onFinishedEventTrackingFailed(new AdjustEventFailure(event.eventToken, "Missing event token"));
            }
        } else if (config.succeededListener != null) {
            config.succeededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event.eventToken, "Event tracked"));
        }
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }
}
