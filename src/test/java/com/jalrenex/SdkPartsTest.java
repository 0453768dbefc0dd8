/*
 * Robolectric tests for the SDK helpers: push notifications, the download dialog, profile picture
 * inflation, Adjust setup and tracking, asset and memory-cache helpers, Facebook events and the
 * advertising id. Most checks search what these helpers log through ShadowLog under tags such as
 * AdjustStub, Adjust and AppEventsLogger. For that reason setUp clears the log after initialising
 * Adjust. withSettings adds string resources, so Adjust settings can change from one call to the
 * next without resource files.
 */
package com.jalrenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.elmerio.threekindom.fcmService.MyFirebaseMessageService;
import com.elmerio.threekindom.view.DownloadDialog;
import com.facebook.clg.ClgProfilePictureView;
import com.jalrenex.ads.adjust.ClgAdjustProxy;
import com.jalrenex.ads.adjust.util.ClgAssetsMgr;
import com.jalrenex.ads.adjust.util.ClgCacheMgr;
import com.jalrenex.sdk.business.event.ClgFacebookEventMgr;
import com.jalrenex.sdk.util.GoogleAdUtil;
import com.jalrenex.sgzm.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lua.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {
    /**
     * One shared Adjust proxy, initialised again before each test.
     */
    private final ClgAdjustProxy adjust = ClgAdjustProxy.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialised before the log is cleared, so each test sees only its own log lines.
        adjust.initAdjust(activity);
        ShadowLog.clear();
    }

    private static String logs(String tag) {
        // All messages under the tag as one string, so tests can search it with contains.
        return ShadowLog.getLogsForTag(tag).toString();
    }

    /** The app's context with these string settings added (name, value, name, value...). */
    private Context withSettings(final String... settings) {
        // Names sit at even positions, each followed by its value.
        final List<String> list = Arrays.asList(settings);
        final Resources base = activity.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                int i = list.indexOf(name);
                // A listed name gets an id past a fixed base: the name at index i gets base+i+1,
                // so the first name at index 0 gets base+1, and getString reads list.get(1), its
                // value. Names not in the list fall back to real resources.
                return i < 0 ? base.getIdentifier(name, type, pkg) : 0x7f990000 + i + 1;
            }

            @Override
            public String getString(int id) {
                // Ids above the base are the added ones and map to the value after their name; any
                // other id is a real resource.
                return id > 0x7f990000 ? list.get(id - 0x7f990000) : base.getString(id);
            }
        };
        // Only getResources is replaced, so everything else comes from the activity.
        return new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void pushBecomesNotificationOpeningSplash() {
        // A message with a notification body, carried as an intent extra.
        Intent message = new Intent().putExtra("from", "sgzm").putExtra("gcm.notification.body", "Castle ready");
        MyFirebaseMessageService service = Robolectric.buildService(MyFirebaseMessageService.class, message).create().get();
        service.onStartCommand(message, 0, 1);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification must use channel clg_android, take its title from the sender and its
        // text from the body, use the push icon and open SplashActivity.
        assertEquals("clg_android", notification.getChannelId());
        assertEquals("sgzm", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Castle ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.push, notification.getSmallIcon().getResId());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Masks both flags, so the check passes only when auto-cancel is set and ongoing is clear.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));

        // After a data-only message, the first notification listed must carry no text.
        Intent dataOnly = new Intent().putExtra("from", "sgzm").putExtra("mission", "m7");
        service.onStartCommand(dataOnly, 0, 2);
        assertNull(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void downloadDialogShowsTextsAndCallsListener() {
        // An array so the anonymous listener can set it.
        final boolean[] clicked = new boolean[1];
        DownloadDialog dialog = new DownloadDialog(activity);
        dialog.setMessage("New version");
        dialog.setNoOnclickListener("Get", new DownloadDialog.onDownloadOnclickListener() {
            @Override
            public void onNoClick() {
                clicked[0] = true;
            }
        });
        dialog.show();
        // Both texts are read back from the layout's message and download views after show.
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Button button = dialog.findViewById(R.id.download);
        assertEquals("Get", button.getText().toString());
        button.performClick();
        // Clicking the Get button must reach the listener's onNoClick.
        assertTrue(clicked[0]);
    }

    @Test
    public void profilePictureViewInflates() {
        // Inflating the layout must give a ClgProfilePictureView as its root.
        assertTrue(LayoutInflater.from(activity).inflate(R.layout.clg_profile_picture, null) instanceof ClgProfilePictureView);
    }

    @Test
    public void adjustInitEnvironmentsSecretAndTracker() {
        // With false the environment must be production, and without settings there is no secret
        // or tracker.
        adjust.initAdjust(activity, false);
        assertTrue(logs("AdjustStub").contains("environment=production, logLevel=VERBOSE, appSecret=null, defaultTracker=null"));
        // The one-argument call is expected to use sandbox. With the secret id and only three sign
        // infos the secret stays null, but the tracker token is still applied.
        adjust.initAdjust(withSettings("clgAdjustSignSecretId", "1", "clgAdjustSignInfo1", "2", "clgAdjustSignInfo2", "3",
                "clgAdjustSignInfo3", "4", "clgAdjustTrackerToken", "trk1"));
        assertTrue(logs("AdjustStub").contains("environment=sandbox, logLevel=VERBOSE, appSecret=null, defaultTracker=trk1"));
        adjust.initAdjust(withSettings("clgAdjustSignSecretId", "1", "clgAdjustSignInfo1", "2", "clgAdjustSignInfo2", "3",
                "clgAdjustSignInfo3", "4", "clgAdjustSignInfo4", "5"));
        // With all five values the secret is logged as the id, a colon, then the four infos joined
        // by commas: 1:2,3,4,5.
        assertTrue(logs("AdjustStub").contains("appSecret=1:2,3,4,5"));
    }

    @Test
    public void adjustEventsByTokenKeyAndParams() {
        // A raw token is tracked as given.
        adjust.adjustEventTracking("abc123");
        assertTrue(logs("Adjust").contains("Event Success eventToken:abc123"));
        // Named keys are turned into tokens; Next_Day_Login must give nxd1lg.
        adjust.adjustEventTracking(activity, "Next_Day_Login");
        assertTrue(logs("AdjustStub").contains("token=nxd1lg"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("server", "s1");
        // The params must appear among the event's callback parameters.
        adjust.adjustEventTrackingWithParams(activity, "next_day_login", params);
        assertTrue(logs("AdjustStub").contains("callbackParameters={server=s1}"));
        // A key with no mapping gives a null token and a logged failure.
        adjust.adjustEventTracking(activity, "unknown_key");
        assertTrue(logs("Adjust").contains("Event Failure eventToken:null"));
        adjust.onResume();
        adjust.onPause();
        assertTrue(logs("AdjustStub").contains("onResume") && logs("AdjustStub").contains("onPause"));
    }

    @Test
    public void adjustRevenueByTokenAndKey() {
        // A null currency is expected to become USD.
        adjust.adjustRevenueTracking("rev1", "4.99", null);
        assertTrue(logs("AdjustStub").contains("token=rev1, revenue=4.99, currency=USD"));
        // purchase_done maps to pur9dn, the same entry that assetsMgrReadsAndFlattens reads from
        // the assets file.
        adjust.adjustRevenueTracking(activity, "purchase_done", "1.5", "EUR");
        assertTrue(logs("AdjustStub").contains("token=pur9dn, revenue=1.5, currency=EUR"));
        // Cleared so the check below sees only this call's lines.
        ShadowLog.clear();
        adjust.adjustRevenueTracking("rev1", "", "USD");
        // An empty revenue must not track any event.
        assertFalse(logs("AdjustStub").contains("trackEvent"));
    }

    @Test
    public void assetsMgrReadsAndFlattens() {
        // A missing asset reads as an empty string.
        assertEquals("", ClgAssetsMgr.parseFileFromAssets(activity, "missing.json"));
        // Entries under the named section of the JSON file become a key-to-token map; a section
        // that isn't there gives an empty map.
        assertEquals("pur9dn", ClgAssetsMgr.parseJsonToMap(activity, "adjust", "efunad_android_gamecodetest.json").get("purchase_done"));
        assertTrue(ClgAssetsMgr.parseJsonToMap(activity, "nope", "efunad_android_gamecodetest.json").isEmpty());
    }

    @Test
    public void cacheKeepsFirstValueUntilRemoved() {
        ClgCacheMgr cache = ClgCacheMgr.get();
        cache.addObjToMemoryCache("m1", "first");
        // A second add under the same key keeps the first value.
        cache.addObjToMemoryCache("m1", "second");
        assertEquals("first", cache.getObjFromMemCache("m1"));
        cache.remove("m1");
        assertNull(cache.getObjFromMemCache("m1"));

        cache.addObjToMemoryCache("short0", "text");
        // Adds maxMemory/1024/16 more keys; with a 256 MB heap that is 262144 KB / 16 = 16384
        // keys. After that the first key must be gone, so the cache is expected to have evicted
        // it.
        for (long i = 1, kb = Runtime.getRuntime().maxMemory() / 1024 / 16; i <= kb; i++) {
            cache.addObjToMemoryCache("short" + i, "text");
        }
        assertNull(cache.getObjFromMemCache("short0"));
    }

    @Test
    public void facebookEvents() {
        ClgFacebookEventMgr.clgFbLogInitiatedCheckoutEvent(activity, "gem60", 0.99);
        ClgFacebookEventMgr.clgFbLogPurchase(activity, "gem60", "0.99");
        // An empty product id must log no purchase, so only one purchase line is counted below.
        ClgFacebookEventMgr.clgFbLogPurchase(activity, "", "0.99");
        ClgFacebookEventMgr.clgFbLogRegistrationEvent(activity, "fb");
        ClgFacebookEventMgr.clgFbTrackingEvent(activity, "tutorial_done", null);
        ClgFacebookEventMgr.clgFbLevelEvent(activity, "12");
        String logs = logs("AppEventsLogger");
        assertTrue(logs.contains("logEvent fb_mobile_initiated_checkout value=0.99"));
        // Splitting on the line and subtracting one counts how often it occurs, which must be
        // exactly once.
        assertEquals(1, logs.split("logEvent fb_mobile_purchase value=0.99").length - 1);
        assertTrue(logs.contains("logEvent fb_mobile_complete_registration Bundle[{fb_registration_method=fb}]"));
        assertTrue(logs.contains("logEvent tutorial_done"));
        assertTrue(logs.contains("logEvent fb_mobile_level_achieved Bundle[{fb_level=12}]"));

        ClgFacebookEventMgr.clgFbActivateApp(activity);
        // Activating twice must log activateApp only once.
        ClgFacebookEventMgr.clgFbActivateApp(activity);
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").stream().filter(l -> l.msg.startsWith("activateApp")).count());
    }

    @Test
    public void advertisingIdFromSettingIsKept() throws Exception {
        // The cached id lives in a static field, opened by reflection so it can be reset
        // afterwards.
        Field cached = GoogleAdUtil.class.getDeclaredField("advertisingId");
        cached.setAccessible(true);
        try {
            // The id comes from the system property. Once the property is cleared, the same id
            // must still come back from the cache.
            System.setProperty("gms.advertising.id", "ad-77");
            assertEquals("ad-77", GoogleAdUtil.getAdvertisingId(activity));
            System.clearProperty("gms.advertising.id");
            assertEquals("ad-77", GoogleAdUtil.getAdvertisingId(activity));
        } finally {
            // Restores the property and the cached field whatever the outcome, so no later test
            // sees ad-77.
            System.clearProperty("gms.advertising.id");
            cached.set(null, "");
        }
    }
}
