/*
 * Routes navigation requests either to an in-app web page or to a native screen. openPageByPath
 * maps a path or placeholder key to a WebViewActivity intent carrying url, title and check_login
 * extras. For withdraw, deposit, account recovery and the game keys it may instead launch a native
 * activity or the login screen, then return before the web page opens. Deposit and withdraw first
 * choose web or native by the current country's pay-page switch, then by the user's country code,
 * login state and payment toggle status. startQuickDeposit repeats the native deposit choice with
 * a prefilled amount, while openNgDepositModule and openWebView start the web screen directly.
 */
package com.melnofen.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.payment.limits.PaymentLimits;
import com.melnofen.android.ui.activity.GHCompliancePolicyRequirementsDialogActivity;
import com.melnofen.android.ui.activity.TransparentDialogActivity;
import com.melnofen.android.ui.activity.login.FindAccountForMobileActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.payment.DepositActivity;
import com.melnofen.android.ui.activity.payment.DepositGhanaActivity;
import com.melnofen.android.ui.activity.payment.DepositKenyaActivity;
import com.melnofen.android.ui.activity.payment.DepositNigeriaActivity;
import com.melnofen.android.ui.activity.payment.WithdrawActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;

/**
 * Holds no fields of its own; every method needs a live Activity from which to start the next
 * screen.
 */
public class WebNavigator {
    /**
     * Does nothing unless url is exactly "/ngDepositModule.html"; any other value, including one
     * with a host or query, returns without starting anything. url must not be null, since equals
     * is called on it. The first-recharge flag and amount are passed along as extras for the web
     * screen.
     */
    public static void openNgDepositModule(Activity activity, String url, boolean isNgFirstRecharge, String ngRechargeAmount) {
        if (url.equals("/ngDepositModule.html")) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "Deposit");
            intent.putExtra("check_login", true);
            intent.putExtra("ng_first_recharge",isNgFirstRecharge);
            intent.putExtra("ng_recharge_amount",ngRechargeAmount);
            activity.startActivity(intent);
        }
    }

    /**
     * A logged-out user only reaches login, and the amount is not carried there. For a logged-in
     * user, the country code picks the native deposit screen, and a toggle status of exactly "1"
     * replaces it with the transparent dialog, which receives the amount under
     * mQuickBetDepositAmount. For example, country "ke" with toggle "0" opens DepositKenyaActivity
     * and the amount is not passed.
     */
    public static void startQuickDeposit(Activity activity,String quickBetDepositAmount){
        if(UserUtils.isLogin()){
            if(UserUtils.getCountry().equals("ng")){
                // Only the exact string "1" selects the dialog; "0" or any other value falls
                // through to the native screen.
                if(PaymentLimits.getToggleStatus().equals("1")) {
                    Intent depositIntent = new Intent(activity, TransparentDialogActivity.class);
                    depositIntent.putExtra("from","ng");
                    depositIntent.putExtra("mQuickBetDepositAmount",quickBetDepositAmount);
                    activity.startActivity(depositIntent);
                }else {
                    Intent depositIntent = new Intent(activity, DepositNigeriaActivity.class);
                    activity.startActivity(depositIntent);
                }
            }else if(UserUtils.getCountry().equals("ke")){
                if(PaymentLimits.getToggleStatus().equals("1")) {
                    Intent depositIntent = new Intent(activity, TransparentDialogActivity.class);
                    depositIntent.putExtra("from","ke");
                    depositIntent.putExtra("mQuickBetDepositAmount",quickBetDepositAmount);
                    activity.startActivity(depositIntent);
                }else {
                    Intent depositIntent = new Intent(activity, DepositKenyaActivity.class);
                    activity.startActivity(depositIntent);
                }
            }else if(UserUtils.getCountry().equals("gh")){
                if(PaymentLimits.getToggleStatus().equals("1")) {
                    Intent depositIntent = new Intent(activity, TransparentDialogActivity.class);
                    depositIntent.putExtra("from","ke");
                    depositIntent.putExtra("mQuickBetDepositAmount",quickBetDepositAmount);
                    activity.startActivity(depositIntent);
                }else {
                    Intent depositIntent = new Intent(activity, DepositGhanaActivity.class);
                    activity.startActivity(depositIntent);
                }
            }else {
                if(PaymentLimits.getToggleStatus().equals("1")) {
                    Intent depositIntent = new Intent(activity, TransparentDialogActivity.class);
                    depositIntent.putExtra("from","ke");
                    depositIntent.putExtra("mQuickBetDepositAmount",quickBetDepositAmount);
                    activity.startActivity(depositIntent);
                }else {
                    Intent depositIntent = new Intent(activity, DepositActivity.class);
                    activity.startActivity(depositIntent);
                }
            }
        }else{
            // The login intent carries no extra naming the deposit, so nothing here resumes the
            // deposit after login.
            Intent loginIntent = new Intent(activity,LoginActivity.class);
            activity.startActivity(loginIntent);
        }
    }

    /**
     * The intent is created with the incoming value as url before branching, so branches override
     * url only when the page lives elsewhere. Values not matched below still open the web screen
     * with just that url and no title or check_login extra. Branches that launch a native screen
     * must return, or the final startActivity would also open the web screen on top of it.
     */
    public static void openPageByPath(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        if (url.equals("/jackpotHistory.html")) {
            intent.putExtra("title", "Jackpot Bet History");
            intent.putExtra("check_login", true);
        } else if (url.equals("/transactions.html")) {
            intent.putExtra("title", "Transactions");
            intent.putExtra("check_login", true);
        } else if (url.equals("/transactionStatus.html")) {
            intent.putExtra("title", "Transactions Status");
            intent.putExtra("check_login", true);
        } else if (url.equals("time-is-money")) {
            // This key keeps the raw key as url and adds a marker extra of the same name; no title
            // or login flag is set.
            intent.putExtra("time-is-money","time-is-money");
        } else if (url.equals("/withdraw.html")) {

            //如果使用的H5提现，就启动
            if (CountryManager.getCurrentCountry().isPayPageSwitch()) {
                intent.putExtra("title", "Withdraw");
                intent.putExtra("check_login", true);
            } else {
                    // The ng, ke and ug codes send a logged-in user to the transparent dialog with
                    // from=withdraw, and a logged-out user to login.
                    if (UserUtils.getCountry().equals("ng")) {
                        if(UserUtils.isLogin()){
                            Intent workIntent = new Intent(activity,TransparentDialogActivity.class);
                            workIntent.putExtra("from","withdraw");
                            activity.startActivity(workIntent);
                        }else{
                            Intent workIntent = new Intent(activity,LoginActivity.class);
                            activity.startActivity(workIntent);
                        }
                        return;
                    } else if(UserUtils.getCountry().equals("ke")){
                        if(UserUtils.isLogin()){
                            Intent workIntent = new Intent(activity,TransparentDialogActivity.class);
                            workIntent.putExtra("from","withdraw");
                            activity.startActivity(workIntent);
                        }else{
                            Intent workIntent = new Intent(activity,LoginActivity.class);
                            activity.startActivity(workIntent);
                        }
                    } else if(UserUtils.getCountry().equals("gh")){
                        // The compliance checks run only when user info is present; without it,
                        // the code falls through to the plain login split below.
                        if(UserUtils.getUserInfo()!=null && UserUtils.getCountry().equalsIgnoreCase("gh")){
                            // kycPassV1 of 0 always shows the compliance dialog and stops; 2 shows
                            // it at most once per 24 hours; any other value goes straight on to
                            // withdraw.
                            if(UserUtils.getUserInfo().kycPassV1 == 0){
                                Intent workIntent = new Intent(activity, GHCompliancePolicyRequirementsDialogActivity.class);
                                activity.startActivity(workIntent);
                                return;
                            }else if(UserUtils.getUserInfo().kycPassV1 == 2){
                                // A missing timestamp reads as 0, so the first check finds a very
                                // large gap and shows the dialog.
                                long time = PrefsUtil.getLong2("SB_KYC_POP_TIME",0);
                                long curTime = System.currentTimeMillis();
                                // Elapsed whole hours use integer division. If the dialog was
                                // saved at 10:00 yesterday and it is now 09:30, the gap is 23.5
                                // hours, which truncates to 23, so the dialog is skipped and
                                // withdraw proceeds. At 10:00 the result is 24 and the dialog
                                // shows.
                                if((curTime - time) / (60*60*1000) >= 24){
                                    // The time is saved before the dialog is shown, so the 24-hour
                                    // window restarts from this display.
                                    PrefsUtil.putLong("SB_KYC_POP_TIME",curTime);
                                    activity.startActivity(new Intent(activity, GHCompliancePolicyRequirementsDialogActivity.class));
                                    return;
                                }
                            }
                        }
                        // Once the compliance checks pass or are skipped, gh uses the same login
                        // split as the other listed codes.
                        if(UserUtils.isLogin()){
                            Intent workIntent = new Intent(activity,TransparentDialogActivity.class);
                            workIntent.putExtra("from","withdraw");
                            activity.startActivity(workIntent);
                        }else{
                            Intent workIntent = new Intent(activity,LoginActivity.class);
                            activity.startActivity(workIntent);
                        }
                    } else if(UserUtils.getCountry().equals("ug")){
                        if(UserUtils.isLogin()){
                            Intent workIntent = new Intent(activity,TransparentDialogActivity.class);
                            workIntent.putExtra("from","withdraw");
                            activity.startActivity(workIntent);
                        }else{
                            Intent workIntent = new Intent(activity,LoginActivity.class);
                            activity.startActivity(workIntent);
                        }
                    } else {
                        //其他国家用原生提现
                        if(UserUtils.isLogin()){
                            // Only this fallback, for codes not listed above, opens the native
                            // WithdrawActivity directly.
                            Intent workIntent = new Intent(activity,WithdrawActivity.class);
                            activity.startActivity(workIntent);
                        }else{
                            Intent workIntent = new Intent(activity,LoginActivity.class);
                            activity.startActivity(workIntent);
                        }
                    }
                    // Ends every native withdraw path so that the web intent built above is never
                    // started.
                    return;
                }
        } else if (url.equals("/deposit.html")) {
            //如果使用的H5充值，就启动
            if (CountryManager.getCurrentCountry().isPayPageSwitch()) {
                intent.putExtra("title", "Deposit");
                intent.putExtra("check_login", true);
            } else {
                //如果使用的原生deposit
                if(UserUtils.isLogin()){
                    if(UserUtils.getCountry().equals("ng")){
                        if(PaymentLimits.getToggleStatus().equals("1")) {
                            Intent depositIntent = new Intent(activity, TransparentDialogActivity.class);
                            depositIntent.putExtra("from","ng");
                            activity.startActivity(depositIntent);
                        }else {
                            Intent depositIntent = new Intent(activity, DepositNigeriaActivity.class);
                            activity.startActivity(depositIntent);
                        }
                    }else if(UserUtils.getCountry().equals("ke")){
                        if(PaymentLimits.getToggleStatus().equals("1")) {
                            Intent depositIntent = new Intent(activity, TransparentDialogActivity.class);
                            depositIntent.putExtra("from","ke");
                            activity.startActivity(depositIntent);
                        }else {
                            Intent depositIntent = new Intent(activity, DepositKenyaActivity.class);
                            activity.startActivity(depositIntent);
                        }
                    }else if(UserUtils.getCountry().equals("gh")){
                        if(PaymentLimits.getToggleStatus().equals("1")) {
                            Intent depositIntent = new Intent(activity, TransparentDialogActivity.class);
                            depositIntent.putExtra("from","ke");
                            activity.startActivity(depositIntent);
                        }else {
                            Intent depositIntent = new Intent(activity, DepositGhanaActivity.class);
                            activity.startActivity(depositIntent);
                        }
                    }else {
                        if(PaymentLimits.getToggleStatus().equals("1")) {
                            Intent depositIntent = new Intent(activity, TransparentDialogActivity.class);
                            depositIntent.putExtra("from","ke");
                            activity.startActivity(depositIntent);
                        }else {
                            Intent depositIntent = new Intent(activity, DepositActivity.class);
                            activity.startActivity(depositIntent);
                        }
                    }
                }else{
                    Intent loginIntent = new Intent(activity,LoginActivity.class);
                    activity.startActivity(loginIntent);
                }
                // Skips the web launch for every native deposit outcome, including the login
                // redirect.
                return;
            }
        } else if (url.equals("/jackpot.html")) {
            intent.putExtra("title", "Jackpot");
            intent.putExtra("check_login", false);
        } else if (url.equals("/message.html")) {
            intent.putExtra("title", "Message");
            intent.putExtra("check_login", true);
        } else if (url.equals("/condition.html")) {
            intent.putExtra("title", "Terms & Conditions");
            intent.putExtra("check_login", false);
        } else if (url.equals("/faq.html")) {
            intent.putExtra("title", "FAQs");
            intent.putExtra("check_login", false);
        } else if (url.equals("/resultSearch.html")) {
            intent.putExtra("title", "Results");
            intent.putExtra("check_login", false);
        } else if (url.equals("casino_url_place_holder")) {
            intent.putExtra("title", "Bangcasino");
            // The placeholder is replaced by the country's casino address. A logged-in user also
            // gets an accessToken from buildLogSignature appended as the query, while a logged-out
            // user opens the bare address.
            String casinoUrl = CountryManager.getCurrentCountry().getCasinoTargetUrl();
            intent.putExtra("url", UserUtils.isLogin() ? casinoUrl + "?accessToken=" + CommonUtils.buildLogSignature() : casinoUrl);
            intent.putExtra("check_login", false);
        } else if (url.equals("/promotions.html")) {
            intent.putExtra("title", "Promotions");
            intent.putExtra("check_login", false);
        } else if (url.equals("live_chat_place_holder")) {
            // The placeholder is replaced by the country's live-chat address.
            intent.putExtra("url", CountryManager.getCurrentCountry().getLiveChat());
            intent.putExtra("title", "Live Chat");
            intent.putExtra("check_login", false);
        } else if (url.equals("/cashHowPlay.html")) {
            intent.putExtra("url", "/cashHowPlay.html");
            intent.putExtra("title", "What is Cashout");
            intent.putExtra("check_login", false);
        }else if (url.equals("forget")){
            // Account recovery is a native screen, so this branch returns before the web screen
            // opens.
            Intent forgetIntent = new Intent(activity, FindAccountForMobileActivity.class);
            activity.startActivity(forgetIntent);
            return;
        }else if (url.equals("virtuals_url_place_holder")) {
            // The game URL needs the user's token and secret key, so a logged-out user goes to
            // login instead. Only this key tags the login intent with actionFrom set to the
            // placeholder.
            if (!UserUtils.isLogin()) {
                Intent loginIntent  = new Intent(activity, LoginActivity.class);
                loginIntent.putExtra("actionFrom", "virtuals_url_place_holder");
                activity.startActivity(loginIntent);
                return;
            } else {
                intent.putExtra("title", "Bangcasino");
                StringBuilder sb  = new StringBuilder() ;
                // The channel name is the first query parameter ("channel=" after '?').
                // The gameId and the rest follow with '&'.
                sb.append(MelnofenApi.webHostUrl + "/casino/virtualFootball.html#/virtualFootball?channel=" + CommonUtils.getChannelName());

                // Only the ug, gh, ng and ke codes add a gameId; any other country code produces a
                // URL without one.
                if (UserUtils.getCountry().equals("ug")) {
                    sb.append("&gameId=161") ;
                } else if ("gh".equals(UserUtils.getCountry())) {
                    sb.append("&gameId=165") ;
                } else if ("ng".equals(UserUtils.getCountry())) {
                    sb.append("&gameId=163") ;
                } else if ("ke".equals(UserUtils.getCountry())) {
                    sb.append("&gameId=162") ;
                }
                // Every query parameter follows the '#', so it belongs to the URL fragment: it is
                // not sent in the page request, and only script in the page sees it. Token and
                // secret key go through Uri.encode so that characters such as '&' or '=' in them
                // cannot split the query. The other values are appended as they are.
                String gameUrl = sb.append("&ispwa=0")
                        .append("&sdkVersion=20210416")
                        .append("&country=" + UserUtils.getCountry())
                        .append("&ost=AppJumpMiniGame")
                        .append("&platform=" + 7)
                        .append("&httpUrl=" + MelnofenApi.minigameApiUrl)
                        .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                        .append("&userToken=" + Uri.encode(UserUtils.getToken()))
                        .append("&secretKey=" + Uri.encode(UserUtils.getSecretKey()).toString()).toString();
                intent.putExtra("url",gameUrl);
                // check_login is false because login state was already checked before this URL was
                // built.
                intent.putExtra("check_login", false);
            }
        }else if (url.equals("rainbowwheel")) {
            if (!UserUtils.isLogin()) {
                Intent loginIntent  = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
                return;
            } else {
                intent.putExtra("title", "Bangcasino");
                // Two random draws give a value from 0 up to just under 10100. For example, 0.5
                // and 0.25 give 5000.0 + 25.0 = 5025.0, which appears as rand=5025.0, so each
                // launch produces a different URL.
                double seed = Math.random() * 10000 + Math.random() * 100;
                StringBuilder sb  = new StringBuilder();
                // Unlike the virtuals route, rand is the first parameter here and channel follows
                // it with '&'.
                sb.append(MelnofenApi.webHostUrl + "/casino/rainbowwheel.html#/?rand=" + seed  + "&channel=" + CommonUtils.getChannelName());
                if (UserUtils.getCountry().equals("ug")) {
                    sb.append("&gameId=100211") ;
                } else if ("gh".equals(UserUtils.getCountry())) {
                    sb.append("&gameId=100215") ;
                } else if ("ng".equals(UserUtils.getCountry())) {
                    sb.append("&gameId=100213") ;
                } else if ("ke".equals(UserUtils.getCountry())) {
                    sb.append("&gameId=100212") ;
                }

                String gameUrl = sb
                        .append("&ispwa=0")
                        .append("&sdkVersion=20210416")
                        .append("&country=" + UserUtils.getCountry())
                        .append("&ost=AppJumpMiniGame")
                        .append("&platform=" + 7)
                        .append("&httpUrl=" + MelnofenApi.minigameApiUrl)
                        .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                        .append("&userToken=" + Uri.encode(UserUtils.getToken()))
                        .append("&secretKey=" + Uri.encode(UserUtils.getSecretKey()).toString()).toString();
                intent.putExtra("url", gameUrl);
                intent.putExtra("check_login", false);
            }
        } else if (url.equals("virtual_betslip_container")) {
            // Uses the same login gate and URL scheme as the virtuals key, but with the
            // betslipContainer route and a different title, and the login intent carries no
            // actionFrom.
            if (!UserUtils.isLogin()) {
                Intent loginIntent  = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
                return;
            } else {
                intent.putExtra("title", "VIRTUAL");
                StringBuilder sb  = new StringBuilder() ;
                sb.append(MelnofenApi.webHostUrl + "/casino/virtualFootball.html#/betslipContainer?channel=" + CommonUtils.getChannelName());

                if (UserUtils.getCountry().equals("ug")) {
                    sb.append("&gameId=161") ;
                } else if ("gh".equals(UserUtils.getCountry())) {
                    sb.append("&gameId=165") ;
                } else if ("ng".equals(UserUtils.getCountry())) {
                    sb.append("&gameId=163") ;
                } else if ("ke".equals(UserUtils.getCountry())) {
                    sb.append("&gameId=162") ;
                }
                String gameUrl = sb.append("&ispwa=0")
                        .append("&sdkVersion=20210416")
                        .append("&country=" + UserUtils.getCountry())
                        .append("&ost=AppJumpMiniGame")
                        .append("&platform=" + 7)
                        .append("&httpUrl=" + MelnofenApi.minigameApiUrl)
                        .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                        .append("&userToken=" + Uri.encode(UserUtils.getToken()))
                        .append("&secretKey=" + Uri.encode(UserUtils.getSecretKey()).toString()).toString();
                intent.putExtra("url",gameUrl);
                intent.putExtra("check_login", false);
            }
        } else if (url.equals("/activity/FreeBet.html")) {
            // These two pages get an absolute address on the web host, and neither sets
            // check_login.
            intent.putExtra("url",MelnofenApi.webHostUrl + "/activity/FreeBet.html");
            intent.putExtra("title", "Free Bets");
        } else if (url.equals("/activity/luckyWheel.html")) {
            intent.putExtra("url",MelnofenApi.webHostUrl + "/activity/luckyWheel.html");
            intent.putExtra("title", "lucky Wheel");
        } else if(url.equals("sportBonus")){
            // Both bonus keys map to hash routes of one bonus page, kept relative like the plain
            // paths above.
            intent.putExtra("url","/bonus.html#/sport-bonus");
            intent.putExtra("title","Sport Bonus");
        } else if(url.equals("casinoBonus")){
            intent.putExtra("url","/bonus.html#/casino-bonus");
            intent.putExtra("title","Casino Bonus");
        }
        // Reached only by values that did not return above; starts the web screen with whatever
        // extras the matching branch added.
        activity.startActivity(intent);
    }



    /**
     * Generic launcher: check_login is added only when isLogin is true, so false leaves the extra
     * absent. isLogin is a Boolean that is unboxed in the test, so passing null throws
     * NullPointerException.
     */
    public static void openWebView(Activity activity, Boolean isLogin, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (isLogin) {
            intent.putExtra("check_login", true);
        }
        activity.startActivity(intent);
    }
}
