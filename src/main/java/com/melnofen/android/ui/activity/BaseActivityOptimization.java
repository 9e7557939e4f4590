/*
 * Provides an abstract base screen that builds a shared frame of title bar, login bar and content
 * area, then places the view a subclass returns from initContentView into it. onCreate hands
 * analytics setup, activity-stack registration and optional event-bus registration to a
 * single-thread executor. That task then posts the layout work back to the main looper, so the
 * view fields stay null until the posted task runs. The login bar shows either login and register
 * buttons or the balance with a deposit button, and updateLoginTitleBase refreshes it at setup and
 * whenever a request-code 1 result returns. onDestroy undoes the stack and event-bus registration
 * and stops the executor.
 */
package com.melnofen.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.melnofen.android.R;
import com.melnofen.android.MyApp;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.ApiMessageHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseActivityOptimization extends AppCompatActivity {
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), added to the parsed cts value to decide when
     * deposit highlighting may start.
     */
    private static int oneDayMillis = 86400000;
    public LinearLayout customTitleLayout;
    private FrameLayout contentLayout;
    public ImageView backButton;
    private TextView titleText;
    private LinearLayout titleBarLayout;
    private FirebaseAnalytics firebaseAnalytics;
    private ExecutorService executor;
    private TextView registerButton;
    private TextView loginButton;
    private TextView balanceText;
    private TextView depositButton;
    protected LinearLayout loggedInLayout;
    protected LinearLayout accountInfoLayout;
    private LinearLayout loginBarLayout;
    /**
     * Per-user preference read in updateLoginTitleBase; the value "hide", in any case, replaces
     * the balance with a fixed label and hides the deposit button.
     */
    private String showCountSetting;
    /**
     * Its pending callbacks and messages are all removed in onDestroy.
     */
    public ApiMessageHandler handler = new ApiMessageHandler(this);
    private float touchOffset = 0.0f;
    private boolean loading = false;

    /**
     * Subclasses return their screen body here; it is called on the main thread inside the posted
     * setup task after the shared views are found, and a null return leaves the content area
     * empty.
     */
    protected abstract View initContentView();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is the one used to launch login and registration, so returning from
        // either refreshes the login bar; resultCode is not checked, so a cancelled login also
        // triggers the refresh.
        if (requestCode == 1) {
            updateLoginTitleBase();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Firebase receives the name suffixed with an underscore and the channel name, so
     * "Betslip_Login" is logged as "Betslip_Login_" plus the channel, while AppsFlyer receives the
     * bare name with an empty value map.
     */
    public void clickEvent(String eventName) {
        String channelName = CommonUtils.getChannelName();
        this.firebaseAnalytics.logEvent(eventName + "_" + channelName, new Bundle());
        AppsFlyerLib.getInstance().logEvent(this, eventName, new HashMap());
    }

    /**
     * Must run after setContentView, because every lookup here targets views in the base layout;
     * it ends by setting the initial logged-in or logged-out state.
     */
    private void initLoginBar() {
        this.loginButton = findViewById(R.id.login_button_view_2);
        this.registerButton = findViewById(R.id.register_button);
        this.balanceText = findViewById(R.id.balance_text_view);
        this.depositButton = findViewById(R.id.deposit_button);
        this.loggedInLayout = findViewById(R.id.logged_in_layout_view);
        this.loginBarLayout = findViewById(R.id.login_bar_layout);
        this.accountInfoLayout = findViewById(R.id.logged_out_layout_view);
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivityOptimization.this.clickEvent("Betslip_Login");
                Intent intent = new Intent(BaseActivityOptimization.this, LoginActivity.class);
                // Started for a result with code 1 so that onActivityResult refreshes the bar on
                // return.
                BaseActivityOptimization.this.startActivityForResult(intent, 1);
            }
        });
        this.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivityOptimization.this.clickEvent("Betslip_Register");
                Intent intent = new Intent(BaseActivityOptimization.this, RegisterActivity.class);
                BaseActivityOptimization.this.startActivityForResult(intent, 1);
            }
        });
        this.depositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivityOptimization.this.clickEvent("Betslip_Deposit");
                WebNavigator.openPageByPath(BaseActivityOptimization.this, "/deposit.html");
            }
        });
        updateLoginTitleBase();
    }

    /**
     * Returns true only for an EditText whose bounds do not contain the touch, with the edges
     * counted as outside. For a field at window location (100, 200) sized 300 by 50, a tap at x
     * 100 is outside, and a tap at (150, 220) is inside. A null or non-EditText view always gives
     * false.
     */
    private boolean isTouchOutside(View view, MotionEvent motionEvent) {
        if (view == null || !(view instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = view.getHeight() + top;
        int right = view.getWidth() + left;
        if (motionEvent.getX() <= left || motionEvent.getX() >= right || motionEvent.getY() <= top || motionEvent.getY() >= bottom) {
            return true;
        }
        return false;
    }

    /**
     * A null token is ignored; HIDE_NOT_ALWAYS asks the input method to hide unless the keyboard
     * was forced open.
     */
    private void hideKeyboard(IBinder binder) {
        if (binder != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tapping outside a focused EditText closes the soft keyboard
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            // isTouchOutside returns false for a null focus, so getWindowToken is reached only
            // with a focused EditText.
            if (isTouchOutside(currentFocus, event)) {
                hideKeyboard(currentFocus.getWindowToken());
            }
        }
        // The event is always passed on, so closing the keyboard never consumes the tap.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Called before the layout is set in the posted task, as a window feature has to be
        // requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The executor is created once per instance, so setup is scheduled only on the first
        // onCreate of this object.
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
            // Setup runs on a worker thread; the layout is built back on the main looper
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Bound to the main looper so that the posted view work below runs on the
                        // UI thread, where view changes have to happen.
                        Handler handler = new Handler(Looper.getMainLooper());
                        BaseActivityOptimization.this.firebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivityOptimization.this);
                        ActivityStack.getInstance().push(BaseActivityOptimization.this);
                        // Only subclasses annotated with AutoRegister are registered with the
                        // event bus here.
                        if (BaseActivityOptimization.this.getClass().isAnnotationPresent(AutoRegister.class)) {
                            EventBusHelper.register(BaseActivityOptimization.this);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The activity can be destroyed before this posted task runs; the
                                // view setup is then skipped.
                                if (BaseActivityOptimization.this.isDestroyed()) {
                                    return;
                                }
                                // The base layout must be in place before initLoginBar and the
                                // findViewById calls below, which all look up its views.
                                BaseActivityOptimization.this.setContentView(R.layout.base_activity_optimization_layout);
                                BaseActivityOptimization.this.initLoginBar();
                                // Empty hook by default; subclasses can override it to run after
                                // the login bar is set up and before the content view is created.
                                BaseActivityOptimization.this.initArgs();
                                // The light status bar flag draws dark status icons, and the
                                // layout fullscreen flag lets the layout extend under the status
                                // bar.
                                BaseActivityOptimization.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                BaseActivityOptimization.this.backButton = BaseActivityOptimization.this.findViewById(R.id.back_button_view);
                                BaseActivityOptimization.this.titleText = BaseActivityOptimization.this.findViewById(R.id.title_text_view_2);
                                BaseActivityOptimization.this.contentLayout = BaseActivityOptimization.this.findViewById(R.id.content_layout_view_2);
                                BaseActivityOptimization.this.customTitleLayout = BaseActivityOptimization.this.findViewById(R.id.custom_title_layout);
                                BaseActivityOptimization.this.titleBarLayout = BaseActivityOptimization.this.findViewById(R.id.title_bar_layout);
                                BaseActivityOptimization.this.backButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BaseActivityOptimization.this.finish();
                                    }
                                });
                                View contentView = BaseActivityOptimization.this.initContentView();
                                if (contentView != null) {
                                    BaseActivityOptimization.this.contentLayout.addView(contentView);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // An exception here is only printed; if it is thrown before handler.post,
                        // the layout task is never scheduled.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Does nothing while titleText is null, which it is until the posted setup task has run.
     */
    public void setSimpleTitle(String title) {
        if (this.titleText != null) {
            this.titleText.setText(title);
        }
    }

    /**
     * Sets both the title bar and the content area to transparent, skipping either one that has
     * not been found yet.
     */
    public void setDetailsActivityTitleBgColor() {
        if (this.titleBarLayout != null) {
            this.titleBarLayout.setBackgroundColor(MyApp.appInstance.getResources().getColor(android.R.color.transparent));
        }
        if (this.contentLayout != null) {
            this.contentLayout.setBackgroundColor(MyApp.appInstance.getResources().getColor(android.R.color.transparent));
        }
    }

    public void initArgs() {
    }

    @Override
    protected void onDestroy() {
        // Drops pending handler work, then stops the executor from taking new tasks, removes this
        // activity from the stack and unregisters it from the event bus before the framework
        // teardown.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.executor != null) {
            this.executor.shutdown();
        }
        ActivityStack.getInstance().finish(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Replaces whatever the custom title area holds with the given view; nothing happens before
     * setup has found the area.
     */
    public void setCoustomTitle(View view) {
        if (this.customTitleLayout != null) {
            this.customTitleLayout.removeAllViews();
            this.customTitleLayout.addView(view);
        }
    }

    // A day after cts, the deposit button is highlighted when the balance is below the country's threshold
    private void updateBalanceBackground(UserInfo userInfo) {
        // Each country block needs a non-empty cts at least one day old: with cts 1000000000000
        // the check passes once the clock reads 1000086400000. Only then is the balance compared:
        // below 20 selects deposit_view_bg_2, and 20 or more selects deposit_view_bg. Country
        // codes outside the four checked leave the background unchanged.
        if (userInfo.country.equalsIgnoreCase("ke") && !CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {
            if (Float.parseFloat(userInfo.balance) < 20.0f) {
                this.depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                this.depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }
        // Same rule with a threshold of 500.
        if (userInfo.country.equalsIgnoreCase("ug") && !CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {
            if (Float.parseFloat(userInfo.balance) < 500.0f) {
                this.depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                this.depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }
        // Same rule with a threshold of 50.
        if (userInfo.country.equalsIgnoreCase("ng") && !CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {
            if (Float.parseFloat(userInfo.balance) < 50.0f) {
                this.depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                this.depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }
        // Same rule with a threshold of 1, so a balance of 0.5 selects deposit_view_bg_2.
        if (userInfo.country.equalsIgnoreCase("gh") && !CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {
            if (Float.parseFloat(userInfo.balance) < 1.0f) {
                this.depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg_2));
            } else {
                this.depositButton.setBackground(getResources().getDrawable(R.drawable.deposit_view_bg));
            }
        }
    }

    /**
     * Called from initLoginBar and onActivityResult, and open to subclasses. Any exception, such
     * as a cts or balance that does not parse, is caught and printed, which leaves the bar only
     * partly updated.
     */
    protected void updateLoginTitleBase() {
        try {
            if (UserUtils.isLogin()) {
                UserInfo userInfo = UserUtils.getUserInfo();
                updateBalanceBackground(userInfo);
                // The key joins "show_count" with the user id, so each account keeps its own
                // setting; the empty default means the balance is shown.
                this.showCountSetting = PrefsUtil.getString2("show_count" + userInfo.userId, "");
                if (!CommonUtils.isNullOrEmpty(this.showCountSetting) && this.showCountSetting.equalsIgnoreCase("hide")) {
                    this.balanceText.setText(getResources().getString(R.string.balance_view_text));
                    this.depositButton.setVisibility(View.GONE);
                } else {
                    // Shows the balance as formatted by CommonUtils.formatDouble, followed by a
                    // space.
                    this.balanceText.setText(CommonUtils.formatDouble(Double.parseDouble(userInfo.balance)) + " ");
                    this.depositButton.setVisibility(View.VISIBLE);
                }
                this.registerButton.setVisibility(View.GONE);
                this.loginButton.setVisibility(View.GONE);
                this.loggedInLayout.setVisibility(View.VISIBLE);
                // Returns early so that the logged-out settings below are not applied.
                return;
            }
            this.registerButton.setVisibility(View.VISIBLE);
            this.loginButton.setVisibility(View.VISIBLE);
            this.loggedInLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume while logged in, the token is sent over the push socket as a "user_login"
        // request.
        if (UserUtils.isLogin()) {
            PushSocketManager.getInstance().sendRequest("user_login", UserUtils.getToken());
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The base context is wrapped by LanguageManager before it is attached, so resources
        // resolve with the chosen locale; applyLocale then receives the unwrapped context that was
        // passed in.
        super.attachBaseContext(LanguageManager.wrapContext(context));
        LanguageManager.getInstance().applyLocale(context);
    }
}
