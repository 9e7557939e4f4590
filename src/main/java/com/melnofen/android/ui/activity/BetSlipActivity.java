package com.melnofen.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.model.BetOutcome;
import com.melnofen.android.ui.activity.bets.MyBetsActivity;
import com.melnofen.android.ui.fragment.BetslipBookCodeFragment;
import com.melnofen.android.ui.fragment.QuickBetFragment;
import com.melnofen.android.uitls.PrefsUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The bet slip: the selections with stakes and the place-bet button (QuickBetFragment), or, when
 * the slip is empty or the switch is on, the booking-code page (BetslipBookCodeFragment).
 * Extras: "bookCode" (loaded at once), "rebet" (a list of BetOutcome put in the slip),
 * "appointCouponUseAmount" (a coupon's minimum stake, used as the default stake).
 */
@AutoRegister
public class BetSlipActivity extends BaseActivity {

    private TextView betCountText;
    private Switch codeSwitch;
    private BetslipBookCodeFragment bookCodeFragment;
    private QuickBetFragment slipFragment;

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_bet_slip, null);
        betCountText = view.findViewById(R.id.bet_slip_count_text);
        codeSwitch = view.findViewById(R.id.bet_slip_code_switch);
        codeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPage();
            }
        });
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSimpleTitle(getString(R.string.betslip));
        // Fragments restored with the activity are reused rather than added again.
        bookCodeFragment = (BetslipBookCodeFragment) getSupportFragmentManager().findFragmentByTag(BetslipBookCodeFragment.class.getName());
        slipFragment = (QuickBetFragment) getSupportFragmentManager().findFragmentByTag(QuickBetFragment.class.getName());
        handleExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleExtras(intent);
    }

    private void handleExtras(Intent intent) {
        float appointAmount = intent.getFloatExtra("appointCouponUseAmount", 0F);
        if (appointAmount > 0) {
            PrefsUtil.putString("sp_betslip_per_stake_String", String.valueOf(appointAmount));
        }
        showPage();
        Object rebet = intent.getSerializableExtra("rebet");
        if (rebet instanceof ArrayList) {
            getBookCodeFragment().addBookedBets((ArrayList<BetOutcome>) rebet, false);
        }
        String bookCode = intent.getStringExtra("bookCode");
        if (!TextUtils.isEmpty(bookCode)) {
            MelnofenApi.createBookingV2(bookCode, mApiHandler, "ApiHandleBookingCode");
        }
    }

    private BetslipBookCodeFragment getBookCodeFragment() {
        if (bookCodeFragment == null) {
            bookCodeFragment = new BetslipBookCodeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.bet_slip_container, bookCodeFragment, BetslipBookCodeFragment.class.getName())
                    .hide(bookCodeFragment).commitNowAllowingStateLoss();
        }
        return bookCodeFragment;
    }

    /** The slip while it holds selections and the switch is off, else the booking-code page. */
    private void showPage() {
        boolean showSlip = BetSlipManager.size() > 0 && !codeSwitch.isChecked();
        Fragment shown = showSlip ? slipFragment : getBookCodeFragment();
        if (showSlip && slipFragment == null) {
            slipFragment = new QuickBetFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.bet_slip_container, slipFragment, QuickBetFragment.class.getName()).commitNowAllowingStateLoss();
            shown = slipFragment;
        }
        Fragment hidden = showSlip ? bookCodeFragment : slipFragment;
        if (hidden != null) {
            getSupportFragmentManager().beginTransaction().hide(hidden).commitNowAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().show(shown).commitNowAllowingStateLoss();
        setBetCount(BetSlipManager.size());
    }

    /** A code given by the caller: the reply is handled by the booking-code page. */
    public void ApiHandleBookingCode(Message msg) {
        getBookCodeFragment().ApiHandleBookingCode(msg);
    }

    /** Called once a booking code (a code starting with "m" is a line bet) filled the slip. */
    public void onLoginChanged(boolean isLinebet) {
        if (slipFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(slipFragment).commitNowAllowingStateLoss();
            slipFragment = null;
        }
        codeSwitch.setChecked(false);
        showPage();
    }

    /** The title (login state, balance) and the count after selections were removed. */
    public void updateLoginTitle() {
        updateLoginTitleBase();
        setBetCount(BetSlipManager.size());
        if (BetSlipManager.size() == 0) {
            showPage();
        }
    }

    public void setBetCount(int count) {
        betCountText.setText(String.valueOf(count));
    }

    /** Back from the booking-code page to the slip. */
    public void uncheckSwitch() {
        codeSwitch.setChecked(false);
    }

    /** 66: show the slip; 67: the bet history; 18: a bet was placed, so the empty slip shows the code page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message.what == 66) {
            uncheckSwitch();
        } else if (message.what == 67) {
            startActivity(new Intent(this, MyBetsActivity.class).putExtra("showHistory", true));
        } else if (message.what == 18) {
            updateLoginTitle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            updateLoginTitle();
        } else if (requestCode == 2 && slipFragment != null) {
            // The gift screen opened by the slip, answered as in the quick bet window.
            slipFragment.onGiftScreenResult(resultCode);
        }
    }
}
