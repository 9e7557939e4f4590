/*
 * Holds public fields for one reward entry: the five RechargeDetail values plus title, content,
 * unit and rechargeStatus.
 */
package com.melnofen.android.model;

import java.io.Serializable;

// 活动内容中的一条记录
public class RewardRecord implements Serializable {
    public int confId;
    public int userId;
    public String title;
    public String content;
    public String unit;
    public int rechargeStatus;
    public double amt;
    public int flowId;
    public int target;
}
