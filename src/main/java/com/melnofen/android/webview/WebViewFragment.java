/*
 * Hosts a WebView page inside a fragment and exposes a JavaScript bridge whose callbacks open
 * native screens such as deposit, login, the system browser and deep links. The factory methods
 * store the url and flags in the fragment arguments, and onCreateView reads them back, builds and
 * configures the WebView, then decides how to load. A plain page loads directly. A virtual page
 * first posts the bet slip to the server, and the page loads only once a successful reply reaches
 * ApiHandleBetSyncVirtualGame. onHiddenChanged repeats that sync whenever a virtual page is shown
 * again and blanks it when hidden.
 */
package com.melnofen.android.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.BetSlipActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebViewFragment extends BaseFragment implements HomeJsBridge.JsBridgeCallback {
  /**
   * Built in code in onCreateView rather than inflated from the layout, and set back to null in
   * onDestroy.
   */
  private WebView webView;
  private ProgressBar progressBar;
  private String url;
  private boolean checkLogin = false;
  private boolean isVirtual = false;
  /**
   * Set to false for the first sync from onCreateView and to true for the sync after the fragment
   * is shown again, and read when the sync reply arrives.
   */
  private boolean needsReload;
  /**
   * Package name of the external payment app that invokeOpayApp2 looks for before falling back to
   * a download link.
   */
  private String payAppPackage = "team.opay.pay";

  /**
   * Static, so it uses no fragment state. It registers the bridge under the name
   * melnofenInterface, which lets page scripts reach the callback methods of jsBridgeCallback.
   */
  private static void configureWebView(final WebView webView, final HomeJsBridge.JsBridgeCallback jsBridgeCallback) {
    webView.requestFocusFromTouch();
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webView.setHorizontalScrollBarEnabled(false);
    // An initial scale of 100 together with a text zoom of 100 keeps the page at its own size
    // whatever font size the system uses.
    webView.setInitialScale(100);
    // The callbacks reached through this bridge each post their view and activity work with
    // runOnUiThread before touching anything on screen.
    webView.addJavascriptInterface(new HomeJsBridge().setListener(jsBridgeCallback), "melnofenInterface");
    webView.getSettings().setTextZoom(100);
    webView.requestFocusFromTouch();

    // setMediaPlaybackRequiresUserGesture exists only on API 17 and up, so older devices skip it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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
    webSettings.setSupportZoom(true); // 支持缩放
    webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件（若为false，则该WebView不可缩放）
    webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件

    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // The result of supportMultipleWindows() is discarded, and the next line turns multiple
    // windows off.
    webSettings.supportMultipleWindows();
    webSettings.setSupportMultipleWindows(false);
    webSettings.setAllowFileAccess(true); // 设置可以访问文件
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
    } else {
      webSettings.setLoadsImagesAutomatically(false);
    }
    webSettings.setNeedInitialFocus(true);
    webSettings.setDefaultTextEncodingName("UTF-8");
  }

  /**
   * From Android P on, each process that uses WebView needs its own data directory. The suffix
   * must be set before the first WebView in that process is created, which is why onCreateView
   * calls this just before constructing one. If a WebView already exists in the process,
   * setDataDirectorySuffix throws IllegalStateException, which is caught and logged.
   */
  private static void applyDataDirectorySuffix(Context context) {
    // 非主进程使用独立的 WebView 数据目录
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String processName = ProcessUtils.getProcessName(context);
      if (context != null && !CommonUtils.isNullOrEmpty(processName)) {
        // The main process runs under the package name itself and keeps the default directory. A
        // process named, for example, "app:web" gets "app:web" as its suffix.
        if (!context.getApplicationContext().getPackageName().equals(processName)) {
          try {
            WebView.setDataDirectorySuffix(processName);
          } catch (IllegalStateException e) {
            CommonUtils.logError(e, 285);
          }
        }
      }
    }
  }

  /**
   * The isVirtual argument is not set here, so onCreateView reads it as false.
   */
  public static WebViewFragment newInstance(String url, boolean checkLogin) {
    Bundle args = new Bundle();
    WebViewFragment fragment = new WebViewFragment();
    args.putString("url", url);
    args.putBoolean("check_login", checkLogin);
    fragment.setArguments(args);
    return fragment;
  }

  public static WebViewFragment newVirtualInstance(String url, boolean checkLogin, boolean isVirtual) {
    Bundle args = new Bundle();
    WebViewFragment fragment = new WebViewFragment();
    args.putString("url", url);
    args.putBoolean("isVirtual", isVirtual);
    args.putBoolean("check_login", checkLogin);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Builds a JSON array with one object per bet-slip entry and sends it with syncVirtualGame. Each
   * field is added only when its lookup succeeded, so a bet whose market cannot be found is sent
   * without its market name, id or specifiers. On JSONException nothing is sent, so no reply
   * arrives and the page is not loaded.
   */
  private void sendVirtualBetSync() {
    // Copies the entries into a list so that the loop walks a snapshot of the slip.
    List<Map.Entry<String, MatchEvent>> list = new ArrayList<>(BetSlipManager.getBets().entrySet());

    try {
      org.json.JSONArray bets = new org.json.JSONArray();
      org.json.JSONObject params;
      for (Map.Entry<String, MatchEvent> entry : list) {
        params = new org.json.JSONObject();
        String id = entry.getKey();
        MatchEvent matchEvent = BetSlipManager.getBets().get(id);
        Market market = BetSlipManager.findMarket(id);
        BetSelection selection = BetSlipManager.findOutcomeIn(market, id);
        if (selection != null) {
          params.put("chooseOutcomeId", selection.id);
          params.put("chooseOutcomeName", selection.desc);
        }
        if (market != null) {
          params.put("choosemarketName", market.name);
          params.put("marketId", market.id);
        }
        if (matchEvent != null) {
          params.put("matchId", matchEvent.betradarId);
        }
        if (selection != null) {
          // The odds go through their text form to become a JSON number. For example, odds of 1.85
          // are sent as 1.85.
          params.put("odds", Double.valueOf(Double.parseDouble(String.valueOf(selection.odds))));
        }
        if (matchEvent != null) {
          params.put("producer", matchEvent.producer);
        }
        if (market != null) {
          params.put("specifiers", market.specifiers);
        }
        bets.put(params);
      }

      // The name of ApiHandleBetSyncVirtualGame is passed together with messageHandler.
      MelnofenApi.syncVirtualGame(messageHandler, bets.toString(), "ApiHandleBetSyncVirtualGame");
    } catch (org.json.JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void updateBetlispNum2(int num) {
    try {
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          BetSlipActivity activity = (BetSlipActivity) getActivity();

          if (null != activity) {
            activity.setBetCount(num);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The page loads only when both the request status in arg1 and the server result equal 1. Any
   * other reply leaves the WebView as it was, which is blank after a hide. The random value gives
   * each load a distinct URL. Joining it with "&" relies on url already having a query string,
   * such as the "?ver=" that onCreateView adds. For example, ".../v.html?ver=3.2" becomes
   * ".../v.html?ver=3.2&rand=0.42...".
   */
  public void ApiHandleBetSyncVirtualGame(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse res = (ApiResponse) msg.obj;
      if (res.result == 1) {
        if (needsReload) {
          webView.loadUrl(url + "&rand=" + Math.random());
        } else {
          webView.loadUrl(url + "&rand=" + Math.random());
        }
      }
    }
  }

  @Override
  public void toOtherViewer2(String url) {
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
      CommonUtils.logError(e, 284);
    }
  }

  @Override
  public void openPage2(String url) {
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
      CommonUtils.logError(e, 280);
    }
  }

  @Override
  public void simpleDeposit2(String depositType, String payAmount, String payBonus, String configSuffix) {
    try {
      if (getActivity() != null) {
        getActivity().runOnUiThread(new Runnable() {
          public void run() {
            if (UserUtils.isLogin()) {
              Intent intent;
              Bundle bundle = new Bundle();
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
                intent = new Intent(getActivity(), DepositActivity.class);
              }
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
        public void run() {

        }
      });
    }
  }

  @Override
  public void jumpToBrowser(String url) {
    try {
      if (getActivity() != null) {
        getActivity().runOnUiThread(new Runnable() {
          public void run() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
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

  @Override
  public void invokeOpayApp2() {
    if (AppUtils.isAppInstalled(MyApp.appInstance, payAppPackage)) {
      Intent intent = MyApp.appInstance.getPackageManager().getLaunchIntentForPackage(payAppPackage);
      startActivity(intent);
    } else {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://go.onelink.me/app/d1207d3e"));
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        CommonUtils.logError(e, 283);
      }
      ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.download_opay));
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_webview, null);

    progressBar = rootView.findViewById(R.id.progress_bar);
    Bundle bundle = getArguments();
    if (bundle != null) {
      url = bundle.getString("url");
      checkLogin = bundle.getBoolean("check_login");
      isVirtual = bundle.getBoolean("isVirtual");
    }

    // A relative path gets the web base URL in front and the app version behind it. For example,
    // "/v.html" with version "3.2.0" becomes apkWebUrl + "/v.html?ver=3.2.0". Null or empty urls
    // and urls starting with "http", which includes "https", are left as they are.
    if (!CommonUtils.isNullOrEmpty(url) && !url.startsWith("http")) {
      String ver = CommonUtils.getVersionName(MyApp.appInstance);
      url = MelnofenApi.apkWebUrl + url + "?ver=" + ver;
    }
    LinearLayout contentContainer = rootView.findViewById(R.id.content_container);
    // This call must come before new WebView on the next line, because the suffix cannot be set
    // once a WebView exists in the process.
    applyDataDirectorySuffix(getContext());
    webView = new WebView(getContext());
    LinearLayout.LayoutParams virtualParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(virtualParams);
    contentContainer.addView(webView);
    // Settings and the bridge are applied before the clients are attached and before any url
    // loads.
    configureWebView(webView, this);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView webView, String pageUrl) {
        super.onPageFinished(webView, pageUrl);
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);

      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {
        // Only the page's own host loads here; other hosts go to an outside app.
        WebViewActivity.loadOwnPage(webView, requestUrl, url);
        // Returning true means the WebView never follows a link on its own. Every navigation goes
        // through loadOwnPage, with the fragment's url as the reference.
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
        // The bar is hidden at 100 and otherwise shown with the current percentage.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);

      }

      @Override
      public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
      }
    });

    // A required login for a logged-out user starts LoginActivity with request code 1, and nothing
    // loads in this pass. In every other case, a virtual page syncs the bets first and loads when
    // the reply arrives, while any other page loads directly.
    if (checkLogin) {
      if (!UserUtils.isLogin()) {
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        startActivityForResult(loginIntent, 1);
      } else {
        if (!TextUtils.isEmpty(url)) {
          if (isVirtual) {
            needsReload = false;
            sendVirtualBetSync();
          } else {
            webView.loadUrl(url);
          }
        }
      }
    } else {
      if (!TextUtils.isEmpty(url)) {
        if (isVirtual) {
          needsReload = false;
          sendVirtualBetSync();
        } else {
          webView.loadUrl(url);
        }
      }
    }

    return rootView;
  }

  @Override
  public void onDestroy() {
    // The WebView is taken off its parent first. It then loads a blank page to stop the current
    // content, has its history cleared and is destroyed, before the reference is dropped.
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

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Applies only to virtual pages. Showing the fragment again resends the bet slip so the
    // reloaded page reflects any changes made while it was hidden, and hiding it loads a blank
    // page. Other pages are left untouched.
    if (!hidden && isVirtual) {
      needsReload = true;
      sendVirtualBetSync();
    } else if (hidden && isVirtual) {
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }
  }

  @Override
  public void openVirtualFootball2() {
    // Passes the path "virtuals_url_place_holder" to WebNavigator unchanged.
    WebNavigator.openPageByPath(getActivity(), "virtuals_url_place_holder");
  }

  @Override
  public void openDepositView2() {
    WebNavigator.openPageByPath(getActivity(), "/deposit.html");
  }

  @Override
  public void hideSelfIframe2() {
    try {
      BetSlipActivity activity = (BetSlipActivity) getActivity();

      if (null != activity) {
        activity.uncheckSwitch();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
