/*
 * Wraps one ClgFacebookProxy behind a process-wide instance that games call for Facebook login,
 * profile lookup, friend lists and game-request invites. Most methods that reach Facebook first
 * create the proxy from the passed Activity if it does not exist yet, then give the proxy an
 * anonymous callback that turns its results into this package's callback types. A successful login
 * or first profile fetch records the user id in mfbid. Invites to more than 40 ids are split into
 * batches, and each batch is sent only after the previous one succeeds. Several older entry points
 * only report an error to their callback.
 */
package com.jalrenex.invite.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalrenex.invite.facebook.ClgFacebookSDK.GetInvitableFriendsCallback;
import com.jalrenex.invite.facebook.ClgFacebookSDK.GetPlayingFriendsCallback;
import com.jalrenex.invite.facebook.ClgFacebookSDK.GetUserProfileCallback;
import com.jalrenex.invite.facebook.ClgFacebookSDK.SendInviteCallback;
import com.jalrenex.invite.facebook.ClgFacebookSDK.SendInviteIdCallback;
import com.facebook.clg.ClgFacebookProxy;
import com.facebook.clg.ClgFacebookProxy.ClgFbLoginCallBack;
import com.facebook.clg.ClgFacebookProxy.EfunFbInviteFriendsCallBack;
import com.facebook.clg.ClgFacebookProxy.EfunFbMyFriendsCallBack;
import com.facebook.clg.ClgFacebookProxy.User;
import com.facebook.clg.InviteFriend;
import com.facebook.internal.ImageRequest;
import com.facebook.share.model.GameRequestContent.Filters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClgFacebookSDKApi {
	
	/**
	 * Shared instance, built on the first getInstance call and reused afterwards.
	 */
	private static ClgFacebookSDKApi clgFacebookSDKApi;
	/**
	 * Proxy that every Facebook call goes through; init replaces it, while other methods build it
	 * only when it is still null.
	 */
	private ClgFacebookProxy cfg;
	/**
	 * Facebook user id from the latest successful login or first profile fetch; the second profile
	 * fetch in getUserProfile does not update it.
	 */
	private String mfbid;
	
	private static final String TAG="CLG";
	
	private ClgFacebookSDKApi(){
		
	}
	
	public static ClgFacebookSDKApi getInstance(){
		if(clgFacebookSDKApi == null)
			clgFacebookSDKApi = new ClgFacebookSDKApi();
		return clgFacebookSDKApi;
	}
	
	/**
	 * Builds a new proxy for the given activity, discarding any earlier one.
	 */
	public void init(Activity clientActivity){
	    cfg = new ClgFacebookProxy(clientActivity);
	}
	
	/**
	 * Forwards activity results to the proxy; before any proxy exists, the result is only logged
	 * and dropped.
	 */
	public void onActivityResult(Activity clientActivity,int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "ClgFacebookSDKApi onActivityResult. requestCode:"+requestCode+" resultCode:"+resultCode);
		if(cfg !=null) {
		    cfg.onActivityResult(clientActivity,requestCode,resultCode, data);
		}else {
			Log.i(TAG, "ClgFacebookSDKApi onActivityResult. cfg is null");
		}
		
    }
	
	public void onDestroy(Activity c) {
		Log.i(TAG, "ClgFacebookSDKApi onDestroy.");
		if (cfg != null) {
			cfg.onDestroy(c);
		}
	}
	
	/**
	 * first loging to authorize
	 * @param clientActivity
	 * @param callBack
	 */
	public void login(final Activity clientActivity,final ClgFbLoginCallBack callBack){
		Log.i(TAG, "ClgFacebookSDKApi login.");
		if(cfg == null)
			cfg = new ClgFacebookProxy(clientActivity);
		
		// The proxy is created before this check, so even a call without a callback leaves a proxy
		// behind.
		if(callBack == null) {
			Log.e(TAG, "ClgFacebookSDKApi login.callBack is null");
			Log.e(TAG, "ClgFacebookSDKApi login.callBack is null");
			return;
		}
		
		cfg.fbLogin(clientActivity, new ClgFbLoginCallBack() {
			
			@Override
			public void onSuccess(User user) {
				Log.i(TAG, "ClgFacebookSDKApi login onSuccess.user: "+user.toString());				
				// Stores the id before notifying the caller, so mfbid is already set when the
				// caller's onSuccess runs.
				mfbid = user.getUserId();
				callBack.onSuccess(user);
			}
			
			@Override
			public void onError(String message) {
				Log.e(TAG, "ClgFacebookSDKApi login onError : "+message);
				callBack.onError(message);
			}
			
			@Override
			public void onCancel() {
				Log.i(TAG, "ClgFacebookSDKApi login onCancel.");
				callBack.onCancel();
			}
		});
		
	}	
	
	 /**
     * <p> get the profile of the user
     * if fetching the profile fails and allowLogin is true, would invoke login to get the user's info
     * if allowLogin is false, would report an error instead of logging in
     * <p>
     * @param width			width of the profile picture
     * @param height		height of the profile picture
     * @param callback		get the user's profile
     */
	public void getUserProfile(final Activity clientActivity, final int width, final int height,boolean allowLogin,final GetUserProfileCallback callback) {
		Log.i(TAG, "ClgFacebookSDKApi getUserProfile. width:"+width+"height:"+height+"allowLogin:"+allowLogin);
		if(cfg == null)
			cfg = new ClgFacebookProxy(clientActivity);
		
		if(callback == null) {
			Log.e(TAG, "ClgFacebookSDKApi getUserProfile.callBack is null");
			return;
		}
		
		// Tries to read the profile without a login first; only if that fails does the onError
		// branch below log in, and only when allowLogin is true.
		cfg.getMyProfile(clientActivity, new ClgFbLoginCallBack() {
			
			@Override
			public void onSuccess(User user) {
				Log.i(TAG, "ClgFacebookSDKApi getUserProfile onSuccess. user:"+user.toString());
				UserMessage um = new UserMessage();
				String userId = user.getUserId();
				mfbid = user.getUserId();
				um.setFBuid(userId);
				// The icon is a profile-picture URI built from the user id and the requested size,
				// not an image fetched here.
				um.setFBiconUri(ImageRequest.getProfilePictureUri(userId, width, height));
				um.setGender(user.getGender());
				um.setFBUserName(user.getName());
				callback.onSuccess(um);
			}
			
			@Override
			public void onError(String message) {
				Log.e(TAG, "ClgFacebookSDKApi getUserProfile onError. message"+message);
				if(allowLogin == false) {//if set not login try, so not allowLogin try
					callback.onError();
					return; //return directly to prevent to excute the followed code
				}
				
				// Falls back to a login; any login failure or cancel reaches the caller as a plain
				// onError.
				cfg.fbLogin(clientActivity, new ClgFbLoginCallBack() {
					
					@Override
					public void onSuccess(User user) {
						Log.i(TAG, "getUserProfile by login onSuccess. user:"+user.toString());
						UserMessage um = new UserMessage();
						String userId = user.getUserId();
						mfbid = user.getUserId();
						um.setFBuid(userId);
						um.setFBiconUri(ImageRequest.getProfilePictureUri(userId, width, height));
						um.setGender(user.getGender());
						um.setFBUserName(user.getName());
						if (!TextUtils.isEmpty(um.getFBUserName())) {
							callback.onSuccess(um);
						}else {//here, if the username is null ,call getMyProfile just one more time
							// A login result without a name triggers one more profile fetch; if
							// that fetch fails or is cancelled, the caller still gets the
							// login-built message through onSuccess.
							cfg.getMyProfile(clientActivity, new ClgFbLoginCallBack() {
								
								@Override
								public void onSuccess(User user2) {
									Log.i(TAG, "getUserProfile secendtime onSuccess. user2:"+user2.toString());
									UserMessage um2 = new UserMessage();
									String userId2 = user2.getUserId();
									um2.setFBuid(userId2);
									um2.setFBiconUri(ImageRequest.getProfilePictureUri(userId2, width, height));
									um2.setGender(user2.getGender());
									um2.setFBUserName(user2.getName());
									callback.onSuccess(um2);
									
								}
								
								@Override
								public void onError(String message) {
									callback.onSuccess(um);
									
								}
								
								@Override
								public void onCancel() {
									callback.onSuccess(um);
									
								}
							});
						}
						
					}
					
					@Override
					public void onError(String message) {
						Log.e(TAG, "ClgFacebookSDKApi getUserProfile login onError. "+message);
						callback.onError();
					}
					
					@Override
					public void onCancel() {
						Log.e(TAG, "ClgFacebookSDKApi getUserProfile login onCancel. ");
						callback.onError();
					}
				});
				
			}
			
			// A cancelled profile fetch is reported as an error and does not fall back to a login.
			@Override
			public void onCancel() {
				Log.e(TAG, "ClgFacebookSDKApi getUserProfile onCancel. ");
				callback.onError();
			}
		});
		
	}	
    /**
     * Kept for callers only: this overload and the next one just call onError when a callback is
     * given.
     */
    @Deprecated
	public void fetchInvitableFriends(Activity a, int count, GetInvitableFriendsCallback callback) {
		Log.e(TAG, "ClgFacebookSDKApi fetchInvitableFriends\uff1a \u6b64\u529f\u80fd\u5df2\u4e0d\u53ef\u7528");
		if (callback != null) {
			callback.onError();
		}
	}
	
	@Deprecated
	public void fetchInvitableFriends(Activity a, String url, GetInvitableFriendsCallback callback) {
		Log.e(TAG, "ClgFacebookSDKApi fetchInvitableFriends.2 :\u6b64\u529f\u80fd\u5df2\u4e0d\u53ef\u7528");
		if (callback != null) {
			callback.onError();
		}
	}
	
	/**
     * <p>get the friends playing the game, with name, picture and (if permitted) gender
     * <p>
     * @param count          maximum number of friends
     * @param callback      callback
     */
	public void fetchPlayingFriends(final Activity clientActivity, int count, final GetPlayingFriendsCallback callback) {
		Log.i(TAG, "ClgFacebookSDKApi fetchPlayingFriends");
		if(cfg == null)
			cfg = new ClgFacebookProxy(clientActivity);
		
		if(callback == null) {
			Log.e(TAG, "ClgFacebookSDKApi fetchPlayingFriends.callBack is null");
			return;
		}
		
		// A count below 1 returns without calling the callback, so the caller never hears back.
		if (count < 1) {
			Log.e(TAG, "ClgFacebookSDKApi fetchPlayingFriends.limit < 1");
			return;
		}
		
		// Gender is requested only when the user_gender permission was granted; for count 25
		// without it, the fields are friends.limit(25){name,picture.width(96)}.
		List<String> permsList = ClgFacebookProxy.getPermissions();
		Bundle param = new Bundle();
		if (permsList.contains("user_gender")) {
			param.putString("fields", String.format("friends.limit(%d){name,gender,picture.width(96)}", count));
		}else {
			param.putString("fields", String.format("friends.limit(%d){name,picture.width(96)}", count)); 
		}
		
		Log.i(TAG, "ClgFacebookSDKApi fetchPlayingFriends . bundle:"+param.toString());
		cfg.requestMyFriends(clientActivity, param, new EfunFbMyFriendsCallBack() {
			
			@Override
			public void onSuccess(JSONArray array, JSONObject object) {
				// The friends list sits under a friends object, so array is replaced with its data
				// and the paging links are read from there.
				String next = null;
				String previous = null;
				try {
					JSONObject friends = object.optJSONObject("friends");
					if (friends != null) {
						array = friends.optJSONArray("data");
						// If the paging block is missing, the call below throws inside the try, so
						// next and previous stay null while array already holds the friends data.
						next = friends.optJSONObject("paging").optString("next");
						previous=friends.optJSONObject("paging").optString("previous");
					}
				} catch (Exception e) {
					Log.e(TAG, "ClgFacebookSDKApi fetchPlayingFriends onSuccess but json Exception");
					e.printStackTrace();
				}
				callback.onSuccess(array, object,next,previous);
			}
			
			@Override
			public void onError() {
				Log.i(TAG, "ClgFacebookSDKApi fetchPlayingFriends . onError");
				callback.onError();
				
			}
		});
		
	}	
	
	
	/**
	 * Loads a further page from a next or previous URL returned by the first overload; an empty
	 * URL returns without calling the callback.
	 */
	public void fetchPlayingFriends(final Activity clientActivity,  String url, final GetPlayingFriendsCallback callback) {
		Log.i(TAG, "ClgFacebookSDKApi fetchPlayingFriends2");
		Log.i(TAG, "ClgFacebookSDKApi url : "+url);
		if(TextUtils.isEmpty(url)) {
			Log.i(TAG, "ClgFacebookSDKApi fetchPlayingFriends2 url is empty!");
			return;
		}
		if(cfg == null)
			cfg = new ClgFacebookProxy(clientActivity);

		// A page answers with its own data array and paging block.
		cfg.requestFriendsPage(clientActivity, url, new EfunFbMyFriendsCallBack() {

			@Override
			public void onSuccess(JSONArray array, JSONObject object) {
				// A page response has data and paging at its top level, unlike the first request,
				// so no friends wrapper is unpacked.
				JSONObject paging = object.optJSONObject("paging");
				callback.onSuccess(array, object, paging == null ? null : paging.optString("next"),
						paging == null ? null : paging.optString("previous"));
			}

			@Override
			public void onError() {
				Log.i(TAG, "ClgFacebookSDKApi fetchPlayingFriends2 . onError");
				callback.onError();
			}
		});
	}
	
	/**
     * <p>No longer supported; reports an error to the callback.
     */
	@Deprecated
	public void inviteFriends(Activity c, List<InviteFriend> ids, String filePath,
			SendInviteCallback callback) {
		Log.e(TAG, "ClgFacebookSDKApi inviteFriends:\u53d1\u9001\u9080\u8bf7\u7ed9\u6307\u5b9a\u7684\u53ef\u9080\u8bf7\u597d\u53cb\u5df2\u4e0d\u652f\u6301");
		if (callback != null) {
			callback.onError("\u53d1\u9001\u9080\u8bf7\u7ed9\u6307\u5b9a\u7684\u53ef\u9080\u8bf7\u597d\u53cb\u5df2\u4e0d\u652f\u6301");
		}
	}
	
	@Deprecated
	public void inviteFriends(Activity c,List<InviteFriend> ids,String filePath, String shareTitle,
			String sharePreviewImage, String shareUrl, String message, SendInviteCallback callback) {
		Log.i(TAG, "ClgFacebookSDKApi inviteFriends.2:\u53d1\u9001\u9080\u8bf7\u7ed9\u6307\u5b9a\u7684\u53ef\u9080\u8bf7\u597d\u53cb\u5df2\u4e0d\u652f\u6301");
		if (callback != null) {
			callback.onError("\u53d1\u9001\u9080\u8bf7\u7ed9\u6307\u5b9a\u7684\u53ef\u9080\u8bf7\u597d\u53cb\u5df2\u4e0d\u652f\u6301");
		}
	}
	
	/**
	 * <p>send to friends facebookids and message
	 * <p>
	 * @param c              The activity
	 * @param facebookids    The friend facebookids
	 * @param title			The title of the dialog
	 * @param message 		The message
	 * @param callback       callback result
	 */
	public void inviteFriends(final Activity c, List<String> facebookids, String title, String message,
			final SendInviteIdCallback callback) {
		// A null or empty list returns without calling the callback.
		if (facebookids == null || facebookids.isEmpty()) {
			Log.e(TAG, "facebookids cannot be null while invite friends");
			return;
		}
		
		if(cfg == null)
			cfg = new ClgFacebookProxy(c);
		
		// Lists longer than 40 go through the private batching overload, which removes ids from
		// the caller's list as it sends them.
		if (facebookids.size() > 40) { //more than 40 ids: send in batches
			inviteFriends(c, facebookids, "", new ArrayList<String>(), title, message, callback);
			return;
		}
	
		cfg.inviteFriends(c, title, message, null, facebookids, new EfunFbInviteFriendsCallBack() {
			
			@Override
			public void onSuccess(String shareId,List<String> invitedList) {
				callback.onSuccess(shareId,invitedList);
			}
			
			@Override
			public void onError(String message) {
				callback.onError(message);
			}
			
			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});
	}
	
	
	  /**
	   * Sends the next batch of up to 40 ids, then calls itself again after each success until the
	   * list is empty. For 95 ids the batches are 40, 40 and 15. unsendFacebookid holds the share
	   * id of the previous batch, which is empty for the first call, and sendedList collects the
	   * ids each batch reports as invited.
	   */
	  private void inviteFriends(final Activity a, final List<String> facebookids, final String unsendFacebookid
			, final List<String> sendedList, final String title, final String message, final SendInviteIdCallback callback) {  //sends the next batch of at most 40 ids

		if (cfg == null) {
			cfg = new ClgFacebookProxy(a);
		}

		// Takes ids from the front of the shared list, so each recursive call continues where the
		// last batch stopped.
		List<String> sendRestList = new ArrayList<String>();
		while ((sendRestList.size() < 40) && (facebookids.size() > 0)) {
			sendRestList.add(facebookids.remove(0));
		}

		cfg.inviteFriends(a, title, message, null, sendRestList, new EfunFbInviteFriendsCallBack() {

			@Override
			public void onSuccess(String shareId, List<String> invitedList) {
				// A batch that reports nothing invited adds nothing, but the chain still moves on
				// to the next batch.
				if (invitedList != null && invitedList.size() > 0) {
					sendedList.addAll(invitedList);
				}

				if (facebookids.isEmpty()) {
					callback.onSuccess(shareId, sendedList);
				} else {
					// The new batch's shareId is passed on so a later failure can still report the
					// last successful share.
					inviteFriends(a, facebookids, shareId, sendedList, title, message, callback);
				}
			}

			@Override
			public void onError(String message) {
				// If earlier batches already sent invites, an error or cancel is reported as
				// onSuccess with the previous share id and the ids sent so far; otherwise the
				// failure is passed on.
				if (sendedList != null && !sendedList.isEmpty()) {
					callback.onSuccess(unsendFacebookid, sendedList);
				} else {
					callback.onError(message);
				}
			}

			@Override
			public void onCancel() {
				if (sendedList != null && !sendedList.isEmpty()) {
					callback.onSuccess(unsendFacebookid, sendedList);
				} else {
					callback.onCancel();
				}
			}
		});
	}
	
	/**
	 * Invites through Facebook's filtered recipient picker instead of a fixed id list, so null is
	 * passed for the ids.
	 */
	public void inviteFriends(final Activity c, Filters filters, String title, String message,
            final SendInviteIdCallback callback) {
	    if(cfg == null)
	        cfg = new ClgFacebookProxy(c);

	    cfg.inviteFriends(c, title, message, filters, null, new EfunFbInviteFriendsCallBack() {

	        @Override
	        public void onSuccess(String shareId, List<String> invitedList) {
	            callback.onSuccess(shareId,invitedList);
	        }

	        @Override
	        public void onError(String message) {
	            callback.onError(message);
	        }

	        @Override
	        public void onCancel() {
	            callback.onCancel();
	        }
	    });
	}
	
	
	/**
	 * <p>No longer supported; reports FBLOGIN_SUCCES_BIND_FAIL to the callback.
	 */
	@Deprecated
	public void relateAccount(Activity activity, String token,boolean isChangedAccount,
						  ClgRelateAccountCallback callBack) {
		// Always reports FBLOGIN_SUCCES_BIND_FAIL when a callback is given, without contacting
		// Facebook.
		Log.e(TAG, "ClgFacebookSDKApi relateAccount:\u6b64\u529f\u80fd\u5df2\u4e0d\u652f\u6301");
		if (callBack != null) {
			callBack.onError(ClgRelateAccountCallback.FBLOGIN_SUCCES_BIND_FAIL,"ClgFacebookSDKApi relateAccount:\u6b64\u529f\u80fd\u5df2\u4e0d\u652f\u6301");
		}
	}
	
	
	/**
	 * Gives callers direct access to the shared proxy, creating it from the given activity if
	 * needed.
	 */
	public ClgFacebookProxy getCfg(Activity activity){
		if(cfg == null)
			cfg = new ClgFacebookProxy(activity);
		return cfg;
	}
	
}
