// Stand-in for the app's own server: the push socket (socket.io at path /bet), carried by netty-socketio.
package com.melnofen.server;

import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The socket the app's PushSocketManager holds. {@code user_login} (a session token) binds a socket to its user,
 * {@code enter_page2}/{@code leave_page2} (comma-joined keys) subscribe it to matches. State changes push:
 * odds → {@code odds_change} and score → {@code match_status} (protobuf bytes, written by field number as in the
 * app's OddsChangeNotice/MatchStatus messages) to the sockets following the match; balance → {@code push_amount}
 * ("userId:balance"), a won bet → {@code order_win} (BetResult JSON), a gift → {@code gift_notify} ({"url"}) to
 * the user's sockets. Its port comes from the setting melnofen.socket, by default the HTTP port + 1000.
 */
public class PushSocket {

    private static SocketIOServer io;
    /** Socket → the keys it entered (slip keys "producer#match#market#spec#outcome" or list pages "sport#category#tournament#…"). */
    private static final Map<UUID, Set<String>> pages = new ConcurrentHashMap<>();

    public static int port(int httpPort) {
        String url = System.getProperty("melnofen.socket");
        return url == null ? httpPort + 1000 : URI.create(url).getPort();
    }

    static synchronized void start(int port, State state) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setContext("/bet");
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.addEventListener("user_login", String.class, (client, token, ack) -> {
            JSONObject user;
            synchronized (state) {
                user = state.userByToken(token);
            }
            if (user != null) client.joinRoom("user:" + user.getIntValue("userId"));
        });
        io.addEventListener("enter_page2", String.class, (client, keys, ack) ->
                pages.computeIfAbsent(client.getSessionId(), id -> ConcurrentHashMap.newKeySet()).addAll(Arrays.asList(keys.split(","))));
        io.addEventListener("leave_page2", String.class, (client, keys, ack) ->
                pages.getOrDefault(client.getSessionId(), ConcurrentHashMap.newKeySet()).removeAll(Arrays.asList(keys.split(","))));
        io.addDisconnectListener(client -> pages.remove(client.getSessionId()));
        io.start();
        Server.log("push socket on ws://127.0.0.1:" + port + "/bet");
    }

    static synchronized void stop() {
        if (io != null) io.stop();
        io = null;
        pages.clear();
    }

    /** Whether a socket is bound to the user (test hook). */
    public static boolean bound(int userId) {
        return io != null && !io.getRoomOperations("user:" + userId).getClients().isEmpty();
    }

    /** Whether a socket follows the key (test hook). */
    public static boolean follows(String key) {
        return pages.values().stream().anyMatch(keys -> keys.contains(key));
    }

    /** Sends to every socket bound to the user. */
    static void toUser(int userId, String event, Object payload) {
        if (io != null) io.getRoomOperations("user:" + userId).sendEvent(event, payload);
    }

    /** Sends to every socket that entered a key naming the match, or a list page of its sport (and tournament). */
    private static void toFollowers(State s, JSONObject match, String event, byte[] bytes) {
        if (io == null) return;
        String id = match.getString("id");
        String tournament = match.getString("tournamentId");
        for (SocketIOClient client : io.getAllClients()) {
            for (String key : pages.getOrDefault(client.getSessionId(), Set.of())) {
                String[] k = key.split("#", -1);
                boolean names = k.length > 1 && k[1].equals(id);
                boolean lists = k.length > 2 && k[0].equals(s.sportOf(match)) && (k[2].isEmpty() || k[2].equals(tournament));
                if (names || lists) {
                    client.sendEvent(event, (Object) bytes);
                    break;
                }
            }
        }
    }

    static void balance(JSONObject user, BigDecimal balance) {
        toUser(user.getIntValue("userId"), "push_amount", user.getIntValue("userId") + ":" + State.money(balance));
    }

    static void orderWon(JSONObject order) {
        BigDecimal win = order.getBigDecimal("payout");
        if (win == null) {
            win = BigDecimal.ZERO;
            for (Object item : order.getJSONArray("items")) win = win.add(((JSONObject) item).getBigDecimal("payout"));
        }
        JSONObject o = new JSONObject();
        o.put("orderId", order.getIntValue("id"));
        o.put("betType", order.getIntValue("betType"));
        o.put("amount", order.getBigDecimal("stake"));
        o.put("baseAmount", win);
        o.put("winAmount", win);
        // The win the app's RewardDialog shows.
        o.put("rewardAmount", win);
        toUser(order.getIntValue("userId"), "order_win", o.toJSONString());
    }

    static void gift(JSONObject user, JSONObject coupon) {
        JSONObject o = new JSONObject();
        o.put("url", Server.baseUrl() + "/static/gift.png");
        o.put("couponId", coupon.getIntValue("couponId"));
        toUser(user.getIntValue("userId"), "gift_notify", o.toJSONString());
    }

    /** odds_change: an OddsChangeNoticeList (1: repeated OddsChangeNotice) with one notice. */
    static void oddsChange(State s, JSONObject match, String marketId, String specifiers, String outcomeId, double odds) {
        ByteArrayOutputStream notice = new ByteArrayOutputStream();
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        try {
            CodedOutputStream n = CodedOutputStream.newInstance(notice);
            n.writeInt32(1, s.isLive(match) ? 1 : 3);
            n.writeString(2, match.getString("id"));
            n.writeInt32(3, Integer.parseInt(marketId));
            n.writeString(4, text(s.marketDef(s.sportOf(match), marketId).getString("specifierKeys")));
            n.writeString(5, text(specifiers));
            n.writeString(6, outcomeId);
            n.writeDouble(7, odds);
            n.writeBool(8, s.isOpen(match));
            n.flush();
            CodedOutputStream l = CodedOutputStream.newInstance(list);
            l.writeByteArray(1, notice.toByteArray());
            l.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        toFollowers(s, match, "odds_change", list.toByteArray());
    }

    /** match_status: a MatchStatus (1 producer, 2 eventId, 3 active, 4/5 scores, 10 clock: 1 eventTime, 5 remainingTimeInPeriod; 11 description). */
    static void matchStatus(State s, JSONObject match) {
        JSONObject live = match.getJSONObject("live");
        ByteArrayOutputStream clock = new ByteArrayOutputStream();
        ByteArrayOutputStream status = new ByteArrayOutputStream();
        try {
            CodedOutputStream c = CodedOutputStream.newInstance(clock);
            JSONObject time = s.clock(match);
            c.writeString(1, time.getString("eventTime"));
            if (time.containsKey("remainingTimeInPeriod")) c.writeString(5, time.getString("remainingTimeInPeriod"));
            c.flush();
            CodedOutputStream m = CodedOutputStream.newInstance(status);
            m.writeInt32(1, s.isLive(match) ? 1 : 3);
            m.writeString(2, match.getString("id"));
            m.writeBool(3, s.isOpen(match));
            if (live != null) {
                m.writeString(4, text(live.getString("homeScore")));
                m.writeString(5, text(live.getString("awayScore")));
                m.writeByteArray(10, clock.toByteArray());
                m.writeString(11, text(live.getString("matchStatus")));
            }
            m.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        toFollowers(s, match, "match_status", status.toByteArray());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
