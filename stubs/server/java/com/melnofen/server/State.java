// Stand-in for the app's own server: its in-memory state, seeded from stubs/server/data.json.
package com.melnofen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Users, sessions, codes, matches with their odds, orders and the rest, all in memory. */
public class State {

    public final long boot = System.currentTimeMillis();
    public final JSONObject data;
    public final List<JSONObject> users = new ArrayList<>();
    public final List<JSONObject> matches = new ArrayList<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    /** "type:mobile" → the code last sent. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** code reference (handed out by checkCode, or the code a checkVerifyCodeResponse reports) → "type:mobile". */
    public final Map<String, String> codeRefs = new HashMap<>();
    /** Numbers whose phone has texted the sign-up sheet's number, until a checkVerifyCodeResponse reports it. */
    public final java.util.Set<String> inbound = new java.util.HashSet<>();
    public final List<JSONObject> orders = new ArrayList<>();
    public final Map<String, JSONArray> bookings = new HashMap<>();
    public final List<JSONObject> payments = new ArrayList<>();
    /** Guest (tourist) session tokens of the casino lobby. */
    public final java.util.Set<String> guests = new java.util.HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10000;

    public State() throws IOException {
        String path = System.getProperty("melnofen.server.data", "stubs/server/data.json");
        File file = new File(path);
        if (!file.exists()) file = new File("../" + path);
        data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (Object u : data.getJSONArray("users")) users.add(seedUser((JSONObject) u));
        for (Object m : data.getJSONArray("matches")) matches.add((JSONObject) m);
    }

    private JSONObject seedUser(JSONObject u) {
        for (Object c : u.getJSONArray("coupons")) {
            JSONObject coupon = (JSONObject) c;
            // The app reads the coupon times in seconds: got at getTime, usable from activeTime (startDays on) until expireTime.
            coupon.put("getTime", boot / 1000);
            coupon.put("activeTime", boot / 1000 + coupon.getIntValue("startDays") * 86400L);
            coupon.put("expireTime", boot / 1000 + coupon.getIntValue("expireDays") * 86400L);
        }
        for (Object b : u.getJSONArray("bonuses")) {
            ((JSONObject) b).put("expireTime", boot + ((JSONObject) b).getIntValue("expireDays") * 86400000L);
        }
        u.put("cts", boot);
        return u;
    }

    public synchronized int newId() {
        return ++nextId;
    }

    public String digits(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < Math.max(4, length); i++) s.append(random.nextInt(10));
        return s.toString();
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- users

    public JSONObject userByToken(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : userById(id);
    }

    public JSONObject userById(int id) {
        for (JSONObject u : users) if (u.getIntValue("userId") == id) return u;
        return null;
    }

    /** The user of a phone number: the full number with its area code, or the local number with or without 0. */
    public JSONObject userByMobile(String mobile) {
        String m = mobile == null ? "" : mobile.replaceAll("\\D", "");
        if (m.isEmpty()) return null;
        for (JSONObject u : users) {
            String full = u.getString("mobile");
            if (full.equals(m)) return u;
            String local = m.replaceFirst("^0", "");
            if (local.length() >= 7 && full.endsWith(local) && full.length() - local.length() <= 3) return u;
        }
        return null;
    }

    public String login(JSONObject user) {
        String token = newToken();
        sessions.put(token, user.getIntValue("userId"));
        user.put("secretKey", newToken());
        return token;
    }

    public BigDecimal balance(JSONObject user) {
        return user.getBigDecimal("balance").setScale(2, RoundingMode.HALF_UP);
    }

    public void addBalance(JSONObject user, BigDecimal amount) {
        user.put("balance", balance(user).add(amount).setScale(2, RoundingMode.HALF_UP));
        PushSocket.balance(user, balance(user));
    }

    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String money(double v) {
        return money(BigDecimal.valueOf(v));
    }

    /** A money argument as sent by the app (text or number); null when it is no number. */
    public static BigDecimal amount(Object v) {
        try {
            return v == null ? null : new BigDecimal(v.toString().replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The user in the shape of the app's UserInfo. */
    public JSONObject userInfo(JSONObject u, String token) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"userId", "username", "nickname", "firstName", "lastName", "email", "birthday",
                "bvn", "country", "deposited", "facebookId", "automaticPredict", "kycPassV1"}) {
            if (u.containsKey(k)) o.put(k, u.get(k));
        }
        o.put("token", token);
        o.put("gender", u.containsKey("gender") ? u.getIntValue("gender") : -1);
        o.put("bvnVerified", u.getBooleanValue("bvnVerified"));
        o.put("balance", money(balance(u)));
        o.put("cts", String.valueOf(u.getLongValue("cts")));
        int active = 0;
        float total = 0;
        for (Object c : u.getJSONArray("coupons")) {
            if (((JSONObject) c).getIntValue("status") == 1) {
                active++;
                total += ((JSONObject) c).getFloatValue("amount");
            }
        }
        o.put("couponTotalAmount", total);
        o.put("containsDiscount", active > 0);
        boolean bets = false;
        for (JSONObject order : orders) bets |= order.getIntValue("userId") == u.getIntValue("userId");
        o.put("existBets", bets);
        o.put("booleanRecommend", true);
        return o;
    }

    // ---- countries

    public JSONObject country(String name) {
        JSONObject first = null;
        for (Object c : data.getJSONArray("countries")) {
            JSONObject country = (JSONObject) c;
            if (first == null) first = country;
            if (country.getString("name").equals(name)) return country;
        }
        return first;
    }

    public JSONObject countryOf(JSONObject user) {
        return country(user == null ? "ke" : user.getString("country"));
    }

    // ---- sports, tournaments, matches

    public JSONObject find(String list, String id) {
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    public JSONObject match(String id) {
        for (JSONObject m : matches) if (m.getString("id").equals(id)) return m;
        return null;
    }

    public String sportOf(JSONObject match) {
        return find("tournaments", match.getString("tournamentId")).getString("sportId");
    }

    public long startTime(JSONObject match) {
        return boot + match.getLongValue("start") * 60000L;
    }

    /** A match ends two hours after its start (or when marked "ended"); its "result" then settles the bets. */
    public boolean ended(JSONObject match) {
        return match.getBooleanValue("ended") || System.currentTimeMillis() > startTime(match) + 120 * 60000L;
    }

    public boolean isLive(JSONObject match) {
        return match.containsKey("live") && !ended(match);
    }

    /** Open for bets: not ended, and live or not yet started. */
    public boolean isOpen(JSONObject match) {
        return !ended(match) && (isLive(match) || startTime(match) > System.currentTimeMillis());
    }

    /** The market definition of a sport by id. */
    public JSONObject marketDef(String sportId, String marketId) {
        for (Object d : find("sports", sportId).getJSONArray("markets")) {
            if (((JSONObject) d).getString("id").equals(marketId)) return (JSONObject) d;
        }
        return null;
    }

    public static String marketKey(String marketId, String specifiers) {
        return specifiers == null || specifiers.isEmpty() ? marketId : marketId + "|" + specifiers;
    }

    /** The odds held for one outcome, or 0 when the match, market or outcome is unknown or closed. */
    public double odds(String matchId, String marketId, String specifiers, String outcomeId) {
        JSONObject match = match(matchId);
        if (match == null || !isOpen(match)) return 0;
        JSONArray prices = match.getJSONObject("odds").getJSONArray(marketKey(marketId, specifiers));
        JSONObject def = marketDef(sportOf(match), marketId);
        if (prices == null || def == null) return 0;
        JSONArray outcomes = def.getJSONArray("outcomes");
        for (int i = 0; i < outcomes.size(); i++) {
            if (outcomes.getJSONArray(i).getString(0).equals(outcomeId)) return prices.getDoubleValue(i);
        }
        return 0;
    }

    /** Moves one outcome's odds and pushes the change to the sockets that follow the match. */
    public void moveOdds(String matchId, String marketId, String specifiers, String outcomeId, double odds) {
        JSONObject match = match(matchId);
        JSONArray outcomes = marketDef(sportOf(match), marketId).getJSONArray("outcomes");
        for (int i = 0; i < outcomes.size(); i++) {
            if (outcomes.getJSONArray(i).getString(0).equals(outcomeId)) {
                match.getJSONObject("odds").getJSONArray(marketKey(marketId, specifiers)).set(i, odds);
            }
        }
        PushSocket.oddsChange(this, match, marketId, specifiers, outcomeId, odds);
    }

    /** Sets a live match's score and pushes its status. */
    public void setScore(String matchId, String homeScore, String awayScore) {
        JSONObject match = match(matchId);
        JSONObject live = match.getJSONObject("live");
        if (live == null) match.put("live", live = new JSONObject());
        live.put("homeScore", homeScore);
        live.put("awayScore", awayScore);
        PushSocket.matchStatus(this, match);
    }

    public String outcomeName(String sportId, String marketId, String outcomeId) {
        JSONObject def = marketDef(sportId, marketId);
        if (def != null) for (Object o : def.getJSONArray("outcomes")) {
            if (((JSONArray) o).getString(0).equals(outcomeId)) return ((JSONArray) o).getString(1);
        }
        return outcomeId;
    }

    /** Markets of a match in the shape of MatchEvent.marketList: one group per market id, the given one first. */
    public JSONArray marketList(JSONObject match, String firstMarketId) {
        String sportId = sportOf(match);
        JSONArray list = new JSONArray();
        for (Object d : find("sports", sportId).getJSONArray("markets")) {
            JSONObject def = (JSONObject) d;
            JSONObject group = new JSONObject(true);
            group.put("id", def.getString("id"));
            group.put("name", def.getString("name"));
            group.put("groups", def.getJSONArray("groups"));
            group.put("active", isOpen(match));
            group.put("specifiersKeys", def.getString("specifierKeys"));
            JSONArray markets = new JSONArray();
            for (Map.Entry<String, Object> e : match.getJSONObject("odds").entrySet()) {
                String[] key = e.getKey().split("\\|", 2);
                if (!key[0].equals(def.getString("id"))) continue;
                JSONObject market = new JSONObject(true);
                market.put("id", key[0]);
                market.put("name", def.getString("name"));
                market.put("specifiers", key.length > 1 ? key[1] : "");
                market.put("specifiersKeys", def.getString("specifierKeys"));
                market.put("active", isOpen(match));
                JSONArray outcomes = new JSONArray();
                JSONArray defs = def.getJSONArray("outcomes");
                JSONArray prices = (JSONArray) e.getValue();
                for (int i = 0; i < defs.size(); i++) {
                    JSONObject outcome = new JSONObject(true);
                    outcome.put("id", defs.getJSONArray(i).getString(0));
                    outcome.put("desc", defs.getJSONArray(i).getString(1));
                    outcome.put("odds", prices.getDoubleValue(i));
                    outcome.put("active", isOpen(match));
                    outcome.put("outcomeActive", isOpen(match));
                    outcomes.add(outcome);
                }
                market.put("outcomes", outcomes);
                markets.add(market);
            }
            if (markets.isEmpty()) continue;
            group.put("markets", markets);
            if (def.getString("id").equals(firstMarketId)) list.add(0, group);
            else list.add(group);
        }
        return list;
    }

    /** A match in the shape of the app's MatchEvent. */
    public JSONObject event(JSONObject match, String firstMarketId, JSONObject user) {
        JSONObject t = find("tournaments", match.getString("tournamentId"));
        JSONObject e = new JSONObject(true);
        e.put("id", match.getString("id"));
        e.put("betradarId", match.getString("id"));
        e.put("sportId", t.getString("sportId"));
        e.put("tournamentId", t.getString("id"));
        e.put("tournamentName", t.getString("name"));
        e.put("categoryId", t.getString("categoryId"));
        JSONArray home = match.getJSONArray("home"), away = match.getJSONArray("away");
        e.put("homeTeamId", home.getString(0));
        e.put("homeTeamName", home.getString(1));
        e.put("awayTeamId", away.getString(0));
        e.put("awayTeamName", away.getString(1));
        e.put("name", home.getString(1) + " vs. " + away.getString(1));
        e.put("scheduledTime", startTime(match));
        e.put("shortCode", match.getIntValue("shortCode"));
        e.put("active", isOpen(match));
        boolean live = isLive(match);
        e.put("producer", live ? 1 : 3);
        if (live) {
            JSONObject l = match.getJSONObject("live");
            e.put("homeScore", l.getString("homeScore"));
            e.put("awayScore", l.getString("awayScore"));
            e.put("matchStatus", "live");
            e.put("matchStatusDescription", l.getString("matchStatus"));
            e.put("eventClock", clock(match));
        } else {
            e.put("matchStatus", ended(match) ? "ended" : "not_started");
        }
        JSONArray markets = marketList(match, firstMarketId);
        e.put("marketList", markets);
        e.put("marketNumber", match.getJSONObject("odds").size());
        JSONArray groups = new JSONArray();
        for (Object g : markets) for (Object name : ((JSONObject) g).getJSONArray("groups")) if (!groups.contains(name)) groups.add(name);
        e.put("groups", groups);
        if (user != null) {
            JSONArray teams = user.getJSONArray("followTeams");
            e.put("homeFollow", teams != null && teams.contains(home.getString(0)));
            e.put("awayFollow", teams != null && teams.contains(away.getString(0)));
        }
        return e;
    }

    /**
     * A live match's clock as the app reads it: the minutes played, and for a sport of timed periods
     * ("periodMinutes", basketball's quarters) the time left in the period, counting down.
     */
    public JSONObject clock(JSONObject match) {
        long played = Math.max(0, (System.currentTimeMillis() - startTime(match)) / 1000L);
        JSONObject clock = new JSONObject(true);
        clock.put("eventTime", played / 60 + ":00");
        long period = find("sports", sportOf(match)).getIntValue("periodMinutes") * 60L;
        if (period > 0) {
            long left = period - played % period;
            clock.put("remainingTimeInPeriod", left / 60 + ":" + String.format("%02d", left % 60));
        }
        return clock;
    }

    /** The list (array) of the user, created empty on first use. */
    public JSONArray list(JSONObject user, String key) {
        JSONArray a = user.getJSONArray(key);
        if (a == null) user.put(key, a = new JSONArray());
        return a;
    }
}
