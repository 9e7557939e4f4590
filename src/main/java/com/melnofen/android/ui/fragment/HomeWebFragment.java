/*
 * Hosts a web page in a fragment: onCreateView builds a WebView in code, adds it to the layout's
 * container and calls configureWebView, which sets the page settings, registers a JsBridge backed
 * by this fragment and installs LinkClient and ChromeClient. Nothing is loaded until
 * ApiHandleSportList gets a successful reply; it stores the sport list, which the JsCallback
 * method getSportListData2 returns as a string, and turns a relative url into an absolute one
 * before loading it. LinkClient decides where each followed link opens, and ChromeClient drives
 * the progress bar and the location prompt. onDestroyView destroys the WebView and nulls the
 * field, so a later reply skips loadUrl.
 */
package com.melnofen.android.ui.fragment;

import com.melnofen.android.tracking.PageTracker;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.prediction.fragment.PD_BaseGroupFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.NetworkUtils;
import com.melnofen.android.webview.JsBridge;
import com.melnofen.android.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class HomeWebFragment extends PD_BaseGroupFragment implements JsBridge.JsCallback {

    private WebView webView;
    /**
     * Holds either a relative path or a full http URL; ApiHandleSportList turns a relative one
     * into a full one, and LinkClient passes it to loadOwnPage as the current page.
     */
    private String url;
    /**
     * Replaced as a whole by the reply data in ApiHandleSportList; until then it is empty, so
     * getSportListData2 returns "[]".
     */
    private ArrayList sportList = new ArrayList();
    private ProgressBar progressBar = null;
    private LinearLayout progressContainer;

    /**
     * Needs webView to exist already, so onCreateView calls it only after creating the view;
     * listener is wrapped in a JsBridge that page script reaches under the registered interface
     * name.
     */
    private void configureWebView(JsBridge.JsCallback listener) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);

        // Offline, cached copies are served even when stale; online, normal HTTP cache rules
        // apply.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // DOM storage, database and app cache are turned on only when a cache directory is
        // returned, and the app cache is placed in that directory.
        File appCacheDir = getContext().getCacheDir();
        if (null != appCacheDir) {
            String cacheDirPath = appCacheDir.getAbsolutePath();
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(cacheDirPath);
        }

        // Where these calls repeat earlier settings, the later value wins, so multiple-window
        // support ends up off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //是否允许JS自动打开新窗口
        webView.setHorizontalScrollBarEnabled(false);

        webView.addJavascriptInterface(
                new JsBridge(getActivity()).setListener(listener), "melnofenInterface");
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new LinkClient());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Records this class name with PageTracker each time the view is created.
        new PageTracker().addPage(this.getClass().getName());
        View view = inflater.inflate(R.layout.web_view_layout, null);
        progressBar = view.findViewById(R.id.pb);
        progressContainer = view.findViewById(R.id.progressContainer);
        LinearLayout linearLayout = view.findViewById(R.id.webViewContainer);

        // Built in code with the fragment's context and set to fill webViewContainer.
        webView = new WebView(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(linearLayoutParams);
        linearLayout.addView(webView);

        configureWebView(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The WebView is removed from its parent before destroy, and its content and history are
        // cleared first; the null field then makes ApiHandleSportList skip loading.
        if (webView != null) {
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
        super.onDestroyView();
    }


    class LinkClient extends WebViewClient {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // 6.0以上执行
            Log.e("WebViewActivity", error.getDescription().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("melnofen")) {
                Uri uri = Uri.parse(url);
                // A custom-scheme URL that the deep link handler does not accept is loaded in this
                // WebView as a normal page.
                if (!DeepLinkHandler.handleMelnofenUri(getActivity(), uri)) {
                    view.loadUrl(url);
                }
            } else if (CountryManager.getCountryConfig().getOutWebviewUrls() != null && CountryManager.getCountryConfig().getOutWebviewUrls().size() > 0) {
                boolean needOpenOutside = false;
                for (String everWebUrl : CountryManager.getCountryConfig().getOutWebviewUrls()) {
                    if (url.equals(everWebUrl)) {
                        Uri uri = Uri.parse(url);
                        // Hands the URL to whatever activity can view it, leaving this WebView on
                        // its current page.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        needOpenOutside = true;
                        break;
                    }
                }
                if (!needOpenOutside) {
                    WebViewActivity.loadOwnPage(view, url, MelnofenApi.webHostUrl, HomeWebFragment.this.url);
                }
            } else {
                WebViewActivity.loadOwnPage(view, url, MelnofenApi.webHostUrl, HomeWebFragment.this.url);
            }
            return true;
        }
    }

    class ChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new-window request is served with this same WebView, so the new content replaces
            // the current page instead of opening a second view.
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
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // askLocation is given the origin and the callback so it can answer the page's
            // location request.
            WebViewActivity.askLocation(getContext(), origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 both the bar and its container are hidden; below 100 only the bar is shown
            // again, so a hidden container stays hidden on later loads.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                progressContainer.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                progressBar.setProgress(newProgress);//设置进度值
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

    @Override
    public String getSportListData2() {
        return sportList.toString();
    }

    /**
     * Acts only when arg1 is 1; any other value leaves the list, the url and the page untouched.
     */
    public void ApiHandleSportList(Message msg) {
        if (msg.arg1 == 1) {
            sportList = (ArrayList) ((ApiResponse) msg.obj).data;
            // A url already starting with "http" is used as is; a relative one such as
            // "/home.html" with version name "1.2.3" becomes apkWebUrl + "/home.html?ver=1.2.3".
            if (url != null && !url.startsWith("http")) {
                String versionName = CommonUtils.getVersionName(MyApp.appInstance);
                url = MelnofenApi.apkWebUrl + url + "?ver=" + versionName;
            }
            // Skipped when the view has been destroyed or no url has been set.
            if (webView != null && url != null) webView.loadUrl(url);
        }
    }

    /**
     * The bridge callbacks from here down are required by JsCallback but do nothing on this page.
     */
    @Override
    public void onDepositRewardBonusNew(String result) {

    }

    @Override
    public void onOtherViewer(String result) {

    }

    @Override
    public void onDepositRewardBonus(String result) {

    }

    @Override
    public void onCashChestCloseDialog() {

    }

    @Override
    public void onRegisterRewardBonus(String result) {

    }

    @Override
    public void onBackViewKeyDown2() {

    }
}
