/*
 * Caches the Google advertising ID in a shared volatile field, filled by a background thread or by
 * the first getAdvertisingId call that finds it empty.
 */
package com.jalrenex.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GoogleAdUtil {
    private static volatile String advertisingId = "";

    /**
     * The lookup runs off the caller's thread because getAdvertisingIdInfo blocks; failures are
     * only printed.
     */
    public static void initialAdvertisingId(final Context cxt) {
        new Thread() {
            @Override
            public void run() {
                try {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(cxt).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * On a cache miss this queries on the calling thread, returning the field unchanged if that
     * fails.
     */
    public static String getAdvertisingId(Context context) {
        if (!TextUtils.isEmpty(advertisingId)) {
            return advertisingId;
        }
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advertisingId;
    }

}
