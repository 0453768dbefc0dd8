package com.jalrenex.invite.facebook;

/**
 * Result of relating a Facebook account. Each status argument is one of the constants below. The
 * shown relateAccount only reports FBLOGIN_SUCCES_BIND_FAIL.
 */
public interface ClgRelateAccountCallback {
	public static final String FBLOGIN_FAIL = "fblogin_fail";//facebook login fail
	public static final String FBLOGIN_SUCCES_BIND_FAIL = "fblogin_succes_bind_fail";//facebook login sucess but bind fail
	public static final String BIND_SUCCES_SYNC_FAIL = "bind_succes_sync_fail";//facebook bind succes but sync fail
	public static final String BIND_SYNC_SUCCES = "bind_sync_succes";//both facebook bind succes,and sync succes
	public static final String PARAMETER_ERROR = "parameter_error";//the parameter is not allow

	//status is one of the constants above
	void onSuccess(String status,String message);
	void onCancel();
	void onError(String status, String message);
}
