/*
 * Shows a web page inside a full-screen transparent dialog and links it to native app features
 * through a JavaScript bridge. onCreateView builds a WebView, configures it, sizes the visible
 * card from dp width and height arguments and loads the target URL. The view stays hidden behind a
 * loading layout until progress reaches 80 or the page finishes. Page script calls back through
 * the object registered as melnofenInterface; those callbacks open native screens, deep links and
 * external apps on the UI thread, or send bonus requests whose replies reach the ApiHandle
 * methods. onDestroy notifies the listeners and tears the WebView down.
 */
package com.melnofen.android.webview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.GameInfo;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.CasinoTransparentDialogActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.payment.DepositActivity;
import com.melnofen.android.ui.activity.payment.DepositGhanaActivity;
import com.melnofen.android.ui.activity.payment.DepositNigeriaActivity;
import com.melnofen.android.ui.activity.payment.SimpleDepositActivity;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ProcessUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the close button and as the bridge callback passed to
 * configureWebView, so every page-to-native call lands in the methods below.
 */
public class WebViewDialogFragment extends BaseDialogFragment implements View.OnClickListener, PromoJsBridge.JsBridgeCallback {
    private WebView webView;
    private View rootView;
    private LinearLayout webContainer;
    /**
     * Pixel size of the visible card, converted from the dp strings in the arguments; both stay 0
     * when either argument is missing.
     */
    private int width, height;
    private ImageView closeButton;
    private RelativeLayout container;
    /**
     * Told onDismissed(false) from onDestroy, alongside dismissListener.
     */
    private QuickBetWindow.DismissCallback betWindowListener;
    private LinearLayout loadingLayout;
    /**
     * Package name that jumpOPayApp2 checks for and launches.
     */
    private String payPackageName = "team.opay.pay";
    /**
     * Single callback run from onDestroy, so it fires on any teardown, not only on a close-button
     * dismiss.
     */
    public interface DismissListener {
        void onDismiss();
    }
    private DismissListener dismissListener = null;

    /**
     * Appending a slash before splitting makes the last real segment the last array element, since
     * split drops trailing empty strings. For example "game/fortuneWheel" becomes
     * "game/fortuneWheel/", splits to ["game","fortuneWheel"] and yields "fortuneWheel"; "wheel"
     * splits to ["wheel"], fails the length check and yields "", as do null and empty input.
     */
    private String getLastPathSegment(String path) {
        if (!CommonUtils.isNullOrEmpty(path)) {
            path = path + "/";
        } else {
            return "";
        }
        String[] list = path.split("/");
        if (list.length >= 2) {
            return list[list.length - 1];
        } else {
            return "";
        }
    }

    /**
     * Applies one fixed settings profile: JavaScript on, DOM storage, database and app cache on,
     * wide viewport with overview mode, pinch zoom without on-screen controls, and UTF-8 text. It
     * also registers the bridge that forwards page calls to listener.
     */
    private static void configureWebView(WebView webView, PromoJsBridge.JsBridgeCallback listener) {
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);//Horizontal scroll bar gone
        // Initial scale 100 and text zoom 100 keep page layout and font size independent of the
        // device's font-scale setting.
        webView.setInitialScale(100);
        // Page script reaches the bridge as window.melnofenInterface; the bridge forwards each
        // call to listener, which here is the fragment itself.
        webView.addJavascriptInterface(new PromoJsBridge().setListener(listener), "melnofenInterface");
        webView.getSettings().setTextZoom(100);
        webView.requestFocusFromTouch();

        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets pages start audio or video without a tap first.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        String appCachePath = webView.getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAllowFileAccess(true);
        // Images load automatically only on KITKAT and later; older versions get false.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Android P (Android API 9.0 / API level 28) 适配WebView
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            try {
                Context context = webView.getContext();
                String process = ProcessUtils.getProcessName(webView.getContext());
                // The suffix is set only when the current process name is known and differs from
                // the package name, meaning a secondary process, e.g. a process named "pkg:web"
                // while the package is "pkg". Any failure is logged rather than thrown, so the
                // WebView still gets configured.
                if (context != null &&
                        !CommonUtils.isNullOrEmpty(process) &&
                        !CommonUtils.isNullOrEmpty(context.getApplicationContext().getPackageName()) &&
                        !context.getApplicationContext().getPackageName().equals(process)) {
                    // 设置webviewdata目录后缀，用以避免多进程导致的webviewdata目录冲突的问题
                    //设置不同的进程，不同的路径
                    WebView.setDataDirectorySuffix(process);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 369);
            }
        }

    }
    /**
     * Packs the URL and dp size as string arguments so they survive fragment re-creation; width
     * and height must parse as integers when both are given.
     */
    public static WebViewDialogFragment newInstance(String targetUrl, String width, String height) {
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("width", width);
        bundle.putString("height", height);
        WebViewDialogFragment dialogFragment = new WebViewDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Same as newInstance plus an isMargin flag and a dismiss listener. The listener is held in a
     * field, not the bundle, so it is not restored if the system re-creates the fragment.
     */
    public static WebViewDialogFragment newInstanceWithListener(String targetUrl, String width, String height, DismissListener listener, boolean isMargin) {
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("width", width);
        bundle.putString("height", height);
        bundle.putBoolean("isMargin", isMargin);
        WebViewDialogFragment dialogFragment = new WebViewDialogFragment();
        dialogFragment.setDismissListener(listener);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, so any other view id is ignored.
        switch (v.getId()) {
            case R.id.web_close_button:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Outside taps do not close the dialog; only the close button, a bridge call or a
        // successful bonus reply does.
        getDialog().setCanceledOnTouchOutside(false);
        rootView = inflater.inflate(R.layout.fragment_web_view, null);

        webContainer = rootView.findViewById(R.id.web_container);
        // The WebView is created in code and added to web_container rather than inflated, so
        // onDestroy can detach and destroy it on its own.
        webView = new WebView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // When the layout has no web_container the view returns at once, unconfigured and never
        // loading anything.
        if (webContainer == null) {
            return rootView;
        }
        webContainer.addView(webView);
        // Kept INVISIBLE (still laid out) with the loading layout shown, until the chrome client
        // or onPageFinished reveals it.
        webView.setVisibility(View.INVISIBLE);
        closeButton = rootView.findViewById(R.id.web_close_button);
        this.container = rootView.findViewById(R.id.web_main_frame);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setOnClickListener(this);
        configureWebView(webView, this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String targetUrl = bundle.getString("targetUrl");
            String uWidth = bundle.getString("width");
            String uHeight = bundle.getString("height");
            boolean isMargin = bundle.getBoolean("isMargin", false);
            // Read with getInt, so it is 0 unless a caller put it into the arguments; neither
            // factory here does, so the popup-status request is sent only for 1 or 2. The trailing
            // string names ApiHandleUpdatePopupsStatus below, which takes the reply.
            depositType = bundle.getInt("depositType");
            if (depositType == 1) {
                MelnofenApi.updatePopupsStatus(apiHandler, depositType+"", "ApiHandleUpdatePopupsStatus");
            } else if (depositType == 2) {
                MelnofenApi.updatePopupsStatus(apiHandler, depositType+"", "ApiHandleUpdatePopupsStatus");
            }
            // The card size is only changed when both strings are present. For example width "300"
            // becomes dpToPx(300), which is 900 px on a density-3 screen, and is written to the
            // web_main_frame layout params.
            if (!CommonUtils.isNullOrEmpty(uWidth) && !CommonUtils.isNullOrEmpty(uHeight)) {
                Integer w = Integer.parseInt(uWidth);
                Integer h = Integer.parseInt(uHeight);
                width = CommonUtils.dpToPx(MyApp.appInstance, w);
                height = CommonUtils.dpToPx(MyApp.appInstance, h);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.container.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                this.container.setLayoutParams(layoutParams);
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                // Returns true for every URL, so the WebView never follows a link on its own.
                // Non-http(s) schemes such as tel: or intent: are dropped with no action. http(s)
                // links on the same host as the dialog's page load in place; any other host goes
                // to jumpToBrowser.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        return true;
                    }
                    // The page host is the target URL's host, or, for a relative target, the host
                    // of apkWebUrl that was prepended when loading.
                    String pageHost = Uri.parse(targetUrl.startsWith("http") ? targetUrl : MelnofenApi.apkWebUrl).getHost();
                    if (pageHost != null && pageHost.equalsIgnoreCase(uri.getHost())) {
                        view.loadUrl(url);
                    } else {
                        jumpToBrowser(url);
                    }
                    return true;
                }

                // Reveals the view when loading finishes, in case the 80 percent step in
                // onProgressChanged was never reported.
                @Override
                public void onPageFinished(WebView view, String url) {
                    webView.setVisibility(View.VISIBLE);
                    super.onPageFinished(view, url);
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                // At 80 percent the spinner is removed and the page is shown early, before the
                // page-finished callback.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress >= 80) {
                        loadingLayout.setVisibility(View.GONE);
                        if (webView.getVisibility() == View.INVISIBLE) {
                            webView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }
            });

            // A relative target is joined to apkWebUrl with the app version as a ver query value,
            // e.g. "promo.html" with version 1.2.3 loads apkWebUrl + "promo.html?ver=1.2.3". A
            // target starting with http loads unchanged.
            String loadUrl = null;
            if (!targetUrl.startsWith("http")) {
                loadUrl = MelnofenApi.apkWebUrl + targetUrl + "?ver=" + CommonUtils.getVersionName(MyApp.appInstance);
            } else {
                loadUrl = targetUrl;
            }
            webView.loadUrl(loadUrl);
        }
        return rootView;
    }

    /**
     * Stretches the dialog window to the full screen with a transparent background and zero decor
     * padding, so only the card sized in onCreateView is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setLayout(width, height);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Runs the dismiss callbacks and WebView cleanup on every destroy; the try block makes any
     * failure there get logged instead of crashing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            dismissAllowingStateLoss();
            if (betWindowListener != null) {
                betWindowListener.onDismissed(false);
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            // The WebView is detached from its parent first, then given blank content and an empty
            // history before destroy, and the field is nulled so later code sees no view.
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup)parent).removeView(webView);
                }
                webView.loadDataWithBaseURL(null,"","text/html", "utf-8", null);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 368);
        }
    }

    public void setBetWindowListener(QuickBetWindow.DismissCallback listener) {
        this.betWindowListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Adds the dialog only when this instance is not already added and no fragment holds the tag,
     * which prevents duplicate popups. commitAllowingStateLoss lets the add run even after the
     * host saved its state, at the cost that the add is not kept in that saved state.
     */
    public void showIfNotAdded(FragmentManager fragmentManager, String tag) {
        try {
            if (!isAdded() && (fragmentManager.findFragmentByTag(tag) == null)) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                fragmentManager.executePendingTransactions();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 367);
        }
    }


    /**
     * Returns the current country's casino target URL with its last two characters removed, e.g. a
     * 22-character URL becomes its first 20; null or empty input yields null.
     */
    public String getCasinoBaseUrl() {
        String casinoBaseUrl = CountryManager.getCurrentCountry().getCasinoTargetUrl();
        if (!CommonUtils.isNullOrEmpty(casinoBaseUrl)) {
            casinoBaseUrl = casinoBaseUrl.substring(0,casinoBaseUrl.length() - 2);
            return casinoBaseUrl;
        } else {
            return null;
        }
    }

    public void appendGameUrl(String resource, StringBuilder urlBuffer, String baseUrl) {
        if (!CommonUtils.isNullOrEmpty(resource) && !CommonUtils.isNullOrEmpty(baseUrl)) {
            if (resource.equals("virtualFootball")) {
                if (!CommonUtils.isNullOrEmpty(baseUrl)) {
                    urlBuffer.append(
                            baseUrl.endsWith("/") ?
                                    baseUrl + "virtualFootball.html#/virtualFootball?" :
                                    baseUrl + "/virtualFootball.html#/virtualFootball?");
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(baseUrl)) {
                    urlBuffer.append(
                            baseUrl.endsWith("/") ?
                                    (baseUrl + "game/" + resource + "/index.html") :
                                    (baseUrl + "/game/" + resource + "/index.html"));
                }
            }
        }
    }

    /**
     * Set from a successful register-bonus claim reply and appended to the mini-game URLs; until
     * set, string concatenation writes the text null.
     */
    private String batchId;
    private String flowId;

    /**
     * Popup type read from the arguments in onCreateView and sent with the status update.
     */
    private int depositType;

    /**
     * Handles a bonus game list reply: on arg1 == 1 and result == 1 with a non-empty list it opens
     * the country's game in a titled web page and then dismisses. Any failed reply or empty list
     * leaves the dialog open.
     */
    public void ApiHandleUserBonusGameList(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ArrayList<GameInfo> gameList = (ArrayList<GameInfo>) response.data;
                if (gameList != null && gameList.size() > 0) {
                    // Countries other than the four listed keep gameId 0.
                    int gameId = 0;
                    switch (UserUtils.getCountry()) {
                        case "gh":
                            gameId = 100215;
                            break;
                        case "ng":
                            gameId = 100213;
                            break;
                        case "ke":
                            gameId = 100212;
                            break;
                        case "ug":
                            gameId = 100211;
                            break;
                    }
                    GameInfo gameInfo = null;
                    // The loop does not stop at a match, so if ids repeat, the last matching game
                    // wins.
                    for (GameInfo game : gameList) {
                        if (game.getGameId() == gameId) {
                            gameInfo = game;
                        }
                    }
                    // The dialog is dismissed below even when no game matched, in which case
                    // nothing is opened.
                    if (gameInfo != null) {
                        String resource = getLastPathSegment(gameInfo.getResource());
                        // Any resource other than fortuneWheel, including an empty one, goes to
                        // the casino game URL; fortuneWheel goes to the wheel page, which also
                        // carries the URL-encoded user token and secret key.
                        if (CommonUtils.isNullOrEmpty(resource) || !resource.equals("fortuneWheel")) {
                            StringBuilder urlBuffer = new StringBuilder();
                            appendGameUrl(resource, urlBuffer, getCasinoBaseUrl());
                            // The query carries the game id, country, platform 7, API and socket
                            // hosts, the stored batchId and flowId, and a random rd value so each
                            // opening gets a distinct URL.
                            urlBuffer.append("?gameId=" + gameId);
                            urlBuffer.append("&country=" + UserUtils.getCountry())
                                    .append("&isApp=1")
                                    .append("&platform=7")
                                    .append("&httpUrl=" + MelnofenApi.minigameApiUrlAlt)
                                    .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                                    .append("&isDemo=false")
                                    .append("&batchId=" + batchId)
                                    .append("&flowId=" + flowId)
                                    .append("&rd=" + Math.random());
                            DeepLinkHandler.openTitledUrl(getActivity(), urlBuffer.toString(), "Bangcasino");
                        } else {
                            int sdkVersion = 20210416;
                            StringBuilder buffer = new StringBuilder();
                            Math.random();
                            Math.random();

                            buffer.append(MelnofenApi.webHostUrl + "/casino/rainbowwheel.html#/?");
                            // Countries outside the four listed get no gameId parameter on the
                            // wheel URL.
                            if (UserUtils.getCountry().equals("ug")) {
                                buffer.append("&gameId=" + 100211);
                            } else if ("gh".equals(UserUtils.getCountry())) {
                                buffer.append("&gameId=" + 100215);
                            } else if ("ng".equals(UserUtils.getCountry())) {
                                buffer.append("&gameId=" + 100213);
                            } else if ("ke".equals(UserUtils.getCountry())) {
                                buffer.append("&gameId=" + 100212);
                            }
                            buffer.append("&ispwa=0");
                            buffer.append("&sdkVersion=" + sdkVersion);
                            buffer.append("&country=" + UserUtils.getCountry())
                                    .append("&ost=AppJumpMiniGame")
                                    .append("&platform=7")
                                    .append("&httpUrl=" + MelnofenApi.minigameApiUrl)
                                    .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                                    .append("&userToken=" + Uri.encode(UserUtils.getToken()))
                                    .append("&secretKey=" + Uri.encode(UserUtils.getSecretKey()))
                                    .append("&batchId=" + batchId)
                                    .append("&flowId=" + flowId)
                                    .append("&rd=" + Math.random());
                            DeepLinkHandler.openTitledUrl(getActivity(), buffer.toString(), "Bangcasino");
                        }
                    }
                    dismiss();
                }
            }
        }
    }

    /**
     * Reply target for the popup-status request sent from onCreateView; the reply is read but
     * causes no change.
     */
    public void ApiHandleUpdatePopupsStatus(Message msg){
        if(msg.arg1 == 1){
            ApiResponse response = (ApiResponse)msg.obj;
            if(response.result == 1){
            }
        }
    }
    /**
     * On a successful casino bonus claim it opens the casinoBonus page and dismisses; a failure
     * leaves the dialog open.
     */
    public void ApiHandleBonusRechargeReceiveCasinoBonus(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse)msg.obj;
            if (response.result == 1) {
                WebNavigator.openPageByPath(getActivity(), "casinoBonus");
                dismiss();
            }
        }
    }

    public void ApiHandleBonusRechargeReceiveSportsBonus(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse)msg.obj;
            if (response.result == 1) {
                WebNavigator.openPageByPath(getActivity(), "sportBonus");
                dismiss();
            }
        }
    }

    /**
     * Dismisses on any reply with arg1 == 1, whatever its result, as long as the fragment is still
     * attached.
     */
    public void ApiHandleBonusRegisterReceive(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse)msg.obj;
            if (getActivity() != null) {
                dismiss();
            }
        }
    }
    /**
     * On success the reply data must be a fastjson JSONObject; its batchId and flowId are kept for
     * later game URLs before opening the casinoBonus page and dismissing.
     */
    public void ApiHandleBonusRegisterReceiveBtnClaim(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse)msg.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                batchId = data.getString("batchId");
                flowId = data.getString("flowId");
                if (getActivity() != null) {
                    WebNavigator.openPageByPath(getActivity(), "casinoBonus");
                    dismiss();
                }
            }
        }
    }

    /**
     * Reply target for a claim sent while closing the bonus popup; the reply causes no change.
     */
    public void ApiHandleBonusRegisterReceiveBtnClaimClose(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse)msg.obj;
            if (response.result == 1) {

            }
        }
    }

    /**
     * Each bridge action that sends a request is skipped when ClickUtils reports a repeat inside
     * the 2000 window, which keeps a double tap from sending two claims.
     */
    @Override
    public void welcomeBonusBtnClaim2(String batchId) {
        if (!ClickUtils.isDoubleClickWithin(2000)) {
            MelnofenApi.receiveRegisterBonus(apiHandler, batchId,
                    "ApiHandleBonusRegisterReceiveBtnClaim");
        }
    }
    @Override
    public void closeRegisterBonusDialogUi2(String batchId) {
        if (!ClickUtils.isDoubleClickWithin(2000)) {
            MelnofenApi.receiveRegisterBonus(apiHandler, batchId,
                    "ApiHandleBonusRegisterReceiveBtnClaimClose");
        }
    }
    /**
     * Sends the claim and opens the deposit page at once, without waiting for the reply; that
     * reply then dismisses this dialog.
     */
    @Override
    public void welcomeBonusBtnDepositNow2(String batchId) {
        if (getActivity() != null) {
            if (!ClickUtils.isDoubleClickWithin(2000)) {
                MelnofenApi.receiveRegisterBonus(apiHandler, batchId,
                        "ApiHandleBonusRegisterReceive");
                WebNavigator.openPageByPath(getActivity(), "/deposit.html");
            }
        }
    }
    /**
     * param must be a JSON array of bonus objects; one receive request is sent per entry with
     * target 1. E.g. [{"target":1,...},{"target":0,...}] sends one request. A parse error stops
     * the loop at that entry after earlier requests have already gone out.
     */
    @Override
    public void depositBonusBtnCollectCasinoBonus2(String param) {
        if (!ClickUtils.isDoubleClickWithin(2000)) {
            try {
                org.json.JSONArray array = new org.json.JSONArray(param);
                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject bonus = array.getJSONObject(i);
                    int target = bonus.getInt("target");
                    if (target == 1) {// casino bonus
                        String confId = bonus.getString("confId");
                        String flowId = bonus.getString("flowId");
                        MelnofenApi.receiveRechargeBonus(apiHandler, confId, flowId,
                                "ApiHandleBonusRechargeReceiveCasinoBonus");
                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the casino version but selects entries with target 0, and replies go to the sports
     * handler.
     */
    @Override
    public void depositBonusBtnCollectSportsBonus2(String param) {
        if (!ClickUtils.isDoubleClickWithin(2000)) {
            try {
                org.json.JSONArray array = new org.json.JSONArray(param);
                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject bonus = array.getJSONObject(i);
                    int target = bonus.getInt("target");
                    if (target == 0) {// sports bonus
                        String confId = bonus.getString("confId");
                        String flowId = bonus.getString("flowId");
                        MelnofenApi.receiveRechargeBonus(apiHandler, confId, flowId,
                                "ApiHandleBonusRechargeReceiveSportsBonus");
                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The bridge callbacks that follow post their work with runOnUiThread and are dropped once the
     * fragment is detached from its activity.
     */
    @Override
    public void openMakeUssd2(String ussd) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        CallSmsHelper.callPhoneEncoded(getActivity(), ussd);
                    } catch (Exception e) {
                        CommonUtils.logError(e, 373);
                    }
                }
            });
        }
    }

    @Override
    public void showWhatsApp2() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        CommonUtils.shareBetslip(getActivity());
                    } catch (Exception e) {
                        CommonUtils.logError(e, 373);
                    }
                }
            });
        }
    }

    @Override
    public void openMakeCall2(String tel) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        CallSmsHelper.callPhone(getActivity(), tel);
                    } catch (Exception e) {
                        CommonUtils.logError(e, 373);
                    }
                }
            });
        }
    }

    @Override
    public void openPage3(String url) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Uri uri = Uri.parse(url);
                        DeepLinkHandler.handleMelnofenUri(getActivity(), uri);
                    } catch (Exception e) {
                        CommonUtils.logError(e, 371);
                    }
                }
            });
        }
    }

    /**
     * Not logged in opens the login screen. For country ng the Nigeria screen gets four string
     * extras, with "" for each missing value. Otherwise action simplifiedDeposit opens the simple
     * screen with three extras, and any other action opens the Ghana screen for gh or the general
     * one, both with an empty bundle.
     */
    @Override
    public void simpleDeposit3(String action, String amount, String msg,String codeUrl) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (UserUtils.isLogin()) {
                            Bundle bundle = new Bundle();
                            Intent intent;
                            if (UserUtils.getCountry().equals("ng")) {
                                intent = new Intent(getActivity(), DepositNigeriaActivity.class);
                                bundle.putString("depositType",CommonUtils.isNullOrEmpty(action)?"":action);
                                bundle.putString("payAmount", CommonUtils.isNullOrEmpty(amount)?"": amount);
                                bundle.putString("payBonus", CommonUtils.isNullOrEmpty(msg)?"" : msg);
                                bundle.putString("configSuffix",CommonUtils.isNullOrEmpty(codeUrl)? "":codeUrl);

                            } else if (!CommonUtils.isNullOrEmpty(action) && action.equalsIgnoreCase("simplifiedDeposit")) {
                                intent = new Intent(getActivity(), SimpleDepositActivity.class);
                                bundle.putString("payAmount", CommonUtils.isNullOrEmpty(amount)?"": amount);
                                bundle.putString("payBonus", CommonUtils.isNullOrEmpty(msg)?"" : msg);
                                bundle.putString("configSuffix",CommonUtils.isNullOrEmpty(codeUrl)? "":codeUrl);

                            } else {
                                if(UserUtils.getCountry().equals("gh")) {
                                    intent = new Intent(getActivity(), DepositGhanaActivity.class);
                                }else {
                                    intent = new Intent(getActivity(), DepositActivity.class);

                                }

                            }

                            intent.putExtras(bundle);

                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    } catch (Exception e) {
                        CommonUtils.logError(e, 372);
                    }
                }
            });
        }
    }

    /**
     * Launches the payment app when it is installed; otherwise opens the install link in a viewer
     * and shows a toast saying the app is missing.
     */
    @Override
    public void jumpOPayApp2() {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (AppUtils.isAppInstalled(MyApp.appInstance, payPackageName)) {
                            Intent intent = MyApp.appInstance.getPackageManager()
                                    .getLaunchIntentForPackage(payPackageName);
                            getActivity().startActivity(intent);
                        } else {
                            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://go.onelink.me/app/d1207d3e")));
                            ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.opay_uninstalled));
                        }
                    }
                });
            }
        } catch (ActivityNotFoundException e) {
            CommonUtils.logError(e, 306);
        }
    }
    /**
     * Dismisses only while the dialog is showing, so a repeated call after closing does nothing.
     */
    @Override
    public void closeSignUi2() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (getDialog() != null && getDialog().isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * A url containing "casino" is treated as JSON with url and viewType fields; any other value
     * is a plain URL opened in WebViewActivity while this dialog stays open.
     */
    @Override
    public void toOtherViewer3(String url) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                        if (url.contains("casino")) {
                            JSONObject jsonObject = (JSONObject) JSON.parse(url);
                            jsonObject.get("url");

                            StringBuilder buffer = new StringBuilder();
                            String targetUrl = (String) jsonObject.get("url");
                            Integer viewType = (Integer) jsonObject.get("viewType");
                            if (viewType == 1) {
                                buffer.append(targetUrl);
                                if (targetUrl.contains("?")) {
                                    buffer.append("&channel=" + CommonUtils.getChannelName());
                                } else {
                                    buffer.append("?channel=" + CommonUtils.getChannelName());
                                }
                                buffer.append("&country=" + UserUtils.getCountry())
                                        .append("&isInner=1")
                                        .append("&platform=7")
                                        .append("&iframeType=inner")
                                        .append("&wver=" + Math.random());
                                DeepLinkHandler.openTitledUrl(getActivity(), buffer.toString(), "Back");
                                if (getDialog() != null && getDialog().isShowing()) {
                                    dismiss();
                                }
                            } else {
                                // Any other viewType opens the URL in the transparent casino
                                // activity and dismisses this dialog.
                                Intent intent = new Intent(getActivity(), CasinoTransparentDialogActivity.class);
                                intent.putExtra("url", targetUrl);
                                startActivity(intent);
                                dismiss();
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                        } catch (Exception e) {
                            CommonUtils.logError(e, 370);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 370);
        }
    }

    /**
     * A param starting with melnofen is routed as an app deep link; anything else opens in
     * WebViewActivity, with the title added only when non-empty.
     */
    @Override
    public void handleActivityActionWithTitleOpenPage2(String param, String title) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (param.startsWith("melnofen")) {
                            Uri uri = Uri.parse(param);
                            DeepLinkHandler.handleMelnofenUri(getActivity(), uri);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", param);
                            if (!CommonUtils.isNullOrEmpty(title)) {
                                intent.putExtra("title", title);
                            }
                            getActivity().startActivity(intent);
                        }
                    } catch (Exception e) {
                        CommonUtils.logError(e, 373);
                    }
                }
            });
        }
    }

    /**
     * Same routing as the titled variant, without a title extra.
     */
    @Override
    public void handleActivityActionOpenPage2(String param) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (param.startsWith("melnofen")) {
                            Uri uri = Uri.parse(param);
                            DeepLinkHandler.handleMelnofenUri(getActivity(), uri);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", param);
                            getActivity().startActivity(intent);
                        }
                    } catch (Exception e) {
                        CommonUtils.logError(e, 373);
                    }
                }
            });
        }
    }

    /**
     * Also used by shouldOverrideUrlLoading for links to other hosts; when no app can view the URL
     * the exception is logged and nothing opens.
     */
    @Override
    public void jumpToBrowser(String url) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils.logError(e, 373);
                    }
                }
            });
        }
    }
}
