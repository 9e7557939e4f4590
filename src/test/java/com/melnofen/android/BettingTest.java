package com.melnofen.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.adapter.MatchAdapter2021;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.bet.BonusCalculator;
import com.melnofen.android.bet.CouponCalculator;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.model.BetOutcome;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.BetSlip;
import com.melnofen.android.model.BetSlipItem;
import com.melnofen.android.model.Coupon;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.ui.activity.BetSlipActivity;
import com.melnofen.android.ui.activity.BetSlipGiftDialogActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.fragment.HomeFragment;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.server.Server;
import com.melnofen.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;

/** The bet slip, the quick bet, the bet slip screen, gifts for a bet; the bet maths rules. */
public class BettingTest extends AppTest {

    /** Empties the slip once the slip's writer thread (shared by the tests of this class) has finished the last test's saves. */
    @Before
    public void emptySlip() throws Exception {
        BetSlipManager.executor.submit(() -> { }).get();
        BetSlipManager.clearAllBets();
    }

    /** A tap on odds puts the selection in the slip and opens the quick bet; a second tap takes it out. */
    @Test
    public void tapOddsAddsAndRemovesSelection() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View odds = firstOdds(main);
        odds.performClick();
        waitUntil(() -> BetSlipManager.size() == 1 && main.getSupportFragmentManager().findFragmentByTag("quick_window") != null);
        odds.performClick();
        assertEquals(0, BetSlipManager.size());
    }

    /** The quick bet for one selection sends a guest to log in, then places the stake and shows the placed bet. */
    @Test
    public void quickBetAsksLoginThenPlacesTheStake() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select("sr:match:1004", "Real Madrid vs. Barcelona", "1", 2.3f);
        QuickBetWindow window = new QuickBetWindow();
        window.setActivityAndListener(main, null);
        window.showSafely(main.getSupportFragmentManager(), "quick_window");
        waitUntil(() -> { View b = window.getDialog() == null ? null : window.getDialog().findViewById(R.id.betslip_ly_place_bet); return b != null && b.isShown() && b.getHeight() > 0 && b.getBottom() <= ((View) b.getParent()).getHeight(); });
        window.getDialog().findViewById(R.id.betslip_ly_place_bet).performClick();
        Intent next;
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue(next != null);

        JSONObject u = login();
        BigDecimal before = Server.state().balance(u);
        int orders = Server.state().orders.size();
        window.getDialog().findViewById(R.id.betslip_ly_place_bet).performClick();
        waitUntil(() -> Server.state().orders.size() > orders);
        assertEquals(0, before.subtract(new BigDecimal(50)).compareTo(Server.state().balance(u)));
        TextView code = ShadowDialog.getLatestDialog().findViewById(R.id.bookCode);
        waitUntil(() -> Server.state().orders.get(orders).getString("bookingCode").equals(code.getText().toString()));
    }

    /** A match named without "vs." (e.g. "Arsenal - Chelsea") shows in the quick bet under its name. */
    @Test
    public void quickBetShowsMatchNamedWithoutVs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select("sr:match:1001", "Arsenal - Chelsea", "1", 2.1f);
        QuickBetWindow window = new QuickBetWindow();
        window.setActivityAndListener(main, null);
        window.showSafely(main.getSupportFragmentManager(), "quick_window");
        waitUntil(() -> { TextView name = window.getDialog() == null ? null : window.getDialog().findViewById(R.id.match_name); return name != null && "Arsenal - Chelsea".equals(name.getText().toString()); });
    }

    /** A rebet fills the slip screen; placing takes the stakes; the placed bet's booking code loads the slip again. */
    @Test
    public void betSlipScreenPlacesBetAndLoadsItsCode() {
        JSONObject u = login();
        BigDecimal before = Server.state().balance(u);
        BetSlipActivity slip = slipScreen(2);
        assertEquals("2", ((TextView) slip.findViewById(R.id.bet_slip_count_text)).getText().toString());
        waitUntil(() -> slip.findViewById(R.id.bs_llist_view).getHeight() > 0 && slip.findViewById(R.id.betslip_ly_place_bet).getHeight() > 0);
        int orders = Server.state().orders.size();
        slip.findViewById(R.id.betslip_ly_place_bet).performClick();
        waitUntil(() -> Server.state().orders.size() > orders);
        JSONObject order = Server.state().orders.get(orders);
        assertEquals(0, before.subtract(order.getBigDecimal("pay")).compareTo(Server.state().balance(u)));
        android.app.Dialog placed = ShadowDialog.getLatestDialog();
        TextView code = placed.findViewById(R.id.bookCode);
        TextView status = placed.findViewById(R.id.status_text);
        waitUntil(() -> order.getString("bookingCode").equals(code.getText().toString())
                && slip.getString(R.string.betslip_status_success).equals(status.getText().toString()));

        placed.findViewById(R.id.close_button).performClick();
        waitUntil(() -> BetSlipManager.size() == 0);
        ((EditText) slip.findViewById(R.id.code_input_box)).setText(code.getText());
        slip.findViewById(R.id.load_button).performClick();
        waitUntil(() -> BetSlipManager.size() == 2);
        assertEquals("2", ((TextView) slip.findViewById(R.id.bet_slip_count_text)).getText().toString());
    }

    /** A coupon chosen on the gift screen over the slip takes its amount off what the bet pays. */
    @Test
    public void couponChosenForTheBetReducesThePayment() {
        JSONObject u = login();
        BetSlipActivity slip = slipScreen(1);
        BetSlipGiftDialogActivity gifts = openGifts(slip);
        gifts.findViewById(R.id.gift_coupon_tab).performClick();
        RecyclerView list = (RecyclerView) findById(gifts.getWindow().getDecorView(), R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.rl_parent).performClick();
        closeGifts(slip, gifts);

        BigDecimal before = Server.state().balance(u);
        int orders = Server.state().orders.size();
        slip.findViewById(R.id.betslip_ly_place_bet).performClick();
        waitUntil(() -> Server.state().orders.size() > orders);
        assertEquals(0, before.subtract(new BigDecimal(30)).compareTo(Server.state().balance(u)));
        assertEquals(2, u.getJSONArray("coupons").getJSONObject(0).getIntValue("status"));
    }

    /** A sport bonus chosen on the gift screen pays the bet from the bonus wallet, not the balance. */
    @Test
    public void sportBonusChosenForTheBetPaysFromTheBonus() {
        JSONObject u = login();
        BetSlipActivity slip = slipScreen(1);
        BetSlipGiftDialogActivity gifts = openGifts(slip);
        RecyclerView list = (RecyclerView) findById(gifts.getWindow().getDecorView(), R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.check_icon).performClick();
        closeGifts(slip, gifts);

        BigDecimal before = Server.state().balance(u);
        int orders = Server.state().orders.size();
        slip.findViewById(R.id.betslip_ly_place_bet).performClick();
        waitUntil(() -> Server.state().orders.size() > orders);
        assertEquals(0, before.compareTo(Server.state().balance(u)));
        BigDecimal stake = Server.state().orders.get(orders).getBigDecimal("stake");
        assertEquals(0, new BigDecimal(100).subtract(stake).compareTo(u.getJSONArray("bonuses").getJSONObject(0).getBigDecimal("balance")));
    }

    /** A full slip refuses another selection with the maximum alert. */
    @Test
    public void fullSlipRefusesTapWithMaximumAlert() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View odds = firstOdds(main);
        for (int i = 0; i < SportsConstants.maxItems; i++) select("sr:match:" + (5000 + i), "A vs. B", "1", 2f);
        odds.performClick();
        assertEquals(SportsConstants.maxItems, BetSlipManager.size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog2 && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The slip is saved as it changes and loaded again at start. */
    @Test
    public void slipIsKeptAcrossRestart() throws Exception {
        select("sr:match:1001", "Arsenal vs. Chelsea", "1", 2.1f);
        String key = select("sr:match:1002", "Liverpool vs. Everton", "3", 6.8f);
        BetSlipManager.executor.submit(() -> { }).get();
        BetSlipManager.getBets().clear();
        BetSlipManager.loadBets();
        BetSlipManager.executor.submit(() -> { }).get();
        assertEquals(2, BetSlipManager.size());
        assertEquals(6.8f, BetSlipManager.findOutcome(key).odds, 0.001f);
    }

    /** A stake above the balance is not sent; the user is told to deposit. */
    @Test
    public void stakeAboveBalanceIsNotPlaced() {
        JSONObject u = Server.state().userByMobile("254712345678");
        BigDecimal balance = Server.state().balance(u);
        u.put("balance", new BigDecimal(10));
        try {
            login();
            int orders = Server.state().orders.size();
            BetSlipActivity slip = slipScreen(1);
            slip.findViewById(R.id.betslip_ly_place_bet).performClick();
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(slip.getString(R.string.balance_insufficient), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString());
            assertEquals(orders, Server.state().orders.size());
        } finally {
            u.put("balance", balance);
        }
    }

    /** Odds moved on the server refuse the bet and the slip says the selection changed. */
    @Test
    public void movedOddsRefuseTheBet() {
        login();
        int orders = Server.state().orders.size();
        com.alibaba.fastjson.JSONArray odds = Server.state().match("sr:match:1001").getJSONObject("odds").getJSONArray("1");
        odds.set(0, 2.5);
        try {
            BetSlipActivity slip = slipScreen(1);
            slip.findViewById(R.id.betslip_ly_place_bet).performClick();
            TextView error = ShadowDialog.getLatestDialog().findViewById(R.id.errorText);
            waitUntil(() -> slip.getString(R.string.remove_order_info).equals(error.getText().toString()));
            assertEquals(orders, Server.state().orders.size());
        } finally {
            odds.set(0, 2.1);
        }
    }

    /** Kenya single, stake 100 @ 2.00: excise comes off the stake (88.89 net), tax off the win. */
    @Test
    public void kenyaSingleTakesExciseThenTaxesTheWin() {
        UserUtils.setAreaInfo("ke");
        ArrayList<BetSlipItem> items = items(select("sr:match:1001", "A vs. B", "1", 2f), "100");
        BonusCalculator calc = BetSlipHolder.getInstance();
        assertArrayEquals(new float[]{100f, 88.89f}, calc.totalStakes(items), 0.01f);
        assertEquals(17.78f, calc.minTaxedProfit(items, null)[0], 0.01f);
        assertEquals(178f, calc.minPotentialProfit(items, null)[0], 0.01f);
    }

    /** Nigeria, singles on two matches (200 @ 1.5, 100 @ 4.0): stakes add up; the win ranges from the lowest to all. */
    @Test
    public void singlesOnTwoMatchesAddStakesAndWins() {
        UserUtils.setAreaInfo("ng");
        ArrayList<BetSlipItem> items = items(select("sr:match:1001", "A vs. B", "1", 1.5f), "200", select("sr:match:1002", "C vs. D", "1", 4f), "100");
        BonusCalculator calc = BetSlipHolder.getInstance();
        assertArrayEquals(new float[]{300f, 300f}, calc.totalStakes(items), 0.01f);
        assertArrayEquals(new float[]{300f, 700f}, calc.minPotentialProfit(items, null), 0.01f);
        assertEquals("Singles (2)", calc.getSummaryText());
    }

    /** Coupon amounts by type on a single of 100 @ 2: a discount up to its cap, a fixed amount up to the stake, a win bonus. */
    @Test
    public void couponReduceAmountsFollowTheirType() {
        UserUtils.setAreaInfo("ng");
        ArrayList<BetSlipItem> items = items(select("sr:match:1001", "A vs. B", "1", 2f), "100");
        CouponCalculator calc = calculator(items);
        assertEquals(20f, calc.calculateReduceAmount(coupon("\"type\":1,\"discount\":0.8")), 0.01f);
        assertEquals(15f, calc.calculateReduceAmount(coupon("\"type\":1,\"discount\":0.8,\"maxReduceAmount\":15")), 0.01f);
        assertEquals(100f, calc.calculateReduceAmount(coupon("\"type\":3,\"reduceAmount\":300")), 0.01f);
        assertArrayEquals(new float[]{250f, 250f}, BetSlipHolder.getInstance().minPotentialProfit(items, coupon("\"type\":6,\"reduceAmount\":50")), 0.01f);
    }

    /** A coupon is usable until its expiry (seconds), for its bet type, from its minimum stake, within its odds. */
    @Test
    public void couponUsableOnlyWithinTimeBetTypeStakeAndOdds() {
        UserUtils.setAreaInfo("ke");
        CouponCalculator calc = calculator(items(select("sr:match:1001", "A vs. B", "1", 2f), "100"));
        assertTrue(calc.isCouponUsable(coupon("")));
        assertFalse(calc.isCouponUsable(coupon("\"expireTime\":" + (System.currentTimeMillis() / 1000 - 60))));
        assertFalse(calc.isCouponUsable(coupon("\"limitBetType\":\"multiple\"")));
        assertFalse(calc.isCouponUsable(coupon("\"limitMinBetAmount\":200")));
        assertFalse(calc.isCouponUsable(coupon("\"couponUseConditionNew\":{\"single\":{\"min\":2.5,\"max\":1000}}")));
    }

    private static ArrayList<BetSlipItem> items(String... keysAndStakes) {
        ArrayList<BetSlipItem> items = new ArrayList<>();
        for (int i = 0; i < keysAndStakes.length; i += 2) {
            BetSlipItem item = new BetSlipItem();
            item.betId = keysAndStakes[i];
            item.stake = keysAndStakes[i + 1];
            items.add(item);
        }
        return items;
    }

    /** The quick bet's calculator over singles, with their stakes as the bet total. */
    private static CouponCalculator calculator(ArrayList<BetSlipItem> items) {
        BetSlip slip = new BetSlip();
        slip.betSlipItems = items;
        slip.country = BetSlipHolder.getInstance();
        slip.betTotal = slip.country.totalStakes(items)[0];
        CouponCalculator calc = new CouponCalculator();
        calc.setBetSlip(slip);
        return calc;
    }

    /** A usable single coupon (active since now, a day to run, odds 1.01–1000) with the given fields changed. */
    private static Coupon coupon(String fields) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject coupon = JSON.parseObject("{\"status\":1,\"activeTime\":" + now + ",\"expireTime\":" + (now + 86400) + ",\"limitBetType\":\"single\","
                + "\"couponUseConditionNew\":{\"single\":{\"min\":1.01,\"max\":1000}}}");
        coupon.putAll(JSON.parseObject("{" + fields + "}"));
        return coupon.toJavaObject(Coupon.class);
    }

    /** Logs the seed Kenya user in the way LoginActivity stores a user. */

    /** Selections as a web page hands them to the slip (JsBridge.rebet): Arsenal win, then Liverpool win. */
    private static Intent rebet(int count) {
        String json = "[{\"eventId\":\"sr:match:1001\",\"marketId\":\"1\",\"specifiers\":\"\",\"outcomeId\":\"1\",\"odds\":2.1,"
                + "\"active\":true,\"producer\":3,\"sportId\":\"sr:sport:1\",\"eventName\":\"Arsenal vs. Chelsea\",\"marketName\":\"1X2\",\"outcomeName\":\"1\"},"
                + "{\"eventId\":\"sr:match:1002\",\"marketId\":\"1\",\"specifiers\":\"\",\"outcomeId\":\"1\",\"odds\":1.45,"
                + "\"active\":true,\"producer\":3,\"sportId\":\"sr:sport:1\",\"eventName\":\"Liverpool vs. Everton\",\"marketName\":\"1X2\",\"outcomeName\":\"1\"}]";
        Bundle extras = new Bundle();
        extras.putSerializable("rebet", new ArrayList<>(JSON.parseArray(json, BetOutcome.class).subList(0, count)));
        return new Intent(RuntimeEnvironment.getApplication(), BetSlipActivity.class).putExtras(extras);
    }

    /** The slip screen for a rebet, once it has built its selections (logged in: after the coupon list arrives). */
    private static BetSlipActivity slipScreen(int count) {
        BetSlipActivity slip = Robolectric.buildActivity(BetSlipActivity.class, rebet(count)).setup().get();
        waitUntil(() -> !AppTest.<java.util.List<?>>field(field(slip, "slipFragment"), "betSlipItems").isEmpty());
        return slip;
    }

    /** A selection put in the slip as the match list does (BetSlipManager.addBet with its match). */
    private static String select(String eventId, String name, String outcomeId, float odds) {
        BetSelection outcome = new BetSelection();
        outcome.id = outcomeId;
        outcome.desc = outcomeId;
        outcome.odds = odds;
        outcome.active = true;
        Market market = new Market();
        market.id = "1";
        market.name = "1X2";
        market.specifiers = "";
        market.outcomes.add(outcome);
        Market group = new Market();
        group.markets.add(market);
        MatchEvent match = new MatchEvent();
        match.active = true;
        match.betradarId = match.id = eventId;
        match.name = name;
        match.producer = 3;
        match.sportId = "sr:sport:1";
        match.marketList.add(group);
        match.genBetId();
        BetSlipManager.addBet(outcome.betId, match);
        return outcome.betId;
    }

    /** The slip's gift row opens the gift screen for this slip. */
    private static BetSlipGiftDialogActivity openGifts(BetSlipActivity slip) {
        waitUntil(() -> slip.findViewById(R.id.bs_row_bonus).isShown());
        slip.findViewById(R.id.bs_row_bonus).performClick();
        giftIntent = shadowOf(slip).getNextStartedActivity();
        return Robolectric.buildActivity(BetSlipGiftDialogActivity.class, giftIntent).setup().get();
    }

    private static Intent giftIntent;

    private static void closeGifts(BetSlipActivity slip, BetSlipGiftDialogActivity gifts) {
        gifts.findViewById(R.id.gift_done_button).performClick();
        shadowOf(slip).receiveResult(giftIntent, shadowOf(gifts).getResultCode(), null);
    }

    /** A row of a list as its adapter binds it (the generated layouts give lists no height to lay rows out in). */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View findById(View root, int id) {
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findById(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first odds button of the home match list, as its adapter binds it. */
    private static View firstOdds(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getFragmentForTab(0);
        waitUntil(() -> field(home, "matchFragment") != null && field(field(home, "matchFragment"), "matchAdapter") != null
                && ((RecyclerView.Adapter<?>) field(field(home, "matchFragment"), "matchAdapter")).getItemCount() > 1);
        MatchAdapter2021 adapter = field(field(home, "matchFragment"), "matchAdapter");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View odds = findTagged(row(adapter.getRecyclerView(), i));
            if (odds != null) return odds;
        }
        throw new AssertionError("no odds");
    }

    private static View findTagged(View root) {
        if (root.getTag(R.id.itemL_tag_0) != null) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** "Remove unavailable" empties the slip screen: its total goes back to 0 and Place bet is off. */
    @Test
    public void removeUnavailableClearsTheSlipTotal() {
        login();
        BetSlipActivity slip = slipScreen(2);
        waitUntil(() -> slip.findViewById(R.id.betslip_ly_place_bet).isEnabled());
        BetSlipManager.setActiveByMatch("sr:match:1002", false);
        slip.findViewById(R.id.bs_btn_clear_all).performClick();
        assertEquals(0, BetSlipManager.size());
        assertFalse(slip.findViewById(R.id.betslip_ly_place_bet).isEnabled());
        assertEquals(slip.getString(R.string.fast_bet_total_text, "0.00"),
                ((TextView) slip.findViewById(R.id.betslip_txt_total_amount)).getText().toString());
    }
}
