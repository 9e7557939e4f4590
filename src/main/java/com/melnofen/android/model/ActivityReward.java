/*
 * Holds one reward entry as plain fields with getter and setter pairs, plus a display text that is
 * built elsewhere and kept out of serialization.
 */
package com.melnofen.android.model;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

// 奖励信息类，里面包括消息内容，哪个账号拿到的奖励
public class ActivityReward implements Serializable {
    private String activityId;
    private int gameId;
    private String gameName;
    private String imgUri;
    private String phone;
    private String reward;
    private String rewardType;

    /**
     * Marked transient, so Java serialization skips it: a deserialized copy holds null here, and
     * the display text must be rebuilt from the other fields before it is shown.
     */
    public transient SpannableStringBuilder strContent;    // 转换后的消息显示内容

    /**
     * Declared to return Object even though only a String can be set, so callers must cast to use
     * String methods.
     */
    public Object getActivityId() {
        return this.activityId;
    }

    public int getGameId() {
        return this.gameId;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getImgUri() {
        return this.imgUri;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getReward() {
        return this.reward;
    }

    public String getRewardType() {
        return this.rewardType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
