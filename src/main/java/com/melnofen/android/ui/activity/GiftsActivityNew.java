/*
 * A screen with two tabs, each backed by its own MainGiftsFragment instance, both added once to
 * the same container and switched by show and hide transactions. onCreate finds or adds both
 * fragments by tag, shows the first, and styles the tab headers through updateTabs. The click
 * listener changes currentTab, restyles, and swaps visibility. onStart stretches the window to the
 * full screen size over a transparent background. The activity is pushed onto ActivityStack on
 * create and removed on destroy.
 */
package com.melnofen.android.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnofen.android.R;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.ui.fragment.MainGiftsFragment;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.DeviceUtils;

/**
 * 礼券页面
 */
public class GiftsActivityNew extends AppCompatActivity {

    /**
     * The click target for the first tab; giftTab is only its label, styled bold or normal.
     */
    private RelativeLayout giftLayout;
    private TextView giftTab;
    private TextView couponTab;

    /**
     * Public so callers can reach it; setCouponCount forwards its count only to this fragment.
     */
    public MainGiftsFragment giftsFragmentA = null;//礼金券
    private MainGiftsFragment giftsFragmentB = null;//优惠券

    /**
     * 0 selects the first tab and 1 the coupon tab. updateTabs and the click listener read it.
     */
    private int currentTab = 0;
    private int defaultTab = 1;
    private boolean initialized = false;
    private boolean selecting = false;
    private LinearLayout backLayout;//返回

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_gifts_new);

        giftLayout = this.findViewById(R.id.btnGift);
        giftTab = this.findViewById(R.id.txtGiftTab);
        couponTab = this.findViewById(R.id.txtVoucherTab);
        couponTab = this.findViewById(R.id.txtVoucherTab);
        backLayout = findViewById(R.id.btnBackLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftsActivityNew.this.finish();
            }
        });
        // The first tab listens on its layout, the second on its text view; the listener compares
        // against these same two views.
        giftLayout.setOnClickListener(tabClickListener);
        couponTab.setOnClickListener(tabClickListener);

        // After a recreation the fragment manager already holds both fragments, so looking them up
        // by tag avoids adding duplicates into content_layout.
        giftsFragmentA = (MainGiftsFragment) this.getSupportFragmentManager().findFragmentByTag("giftsFragmentA");
        if (giftsFragmentA == null) {
            giftsFragmentA = new MainGiftsFragment();
            // commitAllowingStateLoss lets the add proceed even if state was already saved, at the
            // risk of losing it on restore.
            this.getSupportFragmentManager().beginTransaction().add(R.id.content_layout, giftsFragmentA, "giftsFragmentA").commitAllowingStateLoss();
        }

        giftsFragmentB = (MainGiftsFragment) this.getSupportFragmentManager().findFragmentByTag("giftsFragmentB");
        if (giftsFragmentB == null) {
            giftsFragmentB = new MainGiftsFragment();
            this.getSupportFragmentManager().beginTransaction().add(R.id.content_layout, giftsFragmentB, "giftsFragmentB").commitAllowingStateLoss();
        }

        currentTab = 0;

        initialized = true;
        // Both fragments share one container, so the second must be hidden explicitly or it would
        // be drawn over the first.
        this.getSupportFragmentManager().beginTransaction().show(giftsFragmentA).hide(giftsFragmentB).commitAllowingStateLoss();

        updateTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finish(this);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Runs on every start, so the window is resized to the current screen size each time the
        // activity becomes visible.
        Window window = GiftsActivityNew.this.getWindow();
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();

        if (window != null) {
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setCouponCount(int count) {
        if (giftsFragmentA != null) {
            giftsFragmentA.setCouponCount(count);
        }
    }

    /**
     * Marks the active header selected and bold and the other normal, e.g. currentTab 1 makes
     * couponTab selected and bold and giftLayout unselected with a normal label.
     */
    private void updateTabs() {
        giftLayout.setSelected(currentTab == 0);
        giftTab.setTypeface(currentTab == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        couponTab.setSelected(currentTab == 1);
        couponTab.setTypeface(currentTab == 1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * A click on the tab already active does nothing, so no redundant transaction is committed.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(giftLayout)) {
                if (currentTab != 0) {
                    currentTab = 0;
                    updateTabs();
                    getSupportFragmentManager().beginTransaction().show(giftsFragmentA).hide(giftsFragmentB).commitAllowingStateLoss();
                }
            } else if (v.equals(couponTab)) {
                if (currentTab != 1) {
                    currentTab = 1;
                    updateTabs();
                    getSupportFragmentManager().beginTransaction().show(giftsFragmentB).hide(giftsFragmentA).commitAllowingStateLoss();
                }
            }
        }
    };
}
