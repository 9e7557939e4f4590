package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.prediction.activity.PD_CreateActivity;
import com.melnofen.android.ui.activity.bets.BetDetailsActivity;
import com.melnofen.android.ui.activity.bets.CashoutActivity;
import com.melnofen.android.ui.activity.bets.MyBetsActivity;
import com.melnofen.android.ui.activity.bets.TicketActivity;
import com.melnofen.android.ui.activity.me.SportHistoryActivity;
import com.melnofen.android.widget.dialog.CashOutDialog;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.server.Server;
import com.melnofen.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Open bets and cash out, bet history, ticket, bet details. */
public class MyBetsTest extends AppTest {

    /** Each test starts with no orders, the seed odds, no ended match and the seed balance. */
    @Before
    public void resetBets() throws Exception {
        State s = Server.state(), seed = new State();
        s.orders.clear();
        for (JSONObject m : s.matches) {
            m.remove("ended");
            m.put("odds", seed.match(m.getString("id")).getJSONObject("odds"));
        }
        s.userByMobile("254712345678").put("balance", new BigDecimal("1000.00"));
    }

    /** The server's order of an id. */
    private static JSONObject order(int id) {
        for (JSONObject o : Server.state().orders) if (o.getIntValue("id") == id) return o;
        return null;
    }

    /** Logs the seed Kenya user in the way LoginActivity stores a user. */

    /** Places a single through the app's own bet call; returns the order id. */
    private static int bet(String matchId, String outcomeId, double odds, String stake) {
        return bet(matchId, "1", outcomeId, odds, stake);
    }

    private static int bet(String matchId, String marketId, String outcomeId, double odds, String stake) {
        int before = Server.state().orders.size();
        JSONObject item = new JSONObject(true);
        item.put("eventId", matchId);
        item.put("marketId", marketId);
        item.put("specifiers", "");
        item.put("outcomeId", outcomeId);
        item.put("odds", odds);
        item.put("amount", stake);
        item.put("producer", 3);
        JSONObject body = new JSONObject(true);
        body.put("betType", 0);
        body.put("items", java.util.List.of(item));
        MelnofenApi.shareOrBet(false, body.toJSONString(), null, null);
        waitUntil(() -> Server.state().orders.size() > before);
        return Server.state().orders.get(before).getIntValue("id");
    }

    /** The rows of a list, without its header and footer views. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A clock text "m:ss" in seconds. */
    private static int seconds(String clock) {
        String[] t = clock.split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    private static <T extends View> T find(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    /** The user's open bets with live clocks ticking, details, share, match reminder, a full cash out; the badge follows. */
    @Test
    public void openBetsTickLiveClocksAndCashOutUpdatesBadge() {
        login();
        int live = bet("sr:match:1006", "1", 1.3, "100");
        bet("sr:match:1008", "219", "4", 1.6, "50");
        SportHistoryActivity a = Robolectric.buildActivity(SportHistoryActivity.class).setup().get();
        ListView list = find(a, R.id.betList);
        waitUntil(() -> rows(list) == 2);
        BetOrder liveBet = (BetOrder) list.getAdapter().getItem(1), basketball = (BetOrder) list.getAdapter().getItem(0);
        String clock = liveBet.getOrderItem().get(0).getEventClock().eventTime;
        String quarter = basketball.getOrderItem().get(0).getEventClock().remainingTimeInPeriod;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(seconds(liveBet.getOrderItem().get(0).getEventClock().eventTime) > seconds(clock));
        assertTrue(seconds(basketball.getOrderItem().get(0).getEventClock().remainingTimeInPeriod) < seconds(quarter));

        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.detailsToggleLayout).performClick();
        assertTrue(liveBet.isDetails);
        View expanded = list.getAdapter().getView(1, row, list);
        assertTrue(((TextView) expanded.findViewById(R.id.clock)).getText().toString().startsWith("1st half "));
        expanded.findViewById(R.id.detailsLayout).performClick();
        assertEquals("sr:match:1006", shadowOf(a).getNextStartedActivity().getStringExtra("matchId"));
        row.findViewById(R.id.recommendLabel).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(PD_CreateActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(live, ((BetOrder) share.getSerializableExtra(PD_CreateActivity.openBetKey)).getOrderId());
        row.findViewById(R.id.tv_cash_out_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_continue).performClick();
        assertEquals(Intent.ACTION_INSERT, shadowOf(a).getNextStartedActivity().getAction());
        row.findViewById(R.id.cashOutButton).performClick();
        CashOutDialog dialog = (CashOutDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil(dialog::isCashedOut);
        assertEquals("cashout", order(live).getJSONArray("items").getJSONObject(0).getString("status"));
        TextView badge = find(a, R.id.badge_text);
        waitUntil(() -> rows(list) == 1 && "1".equals(badge.getText().toString()));
    }

    /** A bet row reused for another bet expands that bet at the first tap, and its match opens the match screen. */
    @Test
    public void reusedBetRowExpandsAtTheFirstTapAndOpensItsMatch() {
        login();
        bet("sr:match:1001", "1", 2.1, "100");
        bet("sr:match:1006", "1", 1.3, "100");
        MyBetsActivity a = Robolectric.buildActivity(MyBetsActivity.class).setup().get();
        ListView list = find(a, R.id.betList);
        waitUntil(() -> rows(list) == 2);
        BetOrder first = (BetOrder) list.getAdapter().getItem(0), second = (BetOrder) list.getAdapter().getItem(1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.detailsToggleLayout).performClick();
        assertTrue(first.isDetails);
        list.getAdapter().getView(1, row, list).findViewById(R.id.detailsToggleLayout).performClick();
        assertTrue(second.isDetails);
        list.getAdapter().getView(1, row, list).findViewById(R.id.matchLayout).performClick();
        assertEquals(second.getOrderItem().get(0).getEventId(), shadowOf(a).getNextStartedActivity().getStringExtra("matchId"));
    }

    /** An amount typed below the country minimum shows the range error and Confirm sends nothing. */
    @Test
    public void cashOutBelowMinimumIsRefused() {
        login();
        int id = bet("sr:match:1001", "1", 2.1, "100");
        MyBetsActivity a = Robolectric.buildActivity(MyBetsActivity.class).setup().get();
        ListView list = find(a, R.id.betList);
        waitUntil(() -> rows(list) == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cashOutButton).performClick();
        CashOutDialog dialog = (CashOutDialog) ShadowDialog.getLatestDialog();
        type(dialog, "0.5");
        assertEquals("0.5", ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error).getVisibility());
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(order(id).getJSONArray("cashouts").isEmpty());
    }

    /** A typed amount cashes out its share of the stake and the rest keeps running; a value that moved is refused. */
    @Test
    public void cashOutPartOfTheStakeAndRefuseAMovedValue() {
        JSONObject user = login();
        int id = bet("sr:match:1001", "1", 2.1, "100");
        MyBetsActivity a = Robolectric.buildActivity(MyBetsActivity.class).setup().get();
        ListView list = find(a, R.id.betList);
        waitUntil(() -> rows(list) == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cashOutButton).performClick();
        CashOutDialog dialog = (CashOutDialog) ShadowDialog.getLatestDialog();
        type(dialog, "47.5");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil(dialog::isCashedOut);
        JSONObject item = order(id).getJSONArray("items").getJSONObject(0);
        assertEquals(0, new BigDecimal("50").compareTo(item.getBigDecimal("remaining")));
        assertEquals("947.50", State.money(user.getBigDecimal("balance")));

        waitUntil(() -> rows(list) == 1 && ((BetOrder) list.getAdapter().getItem(0)).getAmount() == 50f);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cashOutButton).performClick();
        CashOutDialog again = (CashOutDialog) ShadowDialog.getLatestDialog();
        Server.state().moveOdds("sr:match:1001", "1", "", "1", 3.0);
        again.findViewById(R.id.btn_confirm).performClick();
        TextView error = again.findViewById(R.id.tv_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE && error.getText().toString().contains("changed"));
        assertEquals(1, order(id).getJSONArray("cashouts").size());
    }

    /** A cash out whose request fails (no answer before the app's time-out) shows the error and unlocks the dialog, which closes. */
    @Test
    public void cashOutThatFailsUnlocksTheDialog() {
        login();
        int id = bet("sr:match:1001", "1", 2.1, "100");
        MyBetsActivity a = Robolectric.buildActivity(MyBetsActivity.class).setup().get();
        ListView list = find(a, R.id.betList);
        waitUntil(() -> rows(list) == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cashOutButton).performClick();
        CashOutDialog dialog = (CashOutDialog) ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.btn_confirm);
        synchronized (Server.state()) { // the server answers after the app's request has timed out
            confirm.performClick();
            waitUntil(confirm::isEnabled);
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error).getVisibility());
        dialog.findViewById(R.id.lay_close).performClick();
        assertFalse(dialog.isShowing());
        waitUntil(() -> !order(id).getJSONArray("cashouts").isEmpty()); // the held request lands here, not in the next test
    }

    private static final int[] DIGIT_KEYS = {R.id.text1, R.id.text3, R.id.text2, R.id.text4, R.id.text7, R.id.text5,
            R.id.text10, R.id.text11, R.id.text13, R.id.text12};

    /** Opens the cash-out keypad and types an amount on it. */
    private static void type(CashOutDialog dialog, String amount) {
        dialog.findViewById(R.id.lay_amount).performClick();
        dialog.findViewById(R.id.clear).performClick();
        for (char c : amount.toCharArray()) {
            dialog.findViewById(c == '.' ? R.id.text22 : DIGIT_KEYS[c - '0']).performClick();
        }
    }

    /** History by date tab and settled switch; a row opens its ticket. */
    @Test
    public void historyFiltersByDateAndSettledAndOpensTicket() {
        login();
        int won = bet("sr:match:1001", "1", 2.1, "100");
        int old = bet("sr:match:1002", "1", 1.45, "100");
        order(old).put("cts", System.currentTimeMillis() - 10 * 86400000L);
        Server.state().match("sr:match:1001").put("ended", true);
        MyBetsActivity a = Robolectric.buildActivity(MyBetsActivity.class, new Intent().putExtra("showHistory", true)).setup().get();
        ListView list = find(a, R.id.ticket_list);
        waitUntil(() -> rows(list) == 2);
        Switch settled = find(a, R.id.settled_switch);
        settled.setPressed(true);
        settled.performClick();
        waitUntil(() -> rows(list) == 1);
        ViewGroup tabs = find(a, R.id.menu_layout);
        tabs.getChildAt(3).performClick();
        waitUntil(() -> rows(list) == 2);
        tabs.getChildAt(2).performClick();
        waitUntil(() -> rows(list) == 1);
        TextView time = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item_time);
        assertEquals(new SimpleDateFormat("MM/dd HH:mm").format(new Date(order(won).getLongValue("cts"))), time.getText().toString());
        list.performItemClick(null, 0, 0);
        Intent ticket = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(won, ticket.getIntExtra("orderId", 0));
        assertEquals("Won", ticket.getStringExtra("statusName"));
    }

    /** The ticket copies its booking code, rebets it, links to details and cash out, shares a picture, cashes out. */
    @Test
    public void ticketCopiesRebetsLinksSharesAndCashesOut() {
        login();
        int id = bet("sr:match:1001", "1", 2.1, "100");
        String code = order(id).getString("bookingCode");
        TicketActivity t = Robolectric.buildActivity(TicketActivity.class,
                new Intent().putExtra("orderId", id).putExtra("statusName", "Unsettled")).setup().get();
        TextView codeText = find(t, R.id.booking_code_text);
        waitUntil(() -> code.equals(codeText.getText().toString()));
        find(t, R.id.copy_code_text).performClick();
        ClipboardManager clip = (ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getText().toString());
        find(t, R.id.betslip_link).performClick();
        assertEquals(code, shadowOf(t).getNextStartedActivity().getStringExtra("bookCode"));
        find(t, R.id.bet_details_text).performClick();
        Intent details = shadowOf(t).getNextStartedActivity();
        assertEquals(BetDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getIntExtra("orderId", 0));
        find(t, R.id.cashout_order_link).performClick();
        assertEquals(String.valueOf(id), shadowOf(t).getNextStartedActivity().getStringExtra("orderId"));
        find(t, R.id.cashout_label).performClick();
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.preview);
        waitUntil(() -> picture.getDrawable() != null);
        find(t, R.id.cash_action).performClick();
        waitUntil(() -> "cashout".equals(order(id).getString("status")));
    }

    /** Bet details list the order's combinations; the cash-out screen shows only that order. */
    @Test
    public void betDetailsAndCashoutScreenShowTheOrder() {
        login();
        int id = bet("sr:match:1001", "1", 2.1, "100");
        bet("sr:match:1002", "1", 1.45, "100");
        BetDetailsActivity d = Robolectric.buildActivity(BetDetailsActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        ListView combos = find(d, R.id.bet_type);
        waitUntil(() -> rows(combos) == 1);
        CashoutActivity c = Robolectric.buildActivity(CashoutActivity.class, new Intent().putExtra("orderId", "" + id)).setup().get();
        ListView bets = find(c, R.id.betList);
        waitUntil(() -> rows(bets) == 1);
        assertEquals(id, ((BetOrder) bets.getAdapter().getItem(0)).getOrderId());
    }

    /** The ticket's floating "cash bag" tip opens its own link, not the capsule's, when the bag is not open. */
    @Test
    public void ticketFloatingTipOpensItsOwnLink() {
        login();
        int id = bet("sr:match:1001", "1", 2.1, "100");
        Server.Call groups = Server.calls.get("getActivityGroupByPosition"), packet = Server.calls.get("getRedPacketBaseInfo");
        JSONObject slots = JSON.parseObject("{\"activitys\": {"
                + "\"orderDetailCapsule\": [{\"activityId\": 1, \"subject\": \"Cash bag\", \"appTargetUrl\": \"http://127.0.0.1/capsule\"}],"
                + "\"orderDetailTips\": [{\"activityId\": 2, \"subject\": \"Cash bag\", \"appTargetUrl\": \"http://127.0.0.1/tip\"}]}}");
        try {
            Server.calls.put("getActivityGroupByPosition", r -> Server.ok(slots));
            Server.calls.put("getRedPacketBaseInfo", r -> Server.ok(JSON.parseObject("{\"dbstatus\": \"1\"}")));
            TicketActivity t = Robolectric.buildActivity(TicketActivity.class, new Intent().putExtra("orderId", id)).setup().get();
            View tip = find(t, R.id.tip_view);
            TextView codeText = find(t, R.id.booking_code_text);
            waitUntil(() -> tip.getTag() != null && !codeText.getText().toString().isEmpty());
            tip.performClick();
            waitUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
            assertEquals("http://127.0.0.1/tip", shadowOf(t).getNextStartedActivity().getStringExtra("url"));
        } finally {
            Server.calls.put("getActivityGroupByPosition", groups);
            Server.calls.put("getRedPacketBaseInfo", packet);
        }
    }

    /** A bet cashed out in full reads "Cashed out" in the history, not "Won". */
    @Test
    public void historyShowsACashedOutBetAsCashedOut() {
        login();
        int id = bet("sr:match:1001", "1", 2.1, "100");
        TicketActivity t = Robolectric.buildActivity(TicketActivity.class,
                new Intent().putExtra("orderId", id).putExtra("statusName", "Unsettled")).setup().get();
        TextView codeText = find(t, R.id.booking_code_text);
        waitUntil(() -> !codeText.getText().toString().isEmpty());
        find(t, R.id.cash_action).performClick();
        waitUntil(() -> "cashout".equals(order(id).getString("status")));

        MyBetsActivity a = Robolectric.buildActivity(MyBetsActivity.class, new Intent().putExtra("showHistory", true)).setup().get();
        ListView list = find(a, R.id.ticket_list);
        waitUntil(() -> rows(list) == 1);
        TextView status = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item_result);
        assertEquals(a.getString(R.string.cashout_status), status.getText().toString());
    }

    /** After the settled filter reached the end of the list, the full list scrolled to its end loads its next page. */
    @Test
    public void historyLoadsMoreAfterTheFilterReachedTheEnd() {
        login();
        int id = bet("sr:match:1001", "1", 2.1, "100");
        for (int i = 0; i < 20; i++) Server.state().orders.add(((JSONObject) order(id).clone()).fluentPut("id", Server.state().newId()));
        MyBetsActivity a = Robolectric.buildActivity(MyBetsActivity.class, new Intent().putExtra("showHistory", true)).setup().get();
        com.melnofen.android.widget.LoadListView list = find(a, R.id.ticket_list);
        waitUntil(() -> rows(list) == 20);
        Switch settled = find(a, R.id.settled_switch);
        settled.setPressed(true);
        settled.performClick();
        waitUntil(() -> rows(list) == 0);
        settled.performClick();
        waitUntil(() -> rows(list) == 20);
        list.setSelection(20);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(list) == 21);
    }

    /** A live basketball bet whose clock has no time left in the quarter: open bets and its ticket keep ticking. */
    @Test
    public void basketballClockWithoutPeriodTimeKeepsTicking() {
        login();
        JSONObject basketball = Server.state().find("sports", "sr:sport:2");
        int period = basketball.getIntValue("periodMinutes");
        basketball.remove("periodMinutes"); // the server sends no remainingTimeInPeriod
        try {
            int live = bet("sr:match:1006", "1", 1.3, "100");
            int quarter = bet("sr:match:1008", "219", "4", 1.6, "50");
            SportHistoryActivity a = Robolectric.buildActivity(SportHistoryActivity.class).setup().get();
            ListView list = find(a, R.id.betList);
            waitUntil(() -> rows(list) == 2);
            BetOrder liveBet = (BetOrder) list.getAdapter().getItem(1);
            assertEquals(live, liveBet.getOrderId());
            String clock = liveBet.getOrderItem().get(0).getEventClock().eventTime;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(seconds(liveBet.getOrderItem().get(0).getEventClock().eventTime) > seconds(clock));

            TicketActivity t = Robolectric.buildActivity(TicketActivity.class,
                    new Intent().putExtra("orderId", quarter).putExtra("statusName", "Unsettled")).setup().get();
            // the rows and their clocks are built once the open bets, asked for after the ticket, are in
            waitUntil(() -> !AppTest.<java.util.List<TextView>>field(t, "matchTimeViews").isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.GONE, AppTest.<java.util.List<TextView>>field(t, "matchTimeViews").get(0).getVisibility());
        } finally {
            basketball.put("periodMinutes", period);
        }
    }
}
