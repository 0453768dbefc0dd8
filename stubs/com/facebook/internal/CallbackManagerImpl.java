package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's CallbackManager implementation: one callback per request code.
 * A screen's answer is cancelled (not RESULT_OK, or no data), an error (an "error" extra), or a
 * result that the registering class reads from the data.
 */
public class CallbackManagerImpl implements CallbackManager {
    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public interface Answer<RESULT> {
        RESULT read(Intent data);
    }

    private interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public <RESULT> void registerCallback(int requestCode, final FacebookCallback<RESULT> callback, final Answer<RESULT> answer) {
        callbacks.put(requestCode, new Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else if (data.getStringExtra("error") != null) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(answer.read(data));
                }
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
        return callback != null;
    }
}
