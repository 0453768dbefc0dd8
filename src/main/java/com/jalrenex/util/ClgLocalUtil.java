package com.jalrenex.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * This install's own identifiers.
 */
public class ClgLocalUtil {

    /**
     * A random UUID made on the first call and kept, so every later call returns the same one.
     */
    public static synchronized String getUUid(Context context) {
        String uuid = ClgDatabase.getSimpleString(context, "clg.db", "uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            ClgDatabase.saveSimpleInfo(context, "clg.db", "uuid", uuid);
        }
        return uuid;
    }
}
