package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.adapter.CasinoGameListAdapter;
import com.melnofen.android.model.GameInfo2;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.webview.WebViewDialogFragment;
import com.melnofen.android.widget.MenuTab;
import com.melnofen.server.Server;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The casino lobby inside the home tab. */
public class CasinoTest extends AppTest {

    /** The home tab switched to the casino by the sport strip's Casino entry, with its game list once the first category's (Hot) games are shown. */
    private static RecyclerView lobby(MainActivity main, String games) {
        tapStrip(main, "Casino");
        RecyclerView list = main.findViewById(R.id.chipGameRecyclerView);
        // The list lays out its rows as a screen would (its header row holds the category tabs).
        waitUntil(() -> {
            layout(list);
            return gameIds(list).toString().equals(games);
        });
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static List<String> gameIds(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (GameInfo2 g : ((CasinoGameListAdapter) list.getAdapter()).getGames()) out.add(g.getGameId());
        return out;
    }

    /** Taps the category tab of the strip above the games (Events, Hot, Crash, Slots, Recently played, Message …) and waits for its games. */
    private static void tapTab(RecyclerView list, int index, String games) {
        tapTab(list, index);
        waitUntil(() -> {
            layout(list);
            return gameIds(list).toString().equals(games);
        });
    }

    private static void tapTab(RecyclerView list, int index) {
        layout(list);
        tabs(list.findViewHolderForAdapterPosition(1).itemView, new ArrayList<>()).get(index).performClick();
    }

    /** Taps the card of the game (rows 0 and 1 lead the list), a second after any earlier tap. */
    private static void tapGame(RecyclerView list, String gameId) {
        pastDoubleTap();
        layout(list);
        list.findViewHolderForAdapterPosition(gameIds(list).indexOf(gameId) + 2).itemView.performClick();
    }

    /** Waits out the app's double-tap guard (ClickUtils: taps within a second are ignored). */
    private static void pastDoubleTap() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity started of the class, skipping others (the splash). */
    private static Intent started(android.app.Activity from, Class<?> type) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    /** The lobby lists the first category's games; a logged-in tap opens the game's page under the casino URL. */
    @Test
    public void lobbyListsGamesAndOpensOne() {
        JSONObject u = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = lobby(main, "[aviator, fruits, wheel]");
        // The banners from the server (two games) and the category tabs, each titled beside its logo.
        Object casino = field(main.getFragmentForTab(0), "casinoFragment");
        waitUntil(() -> ((com.youth.banner.Banner) field(casino, "bannerView")).getRealCount() == 2);
        layout(list);
        View header = list.findViewHolderForAdapterPosition(1).itemView;
        waitUntil(() -> tabs(header, new ArrayList<>()).size() == 9);
        for (MenuTab tab : tabs(header, new ArrayList<>())) {
            assertFalse(((android.widget.TextView) tab.findViewById(R.id.menu_title)).getText().toString().isEmpty());
        }
        tapGame(list, "aviator");
        Intent game = started(main, WebViewActivity.class);
        assertTrue(game.getStringExtra("url"), game.getStringExtra("url").startsWith(Server.baseUrl() + "/casino/game/aviator/index.html?gameId=aviator&"));
        assertTrue(game.getStringExtra("url").contains("&isDemo=false"));
        // Another provider's game: its URL comes from the server, which remembers it as recently played.
        tapTab(list, 2, "[aviator, rocket]");
        tapGame(list, "rocket");
        waitUntil(() -> started(main, WebViewActivity.class) != null);
        assertEquals("[rocket]", u.getJSONArray("recentGames").toString().replace("\"", ""));
    }

    /** A guest opens a game's demo (and gets a guest token); a game with no demo asks to log in. */
    @Test
    public void guestPlaysDemoOrLogsIn() {
        UserUtils.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = lobby(main, "[aviator, fruits, wheel]");
        tapGame(list, "aviator");
        Intent demo = started(main, WebViewActivity.class);
        assertTrue(demo.getStringExtra("url"), demo.getStringExtra("url").contains("/casino/game/aviator/index.html?gameId=aviator-demo&"));
        assertTrue(demo.getStringExtra("url").contains("&isDemo=true"));
        waitUntil(() -> Server.state().guests.contains(PrefsUtil.getString2("touristsToken" + UserUtils.getCountry(), "")));
        tapTab(list, 3, "[fruits, gems]");
        tapGame(list, "gems");
        assertTrue(started(main, LoginActivity.class) != null);
    }

    private static List<MenuTab> tabs(View v, List<MenuTab> out) {
        if (v instanceof MenuTab) out.add((MenuTab) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tabs(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The category tabs list a category's games, twenty a page, the rest on "view more". */
    @Test
    public void categoryTabPagesGames() {
        login();
        com.alibaba.fastjson.JSONArray games = Server.state().data.getJSONArray("casinoGames");
        for (int i = 0; i < 25; i++) games.add(JSON.parseObject("{\"id\": " + (100 + i) + ", \"gameId\": \"slot" + i + "\", \"mode\": \"coin\", \"name\": \"Slot " + i + "\", \"categoryId\": 3, \"jackpot\": \"0\", \"playerNum\": \"1\"}"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = lobby(main, "[aviator, fruits, wheel]");
            tapTab(list, 3);
            waitUntil(() -> gameIds(list).size() == 20);
            layout(list);
            list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.loadMoreRl).performClick();
            waitUntil(() -> gameIds(list).size() == 27);
        } finally {
            games.subList(5, games.size()).clear();
        }
    }

    /** The strip's "more" fills the side drawer with the categories, a row lists its games, a shortcut opens the deposit page; the Events tab opens the daily sign page. */
    @Test
    public void drawerAndDailySign() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = lobby(main, "[aviator, fruits, wheel]");
        layout(list);
        View header = list.findViewHolderForAdapterPosition(1).itemView;
        waitUntil(() -> tabs(header, new ArrayList<>()).size() == 9);
        header.findViewById(R.id.moreMenuButton).performClick();
        RecyclerView drawer = main.getDrawerList().findViewById(R.id.drawer_list);
        layout(drawer);
        // Its rows: Events, Hot, Crash, Slots, Recently played, Message, Gifts, Deposit, Withdraw.
        assertEquals(9, drawer.getChildCount());
        // Tapping the Slots row lists that category's games.
        drawer.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.view_item_drawer_enter).performClick();
        waitUntil(() -> gameIds(list).toString().equals("[fruits, gems]"));
        // The Deposit shortcut of the Gifts row opens the deposit page.
        layout(drawer);
        drawer.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.drawer_deposit).performClick();
        assertEquals("/deposit.html", started(main, WebViewActivity.class).getStringExtra("url"));

        tabs(header, new ArrayList<>()).get(0).performClick();
        WebViewDialogFragment[] sign = new WebViewDialogFragment[1];
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof WebViewDialogFragment) sign[0] = (WebViewDialogFragment) f;
            return sign[0] != null && sign[0].getView() != null;
        });
        String url = shadowOf(find(sign[0].getView(), android.webkit.WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Server.baseUrl() + "/casino/newSign.html#/newSign?token="));
    }

    /** The daily sign page asking for a casino page without its view type leaves the app running. */
    @Test
    public void signPageCallWithoutViewTypeKeepsTheAppRunning() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = lobby(main, "[aviator, fruits, wheel]");
        View header = list.findViewHolderForAdapterPosition(1).itemView;
        waitUntil(() -> tabs(header, new ArrayList<>()).size() == 9);
        tabs(header, new ArrayList<>()).get(0).performClick();
        WebViewDialogFragment[] sign = new WebViewDialogFragment[1];
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof WebViewDialogFragment) sign[0] = (WebViewDialogFragment) f;
            return sign[0] != null && sign[0].getView() != null;
        });
        com.melnofen.android.webview.PromoJsBridge bridge = (com.melnofen.android.webview.PromoJsBridge)
                shadowOf(find(sign[0].getView(), android.webkit.WebView.class)).getJavascriptInterface("melnofenInterface");
        // The page calls the bridge on the WebView's own thread, as a phone does.
        Thread page = new Thread(() -> bridge.toOtherViewer("{\"url\": \"" + Server.baseUrl() + "/casino/game/aviator/index.html\"}"));
        page.start();
        page.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(sign[0].isAdded());
    }

    /** A logged-in tap on a lobby banner opens its game's page, with the app's parameters well formed. */
    @Test
    public void bannerOpensItsGameWithTheAppParameters() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        lobby(main, "[aviator, fruits, wheel]");
        com.youth.banner.Banner banner = field(field(main.getFragmentForTab(0), "casinoFragment"), "bannerView");
        waitUntil(() -> banner.getRealCount() == 2);
        banner.stop();
        banner.setCurrentItem(1, false); // the first banner: Aviator, a game of the lobby's own
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        layout(pages);
        pastDoubleTap();
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        String url = started(main, WebViewActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith(Server.baseUrl() + "/casino/game/aviator/index.html?gameId=aviator&"));
        assertTrue(url, url.contains("&ost=" + Server.baseUrl() + "/casino&isApp=1&"));
    }
}
