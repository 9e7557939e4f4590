package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.SearchActivity;
import com.melnofen.android.ui.fragment.HomeFragment;
import com.melnofen.android.ui.fragment.LiveFragment;
import com.melnofen.android.ui.fragment.MatchFragment;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.bottomview.MFTDialogFragment;
import com.melnofen.android.widget.dialog.DownloadPdfDialog;
import com.melnofen.server.Server;
import com.melnofen.server.State;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Sports home, live tab, match details, search, follow teams and print list, live updates. */
public class SportsTest extends AppTest {

    @After
    public void logout() {
        UserUtils.logout();
        // The screens of one test are gone before the next starts (the app finds its MainActivity in this stack).
        while (com.melnofen.android.uitls.ActivityStack.getInstance().peek() != null) {
            com.melnofen.android.uitls.ActivityStack.getInstance().finishTop();
        }
    }

    /** Logs the seed Kenya user in the way LoginActivity stores a user. */
    protected static JSONObject login() {
        State s = Server.state();
        JSONObject u = s.userByMobile("254712345678");
        for (String kept : new String[]{"followTeams", "favoriteTournaments", "favoriteMarkets"}) s.list(u, kept).clear();
        return AppTest.login();
    }

    /** The home team names of the match rows a list shows. */
    private static List<String> rows(MatchFragment list) {
        List<String> out = new ArrayList<>();
        for (MatchEvent e : (List<MatchEvent>) field(list, "displayItems")) {
            if (e.matchDataGroup == null && e.homeTeamName != null) out.add(e.homeTeamName);
        }
        return out;
    }

    private static MatchFragment homeList(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getFragmentForTab(0);
        // Also its sport strip, tabs and filters, built a moment after the list's first call (initialized).
        waitUntil(() -> AppTest.<Boolean>field(home, "initialized") && field(home, "matchFragment") != null && !rows(field(home, "matchFragment")).isEmpty());
        return field(home, "matchFragment");
    }

    /** The text of the last toast (ToastUtil shows its own view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.toast_content)).getText().toString();
    }

    private static Intent next(android.app.Activity a, Class<?> type) {
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    @Test
    public void homeListsMatchesOfTheChosenSportPageByPage() {
        // 25 more Premier League matches: the list shows 20 and pages in the rest.
        State s = Server.state();
        for (int i = 0; i < 25; i++) {
            JSONObject m = JSON.parseObject(JSON.toJSONString(s.match("sr:match:1003")));
            m.put("id", "sr:match:" + (2000 + i));
            m.put("home", new JSONArray(List.of("sr:competitor:" + (900 + i), "Extra " + i)));
            m.put("start", 400 + i);
            s.matches.add(m);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchFragment list = homeList(main);
        assertTrue(rows(list).contains("Arsenal"));
        assertFalse(rows(list).contains("Man City")); // live, not in the pre-match list
        assertFalse(rows(list).contains("LA Lakers"));

        // The sport strip: Basketball.
        List<View> strip = field(main.getFragmentForTab(0), "sportMenus");
        strip.get(1).performClick();
        waitUntil(() -> rows(list).contains("LA Lakers"));
        assertEquals(List.of("LA Lakers"), rows(list));
        strip.get(0).performClick();
        waitUntil(() -> rows(list).contains("Arsenal"));
        int first = rows(list).size();
        list.matchListView.getAdapter().getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> rows(list).size() > first);
        assertTrue(rows(list).contains("Extra 24"));

        // The banners and the tip button come from the server's activity slots; the tip opens its link (the gifts page).
        HomeFragment home = (HomeFragment) main.getFragmentForTab(0);
        assertEquals(2, ((com.youth.banner.Banner) field(home, "bannerView")).getRealCount());
        View tip = field(home, "tipButton");
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        next(main, com.melnofen.android.ui.activity.GiftsActivityNew.class);
        s.matches.removeIf(m -> m.getString("id").compareTo("sr:match:2000") >= 0);
    }

    /** The sport strip shows a menu's SVG icon from the server, drawn by the app's Glide module (real pixels: native graphics). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sportStripDrawsSvgIcon() {
        JSONObject basketball = Server.state().data.getJSONArray("homeMenuList").getJSONObject(1);
        basketball.put("icon", Server.baseUrl() + "/static/basketball.svg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getFragmentForTab(0);
        waitUntil(() -> ((List<?>) field(home, "sportMenus")).size() > 1);
        android.widget.ImageView icon = ((List<View>) field(home, "sportMenus")).get(1).findViewById(R.id.icon);
        waitUntil(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap drawn = ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(0xFF10A310, drawn.getPixel(12, 12)); // the served SVG's green disc
        assertEquals(0, drawn.getPixel(0, 0));
        basketball.remove("icon");
    }

    /** Opens the details of a home-list row as a tap on it does. */
    private static DetailsActivity openDetails(MainActivity main, MatchFragment list, String homeTeam) {
        List<MatchEvent> items = field(list, "displayItems");
        int row = 0;
        while (!homeTeam.equals(items.get(row).homeTeamName)) row++;
        list.matchListView.getAdapter().getOnItemClickListener().onItemClick(list.matchListView.getAdapter(), null, row);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, next(main, DetailsActivity.class)).setup().get();
        waitUntil(() -> !((List<?>) field(details, "marketGroups")).isEmpty());
        return details;
    }

    /** The first odds cell of the details screen's market rows, as the list draws them below its header, unscrolled. */
    private static View oddsCell(DetailsActivity details) {
        android.widget.ListView markets = field(details, "listView");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View cell = null;
        for (int i = 0; cell == null && i < markets.getChildCount(); i++) {
            View c = markets.getChildAt(i).findViewById(R.id.rl_container);
            if (c != null && c.isShown()) cell = c;
        }
        return cell;
    }

    @Test
    public void detailsShowMarketsByGroupAndFollowATeam() {
        JSONObject user = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetailsActivity details = openDetails(main, homeList(main), "Arsenal");
        // Main (1X2, Over/Under) and Goals (GG/NG): a strip tab each, after the tipsters, all and hot tabs.
        assertEquals(2, ((List<?>) field(details, "marketGroups")).size());
        waitUntil(() -> ((List<?>) field(details, "upComingMenus")).size() == 5);
        assertTrue(((android.widget.ListView) field(details, "listView")).getAdapter().getCount() >= 3);
        // A row shows its odds on the first screen, below the header (1X2 first: Arsenal 2.10); a tap puts the selection into the slip.
        View home = oddsCell(details);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(home.getGlobalVisibleRect(seen) && seen.height() == home.getHeight()
                && seen.bottom <= details.getResources().getDisplayMetrics().heightPixels);
        assertEquals("2.10", ((android.widget.TextView) home.findViewById(R.id.txt_cell_odds)).getText().toString());
        home.performClick();
        assertTrue(com.melnofen.android.bet.BetSlipManager.containsBet((String) home.getTag(R.id.tag_bet)));
        // The tipsters' predictions on this match.
        List<?> tips = field(details, "recommendList");
        waitUntil(() -> tips.size() == 1);

        ((View) field(details, "footerText")).performClick();
        android.app.Dialog follow = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitUntil(() -> follow.findViewById(R.id.first_panel).isShown() && follow.findViewById(R.id.first_panel).getHeight() > 0);
        follow.findViewById(R.id.first_panel).performClick();
        waitUntil(() -> Server.state().list(user, "followTeams").contains("sr:competitor:17"));
        follow.dismiss();

        // The star of a market keeps it among the user's favourite markets.
        android.widget.ListView markets = field(details, "listView");
        View star = null;
        for (int i = 0; star == null && i < markets.getAdapter().getCount(); i++) {
            star = markets.getAdapter().getView(i, null, markets).findViewById(R.id.rl_star);
        }
        star.performClick();
        waitUntil(() -> !Server.state().list(user, "favoriteMarkets").isEmpty());

        // A pre-match reminder puts the kick-off into the calendar.
        ((View) field(details, "liveButton")).performClick();
        android.app.Dialog reminder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.button_continue).performClick();
        Intent calendar = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(Server.state().startTime(Server.state().match("sr:match:1001")),
                calendar.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void searchFindsMatchesKeepsHistoryAndShowsHotTeamsAndTopMatches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.melnofen.android.deeplink.DeepLinkHandler.handleMelnofenUri(main, android.net.Uri.parse("melnofen://search?keywords=Arsenal"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        MatchFragment results = field(search, "matchFragment");
        waitUntil(() -> !rows(results).isEmpty());
        assertEquals(List.of("Arsenal"), rows(results));
        assertTrue(((com.melnofen.android.uitls.SearchHistory) field(search, "searchHistory")).getSearchHistory().contains("Arsenal"));
        // Hot teams and top matches come by calls of their own.
        List<?> hotTeams = field(search, "hotTeams"), topMatches = field(search, "topMatches");
        waitUntil(() -> hotTeams.contains("Arsenal") && !topMatches.isEmpty());
        assertEquals(5, topMatches.size());

        // Suggestions a second after typing: team and tournament names holding the word.
        ((android.widget.EditText) field(search, "searchInput")).setText("Real");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Object popup = field(search, "suggestionPopup");
        waitUntil(() -> ((List<?>) field(popup, "associatedNames")).contains("Real Madrid"));

        // The fourth hot keyword searches its team and leaves the odds filter as it was.
        search.findViewById(R.id.hot_key_word4).performClick();
        waitUntil(() -> rows(results).equals(List.of("Real Madrid")));
        // A search by odds: "3.60" finds the matches with those odds in their first market.
        ((android.widget.EditText) field(search, "searchInput")).setText("3.60");
        waitUntil(() -> rows(results).equals(List.of("Real Madrid", "Atletico Madrid")));
        // The two play days apart: each keeps its own day as its group name.
        for (MatchEvent e : (List<MatchEvent>) field(results, "displayItems")) {
            if (e.homeTeamName != null) assertEquals(new java.text.SimpleDateFormat("dd/MM", java.util.Locale.ENGLISH)
                    .format(new java.util.Date(Server.state().startTime(Server.state().match(e.id)))), e.marketMenuVo.groupName);
        }

        // The Basketball tab finds basketball.
        ((android.widget.EditText) field(search, "searchInput")).setText("Lakers");
        for (com.melnofen.android.widget.UpComingMenu tab : (List<com.melnofen.android.widget.UpComingMenu>) field(search, "sportMenus")) {
            if (tab.getName().equals(search.getString(R.string.sport_basketball))) tab.performClick();
        }
        waitUntil(() -> rows(results).contains("LA Lakers"));
    }

    @Test
    public void followTeamsDialogSearchesAndFollows() {
        JSONObject user = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchFragment list = homeList(main);
        ((View) field(list, "sportTabHint")).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MFTDialogFragment dialog = (MFTDialogFragment) main.getSupportFragmentManager().findFragmentByTag("MFTDialogFragment");
        GridView grid = field(dialog, "gridView");
        waitUntil(() -> grid.getAdapter().getCount() > 0);

        ((android.widget.EditText) field(dialog, "searchInput")).setText("Chel");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        List<com.melnofen.android.model.FollowableItem> teams = field(dialog, "highlightList");
        waitUntil(() -> "Chelsea".equals(teams.get(teams.size() - 1).name));

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.follow_container).performClick();
        String team = teams.get(0).id;
        waitUntil(() -> teams.get(0).follow);
        assertTrue(Server.state().list(user, "followTeams").contains(team));
    }

    @Test
    public void followTeamsSearchShowsOnlyTheLatestKeywordsTeams() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) field(homeList(main), "sportTabHint")).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MFTDialogFragment dialog = (MFTDialogFragment) main.getSupportFragmentManager().findFragmentByTag("MFTDialogFragment");
        List<com.melnofen.android.model.FollowableItem> teams = field(dialog, "highlightList");
        waitUntil(() -> !teams.isEmpty());
        ((android.widget.EditText) field(dialog, "searchInput")).setText("Madrid");
        waitUntil(() -> teams.size() == 2 && teams.get(0).name.endsWith("Madrid"));
        ((android.widget.EditText) field(dialog, "searchInput")).setText("Chel");
        waitUntil(() -> teams.size() == 1 && "Chelsea".equals(teams.get(0).name));
    }

    @Test
    public void printListDownloadsAPdf() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeList(main);
        List<View> strip = field(main.getFragmentForTab(0), "sportMenus");
        strip.get(3).performClick(); // "Print": melnofen://print
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DownloadPdfDialog dialog = (DownloadPdfDialog) main.getSupportFragmentManager().findFragmentByTag(DownloadPdfDialog.class.getName());
        waitUntil(() -> !dialog.getSelectedTournamentId().isEmpty());
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dialog.getView().findViewById(R.id.download_act_right).performClick();
        waitUntil(() -> "Download Success!".equals(toast()));
        File[] pdfs = dcim.listFiles((d, name) -> name.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        String pdf = new String(Files.readAllBytes(pdfs[0].toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1.4"));
        assertTrue(pdf.contains("Arsenal v Chelsea"));
        assertFalse(pdf.contains("LA Lakers"));
    }

    @Test
    public void pushedOddsAndStatusUpdateTheListAndDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchFragment list = homeList(main);
        MatchEvent arsenal = null;
        for (MatchEvent e : (List<MatchEvent>) field(list, "displayItems")) if ("Arsenal".equals(e.homeTeamName)) arsenal = e;
        com.melnofen.android.model.BetSelection home = arsenal.marketList.get(0).markets.get(0).outcomes.get(0);
        assertEquals(2.1f, home.odds, 0.001f);

        // An odds change as the socket sends it: bytes the app's protobuf class parses.
        byte[] wire = com.melnofen.android.protobuf.OddsChangeNoticeProto.OddsChangeNoticeList.newBuilder()
                .addList(com.melnofen.android.protobuf.OddsChangeNoticeProto.OddsChangeNotice.newBuilder()
                        .setProducer(3).setEventId("sr:match:1001").setMarketId(1).setSpecifiers("").setId("1")
                        .setOdds(2.45).setActive(true))
                .build().toByteArray();
        push("odds_change", com.melnofen.android.protobuf.OddsChangeNoticeProto.OddsChangeNoticeList.parseFrom(wire));
        assertEquals(2.45f, home.odds, 0.001f);

        // A score on a live match reaches its details screen.
        main.showTab(1);
        LiveFragment live = (LiveFragment) main.getFragmentForTab(1);
        waitUntil(() -> field(live, "matchFragment") != null && rows(field(live, "matchFragment")).contains("Man City"));
        DetailsActivity details = openDetails(main, field(live, "matchFragment"), "Man City");
        wire = com.melnofen.android.protobuf.MatchStatusProto.MatchStatus.newBuilder().setProducer(1)
                .setEventId("sr:match:1006").setActive(true).setHomeScore("2").setAwayScore("1").build().toByteArray();
        push("match_status", com.melnofen.android.protobuf.MatchStatusProto.MatchStatus.parseFrom(wire));
        MatchEvent shown = field(details, "matchInfo");
        assertEquals("2", shown.homeScore);
        assertEquals("1", shown.awayScore);
        wire = com.melnofen.android.protobuf.OddsChangeNoticeProto.OddsChangeNoticeList.newBuilder()
                .addList(com.melnofen.android.protobuf.OddsChangeNoticeProto.OddsChangeNotice.newBuilder()
                        .setProducer(1).setEventId("sr:match:1006").setMarketId(1).setSpecifiers("").setId("1")
                        .setOdds(1.25).setActive(true))
                .build().toByteArray();
        push("odds_change", com.melnofen.android.protobuf.OddsChangeNoticeProto.OddsChangeNoticeList.parseFrom(wire));
        assertEquals(1.25f, shown.marketList.get(0).markets.get(0).outcomes.get(0).odds, 0.001f);
        assertEquals("1.25", ((android.widget.TextView) oddsCell(details).findViewById(R.id.txt_cell_odds)).getText().toString());

        // The tracker toggle shows the live tracker page of the match, and hides it again.
        ((View) field(details, "expandToggle")).performClick();
        assertEquals(View.VISIBLE, ((View) field(details, "liveContainer")).getVisibility());
        assertEquals("file:///android_asset/live.html?matchId=1006",
                shadowOf((android.webkit.WebView) field(details, "liveWebView")).getLastLoadedUrl());
        ((View) field(details, "expandToggle")).performClick();
        assertEquals(View.GONE, ((View) field(details, "liveContainer")).getVisibility());
    }

    private static void push(String what, java.io.Serializable msg) {
        Intent intent = new Intent("com.melnofen.android.ACTION_RECEIVE_PUSH_MATCH_MESSAGE");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("what", what);
        intent.putExtra("msg", msg);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static JSONObject call(String name, String body) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(Server.baseUrl() + "/api/" + name)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data");
        }
    }

    /** The home teams of a match-list reply, in its order. */
    private static List<String> homes(JSONObject data) {
        List<String> out = new ArrayList<>();
        for (Object g : data.getJSONArray("data")) {
            for (Object m : ((JSONObject) g).getJSONArray("matchVoList")) out.add(((JSONObject) m).getString("homeTeamName"));
        }
        return out;
    }

    @Test
    public void matchQueriesFilterSortAndPage() throws Exception {
        assertEquals(List.of("Man City", "Golden State"), homes(call("getMatchList", "{producer:1}")));
        assertEquals(List.of("LA Lakers"), homes(call("getMatchList", "{producer:3,sportId:'sr:sport:2'}")));
        assertEquals(List.of("Arsenal", "Liverpool", "Real Madrid", "Newcastle", "Atletico Madrid"),
                homes(call("getMatchList", "{producer:3,sportId:'sr:sport:1',sortType:3}")));
        // sortType 2: by tournament (LaLiga, Premier League), then by time.
        assertEquals(List.of("Real Madrid", "Atletico Madrid", "Arsenal", "Liverpool", "Newcastle"),
                homes(call("getMatchList", "{producer:3,sportId:'sr:sport:1',sortType:2}")));
        JSONObject page2 = call("getMatchList", "{producer:3,sportId:'sr:sport:1',sortType:3,page:2,pageSize:2}");
        assertEquals(List.of("Real Madrid", "Newcastle"), homes(page2));
        assertEquals(5, page2.getIntValue("total"));
        long now = System.currentTimeMillis();
        assertEquals(List.of("Arsenal", "Liverpool"), homes(call("getMatchList",
                "{producer:3,sportId:'sr:sport:1',beginTime:" + now + ",endTime:" + (now + 4 * 3600000L) + "}")));
        assertEquals(List.of("Real Madrid", "Atletico Madrid"), homes(call("getMatchList", "{sportId:'sr:sport:1',q:'MADRID'}")));
        assertEquals(List.of("Newcastle"), homes(call("getMatchList", "{producer:3,tournamentId:'sr:tournament:17',sportId:'sr:sport:1',q:'castle'}")));
        // Odds of the first market: equal, above, below; a min/max window.
        assertEquals(List.of("Real Madrid"), homes(call("searchByOdds", "{sportId:'sr:sport:1',odds:'eq-2.30'}")));
        assertEquals(List.of("Man City", "Liverpool"), homes(call("searchByOdds", "{sportId:'sr:sport:1',odds:'gt-6'}")));
        assertEquals(List.of("Man City"), homes(call("searchByOdds", "{sportId:'sr:sport:1',odds:'lt-1.35'}")));
        assertEquals(List.of("Liverpool"), homes(call("getMatchList", "{producer:3,sportId:'sr:sport:1',minOdds:6.5,maxOdds:7}")));
    }

    @Test
    public void tournamentFilterNarrowsTheListAndKeepsFavourites() {
        JSONObject user = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchFragment list = homeList(main);
        List<View> tabs = field(main.getFragmentForTab(0), "menuTabs");
        tabs.get(2).performClick(); // Tournaments: opens the picker
        com.melnofen.android.widget.TournamentFilterPopup picker = field(main.getFragmentForTab(0), "quickFilterPopup");
        List<com.melnofen.android.model.SportCategory> shown = field(picker, "items");
        waitUntil(() -> !shown.isEmpty()); // the first category's tournaments (England: Premier League)
        assertEquals("Premier League", shown.get(0).name);

        // The star keeps it among the user's favourites (the picker's first tab).
        picker.detailListView.getAdapter().getView(0, null, picker.detailListView).findViewById(R.id.favorite_container).performClick();
        waitUntil(() -> Server.state().list(user, "favoriteTournaments").contains("sr:tournament:17"));
        List<List<?>> byCategory = field(picker, "itemsByCategory");
        waitUntil(() -> byCategory.get(0).size() == 1);

        picker.detailListView.performItemClick(null, 0, 0);
        picker.getContentView().findViewById(R.id.btnOK).performClick();
        waitUntil(() -> !rows(list).isEmpty() && !rows(list).contains("Real Madrid"));
        assertEquals(List.of("Arsenal", "Liverpool", "Newcastle"), rows(list));
    }

    @Test
    public void myTeamTabListsFollowedTeamsInTheChosenOrderAndMarket() {
        JSONObject user = login();
        Server.state().list(user, "followTeams").add("sr:competitor:17"); // Arsenal
        Server.state().list(user, "followTeams").add("sr:competitor:2829"); // Real Madrid
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchFragment list = homeList(main);
        HomeFragment home = (HomeFragment) main.getFragmentForTab(0);
        List<String> titles = field(home, "tabTitles");
        ((List<View>) field(home, "menuTabs")).get(titles.indexOf(main.getString(R.string.home_my_team))).performClick();
        // Left toggle (sortType 2): by tournament, LaLiga before Premier League.
        waitUntil(() -> rows(list).equals(List.of("Real Madrid", "Arsenal")));
        ((View) field(home, "tabRightText")).performClick(); // by time
        waitUntil(() -> rows(list).equals(List.of("Arsenal", "Real Madrid")));

        // The market dropdown: the rows show Over/Under instead of 1X2.
        ((View) field(home, "secondPanel")).performClick();
        GridView markets = ((com.melnofen.android.widget.OddsSelectPopup) field(home, "sportDropdown")).gridView;
        markets.performItemClick(null, 1, 1);
        assertEquals("Over/Under", ((android.widget.TextView) field(home, "sportLabel")).getText().toString());
        waitUntil(() -> {
            for (MatchEvent e : (List<MatchEvent>) field(list, "displayItems")) {
                if ("Arsenal".equals(e.homeTeamName)) return "18".equals(e.marketList.get(0).id);
            }
            return false;
        });
    }

    @Test
    public void oddsAndDateFilterNarrowsTheHomeList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchFragment list = homeList(main);
        HomeFragment home = (HomeFragment) main.getFragmentForTab(0);
        ((View) field(home, "filterToggleLeft")).performClick();
        com.melnofen.android.widget.OddsFilterPopup filter = field(home, "filterPopup");
        filter.getContentView().findViewById(R.id.option_tomorrow).performClick(); // the next six hours
        filter.getContentView().findViewById(R.id.confirm_button).performClick();
        waitUntil(() -> rows(list).equals(List.of("Real Madrid", "Arsenal", "Liverpool")));
        assertEquals("Tomorrow,", AppTest.<android.widget.TextView>field(home, "filterTextRight").getText().toString());
    }

    @Test
    public void oddsFilterTakesTypedOddsFromTheFirstPoint() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeList(main);
        HomeFragment home = (HomeFragment) main.getFragmentForTab(0);
        ((View) field(home, "filterToggleLeft")).performClick();
        View filter = AppTest.<com.melnofen.android.widget.OddsFilterPopup>field(home, "filterPopup").getContentView();
        android.widget.EditText odds = filter.findViewById(R.id.value_input);
        odds.setText(".");
        assertEquals(View.VISIBLE, filter.findViewById(R.id.invalid_hint).getVisibility());
        odds.setText("1.5");
        filter.findViewById(R.id.confirm_button).performClick();
        assertEquals("1.5,", AppTest.<android.widget.TextView>field(home, "filterTextRight").getText().toString());
    }

    /** A market cell the filter grid reuses for another market (as on a scroll) picks the market it now shows. */
    @Test
    public void oddsFilterRecycledMarketCellPicksItsMarket() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeList(main);
        HomeFragment home = (HomeFragment) main.getFragmentForTab(0);
        ((View) field(home, "filterToggleLeft")).performClick();
        com.melnofen.android.widget.OddsFilterPopup filter = field(home, "filterPopup");
        android.widget.ListAdapter markets = filter.gridView.getAdapter();
        markets.getView(1, markets.getView(0, null, filter.gridView), filter.gridView).performClick();
        filter.getContentView().findViewById(R.id.confirm_button).performClick();
        assertEquals("Over/Under", AppTest.<android.widget.TextView>field(home, "filterTextRight").getText().toString());
    }

    @Test
    public void liveTabListsLiveMatchesAndCountsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(1);
        LiveFragment live = (LiveFragment) main.getFragmentForTab(1);
        waitUntil(() -> field(live, "matchFragment") != null && !rows(field(live, "matchFragment")).isEmpty());
        assertEquals(List.of("Man City"), rows(field(live, "matchFragment")));
        assertEquals("2", main.getHeaderText().getText().toString());
        // The sport strip: sports with live matches first, each with its count.
        List<com.melnofen.android.model.AppConfig2.MenuItem2> sports = field(live, "sportItems");
        assertEquals("Tennis", sports.get(2).getName());
        assertEquals(1, sports.get(0).getNum());
        assertEquals(0, sports.get(2).getNum());

        // Basketball: its clock counts down the time left in the quarter, in the list and on the details screen.
        int basketball = 0;
        while (!"Basketball".equals(sports.get(basketball).getName())) basketball++;
        ((List<View>) field(live, "sportMenuViews")).get(basketball).performClick();
        MatchFragment list = field(live, "matchFragment");
        waitUntil(() -> rows(list).equals(List.of("Golden State")));
        MatchEvent game = ((List<MatchEvent>) field(list, "displayItems")).stream().filter(e -> "Golden State".equals(e.homeTeamName)).findFirst().get();
        String left = game.eventClock.remainingTimeInPeriod;
        waitUntil(() -> !left.equals(game.eventClock.remainingTimeInPeriod));
        DetailsActivity details = openDetails(main, list, "Golden State");
        waitUntil(() -> ((android.widget.TextView) field(details, "dateLabel")).getText().toString().startsWith("2nd quarter  "));
    }
}
