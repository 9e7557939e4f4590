/*
 * Serializable user summary with public fields; isFollowing may be null, while isFollowShow starts
 * true.
 */
package com.melnofen.android.bet.model;

import java.io.Serializable;

public class UserProfile2 implements Serializable {
    public int iUserID;
    public String strAvatarUrl;
    public String strNickName;
    public Boolean isFollowing;
    public Boolean isFollowShow = true;
    public String strSubTitle;
}
