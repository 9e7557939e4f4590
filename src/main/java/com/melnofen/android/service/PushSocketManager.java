/*
 * Keeps one Socket.IO connection for the app and turns the server's push events into in-app
 * broadcasts. Control arrives either through the AIDL stub returned by getBinder or through the
 * public in-process methods, and both routes reach the same private connect, reconnect,
 * closeSocket and emitMessage methods, which share the single socket field. connect builds the
 * socket, attaches every listener and then opens it. Each listener wraps its payload in an Intent
 * limited to this app's package, keyed by a "what" string. Match and odds events carry parsed
 * protobuf messages, and user events carry the payload as text.
 */
package com.melnofen.android.service;

import com.google.protobuf.InvalidProtocolBufferException;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;

import io.socket.client.Socket;

import com.melnofen.android.MyApp;
import com.melnofen.android.api.ApiConfig;
import com.melnofen.android.protobuf.BestOddsChangeNoticeProto;
import com.melnofen.android.protobuf.BetEventNoticeProto;
import com.melnofen.android.protobuf.MatchStatusProto;
import com.melnofen.android.protobuf.OddsChangeNoticeProto;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

public class PushSocketManager {


    /**
     * Created lazily by getInstance(Context); the Context passed on the first call is the one
     * kept, and later calls return the same instance whatever Context they pass.
     */
    private static PushSocketManager instance;

    /**
     * Used for binding the service, reading the package name that every broadcast is restricted
     * to, and sending those broadcasts; getInstance() supplies MyApp.appInstance.
     */
    private Context context;

    /**
     * Null until connect assigns a new socket and again after closeSocket; emitMessage and
     * reconnect test it before touching the connection.
     */
    private Socket socket = null;

    /**
     * The constructor is public, so an instance built directly is separate from the one
     * getInstance returns and has its own socket field and its own listeners bound to the given
     * Context.
     */
    public PushSocketManager(Context context) {
        this.context = context;
    }

    public static PushSocketManager getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new PushSocketManager(applicationContext);
        }
        return instance;
    }

    /**
     * AIDL stub that maps remote calls onto the private socket methods: start opens a socket that
     * logs the user in on connect, restart opens one that does not, and sendRequest goes through
     * the connected check in emitMessage. Calls from another process run on binder threads, not
     * the main thread.
     */
    private WebsocketInterface.Stub binder = new WebsocketInterface.Stub() {
        @Override
        public void start() {
            // Each start builds and assigns a brand-new socket through connect(true), so calling
            // it twice replaces the field with a second socket.
            connect(true);
        }

        @Override
        public void close() {
            closeSocket();
        }

        @Override
        public void restart() {
            reconnect();
        }

        @Override
        public void sendRequest(String action, String packet) {
            emitMessage(action, packet);
        }

        @Override
        public void reportState(int matchID, long marketTime, boolean hasUnLoadedMarket, float rate, double providerID, String token) {

        }
    };


    /**
     * Returns the same stub object on every call, so whatever hands it to bound clients shares
     * this manager's socket with the in-process methods.
     */
    public IBinder getBinder() {
        return binder;
    }

    /** The app's socket manager, for callers in the app. */
    public static PushSocketManager getInstance() {
        // Same singleton as getInstance(Context), seeded with the application instance when
        // nothing has created it yet.
        return getInstance(MyApp.appInstance);
    }

    /**
     * Non-null exactly while a bind made by connectService is in place; connectService and
     * disconnect use it as their guard.
     */
    private ServiceConnection serviceConnection;

    /**
     * Binds the app to PushSocketService, which hosts the socket; once bound the socket is
     * started (and logs the user in on connect).
     */
    public void connectService() {
        // A second call while already bound returns here, so the service is never bound twice
        // through two different ServiceConnection objects.
        if (serviceConnection != null) {
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface hands back the local stub itself when the service runs in this
                // process and a proxy otherwise; a null result leaves the socket unstarted.
                WebsocketInterface socketService = WebsocketInterface.Stub.asInterface(service);
                if (socketService != null) {
                    socketService.start();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected is called
        // later on the main thread, so the socket has not started yet when this method returns.
        context.bindService(new Intent(context, PushSocketService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /** Unbinds the app from PushSocketService. */
    public void disconnect() {
        // Does nothing unless connectService bound earlier, so unmatched calls are harmless.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            // Clearing the field lets a later connectService bind again with a fresh
            // ServiceConnection.
            serviceConnection = null;
        }
    }

    /**
     * In-process counterparts of the binder methods; they run the same private code directly,
     * without going through the bound service.
     */
    public void sendRequest(String action, String packet) {
        emitMessage(action, packet);
    }

    public void close() {
        closeSocket();
    }

    public void restart() {
        reconnect();
    }

    //match_status 事件监听
    private io.socket.emitter.Emitter.Listener matchStatusListener = new io.socket.emitter.Emitter.Listener() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void call(Object... args) {
            try {
                // Null payloads are ignored. The message is parsed from the raw bytes and put in
                // the Bundle as a Serializable, which generated protobuf messages support.
                if (args[0] == null){
                    return;
                }
                // The payload must be a byte[]; a parse failure that raises
                // InvalidProtocolBufferException is logged with code 260 and nothing is broadcast.
                MatchStatusProto.MatchStatus matchStatus = MatchStatusProto.MatchStatus.parseFrom((byte[]) args[0]);
                // Every match-side listener uses this one action, so a single receiver gets
                // match_status, odds_change, removeMarket and bestOdds and must branch on the
                // "what" extra.
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_MATCH_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", matchStatus);
                bundle.putString("what", "match_status");
                intent.putExtras(bundle);
                // setPackage limits delivery to receivers inside this app, so other installed apps
                // never receive the pushed data.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (InvalidProtocolBufferException e) {
                CommonUtils.logError(e, 260);
            }
        }
    };

    //odds_change 事件监听
    private io.socket.emitter.Emitter.Listener oddsChangeListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Same shape as match_status, but the payload parses as a list of odds-change
                // notices. Parse failures are logged with code 261, so log entries can be traced
                // back to this event.
                if (args[0] == null){
                    return;
                }
                OddsChangeNoticeProto.OddsChangeNoticeList oddsChange = OddsChangeNoticeProto.OddsChangeNoticeList.parseFrom((byte[]) args[0]);
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_MATCH_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", oddsChange);
                bundle.putString("what", "odds_change");
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (InvalidProtocolBufferException e) {
                CommonUtils.logError(e, 261);
            }
        }
    };

    //removeMarket 事件监听
    private io.socket.emitter.Emitter.Listener removeMarketListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                // An InvalidProtocolBufferException raised while parsing is swallowed here with no
                // log, unlike match_status and odds_change.
                BetEventNoticeProto.BetEventNoticeList removeBetOrder = BetEventNoticeProto.BetEventNoticeList.parseFrom((byte[]) args[0]);
                // Broadcast with "what" set to removeMarket, the exact event name, and the parsed
                // bet-event notice list as "msg".
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_MATCH_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", removeBetOrder);
                bundle.putString("what", "removeMarket");
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (InvalidProtocolBufferException ignored) {
            }
        }
    };

    //bestOdds 事件监听
    private io.socket.emitter.Emitter.Listener bestOddsListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                // As with removeMarket, an InvalidProtocolBufferException from parsing is swallowed
                // without logging.
                BestOddsChangeNoticeProto.BestOddsChangeNoticeList bestOdds = BestOddsChangeNoticeProto.BestOddsChangeNoticeList.parseFrom((byte[]) args[0]);
                // The best-odds notice list travels under the same match action as the other three
                // protobuf events, with "what" set to bestOdds.
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_MATCH_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", bestOdds);
                bundle.putString("what", "bestOdds");
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (InvalidProtocolBufferException ignored) {
            }
        }
    };

    //kickoff 事件监听
    private io.socket.emitter.Emitter.Listener kickoffListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // The user-side listeners below share one shape and one action,
                // ACTION_RECEIVE_PUSH_USER_MESSAGE. None of them parses anything: the first
                // argument is passed on as text, and "what" carries the event name.
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "kickoff");
                // toString turns a JSON object payload into its JSON text, so a push of {"type":1}
                // reaches the receiver as the string {"type":1}, and a plain string payload passes
                // through unchanged.
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                // Any exception, including one raised by an empty argument array, is printed and
                // dropped, so this event sends no broadcast and the socket keeps dispatching later
                // events.
                e.printStackTrace();
            }
        }
    };

    //push_amount 事件监听
    private io.socket.emitter.Emitter.Listener pushAmountListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "push_amount");
                // push_amount is broadcast under the user action, so receivers of match data never
                // see it.
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //notice_response 事件监听
    private io.socket.emitter.Emitter.Listener noticeResponseListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "notice_response");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //reject_code 事件监听
    private io.socket.emitter.Emitter.Listener rejectCodeListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                // The "what" string here equals the registered event name reject_code; renaming
                // one without the other leaves receivers matching on a value that never arrives.
                bundle.putString("what", "reject_code");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //qualificaton_code 事件监听
    private io.socket.emitter.Emitter.Listener qualificationCodeListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                // The key keeps the spelling qualificaton_code, matching the name registered in
                // connect; receivers must test for that same spelling.
                bundle.putString("what", "qualificaton_code");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //order_win 事件监听
    private io.socket.emitter.Emitter.Listener orderWinListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                // order_win uses the same text-forwarding path; any structure in the payload has
                // to be parsed by the receiver.
                bundle.putString("what", "order_win");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //betResponse 事件监听
    private io.socket.emitter.Emitter.Listener betResponseListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "betResponse");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //notice_window 事件监听
    private io.socket.emitter.Emitter.Listener noticeWindowListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "notice_window");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //gift_notify 事件监听
    private io.socket.emitter.Emitter.Listener giftNotifyListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                // gift_notify and admin_gift_notify are separate events with separate "what"
                // values, though their broadcasts are built the same way.
                bundle.putString("what", "gift_notify");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //two_coupon_code 事件监听
    private io.socket.emitter.Emitter.Listener twoCouponCodeListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "two_coupon_code");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //general_dialog 事件监听
    private io.socket.emitter.Emitter.Listener generalDialogListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "general_dialog");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //dispatch_gift 事件监听
    private io.socket.emitter.Emitter.Listener dispatchGiftListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "dispatch_gift");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //liveNumChange 事件监听
    private io.socket.emitter.Emitter.Listener liveNumChangeListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                // liveNumChange keeps its mixed-case spelling as the "what" value, identical to
                // its registered event name.
                bundle.putString("what", "liveNumChange");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //admin_gift_notify 事件监听
    private io.socket.emitter.Emitter.Listener adminGiftNotifyListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "admin_gift_notify");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //pop_tips 事件监听
    private io.socket.emitter.Emitter.Listener popTipsListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                // pop_tips goes out on the user action like the other text events.
                bundle.putString("what", "pop_tips");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Handles the mail_code event the same way as the other user listeners: ignores null, sends
     * the payload text with "what" set to mail_code, and prints any exception.
     */
    private io.socket.emitter.Emitter.Listener mailCodeListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args[0] == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
                Bundle bundle = new Bundle();
                bundle.putString("what", "mail_code");
                bundle.putString("msg", args[0].toString());
                intent.putExtras(bundle);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 关闭连接
     */
    private void closeSocket() {
        // Shared by the binder close and the public close; calling it with no socket open does
        // nothing except leave the field null.
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            // Close failures are logged with code 262. The finally block still runs afterwards.
            CommonUtils.logError(e, 262);
        } finally {
            // Nulling in finally holds even when close throws, so emitMessage drops later sends
            // and the next connect starts from a clean field.
            socket = null;
        }
    }


    /**
     * 重连
     */
    private void reconnect() {
        try {
            // The old socket is not nulled here; connect() overwrites the field once the new one
            // is built, and if close() throws, connect() is skipped and the error is logged with code
            // 263.
            if (socket != null) {
                socket.close();
            }
            // Passing false means the new socket never emits user_login on its connect event,
            // unlike one opened by start.
            connect(false);
        } catch (Exception e) {
            CommonUtils.logError(e, 263);
        }
    }


    /**
     * 发送数据
     */
    private void emitMessage(String action, String message) {
        // Shared by both sendRequest routes and by the login step in connect; action is the
        // Socket.IO event name and message is sent as its single argument.
        try {
            // Messages are sent only while socket is non-null and connected() returns true; otherwise they
            // are dropped without queueing or retry, and the caller gets no result.
            if (socket != null && socket.connected()) {
                // Passing an Ack makes the emit ask the server for an acknowledgement; whatever
                // arguments the server acknowledges with are ignored.
                socket.emit(action, message, new io.socket.client.Ack() {
                    @Override
                    public void call(Object... args) {

                    }
                });
            }
        } catch (Exception e) {
            // Emit failures are logged with code 259, and the caller sees nothing.
            CommonUtils.logError(e, 259);
        }
    }


    /**
     * 连接socket
     */
    private void connect(final boolean loginOnConnect) {
        try {
            // Options are built fresh for each socket. path picks the Socket.IO endpoint on the
            // server and query is appended to the handshake request.
            io.socket.client.IO.Options opts = new io.socket.client.IO.Options();
            opts.path = "/bet";
            opts.query = "device=APP";
            opts.reconnection = true;
            // The library backs off between automatic reconnection tries. Before jitter, starting
            // at 1000 ms and doubling gives 1000, 2000, 4000, 8000 and 16000 ms, and the 30000 ms
            // cap then holds for the remaining tries up to 10 in all, after which it stops
            // retrying.
            opts.reconnectionAttempts = 10;
            opts.reconnectionDelay = 1000;
            opts.reconnectionDelayMax = 30000;
            // Only the websocket transport is allowed, so the client skips HTTP long-polling and
            // fails to connect where websockets are unavailable.
            opts.transports = new String[]{"websocket"};
            // The field is replaced by the new socket; reconnect() calls close() on the previous one
            // before it gets here.
            socket = io.socket.client.IO.socket(ApiConfig.SOCKET_URL, opts);
            // All lifecycle and push handlers are attached before connect() is called. Event names are
            // matched by exact string, so each one here must equal both the server's event name
            // and the "what" value its listener broadcasts.
            socket.on("connect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("WebSocketServer", "connect");
                    // A login is emitted only for sockets opened by start(), since reconnect()
                    // passes false, and only if a user is logged in at the moment the connect
                    // event fires. If connected() is not true then, emitMessage drops the login.
                    if (loginOnConnect) {
                        if (UserUtils.isLogin()) {
                            emitMessage("user_login", UserUtils.getToken());
                        }
                    }
                }
            }).on("reconnect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("WebSocketServer", "reconnect");

                }
            }).on("connect_error", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("WebSocketServer", "connect_error");
                }
            }).on("disconnect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("WebSocketServer", "disconnect");
                }
            }).on("match_status", matchStatusListener).on("odds_change", oddsChangeListener)
                    .on("removeMarket", removeMarketListener).on("bestOdds", bestOddsListener)
                    .on("kickoff", kickoffListener).on("push_amount", pushAmountListener)
                    .on("notice_response", noticeResponseListener).on("order_win", orderWinListener)
                    .on("betResponse", betResponseListener).on("notice_window", noticeWindowListener)
                    .on("gift_notify", giftNotifyListener).on("dispatch_gift", dispatchGiftListener)
                    .on("liveNumChange", liveNumChangeListener).on("admin_gift_notify", adminGiftNotifyListener)
                    .on("pop_tips", popTipsListener).on("mail_code", mailCodeListener)
                    .on("general_dialog", generalDialogListener).on("two_coupon_code", twoCouponCodeListener)
                    .on("reject_code", rejectCodeListener).on("qualificaton_code", qualificationCodeListener);

            // connect returns at once. The lifecycle and push listeners above are then called
            // later on the library's own threads, not on the caller's thread.
            socket.connect();
        } catch (Exception e) {
            // Failures while building or opening the socket are only logged under the
            // WebSocketServer tag. If IO.socket throws, the field keeps its previous value, which
            // reconnect may already have closed.
            Log.e("WebSocketServer", e.getMessage());
        }
    }
}
