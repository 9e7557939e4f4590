/*
 * Works out the figures a bet slip shows: total and net stakes, payout ranges from odds,
 * lucky-draw bonuses, excise and income tax, and rewards capped by a bonus wallet. Slip items are
 * resolved through BetSlipManager into selections and events, and most payouts are built per group
 * of selections that share the betId prefix before the last "#_#". Three static arrays cache
 * results across all instances, and BetSlipManager's dirty flags decide when they are reused.
 * Calls that fill combinationCount, singleBonus and multiBonus (countCombinations or
 * computeSingleTotals, then computeAllTotals) must run before calculatePayoutDetail, calculateTax
 * and capPayout read them.
 */
package com.melnofen.android.bet;

import com.melnofen.android.SportsConstants;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.BetSlipItem;
import com.melnofen.android.model.BonusWallet;
import com.melnofen.android.model.Coupon;
import com.melnofen.android.model.LuckyDraw;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.uitls.CombinationCounter;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BonusCalculator {

    /**
     * Cache for computeSingleTotals: [0] gross stake times combinations, [1] the same net of
     * excise. Being static, it is shared by every instance, and callers get this array itself, so
     * a later call overwrites what an earlier caller holds.
     */
    private static float[] cachedSingle = {0, 0};
    /**
     * Cache for computeAllTotals: [0] product of the lowest odds per group, [1] product of the
     * highest odds per group, [2] the largest count of picks with odds of at least 1.2.
     */
    private static float[] cachedMulti = {0, 0, 0};
    /**
     * Cache for collectSummary: [0] minimum bonus, [1] maximum bonus, [2] lowest odds product, [3]
     * highest odds product, [4] the count from countMatchCombos.
     */
    private static float[] cachedAll = {0, 0, 0, 0, 0};
    /**
     * Country settings for excise, tax rate, limits and currency; getCurrencyUnit is the only
     * method that checks it for null.
     */
    protected AppConfig2.CountryConfig settings;
    /**
     * Set by computeSingleBonus from the lowest-odds combination and read by calculateTax for the
     * low end.
     */
    protected float singleBonus = 0.0f;
    /**
     * Set by computeBonus from the highest-odds combination and read by calculateTax for the high
     * end and by capPayout; several methods reset it to 0 first.
     */
    protected float multiBonus = 0.0f;
    /**
     * Product of pick counts per event, set by countCombinations and computeSingleTotals; a value
     * of 1 is what lets a type 6 coupon amount be added in calculatePayoutDetail and calculateTax.
     */
    protected int combinationCount;
    /**
     * Slip item count, set by countSelections and totalStakes and shown by getSummaryText.
     */
    protected int selectionCount;
    private final String optimizationTag = "BFC_optimization";

    /**
     * Settings are read once here; a later country change is seen only after resetSettings.
     */
    public BonusCalculator() {
        settings = CountryManager.getCurrentCountry();
    }

    /**
     * 每组取赔率最低（flag 为 true）或最高的选项，组成一个组合
     */
    private List<BetSelection[]> bestOddsPerGroup(ArrayList<BetSlipItem> items, boolean flag) {

        // Each group keeps one chosen selection, keyed by the same betId prefix used by
        // groupBetsByEvent.
        HashMap<String, BetSelection> betSelectionHashMap = new HashMap<String, BetSelection>();
        HashMap<String, ArrayList<BetSelection>> grouped = this.groupBetsByEvent(items);
        // The search starts from the group's first pick and replaces it only on a strictly lower
        // or higher odds value, so ties keep the earliest pick. For odds 1.5, 2.0, 1.5 with flag
        // true, the first 1.5 is chosen.
        for (Map.Entry<String, ArrayList<BetSelection>> entry : new ArrayList<Map.Entry<String, ArrayList<BetSelection>>>(grouped.entrySet())) {

            BetSelection ps = entry.getValue().get(0);
            for (int i = 0; i < entry.getValue().size(); i++) {
                if (flag) {
                    if (entry.getValue().get(i).odds < ps.odds) {
                        ps = entry.getValue().get(i);
                    }
                } else {
                    if (entry.getValue().get(i).odds > ps.odds) {
                        ps = entry.getValue().get(i);
                    }
                }
            }
            betSelectionHashMap.put(entry.getKey(), ps);
        }

        // The result list holds exactly one array with one selection per group. Its order follows
        // HashMap iteration, not slip order, which is harmless because callers only multiply the
        // odds.
        Set<Map.Entry<String, BetSelection>> entrySet = betSelectionHashMap.entrySet();

        List<BetSelection[]> list = new ArrayList<BetSelection[]>();
        BetSelection[] selections = new BetSelection[entrySet.size()];

        for (int i = 0; i < entrySet.size(); i++) {

        }
        int i = 0;
        for (Map.Entry<String, BetSelection> entry : entrySet) {
            selections[i] = entry.getValue();
            i++;
        }

        list.add(selections);
        return list;
    }


    /**
     * Re-reads the current country so tax and limit values follow a changed country.
     */
    public void resetSettings() {
        settings = CountryManager.getCurrentCountry();
    }

    /**
     * Returns the largest stake times odds in the group, with odds capped at
     * wallet.maxRewardMultiple. For example, stake 100 at odds 5 with a multiple of 3 gives 300.
     * An empty group gives 0, and every selection's betId must have a stake in betEntry or parsing
     * fails.
     */
    protected float maxRewardForGroup(ArrayList<BetSelection> selectionList, HashMap<String, String> betEntry, BonusWallet wallet) {
        float best = 0.0f;
        for (BetSelection selection : selectionList) {
            float reward = (float) (Float.parseFloat(betEntry.get(selection.betId)) * ((selection.odds > wallet.maxRewardMultiple) ? wallet.maxRewardMultiple : selection.odds));
            if (reward > best) {
                best = reward;
            }
        }
        return best;
    }


    /**
     * Returns the best stake times odds minus exciseDeduction in the group, never below 0 because
     * best starts there. For example, stake 100 at odds 2 with excise 0.2 rounds the rate to 0.17
     * and gives 200 − 34 = 166.
     */
    protected float groupProfit(ArrayList<BetSelection> selectionList, HashMap<String, String> betEntry, Coupon coupon) {
        float best = 0.0f;
        float profit;
        for (BetSelection selection : selectionList) {
            // The value used for the comparison includes a type 6 coupon's reduceAmount for any
            // group size.
            profit = Float.parseFloat(betEntry.get(selection.betId)) * selection.odds + ((coupon != null && coupon.getType() == 6) ? coupon.getReduceAmount() : 0) - exciseDeduction(selection.odds, Float.parseFloat(betEntry.get(selection.betId)), coupon);
            if (profit > best) {
                // The stored value keeps the coupon amount only when the group has a single
                // selection.
                if (selectionList.size() == 1 && coupon != null && coupon.getType() == 6) {
                    profit = Float.parseFloat(betEntry.get(selection.betId)) * selection.odds + coupon.getReduceAmount() - exciseDeduction(selection.odds, Float.parseFloat(betEntry.get(selection.betId)), coupon);
                } else {
                    profit = Float.parseFloat(betEntry.get(selection.betId)) * selection.odds - exciseDeduction(selection.odds, Float.parseFloat(betEntry.get(selection.betId)), coupon);
                }
                best = profit;
            }
        }
        return best;
    }


    /**
     * The stake is reduced to a net amount before profit is taken. For example, 115 at a rate of
     * 0.15 gives 100, and odds 2.5 give a profit of 150. Since best starts at 0, the result is never
     * negative.
     */
    protected float groupExciseProfit(ArrayList<BetSelection> selectionList, HashMap<String, String> betEntry) {
        float best = 0.0f;
        for (BetSelection selection : selectionList) {
            float amount = Float.parseFloat(betEntry.get(selection.betId));
            // Dividing by 1 + excise turns the gross stake into the net stake; an excise of 0
            // leaves the stake as it is.
            amount /= ((float) settings.getExciseTax() + 1);
            float profit = amount * selection.odds - amount;

            if (profit > best) {
                best = amount * selection.odds - amount;
            }
        }
        return best;
    }


    /**
     * Only a positive excise counts; zero or a negative value reads as no excise.
     */
    public boolean hasExciseTax() {
        return settings.getExciseTax() > 0.0D;
    }


    /**
     * Only a positive tax rate counts, the same way hasExciseTax treats excise.
     */
    public boolean hasTaxRate() {
        return settings.getTaxRate() > 0.0D;
    }


    /**
     * Charges excise on the whole payout. The rate 1 − 1/(1 + excise) is the excise share of a
     * gross stake, rounded half-up to two decimals. For excise 0.15: 1 − 1/1.15 ≈ 0.1304, which
     * rounds to 0.13, so stake 115 at odds 2.5 gives 115 × 0.13 × 2.5 = 37.375.
     */
    protected float exciseDeduction(float odd, Float moneyFloat, Coupon coupon) {
        float exciseRate = 1 - 1 / ((float) settings.getExciseTax() + 1);
        // Building the BigDecimal from the float's string form rounds its short decimal text
        // rather than its exact binary value.
        BigDecimal decimalRate = new BigDecimal("" + exciseRate);
        float roundedRate = decimalRate.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return moneyFloat * roundedRate * odd;
    }


    /**
     * Counts picks per event id and multiplies the counts. Two picks on event A, three on B and
     * one on C give 2 × 3 × 1 = 6, and an empty list gives 1. Every betId must be present in
     * BetSlipManager.getBets().
     */
    public int countCombinations(ArrayList<BetSlipItem> items) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        for (BetSlipItem item : items) {
            String id = BetSlipManager.getBets().get(item.betId).id;
            if (map.containsKey(id)) {
                map.put(id, map.get(id) + 1);
            } else {
                map.put(id, 1);
            }
        }
        int combinations = 1;
        ArrayList<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
        for (Map.Entry<String, Integer> entry : entries) {
            combinations = combinations * entry.getValue();
        }
        combinationCount = combinations;
        return combinations;
    }


    /**
     * Stores the item count for getSummaryText.
     */
    public int countSelections(ArrayList<BetSlipItem> items) {
        selectionCount = items.size();
        return selectionCount;
    }


    /**
     * odds[0] and odds[1] are the low and high odds. Each is capped at maxRewardMultiple,
     * multiplied by the stake and then capped at maxReward. For stake 50, odds {1.8, 12}, multiple
     * 10 and maxReward 400: 50 × 1.8 = 90 and 50 × 10 = 500, capped to 400. A null or empty stake
     * gives {0, 0}.
     */
    public float[] cappedReward(float[] odds, String betStr, BonusWallet wallet)
    {
        float[] rewards =new float[2];
        if (CommonUtils.isNullOrEmpty(betStr))
        {
            rewards[0] = 0.0f;
            rewards[1] = 0.0f;
            return rewards;
        }
        double stake = Float.parseFloat(betStr);
        double maxMultiple = wallet.maxRewardMultiple;

        rewards[0] = (float)(stake * (odds[0] > maxMultiple ? maxMultiple : odds[0]));
        rewards[1] = (float)(stake * (odds[1] > maxMultiple ? maxMultiple : odds[1]));

        double maxReward = wallet.maxReward;
        rewards[0] = (rewards[0] > maxReward ? (float) maxReward : rewards[0]);
        rewards[1] = (rewards[1] > maxReward ? (float) maxReward : rewards[1]);
        return rewards;
    }


    /**
     * [0] is the smallest single-pick capped reward and [1] is the sum, over event groups, of each
     * group's best capped reward, each capped at maxReward. For picks of 100 at odds 2 and 100 at
     * odds 3 on one event and 50 at odds 4 on another, with no caps reached, [0] = 200 and [1] =
     * 300 + 200 = 500.
     */
    public float[] maxPotentialReward(ArrayList<BetSlipItem> betList, BonusWallet wallet) {

        float[] rewards = new float[2];
        float total = 0.0f;
        // Sentinel above any expected reward; if no item resolves to a selection, it survives and
        // is then cut down to maxReward.
        float lowest = 1.0E+007F;
        if (betList.size() == 0)
        {
            rewards[0] = 0.0f;
            rewards[1] = 0.0f;
            return rewards;
        }
        HashMap<String, String> betEntry = new HashMap<String, String>();
        for (BetSlipItem item : betList)
        {

            betEntry.put(item.betId, item.stake);
            BetSelection selection = BetSlipManager.findOutcome(item.betId);
            if (selection != null)
            {
                float reward = (float)(Float.parseFloat(item.stake) * (selection.odds > wallet.maxRewardMultiple ? wallet.maxRewardMultiple : selection.odds));
                if (reward < lowest) {
                    lowest = reward;
                }
            }
        }
        rewards[0] = (lowest > wallet.maxReward ? (float) wallet.maxReward : lowest);
        HashMap<String, ArrayList<BetSelection>> grouped = this.groupBetsByEvent(betList);
        for (Map.Entry<String, ArrayList<BetSelection>> entry : new ArrayList<Map.Entry<String, ArrayList<BetSelection>>>(grouped.entrySet()))
        {
            float reward = maxRewardForGroup(entry.getValue(), betEntry, wallet);
            reward = reward > wallet.maxReward ? (float) wallet.maxReward : reward;
            total += reward;
        }
        rewards[1] = total;
        return rewards;
    }


    /**
     * Sets multiBonus from the lucky-draw rule and the highest-odds combination. Events qualify
     * when a pick has odds of at least minOdds, and they are counted once per betradarId.
     */
    public void computeBonus(ArrayList<BetSlipItem> list, LuckyDraw lucky) {
        System.currentTimeMillis();
        // While outcomeDirty is true, every call leaves multiBonus as it is.
        if (BetSlipManager.outcomeDirty) {
            return;
        }

        if (lucky == null) {
            multiBonus = 0;
            return;
        }
        // A null or closed draw zeroes the bonus without setting outcomeDirty, so the next call
        // computes again.
        if (!lucky.open) {
            multiBonus = 0;
            return;
        }

        ArrayList<String> eventNames = new ArrayList<String>();
        for (BetSlipItem item : list) {
            BetSelection findOutcome = BetSlipManager.findOutcome(item.betId);
            MatchEvent matchEvent = BetSlipManager.getBets().get(item.betId);
            if (findOutcome.odds >= lucky.minOdds) {
                if (!eventNames.contains(matchEvent.betradarId)) {
                    eventNames.add(matchEvent.betradarId);
                }
            }
        }
        if (eventNames.size() < lucky.minSelected) {
            multiBonus = 0;
        } else {
            // Rules are keyed by the qualifying event count as text, so a count with no rule entry
            // yields a bonus of 0.
            LuckyDraw.LuckyDrawRule rule = lucky.ruleHashMap.get(String.valueOf(eventNames.size()));

            List<BetSelection[]> maximumPayoutTeams = bestOddsPerGroup(list, false);
            float totalOutcomes = 0;
            for (int i = 0; i < maximumPayoutTeams.size(); i++) {
                float outcomes = 1;
                BetSelection[] forEach = maximumPayoutTeams.get(i);
                for (BetSelection use : forEach) {
                    outcomes = outcomes * use.odds;
                }
                totalOutcomes = totalOutcomes + outcomes;
            }


            if(rule != null) {
                // bonusRate is in thousandths: a rate of "50" with top odds 2 and 3 gives 0.05 × 6
                // = 0.3.
                multiBonus = (((float) Integer.parseInt(rule.bonusRate )/ 1000) * totalOutcomes);
            }else {
                multiBonus = 0;
            }
        }
        // Marks the bonus as computed, which makes later calls return early at the top.
        BetSlipManager.outcomeDirty = true;
    }

    /**
     * Same qualifying rules as computeBonus, applied to one given combination and without any
     * dirty flag. The bonus is the rule rate in thousandths times the product of all odds in the
     * array, including picks below minOdds.
     */
    protected void computeSingleBonus(BetSelection[] selections, LuckyDraw lucky) {
        if (lucky == null) {
            singleBonus = 0;
            return;
        }
        if (!lucky.open) {
            singleBonus = 0;
            return;
        }

        ArrayList<String> eventNames = new ArrayList<String>();
        for (BetSelection betSelection : selections) {
            MatchEvent matchEvent = BetSlipManager.getBets().get(betSelection.betId);
            if (betSelection.odds >= lucky.minOdds) {
                if (!eventNames.contains(matchEvent.betradarId)) {
                    eventNames.add(matchEvent.betradarId);
                }
            }
        }
        if (eventNames.size() < lucky.minSelected) {
            singleBonus = 0;
        } else {
            LuckyDraw.LuckyDrawRule rule = lucky.ruleHashMap.get(String.valueOf(eventNames.size()));
            if (rule != null) {
                float totalOutcom = 1;
                for (BetSelection ps : selections) {
                    totalOutcom = totalOutcom * ps.odds;
                }
                singleBonus = (((float) Integer.parseInt(rule.bonusRate) / 1000) * totalOutcom);
            } else {
                singleBonus = 0;
            }
        }
    }


    /**
     * Fills the five-slot cache with bonus and odds-product figures for calculatePayoutDetail.
     * While oddsDirty is true and slot 4 is positive, the cached array is returned unchanged.
     */
    public float[] collectSummary(ArrayList<BetSlipItem> betSlipItemList, LuckyDraw lucky) {
        System.currentTimeMillis();
        if (BetSlipManager.oddsDirty && cachedAll[4] > 0) {
            return cachedAll;
        } else {
            cachedAll[0] = 0;
            cachedAll[1] = 0;
            cachedAll[2] = 0;
            cachedAll[3] = 0;
            cachedAll[4] = 0;

            // A null or closed draw returns all zeros and leaves oddsDirty unset.
            if (lucky == null) {
                multiBonus = 0;
                return cachedAll;
            }
            if (!lucky.open) {
                multiBonus = 0;
                return cachedAll;
            }

            ArrayList<String> eventNames = new ArrayList<String>();
            for (BetSlipItem item : betSlipItemList) {
                BetSelection findOutcome = BetSlipManager.findOutcome(item.betId);
                MatchEvent matchEvent = BetSlipManager.getBets().get(item.betId);
                if (findOutcome.odds >= lucky.minOdds) {
                    if (!eventNames.contains(matchEvent.betradarId)) {
                        eventNames.add(matchEvent.betradarId);
                    }
                }
            }
            // Below the qualifying minimum, only the odds products and count are filled, and both
            // bonus slots stay 0.
            if (eventNames.size() < lucky.minSelected) {
                int itemCount = countMatchCombos(betSlipItemList);
                cachedAll[4] = itemCount;
                List<BetSelection[]> maximumPayoutTeams = bestOddsPerGroup(betSlipItemList, true);
                List<BetSelection[]> totalOutcomesList = bestOddsPerGroup(betSlipItemList, false);

                float maximumPayoutTeam = 0;
                float totalOutcomes = 0;
                for (int i = 0; i < maximumPayoutTeams.size(); i++) {
                    float outcomes = 1;
                    BetSelection[] forEach = maximumPayoutTeams.get(i);
                    for (BetSelection use : forEach) {
                        outcomes = outcomes * use.odds;
                    }
                    // A product of 0 means nothing is recorded yet, so the first combination
                    // always sets the lowest.
                    if (maximumPayoutTeam == 0 || outcomes < maximumPayoutTeam) {
                        maximumPayoutTeam = outcomes;
                    }
                }

                for (int i = 0; i < totalOutcomesList.size(); i++) {
                    BetSelection[] forEach = totalOutcomesList.get(i);
                    float outcomes = 1;
                    for (BetSelection use : forEach) {
                        outcomes = outcomes * use.odds;
                    }
                    totalOutcomes = totalOutcomes + outcomes;
                }

                cachedAll[0] = 0;
                cachedAll[1] = 0;
                cachedAll[2] = maximumPayoutTeam;
                cachedAll[3] = totalOutcomes;

            } else {
                LuckyDraw.LuckyDrawRule rule = lucky.ruleHashMap.get(String.valueOf(eventNames.size()));
                List<BetSelection[]> maximumPayoutTeams = bestOddsPerGroup(betSlipItemList, true);
                List<BetSelection[]> totalOutcomesList = bestOddsPerGroup(betSlipItemList, false);
                float maximumPayoutTeam = 0;
                float totalOutcomes = 0;
                for (int i = 0; i < maximumPayoutTeams.size(); i++) {
                    float outcomes = 1;
                    BetSelection[] forEach = maximumPayoutTeams.get(i);
                    for (BetSelection use : forEach) {
                        outcomes = outcomes * use.odds;
                    }
                    if (maximumPayoutTeam == 0 || outcomes < maximumPayoutTeam) {
                        maximumPayoutTeam = outcomes;
                    }
                }
                for (int i = 0; i < totalOutcomesList.size(); i++) {
                    float outcomes = 1;
                    BetSelection[] forEach = totalOutcomesList.get(i);
                    for (BetSelection use : forEach) {
                        outcomes = outcomes * use.odds;
                    }
                    totalOutcomes = totalOutcomes + outcomes;
                }
                int itemCount = countMatchCombos(betSlipItemList);
                cachedAll[4] = itemCount;
                // With no rule for this count, only slot 4 is filled and the bonus and product
                // slots stay 0. With rate "100", products 3 and 8 give bonuses 0.3 and 0.8.
                if (rule != null) {
                    float rate = ((float) Integer.parseInt(rule.bonusRate) / 1000);
                    cachedAll[0] = (rate * maximumPayoutTeam);
                    cachedAll[1] = (rate * totalOutcomes);
                    cachedAll[2] = maximumPayoutTeam;
                    cachedAll[3] = totalOutcomes;
                }
            }
            BetSlipManager.oddsDirty = true;

            return cachedAll;
        }
    }


    /**
     * Passes no slip and no lucky draw, so both bonuses are 0 and measuredPayout needs only slots
     * 0 and 1.
     */
    public float[] calculatePayout(float[] measuredPayout, float[] payoutCap, String stakeValue, Coupon coupon, boolean flag) {
        return calculatePayoutDetail(measuredPayout, payoutCap, stakeValue, coupon, flag, null, null, new float[2]);
    }



    /**
     * measuredPayout holds the low and high odds, plus the item count in slot 2 when a lucky draw
     * is given. payoutValues[1] scales the summary bonuses, and payoutCap is subtracted when
     * betRequired is false. With stake 100, excise 0.1, odds {2, 5}, no draw and betRequired true,
     * the result is {180, 450}. With betRequired false and a cap of {100, 100}, it is {80, 350}.
     */
    public float[] calculatePayoutDetail(float[] measuredPayout,
                                         float[] payoutCap, String stakeValue,
                                         Coupon selectorParameters, boolean betRequired, ArrayList<BetSlipItem> betSlipList,
                                         LuckyDraw luckyDraw, float[] payoutValues) {

        float[] bonusValues = new float[2];

        if (CommonUtils.isNullOrEmpty(stakeValue)) {
            bonusValues[0] = 0.0F;
            bonusValues[1] = 0.0F;
            return bonusValues;
        }
        // This factor is 1 − excise, unlike the 1/(1 + excise) net factor used by totalStakes and
        // computeSingleTotals.
        float taxCoefficient = 1.0F - (float) settings.getExciseTax();
        float stake = Float.parseFloat(stakeValue);
        double minBonus = 0.0D;
        double maxBonus;

        if (luckyDraw != null) {
            // betSlipList must be non-null whenever luckyDraw is; the result may be the cached
            // summary.
            float[] summary = collectSummary(betSlipList, luckyDraw);
            float minBonusFactor = summary[0];
            float maxBonusFactor = summary[1];
            float multiplier = payoutValues[1];

            int itemCount = (int) measuredPayout[2];
            // The item count is capped at SportsConstants.maxItems before it is used as a rule
            // key.
            String ruleKey = String.valueOf(itemCount > SportsConstants.maxItems ? SportsConstants.maxItems : itemCount);
            if ((luckyDraw.ruleHashMap != null) && (luckyDraw.ruleHashMap.containsKey(ruleKey))) {
                // 奖金比例文本，计算后未使用
                String rateText = " (" + (Double.parseDouble("" + Integer.parseInt(luckyDraw.ruleHashMap.get(ruleKey).bonusRate)) / 10.0D) + "%)";

                // Both bonuses are capped at the draw's maxBonus. When no rule matches, both stay
                // 0.
                minBonus = minBonusFactor * multiplier;
                maxBonus = multiplier * maxBonusFactor;
                double bonusCap = luckyDraw.maxBonus;
                if (minBonus > bonusCap) {
                    minBonus = bonusCap;
                }
                if (maxBonus > bonusCap) {
                    maxBonus = bonusCap;
                }
            } else {
                maxBonus = 0.0D;
            }
        } else {
            maxBonus = 0.0D;
        }
        if (betRequired) {
            // The coupon amount is added only for a single combination with a type 6 coupon.
            if ((combinationCount == 1) && (selectorParameters != null) && (selectorParameters.getType() == 6)) {
                bonusValues[0] = (stake * taxCoefficient) * measuredPayout[0] + (float) minBonus + selectorParameters.getReduceAmount();
                bonusValues[1] = (stake * taxCoefficient) * measuredPayout[1] + (float) maxBonus + selectorParameters.getReduceAmount();
            } else {
                bonusValues[0] = (stake * taxCoefficient) * measuredPayout[0] + (float) minBonus;
                bonusValues[1] = (stake * taxCoefficient) * measuredPayout[1] + (float) maxBonus;
            }
        } else {
            if ((combinationCount == 1) && (selectorParameters != null) && (selectorParameters.getType() == 6)) {
                bonusValues[0] = (stake * taxCoefficient) * measuredPayout[0] + (float) minBonus + selectorParameters.getReduceAmount() - payoutCap[0];
                bonusValues[1] = (stake * taxCoefficient) * measuredPayout[1] + (float) maxBonus + selectorParameters.getReduceAmount() - payoutCap[1];
            } else {
                bonusValues[0] = (stake * taxCoefficient) * measuredPayout[0] + (float) minBonus - payoutCap[0];
                bonusValues[1] = (stake * taxCoefficient) * measuredPayout[1] + (float) maxBonus - payoutCap[1];
            }
        }
        return bonusValues;
    }


    /**
     * [0] is the lowest single-pick stake × odds − exciseDeduction, with a type 6 coupon added
     * only on a one-item slip. [1] sums groupProfit over event groups and is never negative,
     * unlike [0].
     */
    public float[] minPotentialProfit(ArrayList<BetSlipItem> items, Coupon coupon) {
        float[] profits = new float[2];
        float total = 0.0f;
        float lowest = 1.0E+007F;
        if (items.size() == 0) {
            profits[0] = 0.0f;
            profits[1] = 0.0f;
            return profits;
        }
        HashMap<String, String> betEntry = new HashMap<String, String>();
        for (BetSlipItem item : items) {
            betEntry.put(item.betId, item.stake);
            BetSelection selection = BetSlipManager.findOutcome(item.betId);


            // The comparison uses the value without the coupon; the stored value adds it when the
            // slip has one item.
            float profit = Float.parseFloat(item.stake) * selection.odds - exciseDeduction(selection.odds, Float.parseFloat(item.stake), coupon);
            if (profit < lowest) {
                if (items.size() == 1 && coupon != null && coupon.getType() == 6) {
                    profit = Float.parseFloat(item.stake) * selection.odds + coupon.getReduceAmount() - exciseDeduction(selection.odds, Float.parseFloat(item.stake), coupon);
                } else {
                    profit = Float.parseFloat(item.stake) * selection.odds - exciseDeduction(selection.odds, Float.parseFloat(item.stake), coupon);
                }
                lowest = profit;
            }
        }
        profits[0] = lowest;

        HashMap<String, ArrayList<BetSelection>> grouped = this.groupBetsByEvent(items);
        for (Map.Entry<String, ArrayList<BetSelection>> entry : new ArrayList<Map.Entry<String, ArrayList<BetSelection>>>(grouped.entrySet())) {
            float groupBest = groupProfit(entry.getValue(), betEntry, coupon);
            total += groupBest;
        }
        profits[1] = total;
        return profits;
    }


    /**
     * While marketDirty is true and the net value is positive, the cached pair is returned.
     * Otherwise the stake is multiplied by the combination count, as in countCombinations. Stake
     * "10" with two picks on one event and three on another gives 6 combinations, 60 gross and, at
     * excise 0.2, 50 net.
     */
    public float[] computeSingleTotals(ArrayList<BetSlipItem> betSlipItems, String amountStr) {
        System.currentTimeMillis();
        if (BetSlipManager.marketDirty && cachedSingle[1] > 0) {
            return cachedSingle;
        } else {
            // An empty slip returns zeros without setting marketDirty or changing
            // combinationCount.
            if (betSlipItems.size() == 0) {
                cachedSingle[0] = 0;
                cachedSingle[1] = 0;
                return cachedSingle;
            }
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            for (BetSlipItem item : betSlipItems) {
                String id = BetSlipManager.getBets().get(item.betId).id;
                if (map.containsKey(id)) {
                    map.put(id, map.get(id) + 1);
                } else {
                    map.put(id, 1);
                }
            }
            int combinations = 1;
            ArrayList<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
            for (Map.Entry<String, Integer> entry : entries) {
                combinations = combinations * entry.getValue();
            }


            float amount = Float.parseFloat(amountStr) * combinations;
            cachedSingle[0] = amount;
            cachedSingle[1] = amount;
            combinationCount = combinations;
            cachedSingle[1] = cachedSingle[1] / ((float) settings.getExciseTax() + 1);
            BetSlipManager.marketDirty = true;

            return cachedSingle;
        }
    }


    /**
     * [0] is the sum of all item stakes and [1] is that sum net of excise: 100 + 50 = 150, and at
     * excise 0.5 the net is 100. Every stake must parse as a float.
     */
    public float[] totalStakes(ArrayList<BetSlipItem> betList) {
        float[] totals = new float[2];
        for (BetSlipItem item : betList) {
            totals[0] += Float.parseFloat(item.stake);
            totals[1] += Float.parseFloat(item.stake);
        }
        selectionCount = betList.size();
        totals[1] = totals[1] / ((float) settings.getExciseTax() + 1);

        return totals;
    }


    /**
     * While stakeDirty is true and slot 1 is positive, the cached triple is returned. Otherwise
     * both bonuses are reset, singleBonus is computed from the lowest-odds combination and
     * computeBonus sets multiBonus. Groups {1.5, 2.5} and {1.1} give 1.65, 2.75 and 1.
     */
    public float[] computeAllTotals(ArrayList<BetSlipItem> betList, LuckyDraw luckyDraw) {

        System.currentTimeMillis();
        if (BetSlipManager.stakeDirty && cachedMulti[1] > 0) {
            return cachedMulti;
        } else {
            if (betList.size() == 0) {
                cachedMulti[0] = 0;
                cachedMulti[1] = 0;
                cachedMulti[2] = 0;
                return cachedMulti;
            }


            int teamIds = 0;
            float minimumPayoutTeam = 0;
            float totalPayout = 0;
            this.singleBonus = 0;
            this.multiBonus = 0;
            // With flag true each group contributes its lowest odds; with false, its highest.
            List<BetSelection[]> maximumPayoutTeams = bestOddsPerGroup(betList, true);
            List<BetSelection[]> totalPayouts = bestOddsPerGroup(betList, false);

            for (int i = 0; i < maximumPayoutTeams.size(); i++) {
                float payout = 1;
                int tempTeamIds = 0;
                BetSelection[] forEach = maximumPayoutTeams.get(i);
                for (BetSelection use : forEach) {
                    payout = payout * use.odds;
                    // Counts picks with odds of at least 1.2; slot 2 keeps the larger count found
                    // in either combination.
                    if (use.odds >= 1.2) {
                        tempTeamIds++;
                    }
                }
                if (tempTeamIds > teamIds) {
                    teamIds = tempTeamIds;
                }
                totalPayout = 0;
                if (minimumPayoutTeam == 0 || payout < minimumPayoutTeam) {
                    this.computeSingleBonus(maximumPayoutTeams.get(i), luckyDraw);
                    minimumPayoutTeam = payout;
                }
            }
            cachedMulti[0] = minimumPayoutTeam;
            for (int i = 0; i < totalPayouts.size(); i++) {
                float payout = 1;
                int tempTeamIds = 0;
                BetSelection[] forEach = totalPayouts.get(i);
                for (BetSelection use : forEach) {
                    payout = payout * use.odds;
                    if (use.odds >= 1.2) {
                        tempTeamIds++;
                    }
                }
                if (tempTeamIds > teamIds) {
                    teamIds = tempTeamIds;
                }
                totalPayout = totalPayout + payout;
            }
            // If outcomeDirty is already set, computeBonus returns at once and multiBonus keeps
            // the 0 set above.
            this.computeBonus(betList, luckyDraw);

            cachedMulti[1] = totalPayout;
            cachedMulti[2] = teamIds;
            BetSlipManager.stakeDirty = true;

            return cachedMulti;
        }
    }


    /**
     * [0] is the lowest odds across all picks and [1] is the sum of all odds; both bonuses are
     * reset to 0. An empty slip returns {0, 0}, which extremeOdds needs because it reads the first
     * group.
     */
    public float[] computeExtremeOdds(ArrayList<BetSlipItem> betList) {

        float[] extremes = new float[2];
        if (betList.size() == 0) {
            extremes[0] = 0;
            extremes[1] = 0;
            return extremes;
        }

        this.singleBonus = 0;
        this.multiBonus = 0;
        float low = this.extremeOdds(betList, true);
        float high = this.extremeOdds(betList, false);
        extremes[0] = low;
        extremes[1] = high;

        return extremes;
    }

    /**
     * flag 为 true 时返回最低赔率，否则返回所有赔率之和
     */
    private float extremeOdds(ArrayList<BetSlipItem> betList, boolean flag) {

        HashMap<String, ArrayList<BetSelection>> grouped = this.groupBetsByEvent(betList);
        List<Map.Entry<String, ArrayList<BetSelection>>> list = new ArrayList<Map.Entry<String, ArrayList<BetSelection>>>(grouped.entrySet());
        // The seed is the first pick of the first group in HashMap order; a non-empty slip is
        // required. Groups {2.0, 1.4} and {3.0} give 1.4 with flag true and 6.4 with false.
        float lowest = list.get(0).getValue().get(0).odds;
        float sum = 0;

        for (Map.Entry<String, ArrayList<BetSelection>> entry : list) {
            if (entry.getValue().get(0).odds < lowest) {
                lowest = entry.getValue().get(0).odds;
            }
            for (int i = 0; i < entry.getValue().size(); i++) {
                if (flag) {
                    if (entry.getValue().get(i).odds < lowest) {
                        lowest = entry.getValue().get(i).odds;
                    }
                } else {
                    sum = sum + entry.getValue().get(i).odds;
                }
            }
        }

        if (flag) {
            return lowest;
        }
        return sum;
    }


    /**
     * Tax is (1 − excise) × stake × odds + bonus − stake, times the tax rate. [0] uses singleBonus
     * and [1] uses multiBonus, so computeAllTotals should run first. Stake 100 at odds 3, with no
     * excise and no bonus, at a rate of 0.2 gives (300 − 100) × 0.2 = 40.
     */
    public float[] calculateTax(float odds[], String stakeText, Coupon selectorParams) {
        float[] taxes = new float[2];
        if (CommonUtils.isNullOrEmpty(stakeText)) {
            taxes[0] = 0.0f;
            taxes[1] = 0.0f;
            return taxes;
        }
        float stake = Float.parseFloat(stakeText);
        if ((combinationCount == 1) && (selectorParams != null) && (selectorParams.getType() == 6)) {
            taxes[0] = ((1 - (float) settings.getExciseTax()) * stake * odds[0] + singleBonus - stake + selectorParams.getReduceAmount()) * (float) settings.getTaxRate();
            taxes[1] = ((1 - (float) settings.getExciseTax()) * stake * odds[1] + multiBonus - stake + selectorParams.getReduceAmount()) * (float) settings.getTaxRate();
        } else {
            taxes[0] = ((1 - (float) settings.getExciseTax()) * stake * odds[0] + singleBonus - stake) * (float) settings.getTaxRate();
            taxes[1] = ((1 - (float) settings.getExciseTax()) * stake * odds[1] + multiBonus - stake) * (float) settings.getTaxRate();
        }
        return taxes;
    }


    /**
     * [0] is the lowest net-stake profit times the tax rate, and [1] is the sum of each group's
     * best groupExciseProfit times the tax rate. For stake 120 at excise 0.2 the net stake is 100,
     * so at odds 1.5 the profit is 50, and at a rate of 0.2 the tax is 10.
     */
    public float[] minTaxedProfit(ArrayList<BetSlipItem> betList, Coupon coupon) {
        float[] taxes = new float[2];
        float total = 0.0f;
        float lowest = 1.0E+007F;
        if (betList.size() == 0) {
            taxes[0] = 0.0f;
            taxes[1] = 0.0f;
            return taxes;
        }
        HashMap<String, String> betEntry = new HashMap<String, String>();
        for (BetSlipItem item : betList) {
            betEntry.put(item.betId, item.stake);
            BetSelection selection = BetSlipManager.findOutcome(item.betId);


            float netStake = Float.parseFloat(item.stake) / ((float) settings.getExciseTax() + 1);
            float determine = netStake * selection.odds - netStake;
            if (determine < lowest) {
                determine = selection.odds * netStake - netStake;
                lowest = determine;
                // A type 6 coupon amount is added only on a one-item slip, where this branch runs
                // once.
                if (betList.size() == 1 && coupon != null && coupon.getType() == 6) {
                    lowest = lowest + coupon.getReduceAmount();
                }
            }
        }

        taxes[0] = (lowest * (float) settings.getTaxRate());
        HashMap<String, ArrayList<BetSelection>> grouped = this.groupBetsByEvent(betList);
        List<Map.Entry<String, ArrayList<BetSelection>>> arrayList = new ArrayList<Map.Entry<String, ArrayList<BetSelection>>>(grouped.entrySet());
        for (Map.Entry<String, ArrayList<BetSelection>> entry : arrayList) {
            total += groupExciseProfit(entry.getValue(), betEntry);
            if (betList.size() == 1 && coupon != null && coupon.getType() == 6) {
                total += coupon.getReduceAmount();
            }
        }


        taxes[1] = (total * (float) settings.getTaxRate());
        return taxes;
    }


    /**
     * Keeps slip order, one entry per item, holding whatever findOutcome returns.
     */
    public List<BetSelection> selectedBets(ArrayList<BetSlipItem> dataList) {
        ArrayList<BetSelection> selections = new ArrayList<BetSelection>();
        for (BetSlipItem use : dataList) {
            selections.add(BetSlipManager.findOutcome(use.betId));
        }
        return selections;
    }


    /**
     * Builds one array of selections per distinct event id, in first-seen order, and hands them to
     * CombinationCounter.countCombinations.
     */
    public int countMatchCombos(ArrayList<BetSlipItem> bets) {

        ArrayList<String> distinct = distinctEventIds(bets);
        ArrayList<BetSelection[]> allSelections = new ArrayList<BetSelection[]>();
        for (int i = 0; i < distinct.size(); i++) {
            ArrayList<BetSelection> temp = new ArrayList<BetSelection>();
            for (BetSlipItem item : bets) {
                MatchEvent bet = BetSlipManager.getBets().get(item.betId);
                if (bet.id.equals(distinct.get(i))) {
                    BetSelection selection = BetSlipManager.findOutcome(item.betId);
                    temp.add(selection);
                }
            }
            allSelections.add(temp.toArray(new BetSelection[temp.size()]));
        }
        return CombinationCounter.countCombinations(allSelections);
    }


    /**
     * Distinct event ids in first-seen order; items whose betId has no event are skipped.
     */
    protected ArrayList<String> distinctEventIds(ArrayList<BetSlipItem> betList) {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (BetSlipItem item : betList) {
            if (BetSlipManager.getBets().get(item.betId) != null) {
                if (!arrayList.contains(BetSlipManager.getBets().get(item.betId).id)) {
                    arrayList.add(BetSlipManager.getBets().get(item.betId).id);
                }
            }
        }


        return arrayList;
    }


    /**
     * [0] is the minimum and [1] the maximum bet amount from the country settings.
     */
    public int[] getBetLimits() {
        int[] limits = new int[2];
        limits[0] = settings.getMinBetAmount();
        limits[1] = settings.getMaxBetAmount();
        return limits;
    }


    /**
     * Strips square brackets, splits on commas and truncates each value to an int, so
     * "[10,50.5,100]" gives {10, 50, 100}. An empty setting gives {1}.
     */
    public int[] getRecommendedStakes() {
        String text = settings.getRecommendStakes().replace("[", "").replace("]", "");
        int[] intList;
        if (CommonUtils.isNullOrEmpty(text)) {
            intList = new int[1];
            intList[0] = 1;
            return intList;
        }
        String[] items = text.split(",");
        intList = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            // Float.parseFloat trims surrounding whitespace, so spaces after commas are accepted.
            intList[i] = (int) Float.parseFloat(items[i]);
        }
        // Split drops trailing empty strings, so a setting of only "," yields no items and also
        // falls back to {1}.
        if (items.length == 0) {
            intList = new int[1];
            intList[0] = 1;
            return intList;
        }
        return intList;
    }

    /**
     * Returns an empty string when no country settings are loaded.
     */
    public String getCurrencyUnit() {
        if (settings != null) {
            return settings.getCurrencyUnit();
        }
        return "";
    }


    /**
     * The logged-in user's balance after the currency unit, e.g. "KSH 1,250.00"; 0.00 when logged
     * out.
     */
    public String getBalance() {
        UserInfo userInfo = UserUtils.isLogin() ? UserUtils.getUserInfo() : null;
        // A blank balance string is also treated as 0.
        float balance = userInfo == null || CommonUtils.isNullOrEmpty(userInfo.balance) ? 0f : Float.parseFloat(userInfo.balance);
        return getCurrencyUnit() + " " + CommonUtils.formatMoney(balance);
    }

    /**
     * Header of the slip summary row: the number of single bets counted by the last totalStakes.
     */
    public String getSummaryText() {
        // countSelections also sets this count, so the header reflects whichever of the two ran
        // last.
        return "Singles (" + selectionCount + ")";
    }


    /**
     * Stake times multiBonus, capped by country: 50,000 for "gh", 10,000,000 for "ug" and
     * 1,000,000 otherwise. Stake 200 with multiBonus 0.3 gives 60. A null or empty stake gives 0.
     */
    public float capPayout(String entry) {
        if (CommonUtils.isNullOrEmpty(entry)) {
            return 0.0F;
        }
        float price = Float.parseFloat(entry) * this.multiBonus;
        if ("gh".equals(UserUtils.getCountry())) {
            if (price > 50000.0F) {
                price = 50000.0F;
            }
        } else if ("ug".equals(UserUtils.getCountry())) {
            if (price > 1.0E+007F) {
                price = 1.0E+007F;
            }
        } else if (price > 1000000.0F) {
            price = 1000000.0F;
        }

        return price;
    }


    /**
     * Value from the last countCombinations or computeSingleTotals call.
     */
    public int getCombinationCount() {
        return combinationCount;
    }


    /**
     * Value from the last countSelections or totalStakes call.
     */
    public int getSelectionCount() {
        return selectionCount;
    }

    // 按 betId 中最后一个 "#_#" 之前的部分分组
    protected HashMap<String, ArrayList<BetSelection>> groupBetsByEvent(ArrayList<BetSlipItem> betList) {
        HashMap<String, ArrayList<BetSelection>> grouped = new HashMap<String, ArrayList<BetSelection>>();
        for (BetSlipItem item : betList) {
            // "123#_#1#_#2" is grouped under "123#_#1". A betId without "#_#" makes lastIndexOf
            // return −1, and substring then throws StringIndexOutOfBoundsException.
            String substring = item.betId.substring(0, item.betId.lastIndexOf("#_#"));
            // The selection is stored as returned, and picks keep slip order within their group.
            BetSelection selection = BetSlipManager.findOutcome(item.betId);
            if (grouped.containsKey(substring)) {
                grouped.get(substring).add(selection);
            } else {
                ArrayList<BetSelection> outcomeList = new ArrayList<BetSelection>();
                outcomeList.add(selection);
                grouped.put(substring, outcomeList);
            }
        }
        return grouped;
    }


}
