/*
 * Builds and sends signed HTTP requests for betting recommendations, follows, predictions and user
 * profiles, and returns RxJava Observables of ApiResponse. Most public methods gather their
 * parameters and sign them. signRequest handles form-style parameters, signBody handles JSON
 * bodies, and each returns a millisecond timestamp plus an MD5 signature that go into a header map
 * as token, time and r. The lamp, win-probability and daily-star methods send an empty header map
 * with no signing. Each method then builds a fresh Retrofit client through buildService and calls
 * the matching RecommendService method, reading shared state only from UserUtils (country, token,
 * login state, secret key, user info). If building the call throws, the error goes to
 * CommonUtils.logError and the method returns null, so callers must null-check before subscribing.
 */
package com.melnofen.android.api.recommend;

import com.alibaba.fastjson.JSONObject;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;

import com.melnofen.android.MyApp;
import com.melnofen.android.api.ApiConfig;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import okhttp3.OkHttpClient;
import okhttp3.FormBody;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, and every public method goes through buildService with ApiConfig.apiBaseUrl, so
 * logging, JSON conversion and the RxJava adapter are identical for all endpoints.
 */
public class RecommendApi {

    /**
     * Creates a new OkHttpClient and Retrofit instance on every call with nothing cached, so a
     * change here reaches every endpoint on its next request.
     */
    private static Retrofit buildService(String url) {
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .addInterceptor(createLoggingInterceptor())
                .build();

        // Gson with HTML escaping disabled writes characters such as <, > and = literally in
        // request bodies instead of as unicode escapes. The RxJava2 adapter makes service methods
        // return Observables that run the request only when subscribed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(
                        new com.google.gson.GsonBuilder().disableHtmlEscaping().create()))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

    /**
     * Logs at BODY level, so request and response lines, headers and bodies all reach Logcat under
     * the PD_Log tag, one message per call of log.
     */
    private static okhttp3.logging.HttpLoggingInterceptor createLoggingInterceptor() {
        okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // keep the session token header out of the log
                if (message != null && message.regionMatches(true, 0, "token:", 0, 6)) {
                    // regionMatches with ignoreCase true compares only the first six characters,
                    // so "Token: x" is dropped as well; the time and r headers are still logged.
                    return;
                }
                Log.d("PD_Log", message);
            }
        });
        // BODY is the most verbose level; HEADERS or BASIC would keep JSON bodies carrying user
        // data out of Logcat.
        interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }


    /**
     * Sends type, page, pageSize and country as query parameters on a GET; the FormBody holding
     * the same four values is built only to feed signRequest. With page=1, pageSize=20, type=0 the
     * signed part is "country=X&page=1&pageSize=20&type=0".
     */
    public static Observable<ApiResponse> getHomePageDisplay(String accessToken, int type, int page, int pageSize) {
        String country = UserUtils.getCountry();
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("type", type + "").add("page", page + "")
                .add("pageSize", pageSize + "").add("country", UserUtils.getCountry());
        FormBody body = bodyBuilder.build();
        String[] signRresult = signRequest(accessToken, body);

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        // Headers are added only for a logged-in user; otherwise the map stays empty and the
        // request carries no token, time or r, although a signature was already computed. The
        // token header comes from UserUtils.getToken, not from accessToken.
        if (UserUtils.isLogin()) {
            map.put("token", UserUtils.getToken());
            map.put("time", signRresult[0]);
            map.put("r", signRresult[1]);
        }

        // The try covers only building the client and creating the Observable; network and HTTP
        // errors surface later through the Observable's onError, not here.
        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getHomePageDisplay(map, page, pageSize, type, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 714);
        }
        // Reached only when building the call threw; the error code passed to logError differs per
        // method so log entries can be told apart.
        return null;
    }

    /**
     * Posts a JSON body. The signature covers fastjson's toString text of dataMap, while Retrofit
     * serializes the same JSONObject through the Gson converter set up in buildService.
     */
    public static Observable<ApiResponse> getOpenBets(String accessToken, String orderId, int pageNo, int pageSize) {
        JSONObject dataMap = new JSONObject();
        dataMap.put("application", "app");
        dataMap.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        // pageNo and pageSize are both stored as strings, so they appear in the JSON as "2" rather
        // than 2.
        dataMap.put("pageNo", pageNo + "");
        dataMap.put("pageSize", String.valueOf(pageSize));
        // TextUtils.isEmpty is true for both null and "", so in either case orderId is left out of
        // the body entirely.
        if (!TextUtils.isEmpty(orderId)) {
            dataMap.put("orderId", orderId);
        }
        String bodyStr = dataMap.toString();
        Map<String, String> map = new HashMap<String, String>();
        // Unlike getHomePageDisplay, the token, time and r headers are always set here from the
        // accessToken argument, whatever the login state.
        String[] signRresult = signBody(accessToken, bodyStr);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getOpenBets(map, dataMap);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 803);
        }

        return null;
    }

    /**
     * Posts a new recommendation as JSON. Every value goes in as the caller's string; itemId is
     * included only when CommonUtils.isNullOrEmpty returns false, and country is taken from
     * UserUtils.
     */
    public static Observable<ApiResponse> addRecommend(String accessToken, String orderId
            , String isCommission, String commissionProportion
            , String minBetAmount, String itemId, String text) {


        JSONObject bodyBuilder = new JSONObject();
        bodyBuilder.put("orderId",orderId);
        bodyBuilder.put("isCommission",isCommission);

        bodyBuilder.put("commissionProportion",commissionProportion);
        bodyBuilder.put("minBetAmount",minBetAmount);
        if (!CommonUtils.isNullOrEmpty(itemId)) {
            bodyBuilder.put("itemId",itemId);
        }
        bodyBuilder.put("text",text);

        bodyBuilder.put("country",UserUtils.getCountry());
        // The text signed is the object's state at this point, so a put added after this line
        // would be sent but not covered by r.
        String bodyStr = bodyBuilder.toString();


        Map<String, String> map = new HashMap<String, String>();
        String[] signRresult = signBody(accessToken, bodyStr);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .addRecommend(map, bodyBuilder);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 803);
        }

        return null;

    }

    public static Observable<ApiResponse> updateFocusByUser(String accessToken, String userId, String focusUserId, String type) {
        // userId, focusUserId and type are signed from this FormBody and sent as query parameters.
        // A null argument makes FormBody.Builder.add throw before the try, so the exception
        // reaches the caller instead of producing null.
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("userId", userId).add("focusUserId", focusUserId)
                .add("type", type);
        FormBody body = bodyBuilder.build();
        Map<String, String> map = new HashMap<String, String>();

        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .updateFocusByUser(map, userId, focusUserId, type);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 802);
        }
        return null;
    }

    public static Observable<ApiResponse> getLamp() {
        try {
            String country = UserUtils.getCountry();
            Map<String, String> map = null;
            // Sends only the country query with an empty header map, so no signing happens. The
            // try also covers reading the country.
            map = new HashMap<String, String>();

            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getLamp(map, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 713);
        }
        return null;
    }

    // 预测记录
    public static Observable<ApiResponse> fetchPredictions(String accessToken, int type, int page, int pageSize, String eventId) {
        String country = UserUtils.getCountry();
        // Follows the same flow as getHomePageDisplay with eventId added. eventId must be non-null
        // because FormBody.Builder.add rejects null values; "" is accepted and signed as
        // "eventId=". Sorted, the signed part reads
        // "country=X&eventId=E&page=1&pageSize=20&type=0".
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("type", type + "").add("page", page + "")
                .add("pageSize", pageSize + "").add("country", UserUtils.getCountry()).add("eventId",eventId);
        FormBody body = bodyBuilder.build();
        String[] signRresult = signRequest(accessToken, body);
        Map<String, String> map = new HashMap<String, String>();

        if (UserUtils.isLogin()) {
            map.put("token", UserUtils.getToken());
            map.put("time", signRresult[0]);
            map.put("r", signRresult[1]);
        }
        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getPredictions(map, page, pageSize, type, country, eventId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 714);
        }
        return null;
    }


    // 赢得概率列表
    public static Observable<ApiResponse> getWinProbabilityList() {
        try {
            String country = UserUtils.getCountry();
            Map<String, String> map = null;
            // Like getLamp, sends no auth headers, and any exception here, including one from
            // UserUtils.getCountry, is caught and logged.
            map = new HashMap<String, String>();

            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getWinProbabilityList(map, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 712);
        }
        return null;
    }

    // 根据推荐id来获取推荐单
    public static Observable<ApiResponse> getRecommendById(String accessToken, String recommendId) {
        // recommendId is the only signed field and is sent as a query parameter on a GET, so the
        // signed text is "recommendId=" plus its value.
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("recommendId", recommendId);
        FormBody body = bodyBuilder.build();
        Map<String, String> map = new HashMap<String, String>();

        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getRecommendById(map, recommendId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 800);
        }
        return null;
    }

    // 跟注
    public static Observable<ApiResponse> followBet(String accessToken, String recommendId, String amount) {
        // The channel "Android" is both signed here and passed literally to the service call, and
        // the two must match. With recommendId=5 and amount=10 the signed part sorts to
        // "amount=10&channel=Android&recommendId=5".
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("recommendId", recommendId).add("amount", amount)
                .add("channel", "Android");
        FormBody body = bodyBuilder.build();
        Map<String, String> map = new HashMap<String, String>();

        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .followBet(map, recommendId, amount, "Android");
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 803);
        }
        return null;
    }

    // 获取信息
    public static Observable<ApiResponse> getUserDetails(String accessToken, String userId) {
        // Signs the single pair "userId=" plus the string argument and sends the same value as a
        // query parameter.
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("userId", userId);
        FormBody body = bodyBuilder.build();
        Map<String, String> map = new HashMap<String, String>();

        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getUserDetails(map, userId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 801);
        }
        return null;
    }

    // 每日之星
    public static Observable<ApiResponse> getDailyStarList() {
        try {
            String country = UserUtils.getCountry();
            Map<String, String> map = null;
            // Like getLamp, passes an empty header map and only the country query.
            map = new HashMap<String, String>();

            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getDailyStarList(map, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 711);
        }
        return null;
    }

    // 搜索推荐单
    public static Observable<ApiResponse> searchRecommend(String searchBody) {
        String country = UserUtils.getCountry();
        // Takes the token from UserUtils instead of an argument. A null token is appended to the
        // signing string as the text "null" by StringBuilder.append.
        String userToken = UserUtils.getToken();
        // searchBody must be non-null for FormBody.Builder.add; it is signed as typed and also
        // sent as the searchBody query parameter.
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("searchBody", searchBody).add("country",country);
        FormBody body = bodyBuilder.build();
        Map<String, String> map = new HashMap<String, String>();

        String[] signRresult = signRequest(userToken, body);
        map.put("token", userToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .searchRecommend(map, searchBody, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 716);
        }
        return null;
    }

    // 关注
    public static Observable<ApiResponse> updateFollow(String accessToken, int focusUserId, Boolean isFollow) {
        // Maps isFollow true to type 0 and false to type 1. A null isFollow throws
        // NullPointerException on unboxing, before the try.
        int type = 0;
        if (isFollow) {
            type = 0;
        } else {
            type = 1;
        }
        // focusUserId is signed as its decimal text, such as "focusUserId=42&type=0", and sent as
        // an int query parameter that Retrofit renders as the same text.
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("focusUserId", focusUserId + "").add("type", type + "");
        FormBody body = bodyBuilder.build();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);


        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .updateFocus(map, focusUserId, type);
            return result;

        } catch (Exception ex) {
            CommonUtils.logError(ex, 718);
        }

        return null;
    }

    public static Observable<ApiResponse> getPopularUsers() {
        String country = UserUtils.getCountry();
        String userToken = UserUtils.getToken();
        // Signs only the country pair with the stored token, as searchRecommend does.
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("country", country);
        FormBody body = bodyBuilder.build();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(userToken, body);
        map.put("token", userToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getPopularUsers(map, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 715);
        }

        return null;
    }

    // 详情页
    public static Observable<ApiResponse> getRecommendDetails(String accessToken, int userId) {
        // The int userId becomes "userId=42" for signing; the three userId methods that follow
        // share this shape and differ only in endpoint and log code.
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("userId", userId + "");
        FormBody body = bodyBuilder.build();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getRecommendDetails(map, userId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 719);
        }
        return null;
    }

    // 详情页 最近状况
    public static Observable<ApiResponse> getRecentSituation(String accessToken, int userId) {
        // Same signing as getRecommendDetails, against the recent-situation endpoint.
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("userId", userId + "");
        FormBody body = bodyBuilder.build();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getRecentSituation(map, userId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 720);
        }
        return null;
    }

    // 获取用户详情
    public static Observable<ApiResponse> getRecommendUserDetails(String accessToken, int userId) {
        // Same signing as getRecommendDetails, against the user details endpoint that carries a
        // trailing "?".
        FormBody.Builder bodyBuilder = new FormBody.Builder().add("userId", userId + "");
        FormBody body = bodyBuilder.build();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .getRecommendUserDetails(map, userId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 721);
        }
        return null;
    }

    // 上传用户图片
    public static Observable<ApiResponse> uploadUserImage(String accessToken, String in) {
        // Wraps the caller's string under the key "in" in a one-field JSON body; signBody hashes
        // fastjson's text of that object.
        JSONObject bodyBuilder = new JSONObject();
        bodyBuilder.put("in",in);
        String bodyStr = bodyBuilder.toString();
        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signBody(accessToken, bodyStr);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .uploadUserImage(map, bodyBuilder);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 722);
        }
        return null;
    }

    // 更新用户信息
    public static Observable<ApiResponse> updateUserInfo(String accessToken, String userAlia, int headImage) {
        // headImage is stored as an int and serializes as a JSON number, while userId is turned
        // into a string. userId is read from UserUtils.getUserInfo at call time, not passed in.
        JSONObject bodyBuilder = new JSONObject();
        bodyBuilder.put("userAlia", userAlia);
        bodyBuilder.put("headImage", headImage);
        bodyBuilder.put("userId", UserUtils.getUserInfo().userId + "");
        String bodyStr = bodyBuilder.toString();
        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signBody(accessToken, bodyStr);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            Observable<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .create(RecommendService.class)
                    .updateUserInfo(map, bodyBuilder);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 723);
        }
        return null;
    }

    // signs token + key + time + sorted "name=value" pairs joined by '&'
    private static String[] signRequest(String token, FormBody body) {
        // Index 0 holds the millisecond timestamp and index 1 the signature. For token "t", body
        // type=0 and page=1, the hashed text is "t" + secret key + time + "page=1&type=0" +
        // md5Hex(""), and its md5Str becomes r.
        String[] signRresult = new String[2];
        signRresult[0] = System.currentTimeMillis() + "";
        final String time = signRresult[0];
        StringBuilder strbld = new StringBuilder();
        strbld.append(token);
        strbld.append(UserUtils.getSecretKey());
        strbld.append(time);

        List<String> entrys = new ArrayList<String>();

        // The sort compares whole "name=value" strings. "page=1" comes before "pageSize=20"
        // because '=' sorts before 'S', and a repeated name keeps both entries.
        for (int i = 0; i < body.size(); i++) {
            entrys.add(body.name(i) + "=" + body.value(i));

        }
        Collections.sort(entrys);
        for (int i = 0; i < entrys.size(); i++) {
            strbld.append(entrys.get(i));
            strbld.append("&");
        }
        // Drops the trailing '&'. The guard stops an empty body from deleting the last digit of
        // the timestamp.
        if (entrys.size() > 0) {
            strbld.deleteCharAt(strbld.length() - 1);
        }
        strbld.append(CommonUtils.md5Hex(""));

        // Any change to field order, separators or the appended suffix changes r for the same
        // inputs.
        signRresult[1] = CommonUtils.md5Str(strbld.toString());
        return signRresult;
    }

    /**
     * Returns the same two-slot layout as signRequest. The body is hashed on its own first, so r
     * is md5Str(token + key + time + md5Str(body)), and field order only matters as fastjson
     * writes it.
     */
    private static String[] signBody(String token, String body) {
        String[] signRresult = new String[2];
        // The timestamp is taken per call, so two calls in different milliseconds give different r
        // for an identical body.
        signRresult[0] = System.currentTimeMillis() + "";

        signRresult[1] = CommonUtils.md5Str(token + UserUtils.getSecretKey() + signRresult[0]
                + CommonUtils.md5Str(body));
        return signRresult;
    }

    private interface RecommendService {
        @GET("api/bet/recommend/lamp?")
        Observable<ApiResponse> getLamp(@HeaderMap Map<String, String> headerMap
                , @Query("country") String country
        );

        @GET("api/bet/recommend/home/page/display?")
        Observable<ApiResponse> getHomePageDisplay(@HeaderMap Map<String, String> headerMap,
                                            @Query("page") int page,
                                            @Query("pageSize") int pageSize,
                                            @Query("type") int type,
                                            @Query("country") String country
        );

        @POST("api/bet/record/openBets")
        Observable<ApiResponse> getOpenBets(@HeaderMap Map<String, String> headerMap, @retrofit2.http.Body JSONObject bodyMap
        );

        @POST("api/bet/recommend/add")
        Observable<ApiResponse> addRecommend(@HeaderMap Map<String, String> headerMap, @retrofit2.http.Body JSONObject bodyMap
        );

        // 预测记录
        @GET("api/bet/record/predictions?")
        Observable<ApiResponse> getPredictions(@HeaderMap Map<String, String> headerMap,
                                        @Query("page") int page,
                                        @Query("pageSize") int pageSize,
                                        @Query("type") int type,
                                        @Query("country") String country,
                                        @Query("eventId") String eventId
        );

        // 赢得概率列表
        @GET("api/bet/recommend/user/win/probability/list?")
        Observable<ApiResponse> getWinProbabilityList(@HeaderMap Map<String, String> headerMap,
                                               @Query("country") String country
        );

        // 根据推荐id获取推荐单
        @GET("api/bet/recommend/details/byId")
        Observable<ApiResponse> getRecommendById(@HeaderMap Map<String, String> headerMap,
                                          @Query("recommendId") String recommendId
        );

        /**
         * updateFocus and updateFocusByUser target the same path. updateFocus sends focusUserId
         * and type as ints; updateFocusByUser also sends userId, with all three as strings.
         */
        @GET("api/bet/focus/update?")
        Observable<ApiResponse> updateFocus(@HeaderMap Map<String, String> headerMap, @Query("focusUserId") int focusUserId, @Query("type") int type
        );

        @GET("api/bet/focus/update")
        Observable<ApiResponse> updateFocusByUser(@HeaderMap Map<String, String> headerMap, @Query("userId") String userId, @Query("focusUserId") String focusUserId, @Query("type") String type
        );

        // 获取用户信息
        @GET("api/bet/recommend/user/details")
        Observable<ApiResponse> getUserDetails(@HeaderMap Map<String, String> headerMap, @Query("userId") String userId
        );

        // 获取每日之星
        @GET("api/bet/recommend/user/daily/star/list?")
        Observable<ApiResponse> getDailyStarList(@HeaderMap Map<String, String> headerMap
                , @Query("country") String country
        );

        @GET("api/bet/recommend/search/body?")
        Observable<ApiResponse> searchRecommend(@HeaderMap Map<String, String> headerMap
                , @Query("searchBody") String searchBody
                , @Query("country") String country
        );

        @GET("api/bet/recommend/search/popular/user?")
        Observable<ApiResponse> getPopularUsers(@HeaderMap Map<String, String> headerMap
                , @Query("country") String country
        );

        @POST("api/bet/recommend/follow/bet")
        Observable<ApiResponse> followBet(@HeaderMap Map<String, String> headerMap
                , @Query("recommendId") String recommendId
                , @Query("amount") String amount
                , @Query("channel") String channel
        );

        /**
         * A leading "/" makes Retrofit resolve the path from the host root and drop any path
         * segment in the base URL; the paths above without it resolve relative to the base URL.
         */
        @GET("/api/bet/recommend/details?")
        Observable<ApiResponse> getRecommendDetails(@HeaderMap Map<String, String> headerMap
                , @Query("userId") int userId
        );

        @GET("/api/bet/recommend/user/recent/situation?")
        Observable<ApiResponse> getRecentSituation(@HeaderMap Map<String, String> headerMap
                , @Query("userId") int userId
        );

        @GET("/api/bet/recommend/user/details?")
        Observable<ApiResponse> getRecommendUserDetails(@HeaderMap Map<String, String> headerMap
                , @Query("userId") int userId
        );

        /**
         * Also rooted at the host. The JSON body is serialized by Gson, as in addRecommend.
         */
        @POST("/api/bet/recommend/user/image/app/upload")
        Observable<ApiResponse> uploadUserImage(@HeaderMap Map<String, String> headerMap, @retrofit2.http.Body JSONObject bodyMap
        );

        /**
         * Also rooted at the host. The body is the JSONObject signed in updateUserInfo.
         */
        @POST("/api/bet/recommend/user/update?")
        Observable<ApiResponse> updateUserInfo(@HeaderMap Map<String, String> headerMap, @retrofit2.http.Body JSONObject bodyMap
        );

    }


}
