package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.NoticeItem;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.flash.FlashActivity;
import com.melnofen.android.ui.fragment.LiveFragment;
import com.melnofen.android.ui.fragment.MeFragment;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.server.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** MainActivity's tabs, its EventBus tab events, intent extras and melnofen:// links. */
public class RoutingTest extends AppTest {

    /** The launcher as the app starts it after the welcome pages were seen once. */
    static MainActivity startMain(Intent intent) {
        PrefsUtil.putBoolean("is_flash", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Links route by the country's settings, which come with the home tab's first reply (it then builds its views).
        waitUntil(() -> AppTest.<Boolean>field(main.getFragmentForTab(0), "initialized"));
        return main;
    }

    /** Logs the seed user in by the app's stored-user mechanism (UserUtils.login, as LoginActivity stores it). */
    static void logIn(String mobile) {
        synchronized (Server.state()) {
            JSONObject user = Server.state().userByMobile(mobile);
            UserUtils.login(Server.state().userInfo(user, Server.state().login(user)).toJSONString());
        }
    }

    /** The last screen started (Robolectric hands them back last first). */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    static void link(MainActivity main, String uri) {
        DeepLinkHandler.handleMelnofenUri(main, Uri.parse(uri));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void event(int code) {
        Message message = new Message();
        message.what = 6;
        message.obj = code;
        EventBusHelper.sendEvent(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(MainActivity main, int tab) {
        int[] ids = {R.id.main_tab_home, R.id.main_tab_live, R.id.main_tab_me};
        return main.findViewById(ids[tab]).isSelected() && main.getFragmentForTab(tab).isVisible();
    }

    @Test
    public void tabsSwitchByClickAndByEvent() {
        MainActivity main = startMain(new Intent());
        assertEquals(".ui.activity.flash.FlashActivity", next(main));
        assertTrue(shows(main, 0));
        main.findViewById(R.id.main_tab_live).performClick();
        assertTrue(shows(main, 1) && main.getFragmentForTab(1) instanceof LiveFragment);
        assertFalse(main.getFragmentForTab(0).isVisible());
        main.findViewById(R.id.main_tab_me).performClick();
        assertTrue(shows(main, 2) && main.getFragmentForTab(2) instanceof MeFragment);
        main.onBackPressed();
        assertTrue(shows(main, 0));

        event(1);
        assertTrue(shows(main, 1));
        event(4);
        assertTrue(shows(main, 2));
        event(3);
        assertEquals(".ui.activity.bets.MyBetsActivity", next(main));
        event(102);
        assertTrue(shows(main, 0));
        assertEquals(".ui.activity.GiftsActivityNew", next(main));
        main.showTab(1);
        DeepLinkHandler.sendMainFloatMessage(main, 1.5F);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shows(main, 0));
    }

    @Test
    public void intentExtrasAndSplashLinksRoute() {
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("menu_index", 1)).setup();
        assertTrue(shows(running.get(), 1));
        assertEquals(".ui.activity.flash.FlashActivity", next(running.get()));
        running.newIntent(new Intent().putExtra("menu_index", 2));
        assertTrue(shows(running.get(), 2));
        assertNull(next(running.get()));

        // A link from outside reaches the splash; the hosts it forwards go to MainActivity as jump_page.
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("melnofen://live"))).setup().get();
        assertTrue(flash.isFinishing());
        Intent routed = shadowOf(flash).getNextStartedActivity();
        assertEquals(0, routed.getIntExtra("menu_index", -1));
        MainActivity main = startMain(routed);
        assertNull(next(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shows(main, 1));
        FlashActivity ignored = Robolectric.buildActivity(FlashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("melnofen://details?matchId=sr:match:1001"))).setup().get();
        assertFalse(ignored.isFinishing());
        assertNull(shadowOf(ignored).getNextStartedActivity());

        // An FCM notice: a link or a web page.
        NoticeItem notice = new NoticeItem();
        notice.target = "melnofen://openbets";
        main = startMain(new Intent().putExtra("notify", notice));
        assertEquals(".ui.activity.bets.MyBetsActivity", next(main));
        notice.target = "/promotions.html";
        main = startMain(new Intent().putExtra("notify", notice));
        assertEquals("/promotions.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // The ongoing notification's buttons carry a link as data.
        main = startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("melnofen://betslip?code=B7K2")));
        assertEquals("B7K2", shadowOf(main).getNextStartedActivity().getStringExtra("bookCode"));
    }

    @Test
    public void linksOpenTheScreensTheyName() {
        MainActivity main = startMain(new Intent());
        next(main);
        String[][] links = {
                {"betslip?code=ABC", ".ui.activity.BetSlipActivity", "bookCode", "ABC"},
                {"details?producer=3&sportId=sr:sport:1&matchId=sr:match:1001", ".ui.activity.DetailsActivity", "matchId", "sr:match:1001"},
                {"search?keywords=Arsenal", ".ui.activity.SearchActivity", "keywords", "Arsenal"},
                {"home_results", ".webview.WebViewActivity", "url", "/resultSearch.html"},
                {"results", ".webview.WebViewActivity", "url", "/resultSearch.html"},
                {"promotions", ".webview.WebViewActivity", "url", "/promotions.html"},
                {"deposit", ".webview.WebViewActivity", "url", "/deposit.html"},
                {"withdraw", ".webview.WebViewActivity", "url", "/withdraw.html"},
                {"jackpot", ".webview.WebViewActivity", "url", "/jackpot.html"},
                {"bonusActivity", ".webview.WebViewActivity", "url", "/bonusActivity.html"},
                {"transactions", ".webview.WebViewActivity", "url", "/transactions.html"},
                {"message", ".webview.WebViewActivity", "url", "/message.html"},
                {"terms", ".webview.WebViewActivity", "url", "/condition.html"},
                {"faq", ".webview.WebViewActivity", "url", "/faq.html"},
                {"casino", ".webview.WebViewActivity", "title", "Bangcasino"},
                {"pd_home_faq", ".prediction.activity.PD_WebViewActivity", "pd_webview_title", "To help illustrate"},
                {"pd_details?recommendId=5&focusUserId=7", ".prediction.activity.PD_DetailActivity", "focusUserId", "7"},
                {"my_bets", ".ui.activity.bets.MyBetsActivity", null, null},
                {"openbets", ".ui.activity.bets.MyBetsActivity", null, null},
                {"bethistory", ".ui.activity.bets.MyBetsActivity", null, null},
                {"gifts", ".ui.activity.GiftsActivityNew", null, null},
                {"general", ".ui.activity.me.GeneralActivity", null, null},
                {"login", ".ui.activity.login.LoginActivity", null, null},
                {"register", ".ui.activity.login.RegisterActivity", null, null},
                {"sport_history", ".ui.activity.login.LoginActivity", null, null},
                {"virtuals", ".ui.activity.login.LoginActivity", "actionFrom", "virtuals_url_place_holder"},
                {"forget", ".ui.activity.login.FindAccountForMobileActivity", null, null}};
        for (String[] row : links) {
            link(main, "melnofen://" + row[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(row[0], row[1], started == null ? null : started.getComponent().getShortClassName());
            if (row[2] != null) assertEquals(row[0], row[3], started.getStringExtra(row[2]));
        }
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
        link(main, "melnofen://menu");
        assertTrue(shows(main, 1));
        link(main, "melnofen://me");
        assertTrue(shows(main, 2));
        link(main, "melnofen://home_football_today");
        assertTrue(shows(main, 0));
        assertFalse(DeepLinkHandler.handleMelnofenUri(main, Uri.parse("melnofen://nothing")));
        assertFalse(DeepLinkHandler.handleMelnofenUri(main, Uri.parse("exampleapp://betslip?code=ABC")));
    }

    /** The server's menu entries (the home tab's sport strip and its menu grid, the Me tab's menu) lead to the predictions home, the casino lobby, search and the promo-code dialog. */
    @Test
    public void serverMenusLeadToPredictionsCasinoSearchAndPromoCode() {
        logIn("254712345678");
        MainActivity main = startMain(new Intent());
        next(main);
        Fragment home = main.getFragmentForTab(0);
        // The home menu (the grid under the strip's menu icon) holds the same entries.
        AppTest.<View>field(home, "menuIcon").performClick();
        RecyclerView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sport_recycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.labelView);
            if (label != null && "Predictions".contentEquals(label.getText())) grid.getChildAt(i).findViewById(R.id.itemLayout).performClick();
        }
        waitUntil(() -> AppTest.<Fragment>field(home, "predictionFragment").isVisible());
        tapStrip(main, "Casino");
        waitUntil(() -> AppTest.<Fragment>field(home, "casinoFragment").isVisible());
        tapStrip(main, "Predictions");
        waitUntil(() -> AppTest.<Fragment>field(home, "predictionFragment").isVisible());
        tapStrip(main, "Search");
        assertEquals(".ui.activity.SearchActivity", next(main));
        tapStrip(main, "Promo code");
        assertEquals("DIALOG_FROM_PROMOCODE", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("from"));

        String[][] meMenu = {{"Casino", "casinoFragment"}, {"Predictions", "predictionFragment"}, {"Search", null}};
        for (String[] entry : meMenu) {
            main.findViewById(R.id.main_tab_me).performClick();
            View[] row = new View[1];
            waitUntil(() -> (row[0] = meRow(main.getFragmentForTab(2).getView(), entry[0])) != null);
            row[0].performClick();
            if (entry[1] == null) assertEquals(".ui.activity.SearchActivity", next(main));
            else waitUntil(() -> shows(main, 0) && AppTest.<Fragment>field(home, entry[1]).isVisible());
        }
    }

    /** The tappable part of the Me menu's row of this name, once drawn (the menu is the Me list's second item: scrolled to, as a user does). */
    private static View meRow(View me, String name) {
        ((RecyclerView) me.findViewById(R.id.recycler_view)).scrollToPosition(1);
        ViewGroup rows = me.findViewById(R.id.history_horizontal_recyclerview);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.menu_name_text);
            if (name.equals(text.getText().toString())) return rows.getChildAt(i).findViewById(R.id.item_layout);
        }
        return null;
    }

    @Test
    public void linksThatDependOnTheUser() {
        MainActivity main = startMain(new Intent());
        next(main);
        link(main, "melnofen://userInfo");
        assertNull(next(main));
        link(main, "melnofen://pd_details?recommendId=5");
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("recommendId", -1));
        logIn("2348031234567");
        link(main, "melnofen://login");
        assertNull(next(main));
        assertTrue(shows(main, 2));
        link(main, "melnofen://sport_history");
        assertEquals(".ui.activity.me.SportHistoryActivity", next(main));
        link(main, "melnofen://userInfo");
        assertEquals(".ui.activity.me.UserInfoActivity", next(main));
        link(main, "melnofen://forget");
        assertNull(next(main));
    }
}
