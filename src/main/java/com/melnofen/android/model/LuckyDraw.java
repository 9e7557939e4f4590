/*
 * Holds lucky draw settings and turns the raw allRules object into LuckyDrawRule entries keyed by
 * their number as a string. ruleHashMap stays empty until initRules runs after allRules has been
 * set.
 */
package com.melnofen.android.model;

import com.melnofen.android.SportsConstants;

import java.io.Serializable;
import java.util.HashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class LuckyDraw implements Serializable {

    public double maxBonus, minOdds;
    public boolean open, lotteryActive;
    public HashMap<String, LuckyDrawRule> ruleHashMap = new HashMap<>();
    public String lotteryBonus, betMoney, activityTip, ruleName, luckyDrawNum;
    public long beginTime, endTime;
    public Object allRules;
    public int minSelected;

    /**
     * allRules must be a fastjson JSONObject, or the cast throws ClassCastException. Keys "0"
     * through maxItems inclusive are checked; for example, with maxItems 3 and keys "0", "2" and
     * "9", only "0" and "2" are stored. Repeated calls overwrite matching keys but never remove
     * entries.
     */
    public void initRules() {
        if (allRules != null) {
            JSONObject responseData = (JSONObject) allRules;
            LuckyDrawRule rule;
            int maxItems = SportsConstants.maxItems;
            for (int i = 0; i < maxItems + 1; i++) {
                if (responseData.containsKey(String.valueOf(i))) {
                    rule = JSON.parseObject(responseData.get(String.valueOf(i)).toString(), LuckyDrawRule.class);
                    ruleHashMap.put(String.valueOf(i), rule);
                }
            }
        }
    }

    public static final class LuckyDrawRule implements Serializable {
        public String bonusRate, tips;
        public int condition, selectedMatch;
    }

}
