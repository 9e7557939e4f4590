// Stand-in for the app's own server: predictions (tipsters, their published bets, following, follow bets).
package com.melnofen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.melnofen.server.Server.fail;
import static com.melnofen.server.Server.needLogin;
import static com.melnofen.server.Server.ok;

/** Paths are RecommendApi's (under /api/bet/…). A tipster is any user id with a profile in "tipsters". */
public class PredictionApi {

    public static void register(Map<String, Server.Call> m) {
        m.put("bet/recommend/lamp", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : predictions(r.state)) {
                for (Object f : p.getJSONArray("follows")) {
                    JSONObject notice = new JSONObject();
                    notice.put("content", "A user followed " + tipster(r.state, p.getIntValue("userId")).getString("userAlia")
                            + " with " + State.money(((JSONObject) f).getBigDecimal("amount")));
                    out.add(notice);
                }
            }
            return ok(out);
        });
        m.put("bet/recommend/home/page/display", r -> {
            // type 2: the tipsters the user follows; otherwise every open prediction, newest first.
            JSONObject u = r.user();
            List<JSONObject> picked = new ArrayList<>();
            for (JSONObject p : predictions(r.state)) {
                if (r.num("type", 1) == 2 && (u == null || !follows(r.state, u, p.getIntValue("userId")))) continue;
                picked.add(0, p);
            }
            return ok(page(r, picked, "page"));
        });
        m.put("bet/record/openBets", r -> {
            if (r.user() == null) return needLogin();
            List<JSONObject> bets = BetApi.openBetOrders(r, r.str("orderId"));
            int size = r.num("pageSize", 20), page = Math.max(1, r.num("pageNo", 1));
            return ok(new JSONArray(new ArrayList<>(bets.subList(Math.min(bets.size(), (page - 1) * size), Math.min(bets.size(), page * size)))));
        });
        m.put("bet/recommend/add", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject order = null;
            for (JSONObject o : BetApi.orders(r)) if (o.getString("id").equals(r.str("orderId"))) order = o;
            if (order == null || !order.getString("status").equals("open")) return fail(1201, "Only an open bet can be published");
            JSONObject p = new JSONObject(true);
            p.put("recommendId", r.state.newId());
            p.put("userId", u.getIntValue("userId"));
            p.put("orderId", order.getIntValue("id"));
            p.put("text", r.str("text"));
            p.put("minBetAmount", r.num("minBetAmount", 0));
            p.put("isCommission", r.str("isCommission"));
            p.put("commissionProportion", r.str("commissionProportion"));
            JSONArray items = new JSONArray();
            for (Object x : order.getJSONArray("items")) {
                JSONObject i = (JSONObject) x, item = new JSONObject(true);
                item.put("matchId", i.getString("eventId"));
                item.put("market", i.getString("marketId"));
                item.put("specifiers", i.getString("specifiers"));
                item.put("outcomeId", i.getString("outcomeId"));
                items.add(item);
            }
            p.put("items", items);
            p.put("cts", System.currentTimeMillis());
            predictions(r.state).add(p);
            tipster(r.state, u.getIntValue("userId"));
            JSONObject o = new JSONObject();
            o.put("id", p.getIntValue("recommendId"));
            o.put("userId", u.getIntValue("userId"));
            return ok(o);
        });
        m.put("bet/record/predictions", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject p : predictions(r.state)) if (p.getIntValue("userId") == u.getIntValue("userId")) own.add(0, p);
            return ok(page(r, own, "page"));
        });
        Server.Call ranking = r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object t : r.state.data.getJSONArray("tipsters")) list.add((JSONObject) t);
            list.sort((a, b) -> Double.compare(b.getDoubleValue("winRate"), a.getDoubleValue("winRate")));
            JSONArray out = new JSONArray();
            for (JSONObject t : list) {
                JSONObject o = new JSONObject(true);
                o.put("userId", t.getIntValue("userId"));
                o.put("name", t.getString("userAlia"));
                o.put("headUrl", head(t));
                o.put("num", count(r.state, t.getIntValue("userId")));
                o.put("streakAmount", Math.round(t.getDoubleValue("winRate") * 10));
                o.put("winAmount", Math.round(t.getDoubleValue("winRate") * 100) + "%");
                out.add(o);
            }
            return ok(out);
        };
        m.put("bet/recommend/user/win/probability/list", ranking);
        m.put("bet/recommend/user/daily/star/list", ranking);
        m.put("bet/recommend/details/byId", r -> {
            JSONObject p = prediction(r.state, r.num("recommendId", 0));
            if (p == null) return fail(1201, "Prediction not found");
            JSONObject vo = new JSONObject(true);
            JSONObject issue = new JSONObject(true);
            issue.put("id", p.getIntValue("recommendId"));
            issue.put("userId", p.getIntValue("userId"));
            issue.put("minBetAmount", p.getIntValue("minBetAmount"));
            issue.put("describe", p.getString("text"));
            issue.put("isCommission", Integer.parseInt(p.getString("isCommission").isEmpty() ? "0" : p.getString("isCommission")));
            issue.put("commissionProportion", p.getString("commissionProportion"));
            issue.put("odds", odds(r.state, p));
            issue.put("issueStatus", open(r.state, p) ? 1 : 2);
            vo.put("recommend", issue);
            vo.put("matchVoList", matches(r.state, p));
            vo.put("currentTime", System.currentTimeMillis());
            vo.put("cts", p.getLongValue("cts"));
            vo.put("deadLine", deadLine(r.state, p));
            vo.put("fireNum", p.getJSONArray("follows").size());
            JSONArray followers = new JSONArray();
            for (Object f : p.getJSONArray("follows")) {
                JSONObject row = new JSONObject(true);
                row.put("userName", "User " + ((JSONObject) f).getIntValue("userId"));
                row.put("recommendFollowMoneyPayAmount", ((JSONObject) f).getBigDecimal("amount"));
                followers.add(row);
            }
            JSONObject o = new JSONObject(true);
            o.put("recommendVo", vo);
            o.put("recommendFollowVoList", followers);
            return ok(o);
        });
        Server.Call focus = r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            int id = r.num("focusUserId", 0);
            if (tipsterOrNull(r.state, id) == null) return fail(1201, "Tipster not found");
            JSONArray followers = tipster(r.state, id).getJSONArray("followers");
            followers.remove((Object) u.getIntValue("userId"));
            if (r.num("type", 0) == 0) followers.add(u.getIntValue("userId"));
            return ok(null);
        };
        m.put("bet/focus/update", focus);
        Server.Call profile = r -> {
            JSONObject t = tipsterOrNull(r.state, r.num("userId", 0));
            if (t == null) return fail(1201, "Tipster not found");
            JSONObject o = new JSONObject(true);
            o.put("recommendUser", user(r.state, t));
            o.put("recommendNum", count(r.state, t.getIntValue("userId")));
            o.put("isFocus", r.user() != null && follows(r.state, r.user(), t.getIntValue("userId")) ? 1 : 0);
            return ok(o);
        };
        m.put("bet/recommend/user/details", profile);
        m.put("bet/recommend/search/body", r -> {
            String q = r.str("searchBody").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject p : predictions(r.state)) {
                StringBuilder text = new StringBuilder(tipster(r.state, p.getIntValue("userId")).getString("userAlia") + " " + p.getString("text"));
                for (Object i : matches(r.state, p)) text.append(' ').append(((JSONObject) i).getString("homeTeamName")).append(' ').append(((JSONObject) i).getString("awayTeamName"));
                if (text.toString().toLowerCase(Locale.ROOT).contains(q)) hits.add(p);
            }
            return ok(page(r, hits, "page"));
        });
        m.put("bet/recommend/search/popular/user", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object t : r.state.data.getJSONArray("tipsters")) list.add((JSONObject) t);
            list.sort((a, b) -> b.getJSONArray("followers").size() - a.getJSONArray("followers").size());
            JSONArray out = new JSONArray();
            for (JSONObject t : list) {
                JSONObject o = new JSONObject(true);
                o.put("recommendUser", user(r.state, t));
                o.put("recommendNum", count(r.state, t.getIntValue("userId")));
                o.put("isFocus", r.user() != null && follows(r.state, r.user(), t.getIntValue("userId")) ? 1 : 0);
                out.add(o);
            }
            return ok(out);
        });
        m.put("bet/recommend/follow/bet", r -> {
            // Follows a prediction with a bet of the user's own on its selections at the current odds.
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject p = prediction(r.state, r.num("recommendId", 0));
            if (p == null || !open(r.state, p)) return fail(1201, "This prediction is closed");
            BigDecimal amount = State.amount(r.args.get("amount"));
            if (amount == null || amount.compareTo(BigDecimal.valueOf(p.getIntValue("minBetAmount"))) < 0) {
                return fail(1102, "Follow with at least " + p.getIntValue("minBetAmount"));
            }
            JSONObject args = new JSONObject();
            JSONArray items = new JSONArray();
            for (Object x : p.getJSONArray("items")) {
                JSONObject i = (JSONObject) x, item = new JSONObject();
                item.put("eventId", i.getString("matchId"));
                item.put("marketId", i.getString("market"));
                item.put("specifiers", i.getString("specifiers"));
                item.put("outcomeId", i.getString("outcomeId"));
                item.put("odds", r.state.odds(i.getString("matchId"), i.getString("market"), i.getString("specifiers"), i.getString("outcomeId")));
                item.put("amount", amount);
                items.add(item);
            }
            args.put("items", items);
            args.put("betType", items.size() == 1 ? 0 : 1);
            args.put("amount", amount);
            JSONObject res = BetApi.place(new Server.Req(args, r.token, r.state), false);
            if (res.getIntValue("result") == 1) {
                JSONObject follow = new JSONObject();
                follow.put("userId", u.getIntValue("userId"));
                follow.put("amount", amount);
                follow.put("orderId", res.getJSONObject("data").getIntValue("id"));
                p.getJSONArray("follows").add(follow);
            }
            return res;
        });
        m.put("bet/recommend/details", r -> {
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject p : predictions(r.state)) if (p.getIntValue("userId") == r.num("userId", 0)) own.add(0, p);
            return ok(page(r, own, "page"));
        });
        m.put("bet/recommend/user/recent/situation", r -> {
            // The tipster's settled predictions, newest first: won when every selection won.
            JSONArray out = new JSONArray();
            for (JSONObject p : predictions(r.state)) {
                if (p.getIntValue("userId") != r.num("userId", 0) || open(r.state, p)) continue;
                boolean won = true;
                for (Object x : p.getJSONArray("items")) {
                    JSONObject i = (JSONObject) x, match = r.state.match(i.getString("matchId"));
                    won &= r.state.ended(match) && i.getString("outcomeId").equals(match.getJSONObject("result")
                            .getString(State.marketKey(i.getString("market"), i.getString("specifiers"))));
                }
                out.add(0, won ? "W" : "L");
            }
            return ok(out);
        });
        m.put("bet/recommend/user/image/app/upload", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            if (r.str("in").isEmpty()) return fail(1009, "No image");
            JSONObject t = tipster(r.state, u.getIntValue("userId"));
            t.put("image", r.str("in"));
            return ok(Server.baseUrl() + "/static/avatar-" + u.getIntValue("userId") + ".png");
        });
        m.put("bet/recommend/user/update", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            if (r.str("userAlia").trim().isEmpty()) return fail(1009, "Enter a name");
            JSONObject t = tipster(r.state, u.getIntValue("userId"));
            t.put("userAlia", r.str("userAlia").trim());
            t.put("headImage", r.num("headImage", t.getIntValue("headImage")));
            return ok(null);
        });
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> predictions(State s) {
        JSONArray list = s.data.getJSONArray("predictions");
        for (Object o : list) {
            JSONObject p = (JSONObject) o;
            if (!p.containsKey("follows")) p.put("follows", new JSONArray());
            if (!p.containsKey("cts")) p.put("cts", s.boot);
        }
        return (List<JSONObject>) (List<?>) list;
    }

    private static JSONObject prediction(State s, int id) {
        for (JSONObject p : predictions(s)) if (p.getIntValue("recommendId") == id) return p;
        return null;
    }

    private static JSONObject tipsterOrNull(State s, int userId) {
        for (Object t : s.data.getJSONArray("tipsters")) if (((JSONObject) t).getIntValue("userId") == userId) return (JSONObject) t;
        return null;
    }

    /** The tipster profile of a user id, made for an app user on first use. */
    private static JSONObject tipster(State s, int userId) {
        JSONObject t = tipsterOrNull(s, userId);
        if (t == null) {
            JSONObject u = s.userById(userId);
            t = new JSONObject(true);
            t.put("userId", userId);
            t.put("userAlia", u == null || u.getString("nickname") == null ? "User " + userId : u.getString("nickname"));
            t.put("headImage", 0);
            t.put("winRate", 0);
            t.put("followers", new JSONArray());
            s.data.getJSONArray("tipsters").add(t);
        }
        return t;
    }

    private static boolean follows(State s, JSONObject user, int tipsterId) {
        JSONObject t = tipsterOrNull(s, tipsterId);
        return t != null && t.getJSONArray("followers").contains(user.getIntValue("userId"));
    }

    private static int count(State s, int userId) {
        int n = 0;
        for (JSONObject p : predictions(s)) if (p.getIntValue("userId") == userId) n++;
        return n;
    }

    private static String head(JSONObject t) {
        return Server.baseUrl() + "/static/avatar-" + t.getIntValue("headImage") + ".png";
    }

    private static JSONObject user(State s, JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.put("id", t.getIntValue("userId"));
        o.put("userAlias", t.getString("userAlia"));
        o.put("headPortrait", head(t));
        o.put("fansAmount", t.getJSONArray("followers").size());
        o.put("winStreakAmount", Math.round(t.getDoubleValue("winRate") * 10));
        o.put("winProbability", Math.round(t.getDoubleValue("winRate") * 100) + "%");
        return o;
    }

    /** The prediction's selections as matches (MatchItem shape) with the chosen outcome and its odds. */
    private static JSONArray matches(State s, JSONObject p) {
        JSONArray out = new JSONArray();
        for (Object x : p.getJSONArray("items")) {
            JSONObject i = (JSONObject) x, match = s.match(i.getString("matchId"));
            JSONObject e = s.event(match, i.getString("market"), null), o = new JSONObject(true);
            for (String k : new String[]{"sportId", "betradarId", "tournamentName", "homeTeamName", "awayTeamName", "scheduledTime",
                    "matchStatus", "homeScore", "awayScore", "eventClock"}) o.put(k, e.get(k));
            o.put("marketName", s.marketDef(e.getString("sportId"), i.getString("market")).getString("name"));
            o.put("outcomeName", s.outcomeName(e.getString("sportId"), i.getString("market"), i.getString("outcomeId")));
            o.put("odds", s.odds(i.getString("matchId"), i.getString("market"), i.getString("specifiers"), i.getString("outcomeId")));
            out.add(o);
        }
        return out;
    }

    private static double odds(State s, JSONObject p) {
        double odds = 1;
        for (Object m : matches(s, p)) odds *= ((JSONObject) m).getDoubleValue("odds");
        return Math.round(odds * 100) / 100.0;
    }

    /** Open while every match is still open for bets. */
    private static boolean open(State s, JSONObject p) {
        for (Object x : p.getJSONArray("items")) if (!s.isOpen(s.match(((JSONObject) x).getString("matchId")))) return false;
        return true;
    }

    private static long deadLine(State s, JSONObject p) {
        long first = Long.MAX_VALUE;
        for (Object x : p.getJSONArray("items")) first = Math.min(first, s.startTime(s.match(((JSONObject) x).getString("matchId"))));
        return first;
    }

    /** One page of predictions in the app's Recommendation shape. */
    private static JSONArray page(Server.Req r, List<JSONObject> list, String pageKey) {
        int size = r.num("pageSize", 20), page = Math.max(1, r.num(pageKey, 1));
        JSONArray out = new JSONArray();
        for (JSONObject p : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            JSONObject t = tipster(r.state, p.getIntValue("userId"));
            JSONObject rec = new JSONObject(true), o = new JSONObject(true);
            rec.put("id", p.getIntValue("recommendId"));
            rec.put("userId", p.getIntValue("userId"));
            rec.put("describe", p.getString("text"));
            rec.put("minBetAmount", p.getIntValue("minBetAmount"));
            rec.put("odds", odds(r.state, p));
            rec.put("cts", p.getLongValue("cts"));
            o.put("recommend", rec);
            o.put("recommendUser", user(r.state, t));
            o.put("recommendNum", count(r.state, t.getIntValue("userId")));
            o.put("fireNum", p.getJSONArray("follows").size());
            o.put("deadLine", deadLine(r.state, p));
            JSONArray matches = matches(r.state, p);
            o.put("matchVoList", matches);
            o.put("matchResultVos", matches);
            o.put("isFocus", r.user() != null && follows(r.state, r.user(), t.getIntValue("userId")) ? 1 : 0);
            out.add(o);
        }
        return out;
    }
}
