package com.melnofen.android.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melnofen.android.MyApp;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.BusConfig;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.prediction.activity.PD_DetailActivity;
import com.melnofen.android.prediction.activity.PD_WebViewActivity;
import com.melnofen.android.ui.activity.BetSlipActivity;
import com.melnofen.android.ui.activity.DetailsActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.SearchActivity;
import com.melnofen.android.ui.activity.bets.MyBetsActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.ui.activity.me.GeneralActivity;
import com.melnofen.android.ui.activity.me.SportHistoryActivity;
import com.melnofen.android.ui.activity.me.UserInfoActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PopularTimeFilter;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.webview.WebNavigator;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

public class DeepLinkHandler {
    /**
     * Created once at class initialisation with the no-argument constructor, so it is bound to the
     * Looper of the thread that loads the class. Every delayed event posted by this class runs on
     * that thread.
     */
    private static Handler handler = new Handler();

    /**
     * Null or empty URLs are ignored. The boolean from handleMelnofenUri is dropped, so an
     * unrecognised melnofen link does nothing here.
     */
    public static void openUrl(final Activity activity, String url) {
        if (CommonUtils.isNullOrEmpty(url)) {
            return;
        }

        // This prefix test is looser than the scheme check in handleMelnofenUri. A string that
        // passes it with another scheme is then ignored.
        if (url.startsWith("melnofen")) {
            handleMelnofenUri(activity, Uri.parse(url));
        } else {
            // Non-melnofen strings, including relative paths or other schemes, open
            // WebViewActivity with only the "url" extra.
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * 5012 always opens registration. The rest of 5011–5020 depends on login state and the stored
     * "isLogin" flag. If the user is logged out and that flag is neither 0 nor 1, nothing opens.
     * Other indexes route melnofen links through handleGiftsUri, which acts only on the gifts host.
     */
    public static void openActionUrl(final Activity activity, String url, String appendTag, int dropTypeIndex) {
        if (dropTypeIndex == 5012) {
            Intent intent = new Intent(activity, RegisterActivity.class);
            intent.putExtra("actionFrom", url);
            activity.startActivity(intent);
        } else if (dropTypeIndex >= 5011 && dropTypeIndex <= 5020) {
            // Worked case: index 5015, stored isLogin 1 and no session opens LoginActivity with
            // actionFrom set to url. With a session, the same url is handed to
            // WebNavigator.openPageByPath as a path.
            if (PrefsUtil.getInt2("isLogin", 0) == 1 && !UserUtils.isLogin()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("actionFrom", url);
                activity.startActivity(intent);
            } else if (PrefsUtil.getInt2("isLogin", 0) == 0 && !UserUtils.isLogin()) {
                Intent intent = new Intent(activity, RegisterActivity.class);
                intent.putExtra("actionFrom", url);
                activity.startActivity(intent);
            } else if (UserUtils.isLogin()) {
                WebNavigator.openPageByPath(activity, url);
            }
        } else {
            // Unlike openUrl there is no null or empty check here, so url must be non-null. The
            // boolean from handleGiftsUri is dropped.
            if (url.startsWith("melnofen")) {
                handleGiftsUri(activity, Uri.parse(url), appendTag);
            } else {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The title is attached only on the web view path. Melnofen links ignore it and go to
     * handleMelnofenUri, whose result is dropped. url must be non-null because startsWith is
     * called on it directly.
     */
    public static void openTitledUrl(final Activity activity, String url, String title) {
        if (url.startsWith("melnofen")) {
            handleMelnofenUri(activity, Uri.parse(url));
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            if (!CommonUtils.isNullOrEmpty(title)) {
                intent.putExtra("title", title);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Same as openTitledUrl, but the web view intent also carries the boolean "check_login" extra,
     * present even when false. Melnofen links ignore both title and checkLogin.
     */
    public static void openUrlWithLoginCheck(final Activity activity, String url, String title, boolean checkLogin) {
        if (url.startsWith("melnofen")) {
            handleMelnofenUri(activity, Uri.parse(url));
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("check_login", checkLogin);
            if (!CommonUtils.isNullOrEmpty(title)) {
                intent.putExtra("title", title);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Returns true for every host it recognises, even ones that end up doing nothing, such as
     * today_betslip or a userInfo link that fails its login and country test. Returns false for
     * another scheme, an empty host or an unknown host. Event branches send a Message with what 6
     * and a host-specific obj.
     */
    public static boolean handleMelnofenUri(final Activity activity, Uri uri) {
        String scheme = uri.getScheme();
        // The scheme comparison is exact, so a URI written with a differently cased scheme returns
        // false here.
        if (!"melnofen".equals(scheme)) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if ("home_results".equals(host)) {
            // Activities above MainActivity are asked to finish first. The event is posted 500 ms
            // later on the shared handler, so subscribers receive it after that delay rather than
            // during this call.
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 103;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("home_football_upcoming".equals(host)) {
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 104;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("home_football_today".equals(host)) {
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 101;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("today".equals(host)) {
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            //相当于 home_football_today
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 101;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("menu".equals(host)) {
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 1;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("me".equals(host) || ("login".equals(host) && UserUtils.isLogin()) || ("register".equals(host) && UserUtils.isLogin())) {
            // A logged-in login or register link lands here and gets the same obj 4 event as me.
            // The logged-out forms are caught by the separate login and register branches further
            // down, so each host is recognised in both states.
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 4;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("betslip".equals(host)) {
            Intent intent = new Intent(activity, BetSlipActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a BetSlipActivity already in the task and closes the
            // activities above it. The "code" parameter becomes the "bookCode" extra only when it
            // is non-empty.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            String bookCode = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(bookCode)) {
                intent.putExtra("bookCode", bookCode);
            }
            activity.startActivity(intent);
        } else if ("sport_history".equals(host)) {
            if (UserUtils.isLogin()) {
                activity.startActivity(new Intent(activity, SportHistoryActivity.class));
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        } else if ("live_chat".equals(host)) {
            String country = UserUtils.getCountry();
            // The user tag update runs before showConversation. With no country, the user info is
            // not updated at all.
            if (!CommonUtils.isNullOrEmpty(country)) {
                UserConfig userConfig = new UserConfig.Builder().setUserTags(country).build();
                AIHelpSupport.updateUserInfo(userConfig);
            }

            ConversationConfig.Builder builder = new ConversationConfig.Builder();
            builder.setAlwaysShowHumanSupportButtonInBotPage(true);
            ConversationConfig conversationConfig = builder.build();

            AIHelpSupport.showConversation(conversationConfig);
        } else if ("sport".equals(host)) {
            // The Bundle is filled now from whichever of sportId, time, sportCategoryId and
            // tournamentId are non-empty. what and obj are set only when the delayed runnable
            // fires, and this same Message object is the one sent.
            final Message selectMsg = new Message();
            Bundle bundle = new Bundle();

            String sportId = uri.getQueryParameter("sportId");
            if (!TextUtils.isEmpty(sportId)) {
                bundle.putString("sportId", sportId);
            }

            String time = uri.getQueryParameter("time");
            if (!TextUtils.isEmpty(time)) {
                // The time text is converted to an int code by PopularTimeFilter and stored as
                // "timeSelect", not as the raw text.
                int timeCode = PopularTimeFilter.filterCodeOf(time);
                bundle.putInt("timeSelect", timeCode);
            }

            String category = uri.getQueryParameter("sportCategoryId");
            if (!TextUtils.isEmpty(category)) {
                bundle.putString("sportCategoryId", category);
            }

            String tournament = uri.getQueryParameter("tournamentId");
            if (!TextUtils.isEmpty(tournament)) {
                bundle.putString("tournamentId", tournament);
            }

            selectMsg.setData(bundle);

            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectMsg.what = 6;
                    selectMsg.obj = 106;
                    EventBusHelper.sendEvent(selectMsg);
                }
            }, 500);
        } else if ("live".equals(host)) {
            // live sends the same obj 1 event as menu.
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 1;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("my_bets".equals(host)) {
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 3;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("details".equals(host)) {
            Intent intent = new Intent(activity, DetailsActivity.class);

            String producer = uri.getQueryParameter("producer");
            if (!TextUtils.isEmpty(producer)) {
                // producer is passed as an int parsed from the query text, e.g. producer=3 gives
                // extra 3, while the other two values stay strings. Each extra is added only when
                // its parameter is non-empty.
                intent.putExtra("producer", Integer.parseInt(producer));
            }

            String sportId = uri.getQueryParameter("sportId");
            if (!TextUtils.isEmpty(sportId)) {
                intent.putExtra("sportId", sportId);
            }

            String matchId = uri.getQueryParameter("matchId");
            if (!TextUtils.isEmpty(matchId)) {
                intent.putExtra("matchId", matchId);
            }

            activity.startActivity(intent);
        } else if ("gifts".equals(host)) {
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 102;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("search".equals(host)) {
            Intent intent = new Intent(activity, SearchActivity.class);

            String keywords = uri.getQueryParameter("keywords");
            if (!TextUtils.isEmpty(keywords)) {
                intent.putExtra("keywords", keywords);
            }

            activity.startActivity(intent);
        } else if ("login".equals(host) && !UserUtils.isLogin()) {
            // Reached only when logged out, since a logged-in login link was already taken by the
            // me branch.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if ("register".equals(host) && !UserUtils.isLogin()) {
            activity.startActivity(new Intent(activity, RegisterActivity.class));
        } else if ("deposit".equals(host)) {
            WebNavigator.openPageByPath(activity, "/deposit.html");
        } else if ("withdraw".equals(host)) {
            WebNavigator.openPageByPath(activity, "/withdraw.html");
        } else if ("jackpot".equals(host)) {
            WebNavigator.openPageByPath(activity, "/jackpot.html");
        } else if ("casinobet".equals(host)) {
            // Unlike most event branches, this one finishes no activities and sends both events at
            // once, in order: what 6 with obj 101, then TO_HOME_FOOTBALL with arg1 11.
            Message msg = new Message();
            msg.what = 6;
            msg.obj = 101;
            EventBusHelper.sendEvent(msg);

            Message msg2 = new Message();
            msg2.what = BusConfig.TO_HOME_FOOTBALL;
            msg2.arg1 = 11;
            EventBusHelper.sendEvent(msg2);
        } else if ("bonusActivity".equals(host)) {
            WebNavigator.openPageByPath(activity, "/bonusActivity.html");
        } else if ("casino".equals(host)) {
            // Launches the installed app by package name. If it is not installed or launchApp
            // returns false, the fixed casino path string goes to WebNavigator instead.
            if (AppUtils.isAppInstalled(MyApp.appInstance, "com.bang.casino")) {
                if (!AppUtils.launchApp("com.bang.casino")) {
                    WebNavigator.openPageByPath(activity, "casino_url_place_holder");
                }
            } else {
                WebNavigator.openPageByPath(activity, "casino_url_place_holder");
            }
        } else if ("results".equals(host)) {
            // results sends the same obj 103 event as home_results.
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 103;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("transactions".equals(host)) {
            WebNavigator.openPageByPath(activity, "/transactions.html");
        } else if ("promotions".equals(host)) {
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 12;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        } else if ("message".equals(host)) {
            WebNavigator.openPageByPath(activity, "/message.html");
        } else if ("general".equals(host)) {
            activity.startActivity(new Intent(activity, GeneralActivity.class));
        } else if ("terms".equals(host)) {
            WebNavigator.openPageByPath(activity, "/condition.html");
        } else if ("faq".equals(host)) {
            WebNavigator.openPageByPath(activity, "/faq.html");
        } else if ("userInfo".equals(host)) {
            // Opens only for a logged-in user whose country is exactly "ng". Otherwise nothing
            // happens, though the link still counts as handled.
            if (UserUtils.isLogin() && UserUtils.getCountry().equals("ng")) {
                activity.startActivity(new Intent(activity, UserInfoActivity.class));
            }
        } else if ("openbets".equals(host)) {
            activity.startActivity(new Intent(activity, MyBetsActivity.class));
        } else if ("bethistory".equals(host)) {
            Intent intent = new Intent(activity, MyBetsActivity.class);
            // Same screen as openbets, with showHistory set to true.
            intent.putExtra("showHistory", true);
            activity.startActivity(intent);
        } else if ("forget".equals(host)) {
            // A logged-in user is only returned to MainActivity, with no event sent. A logged-out
            // user gets the "forget" path through WebNavigator.
            if (UserUtils.isLogin()) {
                ActivityStack.getInstance().finishAbove(MainActivity.class);
            } else {
                WebNavigator.openPageByPath(activity, "forget");
            }
        } else if ("today_betslip".equals(host)) {
            // Recognised link, nothing to do.
        } else if ("virtuals".equals(host)) {
            WebNavigator.openPageByPath(activity, "virtuals_url_place_holder");
        }  else if ("pd_home".equals(host)) {
            // pd_home and pd_home_faq finish activities first, then send their two events
            // immediately with no delay: what 6 with obj 101, then TO_HOME_FOOTBALL with arg1 12.
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            Message msg = new Message();
            msg.what = 6;
            msg.obj = 101;
            EventBusHelper.sendEvent(msg);

            Message msg2 = new Message();
            msg2.what = BusConfig.TO_HOME_FOOTBALL;
            msg2.arg1 = 12;
            EventBusHelper.sendEvent(msg2);
        } else if ("pd_details".equals(host)) {
            String recommendId = uri.getQueryParameter(PD_DetailActivity.RECOMMEND_ID);
            String focusUserId = uri.getQueryParameter(PD_DetailActivity.FOCUS_USER_ID);
            Intent intent = new Intent(activity, PD_DetailActivity.class);
            // A present recommendId must be integer text; an absent or empty one gives -1.
            intent.putExtra(PD_DetailActivity.RECOMMEND_ID, TextUtils.isEmpty(recommendId) ? -1 : Integer.parseInt(recommendId));
            // Concatenating with "" turns a missing parameter into the text "null", whereas
            // recommendId goes as the int the screen reads.
            intent.putExtra(PD_DetailActivity.FOCUS_USER_ID, "" + focusUserId);
            activity.startActivity(intent);
        } else if ("pd_home_faq".equals(host)) {
            ActivityStack.getInstance().finishAbove(MainActivity.class);
            Message msg = new Message();
            msg.what = 6;
            msg.obj = 101;
            EventBusHelper.sendEvent(msg);
            Message msg2 = new Message();
            msg2.what = BusConfig.TO_HOME_FOOTBALL;
            msg2.arg1 = 12;
            EventBusHelper.sendEvent(msg2);
            // After the same events as pd_home, a PD_WebViewActivity opens on the helpIllustrate
            // page under MelnofenApi.webHostUrl.
            PD_WebViewActivity.startWebView(activity,"To help illustrate", MelnofenApi.webHostUrl+"/activity/helpIllustrate.html");
        } else {
            return false;
        }

        return true;
    }

    /**
     * appendTag is not read here. Any melnofen link with a host returns true, but only "gifts"
     * acts.
     */
    public static boolean handleGiftsUri(final Activity activity, Uri uri, String appendTag) {
        String scheme = uri.getScheme();
        if (!"melnofen".equals(scheme)) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if ("gifts".equals(host)) {
            ActivityStack.getInstance().finishAbove(MainActivity.class);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = 102;
                    EventBusHelper.sendEvent(msg);
                }
            }, 500);
        }

        return true;
    }

    /**
     * For six hosts, starts MainActivity in a new task with menu_index 0 and the whole Uri as the
     * "jump_page" extra, which works because a Uri is Parcelable. It does not act on the host
     * itself. Any other host, an empty host or another scheme returns false with nothing started.
     */
    public static boolean routeMainUri(final Activity activity, Uri uri) {
        String scheme = uri.getScheme();
        if (!"melnofen".equals(scheme)) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if ("betslip".equals(host) || "home_football_upcoming".equals(host) || "home_results".equals(host) || "live".equals(host)|| "pd_home".equals(host)|| "pd_home_faq".equals(host)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("menu_index", 0);
            intent.putExtra("jump_page", uri);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same finish-then-500 ms pattern, with what 28 and arg1 0. obj carries resPropertyCode only
     * when resPropertyOnly is true and otherwise stays null, e.g. (true, 7) sends obj 7 and
     * (false, 7) sends obj null. Always returns true.
     */
    public static boolean sendMainMessage(final Activity activity, final boolean resPropertyOnly, final int resPropertyCode) {
        ActivityStack.getInstance().finishAbove(MainActivity.class);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 28;
                msg.arg1 = 0;
                if (resPropertyOnly) {
                    msg.obj = resPropertyCode;
                }
                EventBusHelper.sendEvent(msg);
            }
        }, 500);

        return true;
    }

    /**
     * Like sendMainMessage but with arg1 203 and the float boxed as a Float in obj, e.g. 1.5f
     * arrives as Float 1.5. Always returns true.
     */
    public static boolean sendMainFloatMessage(final Activity activity, final float resPropertyValue) {
        ActivityStack.getInstance().finishAbove(MainActivity.class);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 28;
                msg.arg1 = 203;
                msg.obj = resPropertyValue;
                EventBusHelper.sendEvent(msg);
            }
        }, 500);

        return true;
    }
}
