package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust SDK's configuration: holds what the app sets.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    OnEventTrackingSucceededListener succeededListener;
    OnEventTrackingFailedListener failedListener;
    private LogLevel logLevel;
    private String appSecret;
    private String defaultTracker;

    /**
     * The context is ignored here, whereas the Adjust SDK keeps it. The token and environment are
     * stored without the checks the SDK makes.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        succeededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        failedListener = listener;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        appSecret = secretId + ":" + info1 + "," + info2 + "," + info3 + "," + info4;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }

    @Override
    public String toString() {
        return "AdjustConfig[appToken=" + appToken + ", environment=" + environment + ", logLevel=" + logLevel
                + ", appSecret=" + appSecret + ", defaultTracker=" + defaultTracker + "]";
    }
}
