/*
 * Wraps the Adjust SDK behind a lazily created singleton: initAdjust builds an AdjustConfig from
 * string resources and starts the SDK, the tracking methods send plain or revenue events, and
 * onResume/onPause forward the activity lifecycle. Event tokens are either passed in directly or
 * looked up by name in the "adjust" object of an assets JSON file chosen by the "efunGameCode"
 * resource. Tracking calls rely on initAdjust having run first, and the resource-key variants
 * reread and reparse that file on every call.
 */
package com.jalrenex.ads.adjust;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.jalrenex.ads.adjust.util.ClgAssetsMgr;
import com.jalrenex.util.ClgResourceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ClgAdjustProxy {
    private static String TAG = "clg";
    private static String ADS_KEY = "adjust";
    private static String EVENT_NAME_NEXT_DAY_LOGIN = "next_day_login";
    private static ClgAdjustProxy efunAdjustProxy;


    private ClgAdjustProxy() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ClgAdjustProxy getInstance() {
        if (efunAdjustProxy == null) {
            efunAdjustProxy = new ClgAdjustProxy();
        }
        return efunAdjustProxy;
    }


    /**
     * 初始化Adjust 默认开启SandBox模式
     *
     * @param context
     */
    public void initAdjust(Context context) {
        // Sandbox is the default here, so production builds must call the two-argument overload
        // with false.
        initAdjust(context, true);
    }

    /**
     * 初始化Adjust
     *
     * @param context
     * @param isSandbox 是否开启SandBox
     */
    public void initAdjust(Context context, boolean isSandbox) {
        // An empty or missing "clgAdjustAppToken" resource skips the whole block below, so
        // Adjust.onCreate is never called.
        String appToken = ClgResourceUtil.findStringByName(context, "clgAdjustAppToken");
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        if (isSandbox) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        if (!TextUtils.isEmpty(appToken)) {
            Log.d(TAG, "appToken:" + appToken + "==environment:" + environment);
            AdjustConfig config = new AdjustConfig(context, appToken, environment);
            config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                @Override
                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                    Log.d("Adjust", adjustEventSuccess.toString());
                }
            });
            config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                    Log.d("Adjust", adjustEventFailure.toString());
                }
            });
            config.setLogLevel(LogLevel.VERBOSE);
            // 配置Adjust签名验证防伪功能
            String signSecretId = ClgResourceUtil.findStringByName(context, "clgAdjustSignSecretId");
            String signInfo1 = ClgResourceUtil.findStringByName(context, "clgAdjustSignInfo1");
            String signInfo2 = ClgResourceUtil.findStringByName(context, "clgAdjustSignInfo2");
            String signInfo3 = ClgResourceUtil.findStringByName(context, "clgAdjustSignInfo3");
            String signInfo4 = ClgResourceUtil.findStringByName(context, "clgAdjustSignInfo4");
            // The app secret is set only when all five values are present; if any one is empty,
            // the config goes on without it and only an error is logged.
            if (!TextUtils.isEmpty(signSecretId) && !TextUtils.isEmpty(signInfo1) && !TextUtils.isEmpty(signInfo2) && !TextUtils.isEmpty(signInfo3) && !TextUtils.isEmpty(signInfo4)) {
                try {
                    Log.d(TAG, "initAdjust 已配置Adjust签名验证防伪功能参数");
                    // Each value must parse as a long; a non-numeric one throws
                    // NumberFormatException, which is caught so initialization continues without
                    // the secret.
                    config.setAppSecret(Long.parseLong(signSecretId), Long.parseLong(signInfo1), Long.parseLong(signInfo2), Long.parseLong(signInfo3), Long.parseLong(signInfo4));
                } catch (Exception e) {
                    Log.e(TAG, "initAdjust 所配置的Adjust签名验证防伪功能参数数据类型错误");
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "initAdjust 未配置Adjust签名验证防伪功能参数");
            }
            //设置默认的dashboard参数配置
            String clgAdjustTrackerToken = ClgResourceUtil.findStringByName(context, "clgAdjustTrackerToken");
            // The default tracker is optional and is applied only when its resource is non-empty.
            if (!TextUtils.isEmpty(clgAdjustTrackerToken)) {
                config.setDefaultTracker(clgAdjustTrackerToken);
            }

            // Starts the SDK with the finished config, so every setter above has to run before
            // this call.
            Adjust.onCreate(config);
        }
    }

    /**
     * Adjust 单事件发送
     *
     * @param adjustEventToken Adjust分配的事件token
     */
    public void adjustEventTracking(String adjustEventToken) {
        // An empty token is only logged; the event is still built and passed to Adjust.trackEvent.
        if (TextUtils.isEmpty(adjustEventToken)) {
            Log.e(TAG, "Missing Event Token");
        }
        Log.d(TAG, "eventToken:" + adjustEventToken);
        AdjustEvent adjustEvent = new AdjustEvent(adjustEventToken);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Adjust 单事件发送(基于getResourceKey)
     *
     * @param context      上下文
     * @param resourceName getResourceKey
     */
    public void adjustEventTracking(Context context, String resourceName) {
        Map<String, String> mMap = parseJsonToMap(context);
        // Lowercases with Locale.ENGLISH to match the keys stored by ClgAssetsMgr.parseJsonToMap,
        // so "Login" and "LOGIN" both find the "login" entry; an unknown name gives null, which is
        // passed on to the token overload.
        String adjustEventToken = mMap.get(resourceName.toLowerCase(Locale.ENGLISH));
        adjustEventTracking(adjustEventToken);
    }

    /**
     * Adjust 单事件发送（带参数）
     *
     * @param context         上下文
     * @param resourceName    getResourceKey
     * @param callbackParams  自定义参数
     */
    public void adjustEventTrackingWithParams(Context context, String resourceName, HashMap<String, String> callbackParams) {
        Map<String, String> mMap = parseJsonToMap(context);
        String adjustEventToken = mMap.get(resourceName.toLowerCase(Locale.ENGLISH));
        if (TextUtils.isEmpty(adjustEventToken)) {
            Log.e(TAG, "Missing Event Token");
        }
        Log.d(TAG, "eventToken:" + adjustEventToken);
        AdjustEvent adjustEvent = new AdjustEvent(adjustEventToken);
        // Every entry becomes a callback parameter on the event before it is tracked; an empty map
        // sends the event without parameters.
        for (Map.Entry<String, String> entry : callbackParams.entrySet()) {
            adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue());
            Log.d(TAG, "key = " + entry.getKey()
                    + ",value = " + entry.getValue());
        }
        Adjust.trackEvent(adjustEvent);
    }


    /**
     * Adjust 付费事件记录
     *
     * @param adjustEventToken Adjust分配的事件token
     * @param revenuePrice     价格，可以为"0"，不能为空
     * @param currency         货币种类，可以为null，默认"USD"
     */
    public void adjustRevenueTracking(String adjustEventToken, String revenuePrice, String currency) {
        if (TextUtils.isEmpty(adjustEventToken)) {
            Log.e(TAG, "Missing Event Token");
        }
        // An empty price returns before any event is built, so nothing is tracked; "0" is
        // non-empty and is tracked as zero revenue.
        if (TextUtils.isEmpty(revenuePrice)) {
            Log.d(TAG, "Price Is Empty");
            return;
        }
        Log.d(TAG, "eventToken:" + adjustEventToken + "=>price:" + revenuePrice);
        //货币类型(可选）
        String revenueCurrency = "USD";
        if (!TextUtils.isEmpty(currency)) {
            revenueCurrency = currency;
        }
        try {
            // For example "4.99" becomes 4.99 and is sent with the currency; "abc" throws
            // NumberFormatException, which is caught, so the event is dropped and only a log line
            // is written.
            double revenue = Double.parseDouble(revenuePrice);
            AdjustEvent adjustEvent = new AdjustEvent(adjustEventToken);
            adjustEvent.setRevenue(revenue, revenueCurrency);
            Adjust.trackEvent(adjustEvent);
        } catch (NumberFormatException e) {
            Log.d(TAG, "Price字符串传入错误，不是一个浮点数");
        }
    }

    /**
     * Adjust 付费事件记录 （基于getResourceKey）
     *
     * @param context       上下文
     * @param resourceKey   getResourceKey
     * @param revenuePrice  价格，可以为"0"，不能为空
     * @param currency      货币种类，可以为null，默认"USD"
     */
    public void adjustRevenueTracking(Context context, String resourceKey, String revenuePrice, String currency) {
        Map<String, String> mMap = parseJsonToMap(context);
        // Uses the same lowercase lookup as the other resource-key overloads; a missing key passes
        // a null token on.
        String adjustEventToken = mMap.get(resourceKey.toLowerCase(Locale.ENGLISH));
        adjustRevenueTracking(adjustEventToken, revenuePrice, currency);
    }

    public void onResume() {
        // Forwards the host activity's resume to Adjust and is meant to be paired with onPause.
        Adjust.onResume();
        Log.d(TAG , "Adjust OnResume");
    }

    public void onPause() {
        Adjust.onPause();
        Log.d(TAG , "Adjust OnPause");
    }

    /**
     * 解析Json文件为Map
     *
     * @param context 上下文
     * @return 结果Map
     */
    private Map<String, String> parseJsonToMap(Context context) {
        // For example an "efunGameCode" of "abc" gives the asset name "efunad_android_abc.json",
        // whose "adjust" object maps event names to tokens.
        String gameCode = ClgResourceUtil.findStringByName(context, "efunGameCode");
        String jsonFileName = "efunad_android_" + gameCode + ".json";

        // Returns an empty map when the file is missing or malformed, so every lookup then yields
        // null.
        return ClgAssetsMgr.parseJsonToMap(context, ADS_KEY, jsonFileName);
    }
}
