package com.melnofen.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipListener;
import com.melnofen.android.bet.CouponCalculator;
import com.melnofen.android.ui.fragment.BonusFragment;
import com.melnofen.android.ui.fragment.GiftsFragment;

/**
 * The gifts for one bet, over the slip: the coupons (GiftsFragment, purpose 2) and the sport
 * bonuses (BonusFragment), both choosing into the slip's calculator, which the caller leaves in
 * sharedBetSlip. The boolean extra named selectBonusExtra opens the bonus page first; extra
 * "isCanUseBonusCoupon" false shows the coupons only. Result 1: a coupon changed the stake
 * figures; result 2: a sport bonus was chosen.
 */
public class BetSlipGiftDialogActivity extends AppCompatActivity implements View.OnClickListener {

    /** The calculator of the slip that opened this screen. */
    public static CouponCalculator sharedBetSlip;

    /** Name of the boolean extra: true opens the sport-bonus page first. */
    public static String selectBonusExtra = "selectBonus";

    private TextView couponTab;
    private TextView bonusTab;
    private GiftsFragment giftsFragment;
    private BonusFragment bonusFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_slip_gift);
        couponTab = findViewById(R.id.gift_coupon_tab);
        bonusTab = findViewById(R.id.gift_bonus_tab);
        couponTab.setOnClickListener(this);
        bonusTab.setOnClickListener(this);
        findViewById(R.id.gift_done_button).setOnClickListener(this);

        giftsFragment = (GiftsFragment) getSupportFragmentManager().findFragmentByTag("gifts");
        boolean restored = giftsFragment != null;
        if (!restored) {
            giftsFragment = GiftsFragment.createWithType("1", 2);
        }
        giftsFragment.setBetController(sharedBetSlip);
        giftsFragment.setSelectionListener(new BetSlipListener() {
            @Override
            public void onChanged(boolean selected) {
                setResult(1);
            }
        });
        bonusFragment = (BonusFragment) getSupportFragmentManager().findFragmentByTag("bonus");
        if (bonusFragment == null) {
            bonusFragment = BonusFragment.newInstance();
        }
        bonusFragment.setBetController(sharedBetSlip);
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.gift_container, giftsFragment, "gifts").add(R.id.gift_container, bonusFragment, "bonus").commitNowAllowingStateLoss();
        }
        if (!getIntent().getBooleanExtra("isCanUseBonusCoupon", true)) {
            bonusTab.setVisibility(View.GONE);
        }
        showPage(getIntent().getBooleanExtra(selectBonusExtra, false) && bonusTab.getVisibility() == View.VISIBLE);
    }

    private void showPage(boolean bonus) {
        Fragment shown = bonus ? bonusFragment : giftsFragment;
        Fragment hidden = bonus ? giftsFragment : bonusFragment;
        getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commitNowAllowingStateLoss();
        couponTab.setSelected(!bonus);
        bonusTab.setSelected(bonus);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gift_coupon_tab) {
            showPage(false);
        } else if (id == R.id.gift_bonus_tab) {
            showPage(true);
        } else if (id == R.id.gift_done_button) {
            finish();
        }
    }

    @Override
    public void finish() {
        if (sharedBetSlip != null && sharedBetSlip.getBetSlip() != null && sharedBetSlip.getBetSlip().sportBonus != null) {
            setResult(2);
        }
        super.finish();
    }
}
