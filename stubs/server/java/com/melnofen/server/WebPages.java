// Stand-in for the app's own web pages (its server's HTML pages, which can't be had): each path the app opens in
// its WebViewActivity is served as a plain HTML page whose buttons call the app's JS bridge (melnofenInterface).
package com.melnofen.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Relative page paths are opened under {@code /apk} (MelnofenApi.apkWebUrl), the activity and virtual-game pages
 * under the web host itself. A page is its title and a few buttons calling the bridge as the real page would.
 */
public class WebPages {

    /** Page name (the file name without ".html") → title and body. */
    static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        page("deposit", "Deposit", button("Deposit 100", "simpleDeposit('deposit','100','','')"));
        page("withdraw", "Withdraw", button("Withdraw", "toWithdrawViewer()"));
        page("ngDepositModule", "Deposit", button("Pay", "simpleDeposit('ngDepositModule','100','','')")
                + button("Cancel", "ngRechargeCancel()"));
        page("interswitchPay", "Card payment", "<p id='payment'></p><script>document.getElementById('payment').textContent="
                + "melnofenInterface.getBankCardPaymentJsonString();</script>");
        page("jackpot", "Jackpot", button("Add to slip", "changeBetItem('add',document.getElementById('pick').value)")
                + "<input type='hidden' id='pick' value='{}'>" + button("My slip", "showBetSlipView('show')"));
        page("jackpotHistory", "Jackpot Bet History", button("Rebet", "rebet('[]')"));
        page("transactions", "Transactions", "<p id='user'></p><script>document.getElementById('user').textContent="
                + "melnofenInterface.getUserInfo();</script>");
        page("transactionStatus", "Transactions Status", button("Transactions", "openPage('melnofen://transactions')"));
        page("message", "Message", button("Gifts", "jumpToGiftsUI()"));
        page("condition", "Terms & Conditions", "<p>Bets are accepted by the rules of the country's licence.</p>");
        page("faq", "FAQs", "<p>How do I deposit? Open Deposit from the menu.</p>" + button("Chat", "showAIHelp()"));
        page("resultSearch", "Results", "<p id='sports'></p><script>document.getElementById('sports').textContent="
                + "melnofenInterface.getSportListData();</script>");
        page("promotions", "Promotions", button("Register", "toRegisterUi()") + button("Log in", "toLoginUi()")
                + button("Deposit", "toDepositeViewer()"));
        page("bonusActivity", "Bonus", button("Claim", "registerRewardBonus('{}')"));
        page("bonus", "Bonus", button("Sports", "openPage('melnofen://sport')"));
        page("cashHowPlay", "What is Cashout", "<p>Cash out settles an open bet at the offered amount.</p>");
        page("depositBonus", "Deposit bonus", button("Claim", "depositRewardBonus('{}')"));
        page("firstBonus", "First deposit bonus", button("Deposit", "toDepositeViewer()"));
        page("helpIllustrate", "To help illustrate", "<p>Follow a tipster's prediction to copy the bet.</p>");
        page("FreeBet", "Free Bets", button("Share", "shareActiveContent('{}')"));
        page("luckyWheel", "Lucky Wheel", button("Balance", "actionBalanceChange()"));
        page("virtualFootball", "Virtual football", button("Back", "onBackViewKeyDown()"));
        page("rainbowwheel", "Rainbow wheel", button("Back", "onBackViewKeyDown()"));
    }

    private static void page(String name, String title, String body) {
        PAGES.put(name, new String[]{title, body});
    }

    private static String button(String text, String call) {
        return "<button onclick=\"melnofenInterface." + call + "\">" + text + "</button>";
    }

    static void register(HttpServer http) {
        for (String prefix : new String[]{"/apk/", "/activity/", "/casino"}) {
            http.createContext(prefix, WebPages::serve);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.html$", "");
        String[] page = PAGES.get(name);
        if (path.equals("/casino") || path.equals("/casino/")) {
            // The casino lobby (the country's casinoTargetUrl): the games of the state, each opened by the bridge.
            StringBuilder games = new StringBuilder();
            synchronized (Server.state()) {
                for (Object game : Server.state().data.getJSONArray("casinoGames")) {
                    games.append(button(((JSONObject) game).getString("name"), "toGame('" + ((JSONObject) game).getString("gameId") + "')"));
                }
            }
            page = new String[]{"Casino", games.toString()};
        } else if (path.startsWith("/casino/") && page == null) {
            Server.serve(ex);
            return;
        }
        int status = page == null ? 404 : 200;
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + (page == null ? "Not found" : page[0])
                + "</title></head><body><h1>" + (page == null ? "Not found" : page[0]) + "</h1>"
                + (page == null ? "<p>No page " + path + "</p>" : page[1]) + "</body></html>";
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
