package com.jalrenex.util;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ClgResourceUtil {

    /**
     * The app's string resource of that name, "" when there is none.
     */
    public static String findStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
