package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.UnpaidPlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the launcher, then the game's activity, with the billing
 * stand-in registered as the device's Play Store; then polls once as the script would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(UnpaidPlayStore.BIND_ACTION).setPackage(UnpaidPlayStore.PACKAGE),
                new ComponentName(UnpaidPlayStore.PACKAGE, UnpaidPlayStore.class.getName()), new UnpaidPlayStore());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.getSdkRet();
    }
}
