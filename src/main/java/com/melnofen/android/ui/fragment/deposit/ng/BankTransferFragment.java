/*
 * Hosts a WebView, created in code inside a container layout, that loads a page URL passed as a
 * fragment argument. It exposes a JavaScript bridge named "melnofenInterface" whose callbacks this
 * fragment implements. onCreateView reads the arguments, sets a title from pageType, turns a
 * relative URL into an absolute one, configures the WebView, installs its clients and then loads
 * the page. Bridge callbacks that touch the UI move onto the UI thread and open other activities,
 * deep links or an external browser. Two buttons post EventBusHelper messages instead of acting
 * locally, and onDestroy detaches and tears down the WebView.
 */
package com.melnofen.android.ui.fragment.deposit.ng;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.payment.DepositActivity;
import com.melnofen.android.ui.activity.payment.DepositNigeriaActivity;
import com.melnofen.android.ui.activity.payment.SimpleDepositActivity;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ProcessUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.HomeJsBridge;
import com.melnofen.android.webview.WebViewActivity;

public class BankTransferFragment extends BaseFragment implements View.OnClickListener, HomeJsBridge.JsBridgeCallback {

    private LinearLayout headerLayout;
    private TextView titleText;
    private TextView depositButton;
    private WebView webView;
    private LinearLayout closeButton;
    /**
     * Page to load. After onCreateView it is absolute, and it is also the reference URL passed to
     * WebViewActivity.loadOwnPage for every navigation.
     */
    private String url;

    private String configSuffix;
    private String payAmount;
    private String payBonus;
    private TextView pageTitleView;
    private String pageType;
    /**
     * Package name of the external app that invokeOpayApp2 launches when it is installed.
     */
    private String packageName = "team.opay.pay";
    private String method;
    private String depositType;
    private String depositJsonData;


    /**
     * Applies all WebView settings and registers the bridge. It must run before loadUrl so the
     * first page already has JavaScript enabled and can see the bridge object.
     */
    private static void configureWebView(WebView webView, HomeJsBridge.JsBridgeCallback listener) {
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setInitialScale(100);
        // Pages reach the bridge as window.melnofenInterface, so this name must match what the web
        // pages' scripts use. The listener receives each bridge call.
        webView.addJavascriptInterface(new HomeJsBridge().setListener(listener), "melnofenInterface");
        // A text zoom fixed at 100 keeps page text from scaling with the system font size.
        webView.getSettings().setTextZoom(100);
        webView.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Enable DOM storage
        settings.setDomStorageEnabled(true);

        // Enable Database storage
        settings.setDatabaseEnabled(true);
        // Set cache mode
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Enable AppCache
        settings.setAppCacheEnabled(true);
        // The cache directory comes from the WebView's own context.
        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());

        // Enable JavaScript
        settings.setJavaScriptEnabled(true);

        // Disable network image blocking
        settings.setBlockNetworkImage(false);

        // Enable loading webpage wider than screen width
        settings.setUseWideViewPort(true);

        // Set web content to fit the screen
        settings.setLoadWithOverviewMode(true);

        // Enable zoom functionality
        settings.setSupportZoom(true);

        // Enable zoom controls
        settings.setBuiltInZoomControls(true);

        // Hide the on-screen zoom controls
        settings.setDisplayZoomControls(false);
        // Adjust web content display mode
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Disable multiple windows
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(false);
        // Allow file access
        settings.setAllowFileAccess(true);
        // Load images automatically only from API level 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // Focus on the webpage by default
        settings.setNeedInitialFocus(true);
        // Set encoding format
        settings.setDefaultTextEncodingName("UTF-8");
        // From Android P, several processes of one app cannot share WebView data. When this runs
        // in a process whose name differs from the app's package name, the process name becomes a
        // data directory suffix, so that process gets its own directory. In the main process,
        // where the names match, the default directory is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Context mContext = webView.getContext();
            String processName = ProcessUtils.getProcessName(webView.getContext());
            if (mContext != null && !CommonUtils.isNullOrEmpty(processName)) {
                String packageName = mContext.getApplicationContext().getPackageName();
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }
    }

    /**
     * Argument keys must match those read in onCreateView, including the spellings "mPayAmount",
     * "mPayBonus" and "mConfigSuffix".
     */
    public static BankTransferFragment newInstance(String method,
                                                   String depositType,
                                                   String depositJsonData,
                                                   String amount,
                                                   String bonus,
                                                   String suffix,
                                                   String url,
                                                   String pageType) {
        Bundle args = new Bundle();
        BankTransferFragment fragment = new BankTransferFragment();
        args.putString("method", method);
        args.putString("depositType", depositType);
        args.putString("depositJsonData", depositJsonData);
        args.putString("mPayAmount", amount);
        args.putString("mPayBonus", bonus);
        args.putString("mConfigSuffix", suffix);
        args.putString("url", url);
        args.putString("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void updateBetlispNum2(int num) {

    }

    /**
     * The WebView calls bridge methods on a background thread, not the UI thread, so this method
     * posts to the UI thread before starting WebViewActivity with the url extra. The try covers
     * only the posting; the Runnable runs later, outside it.
     */
    @Override
    public void toOtherViewer2(final String url) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 284);
        }
    }


    /**
     * Parses the uri on the UI thread and hands it to DeepLinkHandler together with the activity.
     */
    @Override
    public void openPage2(final String uri) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri data = Uri.parse(uri);
                        DeepLinkHandler.handleMelnofenUri(getActivity(), data);
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 280);
        }
    }

    @Override
    public void openDepositView2() {

    }

    /**
     * Chooses the next screen on the UI thread. Without a login it opens LoginActivity. With
     * country "ng" it opens DepositNigeriaActivity with type, amount, bonus and suffix extras.
     * Otherwise it opens SimpleDepositActivity when type equals "simplifiedDeposit" ignoring case,
     * passing amount, bonus and suffix but no type, and DepositActivity in every other case. Null
     * or empty inputs become "". For example, a logged-in user from another country with type
     * "SimplifiedDeposit", amount "500" and a null bonus reaches SimpleDepositActivity with
     * payAmount "500" and payBonus "".
     */
    @Override
    public void simpleDeposit2(String type, String amount, String bonus, String configSuffix) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UserUtils.isLogin()) {
                            Intent intent;
                            Bundle bundle = new Bundle();
                            if (UserUtils.getCountry().equals("ng")) {
                                intent = new Intent(getActivity(), DepositNigeriaActivity.class);
                                bundle.putString("depositType", CommonUtils.isNullOrEmpty(type) ? "" : type);
                                bundle.putString("payAmount", CommonUtils.isNullOrEmpty(amount) ? "" : amount);
                                bundle.putString("payBonus", CommonUtils.isNullOrEmpty(bonus) ? "" : bonus);
                                bundle.putString("configSuffix", CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix);

                            } else if (!CommonUtils.isNullOrEmpty(type) && type.equalsIgnoreCase("simplifiedDeposit")) {
                                intent = new Intent(getActivity(), SimpleDepositActivity.class);
                                bundle.putString("payAmount", CommonUtils.isNullOrEmpty(amount) ? "" : amount);
                                bundle.putString("payBonus", CommonUtils.isNullOrEmpty(bonus) ? "" : bonus);
                                bundle.putString("configSuffix", CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix);
                            } else {
                                intent = new Intent(getActivity(), DepositActivity.class);
                            }
                            // The bundle is attached in every logged-in branch; for
                            // DepositActivity it is empty.
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 281);
        }
    }

    @Override
    public void closeUi2() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    @Override
    public void hideSelfIframe2() {

    }

    @Override
    public void openVirtualFootball2() {

    }

    /**
     * Opens the uri with ACTION_VIEW in whatever app can handle it.
     */
    @Override
    public void jumpToBrowser(final String uri) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(uri);
                        intent.setData(content_url);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            CommonUtils.logError(e, 282);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 282);
        }
    }

    /**
     * If the app is installed, it is launched through its launch intent. If it is missing, a fixed
     * web link is opened with ACTION_VIEW and a toast from a string resource is shown; the toast
     * appears whether or not the link could be opened.
     */
    @Override
    public void invokeOpayApp2() {
        if (AppUtils.isAppInstalled(MyApp.appInstance, packageName)) {
            Intent intent = MyApp.appInstance.getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(intent);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://go.onelink.me/app/d1207d3e"));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                CommonUtils.logError(anfe, 283);
            }
            ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.opay_app_tips));
        }
    }

    /**
     * Neither button acts here. Each posts a fresh Message through EventBusHelper, with what set
     * to 27 for the deposit button and 26 for the close container, and whichever receivers are
     * registered decide what happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_btn: {
                Message message = new Message();
                message.what = 27;
                EventBusHelper.sendEvent(message);
                break;
            }
            case R.id.close_container: {
                Message message = new Message();
                message.what = 26;
                EventBusHelper.sendEvent(message);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title views are bound first because the argument block sets the page title from
        // pageType.
        View view = inflater.inflate(R.layout.fragment_bank_transfer, null);
        headerLayout = view.findViewById(R.id.header_layout);
        titleText = view.findViewById(R.id.header_text);
        depositButton = view.findViewById(R.id.deposit_btn);
        pageTitleView = view.findViewById(R.id.deposit_item_title);
        depositButton.setOnClickListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            method = arguments.getString("method");
            depositType = arguments.getString("depositType");
            depositJsonData = arguments.getString("depositJsonData");
            payAmount = arguments.getString("mPayAmount");
            payBonus = arguments.getString("mPayBonus");
            configSuffix = arguments.getString("mConfigSuffix");
            url = arguments.getString("url");
            pageType = arguments.getString("pageType");
            // Only three exact, case-sensitive pageType values set a title. Any other value, or
            // none, leaves the layout's title text in place.
            if (!CommonUtils.isNullOrEmpty(pageType)) {
                if (pageType.equals("OPayApp")) {
                    pageTitleView.setText(MyApp.appInstance.getResources().getString(R.string.opay_app));
                } else if (pageType.equals("ATM Deposit")) {
                    pageTitleView.setText(MyApp.appInstance.getResources().getString(R.string.atm_deposit));
                } else if (pageType.equals("BankTransfer")) {
                    pageTitleView.setText(MyApp.appInstance.getResources().getString(R.string.bank_transfer));
                }
            }
        }
        // A non-empty url that does not start with "http" (so not "https" either) is treated as
        // relative. It is prefixed with MelnofenApi.apkWebUrl and given a ver query holding the
        // app's version name. For example, "bank.html" becomes apkWebUrl + "bank.html?ver=" + the
        // version name, while an absolute http or https url is kept as it is.
        if (!CommonUtils.isNullOrEmpty(url) && !url.startsWith("http")) {
            url = MelnofenApi.apkWebUrl + url + "?ver=" + CommonUtils.getVersionName(MyApp.appInstance);
        }
        LinearLayout bankWeb = view.findViewById(R.id.ll_deposit_container);
        // The WebView is created in code and added to the container rather than inflated, so
        // onDestroy can detach it from that parent before destroying it.
        webView = new WebView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        bankWeb.addView(webView);
        closeButton = view.findViewById(R.id.close_container);

        // Settings and the bridge are applied before the clients are set and before loadUrl.
        configureWebView(webView, this);
        closeButton.setOnClickListener(this);
        // Keep navigations to the page's own host inside this WebView
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter url shadows the field, hence BankTransferFragment.this.url for the
                // starting page. Returning true tells the WebView that the navigation is handled
                // here, so it does not load the URL itself; loadOwnPage decides what to do with
                // it.
                WebViewActivity.loadOwnPage(view, url, BankTransferFragment.this.url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
        });
        // Loaded last, once the settings, bridge and both clients are in place, so the first page
        // and its navigations go through them.
        webView.loadUrl(url);
        return view;
    }

    /**
     * Tears the WebView down in order. It is first removed from its parent, because a WebView
     * should be destroyed only after leaving the view hierarchy. It is then given a blank page and
     * cleared history, and finally destroyed. Setting the field to null marks it as released, so a
     * second pass skips the block.
     */
    @Override
    public void onDestroy() {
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
        super.onDestroy();
    }
}
