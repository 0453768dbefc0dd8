package com.jalrenex.util;

import android.content.Context;

/**
 * A small key-value store per name, kept in the app's private preferences.
 */
public class ClgDatabase {

    /**
     * The value saved under key in db, "" when unset.
     */
    public static String getSimpleString(Context context, String db, String key) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveSimpleInfo(Context context, String db, String key, String value) {
        context.getSharedPreferences(db, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
