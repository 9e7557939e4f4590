package com.melnofen.android.model;

import android.text.TextUtils;

import com.melnofen.android.uitls.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class BetCombination implements Serializable {
    public ArrayList<BetCombinationItem> betItems = new ArrayList<>();
    public int outcomeNum, num;
    public double stakeTotal, winAmount;
    public String statusName;
    public double totalOdds;

    public BetRecord.BetCashoutLog betCashoutLogObjVo;//cashout相关信息
    public boolean openCashout = false;//是否打开cashout

    /**
     * Builds one BetCombination per element of "orderBetCombinations" in the first "bets" entry.
     * Any exception is logged with code 252 and the combinations built so far are returned, so the
     * result is never null but may be partial or empty.
     */
    public static ArrayList<BetCombination> parserBets(String str) {
        ArrayList<BetCombination> combinations = new ArrayList<>();
        try {
            JSONObject params = new JSONObject(str);
            BetRecord.BetCashoutLog betCashoutLogObjVo = null;
            String betCashoutLogObjVoJsonStr = params.optString("betCashoutLogObjVo");
            // Stays null when that value is null or empty. One parsed instance is shared by every
            // combination.
            if (!TextUtils.isEmpty(betCashoutLogObjVoJsonStr)) {
                betCashoutLogObjVo = com.alibaba.fastjson.JSON.parseObject(betCashoutLogObjVoJsonStr, BetRecord.BetCashoutLog.class);
            }

            JSONObject param2 = params.getJSONArray("bets").getJSONObject(0);
            org.json.JSONArray jsonArray = param2.getJSONArray("orderBetCombinations");
            for (int i = 0; i < jsonArray.length(); i++) {
                BetCombination combination = new BetCombination();
                combination.betCashoutLogObjVo = betCashoutLogObjVo;
                JSONObject params1 = jsonArray.getJSONObject(i);
                combination.statusName = params1.optString("status");
                // These three come from the bet entry, so every combination gets the same values.
                combination.outcomeNum = param2.optInt("outcomeNum");
                combination.num = param2.optInt("num");
                combination.stakeTotal = param2.optDouble("amount");
                combination.winAmount = params1.optDouble("rewardAmount");
                combination.totalOdds = params1.optDouble("odds");
                combination.betItems = (ArrayList<BetCombinationItem>) com.alibaba.fastjson.JSON.parseArray(params1.optString("betItems"), BetCombinationItem.class);
                combinations.add(combination);
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 252);
        }

        return combinations;
    }

    public static class BetCombinationItem implements Serializable {
        public String statusName, eventId, marketName, outcomeName, winner, sportId;
        public int id;
        public float odds;
        public BetRecord.MatchResult matchResultVo;
        public long ctsTime;
    }

}
