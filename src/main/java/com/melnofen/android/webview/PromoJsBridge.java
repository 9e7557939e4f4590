/*
 * Exposes @JavascriptInterface methods to page script in a WebView. It shares the session getters,
 * event posts and top-activity close of HomeJsBridge, but forwards a different set of actions to
 * its own JsBridgeCallback. Action methods reach the listener only after setListener has supplied
 * one, while getters and event posts work without it. getComprehensiveQuickPaymentInfo and
 * setComprehensiveQuickPaymentResult form a request and reply pair: the page first reads a JSON
 * payment payload, then reports a status, and only status 0 produces an event.
 */
package com.melnofen.android.webview;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.payment.limits.PaymentLimits;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.DeviceInfo;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.alibaba.fastjson.JSON;
import org.json.JSONObject;

public class PromoJsBridge {

    /**
     * Null until setListener runs, which makes every listener-based method below a no-op.
     */
    private JsBridgeCallback listener;

    /**
     * Takes no arguments; the listener is attached afterwards through setListener.
     */
    public PromoJsBridge() {

    }

    @JavascriptInterface
    public void JumpToBrowser(String url) {
        if (listener != null) {
            listener.jumpToBrowser(url);
        }
    }

    /**
     * Returns this for chaining after construction; passing null disables forwarding again.
     */
    public PromoJsBridge setListener(JsBridgeCallback listener) {
        this.listener = listener;
        return this;
    }

    @JavascriptInterface
    public String getCountry() {
        return UserUtils.getCountry();
    }

    @JavascriptInterface
    public String getSecretKey() {
        return UserUtils.getSecretKey();
    }

    @JavascriptInterface
    public String getToken() {
        return UserUtils.getToken();
    }

    @JavascriptInterface
    public String getUserInfo() {
        return PrefsUtil.getString2("userInfo", "");
    }

    @JavascriptInterface
    public boolean isLogin() {
        return UserUtils.isLogin();
    }

    @JavascriptInterface
    public int getLoginedHistory() {
        // Gives 1 only when isLogin() is false and the stored "isLogin" preference is 1. A missing
        // key reads as 0, so a fresh install gives 0.
        return (!isLogin() && PrefsUtil.getInt2("isLogin", 0) == 1) ? 1 : 0;
    }

    @JavascriptInterface
    public void clearLogin() {
        UserUtils.logout();
    }

    @JavascriptInterface
    public void closeRegisterBonusDialogUi(String type) {
        if (listener != null) {
            listener.closeRegisterBonusDialogUi2(type);
        }
    }

    @JavascriptInterface
    public void closeSignUi() {
        if (listener != null) {
            listener.closeSignUi2();
        }
    }

    /**
     * The button text from the page is passed through unchanged. The three bonus-button methods
     * below follow the same pattern, each with its own callback.
     */
    @JavascriptInterface
    public void depositBonusBtnCollectCasinoBonus(String btnsText) {
        if (listener != null) {
            listener.depositBonusBtnCollectCasinoBonus2(btnsText);
        }
    }

    @JavascriptInterface
    public void depositBonusBtnCollectSportsBonus(String btnsText) {
        if (listener != null) {
            listener.depositBonusBtnCollectSportsBonus2(btnsText);
        }
    }

    @JavascriptInterface
    public void welcomeBonusBtnClaim(String btnsText) {
        if (listener != null) {
            listener.welcomeBonusBtnClaim2(btnsText);
        }
    }

    @JavascriptInterface
    public void welcomeBonusBtnDepositNow(String btnsText) {
        if (listener != null) {
            listener.welcomeBonusBtnDepositNow2(btnsText);
        }
    }

    @JavascriptInterface
    public void handleActivityActionOpenPage(String pageName) {
        if (listener != null) {
            listener.handleActivityActionOpenPage2(pageName);
        }
    }

    /**
     * Both strings go to the listener in the order received, with no check for null or empty.
     */
    @JavascriptInterface
    public void handleActivityActionWithTitleOpenPage(String pageName, String title) {
        if (listener != null) {
            listener.handleActivityActionWithTitleOpenPage2(pageName, title);
        }
    }

    @JavascriptInterface
    public void showWhatsApp() {
        if (listener != null) {
            listener.showWhatsApp2();
        }
    }

    @JavascriptInterface
    public void openMakeCall(String phone) {
        if (listener != null) {
            listener.openMakeCall2(phone);
        }
    }

    @JavascriptInterface
    public void openMakeUssd(String ussd) {
        if (listener != null) {
            listener.openMakeUssd2(ussd);
        }
    }

    /**
     * The callback has no separate close method for this case, so this calls closeSignUi2 and
     * behaves exactly like closeSignUi.
     */
    @JavascriptInterface
    public void closeUi() {
        if (listener != null) {
            listener.closeSignUi2();
        }
    }

    @JavascriptInterface
    public void simpleDeposit(String platform, String fixedAmount, String currencyType, String fixedInfo) {
        // All four deposit arguments stay strings; the amount is not parsed or validated here.
        if (listener != null) {
            listener.simpleDeposit3(platform, fixedAmount, currencyType, fixedInfo);
        }
    }

    @JavascriptInterface
    public void toOtherViewer(String params) {
        if (listener != null) {
            listener.toOtherViewer3(params);
        }
    }

    @JavascriptInterface
    public void openPage(String pageName) {
        if (listener != null) {
            listener.openPage3(pageName);
        }
    }

    /**
     * Calls CommonUtils directly instead of the listener, so it runs even when no listener is set.
     */
    @JavascriptInterface
    public void showAIHelp() {
        CommonUtils.showSupportChat();
    }

    @JavascriptInterface
    public String sendFireBaseContent() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setFireBaseTime(PrefsUtil.getLong2("fileBaseTokenTime", 0));
        deviceInfo.setFireBaseToken(PrefsUtil.getString2("fireBaseToken", ""));
        return JSON.toJSONString(deviceInfo);
    }

    /**
     * Builds the same JSON from the same two preferences as sendFireBaseContent.
     */
    @JavascriptInterface
    public String sendRegisterContent() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setFireBaseTime(PrefsUtil.getLong2("fileBaseTokenTime", 0));
        deviceInfo.setFireBaseToken(PrefsUtil.getString2("fireBaseToken", ""));
        return JSON.toJSONString(deviceInfo);
    }

    @JavascriptInterface
    public void jumpOPayApp() {
        if (listener != null) {
            listener.jumpOPayApp2();
        }
    }

    @JavascriptInterface
    public void ngRechargeCancel() {
        // Notify listeners, then close the topmost activity
        Message message = new Message();
        message.what = 15;
        EventBusHelper.sendEvent(message);
        ActivityStack.getInstance().finishTop();
    }

    /**
     * Returns a JSON object with a fixed platform value "7", the current token, country and secret
     * key, and the stored deposit amount. For example, a stored amount of "500" gives an amount
     * field of "500", while a null or empty stored value becomes "0".
     */
    @JavascriptInterface
    public String getComprehensiveQuickPaymentInfo() {
        try {
            String storedAmount = PaymentLimits.getDepositAmount();
            String amount = CommonUtils.isNullOrEmpty(storedAmount) ? "0" : storedAmount;
            // org.json's put declares JSONException, and the catch below turns that, or any
            // exception from the UserUtils and PaymentLimits calls, into an empty-string return,
            // so page script must treat "" as failure.
            JSONObject rp = new JSONObject();
            rp.put("platform", "7");
            rp.put("token", UserUtils.getToken());
            rp.put("country", UserUtils.getCountry());
            rp.put("secret", UserUtils.getSecretKey());
            rp.put("amount", amount);
            return rp.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public void setComprehensiveQuickPaymentResult(int status) {
        // Only status 0 posts a message with what 52; any other value is ignored, with no event
        // and no listener call.
        if (status == 0) {
            Message message = new Message();
            message.what = 52;
            EventBusHelper.sendEvent(message);
        }
    }

    @JavascriptInterface
    public void shareActiveContent(String link){
        // Posts the link in message.obj with what 17, independent of the listener.
        Message message = new Message();
        message.what = 17;
        message.obj = link;
        EventBusHelper.sendEvent(message);
    }

    @JavascriptInterface
    public void bindFaceBookLogin(String json){
        // Hands the page's JSON string to subscribers unparsed, with what 16.
        Message message = new Message();
        message.what = 16;
        message.obj = json;
        EventBusHelper.sendEvent(message);
    }

    /**
     * These callbacks run on the WebView's JavaScript bridge thread, so an implementation that
     * changes views must switch to the main thread.
     */
    public interface JsBridgeCallback {
        void toOtherViewer3(String params);

        void openPage3(String pageName);

        void welcomeBonusBtnClaim2(String btnsText);

        void depositBonusBtnCollectSportsBonus2(String btnsText);

        void depositBonusBtnCollectCasinoBonus2(String btnsText);

        void closeRegisterBonusDialogUi2(String type);

        void closeSignUi2();

        void jumpOPayApp2();

        void jumpToBrowser(String url);

        void simpleDeposit3(String platform, String fixedAmount, String currencyType, String fixedInfo);

        void openMakeCall2(String phone);

        void openMakeUssd2(String ussd);

        void showWhatsApp2();

        void handleActivityActionOpenPage2(String pageName);

        void welcomeBonusBtnDepositNow2(String btnsText);

        void handleActivityActionWithTitleOpenPage2(String pageName, String title);
    }
}
