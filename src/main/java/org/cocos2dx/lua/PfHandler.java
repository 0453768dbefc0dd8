/*
 * Contract for a platform SDK handler: initialise with an activity and bundle, take JSON commands,
 * tear down, follow configuration changes.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

public interface PfHandler {
    void init(Activity activity, Bundle bundle);

    void doSdkReq(JSONObject reqInfo);

    void destroy();

    void onConfigurationChanged(Configuration newConfig);
}
