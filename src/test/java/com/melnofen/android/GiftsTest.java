package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.ui.activity.GiftsActivityNew;
import com.melnofen.android.ui.activity.GlobalDialogActivity;
import com.melnofen.android.widget.dialog.AvatarDialog;
import com.melnofen.android.widget.dialog.GiftMarketDialog;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.TransparentDialogActivity;
import com.melnofen.android.ui.fragment.MatchFragment;
import com.melnofen.android.webview.PromoJsBridge;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.webview.WebViewDialogFragment;
import com.baoyz.widget.PullRefreshLayout;
import com.melnofen.server.Server;
import com.melnofen.server.State;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The gifts and coupons pages, bonus popups, push and link dialogs. */
public class GiftsTest extends AppTest {

    private JSONArray seedCoupons;
    private int orders;

    @Before
    public void keepSeed() {
        seedCoupons = (JSONArray) Server.state().userByMobile("254712345678").getJSONArray("coupons").clone();
        orders = Server.state().orders.size();
    }

    @After
    public void restoreSeed() {
        Server.state().userByMobile("254712345678").put("coupons", seedCoupons);
        Server.state().userByMobile("254712345678").put("deposited", true);
        Server.state().orders.subList(orders, Server.state().orders.size()).clear();
        Server.state().data.getJSONObject("depositBonus").put("status", 0);
    }

    /** Logs the seed Kenya user in the way LoginActivity stores a user. */

    private static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Opens the gifts page and waits for the gifts tab's list: its rows once loaded. */
    private static RecyclerView giftsList(GiftsActivityNew gifts, int rows) {
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            List<RecyclerView> all = lists(gifts.getWindow().getDecorView(), new ArrayList<>());
            list[0] = all.isEmpty() ? null : all.get(0);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // The first-deposit picture may answer after the list: the app's reload event (a pull) lists again.
        long[] pulled = {System.currentTimeMillis()};
        waitUntil(() -> {
            if (list[0].getAdapter().getItemCount() == rows) return true;
            if (answered() && System.currentTimeMillis() - pulled[0] > 300) { // once the last pull is answered
                pulled[0] = System.currentTimeMillis();
                EventBus.getDefault().post(Message.obtain(null, 1));
            }
            return false;
        });
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 5000);
        return list[0];
    }

    /** The text of the app's latest toast (ToastUtil shows it in its own view). */
    static String toastText() {
        if (ShadowToast.getLatestToast() == null) return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The gifts page shows the first-deposit picture (tap: deposit page), the coupon and the total with the first-deposit bonus. */
    @Test
    public void giftsPageListsCouponAndFirstDepositPicture() {
        JSONObject u = Server.state().userByMobile("254712345678");
        u.put("deposited", false);
        login();
        GiftsActivityNew gifts = Robolectric.buildActivity(GiftsActivityNew.class).setup().get();
        RecyclerView list = giftsList(gifts, 3);
        waitUntil(() -> ((TextView) gifts.findViewById(R.id.amountView)).getText().toString().startsWith("120.00"));
        assertEquals("20.00", ((TextView) row(list, 1).findViewById(R.id.tv_amount)).getText().toString());
        // Its expiry day, 30 days on (the server's times are in seconds, as the app reads them).
        assertEquals(gifts.getString(R.string.expire_other_day) + day(u.getJSONArray("coupons").getJSONObject(0).getLongValue("expireTime")),
                ((TextView) row(list, 1).findViewById(R.id.tv_expire_time)).getText().toString());
        row(list, 0).findViewById(R.id.iv_banner).performClick();
        Intent deposit = shadowOf(gifts).getNextStartedActivity();
        assertEquals(TransparentDialogActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("ke", deposit.getStringExtra("from"));
    }

    /** A coupon that starts later (the Nigeria user's) shows the day and time it starts, and a discount its percentage off as when started. */
    @Test
    public void couponNotYetStartedShowsItsStartTime() {
        JSONObject u = login(Server.state().userByMobile("2348031234567"));
        u.getJSONArray("coupons").getJSONObject(0).fluentPut("type", 1).put("discount", 0.85);
        GiftsActivityNew gifts = Robolectric.buildActivity(GiftsActivityNew.class).setup().get();
        RecyclerView list = giftsList(gifts, 2);
        String start = day(u.getJSONArray("coupons").getJSONObject(0).getLongValue("activeTime"));
        assertEquals(gifts.getString(R.string.get_coupon_plan, start), ((TextView) row(list, 0).findViewById(R.id.tv_progress_tip)).getText().toString());
        assertEquals("15%", ((TextView) row(list, 0).findViewById(R.id.tv_amount)).getText().toString());
    }

    /** A usable coupon that expires in two days shows its expiry day and time. */
    @Test
    public void couponExpiringInTwoDaysShowsItsDay() {
        JSONObject u = login();
        JSONObject coupon = u.getJSONArray("coupons").getJSONObject(0);
        coupon.put("expireTime", System.currentTimeMillis() / 1000 + 86400 * 2);
        GiftsActivityNew gifts = Robolectric.buildActivity(GiftsActivityNew.class).setup().get();
        RecyclerView list = giftsList(gifts, 2);
        assertEquals(gifts.getString(R.string.expire_other_day) + day(coupon.getLongValue("expireTime")),
                ((TextView) row(list, 0).findViewById(R.id.tv_expire_time)).getText().toString());
    }

    /** A coupon time (seconds) as the gifts page writes it. */
    private static String day(long seconds) {
        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.US).format(new java.util.Date(seconds * 1000));
    }

    /** A waiting gift is activated once its minimum has been staked. */
    @Test
    public void waitingGiftActivates() {
        JSONObject u = login();
        JSONObject waiting = JSON.parseObject("{\"couponId\": 601, \"couponBatchId\": 60, \"type\": 5, \"amount\": 30, \"limitMinBetAmount\": 50,"
                + " \"status\": 0, \"limitBetType\": \"all\", \"activeTime\": 0, \"expireTime\": " + (System.currentTimeMillis() / 1000 + 86400) + "}");
        u.getJSONArray("coupons").add(waiting);
        Server.state().orders.add(JSON.parseObject("{\"userId\": " + u.getIntValue("userId") + ", \"status\": \"lost\", \"stake\": 60, \"items\": []}"));
        GiftsActivityNew gifts = Robolectric.buildActivity(GiftsActivityNew.class).setup().get();
        RecyclerView list = giftsList(gifts, 3);
        row(list, 1).findViewById(R.id.text_active).performClick();
        waitUntil(() -> waiting.getIntValue("status") == 1);
    }

    /** Single-bet and multiple-bet coupons that come with no conditions show as usable on any bet. */
    @Test
    public void couponsWithoutConditionsShowAnyBet() {
        JSONObject u = login();
        for (String limit : new String[]{"single", "multiple"}) {
            u.getJSONArray("coupons").add(JSON.parseObject("{\"couponId\": " + (610 + limit.length()) + ", \"couponBatchId\": 61, \"type\": 5, \"amount\": 30,"
                    + " \"status\": 1, \"limitBetType\": \"" + limit + "\", \"activeTime\": 0, \"expireTime\": " + (System.currentTimeMillis() / 1000 + 86400 * 10) + "}"));
        }
        GiftsActivityNew gifts = Robolectric.buildActivity(GiftsActivityNew.class).setup().get();
        RecyclerView list = giftsList(gifts, 4);
        assertEquals(gifts.getString(R.string.general_use), ((TextView) row(list, 1).findViewById(R.id.tv_coupon_empty)).getText().toString());
        assertEquals(gifts.getString(R.string.general_use), ((TextView) row(list, 2).findViewById(R.id.tv_coupon_empty)).getText().toString());
    }

    /** The seed's virtual coupon row, rebound (on the list's reload) with a plain coupon without conditions, drops its title, top-up line and tags. */
    @Test
    public void reboundCouponRowDropsVirtualTagsAndConditions() {
        JSONObject u = login();
        GiftsActivityNew gifts = Robolectric.buildActivity(GiftsActivityNew.class).setup().get();
        RecyclerView list = giftsList(gifts, 2);
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_subtitle_tag).getVisibility());
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.tl_conditions)).getChildCount());
        JSONObject plain = (JSONObject) u.getJSONArray("coupons").getJSONObject(0).clone(); // the seed's own coupon stays as it is
        plain.fluentPut("type", 3).fluentPut("costDeduction", 0).fluentRemove("limitBetType").remove("couponUseConditionNew");
        u.getJSONArray("coupons").set(0, plain);
        EventBus.getDefault().post(Message.obtain(null, 1));
        waitUntil(() -> {
            list.layout(0, 0, 1080, 5000);
            return list.findViewHolderForAdapterPosition(0) != null && gifts.getString(R.string.general_use).contentEquals(((TextView) row(list, 0).findViewById(R.id.tv_coupon_empty)).getText());
        });
        View rebound = row(list, 0);
        assertEquals(View.GONE, rebound.findViewById(R.id.tv_title_tag).getVisibility());
        assertEquals(View.GONE, rebound.findViewById(R.id.tv_subtitle_tag).getVisibility());
        assertEquals(0, ((ViewGroup) rebound.findViewById(R.id.tl_conditions)).getChildCount());
    }

    /** A redeem code from the list's footer adds its coupon once; the second try shows the server's refusal. */
    @Test
    public void redeemCodeAddsCouponOnce() {
        JSONObject u = login();
        GiftsActivityNew gifts = Robolectric.buildActivity(GiftsActivityNew.class).setup().get();
        RecyclerView list = giftsList(gifts, 2);
        for (int attempt = 0; attempt < 2; attempt++) {
            row(list, list.getAdapter().getItemCount() - 1).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.phone_number)).setText("giftcode20");
            dialog.findViewById(R.id.cancel_button_text).performClick();
            if (attempt == 0) giftsList(gifts, 3);
        }
        waitUntil(() -> "This code has been used".equals(toastText()));
        assertEquals(2, u.getJSONArray("coupons").size());
    }

    /** The redeem button stays off until the code is whole (an empty code sends nothing). */
    @Test
    public void emptyRedeemCodeIsNotSent() {
        login();
        GiftsActivityNew gifts = Robolectric.buildActivity(GiftsActivityNew.class).setup().get();
        RecyclerView list = giftsList(gifts, 2);
        row(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.phone_number);
        code.setText("GIFTCODE20");
        code.setText("");
        assertFalse(dialog.findViewById(R.id.cancel_button_text).isEnabled());
    }

    /** "bet now" on a coupon with an empty slip closes the gifts page and shows the football matches of the home tab. */
    @Test
    public void betNowWithEmptySlipOpensMatches() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(2);
        GiftsActivityNew gifts = Robolectric.buildActivity(GiftsActivityNew.class).setup().get();
        RecyclerView list = giftsList(gifts, 2);
        row(list, 0).findViewById(R.id.text_bet_now).performClick();
        assertTrue(gifts.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
    }

    /** The next activity the given one starts of the class, skipping others (the splash). */
    private static Intent started(android.app.Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** After a first deposit, the home list's refresh opens the bonus popup; its page claims the sports bonus once. */
    @Test
    public void depositBonusPopupClaimsSportsBonus() throws Exception {
        JSONObject u = login();
        JSONObject deposit = JSON.parseObject("{\"reference\": \"REF900\", \"userId\": " + u.getIntValue("userId")
                + ", \"kind\": \"deposit\", \"channel\": \"mpesa\", \"amount\": 200, \"status\": \"paid\", \"credited\": true}");
        Server.state().payments.add(deposit);
        int bonuses = u.getJSONArray("bonuses").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> pullMatches(main.getWindow().getDecorView()));
        Intent popup = started(main, TransparentDialogActivity.class);
        TransparentDialogActivity host = Robolectric.buildActivity(TransparentDialogActivity.class, popup).setup().get();
        WebView page = find(((WebViewDialogFragment) host.getSupportFragmentManager().getFragments().get(0)).getView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/casino/eventdialog.html?target=RegisteredDialog"));
        String claims = new org.json.JSONObject(popup.getStringExtra("registerSuccessSendBonusData")).optJSONArray("claimData").toString();
        ((PromoJsBridge) shadowOf(page).getJavascriptInterface("melnofenInterface")).depositBonusBtnCollectSportsBonus(claims);
        waitUntil(host::isFinishing);
        assertEquals(bonuses + 1, u.getJSONArray("bonuses").size());
        assertEquals("200.00", State.money(u.getJSONArray("bonuses").getJSONObject(bonuses).getBigDecimal("balance")));
        Server.state().payments.remove(deposit);
    }

    /** With the deposit bonus setting on, the home start shows its dialog, whose Yes opens the served bonus page, and the Me tab its badge. */
    @Test
    public void depositBonusSettingShowsHomeDialogOpeningItsPageAndMeBadge() throws Exception {
        Server.state().data.getJSONObject("depositBonus").put("status", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AvatarDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_view).performClick();
        String url = started(main, WebViewActivity.class).getStringExtra("url");
        assertTrue(url, url.endsWith("/activity/firstBonus.html?confId=21"));
        assertTrue(WebTest.fetch(url).contains("melnofenInterface.toDepositeViewer()"));
        main.findViewById(R.id.main_tab_me).performClick();
        View me = main.getFragmentForTab(2).getView();
        waitUntil(() -> me.findViewById(R.id.rl_vip) != null && me.findViewById(R.id.rl_vip).isShown());
    }

    /** Pulls the match list down (the refresh the user starts): false while it is not there yet. */
    private static boolean pullMatches(View v) {
        if (v instanceof PullRefreshLayout) {
            try {
                java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                Object listener = f.get(v);
                if (listener != null && listener.getClass().getName().startsWith(MatchFragment.class.getName())) {
                    ((PullRefreshLayout.OnRefreshListener) listener).onRefresh();
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (pullMatches(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** The free-bet page asks to share; sharing (Facebook) and coming back gives the day's free bet once. */
    @Test
    public void freeBetShareGivesCouponOnce() {
        JSONObject u = login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebNavigator.openPageByPath(main, "/activity/FreeBet.html");
        org.robolectric.android.controller.ActivityController<WebViewActivity> web =
                Robolectric.buildActivity(WebViewActivity.class, started(main, WebViewActivity.class)).setup();
        WebView page = find(web.get().getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(page).getJavascriptInterface("melnofenInterface");
        int coupons = u.getJSONArray("coupons").size();
        for (int share = 1; share <= 2; share++) {
            invoke(bridge, "shareActiveContent", "{\"shareInfo\": \"Free bet&&" + Server.baseUrl() + "/static/fb.png&&" + Server.baseUrl() + "/activity/FreeBet.html&&1\", \"times\": 1}");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_fb).performClick();
            web.pause().resume();
            int shares = share;
            waitUntil(() -> u.getIntValue("freeBetShares") == shares);
        }
        assertEquals(coupons + 1, u.getJSONArray("coupons").size());
    }

    /** A gift push ("coupon") shows the user's best usable coupon; "use" sends the user to today's matches. */
    @Test
    public void couponPushShowsBestCoupon() {
        login();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GlobalDialogActivity.class).putExtra("from", "coupon");
        GlobalDialogActivity host = Robolectric.buildActivity(GlobalDialogActivity.class, push).setup().get();
        waitUntil(() -> host.getSupportFragmentManager().findFragmentByTag(GiftMarketDialog.class.getName()) != null);
        View dialog = host.getSupportFragmentManager().findFragmentByTag(GiftMarketDialog.class.getName()).getView();
        assertEquals("20.0", ((TextView) dialog.findViewById(R.id.couponMarketAmount)).getText().toString());
        dialog.findViewById(R.id.couponMarketButton).performClick();
        assertTrue(host.isFinishing());
    }

    /** The promo code dialog refuses an empty code without asking; a known code lists its reward. */
    @Test
    public void promoCodeDialogChecksCode() {
        login();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), GlobalDialogActivity.class).putExtra("from", "DIALOG_FROM_PROMOCODE");
        Robolectric.buildActivity(GlobalDialogActivity.class, link).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView error = dialog.findViewById(R.id.error_view);
        assertTrue(dialog.findViewById(R.id.submit_button).getGlobalVisibleRect(new android.graphics.Rect()));
        dialog.findViewById(R.id.submit_button).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_promo_code), error.getText().toString());
        ((TextView) dialog.findViewById(R.id.input_field)).setText("WELCOME50");
        dialog.findViewById(R.id.submit_button).performClick();
        waitUntil(() -> "Congratulations".contentEquals(((TextView) dialog.findViewById(R.id.title_view)).getText()));
        waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) dialog.findViewById(R.id.result_list)).getChildCount() > 0);
    }

    private static void invoke(Object bridge, String method, String arg) {
        try {
            bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A gift push on the day a gift notice was shown asks nothing and closes its invisible host. */
    @Test
    public void couponPushOnTheGiftNoticeDayClosesItsHost() {
        login();
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), GlobalDialogActivity.class)
                .putExtra("from", "admin_gift_notify").putExtra("message", "{\"amount\": \"50\"}");
        Robolectric.buildActivity(GlobalDialogActivity.class, notice).setup();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GlobalDialogActivity.class).putExtra("from", "coupon");
        GlobalDialogActivity host = Robolectric.buildActivity(GlobalDialogActivity.class, push).setup().get();
        assertTrue(host.isFinishing());
    }
}
