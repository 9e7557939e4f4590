/*
 * Shows a two-tab bet history screen: a MyBetsFragment for sport bets and a WebViewFragment for
 * jackpot history, paged by a ViewPager under a MagicIndicator tab strip. initContentView inflates
 * the layout and calls loadTabs, which fills tabTitles and fragments in matching order. It builds
 * the pager before the indicator, so the indicator binds to a pager that already has its adapter.
 * tabTitles gives the tab count and labels and fragments gives the pages, so both lists must keep
 * the same length and order. The title bar back button and the hardware back key both finish the
 * activity.
 */
package com.melnofen.android.ui.activity.me;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.CategoryPagerAdapter;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.fragment.MyBetsFragment;
import com.melnofen.android.webview.WebViewFragment;
import com.melnofen.android.widget.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class SportHistoryActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;

    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Tab labels; the label at index i names the page at index i of fragments.
     */
    private List<String> tabTitles = new ArrayList<>();

    private MyBetsFragment myBetsFragment ;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<Integer> tabIndexes = new ArrayList<>();
    private WebViewFragment jackpotFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCoustomTitle(createTitleBar());
    }

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_sporthistory, null);

        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        contentLayout = view.findViewById(R.id.main_content);
        loadingLayout = view.findViewById(R.id.layout_loading);

        // The loading view is shown first, but loadTabs runs right after and swaps the two back,
        // since the tabs are built locally without waiting on anything.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        loadTabs();

        return view;
    }

    private View createTitleBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.title_sporthistory, null, false);
        backButton = view.findViewById(R.id.sport_history_back);
        backButton.setOnClickListener(this);


        return view;
    }

    private void setupIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#F5F6F7"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width of the indicator instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count. It comes from the same list that getTitleView indexes, so every position
                // passed there is valid.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 60dp width set below rather than at the
                // title's width; each dp value is converted to pixels for the screen density.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 60));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                indicator.setColors(Color.parseColor("#ffffd400"));
                indicator.setXOffset(UIUtil.dip2px(context, 1));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(tabTitles.get(position));

                colorFlipPagerTitleView.setHeight(UIUtil.dip2px(context, 16));
                colorFlipPagerTitleView.setSingleLine(true);

                colorFlipPagerTitleView.setPadding(0, 0, 0, 0);
                colorFlipPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#9CA0AB"));
                colorFlipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#32333D"));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return colorFlipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with swipes on the pager, while the title click
        // listeners move the pager the other way.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setupViewPager() {

        // The adapter is built once over the fragments list; later calls only notify it of changes
        // to that same list.
        if (pagerAdapter == null) {
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
            // The limit equals the fragment count, so with two tabs the off-screen page is kept
            // rather than destroyed.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }


    }

    public void loadTabs() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        myBetsFragment = MyBetsFragment.newInstance();
        myBetsFragment.setMode(1);

        jackpotFragment =  WebViewFragment.newInstance("/jackpotHistory.html", true);

        // Titles are added in the same order as the fragments below, so tab 0 is sport bets and
        // tab 1 is jackpot history.
        tabTitles.add("Sport Bet History");
        tabTitles.add("Jackpot Bet History");

        fragments.add(myBetsFragment);
        fragments.add(jackpotFragment);

        // Pager first, then indicator: the bind call in setupIndicator hooks into the pager set up
        // here.
        setupViewPager();
        setupIndicator();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sport_history_back:
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity and still passes the key on to the superclass; other keys
            // go straight to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return super.onKeyDown(keyCode, event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
