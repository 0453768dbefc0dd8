/*
 * Hosts the game and links its Lua script to the platform SDK handler. onCreate stores this
 * activity and a new handler in statics, which the static entry points doSdkReq, getSdkRet and
 * exitGame rely on, so none of them may run before onCreate. Requests are parsed on the UI thread
 * and handed to the handler, and results go back to the script through setResult. Lifecycle,
 * result, permission, configuration, memory, intent and key callbacks are passed on to the handler
 * after the base class runs.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: owns the platform SDK handler, forwards its callbacks to it, and is the
 * script's side of the SDK protocol (doSdkReq to send a command, getSdkRet to poll).
 */
public class AppActivity extends FragmentActivity {
    /**
     * Static so the script's static calls can reach the running activity and its handler; each
     * onCreate replaces both.
     */
    private static AppActivity app;
    private static PfHandlerImp pfHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        pfHandler = new PfHandlerImp();
        pfHandler.initSdk(this, savedInstanceState);
        pfHandler.checkInitSdk();
    }

    /**
     * Called by the script with a command such as {"sdkCmd":1,"data":{...}}.
     */
    public static void doSdkReq(final String reqInfo) {
        // Moves the work to the UI thread, whichever thread the script calls from.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject req = null;
                try {
                    req = new JSONObject(reqInfo);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                pfHandler.doSdkReq(req);
            }
        });
    }

    /**
     * Polled by the script; each waiting result goes to it through setResult.
     */
    public static void getSdkRet() {
        // Unlike doSdkReq, this runs on the caller's thread.
        pfHandler.getRet();
    }

    public static void setResult(String result) {
        // The script must define a global function onSdkResult that takes one string.
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSdkResult", result);
    }

    public static void exitGame() {
        app.finish();
        // Kills the process right after finishing, so nothing of the game stays running.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onStart() {
        super.onStart();
        pfHandler.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pfHandler.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pfHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pfHandler.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pfHandler.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pfHandler.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pfHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pfHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        pfHandler.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        pfHandler.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        pfHandler.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pfHandler.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The handler sees keys first; the base class handles only the keys the handler does not
        // take.
        return pfHandler.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
