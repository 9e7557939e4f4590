// Stand-in for the app's own server: match lists, odds, search, sports and tournaments, followed teams.
package com.melnofen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.melnofen.server.Server.fail;
import static com.melnofen.server.Server.needLogin;
import static com.melnofen.server.Server.ok;

public class SportsApi {

    public static void register(Map<String, Server.Call> m) {
        Server.Call list = r -> ok(matchData(r, select(r, r.args)));
        m.put("getMatchList", list);
        m.put("getMatchListCallback", list);
        m.put("getTeamMatchList", r -> {
            if (r.user() == null) return needLogin();
            r.args.put("myTeams", true);
            return ok(matchData(r, select(r, r.args)));
        });
        m.put("searchByOdds", list);
        m.put("searchBang", r -> {
            // One entry per sport: the matches grouped by tournament, with the sport's first market menu.
            JSONArray out = new JSONArray();
            JSONObject d = matchData(r, select(r, r.args));
            Map<String, JSONObject> bySport = new LinkedHashMap<>();
            for (Object g : d.getJSONArray("data")) {
                JSONObject group = (JSONObject) g;
                JSONObject sport = bySport.computeIfAbsent(group.getString("sportId"), id -> {
                    JSONObject o = new JSONObject(true);
                    o.put("sportId", id);
                    o.put("producer", 3);
                    o.put("marketMenuVo", menus(r.state, id).get(0));
                    o.put("matchGroups", new JSONArray());
                    out.add(o);
                    return o;
                });
                sport.getJSONArray("matchGroups").add(group);
            }
            if (!r.str("q").isEmpty()) {
                Map<String, Integer> counts = searches(r.state);
                counts.merge(r.str("q").trim(), 1, Integer::sum);
            }
            return ok(out);
        });
        m.put("getLikeList", r -> {
            // Upcoming matches the user has not bet on yet, grouped by tournament.
            JSONObject user = r.user();
            JSONObject args = new JSONObject();
            args.put("producer", 3);
            args.put("page", r.num("page", 1));
            args.put("pageSize", r.num("pageSize", 20));
            List<JSONObject> picked = select(r, args);
            if (user != null) picked.removeIf(match -> BetApi.hasBetOn(r.state, user, match.getString("id")));
            return ok(matchData(r, picked).getJSONArray("data"));
        });
        m.put("getForYouHighlight", r -> {
            JSONObject args = new JSONObject(r.args);
            List<JSONObject> picked = select(r, args);
            if (r.num("sortType", 0) != 2) return ok(matchData(r, picked));
            JSONObject o = new JSONObject(true);
            String sportId = r.str("sportId").isEmpty() ? "sr:sport:1" : r.str("sportId");
            o.put("marketMenus", menus(r.state, sportId));
            o.put("marketGroupMenus", menus(r.state, sportId));
            o.put("sportMatchNum", liveCounts(r.state));
            JSONArray events = new JSONArray();
            for (JSONObject match : picked) events.add(r.state.event(match, null, r.user()));
            o.put("data", events);
            return ok(o);
        });
        m.put("getMatchOdds", r -> {
            JSONObject match = r.state.match(r.str("matchId"));
            if (match == null) return fail(3001, "Match not found");
            return ok(r.state.event(match, null, r.user()));
        });
        m.put("getBangTopMatches", r -> {
            JSONArray out = new JSONArray();
            JSONObject args = new JSONObject();
            args.put("pageSize", 5);
            for (JSONObject match : select(r, args)) {
                JSONObject e = r.state.event(match, null, null);
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"name", "sportId", "betradarId", "tournamentName", "producer"}) o.put(k, e.get(k));
                o.put("heat", BetApi.betsOn(r.state, match.getString("id")));
                o.put("status", 1);
                out.add(o);
            }
            return ok(out);
        });
        m.put("getHighFrequencyLog", r -> {
            // The most searched words, then team names to fill up to eight.
            List<Map.Entry<String, Integer>> top = new ArrayList<>(searches(r.state).entrySet());
            top.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Integer> e : top) out.add(e.getKey());
            for (JSONObject match : r.state.matches) {
                String home = match.getJSONArray("home").getString(1);
                if (out.size() < 8 && !out.contains(home)) out.add(home);
            }
            return ok(out);
        });
        m.put("getSportList", r -> ok(sports(r.state)));
        m.put("getSportListNoModel", r -> ok(sports(r.state)));
        m.put("getSportCategories", r -> {
            JSONArray out = new JSONArray();
            for (Object c : r.state.data.getJSONArray("categories")) {
                JSONObject cat = (JSONObject) c;
                if (!r.str("sportId").isEmpty() && !cat.getString("sportId").equals(r.str("sportId"))) continue;
                out.add(category(r.state, r.user(), cat.getString("id"), cat.getString("name"), cat.getString("id"), "categoryId"));
            }
            return ok(out);
        });
        m.put("getTournaments", r -> {
            JSONArray out = new JSONArray();
            for (Object t : r.state.data.getJSONArray("tournaments")) {
                JSONObject tour = (JSONObject) t;
                if (!r.str("categoryId").isEmpty() && !tour.getString("categoryId").equals(r.str("categoryId"))) continue;
                out.add(category(r.state, r.user(), tour.getString("id"), tour.getString("name"), tour.getString("categoryId"), "tournamentId"));
            }
            return ok(out);
        });
        m.put("favoriteTournament", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            if (r.state.find("tournaments", r.str("tournamentId")) == null) return fail(3002, "Tournament not found");
            JSONArray fav = r.state.list(u, "favoriteTournaments");
            fav.remove(r.str("tournamentId"));
            if (r.num("favorite", 1) == 1) fav.add(r.str("tournamentId"));
            return ok(null);
        });
        m.put("favoriteSportCategory", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONArray out = new JSONArray();
            int seq = 0;
            for (Object id : r.state.list(u, "favoriteTournaments")) {
                JSONObject t = r.state.find("tournaments", (String) id);
                if (!r.str("sportId").isEmpty() && !t.getString("sportId").equals(r.str("sportId"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("tournamentId", t.getString("id"));
                o.put("tournamentName", t.getString("name"));
                o.put("sportCategoryId", t.getString("categoryId"));
                o.put("favorite", true);
                o.put("userId", u.getIntValue("userId"));
                o.put("seq", ++seq);
                o.put("num", count(r.state, "tournamentId", t.getString("id")));
                out.add(o);
            }
            return ok(out);
        });
        Server.Call market = r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONArray fav = r.state.list(u, "favoriteMarkets");
            String key = r.str("sportId") + "/" + State.marketKey(r.str("marketId"), r.str("specifiers"));
            boolean now = !fav.remove(key);
            if (now) fav.add(key);
            JSONObject o = new JSONObject();
            o.put("favorite", now);
            return ok(o);
        };
        m.put("favoriteFollow", market);
        m.put("favoriteMarketFollow", market);
        m.put("followTeam", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            if (teamName(r.state, r.str("teamId")) == null) return fail(3003, "Team not found");
            JSONArray teams = r.state.list(u, "followTeams");
            teams.remove(r.str("teamId"));
            if (Boolean.parseBoolean(r.str("follow"))) teams.add(r.str("teamId"));
            return ok(null);
        });
        m.put("getFollowTeamList", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            return ok(teams(r.state, u, ""));
        });
        m.put("getTeamList", r -> ok(teams(r.state, r.user(), "")));
        // The follow-teams dialog: the matching teams, the user's own first.
        m.put("searchTeam", r -> ok(teams(r.state, r.user(), r.str("keyword"))));
        m.put("searchAssociation", r -> {
            // Search suggestions: the teams, then the tournaments, whose names hold the word.
            JSONObject t = teams(r.state, r.user(), r.str("keyword"));
            JSONArray out = new JSONArray();
            out.addAll(t.getJSONArray("followList"));
            out.addAll(t.getJSONArray("highlightList"));
            for (Object o : r.state.data.getJSONArray("tournaments")) {
                JSONObject tour = (JSONObject) o;
                if (!tour.getString("name").toLowerCase(Locale.ROOT).contains(r.str("keyword").toLowerCase(Locale.ROOT))) continue;
                JSONObject item = new JSONObject(true);
                item.put("id", tour.getString("id"));
                item.put("name", tour.getString("name"));
                out.add(item);
            }
            return ok(out);
        });
        m.put("downloadPrintList", r -> {
            // The print list: the matches of the window as a small PDF file, one line a match.
            // The app's picker hands a category id where it names a tournament: either narrows the list.
            JSONObject args = new JSONObject();
            args.put("sportId", r.str("sportId"));
            args.put(r.str("tournamentId").contains(":category:") ? "sportCategoryId" : "tournamentId", r.str("tournamentId"));
            args.put("beginTime", r.str("start"));
            args.put("endTime", r.str("end"));
            args.put("pageSize", r.num("count", 100));
            List<String> lines = new ArrayList<>();
            SimpleDateFormat time = new SimpleDateFormat("dd/MM HH:mm", Locale.ENGLISH);
            for (JSONObject match : select(r, args)) {
                StringBuilder line = new StringBuilder(match.getString("shortCode") + "  " + time.format(new Date(r.state.startTime(match)))
                        + "  " + match.getJSONArray("home").getString(1) + " v " + match.getJSONArray("away").getString(1) + " ");
                for (Object odds : mainOdds(match)) line.append(" ").append(odds);
                lines.add(line.toString());
            }
            if (lines.isEmpty()) return fail(3004, "No matches to print");
            JSONObject o = new JSONObject();
            o.put("pdf", pdf("Print list", lines));
            return o;
        });
    }

    /** The matches a list query asks for, filtered, sorted by start time and cut to its page. */
    static List<JSONObject> select(Server.Req r, JSONObject a) {
        State s = r.state;
        long now = System.currentTimeMillis();
        int producer = a.getIntValue("producer");
        List<String> tournaments = ids(a.getString("tournamentId"));
        List<String> categories = ids(a.getString("sportCategoryId"));
        long begin = time(a.getString("beginTime")), end = time(a.getString("endTime"));
        // A search by odds ("odds", its number taken from the search word) filters by odds alone, not by name.
        boolean byOdds = a.getString("odds") != null && a.getString("odds").contains("-");
        String q = a.getString("q") == null || byOdds ? "" : a.getString("q").trim().toLowerCase(Locale.ROOT);
        JSONObject user = r.user();
        JSONArray teams = user == null ? new JSONArray() : s.list(user, "followTeams");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject match : s.matches) {
            JSONObject t = s.find("tournaments", match.getString("tournamentId"));
            boolean live = s.isLive(match);
            if (!s.isOpen(match)) continue;
            if (a.getString("sportId") != null && !a.getString("sportId").isEmpty() && !t.getString("sportId").equals(a.getString("sportId"))) continue;
            if (producer == 1 && !live || producer == 3 && live) continue;
            if (!tournaments.isEmpty() && !tournaments.contains(t.getString("id"))) continue;
            if (!categories.isEmpty() && !categories.contains(t.getString("categoryId"))) continue;
            if (!live && begin > 0 && s.startTime(match) < begin - 60000L) continue;
            if (!live && end > 0 && s.startTime(match) > end) continue;
            if (a.getBooleanValue("myTeams") && !teams.contains(match.getJSONArray("home").getString(0))
                    && !teams.contains(match.getJSONArray("away").getString(0))) continue;
            if (!q.isEmpty() && !(match.getJSONArray("home").getString(1) + " " + match.getJSONArray("away").getString(1)
                    + " " + t.getString("name")).toLowerCase(Locale.ROOT).contains(q)) continue;
            if (!oddsMatch(a.getString("odds"), mainOdds(match))) continue;
            double min = a.getDoubleValue("minOdds"), max = a.getDoubleValue("maxOdds");
            if (max > 0 && mainOdds(match).stream().noneMatch(o -> o >= min && o <= max)) continue;
            out.add(match);
        }
        out.sort(Comparator.comparingLong(s::startTime));
        // sortType 2: by tournament (then time); any other: by start time.
        if (a.getIntValue("sortType") == 2) out.sort(Comparator.comparing(m -> s.find("tournaments", m.getString("tournamentId")).getString("name")));
        int size = a.getIntValue("pageSize") > 0 ? a.getIntValue("pageSize") : 20;
        int page = Math.max(1, a.containsKey("pageNo") ? a.getIntValue("pageNo") : a.getIntValue("page"));
        r.args.put("_total", out.size());
        return new ArrayList<>(out.subList(Math.min(out.size(), (page - 1) * size), Math.min(out.size(), page * size)));
    }

    /** MatchDataResult: the matches grouped by tournament and day, with the sport's market menus. */
    static JSONObject matchData(Server.Req r, List<JSONObject> picked) {
        State s = r.state;
        String sportId = r.str("sportId").isEmpty() ? (picked.isEmpty() ? "sr:sport:1" : s.sportOf(picked.get(0))) : r.str("sportId");
        if (s.find("sports", sportId) == null) sportId = "sr:sport:1";
        JSONArray menus = menus(s, sportId);
        int groupIndex = Math.min(Math.max(0, r.num("groupIndex", 0)), menus.size() - 1);
        String first = menus.getJSONObject(groupIndex).getString("id");
        JSONObject user = r.user();
        JSONArray favorites = user == null ? new JSONArray() : s.list(user, "favoriteTournaments");
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        SimpleDateFormat day = new SimpleDateFormat("dd/MM", Locale.ENGLISH), week = new SimpleDateFormat("EEE", Locale.ENGLISH);
        for (JSONObject match : picked) {
            JSONObject t = s.find("tournaments", match.getString("tournamentId"));
            Date start = new Date(s.startTime(match));
            // By tournament (sortType 2) a group is a tournament's day; by time it is the whole day.
            String key = (r.args.getIntValue("sortType") == 2 ? t.getString("id") : "") + day.format(start);
            JSONObject g = groups.computeIfAbsent(key, k -> {
                JSONObject o = new JSONObject(true);
                o.put("groupName", day.format(start));
                o.put("week", week.format(start));
                o.put("sportId", t.getString("sportId"));
                o.put("tournamentId", t.getString("id"));
                o.put("tournamentName", t.getString("name"));
                o.put("favorite", favorites.contains(t.getString("id")));
                o.put("matchVoList", new JSONArray());
                return o;
            });
            g.getJSONArray("matchVoList").add(s.event(match, s.sportOf(match).equals(sportId) ? first : null, user));
            g.put("eventSize", g.getJSONArray("matchVoList").size());
            g.put("marketMenuVo", menus(s, t.getString("sportId")).get(0));
        }
        JSONObject o = new JSONObject(true);
        o.put("total", r.args.getIntValue("_total"));
        // The live matches of every sport: the Live tab's header count.
        int live = 0;
        for (Object n : liveCounts(s).values()) live += (Integer) n;
        o.put("viewMoreNum", live);
        o.put("sportMatchNum", liveCounts(s));
        o.put("data", new JSONArray(new ArrayList<>(groups.values())));
        JSONArray chosen = new JSONArray();
        chosen.add(menus.get(groupIndex));
        o.put("marketMenus", chosen);
        o.put("marketGroupMenus", menus);
        return o;
    }

    /** OutcomeGroup list of a sport: one menu per market with its outcome names. */
    static JSONArray menus(State s, String sportId) {
        JSONArray out = new JSONArray();
        int sort = 0;
        for (Object d : s.find("sports", sportId).getJSONArray("markets")) {
            JSONObject def = (JSONObject) d;
            JSONObject menu = new JSONObject(true);
            menu.put("id", def.getString("id"));
            menu.put("name", def.getString("name"));
            menu.put("sort", ++sort);
            JSONArray outcomes = new JSONArray();
            for (Object oc : def.getJSONArray("outcomes")) {
                JSONObject item = new JSONObject(true);
                item.put("id", ((JSONArray) oc).getString(0));
                item.put("name", ((JSONArray) oc).getString(1));
                outcomes.add(item);
            }
            menu.put("outcomeMenus", outcomes);
            out.add(menu);
        }
        return out;
    }

    /** Live matches per sport id. */
    static JSONObject liveCounts(State s) {
        JSONObject o = new JSONObject(true);
        for (Object sp : s.data.getJSONArray("sports")) o.put(((JSONObject) sp).getString("id"), 0);
        for (JSONObject match : s.matches) if (s.isLive(match)) o.put(s.sportOf(match), o.getIntValue(s.sportOf(match)) + 1);
        return o;
    }

    private static JSONArray sports(State s) {
        JSONArray out = new JSONArray();
        for (Object sp : s.data.getJSONArray("sports")) {
            JSONObject o = new JSONObject(true);
            o.put("id", ((JSONObject) sp).getString("id"));
            o.put("name", ((JSONObject) sp).getString("name"));
            o.put("num", count(s, "sportId", o.getString("id")));
            o.put("liveNum", liveCounts(s).getIntValue(o.getString("id")));
            out.add(o);
        }
        return out;
    }

    private static JSONObject category(State s, JSONObject user, String id, String name, String categoryId, String key) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        o.put("sportCategoryId", categoryId);
        o.put("betradarId", id);
        o.put("num", count(s, key, id));
        o.put("favorite", user != null && s.list(user, "favoriteTournaments").contains(id));
        return o;
    }

    /** Open matches whose sport, category or tournament (key) is the given id. */
    private static int count(State s, String key, String id) {
        int n = 0;
        for (JSONObject match : s.matches) {
            JSONObject t = s.find("tournaments", match.getString("tournamentId"));
            String v = key.equals("tournamentId") ? t.getString("id") : key.equals("categoryId") ? t.getString("categoryId") : t.getString("sportId");
            if (s.isOpen(match) && v.equals(id)) n++;
        }
        return n;
    }

    /** followList (the user's teams) and highlightList (the other teams of open matches), filtered by a word. */
    private static JSONObject teams(State s, JSONObject user, String keyword) {
        JSONArray followed = user == null ? new JSONArray() : s.list(user, "followTeams");
        JSONArray follow = new JSONArray(), others = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject match : s.matches) {
            for (String side : new String[]{"home", "away"}) {
                String id = match.getJSONArray(side).getString(0), name = match.getJSONArray(side).getString(1);
                if (seen.contains(id) || !name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
                seen.add(id);
                JSONObject team = new JSONObject(true);
                team.put("id", id);
                team.put("name", name);
                team.put("follow", followed.contains(id));
                (followed.contains(id) ? follow : others).add(team);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("followList", follow);
        o.put("highlightList", others);
        return o;
    }

    /** A one-page PDF (Helvetica) showing a title and the lines. */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 40 800 Td (" + pdfText(title) + ") Tj /F1 10 Tf");
        for (String line : lines) text.append(" 0 -16 Td (").append(pdfText(line)).append(") Tj");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String text) {
        return text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    static String teamName(State s, String teamId) {
        for (JSONObject match : s.matches) {
            for (String side : new String[]{"home", "away"}) {
                if (match.getJSONArray(side).getString(0).equals(teamId)) return match.getJSONArray(side).getString(1);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> searches(State s) {
        return (Map<String, Integer>) s.data.computeIfAbsent("_searches", k -> new LinkedHashMap<String, Integer>());
    }

    /** The odds of the first market of a match. */
    private static List<Double> mainOdds(JSONObject match) {
        List<Double> out = new ArrayList<>();
        for (Object v : match.getJSONObject("odds").values()) {
            for (Object o : (JSONArray) v) out.add(((Number) o).doubleValue());
            break;
        }
        return out;
    }

    /** "eq-2.1", "gt-2.1", "lt-2.1": some odds of the match's first market equal, above or below the value. */
    private static boolean oddsMatch(String query, List<Double> odds) {
        if (query == null || !query.contains("-")) return true;
        String[] q = query.split("-", 2);
        double v;
        try {
            v = Double.parseDouble(q[1]);
        } catch (NumberFormatException e) {
            return true;
        }
        for (double o : odds) {
            if (q[0].equals("eq") && Math.abs(o - v) < 0.005 || q[0].equals("gt") && o > v || q[0].equals("lt") && o < v) return true;
        }
        return false;
    }

    private static List<String> ids(String text) {
        return text == null || text.trim().isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\\s*,\\s*"));
    }

    private static long time(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
