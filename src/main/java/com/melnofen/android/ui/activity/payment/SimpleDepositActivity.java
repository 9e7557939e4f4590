/*
 * Shows a simpler deposit screen whose tabs each hold a SimpleAmountFragment preset from the
 * launching intent's channel, bonus and amount extras. onCreate builds the header, optionally
 * reports a deposit remark to the server, fills the titles and fragments lists by the user's
 * country, and then wires the tab strip and the pager to them. The header's menu button opens the
 * same operator dialog as DepositKenyaActivity, whose buttons place calls, open live chat or open
 * the transaction status page.
 */
package com.melnofen.android.ui.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.CategoryPagerAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.fragment.deposit.ng.SimpleAmountFragment;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.ColorFlipPagerTitleView;
import com.melnofen.android.widget.dialog.OperatorPhoneDialog2;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SimpleDepositActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    LinearLayout menuButton;
    private OperatorPhoneDialog2 depositDialog;

    // UI
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private List<String> titles;
    /**
     * Runs parallel to titles: entry i of each list is tab i. Both stay empty for any country
     * other than ke or ug, which gives a pager with no pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createHeaderView());
        Intent intent = getIntent();
        // Any of these extras may be null when the intent omits it; each one is passed to every
        // fragment unchanged.
        String payChannel = intent.getStringExtra("bankCode");
        String payBonus = intent.getStringExtra("payBonus");
        String payAmount = intent.getStringExtra("payAmount");
        String configSuffix = intent.getStringExtra("configSuffix");
        // The remark is sent only when configSuffix is non-empty. Its reply goes to
        // ApiHandleGetPaystackTellServerDepositType, which leaves the screen as it is.
        if(!TextUtils.isEmpty(configSuffix))
            MelnofenApi.submitDepositActivityRemark(mApiHandler,payAmount,configSuffix,"ApiHandleGetPaystackTellServerDepositType");

        titles = new ArrayList<>();
        // Each title matches the fragment added at the same position. The first argument to
        // newInstance is 1, 2, 3 for the Kenya tabs and 4 for Uganda.
        if (UserUtils.getCountry().equals("ke")) {
            titles.add("Online Deposit");
            titles.add("M-PESA Paybill");
            titles.add("Airtel Paybilll");
            fragments.add(SimpleAmountFragment.newInstance(1,payChannel,payBonus,payAmount));
            fragments.add(SimpleAmountFragment.newInstance(2,payChannel,payBonus,payAmount));
            fragments.add(SimpleAmountFragment.newInstance(3,payChannel,payBonus,payAmount));
        }
        else if(UserUtils.getCountry().equals("ug")){
            titles.add("Yo!Payments");
            fragments.add(SimpleAmountFragment.newInstance(4,payChannel,payBonus,payAmount));
        }
        // magicIndicator and viewPager are assigned only in initContentView, so it must have run
        // before this point, or these calls throw NullPointerException.
        setupIndicator();
        setupPager();
    }
    private void dismissDialog() {
        if (null != depositDialog) {
            depositDialog.cancel();
        }
    }
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_cancel_button: case R.id.view_02eb:
                    dismissDialog();
                    break;
                case R.id.operator_call_button1:
                case R.id.operator_call_button2:
                case R.id.operator_call_button:
                    String phone = (String) v.getTag();
                    CallSmsHelper.callPhone(SimpleDepositActivity.this, phone);
                    break;
                case R.id.customer_service_button:
                case R.id.customer_call_button:
                    WebNavigator.openPageByPath(SimpleDepositActivity.this, "live_chat_place_holder");
                    break;
                case R.id.operator_button:
                    WebNavigator.openPageByPath(SimpleDepositActivity.this, "/transactionStatus.html");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Unlike DepositKenyaActivity's header, this one sets no balance text.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.simple_deposit_header_account_ke, null, false);
        backButton = view.findViewById(R.id.backButton);
        menuButton = view.findViewById(R.id.menu_button);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        return view;
    }

    private void setupIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffffff"));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per title: three for ke, one for ug and none otherwise.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setNormalColor(Color.parseColor("#9CA0AB"));
                // The 13 dp size is converted to pixels and set in pixel units, so it ignores the
                // user's font scale. At density 3, dip2px gives 39 px.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.dip2px(context, 13.0));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#32333D"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the pager's own moves reach the
                        // strip through ViewPagerHelper.bind.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In this mode the line spans the title's width, inset by the x offset on each
                // side. The separate start and end interpolators move the line's two ends at
                // different rates while scrolling.
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 34));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                indicator.setColors(Color.parseColor("#ffffd400"));
                indicator.setXOffset(UIUtil.dip2px(context, 16.0));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setupPager(){
        if(pagerAdapter == null){
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
            // Keeps all pages alive: three for ke and one for ug.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(pagerAdapter);
        }else{
            pagerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Created once, with the country current at the first call, and reused after that.
     * dismissDialog cancels the dialog without discarding it.
     */
    private void showDialog() {
        if (depositDialog == null) {
            depositDialog = new OperatorPhoneDialog2(this, dialogClickListener, UserUtils.getCountry());
        }
        depositDialog.show();
    }
    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_simple_deposit, null);
        magicIndicator = view.findViewById(R.id.magic_indicator_view);
        viewPager = view.findViewById(R.id.view_pager_view);
        return view;
    }
    /**
     * Handles the reply to the remark submission; nothing on the screen depends on its outcome.
     */
    public void ApiHandleGetPaystackTellServerDepositType(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse data = (ApiResponse) msg.obj;
            if (data.result == 1) {

            }
        }
    }
    @Override
    public void onClick(View v) {
        // One handler serves both header buttons that createHeaderView wires up.
        if(v.getId() == R.id.backButton){
            finish();
        }else if(v.getId() == R.id.menu_button){
            showDialog();
        }
    }
}
