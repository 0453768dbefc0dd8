/*
 * Covers start-up, the bridge's error codes and memory notices. SplashActivity must hand over to
 * AppActivity and finish. The launch result has retType 0 and retCode 0. Requests fail with -1
 * from an uninitialised handler, -2 without sdkCmd, -4 for text that is not JSON and -3 while an
 * earlier command is still pending. A result that has not been collected keeps the next command
 * from running.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashOpensAppActivityAndInitResultReachesScript() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The only result since launch is the init result, with retType 0 and retCode 0.
        List<JSONObject> results = poll();
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getInt("retType"));
        assertEquals(0, results.get(0).getInt("retCode"));
    }

    @Test
    public void errorResults() throws Exception {
        poll();
        // A handler created directly and never initialised answers command 8 with retCode -1.
        PfHandlerImp notInit = new PfHandlerImp();
        notInit.doSdkReq(new JSONObject("{\"sdkCmd\":8}"));
        notInit.getRet();
        assertEquals(-1, poll().get(0).getInt("retCode"));

        send("{\"data\":{}}");
        assertEquals(-2, poll().get(0).getInt("retCode"));

        send("not json");
        assertEquals(-4, poll().get(0).getInt("retCode"));

        // The Facebook login screen is never answered, so the login stays pending; command 8 is
        // then refused with -3 and is the only result printed.
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"fb\"}}");
        send("{\"sdkCmd\":8}");
        List<JSONObject> busy = poll();
        assertEquals(1, busy.size());
        assertEquals(-3, busy.get(0).getInt("retCode"));
    }

    @Test
    public void uncollectedResultHoldsNextCommandBack() throws Exception {
        poll();
        // The result of command 8 is not polled before 103 is sent. After it is collected, nothing
        // more arrives and no view activity has started, so 103 did not run.
        send("{\"sdkCmd\":8}");
        send("{\"sdkCmd\":103,\"data\":{\"url\":\"https://example.com/\"}}");
        assertEquals(21, pollData(8).getInt("errno"));
        assertEquals(0, poll().size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void memoryNoticesReachScript() throws Exception {
        poll();
        // Trim level 80 arrives as retType 10 with the level inside the inner data, and
        // onLowMemory as retType 12.
        activity.onTrimMemory(80);
        List<JSONObject> results = poll();
        assertEquals(10, results.get(0).getInt("retType"));
        assertEquals(80, results.get(0).getJSONObject("data").getJSONObject("data").getInt("level"));
        activity.onLowMemory();
        assertEquals(12, poll().get(0).getInt("retType"));

        // With a login still pending, a trim notice still arrives, carrying sdkCmd -1, and a
        // following command 8 is refused with -3.
        send("{\"sdkCmd\":1,\"data\":{\"loginType\":\"fb\"}}");
        activity.onTrimMemory(80);
        assertEquals(-1, poll().get(0).getJSONObject("data").getInt("sdkCmd"));
        send("{\"sdkCmd\":8}");
        assertEquals(-3, poll().get(0).getInt("retCode"));
    }
}
