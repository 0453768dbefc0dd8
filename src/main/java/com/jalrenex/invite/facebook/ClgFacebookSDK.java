/*
 * Declares callback interfaces for Facebook profile, friend-list, invite and invite-status
 * requests, each reporting either success with its results or an error.
 */
package com.jalrenex.invite.facebook;

import com.facebook.clg.InviteFriend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClgFacebookSDK {

    /**
     * 获取用户信息回调接口
     */
    public interface GetUserProfileCallback {
        void onSuccess(UserMessage userMessage);
        void onError();
    }

    /**
     * 获取正在玩游戏好友回调接口
     */
    public interface GetPlayingFriendsCallback {
        void onSuccess( JSONArray gameFriends  , JSONObject response  , String nextPage ,  String previousPage);
        void onError();
    }

    /**
     * 获取可邀请好友列表回调接口
     */
    public interface GetInvitableFriendsCallback{
        /**
         * Delivers the invitable friends both as the raw JSONObject and as a list of InviteFriend,
         * together with the two paging strings.
         */
        void onSuccess(JSONObject invitableFriends, List<InviteFriend> invitableFriendList, String nextPage,  String previousPage);
        void onError();
    }

    /**
     * 邀请好友回调接口
     */
    public interface SendInviteCallback{
        void onSuccess(List<InviteFriend> invitedFriends, List<String> requests);
        void onError( String errorMsg );
    }

    /**
     * 获取邀请状态回调接口
     */
    public interface SendInviteIdCallback{
        /**
         * Unlike the other callbacks, this one also reports cancellation through onCancel.
         */
        void onSuccess(String type, List<String> idList);
        void onError( String errorMsg );
        void onCancel(  );
    }
}
