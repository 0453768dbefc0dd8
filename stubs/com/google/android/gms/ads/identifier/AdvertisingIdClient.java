package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' advertising id: the id comes from the system property
 * "gms.advertising.id"; without it, the lookup fails as on a device without Google Play services.
 */
public class AdvertisingIdClient {

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = System.getProperty("gms.advertising.id");
        if (id == null || id.isEmpty()) {
            throw new IOException("Google Play services not available");
        }
        return new Info(id);
    }
}
