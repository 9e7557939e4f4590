/*
 * Shows a web page inside a dialog and lets that page's scripts call back into the app. A caller
 * builds the dialog with newInstance, which stores the target URL and an optional size in dp, then
 * shows it with showDialog. onCreateView creates and configures the WebView, sizes the inner
 * container, wires the clients and loads the page. onStart stretches the window to cover the
 * screen. Script calls arrive through the bridge callbacks, and those that act post their work to
 * the UI thread. dismiss closes the dialog and then detaches and destroys the WebView.
 */
package com.melnofen.android.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.bet.QuickBetWindow;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.payment.DepositActivity;
import com.melnofen.android.ui.activity.payment.DepositGhanaActivity;
import com.melnofen.android.ui.activity.payment.DepositNigeriaActivity;
import com.melnofen.android.ui.activity.payment.SimpleDepositActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ProcessUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class TermsConditionsDialog extends DialogFragment implements View.OnClickListener, PromoJsBridge.JsBridgeCallback {
    
    /**
     * Created in onCreateView and set to null in dismiss after destroy(), so a second dismiss call
     * skips the teardown block.
     */
    private WebView webView;
    private ImageView closeIcon;
    private AlphaTextView closeText;
    private View rootView;
    private QuickBetWindow.DismissCallback quickBetWindow;
    private LinearLayout loadingLayout;
    /**
     * Pixel size worked out from the dp strings in the arguments; it stays 0 when either string is
     * missing or empty.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Box around the WebView whose RelativeLayout params are replaced when a size is given.
     */
    private RelativeLayout dialogContainer;

    /**
     * Applies one shared set of settings: JavaScript and DOM storage on, a wide viewport with
     * overview mode, pinch zoom without on-screen controls, a text zoom of 100 and UTF-8 as the
     * default encoding.
     */
    private static void configureWebView(WebView wv, PromoJsBridge.JsBridgeCallback callback) {
        wv.requestFocusFromTouch();
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setInitialScale(100);
        // Exposes the bridge to page scripts as the global object melnofenInterface. WebView calls
        // such methods on a background thread, which is why the callbacks below post their work
        // with runOnUiThread.
        wv.addJavascriptInterface(new PromoJsBridge().setListener(callback), "melnofenInterface");
        wv.getSettings().setTextZoom(100);
        wv.requestFocusFromTouch();
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip it
        // and keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //4.2版本以上
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        String cacheDirPath = wv.getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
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
        // Images load automatically only on API 19 and later; below that, the flag is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4版本以上
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
    }

    /**
     * From Android 9, one data directory cannot be shared by WebViews in several processes. When
     * the current process name differs from the package name, as in a secondary process, that name
     * is used as the suffix. The call must come before any WebView is created in the process; a
     * later call throws, and that is caught and logged here.
     */
    private static void applyDataDirectorySuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String webViewDataDir = ProcessUtils.getProcessName(context);
                if (context != null && !CommonUtils.isNullOrEmpty(webViewDataDir) && !CommonUtils.isNullOrEmpty(context.getApplicationContext().getPackageName()) &&
                        !context.getApplicationContext().getPackageName().equals(webViewDataDir)) {
                    WebView.setDataDirectorySuffix(webViewDataDir);
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 369);
            }
        }
    }
    
    /**
     * width and height are expected to be whole numbers of dp as strings. onCreateView parses them
     * and applies them only when both are non-empty.
     */
    public static TermsConditionsDialog newInstance(String targetUrl, String width, String height) {
        Bundle args = new Bundle();
        args.putString("targetUrl", targetUrl);
        args.putString("width", width);
        args.putString("height", height);
        TermsConditionsDialog fragment = new TermsConditionsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the fragment only if it is not already added and the manager has no fragment under the
     * same tag. commitAllowingStateLoss lets the commit go through even after the activity state
     * has been saved. Any exception is logged instead of thrown.
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        try {
            if (!isAdded()
                    && fragmentManager.findFragmentByTag(tag) == null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                fragmentManager.executePendingTransactions();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 367);
        }
    }

    @Override
    public void welcomeBonusBtnClaim2(String json) {

    }

    @Override
    public void handleActivityActionOpenPage2(String targetType) {

    }

    @Override
    public void handleActivityActionWithTitleOpenPage2(String targetType, String title) {

    }

    @Override
    public void welcomeBonusBtnDepositNow2(String json) {

    }

    @Override
    public void depositBonusBtnCollectCasinoBonus2(String json) {

    }

    @Override
    public void depositBonusBtnCollectSportsBonus2(String json) {

    }

    @Override
    public void closeRegisterBonusDialogUi2(String json) {

    }

    /**
     * Opens the URL in WebViewActivity. getActivity() is read again inside the runnable, when it
     * runs on the UI thread.
     */
    @Override
    public void toOtherViewer3(String url) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 370);
        }
    }

    /**
     * Turns the string into a Uri and passes it to the deep-link handler, which decides which
     * screen to open.
     */
    @Override
    public void openPage3(String url) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Uri uri = Uri.parse(url);
                        DeepLinkHandler.handleMelnofenUri(getActivity(), uri);
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 371);
        }
    }

    /**
     * Picks a deposit screen by login state, country and deposit type. Each extra is stored as an
     * empty string when it is null or empty.
     */
    @Override
    public void simpleDeposit3(String depositType, String payAmount, String payBonus, String configSuffix) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // A user who is not logged in goes to LoginActivity, and all four
                        // arguments are dropped.
                        if (UserUtils.isLogin()) {
                            Bundle bundle = new Bundle();
                            Intent intent;
                            // "ng" is checked first and receives all four extras. Next comes
                            // depositType "simplifiedDeposit", ignoring case, which goes to
                            // SimpleDepositActivity without depositType. For example, country "gh"
                            // with type "SimplifiedDeposit" reaches SimpleDepositActivity, because
                            // that test comes before the "gh" test.
                            if (UserUtils.getCountry().equals("ng")) {
                                intent = new Intent(getActivity(), DepositNigeriaActivity.class);
                                bundle.putString("depositType", CommonUtils.isNullOrEmpty(depositType) ? "" : depositType);
                                bundle.putString("payAmount", CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount);
                                bundle.putString("payBonus", CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus);
                                bundle.putString("configSuffix", CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix);
                            } else if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equalsIgnoreCase("simplifiedDeposit")) {
                                intent = new Intent(getActivity(), SimpleDepositActivity.class);
                                bundle.putString("payAmount", CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount);
                                bundle.putString("payBonus", CommonUtils.isNullOrEmpty(payBonus) ? "" : payBonus);
                                bundle.putString("configSuffix", CommonUtils.isNullOrEmpty(configSuffix) ? "" : configSuffix);
                            } else {
                                // Both fallback screens get an empty bundle, so the values passed
                                // from the page are not forwarded.
                                if (UserUtils.getCountry().equals("gh")) {
                                    intent = new Intent(getActivity(), DepositGhanaActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), DepositActivity.class);
                                }
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 372);
        }
    }

    /**
     * Dismisses only while the dialog exists and is showing, so a call that arrives after closing
     * does nothing.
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

    @Override
    public void openMakeCall2(String json) {

    }

    @Override
    public void openMakeUssd2(String json) {

    }

    @Override
    public void jumpOPayApp2() {

    }

    @Override
    public void showWhatsApp2() {

    }

    /**
     * Cancelling, for example with the back key, also goes through the overridden dismiss so that
     * the WebView is torn down. Taps outside never cancel, because onCreateView turns that off.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }

    /**
     * Closes the fragment first, then cleans up the WebView in order: remove it from its parent,
     * load an empty page, clear its history, destroy it and drop the reference. Any exception
     * along the way is logged and ends the cleanup at that point.
     */
    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
            if (quickBetWindow != null) {
                quickBetWindow.onDismissed(false);
            }
            if (webView != null) {
                ViewParent viewParent = webView.getParent();
                if (viewParent != null) {
                    // The WebView is removed from its parent before destroy() is called.
                    ViewGroup parentView = (ViewGroup) viewParent;
                    parentView.removeView(webView);
                }
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            CommonUtils.logError(e, 368);
        }
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW, usually a browser. If no app can handle
     * it, or the URL is bad, startActivity throws, and the exception is logged inside the
     * runnable.
     */
    @Override
    public void jumpToBrowser(String url) {
        try {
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
        } catch (Exception e) {
            CommonUtils.logError(e, 373);
        }
    }

    /**
     * The close icon and the close text both run the same dismiss path.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_icon) {
            dismiss();
        } else if (id == R.id.close_text){
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is assumed to be non-null here, which holds while the fragment is shown as a
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);
        rootView = inflater.inflate(R.layout.dialog_term_condition, null);
        LinearLayout webViewContainer = rootView.findViewById(R.id.main_tab_webview);
        // The data directory suffix is applied before the WebView is constructed, so this order
        // must be kept.
        applyDataDirectorySuffix(getContext());
        // The WebView is built in code and added to the container to fill it completely.
        webView = new WebView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webViewContainer.addView(webView);
        closeIcon = rootView.findViewById(R.id.close_icon);
        closeText = rootView.findViewById(R.id.close_text);
        //设置webView盒子的尺寸
        dialogContainer = rootView.findViewById(R.id.dialog_term_view);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // The loading overlay starts visible. The chrome client hides it once progress is high
        // enough.
        loadingLayout.setVisibility(View.VISIBLE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        closeIcon.setOnClickListener(this);
        closeText.setOnClickListener(this);
        configureWebView(webView, this);
        Bundle dataBundle = getArguments();
        // Without arguments nothing is loaded, and the overlay stays visible.
        if (dataBundle != null) {
            String url = dataBundle.getString("targetUrl");
            String width = dataBundle.getString("width");
            String height = dataBundle.getString("height");
            if (!CommonUtils.isNullOrEmpty(width)
                    && !CommonUtils.isNullOrEmpty(height)) {
                // A value that is not a number makes parseInt throw NumberFormatException. Nothing
                // here catches it, so it leaves onCreateView.
                Integer widthInteger = Integer.parseInt(width);
                Integer heightInteger = Integer.parseInt(height);
                dialogWidth = CommonUtils.dpToPx(MyApp.appInstance, widthInteger.intValue());
                dialogHeight = CommonUtils.dpToPx(MyApp.appInstance, heightInteger.intValue());
                RelativeLayout.LayoutParams webViewContainerParams = (RelativeLayout.LayoutParams) dialogContainer.getLayoutParams();
                webViewContainerParams.width = dialogWidth;
                webViewContainerParams.height = dialogHeight;
                dialogContainer.setLayoutParams(webViewContainerParams);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link the page follows is handed to WebViewActivity.loadOwnPage, along
                    // with the web host and the first target URL. Returning true stops the WebView
                    // from loading the link itself.
                    WebViewActivity.loadOwnPage(view, url, MelnofenApi.webHostUrl, dataBundle.getString("targetUrl"));
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The overlay is hidden once loading reaches 80 of 100. Nothing here makes it
                    // visible again for later pages.
                    if (newProgress >= 80) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }
                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                }
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
            // A URL that does not start with "http" counts as a relative path. For example,
            // "terms.html" becomes apkWebUrl + "terms.html?ver=" + the app's version name. A null
            // targetUrl makes startsWith throw NullPointerException.
            String loadUrl = url;
            if (!url.startsWith("http")) {
                loadUrl = MelnofenApi.apkWebUrl + url + "?ver=" + CommonUtils.getVersionName(MyApp.appInstance);
            }
            webView.loadUrl(loadUrl);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog window exists, so its layout set here takes effect when the dialog
        // is shown.
        Window window = getDialog().getWindow();
        int width = DeviceUtils.getScreenWidth();
        // The height is the screen height plus 60dp, so the window reaches past the height that
        // DeviceUtils reports.
        int height = DeviceUtils.getScreenHeight() + CommonUtils.dpToPx(MyApp.appInstance, 60.0F);
        if (window != null){
            window.setLayout(width, height);
            // ColorDrawable(0) is fully transparent, so only the sized container from the layout
            // is drawn and the rest of the window shows what lies behind it.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
