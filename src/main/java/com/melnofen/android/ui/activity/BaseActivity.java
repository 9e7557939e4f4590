/*
 * Provides the shared shell for the app's screens: onCreate installs act_base, binds the common
 * title bar, then asks the subclass for its content through initContentView and adds it to the
 * content frame. The title bar switches between login/register buttons and a balance-plus-deposit
 * area based on UserUtils, refreshed at creation and after the login or register screen returns
 * with request code 1. Touch dispatch hides the soft keyboard when a tap lands outside the focused
 * EditText, and addLayoutListener scrolls a host view so a bottom input stays visible above the
 * keyboard. Each instance is pushed onto ActivityStack on creation and removed on destroy, and it
 * recreates itself when a LanguageConfig event arrives over EventBus.
 */
package com.melnofen.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.SportsConstants;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.locale.LanguageConfig;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.ApiMessageHandler;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shown only while logged in; updateLoginTitleBase toggles it opposite to the login and
     * register buttons.
     */
    protected LinearLayout hasLoginContainer;
    protected LinearLayout mTitleNoLoginContainer;

    private LinearLayout appBalanceContainer;

    /**
     * Assigned in onCreate after bindViews, so hideTitle, setCoustomTitle and addLayoutListener
     * must not be used before onCreate has run.
     */
    public LinearLayout baseTitleContainer;
    private FrameLayout baseContentContainer;

    private TextView loginView;
    private TextView registerView;

    private TextView titleView;
    public ImageView backView;
    private TextView depositView;//一键存款
    private TextView balanceView;

    /**
     * Created lazily on the first showMaxOddsDialog call and reused afterwards, so its title text
     * is fixed at that moment.
     */
    private MessageDialog2 maxOddsWarnDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the per-user "show_count" preference last read by updateLoginTitleBase; the value
     * "hide" masks the balance.
     */
    private String showCountSetting;
    private LinearLayout mLlRootLayout;

    /**
     * Built at field initialisation; onDestroy clears its pending work so nothing queued runs
     * after the activity is gone.
     */
    public ApiMessageHandler mApiHandler = new ApiMessageHandler(this);

    /**
     * Hook for subclasses, called in onCreate after the title bar is bound but before
     * initContentView, so arguments can be read before content is built.
     */
    public void initArgs() {

    }

    /**
     * Needs act_base to be set as content first; every findViewById here would return null
     * otherwise and the listener setup would throw.
     */
    private void bindViews() {
        loginView = findViewById(R.id.btn_login_title);
        registerView = findViewById(R.id.btn_register_title);
        balanceView = findViewById(R.id.txt_acct_balance);
        depositView = findViewById(R.id.txt_deposit_fast);
        hasLoginContainer = findViewById(R.id.ll_top_has_login);
        appBalanceContainer = findViewById(R.id.ll_acct_balance);
        mTitleNoLoginContainer = findViewById(R.id.ll_top_no_login);

        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both login and register launch with request code 1, which onActivityResult uses
                // to refresh the title bar afterwards.
                clickEvent("Betslip_Login");
                Intent startIntent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivityForResult(startIntent, 1);
            }
        });
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent("Betslip_Register");
                Intent startIntent = new Intent(BaseActivity.this, RegisterActivity.class);
                startActivityForResult(startIntent, 1);
            }
        });
        depositView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent("Betslip_Deposit");
                // Opens the deposit page by path in the app's web view navigator rather than a
                // native screen.
                WebNavigator.openPageByPath(BaseActivity.this, "/deposit.html");

            }
        });
        // Sets the initial title-bar state right after binding, before the subclass content is
        // added.
        updateLoginTitleBase();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapped context gives this activity the chosen language's resources; applyLocale is
        // then applied to the unwrapped base.
        super.attachBaseContext(LanguageManager.wrapContext(base));
        LanguageManager.getInstance().applyLocale(base);
    }

    public void clickEvent(String event) {
        Bundle params = new Bundle();
        // The Firebase event name carries the channel suffix, e.g. "Betslip_Login" becomes
        // "Betslip_Login_" followed by the channel name, while AppsFlyer receives the bare name.
        mFirebaseAnalytics.logEvent(event + "_" + CommonUtils.getChannelName(), params);
        Map<String, Object> eventValues = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(this, event, eventValues);
    }

    public void clickEvent(String event, String clickLocation) {
        Bundle params = new Bundle();
        // The click location travels as the "value" parameter of the Firebase event.
        params.putString("value", clickLocation);
        mFirebaseAnalytics.logEvent(event + "_" + CommonUtils.getChannelName(), params);
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("value", clickLocation);
        AppsFlyerLib.getInstance().logEvent(this, event, new HashMap<String, Object>());

    }

    /**
     * 点击除edittext之外的位置，隐藏键盘的监听事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is checked, so moves and lifts inside a gesture never trigger
        // keyboard hiding.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View viewCurrent = getCurrentFocus();
            if (isTouchOutsideEditText(viewCurrent, event)) {
                // viewCurrent is non-null here because isTouchOutsideEditText returns false for a
                // null view.
                hideKeyboard(viewCurrent.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap itself.
        return super.dispatchTouchEvent(event);
    }

    //收起键盘
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened explicitly by the user on screen.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //判断是不是点击的除edittext之外的位置
    private boolean isTouchOutsideEditText(View viewCurrent, MotionEvent event) {
        // Only a focused EditText counts; any other focused view, or none, means the keyboard is
        // left alone.
        if (viewCurrent != null && viewCurrent instanceof EditText) {
            int[] location = {0, 0};
            viewCurrent.getLocationInWindow(location);
            int editTextleft = location[0], editTextTop = location[1], editTextBottom = editTextTop + viewCurrent.getHeight(), editTextRight = editTextleft + viewCurrent.getWidth();
            // Inequalities are strict, so a tap exactly on an edge counts as outside: with left
            // 100 and width 200, right is 300 and x = 300 hides the keyboard.
            return !(event.getX() > editTextleft) || !(event.getX() < editTextRight) || !(event.getY() > editTextTop) || !(event.getY() < editTextBottom);
        }
        return false;
    }

    /**
     * Zero doubles as "not yet measured"; if the computed bottom is itself 0 it is recomputed on
     * each layout.
     */
    private float viewBottomY = 0;//手动直接计算底部边界Y
    /**
     * True while the host view is scrolled for the keyboard, preventing repeated scrolls on later
     * layout passes.
     */
    private boolean scrolled = false;

    /**
     * 输入框布局监听
     *
     * @param scrollView 根            宿主布局(Activity 到ScrollView 即可 )
     * @param inputView  最下面 的输入框
     */
    public void addLayoutListener(final View scrollView, final View inputView) {
        // Each call adds another listener that is never removed, so calling it twice for the same
        // view runs both.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect rect = new Rect();
                        //获取root在窗体的可视区域
                        scrollView.getWindowVisibleDisplayFrame(rect);

                        int visibleHeight = rect.bottom - rect.top;//可视区域的高度
                        // This is computed once, on the first layout, and then kept for the
                        // activity's life. It adds the title height because inputView.getY() is
                        // relative to its parent.
                        if (viewBottomY == 0) {
                            viewBottomY = inputView.getY() + inputView.getHeight() + baseTitleContainer.getHeight();
                        }

                        if (visibleHeight < viewBottomY) {//可视区域高度小于输入框的底部Y值时说明输入框被遮挡
                            // This scrolls once per keyboard appearance. Both scrolled and viewBottomY
                            // are per-activity fields, shared by every view passed to this method.
                            if (!scrolled) {//这里只希望执行一次
                                scrolled = true;
                                int[] inputLocation = new int[2];
                                //获取输入框在窗口中的位置
                                inputView.getLocationInWindow(inputLocation);
                                //输入框底部超出可视区域的距离
                                int differenceHeight = inputLocation[1] + inputView.getHeight() - rect.bottom;
                                // For example, with the input's top at 1650 in the window, height
                                // 100 and visible bottom 1300, it is 450 pixels hidden, and the
                                // view scrolls to 460, leaving a 10-pixel margin.
                                scrollView.scrollTo(0, differenceHeight + 10);
                            }
                        } else {
                            // Reached once the visible height again covers the input's bottom,
                            // typically when the keyboard closes.
                            scrolled = false;
                            //键盘收起的时候重置状态
                            scrollView.scrollTo(0, 0);
                        }
                    }

                });

    }

    /**
     * Picks a red or blue deposit button background by country code and balance; a missing
     * country, or an unparsable cts or balance, throws, and the caller's catch absorbs it.
     */
    private void updateDepositBackground(UserInfo userInfo) {

        // cts is read as milliseconds: it qualifies only when at least a day has passed, e.g. cts
        // = 1000 qualifies once the current time reaches 86,401,000.
        if (userInfo.country.equalsIgnoreCase("ke") &&
                !CommonUtils.isNullOrEmpty(userInfo.cts) &&
                Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {

            // Each country code has its own threshold (20, 500, 50, 1); a balance below it gets
            // the red background, otherwise blue, and unmatched codes leave the background
            // unchanged.
            if (Float.parseFloat(userInfo.balance) < 20.0f) {
                depositView.setBackground(getResources().getDrawable(R.drawable.ic_deposit_red_back_nor));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.ic_deposit_blue_back_nor));
            }


        }

        if (userInfo.country.equalsIgnoreCase("ug") &&
                !CommonUtils.isNullOrEmpty(userInfo.cts) &&
                Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {

            if (Float.parseFloat(userInfo.balance) < 500.0f) {
                depositView.setBackground(getResources().getDrawable(R.drawable.ic_deposit_red_back_nor));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.ic_deposit_blue_back_nor));
            }
        }
        if (userInfo.country.equalsIgnoreCase("ng") &&
                !CommonUtils.isNullOrEmpty(userInfo.cts) &&
                Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {

            if (Float.parseFloat(userInfo.balance) < 50.0f) {
                depositView.setBackground(getResources().getDrawable(R.drawable.ic_deposit_red_back_nor));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.ic_deposit_blue_back_nor));
            }
        }
        if (userInfo.country.equalsIgnoreCase("gh") &&
                !CommonUtils.isNullOrEmpty(userInfo.cts) &&
                Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {

            if (Float.parseFloat(userInfo.balance) < 1.0f) {
                depositView.setBackground(getResources().getDrawable(R.drawable.ic_deposit_red_back_nor));
            } else {
                depositView.setBackground(getResources().getDrawable(R.drawable.ic_deposit_blue_back_nor));
            }
        }
    }

    protected abstract View initContentView();

    /**
     * 隐藏title布局
     */
    protected void hideTitle() {
        baseTitleContainer.setVisibility(View.GONE);
    }

    /**
     * 86,400,000 fits in an int, and adding it to the parsed long in updateDepositBackground is
     * done in long arithmetic.
     */
    private static int oneDayMillis = 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is set, so this line has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_base);
        bindViews();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Paired with ActivityStack.finish in onDestroy so the stack holds only live activities.
        ActivityStack.getInstance().push(this);
        initArgs();
        // Lets the layout draw under the status bar and asks for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //配置默认的title
        backView = findViewById(R.id.imgv_back);
        titleView = findViewById(R.id.txt_title);
        baseContentContainer = findViewById(R.id.frame_content_container);
        baseTitleContainer = findViewById(R.id.framelayout_title_container);
        mLlRootLayout = findViewById(R.id.ll_root_layout);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A subclass may return null to leave the content frame empty.
        View contentView = initContentView();
        if (contentView != null) {
            baseContentContainer.addView(contentView);
        }
        // EventBus registration is opt-in through the AutoRegister annotation; without it
        // onChangeLanguageEvent is never delivered.
        if (getClass().isAnnotationPresent(AutoRegister.class)) {
            EventBusHelper.register(this);
        }
    }

    /**
     * 隐藏默认的标题栏
     */
    @SuppressWarnings("unused")
    public void hideCustomTitle() {
        baseTitleContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (mApiHandler != null) {
            // A null token tells a Handler to drop every pending callback and message.
            mApiHandler.removeCallbacksAndMessages(null);
        }
        // Removes this activity from the stack and EventBus before the framework finishes
        // destruction.
        ActivityStack.getInstance().finish(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * 设置内容区域的背景颜色
     */
    @SuppressWarnings("unused")
    public void setContentBg(int color) {
        baseContentContainer.setBackgroundColor(color);
    }

    /**
     * 设置内容区域的背景资源
     */
    public void setContentBgRes(int bgRes) {
        baseContentContainer.setBackgroundResource(bgRes);
    }


    /**
     * 直接提供单纯的标题内容
     *
     * @param title 　标题内容
     */
    public void setSimpleTitle(String title) {
        titleView.setText(title);
    }


    @SuppressWarnings("SpellCheckingInspection")
    public void showMaxOddsDialog() {
        if (maxOddsWarnDialog == null) {
            maxOddsWarnDialog = new MessageDialog2(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //无论点击哪个button 都关闭dialog
                    maxOddsWarnDialog.dismiss();
                }
            });
            //只需要左按钮，所以隐藏右按钮
            maxOddsWarnDialog.rightButton.setVisibility(View.GONE);
            maxOddsWarnDialog.setLeftButtonText("OK");
            maxOddsWarnDialog.titleText.setGravity(Gravity.LEFT);
            maxOddsWarnDialog.leftButton.setBackgroundColor(Color.WHITE);
            maxOddsWarnDialog.leftButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The limit from SportsConstants.maxItems is formatted into the title only when the
            // dialog is first built.
            maxOddsWarnDialog.setTitleText(String.format(getResources().getString(R.string.ticket_header_Betslip_picks_remaining), SportsConstants.maxItems + ""));
        }
        maxOddsWarnDialog.show();
    }

    /**
     * 设置自定义标题栏布局
     */
    public void setCoustomTitle(View titleView) {
        // Existing children of the title container are removed first, so the custom view is the
        // only one shown.
        baseTitleContainer.removeAllViews();
        baseTitleContainer.addView(titleView);
    }

    public void setCustomTitleBgColor(int bgColor) {
        baseTitleContainer.setBackgroundColor(bgColor);
        ((LinearLayout) baseContentContainer.getParent()).setBackgroundColor(bgColor);
    }

    /**
     * 设置详情页标题栏背景色
     */
    public void setDetailsActivityTitleBgColor() {
        // Root and content backgrounds become transparent so whatever lies behind them shows
        // through.
        mLlRootLayout.setBackgroundColor(MyApp.appInstance.getResources().getColor(android.R.color.transparent));
        baseContentContainer.setBackgroundColor(MyApp.appInstance.getResources().getColor(android.R.color.transparent));
    }


    protected void updateLoginTitleBase() {
        try {
            // Logged in: deposit colour, balance or mask, then the logged-in container; logged
            // out: only the login and register buttons.
            if (UserUtils.isLogin()) {
                UserInfo userInfo = UserUtils.getUserInfo();
                updateDepositBackground(userInfo);
                showCountSetting = PrefsUtil.getString2("show_count" + userInfo.userId, "");
                // The preference key is "show_count" plus the user id; "hide" in any case shows
                // the text_open string and hides the deposit button.
                if (!CommonUtils.isNullOrEmpty(showCountSetting) && showCountSetting.equalsIgnoreCase("hide")) {
                    balanceView.setText(getResources().getString(R.string.text_open));
                    depositView.setVisibility(View.GONE);
                } else {
                    // A non-numeric balance throws here and lands in the catch, so login/register
                    // visibility stays as it was.
                    balanceView.setText(CommonUtils.formatDouble(Double.parseDouble(userInfo.balance)) + " ");

                    depositView.setVisibility(View.VISIBLE);
                }
                registerView.setVisibility(View.GONE);
                loginView.setVisibility(View.GONE);
                hasLoginContainer.setVisibility(View.VISIBLE);
            } else {
                registerView.setVisibility(View.VISIBLE);
                loginView.setVisibility(View.VISIBLE);
                hasLoginContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Refreshes for either login or register regardless of resultCode, since a cancelled
        // screen simply leaves the state unchanged.
        if (requestCode == 1) {
            updateLoginTitleBase();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserUtils.isLogin()) {
            // Sends the "user_login" request with the token on every resume while logged in, not
            // just the first.
            PushSocketManager.getInstance().sendRequest("user_login", UserUtils.getToken());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLanguageEvent(LanguageConfig changeLanguageEvent) {
        // recreate runs attachBaseContext again, so the new screen picks up the changed locale.
        recreate();
    }
}
