/*
 * A base handler that takes platform SDK commands as JSON, runs them one at a time and queues JSON
 * results for later collection. doSdkReq passes each request through parseReq. parseReq rejects it
 * with an error result unless init has run, the request names an sdkCmd, no command is in progress
 * and no LOGIN-keyed result is waiting; otherwise it records the command in mSdkCmd, and doSdkReq
 * then dispatches on it. Handlers report through setRet, which stores {retType, retCode,
 * data:{sdkCmd, data}} in resultList keyed by req. getRet later passes each stored result to
 * AppActivity.setResult and empties the map. curActivity is static and shared by every instance.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步SDK通用类
 */
public class AsynSdkReq implements PfHandler, PfProtocol {
	protected static final int RET_OP_FAIL  			= -1; //操作失败
    protected static final int RET_OP_SUCCESS           = 0;  //操作成功

	final protected static int RET_LOGIN_SUCCESS 		= 1;  //登陆成功
	final protected static int RET_LOGIN_CANCEL 		= 2;  //取消登陆
	final protected static int RET_LOGIN_FAIL 			= 3;  //登陆失败
	final protected static int RET_LOGIN_INVALIDPARAM 	= 4;  //登陆参数非法
	final protected static int RET_LOGIN_DONE 		    = 5;  //登陆传回数据完成
	final protected static int RET_PAY_SUCCESS 		    = 11; //支付成功
	final protected static int RET_PAY_CANCEL 			= 12; //取消支付
	final protected static int RET_PAY_FAIL 			= 13; //支付失败
	final protected static int RET_PAY_INVALIDPARAM 	= 14; //参数非法
	final protected static int RET_PAY_WAIT 			= 15; //等待结果
	final protected static int RET_PAY_DONE 			= 16; //调用结束
	final protected static int RET_PAY_TOKEN_INVALID 	= 17; //TOKEN过期
	final protected static int RET_PAY_PASS 			= 18; //支付通道被封
    final protected static int RET_LOGOUT_SUCCESS 		= 21; //注销成功
	final protected static int RET_LOGOUT_CANCEL 		= 22; //注销取消
    final protected static int RET_LOGOUT_FAIL 	 		= 23; //注销失败

    final protected static int RET_SWITCHACCOUNT_SUCCESS 		= 31; //切换账号成功
	final protected static int RET_SWITCHACCOUNT_CANCEL 		= 32; //切换账号取消
    final protected static int RET_SWITCHACCOUNT_FAIL 	 		= 33; //切换账号失败
	final protected static int RET_SWITCHACCOUNT_INVALIDPARAM 	= 34; //切换账号参数不合法
	final protected static int RET_SWITCHACCOUNT_WAIT 			= 35; //切换账号等待结果
    
    final protected static int RET_END_CODE 			= 1000; //返回结束码, 在最后添加

    final protected static int SDK_REQ_END                  = 100;  //请求结束
	

	final protected static int INVALID_TOKEN 	        = 28; //无效的token
	
	
	/**
	 * These command numbers travel in a request's sdkCmd. LOGIN (1) is also the req key under
	 * which every command result is stored, and that key is what parseReq and checkReqEmpty check.
	 */
	final protected static int LOGIN 					= 1;  //登陆
	final protected static int PAY  						= 2;  //支付
	final protected static int QUIT 					= 3;  //退出
	final protected static int SWITCH_ACCOUNT 			= 4;  //切换账号
	final protected static int EXTENDDATA               = 5;  //sdk充值扩展数据
	final protected static int GET_PF_INFO 		        = 6;  //获取平台信息
	final protected static int SHARE                    = 7;  //分享
	final protected static int LOGOUT                   = 8;  //退出登陆

	final protected static int GET_GAME_TOP_FRIEND = 9; //获得好友的游戏榜
	final protected static int GET_GAME_TOP        = 10; //获得游戏排行榜
	
	final protected static int INVITE_FIREND = 11; //邀请好友
    final protected static int DISPLAY_RANK = 12; //排行榜对接
	final protected static int INVITE_FRIEND        = 13; //邀请好友

	final protected static int SOCIAL        = 15; //社交系统

	final protected static int UPLOAD_SCORE   = 16; //上传分数
	final protected static int REALNAMEREG  = 17;  //实名认证
	final protected static int ANTADDITION  = 18;  //防沉迷附加

	final protected static int SET_APP_USER_INFO  = 19;

    final protected static int GET_CONTACT_CONTENT  = 20; //获取客服服务
    final protected static int AFTER_LOGIN = 21; //调用完后调用
	
	final protected static int CONNECT_STATE = 23; //网络状态信息
    final protected static int UPDATE_INFO  	= 24; //更新用户信息
    final protected static int UPDATE_MISSION = 25; //更新任务到后台

	final protected static int PAY_CALLBACK = 26; //获取充值数据

	final protected static int SELECT_ROLE = 27; //选择角色

	final protected static int CHECKAPK   = 31;

	final protected static int QUERYPAY = 30;  //查询订单信息

	final protected static int ISLOGIN   = 29; //判断是否已登陆

    final protected static int LOAD_DURATION  = 32; //加载耗时

	final protected static int SDK_REQ_OPEN_URL = 40; //打开网页

	final protected static int USER_CENTER = 36; //个人中心

	final protected static int BBS = 14; //论坛，嵌套网页

	/**
	 * init sets this, and parseReq refuses commands until init has run, so command handlers use it
	 * without a null check.
	 */
	protected static Activity curActivity = null; //当前Actvity

	/**
	 * SDK是否初始化成功
	 */
	protected boolean isSdkInit = false; //SDK是否初始化成功
	/**
	 * SDK初始化失败错误码.  调用了init函数才算初始化成功
	 */
	protected int     initSdkRetCode = -3;
	/**
	 * SDK是否登陆成功
	 */
	protected boolean isLogin  = false; //SDK是否登陆成功
	/**
	 * 当前SDK命令
	 */
	protected int     mSdkCmd  = -1; //当前SDK命令

	/**
	 * Holds at most one pending result per req key, so a newer setRet for the same key overwrites
	 * an older one that getRet has not collected. All access locks the map itself.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> resultList = new HashMap<Integer, String>();


	/**
	 * SDK返回函数
	 * 
	 */
	protected void setRet(int req, int op, int op_ret, String value, int cmd) {
		JSONObject valueObj = null;
		// A value that parses as JSON is nested as an object. Otherwise it is kept as a raw
		// string, so "abc" gives data "abc" and {"a":1} gives data {"a":1}. A null value leaves
		// out the inner data key.
		if(null != value) {
			try {
				valueObj = new JSONObject(value);
			} catch (JSONException e) {
			}
		}
		JSONObject result = new JSONObject();
		try {
			result.put("retType", op);
			result.put("retCode", op_ret);
			JSONObject rdObj = new JSONObject();
			rdObj.put("sdkCmd", cmd);
			if(null != valueObj) {
				rdObj.put("data", valueObj);
			} else if(null != value){
				rdObj.put("data", value);
			}
			result.put("data", rdObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A command's result (req LOGIN) ends the current command, so parseReq accepts the next one.
		if(req == LOGIN) {
			mSdkCmd = -1;
		}

		synchronized(resultList) {
			resultList.put(req, result.toString());
		}
	}
	protected void setRet(int req, int op, int op_ret, String value) {
		// Tags the result with the command still in progress, because mSdkCmd is read here before
		// the five-argument version can clear it.
		setRet(req, op, op_ret, value, mSdkCmd);
	}

	/**
	 * 获取SDK返回值
	 */
	protected void getRet() {
		// HashMap iteration order is unspecified, so results for different keys reach
		// AppActivity.setResult in no guaranteed order. The map is cleared only after all of them
		// are delivered.
		synchronized(resultList) {
			for(Integer req : resultList.keySet()) {
				AppActivity.setResult(resultList.get(req));
			}

			resultList.clear();
		}
	}

	/**
	 * 检查是否还有未取走的请求结果
	 */
	protected boolean checkReqEmpty() {
		synchronized(resultList) {
			// Only the LOGIN key counts as pending. Init checks (key 0) and memory notices (keys 9
			// and 11) never block a new command.
			for(Integer req : resultList.keySet()) {
				if(req == LOGIN) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * 解析SDK命令
	 */
	protected JSONObject parseReq(JSONObject reqInfo) {
		// 检查SDK是否初始化成功
		if(!isSdkInit) {
			// Each rejection is a LOGIN-keyed result with retType 2 and its own retCode: -1 here,
			// -4 for a null request, -2 for a missing sdkCmd and -3 while a command is running.
			setRet(LOGIN, 2, RET_OP_FAIL, null);
			return null;
		}
		if(null == reqInfo) {
			setRet(LOGIN, 2, -4, null);
			return null;
		}

		// optInt gives -1 when sdkCmd is missing or not numeric, so an explicit sdkCmd of -1 is
		// also treated as missing.
		int cmd = reqInfo.optInt("sdkCmd", -1);
		if(-1 == cmd) {
			setRet(LOGIN, 2, -2, null);
			return null;
		}
		if(mSdkCmd != -1) {
			setRet(LOGIN, 2, -3, null);
			return null;
		}
		// While an uncollected command result is waiting, the request is dropped with no result at
		// all, so getRet must run before the next command is accepted.
		if(!checkReqEmpty()) {
			return null;
		}


		mSdkCmd = cmd;

		// A missing or non-object data field becomes an empty object, so command handlers never
		// receive null.
		JSONObject data = reqInfo.optJSONObject("data");
		if(null == data) {
			data = new JSONObject();
		}
		return data;
	}

	/**
	 * 初始化SDK, 子类覆盖
	 */
	@Override
	public void init(Activity activity, Bundle bundle) {
		// An override that neither calls this nor sets isSdkInit leaves parseReq rejecting every
		// command with -1.
		curActivity = activity;
		isSdkInit = true;
	}

	/**
	 * 初始化SDK, 子类覆盖. 如果初始化失败, initSdkRetCode 有错误码值
	 */
	public void initSdk(Activity activity, Bundle bundle) {
		// Resetting before init means checkInitSdk reports -3 unless init stores a different
		// failure code.
		initSdkRetCode = -3;
		init(activity, bundle);
	}

	/**
	 * 检查SDK是否初始化成功
	 */
	public void checkInitSdk() {
		// The answer goes under req key 0, which checkReqEmpty ignores. A failure code is reported
		// once, then reset to -3.
		if(isSdkInit) {
			setRet(0, RET_OP_SUCCESS, RET_OP_SUCCESS, null);
		} else {
			setRet(0, RET_OP_SUCCESS, initSdkRetCode, null);
			initSdkRetCode = -3;
		}
	}
	public void onTrimMemory(int level) {
        // The data is {"level": level} under req 9 with retType 10; a second trim notice before
        // getRet overwrites the first.
        JSONObject jobj = new JSONObject();
		try {
			jobj.put("level", level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Memory notices use their own req keys and no command number, so they never block or end SDK commands.
        setRet(9, 10, RET_OP_SUCCESS, jobj.toString(), -1);
	}
	public void onLowMemory() {
        // Stored under req 11 with retType 12 and no data, so repeated notices collapse into one
        // pending result.
        setRet(11, 12, RET_OP_SUCCESS, null, -1);
	}
	public boolean isEnablePullMsg() {
		return true;
	}
    protected void onStart() {}
    protected void onStop() {}
    protected void onResume() {}
    protected void onPause() {}
    protected void onDestroy() {}
    protected void onRestart() {}
    public int GetWebViewBgRes() { return 0; }
    public int GetWebViewBtnRes() { return 0; }
    /**
     * Clears the busy state without posting a result. A LOGIN result that is still uncollected
     * still makes parseReq drop new requests.
     */
    public void cancelSdkReq() { mSdkCmd = -1; }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {}

	/**
	 * 接收SDK命令, 子类覆盖
	 */
	public void doSdkReq(JSONObject reqInfo) {
		// A command outside the six cases below gets no result and keeps mSdkCmd set, so later
		// requests are rejected until a LOGIN-keyed result or cancelSdkReq clears it.
		JSONObject req = parseReq(reqInfo);
		if(null == req) {
			return;
		}

		switch(mSdkCmd) {
			case LOGIN:
				doSdkLogin(req);
				break;
			case PAY:
				doSdkPay(req);
				break;
			case QUIT:
				doSdkQuit(req);
				break;
			case LOGOUT:
                doSdkLogout();
                break;
			case ISLOGIN:
                isLogin();
                break;
			case SDK_REQ_OPEN_URL:
				openWebView(req);
				break;
		}
	}

	private void openWebView(JSONObject req) {
		// optString returns an empty string when url is absent. Only ActivityNotFoundException is
		// caught and turned into a failure result.
		String url = req.optString("url");

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			curActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			setRet(LOGIN, 2, RET_OP_FAIL, null, SDK_REQ_OPEN_URL);
			return;
		}
		setRet(LOGIN, 2, RET_OP_SUCCESS, null, SDK_REQ_OPEN_URL);
	}

	/**
	 * 从SDK退出登陆
	 */
	private void doSdkLogout() {
        // The base version reports success at once, with errno RET_LOGOUT_SUCCESS (21) as data.
        JSONObject tmp = new JSONObject();
        try {
            tmp.put("errno", RET_LOGOUT_SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRet(LOGIN, 2, RET_OP_SUCCESS, tmp.toString(), LOGOUT);
	}

	/**
	 * SDK登陆
	 */
	private void doSdkLogin(JSONObject req) {
		// Reports success at once with no data and leaves the isLogin field unchanged.
		setRet(LOGIN, 2, RET_OP_SUCCESS, null);
	}

	protected void showQuit(JSONObject req) {
        AlertDialog.Builder build = new AlertDialog.Builder(curActivity);

        // getString throws on the first missing key, and the fields set before it remain. If "ok"
        // is missing, for example, the dialog shows a title and message but no buttons.
        try {
			build.setTitle(req.getString("title"));
            build.setMessage(req.getString("msg"));
            build.setPositiveButton(req.getString("ok"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
					// Confirming runs destroy before AppActivity.exitGame. Cancel, back and the
					// negative button all leave the game running.
					destroy();
					AppActivity.exitGame();
                }
            });
            build.setCancelable(true);
            build.setNegativeButton(req.getString("cancel"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            build.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


		// Showing a dialog on a finishing activity is skipped, since its window may no longer be
		// valid.
		if(!curActivity.isFinishing()) {
			build.show();
		}
	}
	/**
	 * 从SDK退出, 子类覆盖
	 */
	protected void doSdkQuit(JSONObject req) {
		showQuit(req);
		// Success is posted right after the dialog is shown, before the user chooses, so it means
		// the prompt was offered, not that the game quit.
		setRet(LOGIN, 2, RET_OP_SUCCESS, null, QUIT);
	}

	/**
	 * 请求SDK支付
	 */
	private void doSdkPay(JSONObject req) {
        try {
            // The request is sent back with errno 11 added. Because it is valid JSON, setRet nests
            // it as an object.
            req.put("errno", RET_PAY_SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		setRet(LOGIN, 2, RET_OP_SUCCESS, req.toString(), PAY);

	}

    @Override
    public void destroy() {}
    protected void isLogin() {
        JSONObject result  = new JSONObject();
        try {
            // The result data is {"isLogin": true|false}, taken from the field.
            result.put("isLogin", isLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRet(LOGIN, 2, RET_OP_SUCCESS, result.toString(), ISLOGIN);
    }

    /**
     * Returning false tells the caller the key was not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {return false;}
    protected void onNewIntent(Intent intent) {}
    protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {}
}
