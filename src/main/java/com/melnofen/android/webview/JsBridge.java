/*
 * Exposes app features to web pages in a WebView. Each @JavascriptInterface method answers a page
 * call by returning a value, sending a Message through EventBusHelper, starting an activity or
 * forwarding to a JsCallback listener. The listener stays null until setListener is called, so
 * every forwarding method checks it first. Page calls run on a WebView background thread, so work
 * that touches views is posted with runOnUiThread. Bet-slip calls turn between CartItem JSON from
 * the page and the MatchEvent entries held by BetSlipManager, using updateBetItem to add or remove
 * and getCartItems to read back.
 */
package com.melnofen.android.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.appsflyer.AppsFlyerLib;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.BetOutcome;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.CartItem;
import com.melnofen.android.model.GameInfo2;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.payment.limits.PaymentLimits;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.BetSlipActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.ui.activity.me.UserInfoActivity;
import com.melnofen.android.ui.activity.payment.DepositActivity;
import com.melnofen.android.ui.activity.payment.DepositGhanaActivity;
import com.melnofen.android.ui.activity.payment.DepositNigeriaActivity;
import com.melnofen.android.ui.activity.payment.SimpleDepositActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceInfo;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.StateHolder;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Host activity, used to start intents, finish pages and post UI work; some methods cast it to
     * WebViewActivity.
     */
    private Activity activity;
    /**
     * Obtained once in the constructor and used only by trackEvent2.
     */
    private FirebaseAnalytics analytics;
    /**
     * Package name checked and launched by jumpOPayApp.
     */
    private String opayPackageName = "team.opay.pay";

    public JsBridge(Activity activity) {
        this.activity = activity;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Logs the same action to two analytics libraries: Firebase gets the name with "_" and the
     * channel name appended, so "Me_Deposit" with channel "abc" becomes "Me_Deposit_abc", while
     * AppsFlyer gets the bare name with no parameters.
     */
    private void trackEvent2(String name) {
        // create and send new event
        analytics.logEvent(name + "_" + CommonUtils.getChannelName(), new Bundle());
        AppsFlyerLib.getInstance().logEvent(activity, name, new HashMap<String, Object>());
    }

    // Last path segment of the url
    private String lastPathSegment(String url) {
        String[] segments = (url + "/").split("/");
        int lastIndex = segments.length - 1;
        // A url with no slash, such as "slots", splits to one element, so lastIndex is 0 and "" is
        // returned; an empty url gives an empty array and also "".
        if (lastIndex >= 1) {
            return segments[lastIndex];
        }
        return "";
    }

    @JavascriptInterface
    public void JumpToBrowser(String url) {
        // Any failure, including no app able to view the uri, is logged with code 7 and not shown
        // to the page.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logError(e, 7);
        }
    }

    @JavascriptInterface
    public void actionBalanceChange() {
        // Only notifies EventBusHelper subscribers with code 8; no balance value is passed.
        Message message = new Message();
        message.what = 8;
        EventBusHelper.sendEvent(message);
    }

    @JavascriptInterface
    public void actionTwoCouponPush() {
        Message message = new Message();
        message.what = 68;
        EventBusHelper.sendEvent(message);
    }

    @JavascriptInterface
    public void actionUpdateBalance(String balance) {
        // Without a cached user the call does nothing, and no event is sent.
        UserInfo user = UserUtils.getUserInfo();
        if (user == null) {
            return;
        }
        user.balance = balance;
        // Saves the changed user back through UserUtils.login with its JSON form, so the new
        // balance persists before subscribers get code 8.
        UserUtils.login(JSON.toJSONString(user));

        Message message = new Message();
        message.what = 8;
        EventBusHelper.sendEvent(message);
    }

    @JavascriptInterface
    public void bindFaceBookLogin(String token) {
        Message message = new Message();
        message.what = 16;
        message.obj = token;
        EventBusHelper.sendEvent(message);
    }

    @JavascriptInterface
    public void cashChestCloseDialog() {
        if (listener != null) {
            listener.onCashChestCloseDialog();
        }
    }

    @JavascriptInterface
    public void changeBetItem(String action, String itemJson) {
        // Null or empty arguments are ignored, so the slip is left unchanged.
        if (CommonUtils.isNullOrEmpty(action) || CommonUtils.isNullOrEmpty(itemJson)) {
            return;
        }

        CartItem cartItem = JSON.parseObject(itemJson, CartItem.class);

        updateBetItem(action, cartItem);
    }

    @JavascriptInterface
    public void clearLogin() {
        // Logs out on the native side only; the page gets no reply.
        UserUtils.logout();
    }

    // Casino target url without its last two characters
    public String getCasinoUrl() {
        // Example: a target url "abcdef" is returned as "abcd". Returns null when the current
        // country has no casino url.
        String url = CountryManager.getCurrentCountry().getCasinoTargetUrl();
        if (!CommonUtils.isNullOrEmpty(url)) {
            return url.substring(0, url.length() - 2);
        }
        return null;
    }

    @JavascriptInterface
    public void depositRewardBonus(String bonus) {
        if (listener != null) {
            listener.onDepositRewardBonus(bonus);
        }
    }

    @JavascriptInterface
    public void depositRewardBonusNew(String bonus) {
        if (listener != null) {
            listener.onDepositRewardBonusNew(bonus);
        }
    }

    @JavascriptInterface
    public void finishCurrentPage() {
        activity.finish();
    }

    /**
     * Appends nothing when serverUrl is null or empty, so the caller's query string then starts
     * the url. "virtualFootball" gets a fixed html page; any other game name gives serverUrl +
     * "/game/" + game + "/index.html".
     */
    public void appendGameUrl(String game,
                              StringBuilder url,
                              String serverUrl) {
        if (game.equals("virtualFootball")) {
            if (!CommonUtils.isNullOrEmpty(serverUrl)) {
                url.append(serverUrl + "/virtualFootball.html#/virtualFootball");
            }
        } else {
            if (!CommonUtils.isNullOrEmpty(serverUrl)) {
                url.append(serverUrl + "/game/" + game + "/index.html");
            }
        }
    }

    @JavascriptInterface
    public String getBankCardPaymentJsonString() {
        // Requires the host to be a WebViewActivity, or the cast throws.
        WebViewActivity webViewActivity = (WebViewActivity) activity;
        return webViewActivity.getPaymentJson();
    }

    @JavascriptInterface
    public int getBetSlipSize() {
        return BetSlipManager.size();
    }

    @JavascriptInterface
    public String getCartInfo() {
        // Only bets that pass getCartItems' tournament filter reach the page, serialized as a JSON
        // array, "[]" when none match.
        ArrayList<CartItem> list = getCartItems();
        return JSON.toJSONString(list);
    }

    @JavascriptInterface
    public String getComprehensiveQuickPaymentInfo() {
        try {
            // A missing limit amount is sent as "0" rather than left empty.
            String amount = PaymentLimits.getDepositAmount();
            if (CommonUtils.isNullOrEmpty(amount)) {
                amount = "0";
            }

            JSONObject params = new JSONObject();
            params.put("platform", "7");
            params.put("token", UserUtils.getToken());
            params.put("country", UserUtils.getCountry());
            params.put("secret", UserUtils.getSecretKey());
            params.put("amount", amount);

            // JSONObject.put declares a checked JSONException; any exception makes the method
            // return "".
            return params.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public String getCountry() {
        return UserUtils.getCountry();
    }

    @JavascriptInterface
    public int getCurrentLiveNum() {
        return PrefsUtil.getInt2("CurrentLiveNum",0);
    }

    @JavascriptInterface
    public int getLoginedHistory() {
        // Returns 1 only when no user is logged in now but the "isLogin" preference still holds 1;
        // any other case returns 0.
        if (!isLogin() && PrefsUtil.getInt2("isLogin", 0) == 1) {
            return 1;
        }
        return 0;
    }

    @JavascriptInterface
    public String getNgRechargeInfo() {
        WebViewActivity webViewActivity = (WebViewActivity) activity;
        // Built by concatenation: firstRecharge goes in unquoted and rechargeAmount quoted, so
        // true and "500" give {"firstRecharge":true,"rechargeAmount":"500"}.
        String info = "{\"firstRecharge\":" + webViewActivity.ngFirstRecharge + ",\"rechargeAmount\":\"" + webViewActivity.ngRechargeAmount + "\"}";
        return info;
    }

    @JavascriptInterface
    public String getSecretKey() {
        return UserUtils.getSecretKey();
    }

    @JavascriptInterface
    public String getSecretKeyFromBet() {
        // Guests still get a key, the tourist one, so bet pages work before login.
        if (UserUtils.isLogin()) {
            return UserUtils.getSecretKey();
        } else {
            return UserUtils.getTouristsSecretKey();
        }
    }

    @JavascriptInterface
    public String getSportListData() {
        if (listener != null) {
            return listener.getSportListData2();
        }
        // An empty string, not null, reaches the page when no listener is set.
        return "";
    }

    @JavascriptInterface
    public String getToken() {
        return UserUtils.getToken();
    }

    @JavascriptInterface
    public String getTokenFromBet() {
        // Like getSecretKeyFromBet, guests get the tourist token instead.
        if (UserUtils.isLogin()) {
            return UserUtils.getToken();
        } else {
            return UserUtils.getTouristsToken();
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Returns the stored JSON string as saved, or "" when nothing is stored.
        return PrefsUtil.getString2("userInfo","");
    }

    /**
     * Reads every slip entry from BetSlipManager, keyed by bet key, and flattens each matching one
     * into a CartItem built from its match, market and selection.
     */
    private ArrayList<CartItem> getCartItems() {
        Iterator i = BetSlipManager.getBets().entrySet().iterator();

        ArrayList<CartItem> cartItems = new ArrayList<>();
        while (i.hasNext()) {
            Map.Entry<String, MatchEvent> pair = (Map.Entry<String, MatchEvent>) i.next();
            MatchEvent match = pair.getValue();

            // Entries whose tournamentId differs from this exact string are skipped and never
            // reach the page.
            if (!match.tournamentId.equals("sr:tournament:1")) {
                continue;
            }

            CartItem item = new CartItem();

            // Market and selection are looked up by the same bet key as the entry.
            Market market = BetSlipManager.findMarket(pair.getKey());
            BetSelection selection = BetSlipManager.findOutcome(pair.getKey());

            // An item counts as active only when both its selection and its match are active.
            item.setActive(selection.active && match.active);
            item.setOutcomeId(selection.id);
            item.setOdds(selection.odds);

            item.setMarketId(market.id);
            item.setSpecifiers(market.specifiers);
            item.setBestOdds(market.bestOdds);
            item.setMarketName(market.name);

            item.setSportId(match.sportId);
            item.setProducer(match.producer);
            item.setTeamName(match.name);
            item.setHomeTeamName(match.homeTeamName);
            item.setAwayTeamName(match.awayTeamName);

            item.setScheduledTime(match.scheduledTime);
            item.setCategoryId(match.categoryId);
            item.setTournamentId(match.tournamentId);

            item.setEventId(match.betradarId);
            // Plain concatenation with no separator: event "e1", market "18", specifiers
            // "total=2.5" and outcome "12" give "e118total=2.512".
            item.setUniqInfo(match.betradarId + market.id + market.specifiers + selection.id);

            cartItems.add(item);

        }

        return cartItems;
    }

    /**
     * urlStr must be non-null, since startsWith is called on it directly. Urls starting with
     * "melnofen" go to the deep-link handler and the current page stays open; any other url opens
     * in a new WebViewActivity that replaces this page.
     */
    @JavascriptInterface
    public void handleActivityActionOpenPage(String urlStr) {
        if (urlStr.startsWith("melnofen")) {
            Uri uri = Uri.parse(urlStr);
            DeepLinkHandler.handleMelnofenUri(activity, uri);
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", urlStr);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Same routing as handleActivityActionOpenPage, but the current page stays under the new one.
     */
    @JavascriptInterface
    public void handleActivityActionOpenPageNoFinish(String urlStr) {
        if (urlStr.startsWith("melnofen")) {
            Uri uri = Uri.parse(urlStr);
            DeepLinkHandler.handleMelnofenUri(activity, uri);
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", urlStr);
            activity.startActivity(intent);
        }
    }

    /**
     * Same as handleActivityActionOpenPage, adding a "title" extra only when the title is
     * non-empty, so the new page otherwise keeps its own default.
     */
    @JavascriptInterface
    public void handleActivityActionWithTitleOpenPage(String urlStr, String title) {
        if (urlStr.startsWith("melnofen")) {
            Uri uri = Uri.parse(urlStr);
            DeepLinkHandler.handleMelnofenUri(activity, uri);
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", urlStr);
            if (!CommonUtils.isNullOrEmpty(title)) {
                intent.putExtra("title", title);
            }

            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Title handling as in handleActivityActionWithTitleOpenPage, without finishing the current
     * page.
     */
    @JavascriptInterface
    public void handleActivityActionWithTitleOpenPageNoFinish(String urlStr, String title) {
        if (urlStr.startsWith("melnofen")) {
            Uri uri = Uri.parse(urlStr);
            DeepLinkHandler.handleMelnofenUri(activity, uri);
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", urlStr);
            if (!CommonUtils.isNullOrEmpty(title)) {
                intent.putExtra("title", title);
            }

            activity.startActivity(intent);
        }
    }

    /**
     * Receives forwarded page events; null until setListener is called.
     */
    private JsCallback listener;

    /**
     * Returns this so the bridge can be created and given a listener in one expression.
     */
    public JsBridge setListener(JsCallback listener) {
        this.listener = listener;
        return this;
    }

    @JavascriptInterface
    public boolean isLogin() {
        return UserUtils.isLogin();
    }

    @JavascriptInterface
    public void jumpOPayApp() {
        // Posted to the UI thread because page calls run on a WebView background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Launches the installed app by its launch intent; if it is absent, opens the
                // store link instead.
                if (AppUtils.isAppInstalled(MyApp.appInstance, opayPackageName)) {
                    Intent opayIntent = MyApp.appInstance.getPackageManager().getLaunchIntentForPackage(opayPackageName);
                    activity.startActivity(opayIntent);
                } else {
                    try {
                        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://go.onelink.me/app/YOUR_ONELINK_ID"));
                        activity.startActivity(storeIntent);
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.logError(e, 306);
                    }

                    ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.opay_not_supported));
                }
            }
        });
    }

    @JavascriptInterface
    public void jumpToGiftsUI() {
        // Opens the gifts screen through the same deep-link handler as "melnofen" urls.
        DeepLinkHandler.handleMelnofenUri(activity, Uri.parse("melnofen://gifts"));
    }

    /**
     * Linear scan returning the first game whose id equals gameId, or null; gameId must be
     * non-null.
     */
    public GameInfo2 findGameById(String gameId, List<GameInfo2> list) {
        for (int i = 0; i < list.size(); i++) {
            if (gameId.equals(list.get(i).getGameId())) {
                return list.get(i);
            }
        }
        return null;
    }

    @JavascriptInterface
    public void ngRechargeCancel() {
        // Subscribers get code 15 before the top activity in ActivityStack is finished.
        Message message = new Message();
        message.what = 15;
        EventBusHelper.sendEvent(message);

        ActivityStack.getInstance().finishTop();
    }

    @JavascriptInterface
    public void onBackViewKeyDown() {
        if (listener != null) {
            listener.onBackViewKeyDown2();
        }
    }

    @JavascriptInterface
    public void openMakeCall(String phone) {
        CallSmsHelper.callPhone(activity, phone);
    }

    @JavascriptInterface
    public void openMakeEmail(String email) {
        CallSmsHelper.sendEmail(activity, email, "");
    }

    @JavascriptInterface
    public void openPage(String urlStr) {
        // Every url goes to the deep-link handler here; parse or handler exceptions are only
        // printed.
        try {
            Uri uri = Uri.parse(urlStr);
            DeepLinkHandler.handleMelnofenUri(activity, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void reDepositActionQuickly(String url) {
        WebNavigator.startQuickDeposit(activity, url);
    }

    @JavascriptInterface
    public void rebet(String infoJson) {
        try {
            // Any exception, including malformed JSON, ends in a "json error" toast instead of
            // opening the slip.
            ArrayList<BetOutcome> bets = (ArrayList<BetOutcome>) JSON.parseArray(infoJson, BetOutcome.class);

            Intent intent = new Intent(activity, BetSlipActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a BetSlipActivity already in the task, closing the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle bundle = new Bundle();
            bundle.putSerializable("rebet", bets);

            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast("json error");
        }
    }

    @JavascriptInterface
    public void reenterWebViewPage(String title, String url) {
        // Opens a new WebViewActivity on top and keeps the current page, unlike the OpenPage calls
        // that finish it.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!CommonUtils.isNullOrEmpty(title)) {
            intent.putExtra("title", title);
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void registerFreebet(String prefix, String phone, String password) {
        Message message = new Message();
        message.what = 51;

        // The three values travel in the message's data Bundle under fixed keys, with code 51.
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", prefix);
        bundle.putString("phoneNumber", phone);
        bundle.putString("password", password);

        message.setData(bundle);
        EventBusHelper.sendEvent(message);
    }

    @JavascriptInterface
    public void registerPopProcess(String prefix, String phone) {
        // Like registerFreebet without a password, sent with code 41.
        Message message = new Message();
        message.what = 41;

        Bundle bundle = new Bundle();
        bundle.putString("areaCode", prefix);
        bundle.putString("phoneNumber", phone);

        message.setData(bundle);
        EventBusHelper.sendEvent(message);
    }

    @JavascriptInterface
    public void registerRewardBonus(String bonus) {
        if (listener != null) {
            listener.onRegisterRewardBonus(bonus);
        }
    }

    @JavascriptInterface
    public String sendBankInlineAmount() {
        try {
            // When the host is not a WebViewActivity, the failure is logged with code 8 and "-1"
            // is returned.
            WebViewActivity webViewActivity = (WebViewActivity) activity;
            return webViewActivity.getPayAmount();
        } catch (Exception e) {
            CommonUtils.logError(e, 8);
        }
        return "-1";
    }

    @JavascriptInterface
    public String sendFireBaseContent() {
        // Returns the Firebase token and its time from preferences, with 0 and "" when missing.
        DeviceInfo deviceInfo = new DeviceInfo();

        long tokenTime = PrefsUtil.getLong2("fileBaseTokenTime", 0);
        deviceInfo.setFireBaseTime(tokenTime);

        String tokenID = PrefsUtil.getString2("fireBaseToken", "");
        deviceInfo.setFireBaseToken(tokenID);

        return JSON.toJSONString(deviceInfo);
    }

    @JavascriptInterface
    public String sendPayChannel() {
        try {
            // Same guard as sendBankInlineAmount, but failures are logged with code 9 and "" is
            // returned.
            WebViewActivity webViewActivity = (WebViewActivity) activity;
            return webViewActivity.getPayChange();
        } catch (Exception e) {
            CommonUtils.logError(e, 9);
        }
        return "";
    }

    @JavascriptInterface
    public String sendRegisterContent() {
        // Returns the same JSON as sendFireBaseContent.
        DeviceInfo deviceInfo = new DeviceInfo();

        long tokenTime = PrefsUtil.getLong2("fileBaseTokenTime", 0);
        deviceInfo.setFireBaseTime(tokenTime);

        String tokenID = PrefsUtil.getString2("fireBaseToken", "");
        deviceInfo.setFireBaseToken(tokenID);

        return JSON.toJSONString(deviceInfo);
    }

    @JavascriptInterface
    public void setComprehensiveQuickPaymentResult(int state) {
        // Only state 0 sends code 52; every other state is ignored.
        if (state == 0) {
            Message message = new Message();
            message.what = 52;
            EventBusHelper.sendEvent(message);
        }
    }

    /**
     * The invite code is passed as the message object with code 17.
     */
    @JavascriptInterface
    public void shareActiveContent(String inviteCode) {
        Message message = new Message();
        message.what = 17;
        message.obj = inviteCode;
        EventBusHelper.sendEvent(message);
    }

    @JavascriptInterface
    public void showAIHelp() {
        CommonUtils.showSupportChat();
    }

    @JavascriptInterface
    public void showBetSlipView(String eventId) {
        // The event id is passed as the message object with code 55.
        Message message = new Message();
        message.obj = eventId;
        message.what = 55;
        EventBusHelper.sendEvent(message);
    }

    @JavascriptInterface
    public void simpleDeposit(String currentPageName, String payAmount, String payBonus, String configSuffix) {
        try {
            // Logged-out users are sent to login, and no deposit screen opens.
            if (UserUtils.isLogin()) {
                Bundle bundle = new Bundle();
                Intent intent;
                // Nigeria gets all four values and Ghana gets none. Other countries get
                // SimpleDepositActivity with three values only when currentPageName is
                // "simplifiedDeposit", ignoring case, and otherwise DepositActivity with an empty
                // bundle.
                if (UserUtils.getCountry().equals("ng")) {
                    intent = new Intent(activity, DepositNigeriaActivity.class);
                    // Null or empty inputs are stored as "" so the target never reads a missing
                    // extra.
                    bundle.putString("depositType", CommonUtils.isNullOrEmpty(currentPageName) ? "" : currentPageName);
                    bundle.putString("payAmount", CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount);
                    bundle.putString("payBonus", CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus);
                    bundle.putString("configSuffix", CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix);
                } else {
                    if (UserUtils.getCountry().equals("gh")) {
                        intent = new Intent(activity, DepositGhanaActivity.class);
                    } else {
                        if (!CommonUtils.isNullOrEmpty(currentPageName) && currentPageName.equalsIgnoreCase("simplifiedDeposit")) {
                            intent = new Intent(activity, SimpleDepositActivity.class);
                            bundle.putString("payAmount", CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount);
                            bundle.putString("payBonus", CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus);
                            bundle.putString("configSuffix", CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix);
                        } else {
                            intent = new Intent(activity, DepositActivity.class);
                        }
                    }
                }

                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        } catch (Exception e) {
            // Any exception, such as a null country, shows "deposit error" instead of crashing the
            // bridge.
            showToast("deposit error");
        }
    }

    @JavascriptInterface
    public void toDepositeViewer() {
        // The event is tracked before the login check, so logged-out taps are counted too.
        trackEvent2("Me_Deposit");
        if (UserUtils.isLogin()) {
            WebNavigator.openPageByPath(activity, "/deposit.html");
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Looks up gameId in the game list cached as JSON under "mGameList", builds the game url from
     * its resource and the casino url, opens it with a fixed title and finishes this page. Any
     * missing step returns silently.
     */
    @JavascriptInterface
    public void toGame(String gameId) {
        try {
            String jsonString = PrefsUtil.getString2("mGameList", null);
            if (CommonUtils.isNullOrEmpty(jsonString)) {
                return;
            }

            List<GameInfo2> gameInfoList = JSON.parseArray(jsonString, GameInfo2.class);
            if (gameInfoList == null || gameInfoList.size() == 0) {
                return;
            }

            GameInfo2 gameInfo2 = findGameById(gameId, gameInfoList);

            if (gameInfo2 == null) {
                return;
            }

            String resource = gameInfo2.getResource();
            if (CommonUtils.isNullOrEmpty(resource)) {
                return;
            }

            // The resource's last path segment names the game folder, which appendGameUrl puts
            // into the url.
            String game = lastPathSegment(resource);
            StringBuilder url = new StringBuilder();

            appendGameUrl(game, url, getCasinoUrl());

            // Each query value is joined without encoding; rd takes a new Math.random() value, so
            // each url differs.
            url.append("?gameId=" + gameId)
                    .append("&country=" + UserUtils.getCountry())
                    .append("&ost=" + getCasinoUrl())
                    .append("&isApp=1")
                    .append("&platform=" + String.valueOf(7))
                    .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                    .append("&httpUrl=" + MelnofenApi.minigameApiUrlAlt)
                    .append("&isDemo=" + true)
                    .append("&rd=" + Math.random());

            DeepLinkHandler.openTitledUrl(activity, url.toString(), "Bangcasino");
            // Finishing here replaces the current page with the game page.
            activity.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toLoginUi() {
        // Logged-out users are tracked and sent to login; logged-in Nigerian users open their user
        // info; other logged-in users get no action.
        if (!UserUtils.isLogin()) {
            trackEvent2("Me_Login");
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            if (UserUtils.getCountry().equals("ng")) {
                activity.startActivity(new Intent(activity, UserInfoActivity.class));
            }
        }
    }

    @JavascriptInterface
    public void toOtherViewer(String url) {
        if (listener != null) {
            listener.onOtherViewer(url);
        }
    }

    @JavascriptInterface
    public void toRegisterUi() {
        trackEvent2("Login_Register");
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The "casino" extra tells RegisterActivity where the request came from.
        intent.putExtra("actionFrom", "casino");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toWithdrawViewer() {
        // As in toDepositeViewer, tracking happens before the login check.
        trackEvent2("Me_Withdraw");
        if (UserUtils.isLogin()) {
            WebNavigator.openPageByPath(activity, "/withdraw.html");
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Rebuilds a one-selection MatchEvent from the page's CartItem and adds it to or removes it
     * from BetSlipManager. The nesting is match.marketList, one group market with the same id,
     * whose markets list holds one market, whose outcomes list holds one selection.
     */
    private void updateBetItem(String action, CartItem cartItem) {
        MatchEvent match = new MatchEvent();
        Market market = null;
        ArrayList<BetSelection> selections = new ArrayList<>();
        ArrayList<Market> markets = new ArrayList<>();

        market = new Market();
        BetSelection selection = new BetSelection();

        // The key is built from producer, event, market, specifiers and outcome, so the same
        // selection always maps to the same slip entry; producer is turned into a String by
        // concatenating it with "".
        String key = BetSlipManager.buildKey(cartItem.getProducer() + "",
                cartItem.getEventId(),
                cartItem.getMarketId(),
                cartItem.getSpecifiers(),
                cartItem.getOutcomeId());

        selection.betId = key;
        selection.active = cartItem.isActive();
        selection.id = cartItem.getOutcomeId();
        // Odds are narrowed to float, which can round long decimal odds.
        selection.odds = (float) cartItem.getOdds();
        selection.desc = cartItem.getOutcomeName();

        selections.add(selection);

        market.id = cartItem.getMarketId();
        market.name = cartItem.getOddsType();
        market.bestOdds = cartItem.isBestOdds();
        market.specifiers = cartItem.getSpecifiers();
        market.outcomes = selections;

        markets.add(market);

        ArrayList<Market> marketList = new ArrayList<>();
        Market marketGroup = new Market();
        marketGroup.id = market.id;
        marketList.add(marketGroup);

        match.marketList = marketList;

        match.marketList.get(0).markets = markets;

        match.homeTeamName = cartItem.getHomeTeamName();
        match.awayTeamName = cartItem.getAwayTeamName();
        match.sportId = cartItem.getSportId();
        match.betradarId = cartItem.getEventId();
        match.id = cartItem.getEventId();
        match.producer = cartItem.getProducer();
        match.name = cartItem.getTeamName();
        match.active = cartItem.isActive();
        match.scheduledTime = cartItem.getScheduledTime();
        match.tournamentId = cartItem.getTournamentId();
        match.categoryId = cartItem.getCategoryId();

        // The status is set before the slip changes, for either action.
        StateHolder.getInstance().setStatus(6);

        // Only "add" adds; any other action, such as "remove", removes the key.
        if (action.equals("add")) {
            BetSlipManager.addBet(key, match);
        } else {
            BetSlipManager.removeBet(key);
        }

        // Listeners are told after every add or remove, so views refresh from the new slip.
        BetSlipManager.broadcastOddsChanged();
    }

    /**
     * Posts the toast to the UI thread, since bridge calls arrive on a background thread.
     */
    private void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(msg);
            }
        });
    }

    /**
     * Host callbacks for page events the bridge cannot handle itself. getSportListData2 returns
     * data to the page; the others only notify.
     */
    public interface JsCallback {

        public void onBackViewKeyDown2();

        public String getSportListData2();

        public void onDepositRewardBonus(String bonus);

        public void onDepositRewardBonusNew(String bonus);

        public void onRegisterRewardBonus(String bonus);

        public void onCashChestCloseDialog();

        public void onOtherViewer(String url);
        
    }
}
