/*
 * Lifecycle hooks matching Android Activity stages plus onActivityResult; a host activity calls
 * each one from its own matching callback, passing itself so the implementor can act on it.
 */
package com.jalrenex.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ILifeCircle {
    void onCreate(Activity act, Bundle savedInstanceState);

    void onRestart(Activity act);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
