/*
 * Holds one bonus wallet's data: initial amount and balance, expiry and availability times, flow
 * totals, transaction counts, reward caps, two BonusRule lists for rules and bet limits, and four
 * boolean flags. All fields are public and mutable, and there is no logic. BonusRule is
 * Serializable, so a wallet holding rules can go through Java serialization.
 */
package com.melnofen.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BonusWallet implements Serializable {

    public int userId;
    public String name;
    public int bonusPlatform;
    public double initial;
    public double balance; //当前余额
    public long expireTime;
    public double flowOver;
    public double flowAll;
    public int transactions;
    public int transactionsRequired;
    public int bonusFlow;
    public int bonusBatch;
    public double maxRewardMultiple;
    public double maxReward;
    public ArrayList<BonusRule> rules;
    public String detail;
    public ArrayList<BonusRule> betLimit;
    public long availableTime;
    public String strUnusableReason;
    public boolean isExpand = true;

    public boolean canUse = true;

    public boolean isShowUnUseTitle = false;

    public boolean isSelected = false;   // 记录是否选中

    public static class BonusRule  implements Serializable{
        public String frontText;
        public String name;
        public String value;
    }
}
