/*
 * Builds signed requests to the server's payment endpoints and returns them as RxJava Observables,
 * plus one helper that fetches payment settings and caches them. Most public methods build a
 * fastjson JSONObject body and pass its text to buildSignedParams, which returns a millisecond
 * salt and a digest. They put token, time and r into a header map, build a new Retrofit over a new
 * OkHttpClient, and call the matching PaymentApi method. The Observable they return is cold, so no
 * request goes out until a caller subscribes, and it is null when building fails.
 * updateToggleStatus subscribes to getPayVersion and getPayRange itself and writes their results
 * into PrefsUtil.
 */
package com.melnofen.android.payment.deposit;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.MyApp;
import com.melnofen.android.api.ApiConfig;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members and no fields, so nothing is cached between calls and every request
 * method builds its own client and Retrofit instance.
 */
public class PaymentService {

    /**
     * Starts two independent requests and returns at once. They can finish in either order, and
     * neither waits for the other. Results land only in PrefsUtil under kToggleStatusKey,
     * kPaymentMinMumKey and kPaymentMaxMumKey, so readers of those keys see the old values until a
     * response arrives, and keep them if a request fails.
     */
    public static void updateToggleStatus(String token) {

        // Both subscribeOn and observeOn use the io scheduler, so these callbacks run on a
        // background thread and must not touch views.
        getPayVersion(token).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        // Only a result code of 1 with non-null data counts as success. Any other
                        // response is dropped without a log, and the stored toggle keeps its
                        // previous value.
                        if (apiResponse == null || apiResponse.result != 1 || apiResponse.data == null) {
                            return;
                        }
                        try {
                            // The cast expects Gson to have parsed data as a JSON object into a
                            // LinkedTreeMap, and any other shape throws ClassCastException into
                            // the catch below. A missing payVersion makes get return null, so
                            // toString throws and is caught as well. A JSON number parsed this way
                            // comes back as a Double, so a payVersion of 3 is stored as "3.0".
                            PrefsUtil.putString("kToggleStatusKey", ((LinkedTreeMap) apiResponse.data).get("payVersion").toString());
                        } catch (Exception e) {
                            // Nothing is written on failure, so the previous kToggleStatusKey
                            // value stays in place.
                            Log.w("PSF", "ModelService-updateToggleStatus-payVersion " + e.toString());
                        }
                    }

                    // Network errors and non-2xx responses, which the RxJava2 call adapter
                    // delivers as errors, end here with no log and no retry.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Unlike the version request above, this one logs each lifecycle event under the "PSF" tag.
        getPayRange(token).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("PSF", "ModelService-updateToggleStatus-Observable-onSubscribe");
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        Log.i("PSF", "ModelService-updateToggleStatus-Observable-onNext");
                        // Same success rule as the version request: result 1 with non-null data,
                        // otherwise nothing is stored.
                        if (apiResponse == null || apiResponse.result != 1 || apiResponse.data == null) {
                            return;
                        }
                        try {
                            // Both values are read and converted before either is written, so a
                            // missing max leaves both stored values unchanged instead of updating
                            // only min. For example, {"min":10,"max":5000} sent as JSON numbers is
                            // stored as "10.0" and "5000.0".
                            String min = ((LinkedTreeMap) apiResponse.data).get("min").toString();
                            String max = ((LinkedTreeMap) apiResponse.data).get("max").toString();

                            PrefsUtil.putString("kPaymentMinMumKey", min);
                            PrefsUtil.putString("kPaymentMaxMumKey", max);
                        } catch (Exception e) {
                            // Failures here go through CommonUtils.logError with their own code
                            // instead of the PSF log line used by the version request.
                            CommonUtils.logError(e, 310);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stored min and max keep their previous values after an error.
                        Log.i("PSF", "ModelService-updateToggleStatus-Observable-onError " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Log.i("PSF", "ModelService-updateToggleStatus-Observable-onComplete");
                    }
                });
    }


    //获取网络日志拦截器
    private static HttpLoggingInterceptor createLoggingInterceptor() {
        // The interceptor prints each header as a "name: value" line, so this prefix test drops
        // only the token header. The time and r headers and the full bodies still reach logcat
        // under the pd_log: tag.
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // 不输出 token 请求头
                if (message.startsWith("token:")) {
                    return;
                }
                Log.d("pd_log:", message);
            }
        };
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        // BODY level prints request and response lines, headers and bodies, which is why the token
        // line needs the filter above.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /**
     * Retrofit endpoint declarations shared by the request methods below. Paths with a leading
     * slash resolve against the host root of the base URL, and paths without one are appended to
     * the base URL's path. The two styles therefore reach the same place only when the base URL
     * has no path beyond the host. Each method returns Observable<ApiResponse> and sends the given
     * header map as request headers.
     */
    private interface PaymentApi {

        //获取手机当前支持的第三方支付类型
        @POST("/api/payments/recentPayType")
        Observable<ApiResponse> getRecentPayType(@HeaderMap Map<String, String> signature, @Body JSONObject paramsMap);

        //获取存款的最大/最小金额
        @GET("api/payments/common/payRange")
        Observable<ApiResponse> getPayRange(@HeaderMap Map<String, String> signature);

        //获取手机所有支持的在线支付版本
        @POST("api/payments/common/getPayVersion")
        Observable<ApiResponse> getPayVersion(@HeaderMap Map<String, String> signature, @Body JSONObject paramsMap);

        //获取用户信息接口
        @POST("api/payments/interswitchCard/getCustomInfo")
        Observable<ApiResponse> getInterswitchCustomInfo(@HeaderMap Map<String, String> signature, @Body JSONObject paramsMap);

        //获取interswitchCard reference value
        @POST("api/payments/interswitchCard/switchReferenceValue")
        Observable<ApiResponse> getInterswitchReferenceValue(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);


        //获取interswitchCard接口
        @POST("api/payments/interswitchCard/deposit")
        Observable<ApiResponse> interswitchDeposit(@HeaderMap Map<String, String> signature, @Body JSONObject paramsMap);

        //hubtel 版本的存款
        @POST("api/payments/hubtel/deposit?")
        Observable<ApiResponse> hubtelDeposit(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);


        //获取Mpesa存款账户的信息
        @POST("api/payments/mpesa/mpesaBillInfo")
        Observable<ApiResponse> getMpesaBillInfo(@HeaderMap Map<String, String> signature, @Body JSONObject paramsMap);

        //mpesa 充值请求
        @POST("api/payments/mpesa/onlinePay")
        Observable<ApiResponse> mpesaOnlinePay(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);


        //获取存款层级信息
        @POST("api/payments/depositLevel")
        Observable<ApiResponse> getDepositLevel(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);


        //mpesa 存款确认
        @POST("api/payments/mpesa/deposit/confirm")
        Observable<ApiResponse> confirmMpesaDeposit(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);

        //获取存款提示范围
        @POST("api/payments/common/depositRangeBonus")
        Observable<ApiResponse> getDepositRangeBonus(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);


        //消息列表
        @POST("/api/bet/message/list?")
        Observable<ApiResponse> getMessageList(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);


        //获取提现接口默认支持的类型
        @POST("/api/payments/defaultWithdrawtype?")
        Observable<ApiResponse> getDefaultWithdrawType(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);


        //获取 paystack 用户存款 token 列表
        @POST("/api/payments/paystack/userDepositTokenList?")
        Observable<ApiResponse> getPaystackDepositTokenList(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);

        //paystack 用户可提金额
        @POST("/api/payments/paystack/withdrawmaxamount?")
        Observable<ApiResponse> getPaystackMaxWithdraw(@HeaderMap Map<String, String> header);


        //airtel 版本的存款
        @POST("api/payments/airtelbackend/deposit?")
        Observable<ApiResponse> airtelDeposit(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);


        //mtn 版本的存款
        @POST("api/payments/mtn/deposit?")
        Observable<ApiResponse> mtnDeposit(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);


        /**
         * Takes the same header map and body shape as the other deposit endpoints.
         * depositByProvider routes "yo" and every unmatched provider name here.
         */
        @POST("api/payments/yo/deposit?")
        Observable<ApiResponse> yoDeposit(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);

        //预提现接口
        @POST("/api/payments/preWithdraw?")
        Observable<ApiResponse> preWithdraw(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);

        //预存款接口
        @POST("/api/payments/preDeposit?")
        Observable<ApiResponse> preDeposit(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);

        //获取存款介绍
        @POST("api/payments/depositIntroduce")
        Observable<ApiResponse> getDepositIntroduce(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);

        //获取存款ng channel
        @POST("api/payments/deposit/ng/list")
        Observable<ApiResponse> getNgDepositList(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);

        // query airtel payment status

        @POST("/api/payments/airtelbackend/paymentStatus?")
        Observable<ApiResponse> airtelPaymentStatus(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);

        //mtn 的 isActivity 查询接口
        @POST("/api/payments/mtn/isActivity?")
        Observable<ApiResponse> checkMtnActivity(@HeaderMap Map<String, String> header, @Body JSONObject paramsMap);
    }


    /**
     * Returns a two-element array {salt, digest}. Every caller puts index 0 into the "time" header
     * and index 1 into "r", so that pairing must not change. The salt is the current time, so
     * identical bodies signed a millisecond apart get different digests. The body must be complete
     * before this call, because keys put afterwards are not covered by the digest.
     */
    private static String[] buildSignedParams(String token, String parameters) {
        // Concatenating with "" gives the plain decimal digits of the millisecond clock, with no
        // separators.
        String salt = System.currentTimeMillis() + "";
        // Token, secret key and salt are joined with no separators, and the body enters only as
        // its own md5Str value. That inner value is then hashed again below.
        String sign = token + UserUtils.getSecretKey() + salt + CommonUtils.md5Str(parameters);
        // The digest covers fastjson's toString rendering of the body, while the body actually
        // sent is written by the Gson converter.
        return new String[]{salt, CommonUtils.md5Str(sign)};
    }

    // 获取Mpesa 对应的 BillInfo
    public static Observable<ApiResponse> getMpesaBillInfo(String token) {

        // Base body shared by most calls: application, version and the "sdk version" key, which is
        // sent with its space as is.
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        // 加签 token+secretKey+salt+json
        String[] paramsArray = buildSignedParams(token, parameters.toString());

        // token is sent as given, and time and r come from buildSignedParams, so the server
        // receives the salt needed to recompute the digest.
        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            // Each call creates its own OkHttpClient, so no connection pool or response cache is
            // shared with other requests.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // Calling the interface method only builds the Observable. The HTTP request is sent
            // when a caller subscribes, and sent again on each further subscription.
            observable = api.getMpesaBillInfo(signature, parameters);
            return observable;
        } catch (Exception e) {
            // An invalid base URL or an endpoint annotation Retrofit rejects is caught here and
            // logged with a numeric code, and the method returns null. Callers must null-check
            // before subscribing. Exceptions from building or signing the body occur before the
            // try and reach the caller.
            CommonUtils.logError(e, 324);
        }
        return null;
    }

    /**
     * Deposit request whose body carries platform and the caller's amount string. It posts to the
     * same endpoint that depositByProvider uses for "airtelbackend".
     */
    public static Observable<ApiResponse> airtelDeposit(String token, String amount, String msisdn) {
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        // platform is an int here, so it renders as 7. getNgDepositList and interswitchDeposit
        // send it as the string "7" instead.
        parameters.put("platform", 7);
        parameters.put("amount", amount);

        // 加签 token+secretKey+salt+json
        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.airtelDeposit(signature, parameters);
            return observable;
        } catch (Exception e) {
            // Shares log code 323 with depositByProvider.
            CommonUtils.logError(e, 323);
        }
        return null;
    }

    /**
     * Sends one body shape to the deposit endpoint chosen by provider. The provider string only
     * picks the endpoint; it is neither put in the body nor signed.
     */
    public static Observable<ApiResponse> depositByProvider(String token, String amount, String provider) {
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        parameters.put("platform", 7);
        parameters.put("amount", amount);

        // 加签 token+secretKey+salt+json
        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // Matching is exact and case-sensitive, so "MTN" falls to the final branch. A null
            // provider throws NullPointerException here, inside the try, so it is logged and the
            // method returns null.
            if (provider.equals("mtn")) {
                observable = api.mtnDeposit(signature, parameters);
            } else if (provider.equals("airtelbackend")) {
                observable = api.airtelDeposit(signature, parameters);
            } else if (provider.equals("yo")) {
                observable = api.yoDeposit(signature, parameters);
            } else {
                // Every unmatched name ends at yoDeposit, the same endpoint as "yo".
                observable = api.yoDeposit(signature, parameters);
            }

            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 323);
        }
        return null;
    }

    //获取默认的提现type 类型
    public static Observable<ApiResponse> getDefaultWithdrawType(String token) {
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");


        // Signed over the three base keys only, with nothing caller-specific in the body.
        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // The path starts with a slash, so it resolves against the host root of casinoApiUrl.
            observable = api.getDefaultWithdrawType(signature, parameters);
            return observable;
        } catch (Exception e) {
            // Log code 332 is also used by getPaystackMaxWithdraw, airtelPaymentStatus and
            // checkMtnActivity.
            CommonUtils.logError(e, 332);
        }
        return null;
    }

    // Hubtel 充值 初始化请求
    public static Observable<ApiResponse> hubtelDeposit(String token, String amount, String channel) {
        // amount and channel come from the caller as strings and are sent without checks or
        // conversion. Both are part of the signed body.
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        parameters.put("platform", 7);
        parameters.put("amount", amount);
        parameters.put("channel", channel);

        // 加签 token+secretKey+salt+json
        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // The endpoint path ends in "?", and Retrofit reads any text after it as a query
            // string.
            observable = api.hubtelDeposit(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 321);
        }
        return null;
    }


    // 获取interswitchCard 接口
    public static Observable<ApiResponse> getInterswitchCustomInfo(String token) {

        // The body has version and "sdk version" but no application key.
        JSONObject parameters = new JSONObject();
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");

        // This is the only request method that skips buildSignedParams: the headers carry only
        // token, with no time or r.
        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.getInterswitchCustomInfo(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 314);
        }
        return null;
    }

    /**
     * Confirms a deposit by order number. The caller's requestID goes into the signed body under
     * the key orderNo.
     */
    public static Observable<ApiResponse> confirmMpesaDeposit(String token, String requestID) {

        JSONObject parameters = new JSONObject();
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        // A null requestID reaches fastjson as a null value, so nothing here rejects it before the
        // request is built.
        parameters.put("orderNo", requestID);

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.confirmMpesaDeposit(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 318);
        }
        return null;
    }


    /**
     * Takes no pay type from the caller; the body's payType is fixed, so this always asks about
     * that one pay type.
     */
    public static Observable<ApiResponse> getDepositRangeBonus(String token) {

        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        parameters.put("payType", "mpesa");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // Uses the same base-key signing as getPayVersion, plus the payType key.
            observable = api.getDepositRangeBonus(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 325);
        }
        return null;
    }


    // 获取interswitchCard 接口
    public static Observable<ApiResponse> getInterswitchReferenceValue(String token) {

        // Sends the same three base keys as getPayVersion, but posts them to the reference-value
        // endpoint. Its log code 326 is shared with getNgDepositList.
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.getInterswitchReferenceValue(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 326);
        }
        return null;
    }

    /**
     * The caller's type is sent and signed as given, next to the base keys.
     */
    public static Observable<ApiResponse> getDepositIntroduce(String token, String type) {
        JSONObject parameters = new JSONObject();
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        // A null type is put as a null value and is not checked here.
        parameters.put("type", type);
        parameters.put("application", "app");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.getDepositIntroduce(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 317);
        }
        return null;
    }


    // 获取存款层级信息
    public static Observable<ApiResponse> getDepositLevel(String token) {
        // No application key is sent, and type is fixed to "deposit".
        JSONObject parameters = new JSONObject();
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        parameters.put("type", "deposit");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.getDepositLevel(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 316);
        }
        return null;
    }

    /**
     * The body carries the caller's amount string and platform 7 but no application key.
     */
    public static Observable<ApiResponse> mpesaOnlinePay(String token, String amount) {

        JSONObject parameters = new JSONObject();
        // amount is signed as the caller's text, so "100" and "100.00" produce different digests.
        parameters.put("amount", amount);
        parameters.put("platform", 7);
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");

        // 加签 token+secretKey+salt+json
        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.mpesaOnlinePay(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 313);
        }
        return null;
    }


    /**
     * The digest is taken over the empty object's text "{}", but the endpoint takes only headers,
     * so the POST goes out with an empty body.
     */
    public static Observable<ApiResponse> getPaystackMaxWithdraw(String token) {
        JSONObject parameters = new JSONObject();

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // The path starts with a slash, so it resolves against the host root of casinoApiUrl.
            observable = api.getPaystackMaxWithdraw(signature);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 332);
        }
        return null;
    }

    /**
     * Lists deposit channels. The body is the base keys plus platform.
     */
    public static Observable<ApiResponse> getNgDepositList(String token) {

        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        // platform is the string "7" here, so its rendered JSON differs from the int 7 used by the
        // deposit calls.
        parameters.put("platform", "7");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.getNgDepositList(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 326);
        }
        return null;
    }



    // 获取消息列表
    public static Observable<ApiResponse> getMessageList(String token) {
        // The body adds platform, country and a fixed type of "deposit" to the base keys.
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        parameters.put("platform", 7);
        // The country is read from UserUtils at call time, so a later country change affects only
        // requests built after it.
        parameters.put("country", UserUtils.getCountry());
        parameters.put("type", "deposit");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {

            // This is the only request that uses ApiConfig.apiBaseUrl; every other method targets
            // casinoApiUrl. Because the path starts with a slash, it resolves against that host's
            // root.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.apiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.getMessageList(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 330);
        }
        return null;
    }


    /**
     * Sends only the base keys, with no amount. The returned Observable is cold, so subscribing
     * twice sends two pre-withdraw requests.
     */
    public static Observable<ApiResponse> preWithdraw(String token) {
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // The path starts with a slash, so it resolves against the host root of casinoApiUrl.
            observable = api.preWithdraw(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 327);
        }
        return null;
    }



    /**
     * Has the same body and signing as preWithdraw and differs only in the endpoint it posts to.
     */
    public static Observable<ApiResponse> preDeposit(String token) {
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // Subscribing twice sends two pre-deposit requests, because Retrofit builds a new call
            // for each subscription.
            observable = api.preDeposit(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 328);
        }
        return null;
    }


    /**
     * Sends only the signed base keys, with no user or token filter.
     */
    public static Observable<ApiResponse> getPaystackDepositTokenList(String token) {
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // The path starts with a slash, so it resolves against the host root of casinoApiUrl.
            observable = api.getPaystackDepositTokenList(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 329);
        }
        return null;
    }


    //interswitchCard 充值请求
    public static Observable<ApiResponse> interswitchDeposit(String token, BillingInfo billingInfo) {
        // Changes the caller's BillingInfo object itself, so its platform stays "7" after this
        // method returns.
        billingInfo.platform = "7";
        // Converts billingInfo to a map by round-tripping it through Gson. Gson skips null fields
        // by default, so unset fields are left out of the body.
        Gson gson = new Gson();
        String json = gson.toJson(billingInfo);
        // Values come back as plain JSON types: numbers become Double and nested objects become
        // LinkedTreeMap before they go into the JSONObject.
        JSONObject parameters = gson.fromJson(json, JSONObject.class);
        // billingInfo must carry an "amount" key. Without it getInteger returns null, and the
        // multiplication below unboxes it outside the try, so the exception reaches the caller.
        Integer amount = parameters.getInteger("amount");
        // Scales the amount by 100. For example, 50 becomes 5000, and a numeric 50.5 is first cut
        // to 50 by getInteger. int arithmetic holds amounts up to 21474836; beyond that the
        // product wraps.
        parameters.put("amount", amount * 100);
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");

        // 加签 token+secretKey+salt+json
        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.interswitchDeposit(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 315);
        }
        return null;
    }


    // 获取后台提示的最大/最小金额
    public static Observable<ApiResponse> getPayRange(String token) {

        // 无请求体，按空字符串加签
        String[] paramsArray = buildSignedParams(token, "");

        // A GET carries no body, so only the token, time and r headers go out.
        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // updateToggleStatus subscribes to this and reads min and max from the response data.
            observable = api.getPayRange(signature);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 322);
        }
        return null;
    }


    public static Observable<ApiResponse> getRecentPayTypeMobile(String token) {
        // Body: platform 7, the user's country, type "deposit". No version or "sdk version" keys
        // are sent here.
        JSONObject parameters = new JSONObject();
        parameters.put("platform", 7);
        parameters.put("country", UserUtils.getCountry());
        parameters.put("type", "deposit");


        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);


        Observable<ApiResponse> observable;
        try {
            // This is the only request given the logging interceptor. Its request and response
            // bodies, and every header except token, are written to logcat.
            OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(createLoggingInterceptor()).build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // The path starts with a slash, so it resolves against the host root of casinoApiUrl.
            observable = api.getRecentPayType(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 311);
        }
        return null;
    }


    /**
     * updateToggleStatus calls this and stores the payVersion read from the response. The request
     * itself carries only the three base keys.
     */
    public static Observable<ApiResponse> getPayVersion(String token) {

        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);


        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // Returns null on a build failure, which updateToggleStatus does not check before
            // subscribing.
            observable = api.getPayVersion(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 319);
        }
        return null;
    }

    /**
     * Queries payment status. The caller's countryCode is sent under the key type, not country.
     */
    public static Observable<ApiResponse> airtelPaymentStatus(String token, String countryCode) {

        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        // countryCode is signed as given, so its exact text and case become part of the digest.
        parameters.put("type", countryCode);

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);


        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            observable = api.airtelPaymentStatus(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 332);
        }
        return null;
    }

    /**
     * Has the same body and signing as airtelPaymentStatus, with countryCode again under type.
     * Only the endpoint differs.
     */
    public static Observable<ApiResponse> checkMtnActivity(String token, String countryCode) {
        JSONObject parameters = new JSONObject();
        parameters.put("application", "app");
        parameters.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        parameters.put("sdk version", "1.0");
        parameters.put("type", countryCode);

        String[] paramsArray = buildSignedParams(token, parameters.toString());

        Map<String, String> signature = new HashMap<>();
        signature.put("token", token);
        signature.put("time", paramsArray[0]);
        signature.put("r", paramsArray[1]);

        Observable<ApiResponse> observable;
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.casinoApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient().newBuilder().build())
                    .build();
            PaymentApi api = retrofit.create(PaymentApi.class);
            // The path starts with a slash, so it resolves against the host root of casinoApiUrl.
            observable = api.checkMtnActivity(signature, parameters);
            return observable;
        } catch (Exception e) {
            CommonUtils.logError(e, 332);
        }
        return null;
    }
}
