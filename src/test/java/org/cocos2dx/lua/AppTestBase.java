/*
 * Base for AppActivity tests. It captures System.out so that lines printed by the Lua bridge can
 * be parsed. It can also register a fake Play Store binder, launches the activity and drains its
 * start-up work. Subclasses send JSON commands with send() and then collect results with poll() or
 * pollData(). Each poll empties the capture buffer, so a poll only sees results printed since the
 * previous one.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.UnpaidPlayStore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Launches AppActivity and plays the script's side: commands go in through AppActivity.doSdkReq,
 * results are polled through AppActivity.getSdkRet and read where the Lua bridge prints them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Prefix of a result line; poll parses the text between it and the last ')' on that line as
     * JSON.
     */
    private static final String RESULT = "[lua] onSdkResult(";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected AppActivity activity;

    @Before
    public void launch() {
        stdout = System.out;
        // Autoflush makes each print reach the buffer at once; restoreOut puts the original stream
        // back after every test.
        System.setOut(new PrintStream(out, true));
        IBinder store = playStore();
        // The binder has to be registered for the billing bind intent before the activity is
        // built, because setup() runs the activity's whole start-up.
        if (store != null) {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(UnpaidPlayStore.BIND_ACTION).setPackage(UnpaidPlayStore.PACKAGE),
                    new ComponentName(UnpaidPlayStore.PACKAGE, store.getClass().getName()), store);
        }
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets work posted during start-up run, so the launch result is already printed when a
        // test first polls.
        idle();
    }

    /** The store registered as the device's Play Store; none by default. */
    protected IBinder playStore() {
        return null;
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void send(String command) {
        AppActivity.doSdkReq(command);
        idle();
    }

    protected List<JSONObject> poll() throws JSONException {
        // Makes the bridge print any pending results into the captured output.
        AppActivity.getSdkRet();
        List<JSONObject> results = new ArrayList<JSONObject>();
        // Lines without the prefix, such as other logging, are skipped.
        for (String line : out.toString().split("\n")) {
            if (line.startsWith(RESULT)) {
                results.add(new JSONObject(line.substring(RESULT.length(), line.lastIndexOf(')'))));
            }
        }
        // Clearing the buffer keeps results from being counted twice by a later poll.
        out.reset();
        return results;
    }

    /** The data of the one result that the poll brings, for command cmd. */
    protected JSONObject pollData(int cmd) throws JSONException {
        List<JSONObject> results = poll();
        // Exactly one result is required; on failure the message shows the whole list.
        assertEquals(results.toString(), 1, results.size());
        JSONObject data = results.get(0).getJSONObject("data");
        assertEquals(cmd, data.getInt("sdkCmd"));
        // The outer data holds sdkCmd plus an inner data object; optJSONObject returns null when
        // the inner object is absent, which several tests assert.
        return data.optJSONObject("data");
    }

    /** Answers the screen that the activity started for a result last. */
    protected void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult delivers the answer to the activity's onActivityResult, just as a real
        // screen would.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle();
    }
}
