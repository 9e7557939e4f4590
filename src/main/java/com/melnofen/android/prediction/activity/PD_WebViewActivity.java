/*
 * Shows a titled web page in a WebView, with a custom title bar that shows either login and
 * register buttons or the user's balance and a deposit button. onCreate reads the title and URL
 * extras, and initContentView builds the WebView, configures it and loads the URL. Link clicks
 * stay in the view only when the host matches the starting URL's host; all others open in an
 * outside app. updateLoginTitle refreshes the title bar when it is built and on every resume, so
 * it reflects a login done elsewhere. The JsBridge callbacks required by the interface are all
 * empty.
 */
package com.melnofen.android.prediction.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.NetworkUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.JsBridge;
import com.melnofen.android.webview.WebNavigator;

import java.io.File;

public class PD_WebViewActivity extends BaseActivity implements JsBridge.JsCallback, View.OnClickListener {

    private WebView webView;
    private LinearLayout contentContainer;
    private LinearLayout loggedOutLayout;
    private LinearLayout loggedInLayout;
    private TextView balanceText;
    private TextView loginView;
    private TextView registerView;
    private TextView depositView;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageView closeButton;
    private String pageTitle;
    private String pageUrl;


    /**
     * Chooses the deposit button background from the balance and a per-country threshold: ke below
     * 20, ug below 500, ng below 50, gh below 1 use shape_go, and otherwise shape_deposit is used.
     * For example, a ke balance of "15" parses to 15.0, which is below 20, so shape_go is used.
     * Other countries keep the current background.
     */
    private void updateDepositBackground(UserInfo info) {
        if (info.country.equalsIgnoreCase("ke")) {
            if (Float.parseFloat(info.balance) < 20) {
                depositView.setBackground(getResources().getDrawable(R.drawable.shape_go));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.shape_deposit));
            }
        }

        if (info.country.equalsIgnoreCase("ug")) {
            if (Float.parseFloat(info.balance) < 500) {
                depositView.setBackground(getResources().getDrawable(R.drawable.shape_go));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.shape_deposit));
            }
        }

        if (info.country.equalsIgnoreCase("ng")) {
            if (Float.parseFloat(info.balance) < 50) {
                depositView.setBackground(getResources().getDrawable(R.drawable.shape_go));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.shape_deposit));
            }
        }
        if (info.country.equalsIgnoreCase("gh")) {
            if (Float.parseFloat(info.balance) < 1) {
                depositView.setBackground(getResources().getDrawable(R.drawable.shape_go));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.shape_deposit));
            }
        }
    }

    /**
     * Inflates the custom title bar and sets up its views. updateLoginTitle is called before the
     * title text is set, and it needs the layout, balance and deposit fields assigned just above
     * it.
     */
    private View createTitleView() {
        View view = LayoutInflater.from(this).inflate(R.layout.pd_webview_title, null, false);

        loggedInLayout = view.findViewById(R.id.logged_in_layout);
        loggedOutLayout = view.findViewById(R.id.logged_out_layout);

        balanceText = view.findViewById(R.id.user_balance_text);

        depositView = view.findViewById(R.id.deposit_text);
        loginView = view.findViewById(R.id.login_text);
        loginView.setOnClickListener(this);
        registerView = view.findViewById(R.id.register_text);
        registerView.setOnClickListener(this);

        updateLoginTitle();

        titleView = view.findViewById(R.id.title_text);
        titleView.setText(pageTitle);
        closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return view;
    }

    @Override
    protected View initContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pd_webview, null);
        contentContainer = contentView.findViewById(R.id.content_container);
        progressBar = contentView.findViewById(R.id.load_progress);

        // The WebView is built with the application context and added in code to the container, so
        // onDestroy can detach and destroy it on its own.
        webView = new WebView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        contentContainer.addView(webView);

        // Settings, the JS bridge and the clients are all set before the first loadUrl, so the
        // first page already gets them.
        configureWebView(this);
        webView.loadUrl(pageUrl);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Compares against the title-bar views; the deposit branch only fires once
        // updateLoginTitle has attached this listener for a logged-in user.
        if (v.equals(loginView)) {//login
            clickEvent("Home_Login");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (v.equals(registerView)) {//register
            clickEvent("Home_Register");
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        } else if (v.equals(depositView)) {//deposit
            clickEvent("Home_CloseHint_Deposit");
            WebNavigator.openPageByPath(this, "/deposit.html");
        }
    }

    private void configureWebView(JsBridge.JsCallback callback) {
        WebSettings webSettings = webView.getSettings();
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 扩大比例的缩放
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否使用 view 中的 wide viewport 必须设置成true，
        // 否则 webview 中的网页使用 viewport 时显示不正确
        webSettings.setUseWideViewPort(true);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // With no network the WebView prefers cached content; when online it uses normal cache
        // rules.
        webSettings.setCacheMode(NetworkUtils.isNetworkConnected(this) ?
                WebSettings.LOAD_DEFAULT
                : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        final File cacheFile = getCacheDir();
        if (cacheFile != null) {
            String cacheDirPath = cacheFile.getAbsolutePath();
            // 开启DOM storage API功能
            webSettings.setDomStorageEnabled(true);
            // 开启数据库缓存api
            webSettings.setDatabaseEnabled(true);
            // 开启 Application Caches 功能
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(cacheDirPath);
        }

        webSettings.setJavaScriptEnabled(true);
        // This later call is the one in effect, so multiple windows end up turned off.
        webSettings.setSupportMultipleWindows(false);
        // 打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 去掉水平滑动条
        webView.setHorizontalScrollBarEnabled(false);
        // Pages can call the JsBridge methods through the name "melnofenInterface"; its callbacks
        // come back to this activity's JsCallback methods.
        webView.addJavascriptInterface(new JsBridge(this).setListener(callback), "melnofenInterface");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 当前网页进度未满100%，显示ProgressBar
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the page's own host loads here; other hosts go to an outside app.
                String host = Uri.parse(url).getHost();
                // Host comparison ignores case and the rest of the URL. If either host is missing,
                // or pageUrl is null, the link goes to an outside app. Returning true in both
                // branches means the WebView never follows a link on its own.
                if (pageUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
                    view.loadUrl(url);// 在当前目标加载网页
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app can handle the link, so the error is logged and the click is
                        // dropped.
                        CommonUtils.logError(e, 282);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Extras are read before super.onCreate so pageTitle and pageUrl are set before the base
        // class builds the content and createTitleView runs.
        if (intent != null) {
            pageTitle = intent.getStringExtra("pd_webview_title");
            pageUrl = intent.getStringExtra("pd_webview_url");
        }

        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the login state and balance after returning, for example from LoginActivity or
        // the deposit page.
        updateLoginTitle();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Teardown order matters: blank the page, clear the in-memory cache and history,
            // detach the view from its parent, then destroy it and drop the field.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(false);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Convenience launcher; the two extras it sets are the ones onCreate reads back.
     */
    public static void startWebView(Activity activity, String pageTitle, String pageUrl) {
        Intent intent = new Intent(activity, PD_WebViewActivity.class);
        intent.putExtra("pd_webview_title", pageTitle);
        intent.putExtra("pd_webview_url", pageUrl);
        activity.startActivity(intent);
    }

    public void updateLoginTitle() {
        // The deposit listener is attached only for a logged-in user, so a tap on it while logged
        // out does nothing here.
        if (UserUtils.isLogin()) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
            depositView.setOnClickListener(this);

            UserInfo info = UserUtils.getUserInfo();
            updateDepositBackground(info);
            // A per-user "hide" preference replaces the balance with the hide text and hides the
            // deposit button; any other value, or none, shows the formatted balance followed by a
            // space.
            String show_count = PrefsUtil.getString2("show_count" + info.userId, null);
            if (!CommonUtils.isNullOrEmpty(show_count) && show_count.equalsIgnoreCase("hide")) {
                balanceText.setText(getResources().getString(R.string.hide_value));
                depositView.setVisibility(View.GONE);
            } else {
                balanceText.setText(CommonUtils.formatMoney(Float.parseFloat(info.balance)) + " ");
                depositView.setVisibility(View.VISIBLE);
            }
        } else {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The JsBridge callbacks below have no effect in this screen, and getSportListData2 returns
     * null to the bridge.
     */
    @Override
    public void onDepositRewardBonus(String param) {
    }

    @Override
    public void onDepositRewardBonusNew(String param) {
    }

    @Override
    public void onOtherViewer(String param) {
    }

    @Override
    public void onCashChestCloseDialog() {

    }

    @Override
    public void onRegisterRewardBonus(String param) {

    }

    @Override
    public String getSportListData2() {
        return null;
    }

    @Override
    public void onBackViewKeyDown2() {
    }

}
