package com.melnofen.android.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melnofen.android.adapter.me.MenuItem2;
import com.melnofen.android.model.ActivityBean;
import com.melnofen.android.model.ActivityConfig;
import com.melnofen.android.model.ActivityReward;
import com.melnofen.android.model.ApiMessagesResponse;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig;
import com.melnofen.android.model.BadgeInfo;
import com.melnofen.android.model.BannerInfo;
import com.melnofen.android.model.BetDetail;
import com.melnofen.android.model.BetDetail2;
import com.melnofen.android.model.BetHistoryItem;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.BetRecord;
import com.melnofen.android.model.BonusWallet;
import com.melnofen.android.model.CasinoCategory;
import com.melnofen.android.model.CouponList;
import com.melnofen.android.model.FacebookBindBean;
import com.melnofen.android.model.FreeBetResult;
import com.melnofen.android.model.GameInfo3;
import com.melnofen.android.model.GameOnlineInfoItemResponse;
import com.melnofen.android.model.ItemIcon;
import com.melnofen.android.model.LoginData;
import com.melnofen.android.model.LuckySpinInfo;
import com.melnofen.android.model.MarketMenuGroup;
import com.melnofen.android.model.MatchDataResult;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.MessageHolder;
import com.melnofen.android.model.MobileWayData;
import com.melnofen.android.model.OperationResult;
import com.melnofen.android.model.OutcomeStatus;
import com.melnofen.android.model.PaystackResponses.DefaultWithdrawType;
import com.melnofen.android.model.PaystackResponses.DepositMethod;
import com.melnofen.android.model.PaystackResponses.FreeWithdrawInfo;
import com.melnofen.android.model.PaystackResponses.PaystackOrder;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts.AmountOption;
import com.melnofen.android.model.PaystackResponses.WithdrawFeeData;
import com.melnofen.android.model.ResponseStatus;
import com.melnofen.android.model.SportCategory;
import com.melnofen.android.model.SportMarketGroup;
import com.melnofen.android.model.TournamentGroup;
import com.melnofen.android.model.TournamentInfo;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.payment.deposit.BillingInfo;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's client for its own server (base address from ApiConfig, a setting that points at this machine).
 * Protocol: every call is {@code POST {base}/api/{methodName}} with a JSON object body of the call's named
 * arguments (a call that is handed a JSON object text sends that object, with its other arguments added), and
 * the header {@code token} = the logged-in user's token when there is one. The reply is
 * {@code {"result":int,"info":String,"data":…}} (result 1 = ok). Each call runs on OkHttp's background threads
 * and posts one Message to the given Handler: arg1 1 (reply read), -2 (network failure) or -3 (reply not
 * parseable); obj = ApiResponse.parser(reply, the type the named callback reads data as); data Bundle
 * "callback" = the callback name, which the handler invokes by reflection. The calls that take an
 * okhttp3.Callback hand the reply to it instead.
 */
public class MelnofenApi {

    public static String webHostUrl = ApiConfig.webHostUrl;
    public static String apkWebUrl = ApiConfig.webHostUrl + "/apk";
    public static String socketWssUrl = ApiConfig.SOCKET_URL;
    public static String minigameApiUrl = ApiConfig.casinoApiUrl + "minigame";
    public static String minigameApiUrlAlt = ApiConfig.casinoApiUrl + "minigame2";
    public static String SITE_URL = ApiConfig.websiteUrl;
    public static String SITE_URL_UG = ApiConfig.ugWebsiteUrl;
    public static String epl32IconUrl = ApiConfig.webHostUrl + "/static/epl32.png";
    public static String epl40IconUrl = ApiConfig.webHostUrl + "/static/epl40.png";
    public static String eventsIconUrl = ApiConfig.webHostUrl + "/static/events.png";
    public static String messageIconUrl = ApiConfig.messageIconUrl;
    public static String giftIconUrl = ApiConfig.giftIconUrl;
    public static String depositIconUrl = ApiConfig.depositIconUrl;
    public static String withdrawIconUrl = ApiConfig.withdrawIconUrl;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final Class<?> JO = com.alibaba.fastjson.JSONObject.class;
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    private static Call call(String name, JSONObject body) {
        Request.Builder request = new Request.Builder().url(ApiConfig.apiBaseUrl + "api/" + name)
                .post(RequestBody.create(JSON_TYPE, body.toString()));
        String token = UserUtils.getToken();
        if (!CommonUtils.isNullOrEmpty(token)) request.header("token", token);
        return client().newCall(request.build());
    }

    private static void post(String name, JSONObject body, final Handler h, final String cb, final Class<?> type) {
        call(name, body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(h, cb, -2, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body().string();
                } catch (Exception e) {
                    send(h, cb, -2, null);
                    return;
                } finally {
                    response.close();
                }
                ApiResponse res = ApiResponse.parser(text, type);
                send(h, cb, res == null ? -3 : 1, res);
            }
        });
    }

    private static void send(Handler h, String cb, int status, Object res) {
        if (h == null) return;
        Message msg = h.obtainMessage();
        msg.arg1 = status;
        msg.obj = res;
        Bundle data = new Bundle();
        data.putString("callback", cb);
        msg.setData(data);
        h.sendMessage(msg);
    }

    /** A JSON object of the given name/value pairs. */
    private static JSONObject body(Object... pairs) {
        return with(new JSONObject(), pairs);
    }

    /** The given JSON object text with the name/value pairs added. */
    private static JSONObject json(String text, Object... pairs) {
        try {
            return with(CommonUtils.isNullOrEmpty(text) ? new JSONObject() : new JSONObject(text), pairs);
        } catch (Exception e) {
            CommonUtils.logError(e, 401);
            return body(pairs);
        }
    }

    private static JSONObject with(JSONObject object, Object... pairs) {
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) object.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
        } catch (Exception e) {
            CommonUtils.logError(e, 402);
        }
        return object;
    }

    // Account and verification
    public static void getUserInfo(String token, Handler h, String cb) { post("getUserInfo", body("token", token), h, cb, UserInfo.class); }
    public static void getUserInfoLogin(String token, Handler h, String cb) { post("getUserInfoLogin", body("token", token), h, cb, UserInfo.class); }
    public static void getUserInfoCenter(Handler h, String cb) { post("getUserInfoCenter", body(), h, cb, JO); }
    public static void login(String json, Handler h, String cb) { post("login", json(json), h, cb, LoginData.class); }
    public static void registerMini(String country, String mobile, String code, String password, String codeReference, String appId, int type, Handler h, String cb, String inviteCode) { post("registerMini", body("country", country, "mobile", mobile, "code", code, "password", password, "codeReference", codeReference, "appId", appId, "type", type, "inviteCode", inviteCode), h, cb, JO); }
    public static void sendSmsCode(int type, String mobile, int length, Handler h, String cb) { post("sendSmsCode", body("type", type, "mobile", mobile, "length", length), h, cb, String.class); }
    public static void sendVoiceCode(Handler h, String mobile, int length, String cb) { post("sendVoiceCode", body("mobile", mobile, "length", length), h, cb, JO); }
    public static void callVoiceCode(String mobile, String voiceNo, int type, Handler h, String cb) { post("callVoiceCode", body("mobile", mobile, "voiceNo", voiceNo, "type", type), h, cb, JO); }
    public static void checkCode(int type, String mobile, String code, Handler h, String cb) { post("checkCode", body("type", type, "mobile", mobile, "code", code), h, cb, String.class); }
    public static void checkVerifyCodeResponse(Handler h, String mobile, int type, String cb) { post("checkVerifyCodeResponse", body("mobile", mobile, "type", type), h, cb, ResponseStatus.class); }
    public static void getVerifyTemplate(Handler h, String cb) { post("getVerifyTemplate", body(), h, cb, MobileWayData.class); }
    public static void checkUserExists(String mobile, Handler h, String cb) { post("checkUserExists", body("mobile", mobile), h, cb, JO); }
    public static void findPassword(String codeReference, String mobile, String password, Handler h, String cb) { post("findPassword", body("codeReference", codeReference, "mobile", mobile, "password", password), h, cb, JO); }
    public static void bindPhone(String mobile, String facebookToken, String facebookSecret, String token, Handler h, String cb) { post("bindPhone", body("mobile", mobile, "facebookToken", facebookToken, "facebookSecret", facebookSecret, "token", token), h, cb, FacebookBindBean.class); }
    public static void bindPhoneByFacebook(String facebookToken, String facebookUserId, String facebookAppId, Handler h, String cb) { post("bindPhoneByFacebook", body("facebookToken", facebookToken, "facebookUserId", facebookUserId, "facebookAppId", facebookAppId), h, cb, JO); }
    public static void checkPhoneBindFacebook(String mobile, String facebookToken, String facebookSecret, Handler h, String cb) { post("checkPhoneBindFacebook", body("mobile", mobile, "facebookToken", facebookToken, "facebookSecret", facebookSecret), h, cb, JO); }
    public static void uploadFirebaseToken(String firebaseToken, Handler h, String cb) { post("uploadFirebaseToken", body("firebaseToken", firebaseToken), h, cb, JO); }
    public static void updateUserInfo(Handler h, String field, String value, String cb) { post("updateUserInfo", body("field", field, "value", value), h, cb, JO); }
    public static void validateBvn(Handler h, String cb) { post("validateBvn", body(), h, cb, JO); }
    public static void submitNgInformation(String firstName, String lastName, String email, String birthday, String bvn, Handler h, String cb) { post("submitNgInformation", body("firstName", firstName, "lastName", lastName, "email", email, "birthday", birthday, "bvn", bvn), h, cb, JO); }
    public static void checkIsNew(Handler h, String cb) { post("checkIsNew", body(), h, cb, BadgeInfo.class); }
    public static void getAppInfo(String token, String version, String platform, Handler h, String cb) { post("getAppInfo", body("token", token, "version", version, "platform", platform), h, cb, AppConfig.class); }
    public static void getGuestJson(Handler h, String cb) { post("getGuestJson", body(), h, cb, JO); }
    public static void openFreeBetApp(Handler h, String cb) { post("openFreeBetApp", body(), h, cb, ActivityBean.class); }
    public static void getSystemInfo(Callback callback) { call("getSystemInfo", body()).enqueue(callback); }
    public static void getRecommendHomeImage(Callback callback) { call("getRecommendHomeImage", body()).enqueue(callback); }

    // Bets and records
    public static void shareOrBet(boolean callbackMode, String json, Handler h, String cb) { post("shareOrBet", json(json, "callbackMode", callbackMode), h, cb, BetDetail.class); }
    public static void shareOrBonusBet(boolean callbackMode, String json, Handler h, String cb) { post("shareOrBonusBet", json(json, "callbackMode", callbackMode), h, cb, BetDetail.class); }
    public static void getBetResponse(int orderId, Handler h, String cb) { post("getBetResponse", body("orderId", orderId), h, cb, OutcomeStatus.class); }
    public static void getLuckyInfo(int orderId, Handler h, String cb) { post("getLuckyInfo", body("orderId", orderId), h, cb, LuckySpinInfo.class); }
    public static void getOpenBets(String orderId, int page, Handler h, String cb) { post("getOpenBets", body("orderId", orderId, "page", page), h, cb, BetOrder.class); }
    public static void getOpenBetsPaged(String filter, int page, int pageSize, Handler h, String cb) { post("getOpenBetsPaged", body("filter", filter, "page", page, "pageSize", pageSize), h, cb, BetOrder.class); }
    public static void getOpenBetsNum(Handler h, String cb) { post("getOpenBetsNum", body(), h, cb, String.class); }
    public static void getBetsNum(String eventId, Handler h, String cb) { post("getBetsNum", body("eventId", eventId), h, cb, JO); }
    public static void getBetDetail(int orderId, Handler h, String cb) { post("getBetDetail", body("orderId", orderId), h, cb, JO); }
    public static void getBetRecordDetail(int orderId, Handler h, String cb) { post("getBetRecordDetail", body("orderId", orderId), h, cb, BetRecord.class); }
    public static void getBetRecords(boolean settled, int date, int page, Handler h, String cb) { post("getBetRecords", body("settled", settled, "date", date, "page", page), h, cb, BetHistoryItem.class); }
    public static void settleBet(int orderId, Handler h, String cb) { post("settleBet", body("orderId", orderId), h, cb, JO); }
    public static void requestCashout(JSONObject params, Handler h, String cb) { post("requestCashout", json(params.toString()), h, cb, OperationResult.class); }
    public static void checkCashout(JSONObject params, Handler h, String cb) { post("checkCashout", json(params.toString()), h, cb, String.class); }
    public static void createBookingV2(String code, Handler h, String cb) { post("createBookingV2", body("code", code), h, cb, JO); }
    public static void getBetslipBonus(Handler h, String cb) { post("getBetslipBonus", body(), h, cb, JO); }
    public static void getBonusDetail(Callback callback) { call("getBonusDetail", body()).enqueue(callback); }
    public static void setAutoPredict(Handler h, boolean enabled, String cb) { post("setAutoPredict", body("enabled", enabled), h, cb, JO); }
    public static void syncVirtualGame(Handler h, String jsonArray, String cb) { post("syncVirtualGame", body("games", jsonArray(jsonArray)), h, cb, JO); }
    public static void shareFreeBet(Handler h, int shareTimes, String cb) { post("shareFreeBet", body("shareTimes", shareTimes), h, cb, FreeBetResult.class); }
    public static void getFirstBetMatch(Handler h, String cb) { post("getFirstBetMatch", body(), h, cb, JO); }
    /** The print list as a PDF file: msg.obj holds its bytes (arg1 1), or arg1 -2 when none came. */
    public static void downloadPrintList(final Handler h, String sportId, String tournamentId, String start, String end, boolean popular, int count, final String cb) {
        call("downloadPrintList", body("sportId", sportId, "tournamentId", tournamentId, "start", start, "end", end, "popular", popular, "count", count)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(h, cb, -2, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    byte[] pdf = response.body().bytes();
                    boolean ok = response.isSuccessful() && "application/pdf".equals(response.header("Content-Type"));
                    send(h, cb, ok ? 1 : -2, ok ? pdf : null);
                } catch (Exception e) {
                    send(h, cb, -2, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    // Matches, teams and favourites
    public static void getMatchList(String json, Handler h, String cb) { post("getMatchList", json(json), h, cb, MatchDataResult.class); }
    public static void getMatchListCallback(String json, Callback callback) { call("getMatchListCallback", json(json)).enqueue(callback); }
    public static void getTeamMatchList(Handler h, String json, String cb) { post("getTeamMatchList", json(json), h, cb, MatchDataResult.class); }
    public static void searchByOdds(Handler h, String json, String cb) { post("searchByOdds", json(json), h, cb, MatchDataResult.class); }
    public static void searchBang(JSONObject params, Handler h, String cb) { post("searchBang", json(params.toString()), h, cb, SportMarketGroup.class); }
    public static void getLikeList(Handler h, int pageSize, int page, long time, String cb) { post("getLikeList", body("pageSize", pageSize, "page", page, "time", time), h, cb, TournamentGroup.class); }
    public static void getForYouHighlight(Handler h, int pageSize, String sportId, String timeZone, int producer, int page, int sortType, String cb) { post("getForYouHighlight", body("pageSize", pageSize, "sportId", sportId, "timeZone", timeZone, "producer", producer, "page", page, "sortType", sortType), h, cb, sortType == 2 ? MarketMenuGroup.class : MatchDataResult.class); }
    public static void getMatchOdds(String tabType, String sportId, String matchId, Handler h, String cb) { post("getMatchOdds", body("tabType", tabType, "sportId", sportId, "matchId", matchId), h, cb, MatchEvent.class); }
    public static void getBangTopMatches(Handler h, String cb) { post("getBangTopMatches", body(), h, cb, JO); }
    public static void getHighFrequencyLog(Handler h, String cb) { post("getHighFrequencyLog", body(), h, cb, String.class); }
    public static void getSportCategories(String sportId, Handler h, String cb) { post("getSportCategories", body("sportId", sportId), h, cb, SportCategory.class); }
    public static void getTournaments(String categoryId, Handler h, String cb) { post("getTournaments", body("categoryId", categoryId), h, cb, SportCategory.class); }
    public static void getSportList(Handler h, String cb) { post("getSportList", body(), h, cb, JO); }
    public static void getSportListNoModel(Handler h, String cb) { post("getSportListNoModel", body(), h, cb, JO); }
    public static void favoriteTournament(int favorite, String categoryId, String tournamentId, Handler h, String cb) { post("favoriteTournament", body("favorite", favorite, "categoryId", categoryId, "tournamentId", tournamentId), h, cb, JO); }
    public static void favoriteSportCategory(String sportId, Handler h, String cb) { post("favoriteSportCategory", body("sportId", sportId), h, cb, TournamentInfo.class); }
    public static void favoriteFollow(String sportId, String marketId, String specifiers, Handler h, String cb) { post("favoriteFollow", body("sportId", sportId, "marketId", marketId, "specifiers", specifiers), h, cb, JO); }
    public static void favoriteMarketFollow(String sportId, String marketId, String specifiers, Handler h, String cb) { post("favoriteMarketFollow", body("sportId", sportId, "marketId", marketId, "specifiers", specifiers), h, cb, JO); }
    public static void followTeam(String teamId, String teamName, boolean follow, Handler h, String cb) { post("followTeam", body("teamId", teamId, "teamName", teamName, "follow", follow), h, cb, JO); }
    public static void getFollowTeamList(Handler h, String cb) { post("getFollowTeamList", body(), h, cb, JO); }
    public static void getTeamList(Handler h, String cb) { post("getTeamList", body(), h, cb, JO); }
    public static void searchTeam(String keyword, Handler h, String cb) { post("searchTeam", body("keyword", keyword), h, cb, JO); }
    public static void searchAssociation(String keyword, Handler h, String cb) { post("searchAssociation", body("keyword", keyword), h, cb, JO); }

    // Promotions and messages
    public static void getCouponList(String token, String status, Handler h, String cb) { post("getCouponList", body("token", token, "status", status), h, cb, CouponList.class); }
    public static void getCouponByBatch(String token, String couponId, Handler h, String cb) { post("getCouponByBatch", body("token", token, "couponId", couponId), h, cb, CouponList.class); }
    public static void redeemCdKey(String cdKey, Handler h, String cb) { post("redeemCdKey", body("cdKey", cdKey), h, cb, JO); }
    public static void promoCode(String code, Handler h, String cb) { post("promoCode", body("code", code), h, cb, ItemIcon.class); }
    public static void listUserBonus(Handler h, String cb) { post("listUserBonus", body(), h, cb, BonusWallet.class); }
    public static void receiveRegisterBonus(Handler h, String batchId, String cb) { post("receiveRegisterBonus", body("batchId", batchId), h, cb, JO); }
    public static void receiveRechargeBonus(Handler h, String confId, String flowId, String cb) { post("receiveRechargeBonus", body("confId", confId, "flowId", flowId), h, cb, JO); }
    public static void getRedPacketBaseInfo(Handler h, String cb) { post("getRedPacketBaseInfo", body(), h, cb, JO); }
    public static void getActivityGroupByPosition(String positions, Handler h, String cb) { post("getActivityGroupByPosition", body("positions", positions), h, cb, ActivityConfig.class); }
    public static void getActivityPoint(Handler h, String cb, int countryId) { post("getActivityPoint", body("countryId", countryId), h, cb, JO); }
    public static void getActionRecord(JSONObject params, Handler h, String cb) { post("getActionRecord", json(params.toString()), h, cb, JO); }
    public static void christmasClick(Handler h, String type, String cb) { post("christmasClick", body("type", type), h, cb, String.class); }
    public static void stubWithHandler(Handler h, String type, String cb) { post("stubWithHandler", body("type", type), h, cb, BannerInfo.class); }
    public static void getBonusNewStatus(Handler h, String cb) { post("getBonusNewStatus", body(), h, cb, JO); }
    public static void getCollectRegisterStatus(Handler h, String cb) { post("getCollectRegisterStatus", body(), h, cb, JO); }
    public static void getCollectRegisterRewardInfo(Handler h, String cb) { post("getCollectRegisterRewardInfo", body(), h, cb, BetDetail2.class); }
    public static void getUnreadEmail(Handler h, String cb) { post("getUnreadEmail", body(), h, cb, JO); }
    public static void getNewPerCenterConfig(Handler h, String cb) { post("getNewPerCenterConfig", body(), h, cb, MenuItem2.class); }
    public static void getMessageList(Handler h, String key, String cb) { post("getMessageList", body("key", key), h, cb, JO); }
    public static void getMessageListSimple(Handler h, String key, String cb) { post("getMessageListSimple", body("key", key), h, cb, MessageHolder.class); }
    public static void getMessagesByKeys(Handler h, List<?> keys, String type, String cb) { post("getMessagesByKeys", body("keys", new JSONArray(keys), "type", type), h, cb, ApiMessagesResponse.class); }
    public static void updatePopupsStatus(Handler h, String type, String cb) { post("updatePopupsStatus", body("type", type), h, cb, JO); }
    public static void submitDepositActivityRemark(Handler h, String amount, String remark, String cb) { post("submitDepositActivityRemark", body("amount", amount, "remark", remark), h, cb, JO); }

    // Casino
    public static void getGameCategories(Handler h, String cb) { post("getGameCategories", body(), h, cb, CasinoCategory.class); }
    public static void getGameList(Handler h, int category, int categoryId, int page, String cb) { post("getGameList", body("category", category, "categoryId", categoryId, "page", page), h, cb, JO); }
    public static void getMiniAd(Handler h, String cb) { post("getMiniAd", body(), h, cb, JO); }
    public static void getBroadcastLobby(Handler h, String cb) { post("getBroadcastLobby", body(), h, cb, ActivityReward.class); }
    public static void getBigWinsMiniGames(Handler h, String cb) { post("getBigWinsMiniGames", body(), h, cb, JO); }
    public static void getRecentPlayed(Handler h, String cb) { post("getRecentPlayed", body(), h, cb, JO); }
    public static void getHamburgerActive(Handler h, String cb) { post("getHamburgerActive", body(), h, cb, JO); }
    public static void getSportGameSelf(Handler h, String cb) { post("getSportGameSelf", body(), h, cb, GameInfo3.class); }
    public static void getMiniGameOnlineInfo(Handler h, String cb, String gameIds) { post("getMiniGameOnlineInfo", body("gameIds", gameIds), h, cb, JO); }
    public static void getOneTouchGameUrl(Handler h, String cb, String gameId) { post("getOneTouchGameUrl", body("gameId", gameId), h, cb, String.class); }

    // Deposits (amounts as text)
    public static void getChipProductsTyped(Handler h, String token, String cb) { post("getChipProductsTyped", body("token", token, "typed", true), h, cb, AmountOption.class); }
    public static void getChipProductsUntyped(Handler h, String token, String cb) { post("getChipProductsUntyped", body("token", token, "typed", false), h, cb, JO); }
    public static void getChipKeInterSwitch(Handler h, String token, String cb) { post("getChipKeInterSwitch", body("token", token), h, cb, JO); }
    public static void getPreDeposit(Handler h, String cb) { post("getPreDeposit", body(), h, cb, JO); }
    public static void getRecDepositList(Handler h, String payType, String cb) { post("getRecDepositList", body("payType", payType), h, cb, DepositMethod.class); }
    public static void getPaystackDepositList(Handler h, String cb) { post("getPaystackDepositList", body(), h, cb, DepositMethod.class); }
    public static void getDefaultWithdrawType(Handler h, String cb) { post("getDefaultWithdrawType", body(), h, cb, JO); }
    public static void depositMpesaOnline(Handler h, String amount, String cb) { post("depositMpesaOnline", body("amount", amount), h, cb, JO); }
    public static void depositAirtelActivity(Handler h, String cb) { post("depositAirtelActivity", body(), h, cb, JO); }
    public static void depositYo(Handler h, String amount, String cb) { post("depositYo", body("amount", amount), h, cb, JO); }
    public static void depositOpay(Handler h, String amount, String cb) { post("depositOpay", body("amount", amount), h, cb, String.class); }
    public static void depositPalm(Handler h, String amount, String cb) { post("depositPalm", body("amount", amount), h, cb, JO); }
    public static void depositPaystackQr(Handler h, String amount, String cb) { post("depositPaystackQr", body("amount", amount), h, cb, JO); }
    public static void depositFlutterBankTransfer(Handler h, String amount, String cb) { post("depositFlutterBankTransfer", body("amount", amount), h, cb, JO); }
    public static void depositHubtel(Handler h, String amount, String channel, String cb) { post("depositHubtel", body("amount", amount, "channel", channel), h, cb, JO); }
    public static void depositFlutterByToken(Handler h, String amount, String tokenId, String cb) { post("depositFlutterByToken", body("amount", amount, "tokenId", tokenId), h, cb, JO); }
    public static void depositPaystackUseAuth(Handler h, String amount, String authId, String cb) { post("depositPaystackUseAuth", body("amount", amount, "authId", authId), h, cb, JO); }
    public static void depositPaystackCard(Handler h, String amount, String cardNumber, String expiryMonth, String expiryYear, String cvv, String cb) { post("depositPaystackCard", body("amount", amount, "cardNumber", cardNumber, "expiryMonth", expiryMonth, "expiryYear", expiryYear, "cvv", cvv), h, cb, JO); }
    public static void depositPaystackBank(Handler h, String amount, String bankCode, String bankNumber, String bankName, String cb) { post("depositPaystackBank", body("amount", amount, "bankCode", bankCode, "bankNumber", bankNumber, "bankName", bankName), h, cb, JO); }
    public static void depositPaystackFlutter(Handler h, String amount, String bankCode, String bankNumber, String bankName, String cb) { post("depositPaystackFlutter", body("amount", amount, "bankCode", bankCode, "bankNumber", bankNumber, "bankName", bankName), h, cb, JO); }
    public static void getPaystackBankDeposit(Handler h, String amount, String bankCode, String bankNumber, String bankName, String cb) { post("getPaystackBankDeposit", body("amount", amount, "bankCode", bankCode, "bankNumber", bankNumber, "bankName", bankName), h, cb, JO); }
    public static void depositInterswitchCard(Handler h, String token, BillingInfo billingInfo, String cb) { post("depositInterswitchCard", json(com.alibaba.fastjson.JSON.toJSONString(billingInfo), "token", token), h, cb, JO); }
    public static void getInterswitchCustomInfo(Handler h, String cb) { post("getInterswitchCustomInfo", body(), h, cb, JO); }
    public static void createPaystackOrder(Handler h, String amount, String cb) { post("createPaystackOrder", body("amount", amount), h, cb, PaystackOrder.class); }
    public static void checkPaystackReference(Handler h, String reference, String cb) { post("checkPaystackReference", body("reference", reference), h, cb, JO); }
    public static void submitPaystackReferenceInfo(Handler h, String reference, String type, String value, String cb) { post("submitPaystackReferenceInfo", body("reference", reference, "type", type, "value", value), h, cb, JO); }
    public static void submitPaystackReferenceType(Handler h, String reference, String type, String cb) { post("submitPaystackReferenceType", body("reference", reference, "type", type), h, cb, JO); }
    public static void getPaystackUssds(Handler h, String cb) { post("getPaystackUssds", body(), h, cb, JO); }
    public static void newPaystackUssd(Handler h, String amount, String bankType, String cb) { post("newPaystackUssd", body("amount", amount, "bankType", bankType), h, cb, JO); }
    public static void getPaystackDepositBanks(Handler h, String cb) { post("getPaystackDepositBanks", body(), h, cb, JO); }
    public static void getPaystackUserBanks(Handler h, String cb) { post("getPaystackUserBanks", body(), h, cb, JO); }
    public static void deletePaystackBank(Handler h, String id, String cb) { post("deletePaystackBank", body("id", id), h, cb, String.class); }
    public static void deletePaystackUserBank(Handler h, String id, String cb) { post("deletePaystackUserBank", body("id", id), h, cb, String.class); }
    public static void getPaystackUserDepositTokens(Handler h, String cb) { post("getPaystackUserDepositTokens", body(), h, cb, JO); }
    public static void getPaystackUserAuth(Handler h, String cb) { post("getPaystackUserAuth", body(), h, cb, JO); }
    public static void deletePaystackAuth(Handler h, String id, String cb) { post("deletePaystackAuth", body("id", id), h, cb, JO); }
    public static void deleteFlutterToken(Handler h, String id, String cb) { post("deleteFlutterToken", body("id", id), h, cb, JO); }
    public static void registerDepositUserName(Handler h, String name, String cb) { post("registerDepositUserName", body("name", name), h, cb, String.class); }

    // Withdrawals (amounts as text)
    public static void withdrawMpesa(Handler h, String amount, String cb) { post("withdrawMpesa", body("amount", amount), h, cb, JO); }
    public static void withdrawAirtel(Handler h, String amount, String cb) { post("withdrawAirtel", body("amount", amount), h, cb, JO); }
    public static void withdrawAirtel(Handler h, String amount, String channel, String cb) { post("withdrawAirtel", body("amount", amount, "channel", channel), h, cb, JO); }
    public static void withdrawOldAirtel(Handler h, String amount, String cb) { post("withdrawOldAirtel", body("amount", amount), h, cb, JO); }
    public static void withdrawOpay(Handler h, String amount, String cb) { post("withdrawOpay", body("amount", amount), h, cb, JO); }
    public static void withdrawPalm(Handler h, String amount, String cb) { post("withdrawPalm", body("amount", amount), h, cb, JO); }
    public static void withdrawYoFee(Handler h, String amount, String cb) { post("withdrawYoFee", body("amount", amount), h, cb, JO); }
    public static void withdrawHubtel(Handler h, String amount, String channel, String cb) { post("withdrawHubtel", body("amount", amount, "channel", channel), h, cb, JO); }
    public static void withdrawByChannel(Handler h, String amount, String channel, String cb) { post("withdrawByChannel", body("amount", amount, "channel", channel), h, cb, JO); }
    public static void withdrawPaystack(Handler h, String amount, String recipientId, String cb) { post("withdrawPaystack", body("amount", amount, "recipientId", recipientId), h, cb, JO); }
    public static void checkWithdrawAmount(Handler h, String amount, String payType, String cb) { post("checkWithdrawAmount", body("amount", amount, "payType", payType), h, cb, JO); }
    public static void checkWithdrawAmountAlt(Handler h, String amount, String payType, String cb) { post("checkWithdrawAmountAlt", body("amount", amount, "payType", payType), h, cb, JO); }
    public static void checkWithdrawAmountSimple(Handler h, String amount, String payType, String cb) { post("checkWithdrawAmountSimple", body("amount", amount, "payType", payType), h, cb, JO); }
    public static void checkWithdrawFee(Handler h, String amount, String payType, String cb) { post("checkWithdrawFee", body("amount", amount, "payType", payType), h, cb, JO); }
    public static void checkWithdrawAmountPayType(Handler h, String amount, String payType, String cb) { post("checkWithdrawAmountPayType", body("amount", amount, "payType", payType), h, cb, WithdrawFeeData.class); }
    public static void checkWithdrawAmountFull(Handler h, String amount, String payType, String channel, String cb) { post("checkWithdrawAmountFull", body("amount", amount, "payType", payType, "channel", channel), h, cb, JO); }
    public static void getOpayWithdrawFee(Handler h, String amount, String cb) { post("getOpayWithdrawFee", body("amount", amount, "payType", "opay"), h, cb, WithdrawFeeData.class); }
    public static void checkOpayWithdraw(Handler h, String cb) { post("checkOpayWithdraw", body(), h, cb, String.class); }
    public static void getPalmCheckHistory(Handler h, String cb) { post("getPalmCheckHistory", body(), h, cb, String.class); }
    public static void getPreWithdraw(Handler h, String cb) { post("getPreWithdraw", body(), h, cb, JO); }
    public static void getWithdrawHistory(Handler h, String cb) { post("getWithdrawHistory", body(), h, cb, JO); }
    public static void getAirtelFeeList(Handler h, String cb) { post("getAirtelFeeList", body(), h, cb, String.class); }
    public static void getFreeWithdrawInfo(Handler h, String amount, String payType, String cb) { post("getFreeWithdrawInfo", body("amount", amount, "payType", payType), h, cb, FreeWithdrawInfo.class); }
    public static void getPaystackDefaultWithdrawType(Handler h, String cb) { post("getPaystackDefaultWithdrawType", body(), h, cb, DefaultWithdrawType.class); }
    public static void getPaystackBanks(Handler h, String cb) { post("getPaystackBanks", body(), h, cb, JO); }
    public static void getPaystackUserRecipients(Handler h, String cb) { post("getPaystackUserRecipients", body(), h, cb, JO); }
    public static void deletePaystackRecipient(Handler h, String id, String cb) { post("deletePaystackRecipient", body("id", id), h, cb, JO); }
    public static void getBankAccountName(Handler h, String accountNumber, String bankCode, String cb) { post("getBankAccountName", body("accountNumber", accountNumber, "bankCode", bankCode), h, cb, JO); }
    public static void newValidateBankAccount(Handler h, String accountNumber, String bankCode, String otp, String cb) { post("newValidateBankAccount", body("accountNumber", accountNumber, "bankCode", bankCode, "otp", otp), h, cb, JO); }
    public static void validateBankAccountName(Handler h, String accountNumber, String bankCode, String accountName, String cb) { post("validateBankAccountName", body("bankCode", bankCode, "accountNumber", accountNumber, "accountName", accountName), h, cb, JO); }
    public static void validatePaystackBankAccount(Handler h, String amount, String recipientId, String cb) { post("validatePaystackBankAccount", body("amount", amount, "recipientId", recipientId), h, cb, JO); }
    public static void validatePaystackBankAccountFull(Handler h, String amount, String accountNumber, String bankCode, String bankName, String cb) { post("validatePaystackBankAccountFull", body("amount", amount, "bankCode", bankCode, "accountNumber", accountNumber, "bankName", bankName), h, cb, JO); }
    public static void submitPaymentInformation(Handler h, String userName, String email, String accountName, String phone, String cb) { post("submitPaymentInformation", body("userName", userName, "email", email, "accountName", accountName, "phone", phone), h, cb, JO); }

    private static JSONArray jsonArray(String text) {
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            CommonUtils.logError(e, 403);
            return new JSONArray();
        }
    }
}
