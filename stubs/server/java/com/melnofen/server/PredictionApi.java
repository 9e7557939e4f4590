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
                JSONObject t = tipster(r.state, p.getIntValue("userId"));
                for (Object f : p.getJSONArray("follows")) {
                    // One ticker line per follow bet (NoticeItem): the tipster's picture, "%nickname" stands for the name.
                    JSONObject notice = new JSONObject(true);
                    notice.put("recommendId", p.getIntValue("recommendId"));
                    notice.put("userId", t.getIntValue("userId"));
                    notice.put("headurl", head(t));
                    notice.put("name", t.getString("userAlia"));
                    notice.put("text", "A punter followed %nickname with " + State.money(((JSONObject) f).getBigDecimal("amount")));
                    out.add(notice);
                }
            }
            return ok(out);
        });
        m.put("bet/recommend/home/page/display", r -> {
            // The four tabs: 3 top (newest first), 2 hottest (most follow bets), 1 the tipsters the user follows
            // (none followed: {type 0}, the app then shows popular tipsters), 4 best winners (by win rate, logged in).
            JSONObject u = r.user();
            int type = r.num("type", 3);
            if (type == 4 && u == null) return needLogin();
            List<JSONObject> picked = new ArrayList<>();
            boolean followsAny = false;
            for (JSONObject p : predictions(r.state)) {
                boolean followed = u != null && follows(r.state, u, p.getIntValue("userId"));
                followsAny |= followed;
                if (type != 1 || followed) picked.add(0, p);
            }
            if (type == 1 && (u == null || !followsAny)) {
                JSONObject none = new JSONObject();
                none.put("type", 0);
                return ok(none);
            }
            if (type == 2) picked.sort((a, b) -> b.getJSONArray("follows").size() - a.getJSONArray("follows").size());
            if (type == 4) picked.sort((a, b) -> Double.compare(tipster(r.state, b.getIntValue("userId")).getDoubleValue("winRate"),
                    tipster(r.state, a.getIntValue("userId")).getDoubleValue("winRate")));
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
            p.put("amount", order.getBigDecimal("stake"));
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
            // The predictions on one match (DetailsActivity's tipsters tab), newest first.
            List<JSONObject> onMatch = new ArrayList<>();
            for (JSONObject p : predictions(r.state)) {
                for (Object i : p.getJSONArray("items")) {
                    if (((JSONObject) i).getString("matchId").equals(r.str("eventId"))) {
                        onMatch.add(0, p);
                        break;
                    }
                }
            }
            return ok(page(r, onMatch, "page"));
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
                o.put("winAmount", winnings(r.state, t.getIntValue("userId")));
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
            issue.putAll(recommend(r.state, p));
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
                row.put("winAmount", status(r.state, p) == 1 ? ((JSONObject) f).getBigDecimal("amount").doubleValue() * odds(r.state, p) : 0);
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
            // RecommendApi.updateFollow sends type 0 to follow, 1 to unfollow; updateFocusByUser (with userId) "1" to follow.
            boolean follow = r.str("userId").isEmpty() ? r.num("type", 0) == 0 : r.num("type", 0) == 1;
            if (follow) followers.add(u.getIntValue("userId"));
            return ok(true);
        };
        m.put("bet/focus/update", focus);
        Server.Call profile = r -> {
            // Any app user has a profile (made on first look); other ids are unknown.
            JSONObject t = r.state.userById(r.num("userId", 0)) != null ? tipster(r.state, r.num("userId", 0)) : tipsterOrNull(r.state, r.num("userId", 0));
            if (t == null) return fail(1201, "Tipster not found");
            JSONObject o = new JSONObject(true);
            o.put("recommendUser", user(r.state, t));
            o.put("recommendNum", count(r.state, t.getIntValue("userId")));
            o.put("isFocus", r.user() != null && follows(r.state, r.user(), t.getIntValue("userId")) ? 1 : 0);
            o.put("booleanRecommendUser", true);
            return ok(o);
        };
        m.put("bet/recommend/user/details", profile);
        m.put("bet/recommend/search/body", r -> {
            String q = r.str("searchBody").trim().toLowerCase(Locale.ROOT);
            JSONArray out = new JSONArray();
            for (Object t : r.state.data.getJSONArray("tipsters")) {
                if (((JSONObject) t).getString("userAlia").toLowerCase(Locale.ROOT).contains(q)) out.add(userRow(r, (JSONObject) t));
            }
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject p : predictions(r.state)) {
                StringBuilder text = new StringBuilder(tipster(r.state, p.getIntValue("userId")).getString("userAlia") + " " + p.getString("text"));
                for (Object i : matches(r.state, p)) text.append(' ').append(((JSONObject) i).getString("homeTeamName")).append(' ').append(((JSONObject) i).getString("awayTeamName"));
                if (text.toString().toLowerCase(Locale.ROOT).contains(q)) hits.add(p);
            }
            out.addAll(page(r, hits, "page"));
            return ok(out);
        });
        m.put("bet/recommend/search/popular/user", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object t : r.state.data.getJSONArray("tipsters")) list.add((JSONObject) t);
            list.sort((a, b) -> b.getJSONArray("followers").size() - a.getJSONArray("followers").size());
            JSONArray out = new JSONArray();
            for (JSONObject t : list) out.add(userRow(r, t));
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
            // The tipster's profile sections: 0 open predictions, 2 settled ones (1 and 3, followed bets, stay empty).
            JSONArray open = new JSONArray(), settled = new JSONArray();
            for (JSONObject p : predictions(r.state)) {
                if (p.getIntValue("userId") != r.num("userId", 0)) continue;
                JSONObject row = new JSONObject(true);
                row.put("type", 0);
                row.put("followTypeOne", followed(r, p) ? 1 : 0);
                row.put("recommendVo", page(r, List.of(p), "-").get(0));
                (status(r.state, p) == 0 ? open : settled).add(0, row);
            }
            JSONObject o = new JSONObject(true);
            o.put("recommendDetailVo0", open);
            o.put("recommendDetailVo1", new JSONArray());
            o.put("recommendDetailVo2", settled);
            o.put("recommendDetailVo3", new JSONArray());
            return ok(o);
        });
        m.put("bet/recommend/user/recent/situation", r -> {
            // The tipster's settled predictions of the last seven days, newest first: 1 won, 0 lost.
            JSONArray results = new JSONArray();
            int wins = 0, streak = 0;
            double profit = 0;
            long since = System.currentTimeMillis() - 7 * 86_400_000L;
            for (JSONObject p : predictions(r.state)) {
                int status = status(r.state, p);
                if (p.getIntValue("userId") != r.num("userId", 0) || status == 0 || p.getLongValue("cts") < since) continue;
                results.add(0, status == 1 ? 1 : 0);
                BigDecimal stake = p.getBigDecimal("amount") == null ? BigDecimal.ZERO : p.getBigDecimal("amount");
                profit += status == 1 ? stake.doubleValue() * (odds(r.state, p) - 1) : -stake.doubleValue();
            }
            for (Object x : results) wins += (Integer) x;
            while (streak < results.size() && (Integer) results.get(streak) == 1) streak++;
            JSONObject o = new JSONObject(true);
            o.put("index", Math.min(7, results.size()));
            o.put("recommendWinOrFail", results);
            o.put("continuityMatchAmount", streak);
            o.put("winProbabilitySevenDay", results.isEmpty() ? "0%" : Math.round(wins * 100.0 / results.size()) + "%");
            o.put("recentTotalProfile", Math.round(profit * 100) / 100.0);
            return ok(o);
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

    /** A popular/search tipster row; these rows give isFocus 0 for a followed tipster, as PD_Home/SearchFragment read it. */
    private static JSONObject userRow(Server.Req r, JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.put("recommendUser", user(r.state, t));
        o.put("recommendNum", count(r.state, t.getIntValue("userId")));
        o.put("isFocus", r.user() != null && follows(r.state, r.user(), t.getIntValue("userId")) ? 0 : 1);
        return o;
    }

    /** Whether the logged-in user placed a follow bet on the prediction. */
    private static boolean followed(Server.Req r, JSONObject p) {
        if (r.user() == null) return false;
        for (Object f : p.getJSONArray("follows")) if (((JSONObject) f).getIntValue("userId") == r.user().getIntValue("userId")) return true;
        return false;
    }

    /** 0 while a match is unsettled, 1 won (every selection won), 2 lost. */
    private static int status(State s, JSONObject p) {
        boolean won = true;
        for (Object x : p.getJSONArray("items")) {
            JSONObject i = (JSONObject) x, match = s.match(i.getString("matchId"));
            if (!s.ended(match)) return 0;
            JSONObject result = match.getJSONObject("result");
            won &= result != null && i.getString("outcomeId").equals(result.getString(State.marketKey(i.getString("market"), i.getString("specifiers"))));
        }
        return won ? 1 : 2;
    }

    /** What the followers of the tipster's won predictions won. */
    private static double winnings(State s, int userId) {
        double won = 0;
        for (JSONObject p : predictions(s)) {
            if (p.getIntValue("userId") != userId || status(s, p) != 1) continue;
            for (Object f : p.getJSONArray("follows")) won += ((JSONObject) f).getBigDecimal("amount").doubleValue() * odds(s, p);
        }
        return Math.round(won * 100) / 100.0;
    }

    /** The prediction itself (the app's IssueInfo / "recommend" object). */
    private static JSONObject recommend(State s, JSONObject p) {
        JSONObject rec = new JSONObject(true);
        int status = status(s, p);
        rec.put("id", p.getIntValue("recommendId"));
        rec.put("userId", p.getIntValue("userId"));
        rec.put("describe", p.getString("text"));
        rec.put("amount", p.getBigDecimal("amount") == null ? BigDecimal.ZERO : p.getBigDecimal("amount"));
        rec.put("minBetAmount", p.getIntValue("minBetAmount"));
        rec.put("betType", p.getJSONArray("items").size() == 1 ? 0 : 1);
        rec.put("odds", odds(s, p));
        rec.put("isCommission", p.getIntValue("isCommission"));
        rec.put("commissionProportion", p.getDoubleValue("commissionProportion"));
        rec.put("isCloseDocumentary", open(s, p) ? 0 : 1);
        rec.put("issueStatus", status);
        double followed = 0;
        for (Object f : p.getJSONArray("follows")) followed += ((JSONObject) f).getBigDecimal("amount").doubleValue();
        rec.put("totalCommission", status == 1 ? Math.round(followed * odds(s, p) * p.getDoubleValue("commissionProportion") * 100) / 100.0 : 0);
        rec.put("totalRewardAmount", status == 1 ? winnings(s, p) : 0);
        int n = p.getJSONArray("follows").size();
        rec.put("weight", n);
        rec.put("weightTwo", n);
        rec.put("weightThree", n);
        rec.put("cts", p.getLongValue("cts"));
        return rec;
    }

    private static double winnings(State s, JSONObject p) {
        double won = 0;
        for (Object f : p.getJSONArray("follows")) won += ((JSONObject) f).getBigDecimal("amount").doubleValue() * odds(s, p);
        return Math.round(won * 100) / 100.0;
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
            o.put("matchStatusDescription", e.getString("matchStatusDescription"));
            JSONObject outcome = new JSONObject(true), market = new JSONObject(true), group = new JSONObject(true);
            outcome.put("desc", o.getString("outcomeName"));
            outcome.put("marketName", o.getString("marketName"));
            outcome.put("odds", o.getDoubleValue("odds"));
            market.put("outcomes", new JSONArray(List.of(outcome)));
            group.put("markets", new JSONArray(List.of(market)));
            o.put("marketList", new JSONArray(List.of(group)));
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
            JSONObject o = new JSONObject(true);
            o.put("recommend", recommend(r.state, p));
            o.put("followTypeOne", followed(r, p) ? 1 : 0);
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
