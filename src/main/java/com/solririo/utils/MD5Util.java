package com.solririo.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs login results for the game's server.
 */
public class MD5Util {

    /**
     * The lowercase hex MD5 of userId, timestamp and key joined in that order.
     */
    public static String makesign(String userId, String timestamp, String key) {
        try {
            String text = userId + timestamp + key;
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
