/*
 * Holds the title, description, button text and a list of RewardRecord entries.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

// 活动的内容
public class PromotionContent implements Serializable {
    public String title;                    // 标题内容
    public String content;                  // 活动描述内容
    public String buttonText;               // 按钮文本
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public ArrayList<RewardRecord> items;   // 奖励信息的集合
}
