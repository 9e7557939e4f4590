/*
 * Shows the gifts screen: a header with the user's coupon total and two pager tabs, each a
 * GiftsFragment with its own coupon list. onCreateView binds the views, wires clicks and page
 * changes, requests the deposit message config and then sets up the tab fragments, without waiting
 * for the reply. When the reply arrives, ApiHandleDepositConfig may add a first-deposit bonus to
 * the total shown. The pager adapter reads the shared fragments list, and selectedIndex remembers
 * the active tab so onStart can restyle it.
 */
package com.melnofen.android.ui.fragment;

import com.alibaba.fastjson.JSONObject;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.OpenUrlWebViewDialog;
import com.melnofen.android.webview.WebNavigator;

import java.util.ArrayList;

public class MainGiftsFragment extends BaseFragment implements View.OnClickListener {

    private GiftsPagerAdapter pagerAdapter;
    private TextView amountView;
    LinearLayout amountLayout;
    LinearLayout amountTitleView;
    ImageView helpTextView;
    ImageView activityBannerView;
    TextView firstTabTitle;
    TextView secondTabTitle;
    ViewPager pager;
    private GiftsFragment firstFragment;
    private GiftsFragment secondFragment;
    /**
     * Compile-time constants, so they can be case labels in selectTab; they equal the pager
     * positions of the two tabs.
     */
    private final int firstIndex = 0;
    private final int secondIndex = 1;
    /**
     * False until the first setupFragments call; each call after that reloads the coupons of both
     * tabs.
     */
    private boolean loaded;
    /**
     * Page order follows insertion order, so the first tab's fragment must be added before the
     * second's.
     */
    private ArrayList<GiftsFragment> fragments = new ArrayList<>();
    private String firstDepositBonus;
    private LinearLayout header;

    @Override
    public boolean isPreloaded() {
        return true;
    }

    /**
     * getCount and getItem read the fragments list directly, so notifyDataSetChanged is needed
     * after the list grows.
     */
    private class GiftsPagerAdapter extends FragmentPagerAdapter {

        public GiftsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private int selectedIndex = firstIndex;

    /**
     * The selected tab gets white text and the other black; the help view shows only on the first
     * tab and the banner only on the second. Any index other than 0 or 1 changes nothing,
     * selectedIndex included.
     */
    private void selectTab(int index) {
        switch (index) {
            case firstIndex:
                selectedIndex = firstIndex;
                firstTabTitle.setTextColor(getResources().getColor(R.color.white_100));
                secondTabTitle.setTextColor(getResources().getColor(R.color.color_black));
                helpTextView.setVisibility(View.VISIBLE);
                activityBannerView.setVisibility(View.INVISIBLE);
                break;
            case secondIndex:
                selectedIndex = secondIndex;
                firstTabTitle.setTextColor(getResources().getColor(R.color.color_black));
                secondTabTitle.setTextColor(getResources().getColor(R.color.white_100));
                helpTextView.setVisibility(View.INVISIBLE);
                activityBannerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setupFragments() {
        // The fragments are created and added only once; a view rebuilt later reuses them, so the
        // list never holds duplicates.
        if (firstFragment == null) {
            firstFragment = GiftsFragment.createFromMainFragment("1", true, true);
            firstFragment.setNeedRefresh();
            fragments.add(firstFragment);
        }
        if (secondFragment == null) {
            secondFragment = GiftsFragment.createWithGiftActivity("2", true);
            secondFragment.setNeedRefresh();
            fragments.add(secondFragment);
        }
        // On the first call the new fragments are not reloaded here; on later calls, such as a
        // rebuilt view, both reload their coupons.
        if (loaded) {
            firstFragment.loadCoupons();
            secondFragment.loadCoupons();
        }
        loaded = true;
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // The coupon title moves to the second page and the amount area to the first;
        // onPageSelected then restyles the tabs.
        switch (v.getId()) {
            case R.id.couponTitle:
                pager.setCurrentItem(1, true);
                break;
            case R.id.amountLayout:
                pager.setCurrentItem(0, true);
                break;
            // The help image shows the coupon guide in a dialog, while the help text below opens
            // the same path as a page.
            case R.id.helpImage:
                String activityHref = "/couponGuide.html";
                if (getActivity() != null) {
                    OpenUrlWebViewDialog dialog = OpenUrlWebViewDialog.newInstance(activityHref);
                    dialog.showSafely(getActivity().getSupportFragmentManager(), "openUrlWebViewDialog");
                }

                break;
            case R.id.helpText:
                WebNavigator.openPageByPath(getActivity(), "/couponGuide.html");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_main_gifts, null);
        header = view.findViewById(R.id.header);
        header.setBackgroundColor(getResources().getColor(R.color.color_btn_yellow_green_bg));
        TextView helpText = view.findViewById(R.id.helpText);
        ImageView helpImage = view.findViewById(R.id.helpImage);
        helpText.setVisibility(View.VISIBLE);
        helpImage.setVisibility(View.VISIBLE);
        amountView = view.findViewById(R.id.amountView);
        amountView.setTextColor(getResources().getColor(R.color.white_100));
        amountLayout = view.findViewById(R.id.amountLayout);
        amountTitleView = view.findViewById(R.id.couponTitle);
        helpTextView = view.findViewById(R.id.helpTextView);
        activityBannerView = view.findViewById(R.id.activityBannerView);
        firstTabTitle = view.findViewById(R.id.firstTabTitle);
        secondTabTitle = view.findViewById(R.id.secondTabTitle);
        pager = view.findViewById(R.id.pager);
        amountLayout.setOnClickListener(this);
        helpText.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        // Only logged-in users get the initial total here, formatted and followed by the currency
        // unit.
        if (UserUtils.isLogin()) {
            amountView.setText(CommonUtils.formatMoney(UserUtils.getUserInfo().couponTotalAmount) + " " + CountryManager.getCurrencyUnit());
        }
        amountTitleView.setOnClickListener(this);
        pagerAdapter = new GiftsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The last argument matches the name of ApiHandleDepositConfig below; setupFragments runs
        // before that reply arrives.
        MelnofenApi.getMessageList(messageHandler, "deposit", "ApiHandleDepositConfig");
        setupFragments();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Changes the total only when arg1 is 1, result is 1 and the messages object has a
     * FirstDepositBonus key; otherwise the text stays as set in onCreateView.
     */
    public void ApiHandleDepositConfig(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject res = (JSONObject) response.data;
                JSONObject messages = res.getJSONObject("messages");
                if (messages != null) {
                    if (messages.containsKey("FirstDepositBonus")) {
                        firstDepositBonus = messages.getString("FirstDepositBonus");
                        // Example: coupon total 10, bonus "5", user not yet deposited: 15 is
                        // shown; a "+ " follows the amount when containsDiscount is set. The bonus
                        // must parse as a float.
                        if (!UserUtils.getUserInfo().deposited && !CommonUtils.isNullOrEmpty(firstDepositBonus)) {
                            float couponTotal = UserUtils.getUserInfo().couponTotalAmount + Float.parseFloat(firstDepositBonus);
                            amountView.setText(CommonUtils.formatMoney(couponTotal) + (UserUtils.getUserInfo().containsDiscount ? "+ " : " ")  + CountryManager.getCurrencyUnit());
                        } else {
                            amountView.setText(CommonUtils.formatMoney(UserUtils.getUserInfo().couponTotalAmount) + (UserUtils.getUserInfo().containsDiscount ? "+ " : " ") + CountryManager.getCurrencyUnit());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the remembered tab styling each time the fragment starts, because
        // onPageSelected fires only on a page change.
        selectTab(selectedIndex);
    }

    /**
     * Count 3 gives the coupon tab label followed by "(3)"; the views must already be bound by
     * onCreateView.
     */
    public void setCouponCount(int count) {
        firstTabTitle.setText(MyApp.appInstance.getResources().getString(R.string.home_gifts_coupon) + "(" + count + ")");
    }
}
