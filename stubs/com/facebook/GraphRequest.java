package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph API requests (Facebook's servers are not reachable here).
 * It answers from the accounts in the JSON file that the system property "facebook.graph.accounts"
 * names: {"<id>": {"name": ..., "gender": ..., "friends": ["<id>", ...]}}. Paths: "me" with a
 * "fields" parameter (id, name, gender, friends.limit(N){...}), and "<id>/friends" with fields,
 * limit and offset, which the friends' next and previous links name.
 */
public class GraphRequest {
    private static final Pattern LIMIT = Pattern.compile("friends(?:\\.limit\\((\\d+)\\))?(?:\\{(.*)\\})?");

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    /**
     * The request runs on the main looper here, not on a background thread as in the Facebook SDK.
     * The callback still arrives on the main thread.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response;
                try {
                    response = new GraphResponse(execute(), null);
                } catch (Exception e) {
                    response = new GraphResponse(null, new FacebookRequestError(e.getMessage()));
                }
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject execute() throws Exception {
        if (accessToken == null) {
            throw new FacebookException("An active access token must be used to query information about the current user.");
        }
        JSONObject accounts = new JSONObject(new String(Files.readAllBytes(
                new File(System.getProperty("facebook.graph.accounts", "")).toPath()), StandardCharsets.UTF_8));
        String fields = parameters.getString("fields", "id");
        if ("me".equals(graphPath)) {
            return fields(accounts, accessToken.getUserId(), fields);
        }
        String[] path = graphPath.split("/");
        if (path.length == 2 && "friends".equals(path[1])) {
            return friends(accounts, path[0], fields, Integer.parseInt(parameters.getString("limit", "25")),
                    Integer.parseInt(parameters.getString("offset", "0")));
        }
        throw new FacebookException("Unknown path " + graphPath);
    }

    private static JSONObject account(JSONObject accounts, String id) {
        JSONObject account = accounts.optJSONObject(id);
        if (account == null) {
            throw new FacebookException("Unknown account " + id);
        }
        return account;
    }

    private static JSONObject fields(JSONObject accounts, String id, String fields) throws JSONException {
        JSONObject account = account(accounts, id);
        JSONObject result = new JSONObject().put("id", id);
        for (String field : splitFields(fields)) {
            Matcher friends = LIMIT.matcher(field);
            if (friends.matches()) {
                int limit = friends.group(1) == null ? 25 : Integer.parseInt(friends.group(1));
                result.put("friends", friends(accounts, id, friends.group(2) == null ? "id" : friends.group(2), limit, 0));
            } else if (field.startsWith("picture")) {
                // The picture holds only a url here, while the Graph API's picture data also
                // carries height, width and is_silhouette.
                result.put("picture", new JSONObject().put("data", new JSONObject()
                        .put("url", "https://graph.facebook.com/" + id + "/picture")));
            } else if (account.has(field)) {
                result.put(field, account.get(field));
            }
        }
        return result;
    }

    private static JSONObject friends(JSONObject accounts, String id, String fields, int limit, int offset) throws JSONException {
        JSONArray ids = account(accounts, id).optJSONArray("friends");
        int total = ids == null ? 0 : ids.length();
        JSONArray data = new JSONArray();
        for (int i = offset; i < Math.min(total, offset + limit); i++) {
            data.put(fields(accounts, ids.getString(i), fields));
        }
        JSONObject paging = new JSONObject();
        String link = "https://graph.facebook.com/" + id + "/friends?fields=" + fields + "&limit=" + limit + "&offset=";
        // Paging here uses offset links. The Graph API's friends edge pages with cursors.
        if (offset + limit < total) {
            paging.put("next", link + (offset + limit));
        }
        if (offset > 0) {
            paging.put("previous", link + Math.max(0, offset - limit));
        }
        return new JSONObject().put("data", data).put("paging", paging)
                .put("summary", new JSONObject().put("total_count", total));
    }

    private static List<String> splitFields(String fields) {
        List<String> result = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= fields.length(); i++) {
            char c = i < fields.length() ? fields.charAt(i) : ',';
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            } else if (c == ',' && depth == 0) {
                result.add(fields.substring(start, i).trim());
                start = i + 1;
            }
        }
        return result;
    }
}
