package com.melnofen.android.api;

import a.a.a.e_2;

import b.a.h_2;

import com.melnofen.android.MyApp;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import e.d0;

import h.b0.f_2;
import h.b0.j;
import h.b0.o;
import h.u;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    // Returns the request timestamp and the signature built from it.
    private static String[] signRequest(String token, String postText) {
        String[] result = new String[2];
        result[0] = System.currentTimeMillis() + "";
        result[1] = CommonUtils.md5Str(token + UserUtils.getSecretKey() + result[0] + CommonUtils.md5Str(postText));
        return result;
    }

    public static h_2<ApiResponse> fetchAlert(String token) {
        String[] sign = signRequest(token, "");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("time", sign[0]);
        headers.put("r", sign[1]);

        try {

            return new u.b_2()
                    .c(ApiConfig.casinoApiUrl)
                    .b(h.a0.a.a_2.f())
                    .a(h.z.a.h_2.d())
                    .g(new d0().x().b())
                    .e()
                    .b(AlertApi.class)
                    .fetchAlert(headers);
        } catch (Exception e) {
            CommonUtils.reportError(e, 411);
            return null;
        }
    }

    public static h_2<ApiResponse> postAlertCallback(String token, int rebackType, int act) {
        e_2 body = new e_2();
        body.put("application", "app");
        body.put("version", CommonUtils.getVersionName(MyApp.appInstance));
        body.put("sdk version", "1.0");
        body.put("rebackType", rebackType + "");
        body.put("act", act + "");

        String[] sign = signRequest(token, body.toString());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("time", sign[0]);
        headers.put("r", sign[1]);

        try {

            return new u.b_2()
                    .c(ApiConfig.casinoApiUrl)
                    .b(h.a0.a.a_2.f())
                    .a(h.z.a.h_2.d())
                    .g(new d0().x().b())
                    .e()
                    .b(AlertApi.class)
                    .postAlertCallback(headers, body);

        } catch (Exception e) {
            CommonUtils.reportError(e, 412);
            return null;
        }
    }

    private interface AlertApi {
        @f_2("api/center/user/unifyAlert")
        h_2<ApiResponse> fetchAlert(@j Map<String, String> headers);

        @o("api/center/user/unifyAlertCallback")
        h_2<ApiResponse> postAlertCallback(@j Map<String, String> headers, @h.b0.a_2 e_2 body);

    }

}
