/*
 * Decides whether a coupon fits the current bet slip and how much stake it takes off, then records
 * the chosen coupon or sport bonus on that slip. The caller first passes in the slip, coupon list,
 * bonus list and listeners through the setters. isCouponUsable and calculateReduceAmount then read
 * the slip's bet type, items, stakes and totals, and look up each selection and its match event
 * through BetSlipManager. Slips with betType 0 are checked item by item; other slips are checked
 * against the selections returned by betSlip.country. Each check uses either the legacy odds
 * condition or the newer condition with separate single and Muti ranges. applyCoupon,
 * applySportBonus and applyBetType write the outcome back into the shared slip and fire the
 * matching listener.
 */
package com.melnofen.android.bet;

import android.text.TextUtils;

import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.BetSlip;
import com.melnofen.android.model.BetSlipItem;
import com.melnofen.android.model.BonusWallet;
import com.melnofen.android.model.Coupon;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.listener.ActionListener;
import com.melnofen.android.uitls.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Results are not cached: each call reads the slip, the coupon and BetSlipManager afresh, so
 * answers follow the slip as it changes.
 */
public class CouponCalculator {

    private int mode;

    private boolean pending = false;

    /**
     * Slip shared with the caller; every eligibility, amount and apply method dereferences it, so
     * setBetSlip must run before any of them.
     */
    private BetSlip betSlip;

    /**
     * Coupons counted by countAvailableCoupons; setCoupons swaps in the caller's list rather than
     * copying it.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();

    /**
     * Only its size is read here, by hasSportBonuses.
     */
    private ArrayList<BonusWallet> sportBonuses = new ArrayList<>();

    /**
     * Called after applySportBonus has updated the slip; while null, nobody is told.
     */
    private ActionListener sportBonusListener;

    /**
     * Called after applyCoupon has changed the slip; while null, nobody is told.
     */
    private ActionListener couponListener = null;

    public boolean hasSportBonuses() {
        return sportBonuses.size() > 0;
    }

    /**
     * Returns the stake taken off by the coupon for the current slip, or 0 for a null or unusable
     * coupon. Type 1 coupons take a share of each qualifying stake, while other types give up to a
     * fixed amount; each then splits on betType 0 versus other slips.
     */
    public float calculateReduceAmount(Coupon coupon) {

        if (coupon == null) {
            return 0f;
        }

        if (!isCouponUsable(coupon)) {
            return 0f;
        }

        // Type 1: each qualifying stake contributes stake * (1 - discount), and computeReduction
        // merges the list.
        if (coupon.getType() == 1) {
            // Items are judged one by one, so non-matching items are just left out. With matching
            // stakes 10 and 20 and discount 0.8 the list is [2, 4]: 4 without whole-order, 6 with
            // it, or 5 if the max reduce amount is 5.
            if (betSlip.betType == 0) {
                ArrayList<Float> reduceAmount = new ArrayList<>();
                for (BetSlipItem item : betSlip.betSlipItems) {
                    BetSelection selection = BetSlipManager.findOutcome(item.betId);
                    boolean avail = false;
                    // The legacy condition is used only when the new one is absent; otherwise the
                    // new condition's single odds range and filters decide.
                    if (coupon.getCouponUseConditionNew() == null && coupon.getCouponUseCondition() != null) {
                        avail = matchesOddsSelection(selection, coupon.getCouponUseCondition());
                    } else {
                        avail = matchesSingleSelection(selection, coupon.getCouponUseConditionNew());
                    }
                    if (avail) {
                        // A null or empty stake counts as 0, as in the fixed-amount branch below.
                        reduceAmount.add((CommonUtils.isNullOrEmpty(item.stake) ? 0f : Float.parseFloat(item.stake)) * (1 - coupon.getDiscount()));
                    }
                }

                return computeReduction(reduceAmount, coupon);
            } else {
                // On a multiple slip the coupon applies only if every selection passes, and then
                // each of the betCount combinations contributes the same stake per bet.
                List<BetSelection> betSelections = betSlip.country.selectedBets(betSlip.betSlipItems);

                int betCount = betSlip.country.getCombinationCount();

                boolean availToAll = true;
                ArrayList<Float> reduceAmount = new ArrayList<>();

                if (coupon.getCouponUseConditionNew() == null && coupon.getCouponUseCondition() != null) {
                    for (BetSelection selection : betSelections) {
                        boolean avail = matchesOddsSelection(selection, coupon.getCouponUseCondition());
                        if (!avail) {
                            availToAll = false;
                        }
                    }
                } else if (coupon.getCouponUseConditionNew() != null) {
                    // The Muti type picks the odds test: 1 the average, 2 each selection's own
                    // odds, 3 the sum of all odds. For odds 1.5, 2.0 and 2.5 the sum is 6.0 and
                    // the average 2.0, each compared inclusively with Muti min and max.
                    int type = coupon.getCouponUseConditionNew().getMuti().getType();

                    // Odds are added, not multiplied, so type 3 bounds a plain sum.
                    float totalOdds = 0f;
                    for (BetSelection betSelection : betSelections) {
                        totalOdds += betSelection.odds;
                    }

                    for (BetSelection betSelection : betSelections) {
                        boolean avail = true;

                        // Types 1 and 3 give the same answer for every selection, so for them one
                        // failure fails them all.
                        if (type == 1 && !isAverageOddsInRange(coupon.getCouponUseConditionNew(), totalOdds / betSelections.size())) {
                            avail = false;
                        }

                        if (type == 2 && !isOddsInRange(betSelection, coupon.getCouponUseConditionNew())) {
                            avail = false;
                        }

                        if (type == 3 && !isTotalOddsInRange(coupon.getCouponUseConditionNew(), totalOdds)) {
                            avail = false;
                        }

                        if (avail) {
                            // Passing the odds test still requires enough selections and a
                            // matching producer, sport, category, tournament and event.
                            boolean avail1 = matchesMultiOutcome(betSelection, coupon.getCouponUseConditionNew(), betSelections.size());
                            if (!avail1) {
                                availToAll = false;
                            }
                        } else {
                            availToAll = false;
                        }
                    }
                }

                // With 4 combinations, stake per bet 2 and discount 0.5, four amounts of 1 are
                // added: 4 with whole-order, 1 without. An empty stake per bet adds zeros. If no
                // selection fails, including when there are none, the amounts are still added.
                if (availToAll) {
                    for (int i = 0; i < betCount; i++) {
                        float amount = CommonUtils.isNullOrEmpty(betSlip.stakePerBet) ? 0f : Float.parseFloat(betSlip.stakePerBet);
                        reduceAmount.add(amount * (1 - coupon.getDiscount()));
                    }
                }


                return computeReduction(reduceAmount, coupon);
            }
        } else {
            // Other coupon types give a fixed reduction, capped at the coupon's reduce amount.
            if (betSlip.betType == 0) {
                // Matching stakes are summed until they pass the reduce amount. With a reduce
                // amount of 15 and two matching stakes of 10, the sum goes 10, then 20, and is cut
                // back to 15.
                float reduceAmount = 0f;
                for (BetSlipItem item : betSlip.betSlipItems) {
                    BetSelection selection = BetSlipManager.findOutcome(item.betId);

                    boolean avail = false;
                    if (coupon.getCouponUseConditionNew() == null && coupon.getCouponUseCondition() != null) {
                        avail = matchesOddsSelection(selection, coupon.getCouponUseCondition());
                    } else {
                        avail = matchesSingleSelection(selection, coupon.getCouponUseConditionNew());
                    }

                    if (avail) {
                        if (CommonUtils.isNullOrEmpty(item.stake)) {
                            reduceAmount += 0f;
                        } else {
                            reduceAmount += Float.parseFloat(item.stake);
                        }

                        // A sum equal to the cap keeps looping, but any further stake pushes it
                        // over and it is cut back, so the result never exceeds the reduce amount.
                        if (reduceAmount > coupon.getReduceAmount()) {
                            reduceAmount = coupon.getReduceAmount();
                            break;
                        }
                    }
                }
                return reduceAmount;
            } else {
                // Uses the same all-selections test as the type 1 multiple branch, with the same
                // Muti types.
                List<BetSelection> betSelections = betSlip.country.selectedBets(betSlip.betSlipItems);

                boolean availToAll = true;

                if (coupon.getCouponUseConditionNew() == null && coupon.getCouponUseCondition() != null) {
                    for (BetSelection selection : betSelections) {
                        boolean avail = matchesOddsSelection(selection, coupon.getCouponUseCondition());
                        if (!avail) {
                            availToAll = false;
                        }
                    }
                } else if (coupon.getCouponUseConditionNew() != null) {
                    int type = coupon.getCouponUseConditionNew().getMuti().getType();

                    float totalOdds = 0f;
                    for (BetSelection betSelection : betSelections) {
                        totalOdds += betSelection.odds;
                    }

                    for (BetSelection betSelection : betSelections) {
                        boolean avail = true;

                        if (type == 1 && !isAverageOddsInRange(coupon.getCouponUseConditionNew(), totalOdds / betSelections.size())) {
                            avail = false;
                        }

                        if (type == 2 && !isOddsInRange(betSelection, coupon.getCouponUseConditionNew())) {
                            avail = false;
                        }

                        if (type == 3 && !isTotalOddsInRange(coupon.getCouponUseConditionNew(), totalOdds)) {
                            avail = false;
                        }

                        if (avail) {
                            boolean avail1 = matchesMultiOutcome(betSelection, coupon.getCouponUseConditionNew(), betSelections.size());
                            if (!avail1) {
                                availToAll = false;
                            }
                        } else {
                            availToAll = false;
                        }
                    }
                }

                // The loop runs over selections, not combinations, so stake per bet is counted
                // once per selection.
                if (availToAll) {
                    float reduceAmount = 0f;
                    for (BetSelection item : betSelections) {
                        // Type 2 grants the full reduce amount once stake per bet reaches the
                        // coupon's minimum bet amount; otherwise each pass repeats the same check
                        // and the method ends with 0.
                        if (coupon.getType() == 2) {
                            if (!CommonUtils.isNullOrEmpty(betSlip.stakePerBet) && Float.parseFloat(betSlip.stakePerBet) >= coupon.getLimitMinBetAmount()) {
                                reduceAmount = coupon.getReduceAmount();
                                return reduceAmount;
                            }
                        } else {
                            // Other types add stake per bet once per selection up to the cap:
                            // stake 5 with 3 selections and a reduce amount of 12 gives 5, 10,
                            // then 15, returned as 12.
                            if (CommonUtils.isNullOrEmpty(betSlip.stakePerBet)) {
                                reduceAmount += 0f;
                            } else {
                                reduceAmount += Float.parseFloat(betSlip.stakePerBet);
                            }
                            if (reduceAmount > coupon.getReduceAmount()) {
                                reduceAmount = coupon.getReduceAmount();
                                return reduceAmount;
                            }
                        }
                    }
                    return reduceAmount;
                } else {
                    // Any failing selection voids the coupon for the whole multiple slip.
                    return 0f;
                }
            }
        }
    }

    /**
     * Returns {usable, total}: index 0 counts coupons that pass isCouponUsable, index 1 is the
     * list size. With four coupons, one of type 3 with cost deduction 1, selectionSize 2 and the
     * rest usable, the result is {3, 4}.
     */
    public int[] countAvailableCoupons(int selectionSize) {
        int[] counts = new int[2];
        counts[0] = 0;
        counts[1] = coupons.size();

        if (coupons.size() < 1) {
            return counts;
        }

        int count = 0;
        for (Coupon coupon : coupons) {
            boolean canUse = true;
            // Types 3 and 5 with cost deduction 1 are left out once more than one selection is
            // present, before the full usability check.
            if (selectionSize > 1 && (coupon.getType() == 3 || coupon.getType() == 5) && coupon.getCostDeduction() == 1) {
                canUse = false;
            }

            if (canUse) {
                if (isCouponUsable(coupon)) {
                    count++;
                }
            }
        }

        counts[0] = count;
        return counts;
    }

    /**
     * Both bounds are inclusive: an average equal to Muti min or max passes.
     */
    private boolean isAverageOddsInRange(
            Coupon.CouponUseConditionNew condition, float averageOdds
    ) {
        if (averageOdds < condition.getMuti().getMin()) {
            return false;
        }
        if (averageOdds > condition.getMuti().getMax()) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same inclusive Muti range to the summed odds.
     */
    private boolean isTotalOddsInRange(
            Coupon.CouponUseConditionNew condition, float totalOdds
    ) {
        if (totalOdds < condition.getMuti().getMin()) {
            return false;
        }
        if (totalOdds > condition.getMuti().getMax()) {
            return false;
        }
        return true;
    }

    // Whole-order coupons sum all amounts, others take the largest; both are capped by the max reduce amount if set.
    private float computeReduction(ArrayList<Float> arrayList, Coupon coupon) {
        float reduceAmount = 0;
        if (coupon.isEnableWholeOrder()) {
            // On whole-order, once the running sum goes past the cap it is clamped and the rest
            // ignored: [2, 4] with cap 5 gives 6, clamped to 5.
            for (float amount : arrayList) {
                reduceAmount += amount;
                if (coupon.getMaxReduceAmount() > 0) {
                    if (reduceAmount > coupon.getMaxReduceAmount()) {
                        reduceAmount = coupon.getMaxReduceAmount();
                        break;
                    }
                }
            }
        } else {
            // Otherwise only the largest amount counts: [2, 4, 3] gives 4, and since the start
            // value is 0 an empty list also gives 0.
            float reduceAmount1 = 0;
            for (float amount : arrayList) {
                if (amount > reduceAmount1) {
                    reduceAmount1 = amount;
                }
            }
            reduceAmount += reduceAmount1;
            if (coupon.getMaxReduceAmount() > 0) {
                if (reduceAmount > coupon.getMaxReduceAmount()) {
                    reduceAmount = coupon.getMaxReduceAmount();
                }
            }
        }
        return reduceAmount;
    }

    /**
     * Checks run in a fixed order and the first failure returns false. They are: active time not
     * in the future, expiry not passed, status 1, minimum bet amount within the slip's bet total,
     * then the bet-type limit.
     */
    public boolean isCouponUsable(Coupon coupon) {

        if (coupon == null) {
            return false;
        }

        // activeTime and expireTime are compared in seconds.
        long currentTime = System.currentTimeMillis() / 1000;
        long elapsed = currentTime - coupon.getActiveTime();
        if (elapsed < 0) {
            return false;
        }

        // A coupon whose expire time equals the current second still passes.
        if (coupon.getExpireTime() < currentTime) {
            return false;
        }

        if (coupon.getStatus() != 1) {
            return false;
        }

        // Compared with betSlip.betTotal, the whole slip, not any single stake.
        if (coupon.getLimitMinBetAmount() > betSlip.betTotal) {
            return false;
        }

        // If both conditions are absent, the new-condition branch below runs.
        if (coupon.getCouponUseConditionNew() == null && coupon.getCouponUseCondition() != null) {
            // Limit bet type must be single, multiple or all; an empty or any other value rejects
            // the coupon. Single rejects betType 1, multiple rejects betType 0, and all accepts
            // either.
            if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "single".equals(
                    coupon.getLimitBetType()
            )) {
                if (betSlip.betType == 1) {
                    return false;
                } else {
                    // One matching item is enough here; calculateReduceAmount then decides which
                    // items earn a reduction.
                    boolean match = anyOddsMatches(coupon.getCouponUseCondition());
                    if (!match) {
                        return false;
                    }
                }
            } else if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "multiple".equals(
                    coupon.getLimitBetType()
            )) {
                if (betSlip.betType == 0) {
                    return false;
                } else {
                    // One matching selection is enough here, while calculateReduceAmount needs
                    // every selection to pass, so a usable coupon can still come to 0.
                    boolean match = matchesMultipleOdds(coupon.getCouponUseCondition());
                    if (!match) {
                        return false;
                    }
                }
            } else if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "all".equals(
                    coupon.getLimitBetType()
            )) {
                if (betSlip.betType == 0) {
                    boolean match = anyOddsMatches(coupon.getCouponUseCondition());
                    if (!match) {
                        return false;
                    }
                } else {
                    boolean match = matchesMultipleOdds(coupon.getCouponUseCondition());
                    if (!match) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "single".equals(
                    coupon.getLimitBetType()
            )) {
                if (betSlip.betType == 1) {
                    return false;
                } else {
                    boolean match = anySingleMatches(coupon.getCouponUseConditionNew());
                    if (!match) {
                        return false;
                    }
                }
            } else if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "multiple".equals(
                    coupon.getLimitBetType()
            )) {
                if (betSlip.betType == 0) {
                    return false;
                } else {
                    boolean match = matchesMultipleCondition(coupon.getCouponUseConditionNew());
                    if (!match) {
                        return false;
                    }
                }
            } else if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "all".equals(
                    coupon.getLimitBetType()
            )) {
                if (betSlip.betType == 0) {
                    boolean match = anySingleMatches(coupon.getCouponUseConditionNew());
                    if (!match) {
                        return false;
                    }
                } else {
                    boolean match = matchesMultipleCondition(coupon.getCouponUseConditionNew());
                    if (!match) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * True as soon as one slip item's selection meets the new single condition; false for a slip
     * with no items.
     */
    private boolean anySingleMatches(Coupon.CouponUseConditionNew condition) {
        for (BetSlipItem item : betSlip.betSlipItems) {
            BetSelection selection = BetSlipManager.findOutcome(item.betId);
            if (matchesSingleSelection(selection, condition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null selection passes. Otherwise its match event must be found via
     * BetSlipManager.getBets() and its odds must lie inclusively in the single range. A nonzero
     * producer must equal the event's, and each non-empty sport, category, tournament and event id
     * must equal the event's; empty ids match anything.
     */
    private boolean matchesSingleSelection(BetSelection selection, Coupon.CouponUseConditionNew couponUseCondition) {

        if (selection == null) {
            return true;
        }

        MatchEvent matchEvent = BetSlipManager.getBets().get(selection.betId);

        if (matchEvent == null) {
            return false;
        }

        if (selection.odds < couponUseCondition.getSingle().getMin()) {
            return false;
        }

        if (selection.odds > couponUseCondition.getSingle().getMax()) {
            return false;
        }

        if (couponUseCondition.getProducer() != 0 && couponUseCondition.getProducer() != matchEvent.producer) {
            return false;
        }

        if (!TextUtils.isEmpty(couponUseCondition.getSportId()) && !matchEvent.sportId.equals(couponUseCondition.getSportId())) {
            return false;
        }

        if (!TextUtils.isEmpty(couponUseCondition.getSportCategoryId()) && !matchEvent.categoryId.equals(couponUseCondition.getSportCategoryId())) {
            return false;
        }

        if (!TextUtils.isEmpty(couponUseCondition.getTournamentId()) && !matchEvent.tournamentId.equals(couponUseCondition.getTournamentId())) {
            return false;
        }

        if (!TextUtils.isEmpty(couponUseCondition.getEventId()) && !matchEvent.betradarId.equals(couponUseCondition.getEventId())) {
            return false;
        }

        return true;
    }

    /**
     * Filters one selection on a multiple slip: multiOutcome is the number of selections and must
     * reach the minimum multi outcome count. Odds are not checked here, since callers test them
     * through the Muti type. Producer and id filters follow the same rules as
     * matchesSingleSelection.
     */
    private boolean matchesMultiOutcome(BetSelection selection, Coupon.CouponUseConditionNew couponUseCondition, int multiOutcome) {

        if (selection == null) {
            return true;
        }

        MatchEvent matchEvent = BetSlipManager.getBets().get(selection.betId);

        if (matchEvent == null) {
            return false;
        }

        if (multiOutcome < couponUseCondition.getMinMultiOutcomeNum()) {
            return false;
        }

        if (couponUseCondition.getProducer() != 0 && couponUseCondition.getProducer() != matchEvent.producer) {
            return false;
        }

        if (!TextUtils.isEmpty(couponUseCondition.getSportId()) && !matchEvent.sportId.equals(couponUseCondition.getSportId())) {
            return false;
        }

        if (!TextUtils.isEmpty(couponUseCondition.getSportCategoryId()) && !matchEvent.categoryId.equals(couponUseCondition.getSportCategoryId())) {
            return false;
        }

        if (!TextUtils.isEmpty(couponUseCondition.getTournamentId()) && !matchEvent.tournamentId.equals(couponUseCondition.getTournamentId())) {
            return false;
        }

        if (!TextUtils.isEmpty(couponUseCondition.getEventId()) && !matchEvent.betradarId.equals(couponUseCondition.getEventId())) {
            return false;
        }

        return true;
    }

    /**
     * Legacy counterpart of anySingleMatches, scanning the slip items.
     */
    private boolean anyOddsMatches(Coupon.CouponUseCondition condition) {
        for (BetSlipItem item : betSlip.betSlipItems) {
            BetSelection selection = BetSlipManager.findOutcome(item.betId);
            if (matchesOddsSelection(selection, condition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies inclusive min and max odds, then the same producer and id filters; a null selection
     * passes and a missing match event fails.
     */
    private boolean matchesOddsSelection(BetSelection selection, Coupon.CouponUseCondition condition) {

        if (selection == null) {
            return true;
        }

        MatchEvent bet = BetSlipManager.getBets().get(selection.betId);
        if (bet == null) {
            return false;
        }

        if (selection.odds < condition.getMinOdds()) {
            return false;
        }
        if (selection.odds > condition.getMaxOdds()) {
            return false;
        }
        if (condition.getProducer() != 0 && condition.getProducer() != bet.producer) {
            return false;
        }
        if (!TextUtils.isEmpty(condition.getSportId()) && !bet.sportId.equals(condition.getSportId())) {
            return false;
        }
        if (!TextUtils.isEmpty(condition.getSportCategoryId()) && !bet.categoryId.equals(condition.getSportCategoryId())) {
            return false;
        }
        if (!TextUtils.isEmpty(condition.getTournamentId()) && !bet.tournamentId.equals(condition.getTournamentId())) {
            return false;
        }
        if (!TextUtils.isEmpty(condition.getEventId()) && !bet.betradarId.equals(condition.getEventId())) {
            return false;
        }

        return true;
    }

    /**
     * Scans the selections from betSlip.country instead of the raw items, and accepts the coupon
     * if any one matches.
     */
    private boolean matchesMultipleOdds(Coupon.CouponUseCondition condition) {
        List<BetSelection> selections = betSlip.country.selectedBets(betSlip.betSlipItems);
        for (BetSelection selection : selections) {
            if (matchesOddsSelection(selection, condition)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true as soon as some selection passes both the Muti odds test and
     * matchesMultiOutcome; an empty selection list returns false.
     */
    private boolean matchesMultipleCondition(Coupon.CouponUseConditionNew condition) {
        List<BetSelection> selections = betSlip.country.selectedBets(betSlip.betSlipItems);
        int type = condition.getMuti().getType();

        float totalOdds = 0f;
        for (BetSelection betSelection : selections) {
            totalOdds += betSelection.odds;
        }

        // Once the odds condition has matched, it stays matched for the following selections.
        boolean avail = false;
        for (BetSelection betSelection : selections) {

            // Types 1 and 3 depend only on the whole list, so they either hold from the first
            // selection or never.
            if (type == 1 && isAverageOddsInRange(condition, totalOdds / selections.size())) {
                avail = true;
            }

            if (type == 2 && isOddsInRange(betSelection, condition)) {
                avail = true;
            }

            if (type == 3 && isTotalOddsInRange(condition, totalOdds)) {
                avail = true;
            }

            if (avail && matchesMultiOutcome(betSelection, condition, selections.size())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Inclusive Muti range for one selection's own odds, used by type 2.
     */
    private boolean isOddsInRange(
            BetSelection betSelection, Coupon.CouponUseConditionNew condition
    ) {
        if (betSelection.odds < condition.getMuti().getMin()) {
            return false;
        }

        if (betSelection.odds > condition.getMuti().getMax()) {
            return false;
        }

        return true;
    }

    public BetSlip getBetSlip() {
        return betSlip;
    }

    public void resetPending() {
        pending = false;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBetSlip(BetSlip betSlip) {
        this.betSlip = betSlip;
    }

    public void setSportBonusListener(ActionListener sportBonusListener) {
        this.sportBonusListener = sportBonusListener;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setCouponListener(ActionListener couponListener) {
        this.couponListener = couponListener;
    }

    public void setSportBonuses(ArrayList<BonusWallet> sportBonuses) {
        this.sportBonuses = sportBonuses;
    }

    /**
     * An unusable coupon returns early, leaving the slip's previous coupon and total in place and
     * firing no listener. A null coupon clears both. The amount is computed before the coupon is
     * stored, and the listener fires only after both fields are set.
     */
    public void applyCoupon(Coupon coupon) {
        if (coupon != null) {
            if (!isCouponUsable(coupon)) {
                return;
            }
            betSlip.couponTotal = calculateReduceAmount(coupon);
        } else {
            betSlip.couponTotal = 0f;
        }
        betSlip.coupon = coupon;

        if (couponListener != null) {
            couponListener.onAction();
        }
    }

    /**
     * Choosing a sport bonus drops any coupon and its reduction before storing the bonus, then
     * notifies sportBonusListener.
     */
    public void applySportBonus(BonusWallet sportBonus) {
        betSlip.coupon = null;
        betSlip.couponTotal = 0f;
        betSlip.sportBonus = sportBonus;

        if (sportBonusListener != null) {
            sportBonusListener.onAction();
        }
    }

    /**
     * Coupon amounts depend on the bet type, so switching it clears the coupon and its total; no
     * listener is called here.
     */
    public void applyBetType(int betType) {
        betSlip.betType = betType;
        betSlip.coupon = null;
        betSlip.couponTotal = 0f;
        pending = false;
    }
}
