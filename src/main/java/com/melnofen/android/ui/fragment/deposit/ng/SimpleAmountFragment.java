/*
 * Shows a deposit screen whose layout, labels and amount depend on an integer type passed in
 * through newInstance, and sends a deposit request when the submit button is tapped. onCreateView
 * reads the arguments, fills either the deposit-from panel (types 1 and 4) or the paybill panel
 * (types 2 and 3), and wires the copy and submit buttons. A submit disables the button and shows
 * loading. The answer to the request arrives in one of the two ApiHandlerDeposit methods, and
 * event messages 37 and 15 reset the button and finish the activity. The fields payAmount,
 * submitButton, submitText and loadingView are shared by these paths, so onCreateView must run
 * before any handler does.
 */
package com.melnofen.android.ui.fragment.deposit.ng;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.MessageDialog4;

import org.greenrobot.eventbus.ThreadMode;

@AutoRegister
public class SimpleAmountFragment extends BaseFragment {

    /**
     * Selects which branch of onCreateView fills the screen; a value outside 1 to 4 leaves every
     * view at its layout default.
     */
    private int showType;//1 M-PESA deposit 2 M-PESA paybill 3 Airtel paybill 4 Yo!Payments deposit
    private String bankAccount;
    /**
     * Kept as text and parsed with Float.valueOf each time it is shown, in onCreateView and in
     * resetButton, so it must hold a number; null or non-numeric text throws.
     */
    private String payAmount;
    private LinearLayout submitButton;
    private TextView submitText;
    private LoadingView loadingView;
    /**
     * Created on first use by showDialog and reused for later messages.
     */
    private MessageDialog4 messageDialog;

    /**
     * Packs the four values into the argument bundle. onCreateView reads them back without a null
     * check on the bundle, so the fragment needs to be built through this method.
     */
    public static SimpleAmountFragment newInstance(int showType, String bankAccount, String giveBonus,
                                                   String payAmount) {
        SimpleAmountFragment fragment = new SimpleAmountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("showType", showType);
        bundle.putString("bankAccount", bankAccount);
        bundle.putString("giveBonus", giveBonus);
        bundle.putString("payAmount", payAmount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressLint("SetTextI18n")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_amount_fragment_layout, null);
        Bundle args = getArguments();
        showType = args.getInt("showType");
        bankAccount = args.getString("bankAccount");
        String giveBonus = args.getString("giveBonus");
        payAmount = args.getString("payAmount");
        ImageView ivBack = view.findViewById(R.id.iv_back_deposit_amount);
        TextView tvTitle = view.findViewById(R.id.tv_title_deposit_amount);
        TextView tvAccount = view.findViewById(R.id.tv_account_deposit_amount);
        TextView tvCopy = view.findViewById(R.id.tv_copy_deposit_amount);
        TextView tvCurrency = view.findViewById(R.id.tv_currency_deposit_amount);
        LinearLayout llDepositFrom = view.findViewById(R.id.ll_deposit_from);
        TextView tvBonusDepositFrom = view.findViewById(R.id.tv_bonus_deposit_from);
        TextView tvCash = view.findViewById(R.id.tv_cash_deposit_mobile);
        submitButton = view.findViewById(R.id.ll_submit_deposit_mobile);
        loadingView = view.findViewById(R.id.loadingView);
        submitText = view.findViewById(R.id.submit_text);

        // Copies whatever tvAccount currently shows, which for types 2 and 3 is the fixed account
        // text set below; for types 1 and 4 the copy button is hidden.
        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) MyApp.appInstance.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(tvAccount.getText().toString());
            ToastUtil.showMessage("copy success!");
        });
        ConstraintLayout clPaybill = view.findViewById(R.id.cl_paybill);
        TextView tvPayFrom = view.findViewById(R.id.tv_pay_from);
        TextView tvReceiveFrom = view.findViewById(R.id.tv_receive_from);
        TextView tvPayAmount = view.findViewById(R.id.tv_pay_amount);
        TextView tvBonusAmount = view.findViewById(R.id.tv_bonus_amount);

        String currency = BetSlipHolder.getInstance().getCurrencyUnit();

        // Each branch sets a messageHandler key (index 0 for types 1 and 4, 1 for type 2, 2 for
        // type 3). It then switches between the deposit-from panel and the paybill panel and fills
        // the title, account, currency and bonus labels.
        if (showType == 1) {
            messageHandler.setKey(R.id.view_pager_view, 0);
            llDepositFrom.setVisibility(View.VISIBLE);
            clPaybill.setVisibility(View.GONE);
            ivBack.setImageResource(R.mipmap.iv_back_icon_2);
            tvTitle.setText("Deposit From");
            // Only usernames longer than four characters are masked and shown; for example
            // "abcdefgh" becomes "(****efgh)" after the label, while a username of four characters
            // or fewer leaves the account text empty.
            if (UserUtils.getUserInfo() != null && !CommonUtils.isNullOrEmpty(UserUtils.getUserInfo().username) && UserUtils.getUserInfo().username.length() > 4) {
                tvAccount.setText("M-PESA" + "(****" + UserUtils.getUserInfo().username.substring(UserUtils.getUserInfo().username.length() - 4) + ")");
            } else {
                tvAccount.setText("");
            }
            tvCopy.setVisibility(View.GONE);
            tvCurrency.setText("(" + currency + ")");
            // A bonus with a dash is treated as a range and each side is formatted on its own, so
            // "100-500" becomes "100-500 BONUS"; text without a dash is formatted as one number.
            // An empty or null bonus leaves the label unchanged. The range form needs a number on
            // both sides of the dash, otherwise parsing or reading nums[1] throws.
            if (!TextUtils.isEmpty(giveBonus)) {
                if (giveBonus.contains("-")) {
                    String nums[] = giveBonus.split("-");
                    String start = CommonUtils.formatFloatWithPattern(Float.valueOf(nums[0]), "#,##0");
                    String end = CommonUtils.formatFloatWithPattern(Float.valueOf(nums[1]), "#,##0");
                    tvBonusDepositFrom.setText(start + "-" + end + " BONUS");
                } else {
                    tvBonusDepositFrom.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(giveBonus), "#,##0") + " BONUS");
                }
            }

            // The pattern "#,##0" asks for a whole number with thousands grouping, so a payAmount
            // of "1500" is meant to appear as "1,500" here and on the button.
            tvCash.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));
            submitText.setText("Deposit " + CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));
        } else if (showType == 2) {
            messageHandler.setKey(R.id.view_pager_view, 1);
            llDepositFrom.setVisibility(View.GONE);
            clPaybill.setVisibility(View.VISIBLE);
            ivBack.setImageResource(R.mipmap.iv_back_icon_2);
            tvTitle.setText("M-PESA Paybill");
            // The paybill branches show a fixed account text and make the copy button visible.
            // They set no submit text, so the button keeps its layout text until resetButton runs.
            tvAccount.setText("999880");
            tvCopy.setVisibility(View.VISIBLE);

            tvPayFrom.setText("Pay(" + currency + ")");
            tvReceiveFrom.setText("Receive(" + currency + ")");
            tvPayAmount.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));


            if (!TextUtils.isEmpty(giveBonus)) {
                if (giveBonus.contains("-")) {
                    String nums[] = giveBonus.split("-");
                    String start = CommonUtils.formatFloatWithPattern(Float.valueOf(nums[0]), "#,##0");
                    String end = CommonUtils.formatFloatWithPattern(Float.valueOf(nums[1]), "#,##0");
                    tvBonusAmount.setText(start + "-" + end + " BONUS");
                } else {
                    tvBonusAmount.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(giveBonus), "#,##0") + " BONUS");
                }
            }
        } else if (showType == 3) {
            messageHandler.setKey(R.id.view_pager_view, 2);
            llDepositFrom.setVisibility(View.GONE);
            clPaybill.setVisibility(View.VISIBLE);
            tvCopy.setVisibility(View.VISIBLE);
            tvTitle.setText("Airtel Paybill");
            tvAccount.setText("MELNOFEN");
            ivBack.setImageResource(R.mipmap.iv_back_icon);

            tvPayFrom.setText("Pay(" + currency + ")");
            tvReceiveFrom.setText("Receive(" + currency + ")");
            tvPayAmount.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));


            if (!TextUtils.isEmpty(giveBonus)) {
                if (giveBonus.contains("-")) {
                    String nums[] = giveBonus.split("-");
                    String start = CommonUtils.formatFloatWithPattern(Float.valueOf(nums[0]), "#,##0");
                    String end = CommonUtils.formatFloatWithPattern(Float.valueOf(nums[1]), "#,##0");
                    tvBonusAmount.setText(start + "-" + end + " BONUS");
                } else {
                    tvBonusAmount.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(giveBonus), "#,##0") + " BONUS");
                }
            }
        } else if (showType == 4) {
            messageHandler.setKey(R.id.view_pager_view, 0);
            llDepositFrom.setVisibility(View.VISIBLE);
            clPaybill.setVisibility(View.GONE);
            ivBack.setImageResource(R.mipmap.iv_back_icon_3);
            tvTitle.setText("Deposit From");
            tvCopy.setVisibility(View.GONE);
            if (UserUtils.getUserInfo() != null && !CommonUtils.isNullOrEmpty(UserUtils.getUserInfo().username) && UserUtils.getUserInfo().username.length() > 4) {
                tvAccount.setText("Yo!Payments" + "(****" + UserUtils.getUserInfo().username.substring(UserUtils.getUserInfo().username.length() - 4) + ")");
            } else {
                tvAccount.setText("");
            }

            // Same as the type 1 branch apart from the icon and account prefix; the currency is
            // read from BetSlipHolder again instead of from the local currency value.
            tvCurrency.setText("(" + BetSlipHolder.getInstance().getCurrencyUnit() + ")");
            if (!TextUtils.isEmpty(giveBonus)) {
                if (giveBonus.contains("-")) {
                    String nums[] = giveBonus.split("-");
                    String start = CommonUtils.formatFloatWithPattern(Float.valueOf(nums[0]), "#,##0");
                    String end = CommonUtils.formatFloatWithPattern(Float.valueOf(nums[1]), "#,##0");
                    tvBonusDepositFrom.setText(start + "-" + end + " BONUS");
                } else {
                    tvBonusDepositFrom.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(giveBonus), "#,##0") + " BONUS");
                }
            }

            tvCash.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));
            submitText.setText("Deposit " + CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and its text replaced before the request, so repeated
                // taps cannot send a second deposit; only resetButton turns it back on.
                submitButton.setBackgroundResource(R.drawable.submit_button_bg_2);
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(getString(R.string.status_text));
                // The handler names passed below must match the public methods of this class
                // exactly, so renaming either side breaks the callback. For a country other than
                // "ug" or "ke" no request is sent, and the button stays disabled with loading
                // shown.
                submitButton.setEnabled(false);
                // the callback method is looked up by its name
                if (UserUtils.getCountry().equals("ug")) {
                    MelnofenApi.depositYo(messageHandler, payAmount, "ApiHandlerDepositUganda");
                } else if (UserUtils.getCountry().equals("ke")) {
                    MelnofenApi.depositMpesaOnline(messageHandler, payAmount, "ApiHandlerDepositKenya");
                }
            }
        });
        return view;
    }

    /**
     * Runs on the main thread, as EventBus ThreadMode.MAIN sets, because resetButton touches
     * views. Any other what value is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // these messages reset the button and close the screen
        switch (message.what) {
            case 37:
                resetButton();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case 15:
                resetButton();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Treats arg1 == 1 as a delivered response whose obj is an ApiResponse. The button is reset on
     * every path, and a result other than 1 with non-empty info also shows that info in the
     * dialog.
     */
    public void ApiHandlerDepositKenya(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                resetButton();
            } else {
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    showDialog(response.info);
                }
                resetButton();
            }
        } else {
            resetButton();
        }
    }

    /**
     * Unlike the handler for "ke", a result of 1 leaves the button disabled and loading. It is
     * reset only on a failed call, on a result other than 1, or on event message 37 or 15.
     */
    public void ApiHandlerDepositUganda(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result != 1) {
                if (!TextUtils.isEmpty(response.info)) {
                    showDialog(response.info);
                }
                resetButton();
            }
        } else {
            resetButton();
        }
    }

    /**
     * The dialog is bound to the activity present at the first call and reused after that.
     */
    public void showDialog(String message) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog4(getActivity());
        }

        messageDialog.setMessage(message);
        messageDialog.show();
    }

    /**
     * Restores the idle look of the submit button. It writes "Deposit" plus the formatted amount
     * for every type, including the paybill types whose first text came from the layout.
     */
    private void resetButton() {
        submitButton.setBackgroundResource(R.drawable.btn_confirm_bg);
        loadingView.setVisibility(View.GONE);
        submitText.setText("Deposit " + CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));
        submitButton.setEnabled(true);
    }
}
