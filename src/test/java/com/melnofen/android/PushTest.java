package com.melnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.firebase.MyFirebaseMessagingService;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.NoticeItem;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.service.PushSocketService;
import com.melnofen.android.ui.activity.BetSlipActivity;
import com.melnofen.android.ui.activity.GlobalDialogActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.bets.MyBetsActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.server.PushSocket;
import com.melnofen.server.Server;
import com.melnofen.server.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

/** The push socket, balance and odds pushes; an FCM message → notification → MainActivity. */
public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int lastEvent;

    @Subscribe
    public void onEvent(Message m) {
        lastEvent = m.what;
    }

    @After
    public void closeSocket() {
        PushSocketManager.getInstance().close();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void socketLogsInAndPushesBalanceAndSlipOdds() {
        State state = Server.state();
        JSONObject user;
        synchronized (state) {
            user = state.userByMobile("254712345678");
            UserUtils.login(JSON.toJSONString(state.userInfo(user, state.login(user))));
        }
        connectPushService();
        waitUntil(() -> PushSocket.bound(user.getIntValue("userId")));

        EventBus.getDefault().register(this);
        synchronized (state) {
            state.addBalance(user, new BigDecimal("25"));
        }
        waitUntil(() -> "1025.00".equals(UserUtils.getUserInfo().balance));
        assertEquals(8, lastEvent);

        // A selection in the slip (as an odds tap adds it), shown by the slip screen; then the server moves its odds.
        MatchEvent match;
        synchronized (state) {
            match = JSON.parseObject(state.event(state.match("sr:match:1001"), "1", null).toJSONString(), MatchEvent.class);
        }
        String key = BetSlipManager.buildKey("3", "sr:match:1001", "1", "", "1");
        BetSlipManager.addBet(key, match);
        BetSlipActivity slip = Robolectric.buildActivity(BetSlipActivity.class).setup().get();
        waitUntil(() -> PushSocket.follows("3#sr:match:1001#1##1"));
        synchronized (state) {
            state.moveOdds("sr:match:1001", "1", "", "1", 2.45);
        }
        waitUntil(() -> BetSlipManager.findOutcome(key).odds == 2.45f);

        // The bet placed on it (at the new odds, once accepted) wins when the match ends and the open-bets list settles it: the won-bet push shows the win.
        int orders = state.orders.size();
        slip.findViewById(R.id.bs_btn_refresh_odds).performClick();
        slip.findViewById(R.id.betslip_ly_place_bet).performClick();
        waitUntil(() -> state.orders.size() > orders);
        state.match("sr:match:1001").put("ended", true);
        try {
            Robolectric.buildActivity(MyBetsActivity.class).setup();
            Intent[] won = new Intent[1];
            waitUntil(() -> (won[0] = shadowOf(app).getNextStartedActivity()) != null && "order_win".equals(won[0].getStringExtra("from")));
            Robolectric.buildActivity(GlobalDialogActivity.class, won[0]).setup();
            BigDecimal win = state.orders.get(orders).getJSONArray("items").getJSONObject(0).getBigDecimal("payout");
            assertEquals(BetSlipHolder.getInstance().getCurrencyUnit() + "  " + CommonUtils.formatAmount(win.floatValue()),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.win_amount2)).getText().toString());
        } finally {
            state.match("sr:match:1001").remove("ended");
        }
    }

    @Test
    public void fcmMessageNotifiesAndOpensMainActivity() {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("title", "Kick-off").putExtra("content", "Arsenal vs Chelsea starts")
                .putExtra("target", "melnofen://live").putExtra("param", "");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Kick-off", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("melnofen://live", ((NoticeItem) tap.getSerializableExtra("notify")).target);
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
    }

    /**
     * Plays the system's part in the bind MyApp makes at start: creates PushSocketService and hands its binder to the
     * app's connection (Robolectric runs no service by itself). The manager is one per process, so an earlier test's
     * application may hold the bind: it is then made again the app's way.
     */
    private void connectPushService() {
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        if (bound.isEmpty()) {
            PushSocketManager.getInstance().disconnect();
            PushSocketManager.getInstance().connectService();
            bound = shadowOf(app).getBoundServiceConnections();
        }
        Intent intent = new Intent(app, PushSocketService.class);
        PushSocketService service = Robolectric.buildService(PushSocketService.class, intent).create().get();
        bound.get(bound.size() - 1).onServiceConnected(new ComponentName(app, PushSocketService.class), service.onBind(intent));
    }

    /** A second FCM message before the first notification is tapped: the notification now shown opens the second notice. */
    @Test
    public void secondFcmMessageOpensItsOwnNotice() {
        for (String target : new String[]{"melnofen://live", "melnofen://openbets"}) {
            Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                    .putExtra("title", "Notice").putExtra("content", target).putExtra("target", target).putExtra("param", ""))
                    .create().startCommand(0, 1);
        }
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("melnofen://openbets", ((NoticeItem) tap.getSerializableExtra("notify")).target);
    }
}
