/*
 * Connects the game's scripted requests to a login/tracking SDK, Facebook and Google sign-in,
 * in-app billing through IabHelper, and image sharing. doSdkReq takes each JSON request and routes
 * it by command code to a handler. Every handler answers asynchronously through setRet, tagged
 * with the command constant, and most put the real outcome in an "errno" field of the JSON
 * payload. Instance fields carry state between calls: the last login type, the pending guest-login
 * parameters, the queried inventory, and the last purchase awaiting consumption. The host activity
 * must forward its lifecycle, permission and activity-result callbacks to this handler.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.jalrenex.sdk.callback.OnClgLoginListener;
import com.jalrenex.sdk.entity.ClgTrackingEventEntity;
import com.jalrenex.sdk.interfaces.ClgSDK;
import com.jalrenex.sdk.util.GoogleAdUtil;
import com.jalrenex.sgzm.R;
import com.jalrenex.util.ClgLocalUtil;
import com.jalrenex.v2.util.IabHelper;
import com.jalrenex.v2.util.IabResult;
import com.jalrenex.v2.util.Inventory;
import com.jalrenex.v2.util.Purchase;
import com.solririo.utils.MD5Util;
import com.facebook.login.LoginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台SDK handler对接实现
 */

public class PfHandlerImp extends AsynSdkReq {
    public static final String CLGKEY = "CLG_KEY_PLACEHOLDER";

    /**
     * Command codes for this platform, handled in doSdkReq next to the shared codes inherited from
     * AsynSdkReq.
     */
    protected static final int SDK_REQ_BINDACCOUNT = 101;
    protected static final int SDK_REQ_CONSUME_PRODUCT = 102;
    protected static final int SDK_REQ_OPEN_FB_URL = 103;
    /**
     * Request code for the billing purchase flow; onActivityResult uses it to send the result to
     * iabHelper.
     */
    protected static final int RC_PAY = 1001;


    /**
     * errno values in bind replies; they travel in the JSON payload, not as setRet's status
     * argument.
     */
    protected static final int RET_BIND_SUCCESS = 1001; //绑定成功
    protected static final int RET_BIND_FAIL = 1002; //绑定失败
    public boolean hasWritePermission = false;

    /**
     * Tags the storage permission request so onRequestPermissionsResult can finish a pending guest
     * login.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 10001;
    private String base64Key = "BILLING_PUBLIC_KEY_PLACEHOLDER";
    private String TAG = "lh-sea";
    /**
     * Created in init and disposed in onDestroy; pay, query and consume all go through it.
     */
    private IabHelper iabHelper;

    /**
     * Product ids from the last purchase query, kept here because the inventory listener reads
     * them later.
     */
    private JSONArray productIdList;

    /**
     * Inventory from the last successful query, used by consumeProduct to find purchases to
     * restore.
     */
    private Inventory queryInventory;


    /**
     * Index i holds the token for VIP level i + 1, so levels 1 to 12 have a token.
     */
    public String[] vipTokens = {"a80ae2", "utyw3z", "2ubyie", "gd9b8e", "57cg2f", "vk33mh", "9rf34k", "lti1oq", "sp9i9a", "jn6q12", "d6cp0h", "kjus7g"};

    /**
     * Parallel to levelEvents: levelTokens[i] is sent when the role reaches levelEvents[i].
     */
    public String[] levelTokens = {"9mp6ok", "plohp5", "f9h8yz", "phm1k1", "gn067g", "bth78b", "q60kxd", "7q6wir", "gfion7"};

    public int[] levelEvents = {2, 7, 9, 10, 13, 15, 17, 20, 30};


    /**
     * Product ids still waiting to be consumed; consumeProduct works through them from the front.
     */
    private JSONArray consumeProductIdList;
    /**
     * Purchase from the last successful pay flow, which consumeProduct can consume when its SKU is
     * requested.
     */
    private Purchase consumePurchase;
    /**
     * Guest login parameters kept until the storage permission answer arrives in
     * onRequestPermissionsResult.
     */
    private String currentGtLoginType;
    private String currentkey;
    private String currenttimetamp;
    /**
     * Set only by a successful login; doSdkLogout reads it to pick which provider to sign out.
     */
    private String  currentLoginType = "";
    /**
     * True after a Google or Facebook login or bind, so the next bind of that type signs out
     * first.
     */
    private boolean isSaveGPLogin = false;
    private boolean isSaveFBLogin = false;



    /**
     * Registers the SDK with the activity and starts billing setup asynchronously. A failed setup
     * is ignored, and isSdkInit is set as soon as setup has started, not when it finishes.
     */
    @Override
    public void init(Activity curActivity, Bundle bundle) {
        this.curActivity = curActivity;
        ClgSDK.getInstance().onCreate(curActivity, bundle);
        iabHelper = new IabHelper(curActivity, base64Key);
        iabHelper.enableDebugLogging(true, TAG);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    return;
                }
            }
        });
        this.isSdkInit = true;
    }


    /**
     * Routes one script request to its handler. parseReq returning null stops the request, and the
     * switch reads mSdkCmd only after it. A command not listed here gets no reply.
     */
    @Override
    public void doSdkReq(JSONObject obj) {
        JSONObject param = parseReq(obj);
        if (param == null)
            return;
        switch (mSdkCmd) {
            case LOGIN:
                doSdkLogin(param);
                break;
            case PAY:
                doSdkPay(param);
                break;
            case LOGOUT:
                doSdkLogout(param);
                break;
            case QUIT:
                doSdkQuit(param);
                break;
            case SDK_REQ_BINDACCOUNT:
                bindAccount(param);
                break;
            case SDK_REQ_OPEN_FB_URL:
                openUrl(param);
                break;
            case EXTENDDATA:
                sendEventData(param);
                break;
            case SHARE:
                doShare(param);
                break;
            case SDK_REQ_CONSUME_PRODUCT:
                doSdkConsumeProduct(param);
                break;
            case QUERYPAY:
                doSdkQueryPurchase(param);
                break;

        }

    }

    /**
     * Starts the share chooser and replies at once; shareOk replies again under SHARE when the
     * chooser returns.
     */
    private void doShare(JSONObject obj){

        doInstagramShare();
        setRet(LOGIN, 2, RET_OP_SUCCESS, null, SHARE);

    }

    /**
     * Opens the given URL with any activity that can view it. If none can,
     * ActivityNotFoundException is caught and failure is reported instead of success.
     */
    private void openUrl(JSONObject obj) {
        String url = obj.optString("url");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            curActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            setRet(LOGIN, 2, RET_OP_FAIL, null, SDK_REQ_OPEN_FB_URL);
            return;
        }
        setRet(LOGIN, 2, RET_OP_SUCCESS, null, SDK_REQ_OPEN_FB_URL);
    }

    /**
     * Sends a tracking event whose name and token depend on type. For "LevelAchieved", roleLevel 9
     * matches levelEvents[2], giving token levelTokens[2] and name "LevelAchieved9". For "Vip",
     * vipLevel 3 gives vipTokens[2] and "Vip3". Any other type takes its token from the request.
     */
    private void sendEventData(JSONObject obj) {
        String roleId = obj.optString("roleId");
        String roleName = obj.optString("roleName");
        int roleLevel = obj.optInt("roleLevel");
        String type = obj.optString("type");
        String token = null;
        switch (type) {
            case "LevelAchieved":
                // Levels missing from levelEvents leave token null and the name unchanged, and the
                // event is still sent.
                for (int i = 0; i < levelEvents.length; i++) {
                    if (roleLevel == levelEvents[i]) {
                        token = levelTokens[i];
                        type += roleLevel;
                    }
                }
                break;
            case "Vip":
                int vipLevel = obj.optInt("vipLevel");
                for (int i = 0; i < vipTokens.length; i++) {
                    if (vipLevel == i + 1) {
                        token = vipTokens[i];
                        type += vipLevel;
                    }
                }
                break;
            default:
                token = obj.optString("token");
                break;
        }

        // The level is passed as text; an empty product id marks a non-purchase event.
        ClgTrackingEventEntity clgTrackingEventEntity = getClgTrackingEventEntity(roleId, roleLevel + "", roleName, "");
        ClgSDK.getInstance().eventTractName(curActivity, type,token, clgTrackingEventEntity);
        setRet(LOGIN, 2, RET_OP_SUCCESS, null, EXTENDDATA);
    }

    private ClgTrackingEventEntity getClgTrackingEventEntity(String roleId, String roleLevel, String roleName, String productId) {
        return new ClgTrackingEventEntity.Builder()
                .roleId(roleId).roleLevel(roleLevel)
                .roleName(roleName)
                .registerMethod("")
                .productId(productId)
                .build();
    }


    /**
     * Links a Facebook ("fb") or Google ("gp") account. If a session from an earlier login or bind
     * is still held, it is signed out first so the provider login runs again. Other bindType
     * values get no reply.
     */
    private void bindAccount(JSONObject obj) {
        String bindType = obj.optString("bindType");
        String key = obj.optString("signkey");
        // Millisecond timestamp, signed into the token and sent back so the server can check the
        // signature.
        String timetamp = "" + System.currentTimeMillis();

        switch (bindType) {
            case "fb":
                if (isSaveFBLogin) {
                    LoginManager.getInstance().logOut();
                    isSaveFBLogin = false;
                }

                facebookBind(bindType, key, timetamp);
                break;

            case "gp":
                if (isSaveGPLogin) {
                    ClgSDK.getInstance().googleSignOut();
                    isSaveGPLogin = false;
                }

                googleBind(bindType, key, timetamp);
                break;
        }

    }

    /**
     * Runs Google sign-in to bind an account. curActivity must be a FragmentActivity or the cast
     * throws. On success userId is "gp-" plus the returned id, and the token is made by makesign
     * from userId, timestamp and signkey.
     */
    private void googleBind(final String bindType, final String key, final String timestamp) {
        ClgSDK.getInstance().googleLogin((FragmentActivity) curActivity, new OnClgLoginListener() {
            @Override
            public void onSuccess(String s) {
                String userId = bindType + "-" + s;
                String token = MD5Util.makesign(userId, timestamp, key);
                JSONObject j = new JSONObject();
                try {
                    j.put("errno", RET_BIND_SUCCESS);
                    j.put("userId", userId);
                    j.put("token", token);
                    j.put("timestamp", timestamp);
                    isSaveGPLogin = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), SDK_REQ_BINDACCOUNT);
            }

            @Override
            public void onFail() {
                JSONObject j = new JSONObject();
                try {
                    j.put("errno", RET_BIND_FAIL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setRet status stays RET_OP_SUCCESS even on failure; the script must read errno
                // to tell them apart.
                setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), SDK_REQ_BINDACCOUNT);
            }
        });
    }

    /**
     * Same as googleBind but through Facebook login; userId becomes "fb-" plus the returned id,
     * and success marks the Facebook session as held.
     */
    private void facebookBind(final String bindType, final String key, final String timestamp) {
        ClgSDK.getInstance().fbLogin(curActivity, new OnClgLoginListener() {
            @Override
            public void onSuccess(String s) {
                String userId = bindType + "-" + s;
                String token = MD5Util.makesign(userId, timestamp, key);
                JSONObject j = new JSONObject();
                try {
                    j.put("errno", RET_BIND_SUCCESS);
                    j.put("userId", userId);
                    j.put("token", token);
                    j.put("timestamp", timestamp);
                    isSaveFBLogin = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), SDK_REQ_BINDACCOUNT);
            }

            @Override
            public void onFail() {
                JSONObject j = new JSONObject();
                try {
                    j.put("errno", RET_BIND_FAIL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), SDK_REQ_BINDACCOUNT);
            }
        });
    }


    /**
     * 登录
     *
     * @param obj
     */
    private void doSdkLogin(JSONObject obj) {
        final String loginType = obj.optString("loginType");
        final String key = obj.optString("signkey");
        final String timetamp = "" + System.currentTimeMillis();

        switch (loginType) {
            case "fb":
                facebookLogin(loginType, key, timetamp);
                break;

            case "gp":
                googleLogin(loginType, key, timetamp);
                break;

            case "gt":
                // The guest parameters are stored in fields because the permission answer arrives
                // later in a separate callback that has no access to these locals.
                setGtLoginParam(loginType,key,timetamp);
                checkWritePermission();
                break;
            default:
                setRet(LOGIN, 2, RET_OP_SUCCESS, null, LOGIN);
                break;
        }
    }

    private void setGtLoginParam(String loginType,String key,String timetamp) {
        currentGtLoginType=loginType;
        currentkey=key;
        currenttimetamp=timetamp;

    }

    /**
     * If storage write access is already granted, the guest login finishes now. Otherwise the
     * system dialog is shown and onRequestPermissionsResult finishes it.
     */
    private void checkWritePermission() {
        //检查是否有写外部存储的权限
        int writePermission = ContextCompat.checkSelfPermission(curActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            //没有权限，向用户请求权限
            ActivityCompat.requestPermissions(curActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            guestLogin(currentGtLoginType, currentkey, currenttimetamp, true);

        }

    }

    /**
     * Facebook login for the game. On success it replies with userId "fb-" plus the provider id, a
     * token signed from userId, timestamp and signkey, and the timestamp. It also records "fb" for
     * logout.
     */
    private void facebookLogin(final String loginType, final String key, final String timetamp) {
        ClgSDK.getInstance().fbLogin(curActivity, new OnClgLoginListener() {

            @Override
            public void onSuccess(String s) {
                String userId = loginType + "-" + s;
                String token = MD5Util.makesign(userId, timetamp, key);
                JSONObject j = new JSONObject();
                try {
                    j.put("errno", RET_LOGIN_SUCCESS);
                    j.put("userId", userId);
                    j.put("token", token);
                    j.put("timestamp", timetamp);
                    currentLoginType = "fb";
                    isSaveFBLogin = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), LOGIN);
            }

            @Override
            public void onFail() {
                JSONObject j = new JSONObject();
                try {
                    j.put("errno", RET_LOGIN_FAIL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), LOGIN);
            }
        });
    }

    /**
     * Google login. The reply is shaped like facebookLogin's with prefix "gp", and curActivity
     * must be a FragmentActivity.
     */
    private void googleLogin(final String loginType, final String key, final String timetamp) {
        ClgSDK.getInstance().googleLogin((FragmentActivity) curActivity, new OnClgLoginListener() {

            @Override
            public void onSuccess(String s) {
                String userId = loginType + "-" + s;
                String token = MD5Util.makesign(userId, timetamp, key);
                JSONObject j = new JSONObject();
                try {
                    j.put("errno", RET_LOGIN_SUCCESS);
                    j.put("userId", userId);
                    j.put("token", token);
                    j.put("timestamp", timetamp);
                    currentLoginType = "gp";
                    isSaveGPLogin = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), LOGIN);

            }

            @Override
            public void onFail() {
                JSONObject j = new JSONObject();
                try {
                    j.put("errno", RET_LOGIN_FAIL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), LOGIN);
            }
        });
    }

    /**
     * Builds a guest identity from the advertising ID, or the locally stored UUID when that ID is
     * null or empty, so the id stays the same across logins. If writePermission is false, only
     * RET_LOGIN_FAIL is sent and the id is dropped.
     */
    private void guestLogin(String loginType, String key, String timetamp, boolean writePermission) {
        // 优先使用广告ID，没有时使用本地UUID
        String googleAdid = GoogleAdUtil.getAdvertisingId(curActivity);
        String uuid;
        if (googleAdid == null || "".equals(googleAdid)) {
            uuid = ClgLocalUtil.getUUid(curActivity);
        } else {
            uuid = googleAdid;
        }
        String userId = loginType + "-" + uuid;
        String token = MD5Util.makesign(userId, timetamp, key);
        JSONObject j = new JSONObject();
        try {
            if (writePermission) {
                j.put("errno", RET_LOGIN_SUCCESS);
                j.put("userId", userId);
                j.put("token", token);
                j.put("timestamp", timetamp);
                // Only a guest login that succeeds records "gt", so a later logout signs out no
                // provider.
                currentLoginType = "gt";
            } else {
                j.put("errno", RET_LOGIN_FAIL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), LOGIN);
    }

    /**
     * 登出
     *
     * @param obj
     */
    private void doSdkLogout(JSONObject obj) {
        switch(currentLoginType){
            case "fb":
                LoginManager.getInstance().logOut();
                break;
            case "gp":
                ClgSDK.getInstance().googleSignOut();
                break;

        }
        JSONObject j = new JSONObject();
        try {
            j.put("errno", RET_LOGOUT_SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), LOGOUT);
    }

    /**
     * 支付
     *
     * @param obj
     */
    private void doSdkPay(JSONObject obj) {
        String orderId = obj.optString("orderId", "");
        String productId = obj.optString("itemId", "");
        String roleId = obj.optString("roleId");
        String roleName = obj.optString("roleName");
        int roleLevel = obj.optInt("roleLevel");
        String productPriceStr = obj.optString("productPrice");
        double productPrice = Double.valueOf(productPriceStr);
        int itemNum = obj.optInt("itemNum");
        final double price = productPrice * itemNum;
        final ClgTrackingEventEntity clgTrackingEventEntity = getClgTrackingEventEntity(roleId, roleLevel + "", roleName, productId);
       // Revenue event sent before the flow starts; a second event with another name follows only
       // on success.
       ClgSDK.getInstance().eventTractWithRevenue(curActivity, price, "icbrvi", clgTrackingEventEntity);

        // iabHelper is null only before init, and then no reply is sent.
        if (iabHelper != null) {
            iabHelper.launchPurchaseFlow(curActivity, productId, RC_PAY, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    JSONObject j = new JSONObject();
                    try {
                        if (result.isFailure()) {
                            j.put("errno", RET_PAY_FAIL);
                        } else {
                            j.put("errno", RET_PAY_SUCCESS);
                            j.put("productId", purchase.getSku());
                            j.put("orderId", purchase.getDeveloperPayload());
                            j.put("purchaseToken", purchase.getToken());
                            j.put("googleOrderId", purchase.getOrderId());

                           ClgSDK.getInstance().eventTractWithRevenue(curActivity, price, "96ej1w", clgTrackingEventEntity);

                            // The purchase is kept unconsumed here until the script sends a
                            // consume request with its SKU.
                            consumePurchase = purchase;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), PAY);
                }
            }, orderId);
        }
    }

    /**
     * 查询已经支付的商品
     *
     * @param obj
     */
    private void doSdkQueryPurchase(JSONObject obj) {
        productIdList = obj.optJSONArray("productIds");
        iabHelper.queryInventoryAsync(mGotInventoryListener);
    }

    /**
     * Builds the query reply. Each requested id that is owned becomes a key holding its SKU, order
     * id (the developer payload), purchase token and billing order id. For productIds ["a","b"]
     * with only "b" owned, the reply has errno plus "b". The inventory is kept for the consume
     * step.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            JSONObject data = new JSONObject();
            try {
                if (result.isFailure()) {
                    data.put("errno", RET_OP_FAIL);
                } else {
                    queryInventory = inventory;
                    data.put("errno", RET_OP_SUCCESS);
                    for (int i = 0; i < productIdList.length(); i++) {
                        String productId = productIdList.getString(i);
                        if (inventory.hasPurchase(productId)) {
                            Purchase purchase = inventory.getPurchase(productId);
                            JSONObject j = new JSONObject();
                            j.put("productId", purchase.getSku());
                            j.put("orderId", purchase.getDeveloperPayload());
                            j.put("purchaseToken", purchase.getToken());
                            j.put("googleOrderId", purchase.getOrderId());
                            data.put(productId, j);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            setRet(LOGIN, 2, RET_OP_SUCCESS, data.toString(), QUERYPAY);
        }
    };

    /**
     * Returns a new array holding every element after the first, each copied as a string; an empty
     * or one-element array gives an empty array.
     */
    public static JSONArray pop_front(JSONArray arr) {

        JSONArray tmps = new JSONArray();
        for (int i = 1; i < arr.length(); i++) {
            tmps.put(arr.optString(i));
        }
        return tmps;
    }

    /**
     * Consumes the requested ids one at a time. It takes the head, drops it, and consumes it from
     * the queried inventory or else from the last purchase if the SKU matches. Each async callback
     * calls this again. When the list is empty, or an id is found in neither source, state is
     * cleared and one success reply ends the chain, leaving any remaining ids unprocessed.
     */
    private void consumeProduct() {
        if (consumeProductIdList != null && consumeProductIdList.length() > 0) {
            String productId = consumeProductIdList.optString(0);
            consumeProductIdList = pop_front(consumeProductIdList);
            // Restored purchases from the query are checked before the fresh purchase, so an id
            // found in both is consumed from the inventory.
            if (queryInventory != null && productId != null && queryInventory.hasPurchase(productId)) {
                Purchase purchase = queryInventory.getPurchase(productId);
                iabHelper.consumeAsync(purchase, mConsumeFinishedListener_restore);
                return;
            }

            if (consumePurchase != null && productId.equals(consumePurchase.getSku())) {
                iabHelper.consumeAsync(consumePurchase, mConsumeFinishedListener_purchase);

                return;
            }
        }
        // All three fields are cleared so the next consume request starts from its own query and
        // purchase.
        queryInventory = null;
        consumePurchase = null;
        consumeProductIdList = null;
        JSONObject data = new JSONObject();
        try {
            data.put("errno", RET_OP_SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRet(LOGIN, 2, RET_OP_SUCCESS, data.toString(), SDK_REQ_CONSUME_PRODUCT);
    }

    /**
     * Continues the chain after consuming a restored purchase; on failure the SKU goes to the tail
     * to be retried after the other ids.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener_restore =
            new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) {
                        consumeProduct();
                    } else {
                        consumeProductIdList.put(purchase.getSku());
                        consumeProduct();
                    }
                }
            };

    /**
     * Continues the chain after consuming the last purchase. On failure the SKU is re-queued and
     * consumePurchase restored, so the retry can still match it at the SKU check.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener_purchase =
            new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) {
                        consumePurchase = null;
                        consumeProduct();
                    } else {
                        consumeProductIdList.put(purchase.getSku());
                        consumePurchase = purchase;
                        consumeProduct();
                    }
                }
            };

    /**
     * Saves the requested ids and starts the consume chain; an absent productIds array ends it at
     * once with success.
     */
    private void doSdkConsumeProduct(JSONObject obj) {
        consumeProductIdList = obj.optJSONArray("productIds");
        consumeProduct();
    }

    @Override
    protected void onResume() {
        ClgSDK.getInstance().onResume(curActivity);
    }

    @Override
    protected void onStart() {
        ClgSDK.getInstance().onStart(curActivity);
    }

    @Override
    protected void onPause() {
        ClgSDK.getInstance().onPause(curActivity);
    }

    @Override
    protected void onStop() {
        ClgSDK.getInstance().onStop(curActivity);
    }

    /**
     * Disposes the billing helper after the SDK, so no billing call may follow this.
     */
    @Override
    protected void onDestroy() {
        ClgSDK.getInstance().onDestroy(curActivity);
        iabHelper.dispose();
    }

    /**
     * Finishes a guest login left pending by checkWritePermission. An empty grantResults, as when
     * the dialog is cancelled, counts as denied.
     */
    @Override
    protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限通过
                    guestLogin(currentGtLoginType, currentkey, currenttimetamp, true);
                } else {
                    guestLogin(currentGtLoginType, currentkey, currenttimetamp, false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the SDK first, which needs it for the provider logins.
        ClgSDK.getInstance().onActivityResult(curActivity, requestCode, resultCode, data);
        // Only the purchase request code is passed to iabHelper, which completes the purchase
        // listener from it.
        if (requestCode == RC_PAY && iabHelper != null) {
            iabHelper.handleActivityResult(requestCode, resultCode, data);
        }

        // The chooser's resultCode is not checked, so closing it without sharing still reports
        // success.
        if (requestCode == SHARE_REQUEST_CODE) {
            shareOk();
        }
    }



    private static final int FBSHARE = 0;
    private static final int INSTAGRAMSHARE = 1;
    /**
     * Differs from RC_PAY so onActivityResult can tell a share from a purchase.
     */
    protected static final int SHARE_REQUEST_CODE = 1002;

    /**
     * Copies the latest screenshot to external storage under a name from the current millisecond,
     * e.g. "12345.png", then offers it to share targets.
     */
    private void doInstagramShare() {
        String dirPath = covertImgToSdCard(System.currentTimeMillis()+".png");
        createInstagramIntent("image/*", dirPath);
    }
    /**
     * 将截图复制到外部存储，返回复制后的路径，失败时返回空字符串
     *
     * @param path 目标文件名
     */
    public static String covertImgToSdCard(String path) {
        String returnPath = "";
        if (Environment.getExternalStorageState().equals(// 如果有SD卡
                Environment.MEDIA_MOUNTED)) {
            String folderName = Environment.getExternalStorageDirectory()
                    + "/lhsgz/screenShot/";

            File folder = new File(folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String folerPathSave = folderName + path;
            String folerPathString = curActivity.getFilesDir().toString()
                    + "/" + "screenshot.png";
            File inPic = new File(folerPathString);
            if (inPic.exists()) {
                // The path is set before copying and reset to "" if the copy throws, so callers
                // get a path only when no exception occurred.
                returnPath = folerPathSave;
                FileOutputStream pos = null;
                InputStream in = null;
                try {
                    in = new FileInputStream(inPic);
                    pos = new FileOutputStream(folerPathSave);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = in.read(buffer)) > 0) {
                        pos.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    returnPath = "";
                } finally {
                    // Output is flushed and closed before input, and a close error is only logged,
                    // so the returned path does not depend on it.
                    try {
                        if (pos != null) {
                            pos.flush();
                            pos.close();
                        }
                        if (in != null) {
                            in.close();
                            in = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
        return returnPath;
    }

    /**
     * Opens a share chooser for the file at mediaPath with the given MIME type. An empty or
     * missing path fails the exists check, so a failure toast is shown and no share reply is sent.
     */
    private void createInstagramIntent(String type, String mediaPath) {

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType(type);

        File file = new File(mediaPath);
        if (file.exists()) {

            // Create the URI from the media
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(curActivity, curActivity.getString(R.string.share_authorities), file);
            } else {
                uri = Uri.fromFile(file);
            }

            // Add the URI to the Intent.
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Open the share chooser.
            curActivity.startActivityForResult(Intent
                    .createChooser(share, "Share to"), SHARE_REQUEST_CODE);
        } else {
            Toast.makeText(curActivity,
                    curActivity.getString(R.string.text_share_fail),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reply to the script that the share chooser has returned.
     */
    private void shareOk() {
        JSONObject j = new JSONObject();
        try {
            j.put("errno", RET_OP_SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRet(LOGIN, 2, RET_OP_SUCCESS, j.toString(), SHARE);
    }



}
