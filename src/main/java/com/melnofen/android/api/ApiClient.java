/*
 * Sends two signed requests to the alert endpoints under ApiConfig.casinoApiUrl: a GET that
 * fetches an alert and a POST that reports what the user did with it. Each public method calls
 * signRequest, puts the token, timestamp and signature into the "token", "time" and "r" headers,
 * then builds a fresh Retrofit client and returns the Observable from the private AlertApi
 * interface.
 */
package com.melnofen.android.api;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import com.melnofen.android.MyApp;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import okhttp3.OkHttpClient;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    // Returns the request timestamp and the signature built from it.
    private static String[] signRequest(String token, String postText) {
        String[] result = new String[2];
        result[0] = System.currentTimeMillis() + "";
        // The signature is the MD5 of the token, the secret key from UserUtils, the timestamp and
        // the MD5 of the body text, joined in that order, so the "time" header must carry this
        // same timestamp for the signature to be reproducible.
        result[1] = CommonUtils.md5Str(token + UserUtils.getSecretKey() + result[0] + CommonUtils.md5Str(postText));
        return result;
    }

    public static Observable<ApiResponse> fetchAlert(String token) {
        // A GET has no body, so the body text passed to the signature is empty.
        String[] sign = signRequest(token, "");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("time", sign[0]);
        headers.put("r", sign[1]);

        try {

            // A new Retrofit and OkHttpClient are built on every call; with the RxJava2 call
            // adapter the request is sent only once the returned Observable is subscribed.
            return new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build()
                    .create(AlertApi.class)
                    .fetchAlert(headers);
        } catch (Exception e) {
            CommonUtils.reportError(e, 411);
            // If building the request fails, callers get null instead of an Observable and must
            // check for it before subscribing.
            return null;
        }
    }

    public static Observable<ApiResponse> postAlertCallback(String token, int rebackType, int act) {
        JSONObject body = new JSONObject();
        body.put("application", "app");
        body.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        body.put("sdk version", "1.0");
        body.put("rebackType", rebackType + "");
        body.put("act", act + "");

        // The signature covers body.toString(), the fastjson text of the same object that is
        // passed as the request body.
        String[] sign = signRequest(token, body.toString());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("time", sign[0]);
        headers.put("r", sign[1]);

        try {

            return new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build()
                    .create(AlertApi.class)
                    .postAlertCallback(headers, body);

        } catch (Exception e) {
            CommonUtils.reportError(e, 412);
            return null;
        }
    }

    private interface AlertApi {
        @GET("api/center/user/unifyAlert")
        Observable<ApiResponse> fetchAlert(@HeaderMap Map<String, String> headers);

        @POST("api/center/user/unifyAlertCallback")
        Observable<ApiResponse> postAlertCallback(@HeaderMap Map<String, String> headers, @retrofit2.http.Body JSONObject body);

    }

}
