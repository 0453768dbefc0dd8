package com.facebook.internal;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's profile picture address builder.
 */
public class ImageRequest {

    /**
     * Both sizes are always appended here; the SDK omits unspecified ones.
     */
    public static Uri getProfilePictureUri(String userId, int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + userId + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
