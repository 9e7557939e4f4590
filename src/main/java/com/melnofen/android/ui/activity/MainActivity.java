package com.melnofen.android.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.locale.LanguageConfig;
import com.melnofen.android.model.ActivityItem;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.NoticeItem;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.bets.MyBetsActivity;
import com.melnofen.android.ui.activity.flash.FlashActivity;
import com.melnofen.android.ui.fragment.HomeFragment;
import com.melnofen.android.ui.fragment.LiveFragment;
import com.melnofen.android.ui.fragment.MeFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.BCDrawerList;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher screen. It opens the splash over itself on a fresh start, then holds the three main
 * tabs (0 Home, 1 Live, 2 Me), the side drawer used by the casino lobby, and routes the tab
 * events (6, 28, 54) and the intent extras "notify", "jump_page" and deep-link data.
 */
@AutoRegister
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** The promotion the register and bind screens open once they finish; set by the host pages. */
    public static ActivityItem currentActivity;

    /** Facebook login callbacks; MeFragment registers on it, onActivityResult feeds it. */
    public CallbackManager callbackManager;

    /** A popup showing on this screen; while it shows, pushed dialogs wait (WebSocketReceiver). */
    public Dialog popupDialog;

    /** True while a dialog of this screen is about to show, so pushed dialogs wait too. */
    public boolean pendingFlag;

    private final Fragment[] tabFragments = new Fragment[3];
    private TextView[] tabViews;
    private TextView headerText;
    private DrawerLayout drawerLayout;
    private BCDrawerList drawerList;
    private int currentTab = -1;

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        drawerLayout = view.findViewById(R.id.main_drawer_layout);
        drawerList = view.findViewById(R.id.main_drawer_list);
        // The casino list is the left drawer: its layout gravity makes it one.
        if (drawerList.getLayoutParams() instanceof DrawerLayout.LayoutParams) {
            ((DrawerLayout.LayoutParams) drawerList.getLayoutParams()).gravity = Gravity.START;
        }
        headerText = view.findViewById(R.id.main_live_count_text);
        tabViews = new TextView[]{(TextView) view.findViewById(R.id.main_tab_home),
                (TextView) view.findViewById(R.id.main_tab_live), (TextView) view.findViewById(R.id.main_tab_me)};
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
        }
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitle();
        callbackManager = CallbackManager.Factory.create();
        showTab(getIntent().getIntExtra("menu_index", 0));
        // A fresh start shows the splash (and, on the first run, the welcome pages) over the tabs.
        // A start routed from the splash itself carries "jump_page" and skips it.
        if (savedInstanceState == null && !getIntent().hasExtra("jump_page")) {
            startActivity(new Intent(this, FlashActivity.class));
        }
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
        loadBetsAndMessages();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("menu_index")) {
            showTab(intent.getIntExtra("menu_index", 0));
        }
        handleIntent(intent);
    }

    /**
     * Routes a pushed notice (its target is a melnofen:// link or a web page), the "jump_page" link
     * handed on by the splash, and a melnofen:// link in the intent data.
     */
    private void handleIntent(Intent intent) {
        Object notify = intent.getSerializableExtra("notify");
        if (notify instanceof NoticeItem) {
            String target = ((NoticeItem) notify).target;
            if (!CommonUtils.isNullOrEmpty(target)) {
                if (target.startsWith("melnofen")) {
                    DeepLinkHandler.handleMelnofenUri(this, Uri.parse(target));
                } else {
                    DeepLinkHandler.openUrl(this, target);
                }
            }
        }
        Object jumpPage = intent.getParcelableExtra("jump_page");
        if (jumpPage instanceof Uri) {
            DeepLinkHandler.handleMelnofenUri(this, (Uri) jumpPage);
        } else if (intent.getData() != null) {
            DeepLinkHandler.handleMelnofenUri(this, intent.getData());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            showTab((Integer) v.getTag());
        }
    }

    /**
     * The tab's fragment, created on first use: 0 HomeFragment, 1 LiveFragment, 2 MeFragment.
     */
    public Fragment getFragmentForTab(int index) {
        if (tabFragments[index] == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
            if (fragment == null) {
                fragment = index == 0 ? new HomeFragment() : index == 1 ? new LiveFragment() : new MeFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_fragment_container, fragment, "main_tab_" + index).hide(fragment).commitNowAllowingStateLoss();
            }
            tabFragments[index] = fragment;
        }
        return tabFragments[index];
    }

    /** Shows one tab and hides the others. */
    public void showTab(int index) {
        if (index < 0 || index > 2) {
            index = 0;
        }
        Fragment shown = getFragmentForTab(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] != null && i != index) {
                transaction.hide(tabFragments[i]);
            }
            tabViews[i].setSelected(i == index);
        }
        transaction.show(shown).commitNowAllowingStateLoss();
        currentTab = index;
    }

    /** The live-match count badge on the Live tab. */
    public TextView getHeaderText() {
        return headerText;
    }

    public BCDrawerList getDrawerList() {
        return drawerList;
    }

    public void openDrawerLayout(BCDrawerList list) {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeDrawerLayout(BCDrawerList list) {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * After a bet: the open-bets count and the balance are fetched again.
     */
    public void loadBetsAndMessages() {
        if (UserUtils.isLogin()) {
            MelnofenApi.getOpenBetsNum(mApiHandler, "ApiHandleOpenBetsNum");
            MelnofenApi.getUserInfo(UserUtils.getToken(), mApiHandler, "ApiHandleUserInfo");
        }
    }

    /** Stores the open-bets count for the badges (pref "sp_open_bets_num") and posts event 53. */
    public void ApiHandleOpenBetsNum(Message msg) {
        if (msg.arg1 == 1 && ((ApiResponse) msg.obj).result == 1 && ((ApiResponse) msg.obj).data != null) {
            try {
                PrefsUtil.putInt("sp_open_bets_num", Integer.parseInt(String.valueOf(((ApiResponse) msg.obj).data)));
                Message message = new Message();
                message.what = 53;
                EventBusHelper.sendEvent(message);
            } catch (NumberFormatException e) {
                CommonUtils.logError(e, 601);
            }
        }
    }

    /** Saves the fresh user info and posts event 48 so balances are redrawn. */
    public void ApiHandleUserInfo(Message msg) {
        if (msg.arg1 == 1 && ((ApiResponse) msg.obj).data instanceof UserInfo) {
            UserUtils.login(JSON.toJSONString(((ApiResponse) msg.obj).data));
            updateLoginTitleBase();
            Message message = new Message();
            message.what = 48;
            EventBusHelper.sendEvent(message);
        }
    }

    /**
     * Event 6 picks a tab or a home page by its obj code; event 28 (arg1 203) sets the home odds
     * filter; event 54 shows the lottery chances after a bet; event 78 (a language change) has the
     * open screens recreated in the new locale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message.what == 6 && message.obj instanceof Integer) {
            int code = (Integer) message.obj;
            HomeFragment home = (HomeFragment) getFragmentForTab(0);
            switch (code) {
                case 1:
                case 105:
                case 107:
                    showTab(1);
                    break;
                case 3:
                    startActivity(new Intent(this, MyBetsActivity.class));
                    break;
                case 4:
                    showTab(2);
                    break;
                case 12:
                    showTab(0);
                    home.showPromotions();
                    break;
                case 101:
                    showTab(0);
                    home.showSportsTab();
                    break;
                case 102:
                    showTab(0);
                    home.showGifts();
                    break;
                case 103:
                    showTab(0);
                    home.showResults();
                    break;
                case 104:
                    showTab(0);
                    home.showSports();
                    break;
                case 106: {
                    Bundle data = message.getData();
                    showTab(0);
                    home.openSportById(data.getString("sportId"), data.getInt("timeSelect", 0),
                            data.getString("sportCategoryId"), data.getString("tournamentId"));
                    break;
                }
                default:
                    showTab(0);
                    break;
            }
        } else if (message.what == 28 && message.arg1 == 203) {
            showTab(0);
            float minOdds = message.obj instanceof Number ? ((Number) message.obj).floatValue() : 0F;
            ((HomeFragment) getFragmentForTab(0)).setOddsFilter(minOdds);
        } else if (message.what == 54 && message.obj != null) {
            ((HomeFragment) getFragmentForTab(0)).updateLotteryChance(String.valueOf(message.obj));
        } else if (message.what == 78) {
            EventBus.getDefault().post(new LanguageConfig());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (currentTab != 0) {
            showTab(0);
        } else {
            super.onBackPressed();
        }
    }
}
