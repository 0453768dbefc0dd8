/*
 * Drives single script commands through AppActivity and checks their side effects. The commands
 * cover event tracking (5), screenshot sharing (7), opening a URL (103), command 8 and a quit
 * dialog (3). Effects are read from Robolectric's log, toast, dialog and started-activity shadows.
 * Each test polls once first to drop the launch result, so that pollData later sees only the
 * command's own result.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.jalrenex.sdk.interfaces.ClgSDK;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CommandsTest extends AppTestBase {

    private static String logs(String tag) {
        // The log list as text; tests only search it for substrings.
        return ShadowLog.getLogsForTag(tag).toString();
    }

    @Test
    public void levelEventReachesEveryTracker() throws Exception {
        poll();
        send("{\"sdkCmd\":5,\"data\":{\"type\":\"LevelAchieved\",\"roleId\":\"r1\",\"roleLevel\":7}}");
        // An event command answers right away with no inner data.
        assertNull(pollData(5));
        // LevelAchieved at level 7 uses Adjust token plohp5, while Firebase and the Facebook
        // logger receive the event name with the level appended, LevelAchieved7.
        assertTrue(logs("AdjustStub").contains("token=plohp5"));
        assertTrue(logs("FirebaseAnalytics").contains("logEvent LevelAchieved7"));
        assertTrue(logs("AppEventsLogger").contains("logEvent LevelAchieved7"));

        ClgSDK.getInstance().eventTractName(activity, "LevelAchieved", "tok1", null);
        // A direct eventTractName call for LevelAchieved with its own token logs Firebase's
        // standard level_up name instead.
        assertTrue(logs("FirebaseAnalytics").contains("logEvent level_up"));
    }

    @Test
    public void vipAndOtherEventsTakeTheirTokens() throws Exception {
        poll();
        send("{\"sdkCmd\":5,\"data\":{\"type\":\"Vip\",\"vipLevel\":3}}");
        pollData(5);
        // Vip at level 3 maps to token 2ubyie, whereas the Tutorial event takes the token given in
        // the command and is logged under its own type name.
        assertTrue(logs("AdjustStub").contains("token=2ubyie"));
        send("{\"sdkCmd\":5,\"data\":{\"type\":\"Tutorial\",\"token\":\"tut001\"}}");
        pollData(5);
        assertTrue(logs("AdjustStub").contains("token=tut001"));
        assertTrue(logs("AppEventsLogger").contains("logEvent Tutorial"));
    }

    @Test
    public void unlistedLevelStillReachesTrackersWithoutToken() throws Exception {
        poll();
        send("{\"sdkCmd\":5,\"data\":{\"type\":\"LevelAchieved\",\"roleLevel\":3}}");
        pollData(5);
        // Level 3 has no mapped token, so Adjust gets null, Firebase logs level_up and the
        // Facebook logger uses fb_mobile_level_achieved.
        assertTrue(logs("AdjustStub").contains("token=null"));
        assertTrue(logs("FirebaseAnalytics").contains("logEvent level_up"));
        assertTrue(logs("AppEventsLogger").contains("fb_mobile_level_achieved"));
    }

    @Test
    public void shareCopiesScreenshotAndOpensChooser() throws Exception {
        poll();
        // Storage is marked mounted and a three-byte screenshot is written to the files directory
        // before sharing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (FileOutputStream shot = new FileOutputStream(new File(activity.getFilesDir(), "screenshot.png"))) {
            shot.write(new byte[]{1, 2, 3});
        }
        send("{\"sdkCmd\":7,\"data\":{}}");
        // Sharing yields two results: an empty one at once, and one with errno 0 after the chooser
        // is answered.
        assertNull(pollData(7));
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The shared stream is a content URI whose data is three bytes long, matching the
        // screenshot written above.
        assertEquals(3, activity.getContentResolver().openInputStream(uri).available());
        answer(Activity.RESULT_OK, null);
        assertEquals(0, pollData(7).getInt("errno"));
    }

    @Test
    public void shareWithoutScreenshotShowsToast() throws Exception {
        poll();
        send("{\"sdkCmd\":7,\"data\":{}}");
        assertNull(pollData(7));
        // With no screenshot file a share-failure toast is shown, and the command still returns an
        // empty result.
        assertEquals(activity.getString(com.jalrenex.sgzm.R.string.text_share_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUrlStartsView() throws Exception {
        poll();
        send("{\"sdkCmd\":103,\"data\":{\"url\":\"https://example.com/news\"}}");
        assertNull(pollData(103));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checks on and no url given, command 103 returns retCode -1. The command 8
        // that follows still runs and returns errno 21.
        send("{\"sdkCmd\":103,\"data\":{}}");
        assertEquals(-1, poll().get(0).getInt("retCode"));
        send("{\"sdkCmd\":8}");
        assertEquals(21, pollData(8).getInt("errno"));
    }

    @Test
    public void quitDialogOkEndsGame() throws Exception {
        poll();
        send("{\"sdkCmd\":3,\"data\":{\"title\":\"Quit\",\"msg\":\"Leave?\",\"ok\":\"Yes\",\"cancel\":\"No\"}}");
        assertNull(pollData(3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave?", shadowOf(dialog).getMessage());
        // Pressing the positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
