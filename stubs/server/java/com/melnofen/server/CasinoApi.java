// Stand-in for the app's own server: the casino lobby (categories, paged games, game URLs on this server).
package com.melnofen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.melnofen.server.Server.fail;
import static com.melnofen.server.Server.needLogin;
import static com.melnofen.server.Server.ok;

public class CasinoApi {

    private static final int PAGE = 20;

    public static void register(Map<String, Server.Call> m) {
        m.put("getGameCategories", r -> {
            JSONArray out = new JSONArray();
            for (Object c : r.state.data.getJSONArray("casinoCategories")) {
                JSONObject cat = new JSONObject(true);
                cat.putAll((JSONObject) c);
                cat.put("categoryId", cat.getIntValue("id"));
                // Category 2 is a list of games (0 is the daily sign, 1 the app's own entries, 3 hidden from the drawer).
                cat.put("category", 2);
                cat.put("status", 1);
                cat.put("count", games(r.state, cat.getIntValue("id")).size());
                // A tab shows its title beside its logo, a picture on this server.
                cat.put("hamburgerImg", Server.baseUrl() + cat.getString("hamburgerImg"));
                out.add(cat);
            }
            // Category 2 id 1 is the user's recently played games (the app asks getRecentPlayed for it).
            JSONObject recent = new JSONObject(true);
            recent.put("id", 1);
            recent.put("categoryId", 1);
            recent.put("category", 2);
            recent.put("name", "Recent");
            recent.put("des", "Recently played");
            recent.put("hamburgerImg", Server.baseUrl() + "/static/casino-recent.svg");
            recent.put("status", 1);
            out.add(recent);
            return ok(out);
        });
        m.put("getGameList", r -> {
            // category 0 (or an unknown one, such as the lobby's first list) lists every game; a page holds twenty.
            int categoryId = r.num("categoryId", 0) > 0 ? r.num("categoryId", 0) : r.num("category", 0);
            if (category(r.state, categoryId) == null) categoryId = 0;
            JSONArray all = games(r.state, categoryId);
            int page = Math.max(1, r.num("page", 1));
            JSONArray records = new JSONArray();
            for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) records.add(all.get(i));
            JSONObject o = new JSONObject(true);
            o.put("records", records);
            o.put("total", all.size());
            o.put("current", page);
            return ok(o);
        });
        m.put("getBigWinsMiniGames", r -> {
            JSONArray out = new JSONArray();
            for (Object g : games(r.state, 0)) if (((JSONObject) g).getIntValue("hotGame") == 1) out.add(g);
            return ok(out);
        });
        m.put("getRecentPlayed", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONArray out = new JSONArray();
            for (Object id : r.state.list(u, "recentGames")) {
                for (Object g : games(r.state, 0)) if (((JSONObject) g).getString("gameId").equals(id)) out.add(g);
            }
            return ok(out);
        });
        m.put("getMiniGameOnlineInfo", r -> {
            List<String> ids = Arrays.asList(r.str("gameIds").split("\\s*,\\s*"));
            JSONArray out = new JSONArray();
            for (Object g : games(r.state, 0)) {
                JSONObject game = (JSONObject) g;
                if (!ids.contains(game.getString("gameId"))) continue;
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"gameId", "jackpot", "playerNum"}) o.put(k, game.getString(k));
                out.add(o);
            }
            return ok(out);
        });
        m.put("getOneTouchGameUrl", r -> {
            JSONObject u = r.user();
            if (u == null && !r.state.guests.contains(r.token)) return needLogin();
            JSONObject game = null;
            for (Object g : games(r.state, 0)) if (((JSONObject) g).getString("gameId").equals(r.str("gameId"))) game = (JSONObject) g;
            if (game == null) return fail(4001, "Game not found");
            if (u != null) {
                JSONArray recent = r.state.list(u, "recentGames");
                recent.remove(game.getString("gameId"));
                recent.add(0, game.getString("gameId"));
            }
            JSONObject o = new JSONObject();
            o.put("url", Server.baseUrl() + "/casino/game?gameId=" + game.getString("gameId") + "&token=" + r.token);
            return ok(o.toJSONString());
        });
        m.put("getGuestJson", r -> {
            // A guest session for the lobby: it may open games but holds no money.
            String token = r.state.newToken();
            r.state.guests.add(token);
            JSONObject o = new JSONObject();
            o.put("token", token);
            o.put("secretKey", r.state.newToken());
            return ok(o.toJSONString());
        });
        m.put("getSportGameSelf", r -> {
            JSONArray out = new JSONArray();
            for (Object g : games(r.state, 0)) {
                JSONObject game = (JSONObject) g, o = new JSONObject(true);
                o.put("id", game.getIntValue("id"));
                o.put("name", game.getString("name"));
                o.put("img", game.getString("picture"));
                o.put("type", game.getIntValue("categoryId") % 4);
                o.put("status", 1);
                o.put("jackpot", game.getString("jackpot"));
                o.put("playerNum", game.getString("playerNum"));
                out.add(o);
            }
            return ok(out);
        });
        // The lobby's banners (data.json "casinoAds"): each opens its game, by the game's own URL or the server's (isThird).
        m.put("getMiniAd", r -> {
            JSONArray ads = new JSONArray();
            for (Object a : r.state.data.getJSONArray("casinoAds")) {
                for (Object g : games(r.state, 0)) {
                    JSONObject game = (JSONObject) g, ad = new JSONObject(true), target = new JSONObject(true);
                    if (!game.getString("gameId").equals(((JSONObject) a).getString("gameId"))) continue;
                    target.put("id", game.getString("gameId"));
                    target.put("resource", game.getString("resource"));
                    target.put("is_third", game.getIntValue("isThird"));
                    ad.put("gameId", game.getIntValue("id"));
                    ad.put("icon", Server.baseUrl() + "/static/ad-" + game.getString("gameId") + ".svg");
                    ad.put("urlType", 0);
                    ad.put("url", target.toJSONString());
                    ads.add(ad);
                }
            }
            JSONObject o = new JSONObject();
            o.put("adItemDataList", ads);
            return ok(o);
        });
        // No lobby broadcasts or drawer activities run on the stand-in.
        m.put("getBroadcastLobby", r -> ok(new JSONArray()));
        m.put("getHamburgerActive", r -> {
            JSONObject o = new JSONObject();
            o.put("actList", new JSONArray());
            return ok(o);
        });
    }

    private static JSONObject category(State s, int categoryId) {
        for (Object c : s.data.getJSONArray("casinoCategories")) if (((JSONObject) c).getIntValue("id") == categoryId) return (JSONObject) c;
        return null;
    }

    /** Whether the category lists the hot games (besides its own). */
    private static boolean hotCategory(State s, int categoryId) {
        return category(s, categoryId) != null && category(s, categoryId).getBooleanValue("hot");
    }

    /** The games (GameInfo2 shape) of a category, or all of them for 0. */
    private static JSONArray games(State s, int categoryId) {
        JSONArray out = new JSONArray();
        int seq = 0;
        for (Object g : s.data.getJSONArray("casinoGames")) {
            JSONObject game = (JSONObject) g;
            if (categoryId > 0 && game.getIntValue("categoryId") != categoryId && !(game.getBooleanValue("hot") && hotCategory(s, categoryId))) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", game.getIntValue("id"));
            o.put("gameId", game.getString("gameId"));
            o.put("name", game.getString("name"));
            o.put("showName", game.getString("name"));
            o.put("categoryId", game.getIntValue("categoryId"));
            o.put("hotGame", game.getBooleanValue("hot") ? 1 : 0);
            o.put("gameMode", game.getString("mode"));
            o.put("jackpot", game.getString("jackpot"));
            o.put("playerNum", game.getString("playerNum"));
            o.put("picture", Server.baseUrl() + "/static/game-" + game.getString("gameId") + ".png");
            // A game of another provider (isThird 1) gets its URL from getOneTouchGameUrl; the lobby's own games are
            // pages under the casino URL ("games/<id>"), some with a demo a guest may play.
            o.put("isThird", game.getBooleanValue("third") ? 1 : 0);
            o.put("resource", "games/" + game.getString("gameId"));
            if (game.getBooleanValue("demo")) o.put("demoId", game.getString("gameId") + "-demo");
            o.put("status", 1);
            o.put("seq", ++seq);
            out.add(o);
        }
        return out;
    }
}
