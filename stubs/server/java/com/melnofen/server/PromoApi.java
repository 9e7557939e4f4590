// Stand-in for the app's own server: gifts (coupons), bonus wallets, redeem codes, messages and activity slots.
package com.melnofen.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import static com.melnofen.server.Server.fail;
import static com.melnofen.server.Server.needLogin;
import static com.melnofen.server.Server.ok;

/** Coupon status: 0 not yet activated, 1 usable, 2 used, 3 expired. */
public class PromoApi {

    public static void register(Map<String, Server.Call> m) {
        m.put("getCouponList", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            int status = r.num("status", 1);
            JSONArray list = new JSONArray();
            JSONObject waiting = null;
            for (Object c : u.getJSONArray("coupons")) {
                JSONObject coupon = expire((JSONObject) c);
                if (coupon.getIntValue("status") == 0 && waiting == null) waiting = coupon;
                if (coupon.getIntValue("status") != status) continue;
                // A fixed-amount coupon (type 5) takes its amount off a bet.
                JSONObject shown = (JSONObject) coupon.clone();
                if (shown.getIntValue("type") == 5) shown.put("reduceAmount", shown.get("amount"));
                list.add(shown);
            }
            return ok(couponList(list, waiting, staked(r)));
        });
        m.put("getCouponByBatch", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject coupon = coupon(u, r.num("couponId", 0));
            if (coupon == null || coupon.getIntValue("status") != 0) return fail(1105, "This gift cannot be activated");
            // A waiting gift opens once the user has staked its minimum bet amount.
            if (staked(r).compareTo(coupon.getBigDecimal("limitMinBetAmount")) < 0) return fail(1105, "Bet more to activate this gift");
            coupon.put("status", 1);
            coupon.put("getTime", System.currentTimeMillis() / 1000);
            JSONArray list = new JSONArray();
            list.add(coupon);
            return ok(couponList(list, null, BigDecimal.ZERO));
        });
        m.put("redeemCdKey", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            String key = r.str("cdKey").toUpperCase();
            BigDecimal amount = r.state.data.getJSONObject("cdKeys").getBigDecimal(key);
            if (amount == null) return fail(1106, "Invalid code");
            JSONArray used = r.state.list(u, "redeemedKeys");
            if (used.contains(key)) return fail(1107, "This code has been used");
            used.add(key);
            JSONObject coupon = new JSONObject(true);
            coupon.put("couponId", r.state.newId());
            coupon.put("couponBatchId", 0);
            coupon.put("type", 5);
            coupon.put("amount", amount);
            coupon.put("limitMinBetAmount", amount);
            coupon.put("description", "Code " + key);
            coupon.put("status", 1);
            coupon.put("getTime", System.currentTimeMillis() / 1000);
            coupon.put("activeTime", System.currentTimeMillis() / 1000);
            coupon.put("expireTime", System.currentTimeMillis() / 1000 + 7 * 86400L);
            coupon.put("limitBetType", "all");
            coupon.put("couponUseConditionNew", JSONObject.parse("{\"single\": {\"min\": 1.01, \"max\": 1000}, \"muti\": {\"type\": 1, \"min\": 1.01, \"max\": 1000}}"));
            u.getJSONArray("coupons").add(coupon);
            PushSocket.gift(u, coupon);
            return ok(coupon);
        });
        m.put("promoCode", r -> {
            // A promo code is a redeem code that is checked, not yet taken: it lists what it would give.
            BigDecimal amount = r.state.data.getJSONObject("cdKeys").getBigDecimal(r.str("code").toUpperCase());
            if (amount == null) return fail(1106, "Invalid promo code");
            JSONArray out = new JSONArray();
            JSONObject icon = new JSONObject();
            icon.put("name", "Gift " + State.money(amount));
            icon.put("type", "gift");
            icon.put("num", "1");
            out.add(icon);
            return ok(out);
        });
        m.put("listUserBonus", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONArray out = new JSONArray();
            for (Object b : u.getJSONArray("bonuses")) {
                JSONObject w = new JSONObject(true);
                w.putAll((JSONObject) b);
                w.put("userId", u.getIntValue("userId"));
                w.put("canUse", usable((JSONObject) b));
                ((JSONObject) b).put("seen", true);
                out.add(w);
            }
            return ok(out);
        });
        m.put("receiveRegisterBonus", r -> {
            // The welcome bonus (data.json registerBonus): each user claims it once.
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject batch = r.state.data.getJSONObject("registerBonus");
            if (!batch.getString("batchId").equals(r.str("batchId"))) return fail(1108, "There is no such bonus to claim");
            if (!claim(r.state, u, "register:" + r.str("batchId"))) {
                return fail(1109, "This bonus has already been claimed");
            }
            return ok(giveBonus(r, u, batch.getString("name"), batch.getIntValue("batchId"), batch.getBigDecimal("amount"), 1, r.state.newId()));
        });
        m.put("receiveRechargeBonus", r -> {
            // A first-deposit bonus (data.json rechargeBonuses) for a credited deposit (flowId = its reference number), once per deposit.
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject conf = rechargeConf(r.state, r.num("confId", 0));
            JSONObject flow = firstDeposit(r.state, u);
            if (conf == null || flow == null || !flow.getString("reference").equals("REF" + r.str("flowId"))) return fail(1108, "There is no such bonus to claim");
            if (!claim(r.state, u, "deposit:" + r.str("flowId"))) {
                return fail(1109, "This bonus has already been claimed");
            }
            BigDecimal amount = flow.getBigDecimal("amount").multiply(conf.getBigDecimal("proportion")).movePointLeft(2);
            return ok(giveBonus(r, u, conf.getString("name"), conf.getIntValue("confId"), amount, conf.getIntValue("target") == 1 ? 2 : 1, r.num("flowId", 0)));
        });
        m.put("shareFreeBet", r -> {
            // Sharing the free-bet page: the share that reaches the page's count ("shareTimes", 1 or more) gives the day's free bet once.
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject freeBet = r.state.data.getJSONObject("freeBet"), o = new JSONObject(true);
            String today = java.time.LocalDate.now().toString();
            if (!today.equals(u.getString("freeBetDay"))) {
                u.put("freeBetDay", today);
                u.put("freeBetShares", 0);
            }
            int shares = u.getIntValue("freeBetShares") + 1;
            u.put("freeBetShares", shares);
            boolean granted = shares == Math.max(1, r.num("shareTimes", 1));
            o.put("result", granted);
            if (granted) {
                JSONObject coupon = JSONObject.parseObject(freeBet.getJSONObject("coupon").toJSONString());
                coupon.put("couponId", r.state.newId());
                coupon.put("getTime", System.currentTimeMillis() / 1000);
                coupon.put("activeTime", System.currentTimeMillis() / 1000);
                coupon.put("expireTime", System.currentTimeMillis() / 1000 + 86400L);
                u.getJSONArray("coupons").add(coupon);
                o.put("couponAmount", State.money(coupon.getBigDecimal("amount")));
                o.put("time", System.currentTimeMillis());
            }
            return ok(o);
        });
        m.put("getUnreadEmail", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject o = new JSONObject();
            o.put("emailNum", String.valueOf(inbox(r.state, u, false).size()));
            return ok(o);
        });
        m.put("bet/message/list", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            return ok(inbox(r.state, u, true));
        });
        // A message list is asked for by its group ("deposit", "withdraw", "register"): the stand-in holds one group.
        m.put("getMessageList", r -> ok(texts(r.state, group(r))));
        m.put("getMessageListSimple", r -> ok(texts(r.state, group(r))));
        m.put("getMessagesByKeys", r -> {
            JSONArray keys = r.args.getJSONArray("keys");
            return ok(texts(r.state, keys == null ? "" : String.join(",", keys.toJavaList(String.class))));
        });
        m.put("getNewPerCenterConfig", r -> ok(r.state.data.getJSONArray("meMenu")));
        // The activity slots (banners, tips …) of the asked positions, from data.json "activities"; a slot it leaves out is empty.
        m.put("getActivityGroupByPosition", r -> {
            JSONObject slots = new JSONObject();
            for (String position : r.str("positions").split(",")) {
                if (position.trim().isEmpty()) continue;
                JSONArray items = new JSONArray(), seeded = r.state.data.getJSONObject("activities").getJSONArray(position.trim());
                if (seeded != null) for (Object a : seeded) {
                    JSONObject item = (JSONObject) ((JSONObject) a).clone();
                    item.put("showUrl", Server.baseUrl() + item.getString("showUrl")); // pictures live on this server
                    items.add(item);
                }
                slots.put(position.trim(), items);
            }
            JSONObject o = new JSONObject();
            o.put("activitys", slots);
            return ok(o);
        });
        m.put("getActivityPoint", r -> {
            JSONObject o = new JSONObject();
            o.put("dot", 0);
            return ok(o);
        });
        // No other activity (red packets, lucky wheel …) runs on the stand-in: its calls say so.
        Server.Call noActivity = r -> fail(30004, "No activity is running");
        for (String name : new String[]{"getRedPacketBaseInfo", "christmasClick", "stubWithHandler", "openFreeBetApp"}) m.put(name, noActivity);
        m.put("getBonusNewStatus", r -> {
            // Type 0 sports, 1 casino: isExist 1 while the user holds a usable bonus of it not yet listed to them (listUserBonus).
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONArray out = new JSONArray();
            for (int type = 0; type < 2; type++) {
                int isExist = 0;
                for (Object b : u.getJSONArray("bonuses")) {
                    JSONObject bonus = (JSONObject) b;
                    if (casino(bonus) == (type == 1) && usable(bonus) && !bonus.getBooleanValue("seen")) isExist = 1;
                }
                JSONObject entry = new JSONObject(true);
                entry.put("type", type);
                entry.put("isExist", isExist);
                out.add(entry);
            }
            return ok(out);
        });
        // The deposit bonus setting (data.json depositBonus): status 1 shows it, rate is its percent of a deposit, min and max bound the bonus.
        m.put("getCollectRegisterStatus", r -> ok(r.state.data.getJSONObject("depositBonus")));
        m.put("getCollectRegisterRewardInfo", r -> {
            // Status 1 while the user's first credited deposit has its bonuses unclaimed: one item a bonus (target 0 sports, 1 casino).
            JSONObject u = r.user(), o = new JSONObject(true);
            JSONObject flow = u == null ? null : firstDeposit(r.state, u);
            String flowId = flow == null ? "" : flow.getString("reference").substring(3);
            o.put("status", flow != null && !r.state.list(u, "claimedBonuses").contains("deposit:" + flowId) ? 1 : 0);
            if (flow == null) return ok(o);
            JSONArray list = new JSONArray();
            for (Object c : r.state.data.getJSONArray("rechargeBonuses")) {
                JSONObject conf = (JSONObject) c, item = new JSONObject(true);
                item.put("userId", u.getIntValue("userId"));
                item.put("confId", conf.getIntValue("confId"));
                item.put("flowId", Integer.parseInt(flowId));
                item.put("target", conf.getIntValue("target"));
                item.put("amt", flow.getBigDecimal("amount").multiply(conf.getBigDecimal("proportion")).movePointLeft(2));
                list.add(item);
            }
            o.put("amt", flow.getBigDecimal("amount"));
            o.put("proportion", ((JSONObject) r.state.data.getJSONArray("rechargeBonuses").get(0)).getIntValue("proportion"));
            o.put("list", list);
            return ok(o);
        });
        m.put("getActionRecord", r -> ok(null));
        m.put("updatePopupsStatus", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            r.state.list(u, "popupsSeen").add(r.str("type"));
            return ok(null);
        });
        m.put("getFirstBetMatch", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            JSONObject o = new JSONObject();
            o.put("allowed", String.valueOf(BetApi.orders(r).isEmpty()));
            return ok(o);
        });
    }

    /** Marks a bonus claimed: false when it was claimed before. */
    private static boolean claim(State s, JSONObject user, String key) {
        JSONArray claimed = s.list(user, "claimedBonuses");
        if (claimed.contains(key)) return false;
        claimed.add(key);
        return true;
    }

    /** Platform 2: a casino bonus; others are sports bonuses. */
    private static boolean casino(JSONObject bonus) {
        return bonus.getIntValue("bonusPlatform") == 2;
    }

    private static boolean usable(JSONObject bonus) {
        return bonus.getLongValue("expireTime") > System.currentTimeMillis() && bonus.getBigDecimal("balance").signum() > 0;
    }

    private static JSONObject rechargeConf(State s, int confId) {
        for (Object c : s.data.getJSONArray("rechargeBonuses")) if (((JSONObject) c).getIntValue("confId") == confId) return (JSONObject) c;
        return null;
    }

    /** The user's first credited deposit, or null. */
    private static JSONObject firstDeposit(State s, JSONObject user) {
        for (JSONObject p : s.payments) {
            if (p.getIntValue("userId") == user.getIntValue("userId") && p.getString("kind").equals("deposit") && p.getBooleanValue("credited")) return p;
        }
        return null;
    }

    /** Puts a bonus wallet (platform 1 sports, 2 casino) in the user's bonuses; the reply names its batch and flow. */
    private static JSONObject giveBonus(Server.Req r, JSONObject user, String name, int batchId, BigDecimal amount, int platform, int flowId) {
        JSONObject bonus = new JSONObject(true);
        bonus.put("name", name);
        bonus.put("bonusBatch", batchId);
        bonus.put("bonusFlow", flowId);
        bonus.put("initial", amount);
        bonus.put("balance", amount);
        bonus.put("bonusPlatform", platform);
        bonus.put("expireTime", System.currentTimeMillis() + 7 * 86400000L);
        user.getJSONArray("bonuses").add(bonus);
        JSONObject o = new JSONObject(true);
        o.put("batchId", String.valueOf(batchId));
        o.put("flowId", String.valueOf(flowId));
        return o;
    }

    static JSONObject coupon(JSONObject user, int couponId) {
        for (Object c : user.getJSONArray("coupons")) {
            if (((JSONObject) c).getIntValue("couponId") == couponId) return expire((JSONObject) c);
        }
        return null;
    }

    private static JSONObject expire(JSONObject coupon) {
        if (coupon.getIntValue("status") <= 1 && coupon.getLongValue("expireTime") * 1000 < System.currentTimeMillis()) coupon.put("status", 3);
        return coupon;
    }

    /** What the user has staked in all: the progress of a waiting gift. */
    private static BigDecimal staked(Server.Req r) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject order : BetApi.orders(r)) total = total.add(order.getBigDecimal("stake"));
        return total;
    }

    private static JSONObject couponList(JSONArray list, JSONObject waiting, BigDecimal staked) {
        JSONObject o = new JSONObject(true);
        o.put("couponVos", list);
        if (waiting != null) {
            JSONObject n = new JSONObject();
            n.put("couponId", waiting.getIntValue("couponId"));
            n.put("bonusAmount", State.money(waiting.getBigDecimal("amount")));
            n.put("startAmount", State.money(staked.min(waiting.getBigDecimal("limitMinBetAmount"))));
            n.put("totalAmount", State.money(waiting.getBigDecimal("limitMinBetAmount")));
            o.put("nonActivatedCouponVo", n);
        }
        return o;
    }

    static BigDecimal bonusTotal(JSONObject user, boolean casino) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object b : user.getJSONArray("bonuses")) {
            if (casino((JSONObject) b) == casino && usable((JSONObject) b)) total = total.add(((JSONObject) b).getBigDecimal("balance"));
        }
        return total;
    }

    /** The user's messages (the seeded notices): unread ones, or all of them marked read. */
    private static JSONArray inbox(State s, JSONObject user, boolean markRead) {
        JSONArray read = s.list(user, "readMessages"), out = new JSONArray();
        for (Object m : s.data.getJSONArray("messages")) {
            JSONObject msg = (JSONObject) m;
            if (!markRead && read.contains(msg.getIntValue("id"))) continue;
            JSONObject o = new JSONObject(true);
            o.putAll(msg);
            o.put("cts", s.boot - msg.getLongValue("minutesAgo") * 60000L);
            o.put("read", read.contains(msg.getIntValue("id")));
            out.add(o);
            if (markRead && !read.contains(msg.getIntValue("id"))) read.add(msg.getIntValue("id"));
        }
        return out;
    }

    private static String group(Server.Req r) {
        return r.state.data.getJSONObject("texts").containsKey(r.str("key")) ? r.str("key") : "";
    }

    /** {"messages": {key: text}} for the asked keys (comma list; none = all). */
    private static JSONObject texts(State s, String keys) {
        JSONObject all = s.data.getJSONObject("texts"), picked = new JSONObject(true);
        for (String key : keys.split(",")) if (all.containsKey(key.trim())) picked.put(key.trim(), all.get(key.trim()));
        JSONObject shown = new JSONObject(true);
        // Pictures live on this server: a "/static/…" text is its full URL.
        for (Map.Entry<String, Object> e : (keys.trim().isEmpty() ? all : picked).entrySet()) {
            shown.put(e.getKey(), String.valueOf(e.getValue()).startsWith("/static/") ? Server.baseUrl() + e.getValue() : e.getValue());
        }
        JSONObject o = new JSONObject();
        o.put("messages", shown);
        return o;
    }
}
