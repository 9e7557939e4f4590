package com.melnofen.android.api.recommend;

import a.a.a.e_2;

import android.text.TextUtils;
import android.util.Log;

import b.a.h_2;

import com.melnofen.android.MyApp;
import com.melnofen.android.api.ApiConfig;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import e.d0;
import e.w;

import h.b0.f_2;
import h.b0.j;
import h.b0.o;
import h.b0.t;
import h.u;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for the recommendation endpoints. Each method returns the call, or null when
 * building the service or the call throws; the error is logged with a numeric code first. Signing
 * and body building run before the try block, so anything thrown there reaches the caller instead.
 */
public class RecommendApi {

    /**
     * Everything is built afresh on each call and nothing is cached, so no state is shared between
     * requests.
     */
    private static u buildService(String url) {
        d0 client = new d0()
                .x()
                .a(createLoggingInterceptor())
                .b();

        u retrofit = new u.b_2()
                .c(url)
                .b(h.a0.a.a_2.f())
                .a(h.z.a.h_2.d())
                .g(client)
                .e();

        return retrofit;
    }

    private static e.p0.a_2 createLoggingInterceptor() {
        // The match ignores case and is anchored at the start of the line, so "Token: abc" is
        // dropped too. A line shorter than six characters simply fails the match. The "time" and
        // "r" header lines are not filtered and still reach the log under the "PD_Log" tag.
        e.p0.a_2 interceptor = new e.p0.a_2(new e.p0.a_2.b_2() {
            @Override
            public void a(String message) {
                // keep the session token header out of the log
                if (message != null && message.regionMatches(true, 0, "token:", 0, 6)) {
                    return;
                }
                Log.d("PD_Log", message);
            }
        });
        interceptor.c(e.p0.a_2.a_3.BODY);
        return interceptor;
    }


    /**
     * The pairs built here are used only to compute the signature. The same values are sent as
     * query parameters, so the two lists must stay in step or the signature will not cover what is
     * sent.
     */
    public static h_2<ApiResponse> getHomePageDisplay(String accessToken, int type, int page, int pageSize) {
        String country = CountryManager.getCountry();
        w.a_2 bodyBuilder = new w.a_2().a("type", type + "").a("page", page + "")
                .a("pageSize", pageSize + "").a("country", CountryManager.getCountry());
        w body = bodyBuilder.c();
        String[] signRresult = signRequest(accessToken, body);

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        // The signature is computed even when no user is logged in. In that case it is discarded
        // and the request goes out with an empty header map.
        if (UserUtils.isLoggedIn()) {
            map.put("token", UserUtils.getToken());
            map.put("time", signRresult[0]);
            map.put("r", signRresult[1]);
        }

        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getHomePageDisplay(map, page, pageSize, type, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 714);
        }
        return null;
    }

    public static h_2<ApiResponse> getOpenBets(String accessToken, String orderId, int pageNo, int pageSize) {
        e_2 dataMap = new e_2();
        dataMap.put("application", "app");
        dataMap.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        dataMap.put("pageNo", pageNo + "");
        dataMap.put("pageSize", String.valueOf(pageSize));
        // orderId is left out entirely when null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(orderId)) {
            dataMap.put("orderId", orderId);
        }
        // The signature covers this string form of the map, so every put must happen before this
        // line. The same map object is then sent as the body.
        String bodyStr = dataMap.toString();
        Map<String, String> map = new HashMap<String, String>();
        String[] signRresult = signBody(accessToken, bodyStr);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getOpenBets(map, dataMap);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 803);
        }

        return null;
    }

    public static h_2<ApiResponse> addRecommend(String accessToken, String orderId
            , String isCommission, String commissionProportion
            , String minBetAmount, String itemId, String text) {


        e_2 bodyBuilder = new e_2();
        bodyBuilder.put("orderId",orderId);
        bodyBuilder.put("isCommission",isCommission);

        bodyBuilder.put("commissionProportion",commissionProportion);
        bodyBuilder.put("minBetAmount",minBetAmount);
        // itemId is omitted when null or empty. All other keys are always present, even when their
        // value is null.
        if (!CommonUtils.isNullOrEmpty(itemId)) {
            bodyBuilder.put("itemId",itemId);
        }
        bodyBuilder.put("text",text);

        // country is added last, but still before toString, so it is covered by the signature.
        bodyBuilder.put("country",CountryManager.getCountry());
        String bodyStr = bodyBuilder.toString();


        Map<String, String> map = new HashMap<String, String>();
        String[] signRresult = signBody(accessToken, bodyStr);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .addRecommend(map, bodyBuilder);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 803);
        }

        return null;

    }

    public static h_2<ApiResponse> updateFocusByUser(String accessToken, String userId, String focusUserId, String type) {
        w.a_2 bodyBuilder = new w.a_2().a("userId", userId).a("focusUserId", focusUserId)
                .a("type", type);
        w body = bodyBuilder.c();
        Map<String, String> map = new HashMap<String, String>();

        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .updateFocusByUser(map, userId, focusUserId, type);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 802);
        }
        return null;
    }

    /**
     * Unsigned: the header map is empty, so no token, time or r is sent. The same applies to
     * getWinProbabilityList and getDailyStarList.
     */
    public static h_2<ApiResponse> getLamp() {
        try {
            String country = CountryManager.getCountry();
            Map<String, String> map = null;
            map = new HashMap<String, String>();

            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getLamp(map, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 713);
        }
        return null;
    }

    // 预测记录
    public static h_2<ApiResponse> fetchPredictions(String accessToken, int type, int page, int pageSize, String eventId) {
        // Same rule as getHomePageDisplay, with eventId added both to the signed pairs and to the
        // query.
        String country = CountryManager.getCountry();
        w.a_2 bodyBuilder = new w.a_2().a("type", type + "").a("page", page + "")
                .a("pageSize", pageSize + "").a("country", CountryManager.getCountry()).a("eventId",eventId);
        w body = bodyBuilder.c();
        String[] signRresult = signRequest(accessToken, body);
        Map<String, String> map = new HashMap<String, String>();

        if (UserUtils.isLoggedIn()) {
            map.put("token", UserUtils.getToken());
            map.put("time", signRresult[0]);
            map.put("r", signRresult[1]);
        }
        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getPredictions(map, page, pageSize, type, country, eventId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 714);
        }
        return null;
    }


    // 赢得概率列表
    public static h_2<ApiResponse> getWinProbabilityList() {
        try {
            String country = CountryManager.getCountry();
            Map<String, String> map = null;
            map = new HashMap<String, String>();

            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getWinProbabilityList(map, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 712);
        }
        return null;
    }

    // 根据推荐id来获取推荐单
    public static h_2<ApiResponse> getRecommendById(String accessToken, String recommendId) {
        w.a_2 bodyBuilder = new w.a_2().a("recommendId", recommendId);
        w body = bodyBuilder.c();
        Map<String, String> map = new HashMap<String, String>();

        String userToken = accessToken;
        String[] signRresult = signRequest(userToken, body);
        map.put("token", userToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getRecommendById(map, recommendId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 800);
        }
        return null;
    }

    // 跟注
    public static h_2<ApiResponse> followBet(String accessToken, String recommendId, String amount) {
        // "Android" appears both in the signed pairs and as the channel argument below, so
        // changing one without the other breaks the match.
        w.a_2 bodyBuilder = new w.a_2().a("recommendId", recommendId).a("amount", amount)
                .a("channel", "Android");
        w body = bodyBuilder.c();
        Map<String, String> map = new HashMap<String, String>();

        String userToken = accessToken;
        String[] signRresult = signRequest(userToken, body);
        map.put("token", userToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .followBet(map, recommendId, amount, "Android");
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 803);
        }
        return null;
    }

    // 获取信息
    public static h_2<ApiResponse> getUserDetails(String accessToken, String userId) {
        w.a_2 bodyBuilder = new w.a_2().a("userId", userId);
        w body = bodyBuilder.c();
        Map<String, String> map = new HashMap<String, String>();

        String userToken = accessToken;
        String[] signRresult = signRequest(userToken, body);
        map.put("token", userToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getUserDetails(map, userId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 801);
        }
        return null;
    }

    // 每日之星
    public static h_2<ApiResponse> getDailyStarList() {
        try {
            String country = CountryManager.getCountry();
            Map<String, String> map = null;
            map = new HashMap<String, String>();

            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getDailyStarList(map, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 711);
        }
        return null;
    }

    // 搜索推荐单
    public static h_2<ApiResponse> searchRecommend(String searchBody) {
        String country = CountryManager.getCountry();
        // The token is read from UserUtils rather than passed in. getPopularUsers does the same.
        String userToken = UserUtils.getToken();
        w.a_2 bodyBuilder = new w.a_2().a("searchBody", searchBody).a("country",country);
        w body = bodyBuilder.c();
        Map<String, String> map = new HashMap<String, String>();

        String[] signRresult = signRequest(userToken, body);
        map.put("token", userToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);
        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .searchRecommend(map, searchBody, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 716);
        }
        return null;
    }

    // 关注
    public static h_2<ApiResponse> updateFollow(String accessToken, int focusUserId, Boolean isFollow) {
        // isFollow is unboxed outside the try block, so a null Boolean throws NullPointerException
        // to the caller. Following maps to type 0 and unfollowing to 1.
        int type = 0;
        if (isFollow) {
            type = 0;
        } else {
            type = 1;
        }
        w.a_2 bodyBuilder = new w.a_2().a("focusUserId", focusUserId + "").a("type", type + "");
        w body = bodyBuilder.c();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);


        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .updateFocus(map, focusUserId, type);
            return result;

        } catch (Exception ex) {
            CommonUtils.logError(ex, 718);
        }

        return null;
    }

    public static h_2<ApiResponse> getPopularUsers() {
        String country = CountryManager.getCountry();
        String userToken = UserUtils.getToken();
        w.a_2 bodyBuilder = new w.a_2().a("country", country);
        w body = bodyBuilder.c();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(userToken, body);
        map.put("token", userToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getPopularUsers(map, country);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 715);
        }

        return null;
    }

    // 详情页
    public static h_2<ApiResponse> getRecommendDetails(String accessToken, int userId) {
        w.a_2 bodyBuilder = new w.a_2().a("userId", userId + "");
        w body = bodyBuilder.c();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getRecommendDetails(map, userId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 719);
        }
        return null;
    }

    // 详情页 最近状况
    public static h_2<ApiResponse> getRecentSituation(String accessToken, int userId) {
        w.a_2 bodyBuilder = new w.a_2().a("userId", userId + "");
        w body = bodyBuilder.c();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getRecentSituation(map, userId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 720);
        }
        return null;
    }

    // 获取用户详情
    public static h_2<ApiResponse> getRecommendUserDetails(String accessToken, int userId) {
        w.a_2 bodyBuilder = new w.a_2().a("userId", userId + "");
        w body = bodyBuilder.c();

        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signRequest(accessToken, body);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .getRecommendUserDetails(map, userId);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 721);
        }
        return null;
    }

    // 上传用户图片
    public static h_2<ApiResponse> uploadUserImage(String accessToken, String in) {
        e_2 bodyBuilder = new e_2();
        bodyBuilder.put("in",in);
        String bodyStr = bodyBuilder.toString();
        Map<String, String> map = null;
        map = new HashMap<String, String>();
        String[] signRresult = signBody(accessToken, bodyStr);
        map.put("token", accessToken);
        map.put("time", signRresult[0]);
        map.put("r", signRresult[1]);

        try {
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .uploadUserImage(map, bodyBuilder);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 722);
        }
        return null;
    }

    // 更新用户信息
    public static h_2<ApiResponse> updateUserInfo(String accessToken, String userAlia, int headImage) {
        // headImage is put as an int while the other values are strings. userId comes from
        // UserUtils.getUserInfo(), not from a parameter.
        e_2 bodyBuilder = new e_2();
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
            h_2<ApiResponse> result = buildService(ApiConfig.apiBaseUrl)
                    .b(RecommendService.class)
                    .updateUserInfo(map, bodyBuilder);
            return result;
        } catch (Exception ex) {
            CommonUtils.logError(ex, 723);
        }
        return null;
    }

    // signs token + key + time + sorted "name=value" pairs joined by '&'
    private static String[] signRequest(String token, w body) {
        // The time string is stored in signRresult[0] and also goes into the signed text, so
        // callers must send exactly that value as the "time" header. A fresh call yields a new
        // time and a new signature. Sorting compares whole "name=value" strings, not names alone.
        // For example, type=1, page=2, pageSize=20 and country=KE sort to
        // country=KE&page=2&pageSize=20&type=1, because "page=" comes before "pageS" ('=' is below
        // 'S').
        String[] signRresult = new String[2];
        signRresult[0] = System.currentTimeMillis() + "";
        final String time = signRresult[0];
        StringBuilder strbld = new StringBuilder();
        strbld.append(token);
        strbld.append(UserUtils.getSignKey());
        strbld.append(time);

        List<String> entrys = new ArrayList<String>();

        for (int i = 0; i < body.d(); i++) {
            entrys.add(body.c(i) + "=" + body.e(i));

        }
        Collections.sort(entrys);
        for (int i = 0; i < entrys.size(); i++) {
            strbld.append(entrys.get(i));
            strbld.append("&");
        }
        // Only trim when a pair was appended. With no pairs the last character belongs to the time
        // and must stay.
        if (entrys.size() > 0) {
            strbld.deleteCharAt(strbld.length() - 1);
        }
        // This suffix is part of the signed text and must be reproduced exactly wherever the
        // signature is checked.
        strbld.append(CommonUtils.md5Hex(""));

        signRresult[1] = CommonUtils.md5Str(strbld.toString());
        return signRresult;
    }

    /**
     * r = md5Str(token + sign key + time + md5Str(body)). Unlike signRequest, the body is hashed
     * first and nothing is sorted, so the key order in the body's string form affects the result.
     */
    private static String[] signBody(String token, String body) {
        String[] signRresult = new String[2];
        signRresult[0] = System.currentTimeMillis() + "";

        signRresult[1] = CommonUtils.md5Str(token + UserUtils.getSignKey() + signRresult[0]
                + CommonUtils.md5Str(body));
        return signRresult;
    }

    private interface RecommendService {
        @f_2("api/bet/recommend/lamp?")
        h_2<ApiResponse> getLamp(@j Map<String, String> headerMap
                , @t("country") String country
        );

        @f_2("api/bet/recommend/home/page/display?")
        h_2<ApiResponse> getHomePageDisplay(@j Map<String, String> headerMap,
                                            @t("page") int page,
                                            @t("pageSize") int pageSize,
                                            @t("type") int type,
                                            @t("country") String country
        );

        @o("api/bet/record/openBets")
        h_2<ApiResponse> getOpenBets(@j Map<String, String> headerMap, @h.b0.a_2 e_2 bodyMap
        );

        @o("api/bet/recommend/add")
        h_2<ApiResponse> addRecommend(@j Map<String, String> headerMap, @h.b0.a_2 e_2 bodyMap
        );

        // 预测记录
        @f_2("api/bet/record/predictions?")
        h_2<ApiResponse> getPredictions(@j Map<String, String> headerMap,
                                        @t("page") int page,
                                        @t("pageSize") int pageSize,
                                        @t("type") int type,
                                        @t("country") String country,
                                        @t("eventId") String eventId
        );

        // 赢得概率列表
        @f_2("api/bet/recommend/user/win/probability/list?")
        h_2<ApiResponse> getWinProbabilityList(@j Map<String, String> headerMap,
                                               @t("country") String country
        );

        // 根据推荐id获取推荐单
        @f_2("api/bet/recommend/details/byId")
        h_2<ApiResponse> getRecommendById(@j Map<String, String> headerMap,
                                          @t("recommendId") String recommendId
        );

        @f_2("api/bet/focus/update?")
        h_2<ApiResponse> updateFocus(@j Map<String, String> headerMap, @t("focusUserId") int focusUserId, @t("type") int type
        );

        @f_2("api/bet/focus/update")
        h_2<ApiResponse> updateFocusByUser(@j Map<String, String> headerMap, @t("userId") String userId, @t("focusUserId") String focusUserId, @t("type") String type
        );

        // 获取用户信息
        @f_2("api/bet/recommend/user/details")
        h_2<ApiResponse> getUserDetails(@j Map<String, String> headerMap, @t("userId") String userId
        );

        // 获取每日之星
        @f_2("api/bet/recommend/user/daily/star/list?")
        h_2<ApiResponse> getDailyStarList(@j Map<String, String> headerMap
                , @t("country") String country
        );

        @f_2("api/bet/recommend/search/body?")
        h_2<ApiResponse> searchRecommend(@j Map<String, String> headerMap
                , @t("searchBody") String searchBody
                , @t("country") String country
        );

        @f_2("api/bet/recommend/search/popular/user?")
        h_2<ApiResponse> getPopularUsers(@j Map<String, String> headerMap
                , @t("country") String country
        );

        @o("api/bet/recommend/follow/bet")
        h_2<ApiResponse> followBet(@j Map<String, String> headerMap
                , @t("recommendId") String recommendId
                , @t("amount") String amount
                , @t("channel") String channel
        );

        @f_2("/api/bet/recommend/details?")
        h_2<ApiResponse> getRecommendDetails(@j Map<String, String> headerMap
                , @t("userId") int userId
        );

        @f_2("/api/bet/recommend/user/recent/situation?")
        h_2<ApiResponse> getRecentSituation(@j Map<String, String> headerMap
                , @t("userId") int userId
        );

        @f_2("/api/bet/recommend/user/details?")
        h_2<ApiResponse> getRecommendUserDetails(@j Map<String, String> headerMap
                , @t("userId") int userId
        );

        @o("/api/bet/recommend/user/image/app/upload")
        h_2<ApiResponse> uploadUserImage(@j Map<String, String> headerMap, @h.b0.a_2 e_2 bodyMap
        );

        @o("/api/bet/recommend/user/update?")
        h_2<ApiResponse> updateUserInfo(@j Map<String, String> headerMap, @h.b0.a_2 e_2 bodyMap
        );

    }


}
