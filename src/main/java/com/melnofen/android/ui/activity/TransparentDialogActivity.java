/*
 * Shows one dialog over a transparent, title-less window, chosen by the "from" string extra: a web
 * page for quick pay, the registration bonus and the activity pages, a country-specific withdraw
 * dialog, a bonus list dialog, or the payment dialog when no other value matches. The payment, web
 * page and bonus dialogs report their dismissal back here, and the activity then finishes, so it
 * closes together with its dialog. The activity registers with the event bus at the end of
 * onCreate and unregisters in onDestroy. A main-thread event whose what is 37 also finishes it.
 */
package com.melnofen.android.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.payment.PaymentDialogFragment;
import com.melnofen.android.payment.limits.PaymentLimits;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewDialogFragment;
import com.melnofen.android.widget.dialog.BonusListDialog;
import com.melnofen.android.widget.dialog.ghwithdraw.WithdrawGhDialog;
import com.melnofen.android.widget.dialog.kewithdraw.WithdrawKeDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.WithdrawNgDialog;
import com.melnofen.android.widget.dialog.ugwithdraw.WithdrawUgDialog;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 透明的主题 界面 用来显示支付弹窗
 */
public class TransparentDialogActivity extends AppCompatActivity implements PaymentDialogFragment.DismissListener, WebViewDialogFragment.DismissListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped by LanguageManager before it is attached, so every resource
        // lookup this activity makes goes through the wrapped context.
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both checks throw NullPointerException with the given message, so an intent without a
        // "from" extra stops onCreate here.
        Intent intent = checkNotNull(getIntent(), "getIntent is null");
        String from = checkNotNull(intent.getStringExtra("from"), "from is null");
        // The result is a double in [0, 10100); for example, draws of 0.25 and 0.5 give 2500 + 50
        // = 2550.0, which is appended to the page URLs so each launch requests a different
        // address.
        double rand = Math.random() * 10000 + Math.random() * 100;
        if ("ng".equals(from)) {
            //快速支付
            String quickbetMoney = intent.getStringExtra("mQuickBetDepositAmount") != null ? intent.getStringExtra("mQuickBetDepositAmount") : "0";
            // The amount goes to PaymentLimits rather than into the URL; the page address carries
            // only the random value.
            PaymentLimits.setDepositAmount(quickbetMoney);
            showWebPage(String.format("%s/casino/pay/#/?%s", MelnofenApi.webHostUrl, rand));
        } else if ("withdraw".equals(from)) {
            //提现弹窗
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The country code picks the withdraw dialog; each dialog gets this activity as its
            // dismiss listener and its own fragment tag.
            if ("ke".equals(UserUtils.getCountry())) {
                WithdrawKeDialog withdrawDialog = WithdrawKeDialog.newInstance();
                withdrawDialog.setDismissListener(this);
                withdrawDialog.show(ft, "WithdrawKeActivity");
            } else if ("ng".equals(UserUtils.getCountry())) {
                WithdrawNgDialog withdrawDialog = WithdrawNgDialog.newInstance();
                withdrawDialog.setDismissListener(this);
                withdrawDialog.show(ft, "WithdrawNigeriaActivity");
            } else if ("ug".equals(UserUtils.getCountry())) {
                WithdrawUgDialog withdrawDialog = WithdrawUgDialog.newInstance();
                withdrawDialog.setDismissListener(this);
                withdrawDialog.show(ft, "WithdrawUgActivity");
            } else if ("gh".equals(UserUtils.getCountry())) {
                WithdrawGhDialog withdrawDialog = WithdrawGhDialog.newInstance();
                withdrawDialog.setDismissListener(this);
                withdrawDialog.show(ft, "WithdrawGhActivity");
            }
        } else if ("registerSuccessSendBonus".equals(from)) {
            //注册成功发放红包
            String registerSuccessSendBonusData = intent.getStringExtra("registerSuccessSendBonusData");
            // The bonus data is URI-encoded so that it travels as the single value of the data
            // query parameter.
            showWebPage(String.format("%s/casino/eventdialog.html?target=RegisteredDialog&data=%s", MelnofenApi.webHostUrl, Uri.encode(registerSuccessSendBonusData)));
        } else if ("depositSuccessSendBonus".equals(from)) {
            //充值成功发放红包
            ArrayList depositSuccessSendBonusData = (ArrayList) intent.getSerializableExtra("depositSuccessSendBonusData");
            // This is a plain Dialog, not a fragment, so it uses the dismissListener field instead
            // of this activity's onDismiss.
            Dialog bonusListDialog = new BonusListDialog(this, depositSuccessSendBonusData);
            bonusListDialog.setOnDismissListener(dismissListener);
            bonusListDialog.show();
        } else if ("betSuccessChristmas".equals(from)) {
            //投注成功活动
            int luckyRefund = intent.getIntExtra("luckyRefund", 0);
            // luckyRefund defaults to 0 when the extra is absent; for example, 5 with rand 2550.0
            // yields ?luckyRefund=5&rand=2550.0.
            showWebPage(String.format("%s/activity/christmas.html#/christmas?luckyRefund=%s&rand=%s", MelnofenApi.webHostUrl, luckyRefund, rand));
        } else if ("homeChristmas".equals(from)) {
            //首页活动
            showWebPage(String.format("%s/casino/pay/#/?%s", MelnofenApi.webHostUrl, rand));
        } else {
            //充值弹窗
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Any "from" value not matched above lands here and opens the payment dialog with the
            // user token and the quick-bet amount, which is empty when the extra is absent.
            String quickbetMoney = intent.getStringExtra("mQuickBetDepositAmount") != null ? intent.getStringExtra("mQuickBetDepositAmount") : "";
            PaymentDialogFragment pdf = PaymentDialogFragment.newInstance(UserUtils.getToken(), quickbetMoney);
            pdf.setOnDismissListener(this);
            pdf.show(ft, "PaymentDialogFragment");
        }
        // Registration comes after the dialog is started and pairs with the unregister in
        // onDestroy, so onEvent can finish the activity only while it exists.
        EventBusHelper.register(this);
    }

    /**
     * The bonus list dialog takes DialogInterface's listener type rather than the fragment
     * DismissListener, so this field bridges its dismissal to finish.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    };

    private void showWebPage(String url) {
        // This activity is passed as the listener, so closing the page calls onDismiss below; the
        // empty strings and true are handed over as given.
        WebViewDialogFragment dialog = WebViewDialogFragment.newInstanceWithListener(url, "", "", this, true);
        dialog.showIfNotAdded(getSupportFragmentManager(), "");
    }

    /**
     * Returns value unchanged, or throws NullPointerException carrying message when it is null.
     */
    public static <T> T checkNotNull(T value, String message) {
        return Objects.requireNonNull(value, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        // The event is delivered on the main thread; only what 37 is acted on, and every other
        // message is ignored.
        switch (msg.what) {
            case 37:
                finish();
                break;
        }
    }
}
