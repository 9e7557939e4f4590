// Stand-in for the app's own server: placing bets, status, open bets, history, settlement, cash out, booking codes.
package com.melnofen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.melnofen.server.Server.fail;
import static com.melnofen.server.Server.needLogin;
import static com.melnofen.server.Server.ok;
import static com.melnofen.server.Server.reply;

/**
 * An order holds its items (one selection each, with the odds taken) and, for betType 1, the combinations of
 * outcomeNum items that share its stake. Singles (betType 0) are one bet per item. A bet settles once its
 * matches have ended (State.ended), from each match's "result"; cash out pays the current value
 * (stake × odds taken / current odds, less 5%) and keeps the rest of the stake running.
 */
public class BetApi {

    private static final double CASHOUT_MARGIN = 0.95;

    public static void register(Map<String, Server.Call> m) {
        m.put("shareOrBet", r -> place(r, false));
        m.put("shareOrBonusBet", r -> place(r, true));
        m.put("getBetResponse", r -> {
            JSONObject order = order(r, r.num("orderId", 0));
            if (order == null) return fail(1201, "Order not found");
            JSONObject o = new JSONObject(true);
            o.put("orderId", order.getIntValue("id"));
            o.put("status", "success");
            o.put("producer", order.getJSONArray("items").getJSONObject(0).getIntValue("producer"));
            return ok(o);
        });
        m.put("getOpenBets", r -> openBets(r, r.str("orderId"), r.num("page", 1), 20));
        m.put("getOpenBetsPaged", r -> openBets(r, r.str("filter"), r.num("page", 1), r.num("pageSize", 20)));
        m.put("getOpenBetsNum", r -> {
            if (r.user() == null) return needLogin();
            return ok(String.valueOf(openBetOrders(r, "").size()));
        });
        m.put("getBetsNum", r -> {
            if (r.user() == null) return needLogin();
            List<String> ids = new ArrayList<>();
            for (JSONObject order : orders(r)) {
                if (!order.getString("status").equals("open")) continue;
                for (Object i : order.getJSONArray("items")) {
                    String id = order.getString("id");
                    if (((JSONObject) i).getString("eventId").equals(r.str("eventId")) && !ids.contains(id)) ids.add(id);
                }
            }
            JSONObject o = new JSONObject();
            o.put("orderNum", ids.size());
            o.put("orders", String.join(",", ids));
            return ok(o);
        });
        m.put("getBetRecords", r -> {
            if (r.user() == null) return needLogin();
            long from = 0;
            if (r.num("date", -1) >= 0) {
                Calendar day = Calendar.getInstance();
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                day.add(Calendar.DAY_OF_MONTH, -r.num("date", 0));
                from = day.getTimeInMillis();
            }
            boolean settledOnly = Boolean.parseBoolean(r.str("settled"));
            List<JSONObject> picked = new ArrayList<>();
            for (JSONObject order : orders(r)) {
                if (order.getLongValue("cts") < from || settledOnly && order.getString("status").equals("open")) continue;
                picked.add(0, order);
            }
            int page = Math.max(1, r.num("page", 1));
            JSONArray out = new JSONArray();
            for (JSONObject order : picked.subList(Math.min(picked.size(), (page - 1) * 20), Math.min(picked.size(), page * 20))) {
                out.add(historyItem(r.state, order));
            }
            return ok(out);
        });
        m.put("getBetRecordDetail", r -> {
            JSONObject order = order(r, r.num("orderId", 0));
            return order == null ? fail(1201, "Order not found") : ok(record(r.state, order));
        });
        m.put("getBetDetail", r -> {
            JSONObject order = order(r, r.num("orderId", 0));
            return order == null ? fail(1201, "Order not found") : ok(combinations(r.state, order));
        });
        m.put("requestCashout", r -> {
            JSONObject order = order(r, r.num("orderId", 0));
            if (order == null) return fail(1201, "Order not found");
            JSONObject item = null;
            if (order.getIntValue("betType") == 0) {
                for (Object i : order.getJSONArray("items")) {
                    if (((JSONObject) i).getIntValue("itemId") == r.num("orderItemId", 0)) item = (JSONObject) i;
                }
                if (item == null) return fail(1201, "Bet not found");
            }
            return ok(cashOut(r.state, order, item, State.amount(r.args.get("amount")), State.amount(r.args.get("currentCashOutAmount"))));
        });
        m.put("checkCashout", r -> {
            JSONObject order = order(r, r.num("orderId", 0));
            if (order == null) return fail(1201, "Order not found");
            JSONArray logs = order.getJSONArray("cashouts");
            if (logs.isEmpty()) return reply(0, "Cash out pending", null);
            return ok(State.money(logs.getJSONObject(logs.size() - 1).getBigDecimal("cashOutAmount")));
        });
        // The ticket screen's cash-out button: the whole open stake at its current value.
        m.put("settleBet", r -> {
            JSONObject order = order(r, r.num("orderId", 0));
            if (order == null) return fail(1201, "Order not found");
            JSONObject done = null;
            for (JSONObject item : order.getIntValue("betType") == 0 ? list(order.getJSONArray("items")) : singletonNull()) {
                BigDecimal value = cashValue(r.state, order, item);
                if (value == null) continue;
                done = cashOut(r.state, order, item, remainingOf(order, item), value);
            }
            return done == null ? fail(1301, "Cash out is not available for this bet")
                    : done.getIntValue("result") == 1 ? ok(null) : fail(1301, done.getString("info"));
        });
        m.put("createBookingV2", r -> {
            JSONObject booking = r.state.bookings.containsKey(r.str("code").toUpperCase(Locale.ROOT))
                    ? new JSONObject() : null;
            if (booking == null) return fail(1201, "Booking code not found");
            JSONArray items = new JSONArray();
            for (Object o : r.state.bookings.get(r.str("code").toUpperCase(Locale.ROOT))) {
                JSONObject b = (JSONObject) o, item = new JSONObject(true);
                item.putAll(b);
                double odds = r.state.odds(b.getString("eventId"), b.getString("marketId"), b.getString("specifiers"), b.getString("outcomeId"));
                item.put("odds", odds > 0 ? odds : b.getDoubleValue("odds"));
                item.put("active", odds > 0);
                items.add(item);
            }
            booking.put("items", items);
            booking.put("shareBy", items.isEmpty() ? "" : items.getJSONObject(0).getString("shareBy"));
            return ok(booking);
        });
        m.put("getBetslipBonus", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject o = new JSONObject();
            o.put("0", PromoApi.bonusTotal(u, false)); // sports bonuses
            o.put("1", PromoApi.bonusTotal(u, true)); // casino bonuses
            return ok(o);
        });
        m.put("getLuckyInfo", r -> {
            JSONObject order = order(r, r.num("orderId", 0));
            if (order == null) return fail(1201, "Order not found");
            // No lucky draw runs on the stand-in: the order has won no spins.
            JSONObject o = new JSONObject();
            o.put("luckyRefund", 0);
            o.put("luckySpins", new JSONArray());
            o.put("moneyLottery", 0);
            return ok(o);
        });
        m.put("getBonusDetail", r -> {
            // The multi bonus (LuckyDraw): a win bonus by number of selections, the rules keyed by count.
            JSONObject b = r.state.data.getJSONObject("multiBonus"), o = new JSONObject(true);
            o.putAll(b);
            o.remove("rules");
            o.put("allRules", b.getJSONObject("rules"));
            o.put("maxBonus", b.getDoubleValue("maxBonus"));
            return ok(o);
        });
        m.put("syncVirtualGame", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            u.put("virtualGames", r.args.get("games"));
            return ok(null);
        });
        m.put("setAutoPredict", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            u.put("automaticPredict", Boolean.parseBoolean(r.str("enabled")));
            return ok(null);
        });
    }

    // ---- placing

    static JSONObject place(Server.Req r, boolean bonus) {
        State s = r.state;
        JSONObject u = r.user();
        if (u == null) return needLogin();
        JSONArray items = r.args.getJSONArray("items");
        if (items == null || items.isEmpty()) return fail(1100, "Add a selection first");
        JSONObject country = s.countryOf(u);
        int betType = r.num("betType", 0);
        JSONArray changed = new JSONArray();
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            double held = s.odds(item.getString("eventId"), item.getString("marketId"), item.getString("specifiers"), item.getString("outcomeId"));
            if (held > 0 && Math.abs(held - item.getDoubleValue("odds")) < 0.001) continue;
            JSONObject d = new JSONObject(true);
            for (String k : new String[]{"eventId", "marketId", "specifiers", "outcomeId", "sportId", "producer"}) d.put(k, item.get(k));
            d.put("oddsStatus", held > 0 ? 2 : 1);
            d.put("realOdds", held);
            d.put("odds", item.getDoubleValue("odds"));
            changed.add(d);
        }
        if (!changed.isEmpty()) return reply(1103, "Odds have changed", changed);
        // "Share" (callbackMode): the selections get a booking code and no money moves.
        if (Boolean.parseBoolean(r.str("callbackMode"))) return ok(bookingCode(s, describe(s, items), u));

        BigDecimal min = country.getBigDecimal("minBetAmount"), max = country.getBigDecimal("maxBetAmount");
        BigDecimal stake = BigDecimal.ZERO;
        List<BigDecimal> stakes = new ArrayList<>();
        if (betType == 0) {
            for (Object o : items) stakes.add(State.amount(((JSONObject) o).get("amount")));
        } else {
            stakes.add(State.amount(r.args.get("amount")));
        }
        for (BigDecimal one : stakes) {
            if (one == null || one.compareTo(min) < 0 || one.compareTo(max) > 0) {
                JSONObject limits = new JSONObject();
                limits.put("minAmount", min);
                limits.put("maxAmount", max);
                return reply(1102, "The stake must be between %s and %s", limits);
            }
            stake = stake.add(one);
        }

        // A coupon takes its amount off what is paid; a bonus bet names its bonus by flow id in couponId instead.
        BigDecimal pay = stake;
        JSONObject coupon = null;
        if (!bonus && r.num("couponId", 0) > 0) {
            coupon = PromoApi.coupon(u, r.num("couponId", 0));
            if (coupon == null || coupon.getIntValue("status") != 1) return fail(1105, "This gift is not available");
            if (stake.compareTo(coupon.getBigDecimal("limitMinBetAmount")) < 0) return fail(1105, "The stake is below this gift's minimum");
            pay = stake.subtract(coupon.getBigDecimal("amount")).max(BigDecimal.ZERO);
        }
        JSONObject wallet = null;
        if (bonus) {
            // The bonus the bet names by its flow id, or else one that covers the stake.
            int flow = r.num("couponId", 0);
            for (Object b : u.getJSONArray("bonuses")) {
                JSONObject w = (JSONObject) b;
                if (flow > 0 ? w.getIntValue("bonusFlow") == flow : w.getBigDecimal("balance").compareTo(pay) >= 0) wallet = w;
            }
            if (wallet == null || wallet.getBigDecimal("balance").compareTo(pay) < 0) return fail(1104, "Insufficient bonus balance");
            wallet.put("balance", wallet.getBigDecimal("balance").subtract(pay));
        } else {
            if (s.balance(u).compareTo(pay) < 0) return fail(1104, "Insufficient balance");
            s.addBalance(u, pay.negate());
        }

        JSONObject order = new JSONObject(true);
        int id = s.newId();
        order.put("id", id);
        order.put("userId", u.getIntValue("userId"));
        order.put("betType", betType);
        order.put("stake", stake);
        order.put("pay", pay);
        order.put("bonus", bonus);
        order.put("exciseTax", State.amount(r.args.get("exciseTax")) == null ? BigDecimal.ZERO : State.amount(r.args.get("exciseTax")));
        order.put("cts", System.currentTimeMillis());
        order.put("status", "open");
        order.put("shareBy", r.str("shareBy"));
        order.put("cashouts", new JSONArray());
        JSONArray own = describe(s, items);
        int n = 0;
        for (Object o : own) {
            JSONObject item = (JSONObject) o;
            item.put("itemId", id * 100 + ++n);
            item.put("status", "open");
            if (betType == 0) {
                item.put("stake", stakes.get(n - 1));
                item.put("remaining", stakes.get(n - 1));
            }
        }
        order.put("items", own);
        if (betType != 0) {
            JSONArray bets = r.args.getJSONArray("bets");
            int k = bets == null || bets.isEmpty() ? own.size() : Math.max(1, bets.getJSONObject(0).getIntValue("outcomeNum"));
            JSONArray combos = new JSONArray();
            combine(own, Math.min(k, own.size()), 0, new ArrayList<>(), combos);
            if (combos.isEmpty()) return fail(1100, "These selections make no bet");
            order.put("outcomeNum", Math.min(k, own.size()));
            order.put("combos", combos);
            order.put("remaining", stake);
        }
        if (coupon != null) {
            coupon.put("status", 2);
            coupon.put("orderId", String.valueOf(id));
            coupon.put("usedTime", String.valueOf(System.currentTimeMillis()));
            order.put("couponId", coupon.getIntValue("couponId"));
            order.put("couponAmount", stake.subtract(pay));
        }
        String code = bookingCode(s, own, u);
        order.put("bookingCode", code);
        s.orders.add(order);
        // The push that settles the slip's wait (the app also polls getBetResponse).
        JSONObject accepted = new JSONObject(true);
        accepted.put("orderId", id);
        accepted.put("status", "success");
        PushSocket.toUser(u.getIntValue("userId"), "betResponse", accepted.toJSONString());
        Server.log("order " + id + " by user " + u.getIntValue("userId") + ": stake " + State.money(stake) + ", paid " + State.money(pay));

        JSONObject detail = new JSONObject(true);
        detail.put("id", id);
        detail.put("bookingCode", code);
        detail.put("amount", stake.intValue());
        detail.put("betMoney", State.money(stake));
        detail.put("odds", totalOdds(order));
        detail.put("recommend", true);
        detail.put("recordFlow", false);
        detail.put("lotteryActive", false);
        detail.put("lotteryAdd", "0");
        detail.put("lotteryTotal", "0");
        detail.put("eventName", own.getJSONObject(0).getString("eventName"));
        // The order for the publish-a-prediction screen (PdOrder: match times in seconds, as record gives them).
        detail.put("orderVo", record(s, order));
        return ok(detail);
    }

    /** The selections of a request with their match, market and outcome names and the odds taken. */
    private static JSONArray describe(State s, JSONArray items) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            JSONObject src = (JSONObject) o, item = new JSONObject(true);
            JSONObject match = s.match(src.getString("eventId"));
            for (String k : new String[]{"eventId", "marketId", "specifiers", "specifierKeys", "outcomeId", "producer"}) item.put(k, src.get(k));
            item.put("sportId", s.sportOf(match));
            item.put("eventName", s.event(match, null, null).getString("name"));
            item.put("marketName", s.marketDef(s.sportOf(match), src.getString("marketId")).getString("name"));
            item.put("outcomeName", s.outcomeName(s.sportOf(match), src.getString("marketId"), src.getString("outcomeId")));
            item.put("odds", src.getDoubleValue("odds"));
            out.add(item);
        }
        return out;
    }

    /** All k-item combinations of items from distinct events, each as {items: [indexes]}. */
    private static void combine(JSONArray items, int k, int from, List<Integer> picked, JSONArray out) {
        if (picked.size() == k) {
            List<String> events = new ArrayList<>();
            for (int i : picked) {
                String e = items.getJSONObject(i).getString("eventId");
                if (events.contains(e)) return;
                events.add(e);
            }
            JSONObject combo = new JSONObject();
            combo.put("items", new JSONArray(new ArrayList<>(picked)));
            out.add(combo);
            return;
        }
        for (int i = from; i < items.size(); i++) {
            picked.add(i);
            combine(items, k, i + 1, picked, out);
            picked.remove(picked.size() - 1);
        }
    }

    private static String bookingCode(State s, JSONArray items, JSONObject user) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (char c : s.digits(6).toCharArray()) b.append(alphabet.charAt((c - '0') * 3 + b.length() % 3));
            code = b.toString();
        } while (s.bookings.containsKey(code));
        JSONArray booked = new JSONArray();
        for (Object o : items) {
            JSONObject i = (JSONObject) o, b = new JSONObject(true);
            JSONObject match = s.match(i.getString("eventId"));
            JSONObject e = s.event(match, null, null);
            for (String k : new String[]{"eventId", "marketId", "specifiers", "specifierKeys", "outcomeId", "outcomeName", "marketName", "eventName", "sportId", "odds"}) b.put(k, i.get(k));
            for (String k : new String[]{"homeTeamName", "awayTeamName", "categoryId", "tournamentId", "producer"}) b.put(k, e.get(k));
            b.put("shareBy", String.valueOf(user.getIntValue("userId")));
            booked.add(b);
        }
        s.bookings.put(code, booked);
        return code;
    }

    // ---- settlement and value

    /** Settles the open bets whose matches have all ended, paying the winnings. */
    static void settle(State s) {
        for (JSONObject order : s.orders) {
            if (!order.getString("status").equals("open")) continue;
            JSONObject user = s.userById(order.getIntValue("userId"));
            for (Object o : order.getJSONArray("items")) {
                JSONObject item = (JSONObject) o;
                JSONObject match = s.match(item.getString("eventId"));
                if (!item.getString("status").equals("open") || !s.ended(match)) continue;
                String winner = match.getJSONObject("result").getString(State.marketKey(item.getString("marketId"), item.getString("specifiers")));
                item.put("status", item.getString("outcomeId").equals(winner) ? "won" : "lost");
                if (order.getIntValue("betType") == 0) {
                    BigDecimal win = item.getString("status").equals("won")
                            ? item.getBigDecimal("remaining").multiply(item.getBigDecimal("odds")).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
                    item.put("payout", win);
                    s.addBalance(user, win);
                }
            }
            boolean open = false, won = false;
            for (Object o : order.getJSONArray("items")) {
                String st = ((JSONObject) o).getString("status");
                open |= st.equals("open");
                won |= st.equals("won");
            }
            if (order.getIntValue("betType") == 0) {
                if (!open) order.put("status", won ? "won" : "lost");
                if (!open && won) PushSocket.orderWon(order);
                continue;
            }
            BigDecimal total = BigDecimal.ZERO;
            boolean pending = false;
            for (Object c : order.getJSONArray("combos")) {
                String st = comboStatus(order, (JSONObject) c);
                pending |= st.equals("open");
                if (st.equals("won")) total = total.add(comboWin(order, (JSONObject) c));
            }
            if (pending) continue;
            BigDecimal share = order.getBigDecimal("remaining").divide(order.getBigDecimal("stake"), 8, RoundingMode.HALF_UP);
            BigDecimal payout = total.multiply(share).add(multiBonus(s, order, total.multiply(share))).setScale(2, RoundingMode.HALF_UP);
            order.put("payout", payout);
            order.put("status", payout.signum() > 0 ? "won" : "lost");
            s.addBalance(user, payout);
            if (payout.signum() > 0) PushSocket.orderWon(order);
        }
    }

    /**
     * The multi bonus on a won accumulator, as the app's slip works it out: the rule of the number of distinct
     * matches picked at minOdds or more (from minSelected on) adds bonusRate per thousand of the win.
     */
    private static BigDecimal multiBonus(State s, JSONObject order, BigDecimal win) {
        JSONObject b = s.data.getJSONObject("multiBonus");
        if (win.signum() <= 0 || !b.getBooleanValue("open") || order.getIntValue("outcomeNum") != order.getJSONArray("items").size()) return BigDecimal.ZERO;
        List<String> events = new ArrayList<>();
        for (Object i : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) i;
            if (item.getDoubleValue("odds") >= b.getDoubleValue("minOdds") && !events.contains(item.getString("eventId"))) events.add(item.getString("eventId"));
        }
        JSONObject rule = b.getJSONObject("rules").getJSONObject(String.valueOf(events.size()));
        if (events.size() < b.getIntValue("minSelected") || rule == null) return BigDecimal.ZERO;
        return win.multiply(rule.getBigDecimal("bonusRate")).divide(BigDecimal.valueOf(1000), 2, RoundingMode.HALF_UP).min(b.getBigDecimal("maxBonus"));
    }

    private static String comboStatus(JSONObject order, JSONObject combo) {
        String status = "won";
        for (Object i : combo.getJSONArray("items")) {
            String st = order.getJSONArray("items").getJSONObject((Integer) i).getString("status");
            if (st.equals("lost")) return "lost";
            if (st.equals("open")) status = "open";
        }
        return status;
    }

    /** The combination's share of the stake times its odds. */
    private static BigDecimal comboWin(JSONObject order, JSONObject combo) {
        BigDecimal each = order.getBigDecimal("stake").divide(BigDecimal.valueOf(order.getJSONArray("combos").size()), 8, RoundingMode.HALF_UP);
        BigDecimal odds = BigDecimal.ONE;
        for (Object i : combo.getJSONArray("items")) odds = odds.multiply(order.getJSONArray("items").getJSONObject((Integer) i).getBigDecimal("odds"));
        return each.multiply(odds).setScale(2, RoundingMode.HALF_UP);
    }

    /** The current odds of an item: 1 once won, 0 when lost or closed. */
    private static double currentOdds(State s, JSONObject item) {
        switch (item.getString("status")) {
            case "won":
                return 1;
            case "open":
                return s.odds(item.getString("eventId"), item.getString("marketId"), item.getString("specifiers"), item.getString("outcomeId"));
            default:
                return 0;
        }
    }

    /** What the open stake (of one single, or of the order) pays now; null when it cannot be cashed out. */
    static BigDecimal cashValue(State s, JSONObject order, JSONObject item) {
        if (!order.getString("status").equals("open")) return null;
        if (item != null) {
            double now = currentOdds(s, item);
            if (now <= 0 || !item.getString("status").equals("open") || item.getBigDecimal("remaining").signum() <= 0) return null;
            return value(item.getBigDecimal("remaining").multiply(item.getBigDecimal("odds")), now);
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Object c : order.getJSONArray("combos")) {
            JSONObject combo = (JSONObject) c;
            if (comboStatus(order, combo).equals("lost")) continue;
            double now = 1;
            for (Object i : combo.getJSONArray("items")) now *= currentOdds(s, order.getJSONArray("items").getJSONObject((Integer) i));
            if (now <= 0) return null;
            total = total.add(value(comboWin(order, combo), now));
        }
        BigDecimal share = order.getBigDecimal("remaining").divide(order.getBigDecimal("stake"), 8, RoundingMode.HALF_UP);
        total = total.multiply(share).setScale(2, RoundingMode.DOWN);
        return total.signum() > 0 ? total : null;
    }

    private static BigDecimal value(BigDecimal possibleWin, double currentOdds) {
        return possibleWin.multiply(BigDecimal.valueOf(CASHOUT_MARGIN)).divide(BigDecimal.valueOf(currentOdds), 2, RoundingMode.DOWN);
    }

    private static final BigDecimal CENT = new BigDecimal("0.01");

    private static BigDecimal remainingOf(JSONObject order, JSONObject item) {
        return (item != null ? item : order).getBigDecimal("remaining");
    }

    /**
     * Cashes out a share of the open stake (the app sends that share as "amount") at the current value, shown being
     * the value the user saw; the rest of the stake keeps running. Returns {result, info}.
     */
    private static JSONObject cashOut(State s, JSONObject order, JSONObject item, BigDecimal stake, BigDecimal shown) {
        JSONObject res = new JSONObject(true);
        BigDecimal value = cashValue(s, order, item);
        if (value == null) {
            res.put("result", 0);
            res.put("info", "Cash out is not available for this bet");
        } else if (shown != null && shown.subtract(value).abs().compareTo(new BigDecimal("0.01")) > 0) {
            res.put("result", 0);
            res.put("info", "The cash out value has changed to " + State.money(value));
        } else if (stake == null || stake.signum() <= 0 || stake.compareTo(remainingOf(order, item).add(CENT)) > 0) {
            res.put("result", 0);
            res.put("info", "Enter an amount up to " + State.money(value));
        } else {
            JSONObject holder = item != null ? item : order;
            BigDecimal remaining = holder.getBigDecimal("remaining");
            // The stake share cashed out (the whole stake when within a cent of it) and what it pays now.
            BigDecimal used = stake.compareTo(remaining.subtract(CENT)) >= 0 ? remaining : stake.setScale(2, RoundingMode.HALF_UP);
            BigDecimal amount = used.compareTo(remaining) == 0 ? value : value.multiply(used).divide(remaining, 2, RoundingMode.DOWN);
            holder.put("remaining", remaining.subtract(used));
            JSONObject log = new JSONObject(true);
            log.put("id", s.newId());
            log.put("cashOutAmount", amount);
            log.put("stakeUsed", used);
            log.put("orderItemId", item == null ? 0 : item.getIntValue("itemId"));
            log.put("orderBetId", item == null ? order.getIntValue("id") : 0);
            log.put("cts", System.currentTimeMillis());
            order.getJSONArray("cashouts").add(log);
            s.addBalance(s.userById(order.getIntValue("userId")), amount);
            if (holder.getBigDecimal("remaining").signum() == 0) {
                holder.put("status", "cashout");
                if (item != null) {
                    boolean open = false;
                    for (Object i : order.getJSONArray("items")) open |= ((JSONObject) i).getString("status").equals("open");
                    if (!open) order.put("status", "cashout");
                }
            }
            res.put("result", 1);
            res.put("info", "success");
        }
        return res;
    }

    // ---- reading

    static List<JSONObject> orders(Server.Req r) {
        settle(r.state);
        List<JSONObject> out = new ArrayList<>();
        JSONObject u = r.user();
        if (u != null) for (JSONObject o : r.state.orders) if (o.getIntValue("userId") == u.getIntValue("userId")) out.add(o);
        return out;
    }

    private static JSONObject order(Server.Req r, int id) {
        for (JSONObject o : orders(r)) if (o.getIntValue("id") == id) return o;
        return null;
    }

    static boolean hasBetOn(State s, JSONObject user, String matchId) {
        for (JSONObject o : s.orders) {
            if (o.getIntValue("userId") != user.getIntValue("userId")) continue;
            for (Object i : o.getJSONArray("items")) if (((JSONObject) i).getString("eventId").equals(matchId)) return true;
        }
        return false;
    }

    static int betsOn(State s, String matchId) {
        int n = 0;
        for (JSONObject o : s.orders) for (Object i : o.getJSONArray("items")) if (((JSONObject) i).getString("eventId").equals(matchId)) n++;
        return n;
    }

    static List<JSONObject> openBetOrders(Server.Req r, String filter) {
        List<JSONObject> out = new ArrayList<>();
        List<String> ids = filter == null || filter.isEmpty() || filter.equals("null") ? null : List.of(filter.split("\\s*,\\s*"));
        for (JSONObject order : orders(r)) {
            if (!order.getString("status").equals("open") || ids != null && !ids.contains(order.getString("id"))) continue;
            for (JSONObject bet : betOrders(r.state, order)) out.add(0, bet);
        }
        return out;
    }

    private static JSONObject openBets(Server.Req r, String filter, int page, int size) {
        if (r.user() == null) return needLogin();
        List<JSONObject> all = openBetOrders(r, filter);
        page = Math.max(1, page);
        return ok(new JSONArray(new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)))));
    }

    private static double totalOdds(JSONObject order) {
        double odds = 1;
        for (Object i : order.getJSONArray("items")) odds *= ((JSONObject) i).getDoubleValue("odds");
        return Math.round(odds * 100) / 100.0;
    }

    /** The order as the app's BetOrder list: one per open single, or one for the whole order. */
    static List<JSONObject> betOrders(State s, JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        boolean singles = order.getIntValue("betType") == 0;
        for (JSONObject item : singles ? list(order.getJSONArray("items")) : singletonNull()) {
            if (singles && !item.getString("status").equals("open")) continue;
            JSONObject b = new JSONObject(true);
            JSONArray rows = new JSONArray();
            double betOdds = 1, nowOdds = 1;
            for (Object o : singles ? List.of(item) : order.getJSONArray("items")) {
                JSONObject i = (JSONObject) o;
                rows.add(orderItem(s, i));
                betOdds *= i.getDoubleValue("odds");
                nowOdds *= currentOdds(s, i);
            }
            BigDecimal stake = singles ? item.getBigDecimal("stake") : order.getBigDecimal("stake");
            BigDecimal remaining = singles ? item.getBigDecimal("remaining") : order.getBigDecimal("remaining");
            BigDecimal possible = singles ? remaining.multiply(item.getBigDecimal("odds")) : possibleWin(order);
            BigDecimal value = cashValue(s, order, item);
            b.put("orderId", order.getIntValue("id"));
            b.put("orderBetId", singles ? item.getIntValue("itemId") : order.getIntValue("id"));
            b.put("betType", order.getIntValue("betType"));
            b.put("type", singles ? "Single" : order.getJSONArray("items").size() == order.getIntValue("outcomeNum") ? "Multiple" : "System");
            b.put("multipleNum", singles ? 1 : order.getJSONArray("combos").size());
            b.put("amount", remaining);
            b.put("originalAmount", stake);
            b.put("bookingCode", order.getString("bookingCode"));
            b.put("cts", order.getLongValue("cts"));
            b.put("exciseTax", order.getBigDecimal("exciseTax"));
            b.put("totalBetOdds", Math.round(betOdds * 100) / 100.0);
            b.put("totalCurrentOdds", Math.round(nowOdds * 100) / 100.0);
            b.put("rewardAmount", possible.setScale(2, RoundingMode.HALF_UP));
            b.put("probabilities", State.money(possible));
            b.put("canCashOut", value != null);
            b.put("cashOutAmount", value == null ? 0 : value.doubleValue());
            b.put("recommend", true);
            b.put("orderItem", rows);
            out.add(b);
        }
        return out;
    }

    private static BigDecimal possibleWin(JSONObject order) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object c : order.getJSONArray("combos")) total = total.add(comboWin(order, (JSONObject) c));
        return total.multiply(order.getBigDecimal("remaining")).divide(order.getBigDecimal("stake"), 2, RoundingMode.HALF_UP);
    }

    private static JSONObject orderItem(State s, JSONObject i) {
        JSONObject match = s.match(i.getString("eventId"));
        JSONObject e = s.event(match, null, null);
        JSONObject o = new JSONObject(true);
        o.put("orderItemId", i.getIntValue("itemId"));
        for (String k : new String[]{"eventId", "eventName", "marketName", "outcomeName", "sportId"}) o.put(k, i.getString(k));
        o.put("odds", i.getDoubleValue("odds"));
        o.put("currentOdds", currentOdds(s, i));
        o.put("producer", e.getIntValue("producer"));
        o.put("scheduleTime", e.getLongValue("scheduledTime"));
        o.put("homeScore", e.getString("homeScore"));
        o.put("awayScore", e.getString("awayScore"));
        o.put("eventClock", e.get("eventClock"));
        if (s.isLive(match)) {
            // The live period with its score.
            JSONObject period = new JSONObject(true), live = match.getJSONObject("live");
            period.put("period", live.getString("matchStatus"));
            period.put("homeScore", live.getString("homeScore"));
            period.put("awayScore", live.getString("awayScore"));
            o.put("periodScores", List.of(period));
        }
        o.put("isWin", i.getString("status").equals("won") ? 1 : i.getString("status").equals("lost") ? 2 : 0);
        o.put("statusName", itemStatusName(s, i));
        return o;
    }

    /** A selection's status as the ticket shows it: the match's state while open, then its result. */
    private static String itemStatusName(State s, JSONObject item) {
        if (!item.getString("status").equals("open")) return statusName(item.getString("status"));
        JSONObject match = s.match(item.getString("eventId"));
        return s.isLive(match) ? "Ongoing" : s.ended(match) ? "Ended" : "Not Started";
    }

    /** The names the app's lists know (a cashed-out bet shows as won, with its cashoutAmount). */
    private static String statusName(String status) {
        switch (status) {
            case "won":
                return "Won";
            case "lost":
                return "Lost";
            case "cashout":
                return "Won";
            default:
                return "Unsettled";
        }
    }

    private static int statusCode(String status) {
        return List.of("open", "won", "lost", "cashout").indexOf(status);
    }

    private static BigDecimal cashedOut(JSONObject order) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object c : order.getJSONArray("cashouts")) total = total.add(((JSONObject) c).getBigDecimal("cashOutAmount"));
        return total;
    }

    private static BigDecimal paidOut(JSONObject order) {
        BigDecimal total = order.getBigDecimal("payout") == null ? BigDecimal.ZERO : order.getBigDecimal("payout");
        for (Object i : order.getJSONArray("items")) {
            BigDecimal p = ((JSONObject) i).getBigDecimal("payout");
            if (p != null) total = total.add(p);
        }
        return total;
    }

    /** BetHistoryItem. */
    private static JSONObject historyItem(State s, JSONObject order) {
        JSONObject o = new JSONObject(true);
        boolean singles = order.getIntValue("betType") == 0;
        o.put("id", order.getIntValue("id"));
        o.put("amount", order.getBigDecimal("stake"));
        o.put("baseAmount", order.getBigDecimal("pay"));
        o.put("cashoutAmount", cashedOut(order));
        o.put("rewardAmount", paidOut(order));
        o.put("exciseTax", order.getBigDecimal("exciseTax"));
        o.put("cts", order.getLongValue("cts"));
        o.put("createTime", new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(new Date(order.getLongValue("cts"))));
        o.put("type", order.getIntValue("betType"));
        o.put("singles", singles ? order.getJSONArray("items").size() : 0);
        o.put("multi", singles ? 0 : 1);
        o.put("multipleNum", singles ? 0 : order.getJSONArray("combos").size());
        o.put("status", statusCode(order.getString("status")));
        o.put("statusName", statusName(order.getString("status")));
        o.put("bookingCode", order.getString("bookingCode"));
        JSONArray names = new JSONArray();
        for (Object i : order.getJSONArray("items")) names.add(((JSONObject) i).getString("eventName"));
        o.put("eventNameArr", names);
        return o;
    }

    /** BetRecord: the ticket with each selection, its match and the cash-out log. */
    private static JSONObject record(State s, JSONObject order) {
        JSONObject o = new JSONObject(true);
        o.put("id", order.getIntValue("id"));
        o.put("status", statusCode(order.getString("status")));
        o.put("type", order.getIntValue("betType"));
        o.put("betType", order.getIntValue("betType"));
        o.put("betsNum", order.getIntValue("betType") == 0 ? order.getJSONArray("items").size() : order.getJSONArray("combos").size());
        o.put("bookingCode", order.getString("bookingCode"));
        o.put("amount", order.getBigDecimal("stake"));
        o.put("originalAmount", order.getBigDecimal("stake"));
        o.put("payAmount", order.getBigDecimal("pay"));
        o.put("couponAmount", order.getBigDecimal("couponAmount") == null ? BigDecimal.ZERO : order.getBigDecimal("couponAmount"));
        o.put("exciseTax", order.getBigDecimal("exciseTax"));
        o.put("rewardAmount", paidOut(order));
        o.put("winAmount", paidOut(order));
        o.put("cashoutAmount", cashedOut(order));
        o.put("time", order.getLongValue("cts"));
        o.put("totalOdds", totalOdds(order));
        BigDecimal possible = BigDecimal.ZERO;
        for (JSONObject b : betOrders(s, order)) possible = possible.add(b.getBigDecimal("rewardAmount"));
        o.put("possibleWinAmount", possible);
        o.put("betCashoutLogObjVo", cashLog(s, order));
        JSONArray rows = new JSONArray();
        for (Object x : order.getJSONArray("items")) {
            JSONObject i = (JSONObject) x;
            JSONObject e = s.event(s.match(i.getString("eventId")), null, null);
            JSONObject detail = new JSONObject(true);
            detail.put("id", i.getIntValue("itemId"));
            detail.put("outcomeDesc", i.getString("outcomeName"));
            detail.put("marketDesc", i.getString("marketName"));
            detail.put("pick", i.getString("outcomeName"));
            detail.put("odds", i.getDoubleValue("odds"));
            detail.put("statusName", itemStatusName(s, i));
            JSONObject match = s.match(i.getString("eventId"));
            detail.put("result", s.ended(match) ? s.outcomeName(e.getString("sportId"), i.getString("marketId"),
                    match.getJSONObject("result").getString(State.marketKey(i.getString("marketId"), i.getString("specifiers")))) : "");
            JSONObject row = new JSONObject(true);
            row.put("matchMap", matchMap(s, i));
            row.put("orderItemDetail", detail);
            rows.add(row);
        }
        o.put("matchRecordVos", rows);
        return o;
    }

    /** The cash-out log of an order with its totals: stake used, stake still running and what it may win. */
    private static JSONObject cashLog(State s, JSONObject order) {
        BigDecimal used = BigDecimal.ZERO, running = BigDecimal.ZERO, possible = BigDecimal.ZERO;
        for (Object c : order.getJSONArray("cashouts")) used = used.add(((JSONObject) c).getBigDecimal("stakeUsed"));
        for (JSONObject b : betOrders(s, order)) {
            running = running.add(b.getBigDecimal("amount"));
            possible = possible.add(b.getBigDecimal("rewardAmount"));
        }
        JSONObject cash = new JSONObject(true);
        cash.put("totalCashOutAmount", cashedOut(order));
        cash.put("totalStakeUsed", used);
        cash.put("totalRemainingStake", order.getString("status").equals("open") ? running : BigDecimal.ZERO);
        cash.put("possibleWinAmount", order.getString("status").equals("open") ? possible : BigDecimal.ZERO);
        cash.put("betCashoutLogVoList", order.getJSONArray("cashouts"));
        return cash;
    }

    /** The match of a selection as the ticket and bet details show it (MatchResult; start time in seconds). */
    private static JSONObject matchMap(State s, JSONObject i) {
        JSONObject e = s.event(s.match(i.getString("eventId")), null, null);
        JSONObject matchMap = new JSONObject(true);
        matchMap.put("matchId", e.getString("id"));
        matchMap.put("matchName", e.getString("name"));
        for (String k : new String[]{"homeTeamName", "awayTeamName", "tournamentName", "sportId", "tournamentId", "eventClock", "producer"}) matchMap.put(k, e.get(k));
        matchMap.put("sportCategoryId", e.getString("categoryId"));
        matchMap.put("scheduleTime", e.getLongValue("scheduledTime") / 1000);
        matchMap.put("homeScore", e.getIntValue("homeScore"));
        matchMap.put("awayScore", e.getIntValue("awayScore"));
        matchMap.put("matchStatusDescription", e.getString("matchStatusDescription"));
        return matchMap;
    }

    /** The bet-details screen: the combinations of the order with their odds, status and winnings. */
    private static JSONObject combinations(State s, JSONObject order) {
        JSONArray combos = new JSONArray();
        JSONArray source = order.getJSONArray("combos");
        if (source == null) {
            source = new JSONArray();
            for (int i = 0; i < order.getJSONArray("items").size(); i++) {
                JSONObject c = new JSONObject();
                c.put("items", new JSONArray(List.of(i)));
                source.add(c);
            }
        }
        for (Object c : source) {
            JSONObject combo = (JSONObject) c, out = new JSONObject(true);
            JSONArray betItems = new JSONArray();
            double odds = 1;
            for (Object idx : combo.getJSONArray("items")) {
                JSONObject i = order.getJSONArray("items").getJSONObject((Integer) idx);
                JSONObject bi = new JSONObject(true);
                bi.put("id", i.getIntValue("itemId"));
                for (String k : new String[]{"eventId", "marketName", "outcomeName", "sportId"}) bi.put(k, i.getString(k));
                bi.put("odds", i.getDoubleValue("odds"));
                bi.put("statusName", itemStatusName(s, i));
                bi.put("matchResultVo", matchMap(s, i));
                betItems.add(bi);
                odds *= i.getDoubleValue("odds");
            }
            String status = order.getIntValue("betType") == 0
                    ? order.getJSONArray("items").getJSONObject(combo.getJSONArray("items").getIntValue(0)).getString("status")
                    : comboStatus(order, combo);
            out.put("status", statusName(status));
            out.put("odds", Math.round(odds * 100) / 100.0);
            out.put("rewardAmount", status.equals("won") ? (order.getIntValue("betType") == 0
                    ? order.getJSONArray("items").getJSONObject(combo.getJSONArray("items").getIntValue(0)).getBigDecimal("payout")
                    : comboWin(order, combo)) : BigDecimal.ZERO);
            out.put("betItems", betItems);
            combos.add(out);
        }
        JSONObject bet = new JSONObject(true);
        bet.put("outcomeNum", order.getIntValue("betType") == 0 ? 1 : order.getIntValue("outcomeNum"));
        bet.put("num", combos.size());
        bet.put("amount", order.getBigDecimal("stake"));
        bet.put("orderBetCombinations", combos);
        JSONObject o = new JSONObject(true);
        JSONArray bets = new JSONArray();
        bets.add(bet);
        o.put("bets", bets);
        o.put("betCashoutLogObjVo", cashLog(s, order));
        return o;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : a) out.add((JSONObject) o);
        return out;
    }

    private static List<JSONObject> singletonNull() {
        List<JSONObject> one = new ArrayList<>();
        one.add(null);
        return one;
    }
}
