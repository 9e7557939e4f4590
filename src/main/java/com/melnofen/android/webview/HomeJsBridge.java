/*
 * Exposes methods to JavaScript running in a WebView; each is marked @JavascriptInterface, so page
 * script can call it by name once this object has been added to the WebView. Most calls take one
 * of three paths. Getters read session data from UserUtils and PrefsUtil and return a string,
 * boolean or int. UI actions are forwarded to the JsBridgeCallback set through setListener, and
 * are dropped while no listener is set. Notifications build an android.os.Message with a numeric
 * what code and post it through EventBusHelper. The listener field is the only instance state, so
 * setListener must run before the page invokes any forwarding method.
 */
package com.melnofen.android.webview;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.DeviceInfo;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.alibaba.fastjson.JSON;

public class HomeJsBridge {

    /**
     * Stays null until setListener runs; while it is null, every forwarding method below does
     * nothing.
     */
    private JsBridgeCallback listener;

    @JavascriptInterface
    public String getCountry() {
        return UserUtils.getCountry();
    }

    @JavascriptInterface
    public String getSecretKey() {
        return UserUtils.getSecretKey();
    }

    @JavascriptInterface
    public void openPage(String pageName) {
        if (listener != null) {
            listener.openPage2(pageName);
        }
    }

    @JavascriptInterface
    public void toOtherViewer(String params) {
        if (listener != null) {
            listener.toOtherViewer2(params);
        }
    }

    @JavascriptInterface
    public void closeUi() {
        if (listener != null) {
            listener.closeUi2();
        }
    }

    @JavascriptInterface
    public String getToken() {
        return UserUtils.getToken();
    }

    /**
     * Returns the stored string as is, without parsing it, and passes an empty string as the
     * default for a missing key.
     */
    @JavascriptInterface
    public String getUserInfo() {
        return PrefsUtil.getString2("userInfo", "");
    }

    @JavascriptInterface
    public void simpleDeposit(String platform, String fixedAmount, String currencyType, String fixedInfo) {
        if (listener != null) {
            listener.simpleDeposit2(platform, fixedAmount, currencyType, fixedInfo);
        }
    }

    @JavascriptInterface
    public boolean isLogin() {
        return UserUtils.isLogin();
    }

    /**
     * Yields 1 only when there is no current login but the "isLogin" preference holds 1. For
     * example, isLogin() false with a stored 1 gives 1, while isLogin() true gives 0 whatever is
     * stored; a missing key reads as 0.
     */
    @JavascriptInterface
    public int getLoginedHistory() {
        return (!isLogin() && PrefsUtil.getInt2("isLogin", 0) == 1) ? 1 : 0;
    }

    @JavascriptInterface
    public void clearLogin() {
        UserUtils.logout();
    }

    @JavascriptInterface
    public void ngRechargeCancel() {
        // Notify listeners, then close the topmost activity
        Message message = new Message();
        message.what = 15;
        EventBusHelper.sendEvent(message);
        ActivityStack.getInstance().finishTop();
    }

    @JavascriptInterface
    public void actionUpdateBalance(String balance) {
        // Only the balance field is changed. The whole object is then saved again by passing its
        // fastjson serialization to UserUtils.login, and a message with what 8 is posted. With no
        // cached user, nothing is saved and no event is sent.
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            userInfo.balance = balance;
            UserUtils.login(JSON.toJSONString(userInfo));
            Message msg = new Message();
            msg.what = 8;
            EventBusHelper.sendEvent(msg);
        }
    }


    @JavascriptInterface
    public void JumpToBrowser(String url) {
        if (listener != null) {
            listener.jumpToBrowser(url);
        }
    }

    @JavascriptInterface
    public void openVirtualFootball() {
        if (listener != null) {
            listener.openVirtualFootball2();
        }
    }

    /**
     * Packs the stored push token and its timestamp into a DeviceInfo and returns it as JSON;
     * missing preferences give a time of 0 and an empty token.
     */
    @JavascriptInterface
    public String sendFireBaseContent() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setFireBaseTime(PrefsUtil.getLong2("fileBaseTokenTime", 0));
        deviceInfo.setFireBaseToken(PrefsUtil.getString2("fireBaseToken", ""));
        return JSON.toJSONString(deviceInfo);
    }

    /**
     * Reads the same two preferences as sendFireBaseContent and returns identical JSON.
     */
    @JavascriptInterface
    public String sendRegisterContent() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setFireBaseTime(PrefsUtil.getLong2("fileBaseTokenTime", 0));
        deviceInfo.setFireBaseToken(PrefsUtil.getString2("fireBaseToken", ""));
        return JSON.toJSONString(deviceInfo);
    }
    @JavascriptInterface
    public void invokeOpayApp(){
        if (listener != null) {
            listener.invokeOpayApp2();
        }
    }
    @JavascriptInterface
    public void hideSelfIframe(){
        if (listener != null) {
            listener.hideSelfIframe2();
        }
    }
    @JavascriptInterface
    public void openDepositView(){
        if (listener != null) {
            listener.openDepositView2();
        }
    }
    @JavascriptInterface
    public void updateBetlispNum(int num){
        if (listener != null) {
            listener.updateBetlispNum2(num);
        }
    }
    /**
     * Posts through EventBusHelper rather than the listener, with the link in message.obj and what
     * 17, so it works even when no listener is set.
     */
    @JavascriptInterface
    public void shareActiveContent(String link){
        Message message = new Message();
        message.what = 17;
        message.obj = link;
        EventBusHelper.sendEvent(message);
    }

    /**
     * Hands the page's JSON string to subscribers unparsed, in message.obj with what 16.
     */
    @JavascriptInterface
    public void bindFaceBookLogin(String json){
        Message message = new Message();
        message.what = 16;
        message.obj = json;
        EventBusHelper.sendEvent(message);
    }
    public interface JsBridgeCallback {
        void openPage2(String pageName);

        void closeUi2();
        void hideSelfIframe2();
        void toOtherViewer2(String params);

        void jumpToBrowser(String url);

        void invokeOpayApp2();

        void updateBetlispNum2(int num);

        void openVirtualFootball2();

        void openDepositView2();

        void simpleDeposit2(String platform,String fixedAmount,String currencyType, String fixedInfo);

    }

    /**
     * Returns this, so construction and listener assignment can be chained; passing null turns all
     * forwarding off again.
     */
    public HomeJsBridge setListener(JsBridgeCallback listener) {
        this.listener = listener;
        return this;
    }
}
