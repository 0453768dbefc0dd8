/*
 * Exercises ClgFacebookSDKApi inside a Robolectric activity, covering Facebook login, profile
 * reads, pages of playing friends, invites by id or by filter, and the calls that only report
 * errors. Every callback lands in one Recorder class, which appends to the shared results list in
 * call order, so each test asserts on list positions. Screens the API starts for a result are
 * answered by hand through answer(), which passes the request code back to api.onActivityResult
 * and then drains the main looper so posted callbacks run before the assertions.
 */
package com.jalrenex.invite.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.clg.ClgFacebookProxy;
import com.facebook.clg.InviteFriend;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent.Filters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ClgFacebookSDKApiTest {
    /**
     * The same object from getInstance serves every test, so setUp logs out through LoginManager
     * before each one to keep an earlier login from affecting the next test.
     */
    private final ClgFacebookSDKApi api = ClgFacebookSDKApi.getInstance();
    /**
     * Shared by all Recorder instances; tests clear it or remove(0) between steps so that the next
     * callback's entries start at index 0.
     */
    private final List<Object> results = new ArrayList<Object>();
    private Activity activity;

    /** Records every callback it gets. */
    private class Recorder implements ClgFacebookProxy.ClgFbLoginCallBack, ClgFacebookSDK.GetUserProfileCallback,
            ClgFacebookSDK.GetPlayingFriendsCallback, ClgFacebookSDK.SendInviteIdCallback,
            ClgFacebookSDK.GetInvitableFriendsCallback, ClgFacebookSDK.SendInviteCallback, ClgRelateAccountCallback {
        public void onSuccess(ClgFacebookProxy.User user) { results.add(user.getUserId()); }
        public void onSuccess(UserMessage m) { results.add(m.getFBUserName() + "|" + m.getGender() + "|" + m.getFBiconUri()); }
        /**
         * Playing-friends pages add three entries: the friends array at 0, the next-page link at 1
         * and the previous-page link at 2. The paging test reads them in exactly that order.
         */
        public void onSuccess(JSONArray friends, JSONObject response, String next, String previous) { results.add(friends); results.add(next); results.add(previous); }
        public void onSuccess(String requestId, List<String> ids) { results.add(requestId); results.add(ids); }
        public void onSuccess(JSONObject o, List<InviteFriend> l, String n, String p) { results.add(o); }
        public void onSuccess(List<InviteFriend> invited, List<String> requests) { results.add(invited); }
        public void onSuccess(String status, String message) { results.add(status); }
        public void onError(String message) { results.add("error:" + message); }
        /**
         * Only the status is kept, so relateAccount's failure can be compared with a
         * ClgRelateAccountCallback constant rather than with a message text.
         */
        public void onError(String status, String message) { results.add("error:" + status); }
        public void onError() { results.add("error"); }
        public void onCancel() { results.add("cancel"); }
    }

    @Before
    public void setUp() {
        // Points the Graph calls at a JSON fixture; the names, genders and page sizes asserted
        // below (Ann, Bo, Di, three friends) are what that file must hold.
        System.setProperty("facebook.graph.accounts", "src/test/resources/graph-accounts.json");
        LoginManager.getInstance().logOut();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Answers the Facebook screen that was started last, as the caller forwards it. */
    private Intent answer(int resultCode, Intent data) {
        // Consumes the record of the latest started screen, so two answers in a row reply to two
        // different screens.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        api.onActivityResult(activity, started.requestCode, resultCode, data);
        // Without idling, callbacks the API posts to the main looper would not have run when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    private void login(String userId, String... permissions) {
        api.login(activity, new Recorder());
        // The permissions granted here decide later behaviour; for example, gender is only read
        // for friends once user_gender is granted.
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", userId)
                .putStringArrayListExtra("permissions", new ArrayList<String>(Arrays.asList(permissions))));
    }

    @Test
    public void loginAndProfile() {
        login("1001");
        // Popping the login entry leaves the profile result at index 0.
        assertEquals("1001", results.remove(0));
        api.getUserProfile(activity, 50, 60, false, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        // The profile string is name, gender and picture URL, with the width 50 and height 60
        // passed to getUserProfile.
        assertEquals("Ann|female|https://graph.facebook.com/1001/picture?width=50&height=60", results.get(0));
    }

    @Test
    public void profileWithoutLoginFailsOrLogsInAndReadsAgain() {
        api.getUserProfile(activity, 50, 50, false, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        // With no login and the flag false, the only callback is the no-argument onError.
        assertEquals(Arrays.asList((Object) "error"), results);
        results.clear();

        // With the flag true a login screen is started; answering it as user 1002 gives exactly
        // one entry, the profile of Bo, and no separate login entry.
        api.getUserProfile(activity, 50, 50, true, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "1002"));
        assertEquals(1, results.size());
        assertTrue(results.get(0).toString().startsWith("Bo|male|"));
    }

    @Test
    public void playingFriendsByCountThenByPage() throws Exception {
        // user_gender is granted here, so the friend objects are expected to carry a gender field.
        login("1001", "user_friends", "user_gender");
        results.clear();
        // A count of 2 returns the first two friends plus a next link, which is kept for the page
        // request below.
        api.fetchPlayingFriends(activity, 2, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray first = (JSONArray) results.get(0);
        assertEquals(2, first.length());
        assertEquals("male", first.getJSONObject(0).getString("gender"));
        String next = (String) results.get(1);
        results.clear();

        api.fetchPlayingFriends(activity, next, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray page = (JSONArray) results.get(0);
        assertEquals(1, page.length());
        assertEquals("Di", page.getJSONObject(0).getString("name"));
        // On the last page the next link is an empty string, while the previous link points back
        // to offset=0.
        assertEquals("", results.get(1));
        assertTrue(((String) results.get(2)).contains("offset=0"));
    }

    @Test
    public void genderAskedOnlyWhenGranted() throws Exception {
        login("1001", "user_friends");
        results.clear();
        api.fetchPlayingFriends(activity, 5, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject friend = ((JSONArray) results.get(0)).getJSONObject(0);
        assertEquals("Bo", friend.getString("name"));
        // Only user_friends is granted, so the friend object has no gender key.
        assertFalse(friend.has("gender"));
    }

    @Test
    public void inviteByIdsAndByFilters() {
        api.inviteFriends(activity, Arrays.asList("1002", "1003"), "Join", "Come play", new Recorder());
        Intent dialog = answer(Activity.RESULT_OK, new Intent().putExtra("request", "req1")
                .putStringArrayListExtra("to", new ArrayList<String>(Arrays.asList("1002", "1003"))));
        // The dialog intent carries the message argument; the title is not checked.
        assertEquals("Come play", dialog.getStringExtra("message"));
        // A successful invite reports the request id and then the list of recipient ids.
        assertEquals(Arrays.asList("req1", Arrays.asList("1002", "1003")), results);
        results.clear();

        api.inviteFriends(activity, Filters.APP_NON_USERS, "Join", "Come play", new Recorder());
        // The filter travels as its enum name; a cancelled dialog gives a single cancel entry.
        assertEquals("APP_NON_USERS", answer(Activity.RESULT_CANCELED, null).getStringExtra("filters"));
        assertEquals(Arrays.asList((Object) "cancel"), results);
    }

    @Test
    public void inviteOf95IdsGoesInBatchesOf40() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < 95; i++) {
            ids.add("id" + i);
        }
        // The API gets a copy, so the final assertion compares against an independent list of the
        // same 95 ids.
        api.inviteFriends(activity, new ArrayList<String>(ids), "Join", "Come play", new Recorder());
        int[] sizes = new int[3];
        // 95 ids are split as 40, 40 and 15. Each batch's dialog is answered with its own
        // recipients, and the next dialog is only looked up after the previous one has been
        // answered.
        for (int batch = 0; batch < 3; batch++) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            ArrayList<String> to = started.intent.getStringArrayListExtra("to");
            sizes[batch] = to.size();
            api.onActivityResult(activity, started.requestCode, Activity.RESULT_OK,
                    new Intent().putExtra("request", "req" + batch).putStringArrayListExtra("to", to));
        }
        assertEquals("[40, 40, 15]", Arrays.toString(sizes));
        // After the last batch there is one success, holding the final request id req2 and all 95
        // ids in their original order.
        assertEquals(Arrays.asList("req2", ids), results);
    }

    @Test
    public void deprecatedCallsReportErrors() {
        Recorder recorder = new Recorder();
        api.fetchInvitableFriends(activity, 5, recorder);
        api.fetchInvitableFriends(activity, "url", recorder);
        api.inviteFriends(activity, new ArrayList<InviteFriend>(), "path", recorder);
        api.relateAccount(activity, "token", false, recorder);
        assertEquals("error", results.get(0));
        assertEquals("error", results.get(1));
        assertTrue(results.get(2).toString().startsWith("error:"));
        assertEquals("error:" + ClgRelateAccountCallback.FBLOGIN_SUCCES_BIND_FAIL, results.get(3));
    }
}
