package com.melnofen.android.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.melnofen.android.MyApp;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.BetResult;
import com.melnofen.android.model.OutcomeStatus;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.protobuf.BestOddsChangeNoticeProto;
import com.melnofen.android.protobuf.BetEventNoticeProto;
import com.melnofen.android.protobuf.MatchStatusProto;
import com.melnofen.android.protobuf.OddsChangeNoticeProto;
import com.melnofen.android.ui.activity.GlobalDialogActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.login.VerifyMobileActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebSocketReceiver extends BroadcastReceiver {

    private static CopyOnWriteArrayList<PushMessageListener> matchStatusListeners = new CopyOnWriteArrayList<PushMessageListener>();
    private static ArrayList<?> pendingList = new ArrayList();
    private static ArrayList<BetResponseListener> betResponseListeners = new ArrayList<>();

    public static void addBetResponseListener(BetResponseListener listener) {
        if (listener != null && !betResponseListeners.contains(listener)) {
            betResponseListeners.add(listener);
        }
    }

    public static void addPushListener(PushMessageListener listener) {
        if (listener != null && !matchStatusListeners.contains(listener)) {
            matchStatusListeners.add(listener);
        }
    }

    public static void removeBetResponseListener(BetResponseListener listener) {
        betResponseListeners.remove(listener);
    }

    public static void removePushListener(PushMessageListener listener) {
        matchStatusListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.melnofen.android.ACTION_RECEIVE_PUSH_MATCH_MESSAGE".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            String what = bundle.getString("what");
            for (PushMessageListener matchStatusListener : matchStatusListeners) {
                try {
                    if ("match_status".equals(what)) {
                        matchStatusListener.onMatchStatus((MatchStatusProto.MatchStatus) bundle.getSerializable("msg"));
                    } else if ("odds_change".equals(what)) {
                        matchStatusListener.onOddsChange((OddsChangeNoticeProto.OddsChangeNoticeList) bundle.getSerializable("msg"));
                    } else if ("bestOdds".equals(what)) {
                        matchStatusListener.onBestOdds((BestOddsChangeNoticeProto.BestOddsChangeNoticeList) bundle.getSerializable("msg"));
                    } else if ("removeMarket".equals(what)) {
                        matchStatusListener.onRemoveMarket((BetEventNoticeProto.BetEventNoticeList) bundle.getSerializable("msg"));
                    }
                }catch (Exception e){
                    CommonUtils.logError(e, 254);
                }
            }
        } else if ("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            String what = bundle.getString("what");
            if ("kickoff".equals(what)) {
                String msg = bundle.getString("msg");
                Message m = new Message();
                m.what = 5;
                m.obj = msg;
                EventBusHelper.sendEvent(m);
            } else if ("mail_code".equals(what)) {
                String msg = bundle.getString("msg");
                Message m = new Message();
                m.what = 62;
                m.obj = msg;
                EventBusHelper.sendEvent(m);
            } else if ("push_amount".equals(what)) {
                String msg = bundle.getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    String arr[] = msg.split(":");
                    if (arr.length == 2) {
                        UserInfo user = UserUtils.getUserInfo();
                        if (user != null) {
                            user.balance = arr[1];
                            UserUtils.login(com.alibaba.fastjson.JSON.toJSONString(user));
                            Message m = new Message();
                            m.what = 8;
                            EventBusHelper.sendEvent(m);
                        }
                    }
                }
            }else if ("notice_response".equals(what)) {
                String msg = bundle.getString("msg");
                Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                i.putExtra("from", "notice");
                i.putExtra("message", msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.appInstance.startActivity(i);
            }else if ("reject_code".equals(what)) {
                String msg = bundle.getString("msg");
                Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                i.putExtra("from", "reject_code_and_qualificaton_code");
                i.putExtra("message", msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.appInstance.startActivity(i);
            }else if ("qualificaton_code".equals(what)) {
                String msg = bundle.getString("msg");
                Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                i.putExtra("from", "reject_code_and_qualificaton_code");
                i.putExtra("message", msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.appInstance.startActivity(i);
            } else if ("order_win".equals(what)) {
                String json = bundle.getString("msg");
                BetResult msg = com.alibaba.fastjson.JSON.parseObject(json, BetResult.class);
                Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                i.putExtra("from", "order_win");
                i.putExtra("message", msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.appInstance.startActivity(i);
            } else if ("betResponse".equals(what)) {
                String msg = bundle.getString("msg");
                OutcomeStatus status = com.alibaba.fastjson.JSON.parseObject(msg, OutcomeStatus.class);
                for (BetResponseListener listener : betResponseListeners) {
                    listener.onBetResponse(status);
                }
            }else if ("notice_window".equals(what)) {
                String msg = bundle.getString("msg");
                Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                i.putExtra("from", "window");
                i.putExtra("message", msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.appInstance.startActivity(i);
            } else if ("gift_notify".equals(what)) {
                String msg = bundle.getString("msg");
                Message m = new Message();
                m.what = 43;
                EventBusHelper.sendEvent(m);
                Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                i.putExtra("from", "package");
                i.putExtra("message", msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.appInstance.startActivity(i);
            } else if ("dispatch_gift".equals(what)) {
                String msg = bundle.getString("msg");
                if ((ActivityStack.getInstance().peek() instanceof MainActivity)) {
                    if ((((MainActivity) ActivityStack.getInstance().peek()).popupDialog != null && ((MainActivity) ActivityStack.getInstance().peek()).popupDialog.isShowing()) || ((MainActivity) ActivityStack.getInstance().peek()).pendingFlag) {
                        Message m = new Message();
                        m.what = 36;
                        m.obj = msg;
                        EventBusHelper.sendEvent(m);
                    } else {
                        Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                        i.putExtra("from", "coupon_market");
                        i.putExtra("message", msg);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.appInstance.startActivity(i);
                    }
                } else {
                    if ((ActivityStack.getInstance().peek() instanceof VerifyMobileActivity)) {
                        if (((VerifyMobileActivity) ActivityStack.getInstance().peek()).registerSucceeded) {
                            Message m = new Message();
                            m.what = 36;
                            m.obj = msg;
                            EventBusHelper.sendEvent(m);
                        }
                    } else {
                        Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                        i.putExtra("from", "coupon_market");
                        i.putExtra("message", msg);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.appInstance.startActivity(i);
                    }
                }
            } else if ("liveNumChange".equals(what)) {
                String msg = bundle.getString("msg");
                Message m = new Message();
                m.what = 35;
                m.obj = msg;
                EventBusHelper.sendEvent(m);
            } else if ("admin_gift_notify".equals(what)) {
                String msg = bundle.getString("msg");
                if ((ActivityStack.getInstance().peek() instanceof MainActivity)) {
                    if ((((MainActivity) ActivityStack.getInstance().peek()).popupDialog != null && ((MainActivity) ActivityStack.getInstance().peek()).popupDialog.isShowing()) || ((MainActivity) ActivityStack.getInstance().peek()).pendingFlag) {
                        Message m = new Message();
                        m.what = 40;
                        m.obj = msg;
                        EventBusHelper.sendEvent(m);
                    } else {
                        Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                        i.putExtra("from", "admin_gift_notify");
                        i.putExtra("message", msg);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.appInstance.startActivity(i);
                    }
                } else {
                    Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                    i.putExtra("from", "admin_gift_notify");
                    i.putExtra("message", msg);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.appInstance.startActivity(i);
                }
            } else if ("pop_tips".equals(what)) {
                String msg = bundle.getString("msg");
                Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                i.putExtra("from", "pop_tips");
                i.putExtra("message", msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.appInstance.startActivity(i);
            } else if ("general_dialog".equals(what)) {
                String msg = bundle.getString("msg");
                Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                i.putExtra("from", "lose_cash_back");
                i.putExtra("message", msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.appInstance.startActivity(i);
            } else if ("two_coupon_code".equals(what)) {
                String msg = bundle.getString("msg");
                Intent i = new Intent(MyApp.appInstance, GlobalDialogActivity.class);
                i.putExtra("from", "benefit_coupon");
                i.putExtra("message", msg);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.appInstance.startActivity(i);
            }
        }
    }
}
