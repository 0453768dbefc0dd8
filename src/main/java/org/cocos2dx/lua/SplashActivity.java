/*
 * Launcher that starts AppActivity and finishes itself, so pressing back in the game does not
 * return here.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the game's AppActivity and finishes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }
}
