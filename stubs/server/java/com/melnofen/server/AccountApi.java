// Stand-in for the app's own server: start-up config, accounts, SMS codes (printed to the log), log in.
package com.melnofen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import static com.melnofen.server.Server.fail;
import static com.melnofen.server.Server.needLogin;
import static com.melnofen.server.Server.ok;

public class AccountApi {

    public static void register(Map<String, Server.Call> m) {
        m.put("getAppInfo", r -> {
            JSONObject o = new JSONObject(true);
            // The latest release (setting "latestVersion", 1.0 when unset): an app older than it is offered the update.
            String latest = r.state.data.getString("latestVersion") == null ? "1.0" : r.state.data.getString("latestVersion");
            boolean older = !r.str("version").isEmpty() && compareVersions(r.str("version"), latest) < 0;
            o.put("forceUpdate", false);
            o.put("newVersion", older ? latest : "");
            o.put("newVersionDownloadUrl", Server.baseUrl() + "/apk?version=" + latest);
            o.put("newVersionNotice", older ? "Version " + latest + " is available." : "");
            o.put("httpHosts", Server.baseUrl());
            o.put("socketHosts", Server.baseUrl());
            o.put("serviceStatus", 1);
            o.put("timestamp", (int) (System.currentTimeMillis() / 1000));
            o.put("validToken", r.user() != null);
            return ok(o);
        });
        m.put("getSystemInfo", r -> ok(systemInfo(r.state)));

        // SMS and voice codes: the SMS service is a stand-in that prints the code to the server's log.
        m.put("sendSmsCode", r -> sendCode(r, "SMS"));
        m.put("sendVoiceCode", r -> sendCode(r, "voice call"));
        m.put("callVoiceCode", r -> sendCode(r, "voice call"));
        m.put("checkCode", r -> {
            String key = r.str("type") + ":" + digits(r.str("mobile"));
            String code = r.state.smsCodes.get(key);
            if (code == null || !code.equals(r.str("code").trim())) return fail(1004, "Wrong verification code");
            r.state.smsCodes.remove(key);
            String ref = r.state.newToken();
            r.state.codeRefs.put(ref, key);
            return ok(ref);
        });
        // The phone network hands on an SMS a user texts to the service ("code*type", the uplink way; or the sign-up sheet's bare code).
        m.put("smsUplink", r -> receiveSms(r.state, r.str("from"), r.str("text")) ? ok(null) : fail(1015, "Unreadable SMS"));
        // The inbound ways of the sign-up sheet (USSD, SMS in, voice in): "pending" until the user's phone has reached the
        // service (here an SMS from it, smsUplink), then "success" with the code sent for the number, which registerMini
        // also takes as its code reference.
        m.put("checkVerifyCodeResponse", r -> {
            JSONObject o = new JSONObject();
            String key = r.str("type") + ":" + digits(r.str("mobile"));
            String code = r.state.smsCodes.get(key);
            boolean reached = code != null && r.state.inbound.remove(digits(r.str("mobile")));
            if (reached) r.state.codeRefs.put(code, key);
            o.put("status", reached ? "success" : "pending");
            o.put("code", reached ? code : "");
            return ok(o);
        });
        m.put("getVerifyTemplate", r -> {
            JSONObject o = new JSONObject();
            o.put("smsIn", r.state.country("ke").getString("customerServiceHotline"));
            o.put("voiceVerify", "1");
            return ok(o);
        });
        m.put("checkUserExists", r -> r.state.userByMobile(r.str("mobile")) != null
                ? Server.reply(0, "Account exists", null) : fail(1, "This number is not registered"));

        m.put("registerMini", r -> {
            String mobile = digits(r.str("mobile"));
            String ref = r.state.codeRefs.get(r.str("codeReference"));
            if (ref == null || !ref.endsWith(":" + mobile)) return fail(1004, "Verify your phone number first");
            if (r.state.userByMobile(mobile) != null) return fail(1003, "This number is already registered");
            if (r.str("password").isEmpty()) return fail(1009, "Password required");
            r.state.codeRefs.remove(r.str("codeReference"));
            JSONObject u = newUser(r.state, mobile, r.str("password"), r.str("country"));
            u.put("inviteCode", r.str("inviteCode"));
            JSONObject o = new JSONObject();
            o.put("userId", u.getIntValue("userId"));
            return ok(o);
        });
        m.put("login", r -> {
            JSONObject u = r.state.userByMobile(r.str("account"));
            if (u == null) return fail(1002, "Account does not exist");
            String password = r.args.containsKey("password") ? r.str("password") : r.str("mPassword");
            if (!u.getString("password").equalsIgnoreCase(password)) return fail(1001, "Wrong mobile number or password");
            return ok(loginData(r.state, u));
        });
        m.put("findPassword", r -> {
            String mobile = digits(r.str("mobile"));
            String ref = r.state.codeRefs.remove(r.str("codeReference"));
            JSONObject u = r.state.userByMobile(mobile);
            if (ref == null || !ref.endsWith(":" + mobile)) return fail(1004, "Verify your phone number first");
            if (u == null) return fail(1002, "Account does not exist");
            u.put("password", r.str("password"));
            // A new password ends the user's sessions.
            r.state.sessions.values().removeIf(id -> id == u.getIntValue("userId"));
            return ok(null);
        });
        Server.Call info = r -> r.user() == null ? needLogin() : ok(r.state.userInfo(r.user(), r.token));
        m.put("getUserInfo", info);
        m.put("getUserInfoLogin", info);
        m.put("getUserInfoCenter", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject o = new JSONObject();
            o.put("bcc", u.getIntValue("gameCoins"));
            return ok(o);
        });
        // No launch pictures are set on the stand-in: an empty list clears the app's cached one.
        m.put("getRecommendHomeImage", r -> ok(new JSONArray()));
        m.put("updateUserInfo", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            String field = r.str("field");
            if (!field.matches("nickname|firstName|lastName|email|birthday|gender|bvn")) return fail(1009, "Unknown field " + field);
            u.put(field, field.equals("gender") ? (Object) r.num("value", -1) : r.str("value"));
            return ok(null);
        });
        m.put("submitNgInformation", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            for (String k : new String[]{"firstName", "lastName", "email", "birthday", "bvn"}) u.put(k, r.str(k));
            return ok(r.state.userInfo(u, r.token));
        });
        m.put("validateBvn", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            // A BVN is eleven digits; the bank check itself is a third party's and is not rebuilt.
            String bvn = u.getString("bvn");
            if (bvn == null || !bvn.matches("\\d{11}")) return fail(1027, "BVN must be 11 digits");
            u.put("bvnVerified", true);
            return ok(null);
        });
        m.put("uploadFirebaseToken", r -> {
            JSONObject u = r.user();
            if (u != null) u.put("firebaseToken", r.str("firebaseToken"));
            return ok(null);
        });
        m.put("checkIsNew", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject o = new JSONObject();
            o.put("a", u.containsKey("firstName") ? "" : "new");
            o.put("new", !u.containsKey("firstName"));
            return ok(o);
        });
        // Facebook sign-in is an outside service: the stand-in binds the given Facebook user id to the phone
        // (a number without an account gets one, with no password: "forgot password" sets one).
        m.put("bindPhone", r -> {
            String mobile = digits(r.str("mobile"));
            String ref = r.state.codeRefs.remove(r.str("token"));
            if (ref == null || !ref.endsWith(":" + mobile)) return fail(1004, "Verify your phone number first");
            JSONObject u = r.state.userByMobile(mobile);
            if (u == null) u = newUser(r.state, mobile, "", "");
            u.put("facebookId", r.str("facebookSecret"));
            return ok(loginData(r.state, u));
        });
        m.put("checkPhoneBindFacebook", r -> {
            JSONObject u = r.state.userByMobile(r.str("mobile"));
            return u != null && u.containsKey("facebookId") ? fail(1010, "This number is bound to another Facebook account") : ok(null);
        });
        // The unified alert of the user centre: no alert is pending; the app's answer to one is recorded.
        m.put("center/user/unifyAlert", r -> r.user() == null ? needLogin() : ok(null));
        m.put("center/user/unifyAlertCallback", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            r.state.list(u, "alertAnswers").add(r.str("rebackType") + ":" + r.str("act"));
            return ok(null);
        });
        m.put("bindPhoneByFacebook", r -> {
            // A logged-in user (Me tab) binds the Facebook account to itself; otherwise it is a Facebook log-in.
            JSONObject me = r.user();
            if (me != null) {
                me.put("facebookId", r.str("facebookUserId"));
                return ok(r.state.userInfo(me, r.token));
            }
            for (JSONObject u : r.state.users) {
                if (r.str("facebookUserId").equals(u.getString("facebookId"))) return ok(loginData(r.state, u));
            }
            return fail(1011, "No account is bound to this Facebook account");
        });
    }

    static JSONObject newUser(State s, String mobile, String password, String country) {
        JSONObject u = new JSONObject();
        u.put("userId", s.newId());
        u.put("mobile", mobile);
        u.put("username", mobile);
        u.put("password", password);
        u.put("country", country.isEmpty() ? "ke" : country);
        u.put("balance", BigDecimal.ZERO);
        u.put("cts", System.currentTimeMillis());
        u.put("coupons", new JSONArray());
        u.put("bonuses", new JSONArray());
        s.users.add(u);
        Server.log("registered user " + u.getIntValue("userId") + " " + mobile);
        return u;
    }

    static JSONObject loginData(State s, JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("token", s.login(u));
        o.put("secretKey", u.getString("secretKey"));
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0,
                    i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static String digits(String mobile) {
        return mobile == null ? "" : mobile.replaceAll("\\D", "");
    }

    /**
     * An SMS "code*type" from a phone: the code becomes the one checkCode accepts for that number and type. A bare code
     * (the sign-up sheet's "send an SMS" way) shows the service that the number is the sender's.
     */
    public static boolean receiveSms(State s, String from, String text) {
        String[] parts = text.trim().split("\\*");
        String mobile = digits(from);
        if (parts.length == 1 && parts[0].matches("\\d{4,6}") && mobile.length() >= 7) {
            synchronized (s) {
                s.inbound.add(mobile);
            }
            Server.log("SMS from +" + mobile + ": " + text);
            return true;
        }
        if (parts.length != 2 || !parts[0].matches("\\d{4,6}") || !parts[1].matches("\\d+") || mobile.length() < 7) return false;
        synchronized (s) {
            s.smsCodes.put(Integer.parseInt(parts[1]) + ":" + mobile, parts[0]);
        }
        Server.log("SMS from +" + mobile + ": " + text);
        return true;
    }

    private static JSONObject sendCode(Server.Req r, String way) {
        String mobile = digits(r.str("mobile"));
        if (mobile.length() < 7) return fail(1015, "Invalid mobile number");
        int type = r.num("type", 1);
        boolean exists = r.state.userByMobile(mobile) != null;
        if (type == 1 && exists) return fail(1003, "This number is already registered");
        if (type == 2 && !exists) return fail(1002, "Account does not exist");
        String code = r.state.digits(r.num("length", 6));
        r.state.smsCodes.put(type + ":" + mobile, code);
        Server.log(way + " to +" + mobile + ": your verification code is " + code);
        // An SMS reply names the message sent (the sign-up dialog opens its code step on it).
        return ok("SMS".equals(way) ? String.valueOf(r.state.newId()) : null);
    }

    /** AppConfig2: the country configs (with the home and bar menus), the sibling apps, live counts and league ids. */
    static JSONObject systemInfo(State s) {
        JSONArray countries = new JSONArray();
        for (Object c : s.data.getJSONArray("countries")) {
            JSONObject country = new JSONObject(true);
            country.putAll((JSONObject) c);
            country.put("homeMenuList", s.data.getJSONArray("homeMenuList"));
            country.put("navigationBarMenus", s.data.getJSONArray("navigationBarMenus"));
            JSONObject tracker = new JSONObject();
            tracker.put("status", "1");
            tracker.put("msg", "");
            country.put("matchTrackerSwitch", tracker);
            // The lobby is a one-page app: its hash route ends the URL (the app cuts "#/" off for game pages, adds "notice").
            country.put("casinoTargetUrl", Server.baseUrl() + "/casino#/");
            countries.add(country);
        }
        JSONObject o = new JSONObject(true);
        o.put("countryVOList", countries);
        // The maker's apps that share a login (LoginInfoProvider): each one's package, provider URI and signature.
        o.put("appPackageVOList", s.data.getJSONArray("appPackages"));
        o.put("outWebviewUrls", new JSONArray());
        o.put("sportLiveMatchNum", SportsApi.liveCounts(s));
        JSONObject league = new JSONObject();
        league.put("existPremierLeague", true);
        league.put("premierLeagueId", s.data.getString("premierLeagueId"));
        league.put("existSuperLeague", true);
        league.put("superLeagueIds", s.data.getString("superLeagueIds"));
        o.put("superLeagueVO", league);
        return o;
    }
}
