/*
 * Splits a bet response JSON into one BetCombination per entry of the first bet's
 * orderBetCombinations array. Each combination takes its status, reward, odds and items from its
 * own entry, and its outcome count, num and stake from that first bet. The cashout log is parsed
 * once with fastjson and attached to every combination. Parse failures are logged, and the
 * combinations built so far are returned.
 */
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
     * Requires a JSON object with a non-empty bets array whose first element has an
     * orderBetCombinations array. If any of these is missing, the exception is caught, so the
     * result holds only the combinations added before the failure, often none.
     */
    public static ArrayList<BetCombination> parserBets(String json) {
        ArrayList<BetCombination> combinations = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            BetRecord.BetCashoutLog betCashoutLogObjVo = null;
            // optString yields an empty string for a missing key, so the isEmpty check leaves the
            // cashout log null instead of calling fastjson.
            String betCashoutLogObjVoJsonStr = root.optString("betCashoutLogObjVo");
            if (!TextUtils.isEmpty(betCashoutLogObjVoJsonStr)) {
                betCashoutLogObjVo = com.alibaba.fastjson.JSON.parseObject(betCashoutLogObjVoJsonStr, BetRecord.BetCashoutLog.class);
            }

            // Only the first bet is read; any further entries in bets are ignored.
            JSONObject firstBet = root.getJSONArray("bets").getJSONObject(0);
            org.json.JSONArray jsonArray = firstBet.getJSONArray("orderBetCombinations");
            for (int i = 0; i < jsonArray.length(); i++) {
                BetCombination combination = new BetCombination();
                // Every combination gets the same BetCashoutLog instance, so a change made through
                // one is seen by all.
                combination.betCashoutLogObjVo = betCashoutLogObjVo;
                JSONObject combinationJson = jsonArray.getJSONObject(i);
                combination.statusName = combinationJson.optString("status");
                // These three values come from the parent bet and repeat across combinations,
                // while status, reward and odds differ per entry.
                combination.outcomeNum = firstBet.optInt("outcomeNum");
                combination.num = firstBet.optInt("num");
                combination.stakeTotal = firstBet.optDouble("amount");
                combination.winAmount = combinationJson.optDouble("rewardAmount");
                combination.totalOdds = combinationJson.optDouble("odds");
                combination.betItems = (ArrayList<BetCombinationItem>) com.alibaba.fastjson.JSON.parseArray(combinationJson.optString("betItems"), BetCombinationItem.class);
                combinations.add(combination);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers always get a list, never null, and
            // must treat an empty one as a failed or empty parse.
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
