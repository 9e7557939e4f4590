/*
 * Shows a web page in a WebView that setupWebView equips with settings, a script bridge and custom
 * clients, and picks per-page behaviour in onCreate from the "title" and "url" extras, keeping it
 * in boolean flags. Those flags, the bridge callbacks and EventBus messages drive later work:
 * back-key handling with retention dialogs, page reloads, phone verification, and a share flow
 * that can end in a free-bet request. Server replies come back through mApiHandler to the public
 * methods whose names the requests pass as strings. onCreate relies on the views that
 * initContentView creates already existing once super.onCreate returns.
 */
package com.melnofen.android.webview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetDetail2;
import com.melnofen.android.model.FreeBetResult;
import com.melnofen.android.model.RechargeRecord;
import com.melnofen.android.model.RewardRecord;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.share.ShareHelper;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.BetSlipActivity;
import com.melnofen.android.ui.activity.CasinoTransparentDialogActivity;
import com.melnofen.android.ui.activity.TransparentDialogActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.NetworkUtils;
import com.melnofen.android.uitls.PermissionUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.ShadowLinearLayout;
import com.melnofen.android.widget.dialog.ConfirmDialog3;
import com.melnofen.android.widget.dialog.CurrencyAmountDialog;
import com.melnofen.android.widget.dialog.FreeBetDialog;
import com.melnofen.android.widget.dialog.LoadingDialog2;
import com.melnofen.android.widget.dialog.OptionDialog;
import com.melnofen.android.widget.dialog.PromptDialog;
import com.melnofen.android.widget.dialog.TopDialog;
import com.melnofen.android.widget.dialog.VerifyMobileDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.fastjson.JSON;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LoadingDialog2.RetryListener so the Facebook bind dialog's retry lands in onRetry,
 * and JsBridge.JsCallback so the bridge object added in setupWebView reports page events to the
 * callback methods further down.
 */
public class WebViewActivity extends BaseActivity implements LoadingDialog2.RetryListener, JsBridge.JsCallback {

    /**
     * Parent of the WebView, which is created in code and added here instead of being declared in
     * the layout; onDestroy removes the view from this parent before destroying it.
     */
    private LinearLayout webContainer;

    private WebView webView = null;

    /**
     * Address to load; a value from the intent that does not start with "http" gets
     * MelnofenApi.apkWebUrl in front in onCreate, and shouldOverrideUrlLoading passes it to
     * loadOwnPage as one of the app's own hosts.
     */
    private String url = null;

    /**
     * Set from the "test" extra; onCreate then loads the bundled test page and keeps the panel
     * whose button loads any typed address, while in normal mode that panel is hidden.
     */
    private boolean testMode = false;

    private ProgressBar progressBar = null;

    /**
     * From the "check_login" extra; when set and no user is logged in, the first load waits for
     * the login result handled in onActivityResult under request code 1.
     */
    private boolean checkLogin = false;

    /**
     * Raw payment JSON from the "m_PaymentJsonString" extra, handed out unchanged by
     * getPaymentJson.
     */
    private String paymentJson;

    /**
     * Selects most page-specific behaviour through exact, case-insensitive or substring
     * comparisons in onCreate, handleBack, onResume and onDestroy; getStringExtra can leave it
     * null, so those checks test for null or empty first.
     */
    private String pageTitle = "";

    /**
     * Filled from the "ng_first_recharge" extra near the end of onCreate's intent block.
     */
    boolean ngFirstRecharge = false;

    /**
     * Replaced by the "ng_recharge_amount" extra in onCreate, so it can become null when that
     * extra is absent.
     */
    String ngRechargeAmount = "0";

    /**
     * Set when the url contains "jackpot.html"; handleBack then finishes the activity where it
     * would otherwise step back through the page history.
     */
    private boolean jackpotPage = false;

    /**
     * Set only for a logged-in user on a page whose title contains "FREE BONUSES"; handleBack then
     * shows the bonus retention dialog at the end of the page history.
     */
    private boolean freeBonusPage = false;

    // 分享引导异步用到的数据
    private String shareInfo;
    /**
     * These three parts come from shareInfo split on "&&" in onEvent; when the split yields fewer
     * than four parts, the first missing index throws inside the try, so that part and all after
     * it keep their earlier values.
     */
    private String shareTitle;
    private String shareImageUrl;
    private String shareLink;
    /**
     * Share target as shareTo and HandlerToShare branch on it: 0 WhatsApp, 1 Facebook, 2 Twitter,
     * 3 Telegram, 4 SMS; any other value takes the image download path in shareTo and then shares
     * nothing in HandlerToShare.
     */
    private int shareType;
    private OptionDialog sharePopup;
    private ShareDialog shareDialog;
    /**
     * Created in onCreate and given every activity result except the login request code 1, which
     * is how both the Facebook login callback and the share callback receive their results.
     */
    private CallbackManager callbackManager;
    /**
     * Shown for event 16 while a user is logged in; its retry action is onRetry, and
     * ApiHandlerBindFacebook dismisses it and resets it to idle after each bind reply.
     */
    private LoadingDialog2 bindFacebookDialog;
    /**
     * True from event 16 until the bind or free-bet flow ends; while set, a successful bind also
     * requests the share free bet, and a successful free-bet reply schedules the sport deep link.
     */
    private boolean bindingFacebook;
    /**
     * Times value from the page: -1 in event 17 skips the chooser and shares straight away, 1
     * stops ApiHandlerFreeBetShare from showing the coupon dialog, and the value is sent with
     * every free-bet request.
     */
    private int shareTimes;
    private FreeBetDialog couponDialog;
    private TopDialog topDialog;
    /**
     * Last successful free-bet result; messageHandler reads its coupon amount and time when it
     * shows the coupon dialog after the delay.
     */
    private FreeBetResult shareResult;
    /**
     * Set when a share target is picked; the Facebook share callbacks or the next onResume send
     * one free-bet request and clear it, while the early exits in shareTo, saveBitmap,
     * DownloadSavePhoto and HandlerToShare clear it without any request.
     */
    private boolean awaitingShareReward;

    /**
     * Both flags start true; cancelling the matching dialog clears its flag, so the next back
     * press on the cash bag page finishes instead of showing that dialog again.
     * ApiHandleGetRedPacketBaseInfo also sets the withdraw flag.
     */
    private boolean exitDialogEnabled = true;
    private boolean withdrawDialogEnabled = true;

    /**
     * Set only when the winning-bet request returns "allowed" as the exact string "true"; together
     * with freeBonusPage and moneyRapidsPage it makes handleBack show the bonus dialog.
     */
    private boolean bonusRetainAllowed;

    /**
     * Back presses counted on a cash chest page after its popup was requested; handleBack finishes
     * once the count reaches 3.
     */
    private int cashChestCount = 0;

    // 用于存放赛种列表
    private ArrayList sportList = new ArrayList();

    /**
     * Built once in showBonusDialog with the dialogTitle of that moment; its stay button only
     * closes it, its leave button also finishes the activity.
     */
    private ConfirmDialog3 bonusDialog = null;

    private PromptDialog exitDialog = null;

    /**
     * Message for the bonus dialog, set in onCreate from the page title and country; it stays null
     * when nothing matches, for example a FREE BONUSES page for a country other than "ke" or "ng".
     */
    private String dialogTitle;

    /**
     * Cancel disables the exit dialog for the rest of this activity's life; the other button
     * replaces this activity with a new WebViewActivity on the deposit bonus page under apkWebUrl.
     */
    private View.OnClickListener exitListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancel_button: // 取消
                    WebViewActivity.this.exitDialogEnabled = false;
                    WebViewActivity.this.exitDialog.dismiss();
                    break;
                case R.id.ok_button: // 领取优惠
                    // The new screen is started before finish, so it takes this screen's place in
                    // the task.
                    Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "KARIBU BONUS");
                    intent.putExtra("url", MelnofenApi.apkWebUrl + "/activity/depositBonus.html#/");
                    WebViewActivity.this.startActivity(intent);
                    WebViewActivity.this.finish();
                    break;
            }
        }
    };

    private CurrencyAmountDialog withdrawDialog = null;
    /**
     * Amount from the red packet reply; the withdraw dialog copies it only when first built, so
     * later replies do not change a dialog already created.
     */
    private String withdrawMax;

    /**
     * Both buttons close the withdraw dialog, but only the close button disables it; after the
     * confirm button, the next back press on the cash bag page shows it again.
     */
    private View.OnClickListener withdrawListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.close_currency_dialog: // 取消
                    WebViewActivity.this.withdrawDialogEnabled = false;
                    WebViewActivity.this.withdrawDialog.dismiss();
                    break;
                case R.id.deposite_ok: // 确定
                    WebViewActivity.this.withdrawDialog.dismiss();
                    break;
            }
        }
    };

    private View.OnClickListener bonusListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bonus_stay_button: // 留在当前页面
                    WebViewActivity.this.bonusDialog.dismiss();
                    break;
                case R.id.bonus_leave_button: // 离开
                    WebViewActivity.this.bonusDialog.dismiss();
                    WebViewActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Marks a reward as pending before sharing, so coming back to this activity triggers the
     * free-bet request in onResume even when the share app reports nothing; the chooser is closed
     * afterwards.
     */
    private View.OnClickListener sharePopupListener = new View.OnClickListener() {
        public void onClick(View v) {
            awaitingShareReward = true;
            if (v.getId() == R.id.btn_fb) {             // 分享facebook
                shareType = 1;
                shareTo(shareType);
            } else if (v.getId() == R.id.btn_twitter) {       // 分享twitter
                shareType = 2;
                shareTo(shareType);
            } else if (v.getId() == R.id.btn_telegram) {      // 分享telegram
                shareType = 3;
                shareTo(shareType);
            } else if (v.getId() == R.id.btn_other) {      // 分享whatsapp
                shareType = 0;
                shareTo(shareType);
            }
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        }
    };

    // 分享
    private void shareTo(int type) {
        // Cases 0, 2 and 3 only check that the target app is installed and then fall through to
        // the image path; case 1 with a link shows the Facebook link dialog and stops; case 4
        // sends the title and link by SMS.
        switch (type) {
            case 0:
                if (!ShareHelper.isWhatsAppInstalled()) {
                    awaitingShareReward = false;
                    ToastUtil.showMessage("Please install WhatsApp first and try again.");
                    return;
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(shareLink)) {
                    // Facebook shares only the link here; when shareLink is empty the image path
                    // below is used instead.
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shareLink))
                            .build();


                    // The dialog and its callback registration are made once and kept for later
                    // shares.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(WebViewActivity.this);
                        shareDialog.registerCallback(callbackManager, facebookCallback);
                    }

                    ShareDialog.show(WebViewActivity.this, content);
                    return;
                }
                break;
            case 2:
                if (!ShareHelper.isTwitterInstalled()) {
                    awaitingShareReward = false;
                    ToastUtil.showMessage("Please install Twitter first and try again.");
                    return;
                }
                break;
            case 3:
                if (!ShareHelper.isTelegramInstalled()) {
                    awaitingShareReward = false;
                    ToastUtil.showMessage("Please install Telegram first and try again.");
                    return;
                }
                break;
            case 4:
                if (type == 4) {
                    CallSmsHelper.sendSms(WebViewActivity.this, "", shareTitle + "\n" + shareLink);
                    return;
                }
                break;
        }
        // Storage write permission is requested with action code 8; the callback checks that same
        // code before acting, then the save step runs through mApiHandler.
        PermissionUtils.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(int actionCode, int resultCode, String permission) {
                // Only a resultCode of 1 continues to DownloadSavePhoto; other results end the
                // flow here with awaitingShareReward still set, so the next onResume sends the
                // free-bet request.
                if (actionCode == 8) {
                    // 保存文件手机相册
                    if (resultCode == 1) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        // The "callback" string matches the DownloadSavePhoto method below, which
                        // receives this message.
                        bundle.putString("callback", "DownloadSavePhoto");
                        message.setData(bundle);
                        mApiHandler.sendMessage(message);
                    }
                }
            }
        });

    }

    // 分享facebook回调函数
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onSuccess(Sharer.Result result) {
            // Success, cancel and error all send the free-bet request once, because the flag is
            // cleared right after; a following onResume then finds nothing pending and sends no
            // second request.
            if (awaitingShareReward) {
                MelnofenApi.shareFreeBet(mApiHandler, shareTimes, "ApiHandlerFreeBetShare");
                awaitingShareReward = false;
            }
            Log.d("HelloFacebook", "Success!");
        }

        @Override
        public void onCancel() {
            if (awaitingShareReward) {
                MelnofenApi.shareFreeBet(mApiHandler, shareTimes, "ApiHandlerFreeBetShare");
                awaitingShareReward = false;
            }
            Log.d("Facebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            if (awaitingShareReward) {
                MelnofenApi.shareFreeBet(mApiHandler, shareTimes, "ApiHandlerFreeBetShare");
                awaitingShareReward = false;
            }
            Log.d("Facebook", String.format("Error: %s", error.getMessage()));
        }
    };

    // 延时弹出免费投注提示或跳转
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Drops the delayed message when ActivityStack finds no WebViewActivity, so a message
            // sent with a 2 or 3 second delay does nothing once no such activity remains.
            if (ActivityStack.getInstance().findActivity(WebViewActivity.class) == null) {
                return;
            }

            switch (msg.what) {
                // What 1 shows the coupon dialog with amount and time from shareResult, building
                // it once with a button that opens the sport deep link before closing; what 2 only
                // opens that deep link.
                case 1:
                    if (couponDialog == null) {
                        couponDialog = new FreeBetDialog(WebViewActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Uri uri = Uri.parse("melnofen://sport");
                                    DeepLinkHandler.handleMelnofenUri(WebViewActivity.this, uri);
                                } catch (Exception e) {
                                }
                                couponDialog.dismiss();
                            }
                        });
                    }

                    couponDialog.showFreeBet(shareResult.getCouponAmount(), shareResult.getTime() + "");
                    couponDialog.show();
                    break;
                case 2:
                    try {
                        Uri uri = Uri.parse("melnofen://sport");
                        DeepLinkHandler.handleMelnofenUri(WebViewActivity.this, uri);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    // 下载分享图片
    public Bitmap downloadBitmap(String shareImageUrl) {
        // Fetches the image with a 5 second connect timeout and no caching, then decodes it; any
        // exception is logged and leaves null, which saveBitmap treats as the end of the share
        // flow. It runs on the thread started in DownloadSavePhoto.
        URL url = null;
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            url = new URL(shareImageUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            CommonUtils.logError(e, 304);
        } finally {
            // Closes the stream and disconnects whether decoding succeeded or failed.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }


    // 保存图片
    private void saveBitmap(Bitmap bitmap) {
        // A null bitmap means the download failed, so the share flow ends without a reward
        // request.
        if (bitmap == null) {
            awaitingShareReward = false;
            return;
        }

        // Saves into the public DCIM folder, creating it first when it is absent.
        File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        savePath = savePath.getAbsoluteFile();
        if (!savePath.exists()) {
            savePath.mkdir();
        }
        // Keeps everything from the last slash on, slash included; an image URL ending in
        // "/pics/a.jpg" gives the name "/a.jpg" and a message path of the DCIM path followed by
        // "//a.jpg". shareImageUrl must contain a slash.
        String saveFileName = shareImageUrl.substring(shareImageUrl.lastIndexOf("/"));
        File file = new File(savePath, saveFileName);

        // Writes at JPEG quality 100; a write failure deletes the partial file and ends the flow.
        try (FileOutputStream fo = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
        } catch (Exception e) {
            CommonUtils.logError(e, 305);
            file.delete();
            awaitingShareReward = false;
            return;
        }

        // Asks the media scanner to index the new file so it shows up in the gallery.
        Uri uri = Uri.fromFile(file);
        MyApp.appInstance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        // 分享
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("callback", "HandlerToShare");
        // The saved path travels in message.obj to HandlerToShare, which the "callback" string
        // selects.
        message.obj = savePath + "/" + saveFileName;
        message.setData(bundle);
        mApiHandler.sendMessage(message);

        // The pixels are already written to the file, so the bitmap's memory is released here.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Save step after permission is granted: ends the flow when no shareInfo was received, reuses
     * an image already saved under the same name, and otherwise downloads and saves it on a new
     * thread that then sends the HandlerToShare message itself.
     */
    public void DownloadSavePhoto(Message message) {
        if (TextUtils.isEmpty(shareInfo)) {
            awaitingShareReward = false;
            return;
        }

        File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        savePath = savePath.getAbsoluteFile();
        if (!savePath.exists()) {
            savePath.mkdir();
        }
        // Same naming rule as saveBitmap, so the existence check below finds an earlier download
        // of the same image.
        String saveFileName = shareImageUrl.substring(shareImageUrl.lastIndexOf("/"));

        // 图片已保存过, 直接分享
        if (new File(savePath, saveFileName).exists()) {
            Message shareMessage = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("callback", "HandlerToShare");
            shareMessage.obj = savePath + "/" + saveFileName;
            shareMessage.setData(bundle);
            mApiHandler.sendMessage(shareMessage);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = downloadBitmap(shareImageUrl);
                saveBitmap(bitmap);
            }
        }).start();
    }

    /**
     * Takes the saved image path from message.obj and hands it with text to the chosen app;
     * Facebook gets the title and image only, the others get title, newline and link, e.g. title
     * "Win" and link "L" give "Win\nL". At least a link or image address is required.
     */
    public void HandlerToShare(Message message) {
        if (TextUtils.isEmpty(shareLink) && TextUtils.isEmpty(shareImageUrl)) {
            awaitingShareReward = false;
            return;
        }
        String imagePath = (String) message.obj;
        if (shareType == 0) {
            ShareHelper.shareToWhatsApp(shareTitle + "\n" + shareLink, imagePath);
        } else if (shareType == 1) {
            if (!TextUtils.isEmpty(shareImageUrl)) {
                ShareHelper.shareToFacebook(shareTitle, imagePath, null);
            }
        } else if (shareType == 2) {
            ShareHelper.shareToTwitter(shareTitle + "\n" + shareLink, imagePath);
        } else if (shareType == 3) {
            ShareHelper.shareToTelegram(shareTitle + "\n" + shareLink, imagePath);
        }
    }

    /**
     * Runs 10 seconds after showLoadingDialog; closes the top dialog only while it is still
     * showing, so an earlier manual close is left alone.
     */
    public void HandlerDelayedCloseDialog(Message message) {
        if (topDialog != null && topDialog.isShowing()) {
            topDialog.dismiss();
        }
    }

    /**
     * Called only from the cash bag page for "ke" and "ng". Without a stored user it finishes;
     * with existing bets it offers the withdraw dialog, otherwise the exit dialog, and once the
     * matching dialog was cancelled it finishes instead.
     */
    private void handleExit() {
        // 获取UserInfo
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            // 是否存在投注
            // 存在投注时弹出提现提示, 否则弹出优惠提示
            if (userInfo.existBets) {
                if (withdrawDialogEnabled) {
                    showWithdrawDialog();
                } else {
                    finish();
                }
            } else {
                if (exitDialogEnabled) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Sets zoom, wide viewport, JavaScript and storage, picks the cache mode from connectivity,
     * then adds the bridge and clients. The second group of settings runs after the first, so
     * setSupportMultipleWindows(false) is the value in effect.
     */
    private void setupWebView(JsBridge.JsCallback jsCallback) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        if (NetworkUtils.isNetworkConnected(WebViewActivity.this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据。
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //没网, 则优先读取缓存
        }
        File cacheDir = getCacheDir();
        // The storage options and app cache path apply only when getCacheDir returns a directory.
        if (cacheDir != null) {
            String cacheDirPath = cacheDir.getAbsolutePath();
            //DOM Storage
            webSettings.setDomStorageEnabled(true);
            //Database Storage
            webSettings.setDatabaseEnabled(true);
            //Appcache Storage
            webSettings.setAppCacheEnabled(true);
            //设置数据绝对路径
            webSettings.setAppCachePath(cacheDirPath);
        }
        //JavaScript脚本支持
        webSettings.setJavaScriptEnabled(true);
        //不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        //支持JavaScript弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes a JsBridge to page scripts under the name melnofenInterface; it reports through
        // jsCallback, which is this activity, so the JsCallback methods below run on those page
        // events.
        webView.addJavascriptInterface(new JsBridge(this).setListener(jsCallback), "melnofenInterface");
        webView.setWebChromeClient(new CustomChromeClient());
        webView.setWebViewClient(new CustomWebViewClient());
    }

    /**
     * Shows the bet slip count, not a money amount; tapping it opens BetSlipActivity.
     */
    private TextView balanceText;

    private RelativeLayout testPanel;
    private EditText urlInput;
    private Button goButton;

    /**
     * Inflates the layout, creates a match-parent WebView inside web_container, finds the panels,
     * wires the test Go button and the bet count text, and configures the view. onCreate's body
     * uses these fields, so they must exist before it runs.
     */
    @Override
    protected View initContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_webview, null);
        webContainer = contentView.findViewById(R.id.web_container);

        webView = new WebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webContainer.addView(webView);

        couponPanel = contentView.findViewById(R.id.bottom_panel);
        balanceText = contentView.findViewById(R.id.balance_text);

        urlInput = contentView.findViewById(R.id.url_input);
        goButton = contentView.findViewById(R.id.go_button);
        testPanel = contentView.findViewById(R.id.test_panel);
        progressBar = contentView.findViewById(R.id.progressbar);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the typed text exactly as given, without the apkWebUrl prefix that
                // onCreate applies.
                String url = urlInput.getText().toString();
                webView.loadUrl(url);
            }
        });

        balanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebViewActivity.this, BetSlipActivity.class);
                // CLEAR_TOP removes any activities above an existing BetSlipActivity in the task
                // instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        setupWebView(this);

        return contentView;
    }

    /**
     * Reads the extras and sets page flags, builds the final url, listens for odds changes on
     * European Cup pages, loads the page or waits for login, and sets up the Facebook login
     * callback used by onRetry. An empty url finishes early and skips all later setup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lets the first onResume skip the Casino Bonus reload, since the page is loaded here
        // anyway.
        justCreated = true;
        // Registers for the messages handled in onEvent; onDestroy unregisters.
        EventBusHelper.register(this);


        if (getIntent() != null) {
            pageTitle = getIntent().getStringExtra("title");
            paymentJson = getIntent().getStringExtra("m_PaymentJsonString");
            isRegister = getIntent().getBooleanExtra("isRegister", false);
            // Registration pages get a red status bar and the top dialog, which closes itself
            // after 10 seconds and restores the header colour.
            if (isRegister) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.toolbar_red));
                showLoadingDialog();
            }

            if (!CommonUtils.isNullOrEmpty(pageTitle) &&
                    pageTitle.equalsIgnoreCase("100% winning bet")) {
                // The reply arrives at ApiHandleWinningBetRetainPopUpDialog, which finishes the
                // activity when the request itself fails.
                MelnofenApi.getFirstBetMatch(mApiHandler, "ApiHandleWinningBetRetainPopUpDialog");
                dialogTitle = "100% of the chance to win";
            }

            if (!CommonUtils.isNullOrEmpty(pageTitle) &&
                    pageTitle.equalsIgnoreCase("Bangcasino")) {
                baseTitleContainer.setVisibility(View.GONE);
            }

            if (!CommonUtils.isNullOrEmpty(pageTitle) && pageTitle.contains("cash bag")) {
                MelnofenApi.getRedPacketBaseInfo(mApiHandler, "ApiHandleGetRedPacketBaseInfo");
            }

            // Cash chest pages start active with the popup pending and the press count at zero;
            // handleBack walks through these states.
            if (!CommonUtils.isNullOrEmpty(pageTitle) && pageTitle.toUpperCase().contains("CASH CHEST")) {
                cashChestActive = true;
                cashChestShowPending = true;
                cashChestCount = 0;
            }

            // results, 获取sports列表
            if (!CommonUtils.isNullOrEmpty(pageTitle) && pageTitle.equals("Results")) {
                MelnofenApi.getSportListNoModel(mApiHandler, "ApiHandleSportList");
            }

            url = getIntent().getStringExtra("url");

            if (!CommonUtils.isNullOrEmpty(url) &&
                    url.contains("ost=AppJumpMiniGame")) {
                // With this flag, shouldOverrideUrlLoading finishes the activity on any web link
                // when the country has no outside-URL list.
                miniGameFlag = true;
            }

            if (!CommonUtils.isNullOrEmpty(url) &&
                    url.contains("jackpot.html")) {
                jackpotPage = true;
            }

            // The money rapids branch is an else-if, so a title containing both phrases sets
            // freeBonusPage for a logged-in user and moneyRapidsPage otherwise.
            if (!CommonUtils.isNullOrEmpty(pageTitle) &&
                    pageTitle.contains("FREE BONUSES") &&
                    UserUtils.isLogin()) {
                freeBonusPage = true;
                // equals is called on UserUtils.getCountry(), so it must not return null for a
                // logged-in user.
                if (UserUtils.getCountry().equals("ke")) {
                    dialogTitle = "Ksh. 1 BILLION FREE BONUSES?";
                } else if (UserUtils.getCountry().equals("ng")) {
                    dialogTitle = "NGN 3 BILLION FREE BONUSES?";
                }
            } else if (!CommonUtils.isNullOrEmpty(pageTitle) &&
                    pageTitle.contains("MONEY RAPIDS")) {
                moneyRapidsPage = true;
                if (UserUtils.getCountry().equals("ke")) {
                    dialogTitle = "on the chance to win 1,500KSH?";
                } else if (UserUtils.getCountry().equals("ng")) {
                    dialogTitle = "on the chance to win 3,000NGN?";
                }
            }

            payAmount = getIntent().getStringExtra("payAmount");
            payChange = getIntent().getStringExtra("payChange");

            // Finishing and returning here also skips the Facebook setup and the back view wiring
            // below.
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }

            // Compared before the prefix is added below, so only the exact extra "/faq.html"
            // matches; that page shows a contact view opening support chat and hides both login
            // title containers.
            if (url.equals("/faq.html")) {
                TextView tvLoginContact = findViewById(R.id.titlebar_contact_view);
                tvLoginContact.setVisibility(View.VISIBLE);
                hasLoginContainer.setVisibility(View.GONE);
                mTitleNoLoginContainer.setVisibility(View.GONE);
                tvLoginContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.showSupportChat();
                    }
                });
            }

            // Example: "/faq.html" becomes apkWebUrl + "/faq.html?ver=" + the version name; any
            // address starting with "http", https included, is kept as given.
            if (!url.startsWith("http")) {
                url = MelnofenApi.apkWebUrl + url + "?ver=" + CommonUtils.getVersionName(this);
            }
            checkLogin = getIntent().getBooleanExtra("check_login", false);
            testMode = getIntent().getBooleanExtra("test", false);
            ngFirstRecharge = getIntent().getBooleanExtra("ng_first_recharge", false);
            ngRechargeAmount = getIntent().getStringExtra("ng_recharge_amount");
        }

        // European Cup pages show the coupon panel with the bet count and listen for
        // "INTENT_ODDS_CHANGED" on the local broadcast manager to refresh it.
        if (!CommonUtils.isNullOrEmpty(url) && url.contains("EuropeanCup")) {
            europeanCupMode = true;
            updateBalance();
            oddsReceiver = new OddsChangedReceiver();
            couponPanel.setVisibility(View.VISIBLE);

            // Register to receive messages.
            IntentFilter filter = new IntentFilter("INTENT_ODDS_CHANGED");
            LocalBroadcastManager.getInstance(MyApp.appInstance).registerReceiver(oddsReceiver, filter);
        }

        // 特例，時間就是金錢活動
        if ("time-is-money".equalsIgnoreCase(getIntent().getStringExtra("time-is-money"))) {
            // url is replaced too, so the normal load below requests this same address again.
            url = "https://www.sportsapp.example/time-is-money";
            webView.loadUrl(url);
        }

        // Test mode overrides any url from the intent and loads the bundled test page with a debug
        // title.
        if (testMode) {
            setSimpleTitle("调试JS");
            url = "file:///android_asset/test.html";
            urlInput.setText(url);
            webView.loadUrl(url);

        } else {
            testPanel.setVisibility(View.GONE);
            setSimpleTitle(pageTitle);
            // With check_login and no user, LoginActivity starts with request code 1 and the page
            // loads in onActivityResult only after a successful login.
            if (checkLogin) {
                boolean loggedIn = UserUtils.isLogin();
                if (!loggedIn) {
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
            }
        }

        // The title bar back view and the hardware back key both go through handleBack.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // The SDK is initialised before the callback manager is created; a successful login sends
        // the access token, user id and application id to bindPhoneByFacebook, answered at
        // ApiHandlerBindFacebook, while cancel and error return the bind dialog to idle and clear
        // bindingFacebook.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        MelnofenApi.bindPhoneByFacebook(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId(),
                                loginResult.getAccessToken().getApplicationId(), mApiHandler, "ApiHandlerBindFacebook");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showMessage("cancel");
                        bindFacebookDialog.resetToIdle();
                        bindingFacebook = false;
                    }

                    @Override
                    public void onError(FacebookException error) {
                        ToastUtil.showMessage("error：" + error.toString());
                        if (bindFacebookDialog != null) {
                            bindFacebookDialog.resetToIdle();
                        }
                        bindingFacebook = false;
                    }
                });
    }

    @Override
    protected void onDestroy() {

        // Posts an event with what 8 and obj "webView" before teardown, plus one with what 15 when
        // the page was Deposit, for other subscribers.
        Message messageEvent = new Message();
        messageEvent.what = 8;
        messageEvent.obj = "webView";
        EventBusHelper.sendEvent(messageEvent);

        if (webView != null) {
            if (pageTitle != null && pageTitle.equals("Deposit")) {
                Message depositClosed = new Message();
                depositClosed.what = 15;
                EventBusHelper.sendEvent(depositClosed);
            }
            // The view is detached, given blank content, cleared of history and destroyed; the
            // field is then nulled so onResume and other null checks skip it.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

        EventBus.getDefault().unregister(this);

        // The receiver exists only on European Cup pages, so it is unregistered only when it was
        // created.
        if (oddsReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(oddsReceiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            // Request code 1 is the login from onCreate: success loads url, otherwise the activity
            // finishes. Every other code goes to the Facebook callback manager. Any exception is
            // logged and finishes the activity.
            if (requestCode == 1) {
                boolean loginSuccessful = UserUtils.isLogin();
                if (!loginSuccessful) {
                    finish();
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    }
                }
            } else {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 302);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getPaymentJson() {
        return paymentJson;
    }


    /**
     * Sends this back hook to the same handleBack used by the back view and back key.
     */
    @Override
    public void onBackViewKeyDown2() {
        handleBack();
    }

    /**
     * From the "isRegister" extra; turns on the registration status bar and top dialog in
     * onCreate.
     */
    private boolean isRegister = false;

    /**
     * Steps back in the page history first, except on Casino, Withdraw and Deposit pages, which
     * skip history; jackpot pages finish instead of stepping back. At the start of history the
     * title decides between exit dialogs, the cash chest popup, a Free Bets event or the bonus
     * dialog.
     */
    private void handleBack() {

        if (webView.canGoBack() && !("Casino".equals(pageTitle))
                && !("Withdraw".equals(pageTitle)) && !("Deposit".equals(pageTitle))) {
            if (jackpotPage) {
                finish();
            } else {
                webView.goBack();
            }
        } else {
            // 这里判断是否是cash bag 页面
            if (!CommonUtils.isNullOrEmpty(pageTitle) && pageTitle.contains("cash bag")) {
                // 判断国家
                String country = CountryManager.getCountryName();
                // Both "ke" and "ng" go to handleExit; any other or empty country finishes.
                if (!CommonUtils.isNullOrEmpty(country) && (country.equalsIgnoreCase("ke"))) {
                    handleExit();
                } else if (!CommonUtils.isNullOrEmpty(country) &&
                        (country.equalsIgnoreCase("ng"))) {
                    handleExit();
                } else {
                    finish();
                }
            } else if (!CommonUtils.isNullOrEmpty(pageTitle) &&
                    pageTitle.toUpperCase().contains("CASH CHEST")) {
                // First press with the popup pending runs the page's jsCashChestShowDialogMethod
                // and sets the count to 1; later presses raise it to 2, then 3 and finish. After
                // onCashChestCloseDialog clears cashChestActive, the next press finishes at once;
                // if that happens before the first press, three presses are needed.
                if (cashChestActive && cashChestShowPending) {
                    // 显示 popup
                    webView.loadUrl("javascript:jsCashChestShowDialogMethod()");
                    cashChestShowPending = false;
                    cashChestCount++;
                } else {
                    if (!cashChestActive && !cashChestShowPending) {
                        finish();
                    } else {
                        if (++cashChestCount >= 3) {
                            finish();
                        }
                    }
                }

            } else if (!CommonUtils.isNullOrEmpty(pageTitle) && pageTitle.equalsIgnoreCase("Free Bets")) {
                // Posts an event with what 65 before finishing.
                Message message = new Message();
                message.what = 65;
                EventBusHelper.sendEvent(message);
                finish();
            } else {
                // 活动页面后退时弹窗挽留
                if (bonusRetainAllowed || freeBonusPage || moneyRapidsPage) {
                    showBonusDialog();
                    return;
                }
                finish();
            }
        }
    }

    /**
     * Handles new-window requests, geolocation prompts and the progress bar for the page.
     */
    class CustomChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Hands the new-window request this same view, so the requested content loads here
            // instead of in a second view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // Asks the user through askLocation, whose buttons answer the callback.
            askLocation(WebViewActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and shown with the current value for anything lower.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);                      //如果不是 100%
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    class CustomWebViewClient extends WebViewClient {
        /**
         * The WebResourceError overload is only called from API 23, hence the annotation; it only
         * logs the description.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(WebViewActivity.class.getSimpleName(), error.getDescription().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Finishing here does not stop the method, which still goes on to handle the link.
            if (url.contains(MelnofenApi.webHostUrl + "/chome/index/")) {
                finish();
            }

            // Every path returns true, so the WebView never follows a link on its own; each load
            // here is an explicit view.loadUrl or an outside intent.
            boolean handled = false;
            // App-scheme links go to DeepLinkHandler and are loaded in the view only when it does
            // not handle them.
            if (url.startsWith("melnofen")) {
                Uri uri = Uri.parse(url);
                handled = DeepLinkHandler.handleMelnofenUri(WebViewActivity.this, uri);
                if (!handled) {
                    view.loadUrl(url);
                }

            } else {
                // With a country list of outside URLs, an exact match opens an outside app; a
                // listed address A opens outside, while A with "?x=1" added does not match and
                // goes to loadOwnPage.
                if (CountryManager.getCountryConfig().getOutWebviewUrls() != null
                        && CountryManager.getCountryConfig().getOutWebviewUrls().size() > 0) {
                    for (String outwebview_url : CountryManager.getCountryConfig().getOutWebviewUrls()) {
                        if (url.equals(outwebview_url)) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            handled = true;
                            break;
                        }
                    }

                    if (!handled) {
                        //url的样式匹配不成功: the app's own pages load in this webview, other sites in an outside app
                        loadOwnPage(view, url, MelnofenApi.webHostUrl, WebViewActivity.this.url);
                    }
                    return true;

                } else if (miniGameFlag) {
                    // Mini game pages in countries without the list close on any web link instead
                    // of loading it.
                    finish();

                } else {
                    loadOwnPage(view, url, MelnofenApi.webHostUrl, WebViewActivity.this.url);
                }
            }
            return true;
        }
    }

    /**
     * Set by event 51; afterwards an event with what 1 runs the page's jsRegisterToBet and shows
     * the top dialog instead of reloading.
     */
    boolean registerJumpPending;

    public VerifyMobileDialog verifyMobileDialog;

    @Override
    public void onRetry() {
        // Logs out any current Facebook session, then starts a new login asking for the
        // public_profile read permission; the result returns through onActivityResult to the login
        // callback set up in onCreate. Errors are logged and finish the activity.
        try {
            if (LoginManager.getInstance() != null) {
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 301);
            finish();
        }
    }

    /**
     * With arg1 equal to 1, a result of 1 and a non-empty withdrawMax enables the withdraw dialog,
     * while any other result, 30004 included, disables it; other arg1 values leave the flag
     * unchanged.
     */
    public void ApiHandleGetRedPacketBaseInfo(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                com.alibaba.fastjson.JSONObject resultInfo = (com.alibaba.fastjson.JSONObject) apiResponse.data;
                if (resultInfo != null) {
                    withdrawMax = resultInfo.getString("withdrawMax");
                    if (!CommonUtils.isNullOrEmpty(withdrawMax)) {
                        withdrawDialogEnabled = true;
                    } else {
                        withdrawDialogEnabled = false;
                    }
                }
            } else if (apiResponse.result == 30004) {
                withdrawDialogEnabled = false;
            } else {
                withdrawDialogEnabled = false;
            }
        }
    }

    private void showWithdrawDialog() {
        // The amount is set only when the dialog is first built.
        if (withdrawDialog == null) {
            withdrawDialog = new CurrencyAmountDialog(this, withdrawListener);
            withdrawDialog.setAmount(withdrawMax);
        }
        withdrawDialog.show();
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new PromptDialog(this, exitListener);
        }
        exitDialog.show();
    }

    private void showLoadingDialog() {
        // A new TopDialog replaces the field on each call, so the delayed close below acts on the
        // latest one; dismissing it restores the header status bar colour.
        topDialog = new TopDialog(WebViewActivity.this);
        topDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getWindow() != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.headerbar));
                }
            }
        });

        topDialog.show();
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("callback", "HandlerDelayedCloseDialog");
        message.setData(bundle);
        // The close message runs HandlerDelayedCloseDialog after 10000 ms.
        mApiHandler.sendMessageDelayed(message, 10000);
    }

    private void showBonusDialog() {
        // The message is fixed at first build, so a later change to dialogTitle is not shown.
        if (bonusDialog == null) {
            bonusDialog = new ConfirmDialog3(this, bonusListener);
            bonusDialog.setMessage(dialogTitle);
        }
        bonusDialog.show();
    }

    /**
     * Requested by event 43: stores the fetched user as a JSON string through UserUtils.login and
     * reloads the page so it reflects that user.
     */
    public void ApiHandleGetUserInfoReload(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                Object resultInfo = apiResponse.data;
                if (resultInfo != null) {
                    String userInfo = JSON.toJSONString((UserInfo) resultInfo);
                    UserUtils.login(userInfo);
                    webView.reload();
                }
            }
        }
    }

    /**
     * Requested after a successful Facebook bind; stores the fetched user without reloading.
     */
    public void ApiHandleGetUserInfo(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                Object resultInfo = apiResponse.data;
                if (resultInfo != null) {
                    String userInfo = JSON.toJSONString((UserInfo) resultInfo);
                    UserUtils.login(userInfo);
                }
            }
        }
    }

    /**
     * Replaces sportList with the reply data whenever arg1 is 1, without checking the result code;
     * getSportListData2 returns it to the page.
     */
    public void ApiHandleSportList(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            sportList = (ArrayList) (apiResponse.data);
        }
    }

    /**
     * A failed request (arg1 not 1) finishes the activity; a successful reply only sets
     * bonusRetainAllowed, and only when "allowed" reads "true".
     */
    public void ApiHandleWinningBetRetainPopUpDialog(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                com.alibaba.fastjson.JSONObject resultInfo = (com.alibaba.fastjson.JSONObject) apiResponse.data;
                if (resultInfo != null) {
                    String allowed = resultInfo.getString("allowed");
                    if (!CommonUtils.isNullOrEmpty(allowed) && allowed.equals("true")) {
                        bonusRetainAllowed = true;
                    }
                }
            }
        } else {
            finish();
        }
    }

    /**
     * On a successful bind the dialog closes and resets; if the bind came from event 16, user info
     * and the share free bet are requested. On a rejected bind the server's message is shown and
     * the page reloads only when no bind was in progress; a failed request just clears
     * bindingFacebook.
     */
    public void ApiHandlerBindFacebook(Message message) {
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                if (bindFacebookDialog != null) {
                    if (bindFacebookDialog.isShowing()) {
                        bindFacebookDialog.dismiss();
                    }
                    bindFacebookDialog.resetToIdle();
                }

                if (bindingFacebook) {
                    MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandleGetUserInfo");
                    MelnofenApi.shareFreeBet(mApiHandler, shareTimes, "ApiHandlerFreeBetShare");
                }
            } else {
                // 绑定失败
                ToastUtil.showMessage(apiResponse.info);
                if (bindFacebookDialog != null) {
                    if (bindFacebookDialog.isShowing()) {
                        bindFacebookDialog.dismiss();
                    }
                    bindFacebookDialog.resetToIdle();
                }
                if (!bindingFacebook) {
                    webView.reload();
                }
                bindingFacebook = false;
            }
        } else {
            bindingFacebook = false;
        }
    }

    /**
     * Reloads the page for every reply first. A successful reply with data is kept in shareResult;
     * the coupon dialog follows after 3 seconds unless shareTimes is 1, and a bind flow adds the
     * sport deep link after 2 seconds, so shareTimes 2 gives the jump at 2 s and the coupon at 3
     * s.
     */
    public void ApiHandlerFreeBetShare(Message message) {
        webView.reload();
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;
            if (apiResponse.result == 1) {
                Object data = apiResponse.data;
                if (data != null) {
                    FreeBetResult freeBetResult = (FreeBetResult) data;
                    shareResult = freeBetResult;
                    if (freeBetResult.getResult()) {
                        if (shareTimes != 1) {
                            messageHandler.sendEmptyMessageDelayed(1, 3000);
                        }
                    }
                    if (bindingFacebook) {
                        messageHandler.sendEmptyMessageDelayed(2, 2000);
                        bindingFacebook = false;
                    }
                    // Returning here means the resets below run only for failed requests, non-1
                    // results or empty data.
                    return;
                }
            }
            bindingFacebook = false;

        } else {
            bindingFacebook = false;
        }
    }

    /**
     * Treats every posted event as a Message and switches on its what code; codes without a case
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message messageEvent = (Message) event;
        switch (messageEvent.what) {
            case 1:
            case 2:
                // What 1 with a pending registration runs jsRegisterToBet and shows the top
                // dialog; otherwise both codes reload. Both then refresh the Results sports list
                // and the login title.
                if (messageEvent.what == 1 && registerJumpPending) {
                    webView.loadUrl("javascript:jsRegisterToBet()");
                    showLoadingDialog();
                } else {
                    webView.reload();
                }

                if (!CommonUtils.isNullOrEmpty(pageTitle)
                        && pageTitle.equals("Results")) {
                    MelnofenApi.getSportList(mApiHandler, "ApiHandleSportList");
                }

                updateLoginTitleBase();
                break;

            case 18:
                webView.reload();
                break;

            case 17:
                // The obj is JSON with "shareInfo" and "times"; a parse failure is logged and
                // leaves the earlier values in place.
                String shareJson = (String) messageEvent.obj;
                if (!TextUtils.isEmpty(shareJson)) {
                    try {
                        JSONObject shareData = new JSONObject(shareJson);
                        shareInfo = shareData.getString("shareInfo");
                        shareTimes = shareData.getInt("times");
                    } catch (JSONException e) {
                        CommonUtils.logError(e, 303);
                    }
                }
                // 格式: 标题&&图片地址&&链接&&分享类型
                if (!TextUtils.isEmpty(shareInfo) && shareInfo.contains("&&")) {
                    // Example: "A&&B&&C&&2" gives title "A", image address "B", link "C" and share
                    // type 2.
                    String[] shareInfos = shareInfo.split("&&");
                    try {
                        shareTitle = shareInfos[0];
                        shareImageUrl = shareInfos[1];
                        shareLink = shareInfos[2];
                        shareType = Integer.parseInt(shareInfos[3]);
                    } catch (Exception e) {

                    }
                }
                if (shareTimes == -1) {
                    // 直接跳转分享页面
                    shareTo(shareType);
                } else {
                    // 弹出分享选择框
                    if (sharePopup == null) {
                        sharePopup = new OptionDialog(this, sharePopupListener);
                    }
                    sharePopup.show();
                }
                break;

            case 16:
                // The obj string becomes shareTimes, e.g. "2" gives 2. Logged-in users get the
                // bind dialog; others get LoginActivity started without a request code, so
                // onActivityResult does not continue the bind.
                bindingFacebook = true;
                shareTimes = Integer.valueOf((String) messageEvent.obj);
                boolean loginStatus = UserUtils.isLogin();
                if (loginStatus) {
                    if (bindFacebookDialog == null) {
                        bindFacebookDialog = new LoadingDialog2(this);
                        bindFacebookDialog.setActionListener(this);
                    }
                    bindFacebookDialog.show();
                } else {
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                break;

            case 51:
                // Reads the area code, phone number and password from the data bundle; the
                // password is URL-decoded, so "a%40b" becomes "a@b", and the verify dialog runs
                // standalone with it.
                registerJumpPending = true;
                String areaCode = messageEvent.getData().getString("areaCode");
                String telephone = messageEvent.getData().getString("phoneNumber");
                String password = messageEvent.getData().getString("password");
                password = URLDecoder.decode(password);
                verifyMobileDialog = VerifyMobileDialog.newInstance(areaCode, telephone, null, null);
                verifyMobileDialog.enableStandalone(password);
                verifyMobileDialog.attachActivity(WebViewActivity.this);
                verifyMobileDialog.show(getSupportFragmentManager(), verifyMobileDialog.getClass().getName());
                break;

            case 41:
                // Same verify dialog without a password, and without marking a registration jump.
                areaCode = messageEvent.getData().getString("areaCode");
                telephone = messageEvent.getData().getString("phoneNumber");
                verifyMobileDialog = VerifyMobileDialog.newInstance(areaCode, telephone, null, null);
                verifyMobileDialog.attachActivity(WebViewActivity.this);
                verifyMobileDialog.show(getSupportFragmentManager(), verifyMobileDialog.getClass().getName());
                break;

            case 43:
                MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandleGetUserInfoReload");
                break;

            case 37:
                webView.loadUrl("javascript:jsDepositSuccess()");
                break;

            case 55:
                // "show" makes the coupon panel visible, any other non-empty value hides it, and a
                // null or empty flag leaves it unchanged.
                String flag = (String) messageEvent.obj;
                if (CommonUtils.isNullOrEmpty(flag)) {
                    return;
                }
                if (flag.equals("show")) {
                    couponPanel.setVisibility(View.VISIBLE);
                } else {
                    couponPanel.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and never reaches super, so the activity closes only
        // through the finish calls in handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Refreshes the bet count on each odds broadcast, posting the update to mApiHandler so the
     * text changes on that handler's thread.
     */
    private class OddsChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mApiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBalance();
                }
            });
        }
    }

    private void updateBalance() {
        // The "" + turns the count into text; passing the int alone would select setText(int),
        // which reads it as a resource id. Three selections show "3".
        balanceText.setText("" + BetSlipManager.size());
    }

    private boolean europeanCupMode;

    private OddsChangedReceiver oddsReceiver;

    /**
     * Shown on European Cup pages and toggled by event 55.
     */
    private ShadowLinearLayout couponPanel;

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }

        // Coming back from a share app sends the one pending free-bet request.
        if (awaitingShareReward) {
            MelnofenApi.shareFreeBet(mApiHandler, shareTimes, "ApiHandlerFreeBetShare");
            awaitingShareReward = false;
        }

        if (europeanCupMode) {
            updateBalance();
        }

        // Casino Bonus pages reload on every return except the first onResume after onCreate.
        if (!CommonUtils.isNullOrEmpty(pageTitle) && pageTitle.equals("Casino Bonus")) {
            if (webView != null && !justCreated) {
                webView.reload();
            }
        }

        if (justCreated) {
            justCreated = false;
        }

        // Set by the deposit and register bonus callbacks, so the page reloads once when the user
        // returns from the bonus screen.
        if (needReload) {
            needReload = false;
            if (webView != null) {
                webView.reload();
            }
        }
    }

    private boolean justCreated;

    /**
     * True until the first back press on a cash chest page asks the page to show its popup.
     */
    private boolean cashChestShowPending;

    private boolean moneyRapidsPage;

    private boolean miniGameFlag;

    /**
     * Cleared by onCashChestCloseDialog; while it stays set, back presses only count toward three.
     */
    private boolean cashChestActive;

    @Override
    public void onDepositRewardBonusNew(String depositSuccessRewardPacketList) {
        // needReload is set before parsing, so the page reloads on the next onResume even if
        // parsing fails. Each record is copied with only title, content, ids, amount and target; a
        // non-empty list opens TransparentDialogActivity as a first-deposit bonus, an empty list
        // opens nothing.
        needReload = true;
        try {
            List<RewardRecord> recordList = JSON.parseArray(depositSuccessRewardPacketList, RewardRecord.class);
            if (recordList != null) {
                try {
                    ArrayList<RewardRecord> list = new ArrayList<RewardRecord>();
                    for (Iterator<RewardRecord> iterator = recordList.iterator(); iterator.hasNext(); ) {
                        RewardRecord rewardRecord = iterator.next();
                        RewardRecord cp = new RewardRecord();
                        cp.title = rewardRecord.title;
                        cp.content = rewardRecord.content;
                        cp.userId = rewardRecord.userId;
                        cp.confId = rewardRecord.confId;
                        cp.flowId = rewardRecord.flowId;
                        cp.amt = rewardRecord.amt;
                        cp.target = rewardRecord.target;
                        list.add(cp);
                    }
                    if (list.size() > 0) {
                        Intent intent = new Intent(WebViewActivity.this, TransparentDialogActivity.class);
                        intent.putExtra("from", "depositSuccessSendBonus");
                        intent.putExtra("depositSuccessSendBonusData", list);
                        intent.putExtra("depositSuccessSendBonusDeposit", "depositSuccessSendBonusFirst");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    CommonUtils.logError(e, 240);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean needReload;

    @Override
    public void onRegisterRewardBonus(String depositSuccessGetBonus) {
        // Only status 1 opens a screen; the claim data holds ids, amount and target of each item,
        // while the totals and proportion go in the top-level params.
        needReload = true;
        try {
            BetDetail2 bean = JSON.parseObject(depositSuccessGetBonus, BetDetail2.class);
            if (bean != null) {
                if (bean.getStatus() == 1) {
                    try {
                        JSONObject params = new JSONObject();
                        JSONArray jsonArrayClaimData = new JSONArray();
                        params.put("origin", "sportsapp");
                        params.put("unit", CountryManager.getCurrencyUnit());
                        double sportSum = 0;
                        double casinoSum = 0;
                        for (Iterator<BetDetail2.BetDetailItem> itr = bean.getList().iterator(); itr.hasNext(); ) {
                            BetDetail2.BetDetailItem item = itr.next();
                            JSONObject paramsClaimData = new JSONObject();
                            // Each sum takes the amount of the last item with that target instead
                            // of adding them; items of 50 (target 0) and 30 (target 1) give sports
                            // 50 and casino 30.
                            if (item.getTarget() == 0) {
                                sportSum = item.getAmt();
                            } else if (item.getTarget() == 1) {
                                casinoSum = item.getAmt();
                            }
                            int userId = item.getUserId();
                            int confId = item.getConfId();
                            int flowId = item.getFlowId();
                            double amt = item.getAmt();
                            int target = item.getTarget();
                            paramsClaimData.put("userId", userId);
                            paramsClaimData.put("confId", confId);
                            paramsClaimData.put("flowId", flowId);
                            paramsClaimData.put("amt", amt);
                            paramsClaimData.put("target", target);
                            jsonArrayClaimData.put(paramsClaimData);
                        }
                        params.put("casino", casinoSum);
                        params.put("sports", sportSum);
                        params.put("first", bean.getAmt());
                        // A proportion of 100 is sent as the text "100%".
                        params.put("bonus", bean.getProportion() + "%");      //让我们把 % 算进去吧...
                        params.put("claimData", jsonArrayClaimData);
                        Intent intent = new Intent(WebViewActivity.this, TransparentDialogActivity.class);
                        intent.putExtra("from", "registerSuccessSendBonus");
                        intent.putExtra("registerSuccessSendBonusData", params.toString());
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils.logError(e, 240);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCashChestCloseDialog() {
        // Clearing this makes the next back press on the cash chest page finish once the popup was
        // shown.
        cashChestActive = false;
    }

    @Override
    public void onDepositRewardBonus(String rechargeStatus) {
        needReload = true;
        try {
            RechargeRecord data = JSON.parseObject(rechargeStatus, RechargeRecord.class);
            if (data != null) {
                // Only status 1 builds the records, each stamped with the currency unit and the
                // overall recharge status.
                if (data.getStatus() == 1) {
                    try {
                        ArrayList<RewardRecord> list = new ArrayList<RewardRecord>();
                        for (Iterator<RechargeRecord.RechargeDetail> itr = data.getList().iterator(); itr.hasNext(); ) {
                            RechargeRecord.RechargeDetail item = itr.next();
                            RewardRecord record = new RewardRecord();
                            record.confId = item.getConfId();
                            record.flowId = item.getFlowId();
                            record.target = item.getTarget();
                            record.userId = item.getUserId();
                            record.amt = item.getAmt();
                            record.unit = CountryManager.getCurrencyUnit();
                            record.rechargeStatus = data.getRechargeStatus();
                            list.add(record);
                        }
                        int rechargeStatusInt = data.getRechargeStatus();
                        Intent intent = new Intent(WebViewActivity.this, TransparentDialogActivity.class);
                        intent.putExtra("from", "depositSuccessSendBonus");
                        intent.putExtra("depositSuccessSendBonusData", list);
                        // Recharge status 1 opens the first-deposit bonus, 2 the second; any other
                        // value builds the intent but starts nothing.
                        if (rechargeStatusInt == 1) {
                            intent.putExtra("depositSuccessSendBonusDeposit", "depositSuccessSendBonusFirst");
                            startActivity(intent);
                        } else if (rechargeStatusInt == 2) {
                            intent.putExtra("depositSuccessSendBonusDeposit", "depositSuccessSendBonusSecond");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        CommonUtils.logError(e, 240);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSportListData2() {
        // Returns the list's text form, "[]" until the sports reply arrives.
        return sportList.toString();
    }

    @Override
    public void onOtherViewer(String maintainMessage) {
        try {
            if (!CommonUtils.isNullOrEmpty(maintainMessage)) {
                com.alibaba.fastjson.JSONObject responseData = (com.alibaba.fastjson.JSONObject) JSON.parse(maintainMessage);
                String url = responseData.getString("url");
                // A missing or non-integer "viewType" throws here and is caught below, so nothing
                // opens.
                int type = (int) responseData.get("viewType");
                if(!CommonUtils.isNullOrEmpty(url)) {
                    // Type 1 reopens the address as a titled page with the title "Back"; any other
                    // type opens it in CasinoTransparentDialogActivity. Both finish this activity,
                    // and an empty url does nothing.
                    if(type == 1) {
                        // 通过webview的方式加载Casino内容
                        DeepLinkHandler.openTitledUrl(this, url, "Back");
                        this.finish();
                    } else {
                        // 通过WebView方式启动Dialog
                        Intent intent = new Intent(this, CasinoTransparentDialogActivity.class);
                        intent.putExtra("url", url);
                        this.startActivity(intent);
                        this.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getPayChange() {
        // Returns "" instead of null or empty for the "payChange" extra.
        return CommonUtils.isNullOrEmpty(payChange) ? "" : payChange;
    }

    private String payChange;

    public String getPayAmount() {
        // May return null when the "payAmount" extra was absent.
        return payAmount;
    }

    private String payAmount;

    /**
     * Loads link in view when it is on the host of one of ownPages (null ones skipped); a link to another site goes
     * to an outside app, so its scripts never reach the view's JS bridge.
     */
    public static void loadOwnPage(WebView view, String link, String... ownPages) {
        // A link whose host getHost returns as null never matches and is sent to an outside app.
        String host = Uri.parse(link).getHost();
        for (String page : ownPages) {
            // Hosts compare case-insensitively, so a link on the same host as webHostUrl or as the
            // activity's url loads here whatever the path.
            if (host != null && page != null && host.equalsIgnoreCase(Uri.parse(page).getHost())) {
                view.loadUrl(link);
                return;
            }
        }
        // When no installed app can open the link, the exception is logged and nothing else
        // happens.
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            CommonUtils.logError(e, 282);
        }
    }

    /** Asks the user whether the page at origin may read the location, and hands the answer on. */
    public static void askLocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog text is the origin itself and it cannot be cancelled, so one button must
        // answer; retain is false, so the choice is not remembered and the page is asked about
        // again next time.
        new AlertDialog.Builder(context)
                .setMessage(origin)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }
}
