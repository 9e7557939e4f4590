package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.model.BetOutcome;
import com.melnofen.android.ui.activity.TransparentDialogActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.JsBridge;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.dialog.OtpVerifyOtherWaysDialog;
import com.melnofen.android.widget.dialog.VerifyMobileDialog;
import com.melnofen.server.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** In-app web pages opened by WebNavigator paths, served by the stand-in server, and the JS bridge. */
public class WebTest extends AppTest {

    /** The page a path opens from the home screen, as WebNavigator starts it. */
    static WebViewActivity openPath(String path) {
        MainActivity main = RoutingTest.startMain(new Intent());
        WebNavigator.openPageByPath(main, path);
        Intent page = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
    }

    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The bridge object the page calls as window.melnofenInterface. */
    static JsBridge bridge(Activity page) {
        return (JsBridge) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("melnofenInterface");
    }

    static String loaded(Activity page) {
        return shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pathOpensThePageTheServerServes() throws Exception {
        WebViewActivity faq = openPath("/faq.html");
        assertTrue(StartTest.shownTexts(faq.getWindow().getDecorView(), new StringBuilder()).toString().contains("FAQs"));
        assertEquals(View.VISIBLE, faq.findViewById(R.id.titlebar_contact_view).getVisibility());
        String url = loaded(faq);
        assertTrue(url, url.startsWith(Server.baseUrl() + "/apk/faq.html?ver="));
        String html = fetch(url);
        assertTrue(html.contains("<h1>FAQs</h1>") && html.contains("melnofenInterface.showAIHelp()"));

        // The results page reads the sports the screen fetched for it.
        JsBridge results = bridge(openPath("/resultSearch.html"));
        waitUntil(() -> results.getSportListData().contains("sr:sport:1"));
    }

    @Test
    public void pageThatNeedsLoginWaitsForIt() {
        WebViewActivity transactions = openPath("/transactions.html");
        assertNull(loaded(transactions));
        Intent login = shadowOf(transactions).getNextStartedActivityForResult().intent;
        assertEquals(".ui.activity.login.LoginActivity", login.getComponent().getShortClassName());
        RoutingTest.logIn("254712345678");
        shadowOf(transactions).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(loaded(transactions).startsWith(Server.baseUrl() + "/apk/transactions.html"));

        UserUtils.logout();
        WebViewActivity message = openPath("/message.html");
        Intent again = shadowOf(message).getNextStartedActivityForResult().intent;
        shadowOf(message).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertTrue(message.isFinishing());
    }

    @Test
    public void bridgeAddsRemovesAndRebetsSelections() {
        WebViewActivity jackpot = openPath("/jackpot.html");
        JsBridge page = bridge(jackpot);
        JSONObject pick = new JSONObject();
        pick.put("producer", 3);
        pick.put("eventId", "sr:match:1001");
        pick.put("marketId", "1");
        pick.put("specifiers", "");
        pick.put("outcomeId", "1");
        pick.put("outcomeName", "Arsenal");
        pick.put("odds", 2.10);
        pick.put("active", true);
        pick.put("sportId", "sr:sport:1");
        pick.put("tournamentId", "sr:tournament:17");
        pick.put("homeTeamName", "Arsenal");
        pick.put("awayTeamName", "Chelsea");
        page.changeBetItem("", pick.toJSONString());
        assertEquals(0, page.getBetSlipSize());
        page.changeBetItem("add", pick.toJSONString());
        assertEquals(1, page.getBetSlipSize());
        assertEquals(1, BetSlipManager.size());
        page.changeBetItem("remove", pick.toJSONString());
        assertEquals(0, BetSlipManager.size());

        page.rebet(new JSONArray().fluentAdd(pick).toJSONString());
        Intent slip = shadowOf(jackpot).getNextStartedActivity();
        assertEquals(".ui.activity.BetSlipActivity", slip.getComponent().getShortClassName());
        assertEquals("sr:match:1001", ((ArrayList<BetOutcome>) slip.getSerializableExtra("rebet")).get(0).eventId);
        page.rebet("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("json error", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString());
    }

    @Test
    public void bridgeOpensLoginRegisterDepositAndUpdatesBalance() {
        WebViewActivity promotions = openPath("/promotions.html");
        JsBridge page = bridge(promotions);
        assertFalse(page.isLogin());
        page.toLoginUi();
        assertEquals(".ui.activity.login.LoginActivity", RoutingTest.next(promotions));
        page.toRegisterUi();
        assertEquals(".ui.activity.login.RegisterActivity", RoutingTest.next(promotions));
        page.simpleDeposit("simplifiedDeposit", "200", "", "");
        assertEquals(".ui.activity.login.LoginActivity", RoutingTest.next(promotions));
        page.registerPopProcess("254", "712000111");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(promotions.getSupportFragmentManager().findFragmentByTag(VerifyMobileDialog.class.getName()).isAdded());

        RoutingTest.logIn("254712345678");
        assertEquals(UserUtils.getToken(), page.getToken());
        page.simpleDeposit("simplifiedDeposit", "200", "", "");
        Intent deposit = shadowOf(promotions).getNextStartedActivity();
        assertEquals(".ui.activity.payment.SimpleDepositActivity", deposit.getComponent().getShortClassName());
        assertEquals("200", deposit.getStringExtra("payAmount"));
        page.simpleDeposit("deposit", "200", "", "");
        assertEquals(".ui.activity.payment.DepositActivity", RoutingTest.next(promotions));
        page.actionUpdateBalance("950.00");
        assertEquals("950.00", UserUtils.getUserInfo().balance);
        page.openPage("melnofen://betslip?code=B7K2");
        assertEquals("B7K2", shadowOf(promotions).getNextStartedActivity().getStringExtra("bookCode"));
        page.openMakeEmail("help@example.com"); // mail needs no permission: the composer opens at once
        assertEquals("mailto:help@example.com", shadowOf(promotions).getNextStartedActivity().getDataString());
        // On a tablet (no app takes tel: or smsto:) a call or a text share, once allowed, shows the toast, not a crash.
        shadowOf(promotions.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE, android.Manifest.permission.SEND_SMS);
        shadowOf(promotions.getApplication()).checkActivities(true);
        ShadowToast.reset();
        page.openMakeCall("0712000111");
        page.shareActiveContent("{\"shareInfo\": \"Tips&&&&" + Server.baseUrl() + "/promotions.html&&4\", \"times\": -1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void pageSignUpVerifiesTheSmsCodeAndLogsIn() {
        WebViewActivity promotions = openPath("/promotions.html");
        bridge(promotions).registerFreebet("254", "712000222", "abc%40123");
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = promotions.getSupportFragmentManager();
        View ways = fragments.findFragmentByTag(VerifyMobileDialog.class.getName()).getView();
        // The server's ways are smsIn, otp (a code by SMS) and voiceVerify.
        waitUntil(() -> ways.findViewById(R.id.cl_verify_entry2).getVisibility() == View.VISIBLE);
        ways.findViewById(R.id.cl_verify_entry2).performClick();
        waitUntil(() -> fragments.findFragmentByTag(OtpVerifyOtherWaysDialog.class.getName()) != null);
        ViewGroup otp = (ViewGroup) fragments.findFragmentByTag(OtpVerifyOtherWaysDialog.class.getName()).getView();
        ((EditText) otp.getChildAt(1)).setText(Server.state().smsCodes.get("1:254712000222"));
        otp.getChildAt(2).performClick();
        waitUntil(() -> UserUtils.isLogin() && fragments.findFragmentByTag(VerifyMobileDialog.class.getName()) == null
                && fragments.findFragmentByTag(OtpVerifyOtherWaysDialog.class.getName()) == null);
        assertEquals("abc@123", Server.state().userByMobile("254712000222").getString("password"));
        assertEquals("254712000222", Server.state().userByToken(UserUtils.getToken()).getString("mobile"));
        assertFalse(promotions.isFinishing());
    }

    /** Recreated (a rotation) while the code step shows, the page's sign-up still registers with the page's password and logs in. */
    @Test
    public void pageSignUpCodeStepSurvivesARecreatedScreen() {
        WebViewActivity promotions = openPath("/promotions.html");
        bridge(promotions).registerFreebet("254", "712000666", "abc%40123");
        shadowOf(Looper.getMainLooper()).idle();
        View ways = promotions.getSupportFragmentManager().findFragmentByTag(VerifyMobileDialog.class.getName()).getView();
        waitUntil(() -> ways.findViewById(R.id.cl_verify_entry2).getVisibility() == View.VISIBLE);
        ways.findViewById(R.id.cl_verify_entry2).performClick();
        waitUntil(() -> promotions.getSupportFragmentManager().findFragmentByTag(OtpVerifyOtherWaysDialog.class.getName()) != null);
        promotions.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewActivity again = AppTest.<org.robolectric.android.controller.ActivityController<WebViewActivity>>field(shadowOf(promotions), "controller").get();
        FragmentManager fragments = again.getSupportFragmentManager();
        // The recreated sheet's "send an SMS" way still opens the composer from the page.
        shadowOf(again.getApplication()).grantPermissions(android.Manifest.permission.SEND_SMS);
        View sheet = fragments.findFragmentByTag(VerifyMobileDialog.class.getName()).getView();
        waitUntil(() -> sheet.findViewById(R.id.ll_wait_msgs).getVisibility() == View.GONE && sheet.findViewById(R.id.cl_verify_entry1).getVisibility() == View.VISIBLE);
        sheet.findViewById(R.id.cl_verify_entry1).performClick();
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(again).getNextStartedActivity().getAction());
        ViewGroup otp = (ViewGroup) fragments.findFragmentByTag(OtpVerifyOtherWaysDialog.class.getName()).getView();
        ((EditText) otp.getChildAt(1)).setText(Server.state().smsCodes.get("1:254712000666"));
        otp.getChildAt(2).performClick();
        waitUntil(() -> UserUtils.isLogin() && fragments.findFragmentByTag(VerifyMobileDialog.class.getName()) == null
                && fragments.findFragmentByTag(OtpVerifyOtherWaysDialog.class.getName()) == null);
        assertEquals("abc@123", Server.state().userByMobile("254712000666").getString("password"));
        assertFalse(again.isFinishing());
    }

    /** The page's sign-up sheet closes when its close is tapped before the server has sent the sheet's texts. */
    @Test
    public void pageSignUpSheetClosesBeforeTheServerAnswers() {
        WebViewActivity promotions = openPath("/promotions.html");
        FragmentManager fragments = promotions.getSupportFragmentManager();
        synchronized (Server.state()) { // the server answers the sheet's calls after the close
            bridge(promotions).registerPopProcess("254", "712000333");
            shadowOf(Looper.getMainLooper()).idle();
            fragments.findFragmentByTag(VerifyMobileDialog.class.getName()).getView().findViewById(R.id.bt_verify_sheet_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(fragments.findFragmentByTag(VerifyMobileDialog.class.getName()));
        }
        waitUntil(AppTest::answered); // the held replies land here, not in the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeDepositBonusOpensTheBonusList() {
        RoutingTest.startMain(new Intent());
        RoutingTest.logIn("254712345678");
        WebViewActivity bonus = openPath("sportBonus");
        assertTrue(loaded(bonus).startsWith(Server.baseUrl() + "/apk/bonus.html#/sport-bonus"));
        bridge(bonus).depositRewardBonus("{\"status\":1,\"rechargeStatus\":1,\"amt\":500,"
                + "\"list\":[{\"confId\":3,\"flowId\":9,\"target\":0,\"userId\":1001,\"amt\":50},{\"confId\":4,\"flowId\":10,\"target\":0,\"userId\":1001,\"amt\":20}]}");
        Intent dialog = shadowOf(bonus).getNextStartedActivity();
        assertEquals("depositSuccessSendBonus", dialog.getStringExtra("from"));
        assertEquals("depositSuccessSendBonusFirst", dialog.getStringExtra("depositSuccessSendBonusDeposit"));
        Robolectric.buildActivity(TransparentDialogActivity.class, dialog).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rewards = ShadowDialog.getLatestDialog().findViewById(R.id.rcv);
        waitUntil(() -> rewards.getChildCount() == 2);
    }

    /** A link to another site opens in an outside app, not in the page's view with the bridge; the app's own pages load inside. */
    @Test
    public void linkToAnotherSiteOpensOutside() {
        WebViewActivity promotions = openPath("/promotions.html");
        WebView view = webView(promotions.getWindow().getDecorView());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.com/news");
        Intent outside = shadowOf(promotions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.com/news", outside.getDataString());
        assertTrue(loaded(promotions).startsWith(Server.baseUrl() + "/apk/promotions.html"));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Server.baseUrl() + "/apk/faq.html");
        assertEquals(Server.baseUrl() + "/apk/faq.html", loaded(promotions));
    }

    @Test
    public void linksInsideGamePagesAndGameUrls() throws Exception {
        RoutingTest.startMain(new Intent());
        RoutingTest.logIn("254712345678");
        WebViewActivity virtuals = openPath("virtuals_url_place_holder");
        String url = loaded(virtuals);
        assertTrue(url, url.contains("#/virtualFootball?channel=ke&gameId=162") && url.contains("&ost=AppJumpMiniGame"));
        WebView view = webView(virtuals.getWindow().getDecorView());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "melnofen://betslip?code=Q1");
        assertEquals("Q1", shadowOf(virtuals).getNextStartedActivity().getStringExtra("bookCode"));
        assertFalse(virtuals.isFinishing());
        // A mini game leaves its page when it navigates elsewhere.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Server.baseUrl() + "/apk/promotions.html");
        assertTrue(virtuals.isFinishing());

        // The casino lobby page lists the server's games; a game's own page is still the casino's.
        assertTrue(fetch(Server.baseUrl() + "/casino").contains("melnofenInterface.toGame('aviator')"));
        assertTrue(fetch(Server.baseUrl() + "/casino/game?gameId=aviator").contains("aviator"));
        JSONObject game = new JSONObject();
        game.put("gameId", "162");
        game.put("resource", "/game/virtualFootball");
        PrefsUtil.putString("mGameList", new JSONArray().fluentAdd(game).toJSONString());
        WebViewActivity lobby = openPath("/promotions.html");
        bridge(lobby).toGame("162");
        String gameUrl = shadowOf(lobby).getNextStartedActivity().getStringExtra("url");
        assertTrue(gameUrl, gameUrl.contains("/virtualFootball.html#/virtualFootball?gameId=162&country=ke"));
    }
}
