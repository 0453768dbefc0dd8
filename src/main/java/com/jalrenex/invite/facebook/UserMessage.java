/*
 * Plain holder for a Facebook user's name, id, gender, profile-picture URI and a login type,
 * filled by ClgFacebookSDKApi.getUserProfile and handed to its callback.
 */
package com.jalrenex.invite.facebook;

import android.net.Uri;

/**
 * Encapsulate user's nick name,gender,image uri,uid,login type.
 *
 */
public class UserMessage {
    /**
     * ClgFacebookSDKApi never sets this field, so it stays null unless a caller sets it.
     */
    public String loginType;
	public String FBUserName;
	public String FBuid;
	public String gender;
	/**
	 * Built from the user id and the requested width and height, not downloaded.
	 */
	public Uri FBiconUri;
	
	
    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getFBUserName() {
		return FBUserName;
	}

	public void setFBUserName(String fBUserName) {
		FBUserName = fBUserName;
	}
	
	public String getFBuid() {
		return FBuid;
	}
	
	public void setFBuid(String fBuid) {
		FBuid = fBuid;
	}
	
	public Uri getFBiconUri() {
		return FBiconUri;
	}
	
	public void setFBiconUri(Uri fBiconUri) {
		FBiconUri = fBiconUri;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	@Override
	public String toString() {
		return "UserMessage [loginType=" + loginType + ", " +
				"FBUserName=" + FBUserName + ", FBuid=" + FBuid + ", "
				+ "gender=" + gender + ", FBiconUri=" + FBiconUri + "]";
	}

}
