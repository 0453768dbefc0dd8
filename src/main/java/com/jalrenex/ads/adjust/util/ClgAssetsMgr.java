/*
 * Reads a file from the app's assets into a string and, for JSON files, flattens one top-level
 * object into a map of lowercased keys to string values. Both methods turn failures into empty
 * results instead of throwing exceptions.
 */
package com.jalrenex.ads.adjust.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClgAssetsMgr {

    private static String TAG = "ClgAssetsMgr";

    private static final String eventTrackFilePath = "efunad_android_gamecodetest.json";

    /**
     * 将此path文件解析成string返回
     * @param context   上下文
     * @param filePath  文件相对路径
     * @return 文件内容，读取失败时为空字符串
     */
    public static String parseFileFromAssets( Context context, String filePath ){
        String result = "";
        try {
            //打开输入流
            InputStream inputStream = context.getAssets().open(filePath);
            // The buffer is sized from available() and filled with a single read call, and the
            // bytes are decoded with the platform default charset.
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            inputStream.read(bytes);
            inputStream.close();
            result = new String(bytes);
            Log.d(TAG, "result:" + result);
        } catch (IOException e) {
            e.printStackTrace();
            if (e instanceof FileNotFoundException) {
                Log.e(TAG, "没找到文件：" + filePath);
            }
        }
        return result;
    }


    /**
     *
     * @param context
     * @param rootKey  要展开的根节点key
     * @param jsonPath assets文件目录
     * @return Map，key为小写
     */
    public static Map<String, String> parseJsonToMap( Context context, String rootKey, String jsonPath) {
        Map<String, String> result = new HashMap<String, String>(16);
        String jsonStr = ClgAssetsMgr.parseFileFromAssets(context, jsonPath);
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject object;
            JSONObject tempJSONObj;
            try {
                object = new JSONObject(jsonStr);
                // getJSONObject throws JSONException when rootKey is absent or is not an object,
                // which is caught and yields an empty map.
                tempJSONObj = object.getJSONObject(rootKey);
                Iterator<String> iterator = tempJSONObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString turns numbers and other values into their string form; keys that
                    // differ only in case collide, and the one iterated last wins.
                    result.put(key.toLowerCase(Locale.ENGLISH), tempJSONObj.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
