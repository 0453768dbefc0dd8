package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request dialog: show starts Facebook's dialog for a result
 * with the content as extras ("title", "message", "filters", "to"); its answer (cancelled, an
 * "error" extra, or "request" with the "to" recipients) becomes the callback.
 */
public class GameRequestDialog {
    public static final String ACTION = "com.facebook.platform.GAME_REQUEST";
    public static final int REQUEST_CODE = 0xface + 9;

    private final Activity activity;

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback, new CallbackManagerImpl.Answer<Result>() {
            @Override
            public Result read(Intent data) {
                List<String> to = data.getStringArrayListExtra("to");
                return new Result(data.getStringExtra("request"), to == null ? new ArrayList<String>() : to);
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION)
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage());
        if (content.getFilters() != null) {
            intent.putExtra("filters", content.getFilters().name());
        }
        if (content.getRecipients() != null) {
            intent.putStringArrayListExtra("to", new ArrayList<String>(content.getRecipients()));
        }
        // The stub always starts an activity for ACTION, so without an app that handles it Android
        // throws ActivityNotFoundException; the SDK's dialog can instead fall back to a web
        // dialog.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
