/*
 * Runs the login types fb, gp, gt and an unknown type, plus Facebook binding (101) and command 8,
 * through the script bridge. Each Facebook or Google screen is answered with a crafted intent. In
 * these results errno 1 marks a successful login and 3 a failed or cancelled one, 1001 and 1002
 * mark bind success and failure, and 21 is returned for command 8. userId is the login type plus
 * '-' plus the account id.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.AccessToken;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends AppTestBase {

    /**
     * Builds the result a Facebook login screen returns: user id, an access token derived from it
     * and the granted permissions.
     */
    private static Intent fbAccount(String userId, String... permissions) {
        return new Intent().putExtra("user_id", userId).putExtra("access_token", "token-" + userId)
                .putStringArrayListExtra("permissions", new ArrayList<String>(Arrays.asList(permissions)));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // %032x pads with zeros, so a digest that starts with zero bytes still gives 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void facebookLoginSignsTheUserId() throws Exception {
        poll();
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"fb\",\"signkey\":\"key9\"}}");
        answer(Activity.RESULT_OK, fbAccount("1001", "public_profile"));
        JSONObject data = pollData(1);
        assertEquals(1, data.getInt("errno"));
        assertEquals("fb-1001", data.getString("userId"));
        // token is the MD5 of userId, timestamp and signkey joined, here "fb-1001" + timestamp +
        // "key9".
        assertEquals(md5("fb-1001" + data.getString("timestamp") + "key9"), data.getString("token"));
    }

    @Test
    public void googleLogin() throws Exception {
        poll();
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"gp\",\"signkey\":\"k\"}}");
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "g42").putExtra("displayName", "Gina"));
        JSONObject data = pollData(1);
        assertEquals(1, data.getInt("errno"));
        assertEquals("gp-g42", data.getString("userId"));

        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"gp\",\"signkey\":\"k\"}}");
        answer(Activity.RESULT_CANCELED, null);
        // Cancelling the Google screen gives errno 3.
        assertEquals(3, pollData(1).getInt("errno"));
    }

    @Test
    public void guestLoginAsksPermissionAndKeepsItsId() throws Exception {
        poll();
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"gt\",\"signkey\":\"k\"}}");
        // Guest login first asks for WRITE_EXTERNAL_STORAGE; the answer is delivered with request
        // code 10001, and a denial gives errno 3.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(10001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(3, pollData(1).getInt("errno"));

        // Once the permission is already granted, guest login succeeds without a prompt, and a
        // second guest login returns the same userId.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"gt\",\"signkey\":\"k\"}}");
        JSONObject first = pollData(1);
        assertEquals(1, first.getInt("errno"));
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"gt\",\"signkey\":\"k\"}}");
        assertEquals(first.getString("userId"), pollData(1).getString("userId"));
    }

    @Test
    public void guestLoginGrantedByAnswer() throws Exception {
        poll();
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"gt\",\"signkey\":\"k\"}}");
        activity.onRequestPermissionsResult(10001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        JSONObject data = pollData(1);
        assertEquals(1, data.getInt("errno"));
        // When the permission is granted in the answer, login succeeds with a userId 39 characters
        // long.
        assertEquals(39, data.getString("userId").length());
    }

    @Test
    public void facebookBind() throws Exception {
        poll();
        send("{\"sdkCmd\":101,\"data\":{\"bindType\":\"fb\",\"signkey\":\"k\"}}");
        answer(Activity.RESULT_OK, fbAccount("2002"));
        JSONObject data = pollData(101);
        assertEquals(1001, data.getInt("errno"));
        assertEquals("fb-2002", data.getString("userId"));

        send("{\"sdkCmd\":101,\"data\":{\"bindType\":\"fb\",\"signkey\":\"k\"}}");
        // Before this second bind is answered there is no current access token.
        assertNull(AccessToken.getCurrentAccessToken());
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        // A result carrying an error extra makes the bind fail with errno 1002.
        assertEquals(1002, pollData(101).getInt("errno"));
    }

    @Test
    public void logoutAfterLoginSignsOut() throws Exception {
        poll();
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"fb\",\"signkey\":\"k\"}}");
        answer(Activity.RESULT_OK, fbAccount("3003"));
        pollData(1);
        send("{\"sdkCmd\":8}");
        assertEquals(21, pollData(8).getInt("errno"));
        // Command 8 after a Facebook login also clears the current access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void otherLoginTypeGivesNoData() throws Exception {
        poll();
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"xx\"}}");
        // An unknown login type still returns a result for command 1, but with no inner data.
        assertNull(pollData(1));
    }
}
