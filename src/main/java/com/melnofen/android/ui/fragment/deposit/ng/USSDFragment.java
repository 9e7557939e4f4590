/*
 * Shows a deposit screen that lets the user pick or type an amount and then start a Paystack USSD
 * payment by choosing a bank. onCreateView reads the arguments and binds the views, and only then
 * calls applyDepositMessages. That method parses the deposit config JSON, fills the amount grid
 * and picks a starting amount. Amount changes from grid taps, the input keypad and updatePayAmount
 * all write the shared selectedAmount. They also redraw the deposit button, which is enabled at
 * 100 or more, and the first-deposit bubble. Tapping pay sets the button to its loading look and
 * may first show a bonus popup. It then requests the USSD bank list, and that reply opens
 * ChooseYourBankToStartPaymentDialog with selectedAmount and the deposit bank list fetched at
 * start-up.
 */
package com.melnofen.android.ui.fragment.deposit.ng;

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
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.NigeriaAmountAdapter;
import com.melnofen.android.adapter.deposit.divider.RecycleGridDivider;
import com.melnofen.android.adapter.payment.AmountUpdater;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.MessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ussd.ChooseYourBankToStartPaymentDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This instance is handed to NigeriaAmountAdapter as its AmountUpdater in setupAmountList. An
 * amount reported through updatePayAmount re-evaluates the button and the first-deposit bubble.
 */
public class USSDFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {
    private TextView amountTitleView;
    private TextView helpTextView;
    private RecyclerView amountRecycler;

    private LinearLayout depositButton;
    private LoadingView loadingView;
    private TextView depositButtonText;
    /**
     * Holds the RecommendedAmounts.AmountOption entries followed by exactly one AmountItem, which
     * carries the typed amount. amountInputListener.onValue relies on the AmountItem being the
     * last element.
     */
    private ArrayList<Object> adapterItems = new ArrayList<>();
    private NigeriaAmountAdapter amountAdapter;
    private InputMethodViewNigeria amountInputView;
    private TextView amountErrorView;
    private TextView bonusText;
    private TextView amountText;

    private ImageView activityBannerView;
    private TextView tipsText;
    /**
     * Amount in whole units currently chosen. It is set from an option's realPrice, the typed
     * value, the passed-in initial amount or the first-deposit threshold. It is read by the bubble
     * check and passed to the bank chooser.
     */
    private int selectedAmount;
    private int pageSource;

    private LinearLayout helpButton;
    /**
     * Threshold text from the config, parsed with Integer.parseInt wherever it is compared with
     * selectedAmount. A non-numeric value would throw at those comparisons.
     */
    private String firstDepositSill;
    private String bonusAmount;
    private ImageView depositBubbleView;
    private LinearLayout contentLayout;
    private LinearLayout contentLayout2;

    /**
     * Popup texts split on "&&". Index 0 is the heading, 1 the message, 2 the primary button text
     * and 3 the secondary button text. The pay button uses the popup only when exactly four parts
     * exist.
     */
    private String bonusPopupParts[];
    private TextView titleView;
    private String depositType;
    private String activityTargetUrl;

    private String method;
    /**
     * These three codes select the branch of updateDepositButton. updatePayAmount chooses the
     * below or above code by comparing the amount with 100.
     */
    private final int STATE_BELOW_MIN = 3;
    private final int STATE_ABOVE_MIN = 4;
    private final int STATE_LOADING = 5;
    private LinearLayout amountLayout;
    /**
     * While true, the two amount states leave the button unchanged. Every caller that redraws for
     * an amount clears it first, except updatePayAmount when skipNextUpdate is set.
     */
    private boolean loading = false;
    private String depositJsonData;
    private  String initialAmount;
    private  String initialBonusAmount;
    private String configSuffix;
    /**
     * Starts true, so the bubble stays hidden unless UserInfo reports otherwise in onCreateView.
     * Events 19 and 37 set it back to true.
     */
    private  boolean deposited=true;
    /**
     * Filled by ApiHandlePaystackDepositBanksAcc. Its toString() text is passed to the bank
     * chooser, and it is still empty if that reply has not arrived or failed.
     */
    private ArrayList banks=new ArrayList();
    /**
     * Created on first use and reused afterwards, so its texts come from bonusPopupParts as they
     * were at that first call.
     */
    private DepositMessageDialog amountDialog = null;

    /**
     * Despite the name this is a String holding the amount text, not a view.
     */
    private String amountTextView;

    /**
     * Set when the popup's primary button switches the amount. The next updatePayAmount call then
     * leaves the button in its loading look instead of clearing loading and re-enabling it while
     * the bank request is pending.
     */
    private boolean skipNextUpdate = false;

    /**
     * Redraws the pay button for a state. Amount states format the amount with pattern "#,##0", so
     * "25000" shows as "25,000", while "0" is shown as is. The amount must therefore be numeric
     * text. STATE_LOADING ignores the amount, which is why the pay click passes null.
     */
    private void updateDepositButton(int state, String amount) {
        switch (state) {
            case STATE_BELOW_MIN:
                // Amount updates that arrive while a payment request is in flight are ignored, so
                // the button keeps its loading look.
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    // The simplified deposit layout uses its own label resource. Both labels
                    // receive the same formatted amount.
                    if (!CommonUtils.isNullOrEmpty(depositType) && (depositType.equals("simplifiedDeposit"))) {
                        depositButtonText.setText(String.format(getResources().getString(R.string.ussd_deposit_amount), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    } else {
                        depositButtonText.setText(String.format(getResources().getString(R.string.ng_amount), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));

                    }

                    // Below the minimum the button keeps its green background but gets grey text
                    // and is disabled.
                    depositButtonText.setTextColor(getResources().getColor(R.color.color_919191));
                    depositButton.setBackgroundResource(R.drawable.button_green_bg);
                    depositButton.setEnabled(false);
                }
                break;
            case STATE_ABOVE_MIN:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(depositType) && (depositType.equals("simplifiedDeposit"))) {
                        depositButtonText.setText(String.format(getResources().getString(R.string.ussd_deposit_amount), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    } else {
                        depositButtonText.setText(String.format(getResources().getString(R.string.ng_amount), amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    }
                    depositButtonText.setTextColor(getResources().getColor(R.color.white));
                    depositButton.setBackgroundResource(R.drawable.button_green_bg);
                    depositButton.setEnabled(true);
                }
                break;
            case STATE_LOADING:
                // Set before the views change, so any amount update raised meanwhile is dropped by
                // the guards above.
                loading = true;
                loadingView.setVisibility(View.VISIBLE);

                depositButtonText.setText(getResources().getString(R.string.deposit_redirecting_to_pay));
                depositButtonText.setTextColor(getResources().getColor(R.color.white));
                // While waiting, the button switches to a different background and cannot be
                // tapped again.
                depositButton.setBackgroundResource(R.drawable.select_bank_phone_code_bg);
                depositButton.setEnabled(false);
                loading = true;
                break;
        }
    }

    /**
     * Kept as a separate entry point that re-runs applyDepositMessages with the current fields.
     */
    private void refreshDepositData() {
        applyDepositMessages();
    }

    /**
     * On the first call this creates the adapter, a 3-column grid and a 10dp divider. Later calls
     * only notify the adapter, so the decoration is never added twice. It must run after
     * amountRecycler has been found in onCreateView.
     */
    private void setupAmountList() {
        if (amountAdapter == null) {
            amountAdapter = new NigeriaAmountAdapter(getActivity(), amountClickListener, adapterItems, this);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            amountRecycler.addItemDecoration(new RecycleGridDivider(CommonUtils.dp2px(MyApp.appInstance, 10.0F)));
            amountRecycler.setLayoutManager(manager);
            amountRecycler.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The bundle keys written here are the ones onCreateView reads back. mPayAmount and mPayBonus
     * become initialAmount and initialBonusAmount.
     */
    public static USSDFragment newInstance(String method, String depositType, String depositJsonData, String mPayAmount, String mPayBonus, String configSuffix) {
        Bundle args = new Bundle();
        USSDFragment fragment = new USSDFragment();
        args.putString("method", method);
        args.putString("depositType", depositType);
        args.putString("depositJsonData", depositJsonData);
        args.putString("mPayAmount", mPayAmount);
        args.putString("mPayBonus", mPayBonus);
        args.putString("mConfigSuffix", configSuffix);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles the two buttons of the bonus popup. Both dismiss it and request the USSD banks. The
     * primary button first switches the selection to the first-deposit threshold amount.
     */
    private View.OnClickListener bankDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.primary_button: {
                    // Raised before the amount changes so that the following updatePayAmount keeps
                    // the loading button.
                    skipNextUpdate = true;
                    amountDialog.dismiss();
                    amountTextView = firstDepositSill;
                    // An empty threshold yields 0, and "500" yields 500. A non-numeric threshold
                    // throws here.
                    selectedAmount = Integer.parseInt(CommonUtils.isNullOrEmpty(amountTextView)?"0":amountTextView);
                    amountInputView.setInputValue(firstDepositSill);
                    amountErrorView.setVisibility(View.GONE);
                    // Moves the selection to the typed-amount entry with the threshold value and
                    // deselects every recommended option. The same pattern is used for the "other"
                    // tile and for the initial amount.
                    for (Object object : adapterItems) {
                        if (object instanceof AmountItem) {
                            ((AmountItem) object).setAmountNum(String.valueOf(selectedAmount));
                            if (((AmountItem) object).isSelect() && ((AmountItem) object).isDone()) {
                                ((AmountItem) object).setDone(false);
                            }
                            ((AmountItem) object).setSelect(true);
                            ((AmountItem) object).setError(false);
                        }
                        if (object instanceof RecommendedAmounts.AmountOption) {
                            ((RecommendedAmounts.AmountOption) object).setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    // The handler name string equals the method name ApiHandlerGetPaystackBanks
                    // below, so keep both in step when renaming.
                    MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanks");
                    break;
                }
                case R.id.secondary_button:
                    amountDialog.dismiss();
                    MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanks");
                    break;
            }
        }
    };

    /**
     * Handles taps on the grid tiles: the trailing "other" tile and the recommended amount tiles.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Selecting "other" does not change selectedAmount; that happens only as digits
                // arrive in amountInputListener.onValue.
                case R.id.amount_item_other_root: {
                    amountErrorView.setVisibility(View.GONE);
                    for (Object object : adapterItems) {
                        if (object instanceof AmountItem) {
                            if (((AmountItem) object).isSelect() && ((AmountItem) object).isDone()) {
                                ((AmountItem) object).setDone(false);
                            }
                            ((AmountItem) object).setSelect(true);
                            ((AmountItem) object).setError(false);
                        }
                        if (object instanceof RecommendedAmounts.AmountOption) {
                            ((RecommendedAmounts.AmountOption) object).setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    amountInputView.setVisibility(View.VISIBLE);
                    break;
                }
                // The tile's tag is its AmountOption. Options are matched by id, which
                // applyDepositMessages set to each option's list index, so ids are unique within
                // the grid.
                case R.id.amount_item_root: {
                    amountErrorView.setVisibility(View.GONE);
                    // Records whether the typed-amount entry was selected before this tap. The
                    // keypad is hidden only in that case.
                    boolean hasSelect = false;
                    RecommendedAmounts.AmountOption bean = (RecommendedAmounts.AmountOption) v.getTag();
                    for (Object object : adapterItems) {
                        if (object instanceof AmountItem) {
                            if (((AmountItem) object).isSelect()) {
                                hasSelect = true;
                            }
                            ((AmountItem) object).setSelect(false);
                            ((AmountItem) object).setError(false);
                        }
                        if (object instanceof RecommendedAmounts.AmountOption) {
                            if (bean.getId() == ((RecommendedAmounts.AmountOption) object).getId()) {
                                ((RecommendedAmounts.AmountOption) object).setSelect(true);
                                // A tapped option replaces any typed amount as the current
                                // selection.
                                selectedAmount = ((RecommendedAmounts.AmountOption) object).getRealPrice();
                            } else {
                                ((RecommendedAmounts.AmountOption) object).setSelect(false);
                            }
                        }
                    }
                    if (hasSelect) {
                        amountInputView.setVisibility(View.GONE);
                    }
                    amountAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Receives keypad events from InputMethodViewNigeria. onValue reports each change and onDone
     * reports the end of input.
     */
    private ValueListener amountInputListener = new ValueListener() {
        @Override
        public void onValue(String val) {
            try {
                // Echoes the value back into the input view before parsing it.
                amountInputView.setInputValue(val);
                // Empty text or "0" resets the amount to 0. Other text is parsed, and
                // setMaxValue(9999999) in onCreateView keeps it within int range. Non-numeric text
                // throws before assignment, so the catch logs it and the adapter is not refreshed.
                if (!CommonUtils.isNullOrEmpty(val) && !val.equals("0")) {
                    selectedAmount = Integer.parseInt(val);
                    if (adapterItems.size() > 0) {
                        // The typed-amount entry is always appended last, so the last element is
                        // checked instead of searching the list.
                        Object object = adapterItems.get(adapterItems.size() - 1);
                        if (object instanceof AmountItem) {
                            ((AmountItem) object).setAmountNum(val);
                        }
                    }
                } else {
                    selectedAmount = 0;
                    if (adapterItems.size() > 0) {
                        Object object = adapterItems.get(adapterItems.size() - 1);
                        if (object instanceof AmountItem) {
                            ((AmountItem) object).setAmountNum(val);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                CommonUtils.logError(e, 114);
            }
        }

        @Override
        public void onDone() {
            amountInputView.setVisibility(View.GONE);
            // Applies the 100 minimum. For example 99 shows the error and flags the typed entry,
            // while 100 clears both.
            if (selectedAmount < 100) {
                amountErrorView.setVisibility(View.VISIBLE);
                for (Object object : adapterItems) {
                    if (object instanceof AmountItem) {
                        ((AmountItem) object).setError(true);
                    }
                }
            } else {
                amountErrorView.setVisibility(View.GONE);
                for (Object object : adapterItems) {
                    if (object instanceof AmountItem) {
                        ((AmountItem) object).setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Callers must ensure bonusPopupParts has four parts, since indexes 0 to 3 are read. Without
     * an activity nothing is shown.
     */
    private void showAmountDialog() {
        Context context = getActivity();
        if (context != null) {
            if (amountDialog == null) {
                amountDialog = new DepositMessageDialog(getActivity(), bankDialogListener);
                amountDialog.setHeading(bonusPopupParts[0]);
                amountDialog.setMessage(bonusPopupParts[1]);
                amountDialog.setPrimaryText(bonusPopupParts[2]);
                amountDialog.setSecondaryText(bonusPopupParts[3]);
            }
            amountDialog.show();
        }
    }

    /**
     * Handles the deposit bank list requested at start-up. arg1 of 1 marks a delivered reply and
     * result 1 marks success. A non-empty list replaces banks; otherwise any server info is shown
     * as a toast.
     */
    public void ApiHandlePaystackDepositBanksAcc(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ArrayList paystackDepositBanks = (ArrayList) response.data;
                if (paystackDepositBanks!=null&&paystackDepositBanks.size()>0){
                    banks.clear();
                    banks=paystackDepositBanks;
                } else {
                    if (!CommonUtils.isNullOrEmpty(response.info)){
                        ToastUtil.showMessage(response.info);
                    }
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(response.info)){
                    ToastUtil.showMessage(response.info);
                }
            }
        }
    }

    /**
     * Handles the USSD bank list requested by the pay flow. On success with a non-empty list it
     * opens the bank chooser; otherwise it shows any server info. Every branch ends by clearing
     * loading and drawing the enabled above-minimum button with selectedAmount.
     */
    public void ApiHandlerGetPaystackBanks(Message msg){
        if (msg.arg1==1){
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result==1){
                ArrayList bankList = (ArrayList) response.data;
                if (bankList!=null&&bankList.size()>0){
                    // Passes the chosen amount and both bank lists as their toString() text.
                    DialogFragment chooseYourBankToStartPaymentDialog = ChooseYourBankToStartPaymentDialog.newInstance(selectedAmount, bankList.toString(), banks.toString());
                    // getFragmentManager() is null once the fragment is detached, and then the
                    // chooser is skipped.
                    if (getFragmentManager()!=null) {
                        chooseYourBankToStartPaymentDialog.show(getFragmentManager(), "chooseYourBankToStartPaymentDialog");

                    }

                } else {
                    if (!CommonUtils.isNullOrEmpty(response.info)) {
                        if (getActivity() != null) {
                            // A dialog needs an activity, so a detached fragment falls back to a
                            // toast.
                            MessageDialog messageDialog = new MessageDialog(getActivity());
                            messageDialog.setMessage(response.info);
                            messageDialog.show();
                        } else {
                            ToastUtil.showMessage(response.info);
                        }
                    }
                }
                loading = false;
                updateDepositButton(STATE_ABOVE_MIN, String.valueOf(selectedAmount));
            }else{
                loading = false;
                updateDepositButton(STATE_ABOVE_MIN, String.valueOf(selectedAmount));
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        MessageDialog messageDialog = new MessageDialog(getActivity());
                        messageDialog.setMessage(response.info);
                        messageDialog.show();
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
        } else {
            loading = false;
            updateDepositButton(STATE_ABOVE_MIN, String.valueOf(selectedAmount));
        }
    }

    /**
     * Parses depositJsonData into a DepositConfig and lays out the screen according to
     * depositType. "simplifiedDeposit" shows a fixed amount and bonus panel.
     * "RegisterNewerDeposit" and any other type show the amount grid, and only
     * "RegisterNewerDeposit" applies the passed-in initial amount. Empty JSON, a null config or
     * missing messages leave the screen unchanged.
     */
    public void applyDepositMessages() {
        if (!CommonUtils.isNullOrEmpty(depositJsonData)) {
            DepositConfig depositConfig = JSON.parseObject(depositJsonData, DepositConfig.class);
            if (depositConfig != null) {
                DepositConfig.DepositMessages depositMessages = depositConfig.getMessages();
                if (depositMessages != null) {
                    if (!CommonUtils.isNullOrEmpty(depositType) && (depositType.equals("simplifiedDeposit"))) {
                        titleView.setText(getResources().getString(R.string.record_choose_result_found));
                        contentLayout.setVisibility(View.GONE);
                        contentLayout2.setVisibility(View.VISIBLE);
                        amountRecycler.setVisibility(View.GONE);
                        String first_deposit = depositMessages.getFirst_deposit();
                        if (!CommonUtils.isNullOrEmpty(first_deposit)) {
                            JSONObject firstDepositJson = JSON.parseObject(first_deposit);
                            // The passed-in amount and bonus are used only when both are
                            // non-empty. Otherwise both come from the first_deposit JSON fields
                            // payAmount and bonusAmount.
                            if (!CommonUtils.isNullOrEmpty(initialAmount) && !CommonUtils.isNullOrEmpty(initialBonusAmount)) {
                                amountTextView = initialAmount;
                                bonusAmount = initialBonusAmount;
                            } else {
                                amountTextView = firstDepositJson.getString("payAmount");
                                bonusAmount = firstDepositJson.getString("bonusAmount");
                            }
                            try{
                                if (!TextUtils.isEmpty(bonusAmount)){
                                    // A range is shown as two formatted ends, so "500-2000"
                                    // becomes "500  -  2,000 BONUS". A single value such as "1500"
                                    // becomes "1,500 BONUS".
                                    if (bonusAmount.contains("-")) {
                                        String[] split = bonusAmount.split("-");
                                        bonusText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(split[0]),"#,##0")+ "  -  " + CommonUtils.formatFloatWithPattern(Float.valueOf(split[1]),"#,##0")+" BONUS");
                                    }else{
                                        bonusText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(bonusAmount),"#,##0")+" BONUS");
                                    }
                                }
                                amountText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(amountTextView),"#,##0"));
                            }catch (Exception e){
                                // Any parse failure, including a null amount, falls back to the
                                // raw strings with the account_balance_bonus label.
                                CommonUtils.logError(e, 115);
                                bonusText.setText(String.format("%s " + getResources().getString(R.string.account_balance_bonus), CommonUtils.isNullOrEmpty(bonusAmount) ? "" : bonusAmount));
                                amountText.setText(CommonUtils.isNullOrEmpty(amountTextView) ? "" : amountTextView);
                            }

                            loading = false;
                            // The simplified panel enables the button for its amount without
                            // checking the 100 minimum. The amount is rounded, so "1500.5" gives
                            // 1501.
                            updateDepositButton(STATE_ABOVE_MIN, CommonUtils.isNullOrEmpty(amountTextView) ? "0" : amountTextView);
                            selectedAmount = Math.round(Float.parseFloat(CommonUtils.isNullOrEmpty(amountTextView)?"0":amountTextView));
                        }
                    } else if(!CommonUtils.isNullOrEmpty(depositType) && (depositType.equals("RegisterNewerDeposit"))){
                        titleView.setText(getResources().getString(R.string.str_deposit));
                        contentLayout.setVisibility(View.VISIBLE);
                        amountRecycler.setVisibility(View.VISIBLE);
                        contentLayout2.setVisibility(View.GONE);
                        String activity_url = depositMessages.getActivity_url();
                        String recommendedDepositAmount = depositMessages.getRecommended_deposit_amount();
                        String tips = depositMessages.getTips();

                        // The banner config is JSON with "url" for the image and "targetUrl",
                        // which a banner tap opens.
                        if (!TextUtils.isEmpty(activity_url)) {
                            activityBannerView.setVisibility(View.VISIBLE);
                            JSONObject activityUrlJson = JSON.parseObject(activity_url);
                            String url = activityUrlJson.getString("url");
                            activityTargetUrl = activityUrlJson.getString("targetUrl");
                            Glide.with(this)
                                    .load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(activityBannerView);
                        } else {
                            activityBannerView.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(recommendedDepositAmount)) {
                            List<RecommendedAmounts.AmountOption> amountOptions = JSON.parseArray(recommendedDepositAmount, RecommendedAmounts.AmountOption.class);
                            if (amountOptions != null && amountOptions.size() > 0) {
                                // Each option's id is its index, which amountClickListener uses to
                                // match the tapped tile.
                                for (int i = 0; i < amountOptions.size(); i++) {
                                    amountOptions.get(i).setId(i);
                                }

                                // The first option whose remark is "HOT" is preselected, or else
                                // the first option. For example, with options 1000, 2000 (HOT) and
                                // 5000, selectedAmount becomes 2000.
                                boolean hashot=false;
                                for (int i = 0; i < amountOptions.size(); i++) {
                                    if (!TextUtils.isEmpty(amountOptions.get(i).getRemark())&&amountOptions.get(i).getRemark().equals("HOT")){
                                        amountOptions.get(i).setSelect(true);
                                        selectedAmount = amountOptions.get(i).getRealPrice();
                                        hashot=true;
                                        break;
                                    }
                                }
                                if (!hashot){
                                    amountOptions.get(0).setSelect(true);
                                    selectedAmount = amountOptions.get(0).getRealPrice();
                                }

                                // The previous items are replaced and the typed-amount entry is
                                // appended last, as onValue expects.
                                adapterItems.clear();
                                adapterItems.addAll(amountOptions);
                                adapterItems.add(new AmountItem());
                                setupAmountList();
                            }
                        }

                        if (!CommonUtils.isNullOrEmpty(tips)) {
                            TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                            String text = tipsInfo.getText();
                            if (!CommonUtils.isNullOrEmpty(text)) {
                                // Passes "#" to splitWithNewline; the tips view is updated only
                                // when the result is non-empty.
                                String tipsText = CommonUtils.splitWithNewline(text, "#");
                                if (!CommonUtils.isNullOrEmpty(tipsText)) {
                                    this.tipsText.setText(tipsText);
                                }
                            }
                        }
                        // A passed-in amount overrides the preselected option by selecting the
                        // typed-amount entry with that value. This runs after the grid items are
                        // built so the entry exists. Without recommended amounts the loop finds
                        // nothing to select.
                        if (!CommonUtils.isNullOrEmpty(initialAmount)) {
                            amountTextView = initialAmount;
                            loading = false;
                            updateDepositButton(STATE_ABOVE_MIN, CommonUtils.isNullOrEmpty(amountTextView) ? "" : amountTextView);
                            selectedAmount = Math.round(Float.parseFloat(CommonUtils.isNullOrEmpty(amountTextView)?"0":amountTextView));
                            amountInputView.setInputValue(initialAmount);
                            amountErrorView.setVisibility(View.GONE);
                            for (Object object : adapterItems) {
                                if (object instanceof AmountItem) {
                                    ((AmountItem) object).setAmountNum(String.valueOf(selectedAmount));
                                    if (((AmountItem) object).isSelect() && ((AmountItem) object).isDone()) {
                                        ((AmountItem) object).setDone(false);
                                    }
                                    ((AmountItem) object).setSelect(true);
                                    ((AmountItem) object).setError(false);
                                }
                                if (object instanceof RecommendedAmounts.AmountOption) {
                                    ((RecommendedAmounts.AmountOption) object).setSelect(false);
                                }
                            }
                            setupAmountList();
                        }
                        // Read after selectedAmount has settled, so the bubble check uses the
                        // final selection.
                        firstDepositSill = depositMessages.getFirstDepositSill();
                        // The bubble appears only for a user who has not deposited, with a bubble
                        // image configured and selectedAmount at or above the threshold. For
                        // example, a threshold of "500" with 1000 selected shows it. The image is
                        // loaded even when the bubble is hidden.
                        if (!deposited){
                            if (!CommonUtils.isNullOrEmpty(depositMessages.getDepositButtonBubble())&&!CommonUtils.isNullOrEmpty(firstDepositSill)){
                                if (selectedAmount>=Integer.parseInt(firstDepositSill)){
                                    depositBubbleView.setVisibility(View.VISIBLE);
                                }else {
                                    depositBubbleView.setVisibility(View.GONE);
                                }
                                Glide.with(this)
                                        .load(depositMessages.getDepositButtonBubble())
                                        .into(depositBubbleView);
                            }else{
                                depositBubbleView.setVisibility(View.GONE);
                            }
                        }else{
                            depositBubbleView.setVisibility(View.GONE);
                        }
                        // Without "&&" the popup text is not split, and bonusPopupParts keeps its
                        // earlier value, which is null at first.
                        String depositMissBonusPopup = depositMessages.getDepositMissBonusPopup();
                        if (!CommonUtils.isNullOrEmpty(depositMissBonusPopup) && depositMissBonusPopup.contains("&&")) {
                            bonusPopupParts = depositMissBonusPopup.split("&&");
                        }
                    } else{
                        // Same grid setup as the "RegisterNewerDeposit" branch, without applying
                        // the passed-in initial amount.
                        titleView.setText(getResources().getString(R.string.str_deposit));
                        contentLayout.setVisibility(View.VISIBLE);
                        amountRecycler.setVisibility(View.VISIBLE);
                        contentLayout2.setVisibility(View.GONE);
                        String activity_url = depositMessages.getActivity_url();
                        String recommendedDepositAmount = depositMessages.getRecommended_deposit_amount();
                        String tips = depositMessages.getTips();

                        if (!TextUtils.isEmpty(activity_url)) {
                            activityBannerView.setVisibility(View.VISIBLE);
                            JSONObject activityUrlJson = JSON.parseObject(activity_url);
                            String url = activityUrlJson.getString("url");
                            activityTargetUrl = activityUrlJson.getString("targetUrl");
                            Glide.with(this)
                                    .load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(activityBannerView);
                        } else {
                            activityBannerView.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(recommendedDepositAmount)) {
                            List<RecommendedAmounts.AmountOption> amountOptions = JSON.parseArray(recommendedDepositAmount, RecommendedAmounts.AmountOption.class);
                            if (amountOptions != null && amountOptions.size() > 0) {
                                for (int i = 0; i < amountOptions.size(); i++) {
                                    amountOptions.get(i).setId(i);
                                }

                                boolean hashot=false;
                                for (int i = 0; i < amountOptions.size(); i++) {
                                    if (!TextUtils.isEmpty(amountOptions.get(i).getRemark())&&amountOptions.get(i).getRemark().equals("HOT")){
                                        amountOptions.get(i).setSelect(true);
                                        selectedAmount = amountOptions.get(i).getRealPrice();
                                        hashot=true;
                                        break;
                                    }
                                }
                                if (!hashot){
                                    amountOptions.get(0).setSelect(true);
                                    selectedAmount = amountOptions.get(0).getRealPrice();
                                }

                                adapterItems.clear();
                                adapterItems.addAll(amountOptions);
                                adapterItems.add(new AmountItem());
                                setupAmountList();
                            }
                        }

                        if (!CommonUtils.isNullOrEmpty(tips)) {
                            TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                            String text = tipsInfo.getText();
                            if (!CommonUtils.isNullOrEmpty(text)) {
                                String tipsText = CommonUtils.splitWithNewline(text, "#");
                                if (!CommonUtils.isNullOrEmpty(tipsText)) {
                                    this.tipsText.setText(tipsText);
                                }
                            }
                        }
                        firstDepositSill = depositMessages.getFirstDepositSill();
                        if (!deposited){
                            if (!CommonUtils.isNullOrEmpty(depositMessages.getDepositButtonBubble())&&!CommonUtils.isNullOrEmpty(firstDepositSill)){
                                if (selectedAmount>=Integer.parseInt(firstDepositSill)){
                                    depositBubbleView.setVisibility(View.VISIBLE);
                                }else {
                                    depositBubbleView.setVisibility(View.GONE);
                                }
                                Glide.with(this)
                                        .load(depositMessages.getDepositButtonBubble())
                                        .into(depositBubbleView);
                            }else{
                                depositBubbleView.setVisibility(View.GONE);
                            }
                        }else{
                            depositBubbleView.setVisibility(View.GONE);
                        }
                        String depositMissBonusPopup = depositMessages.getDepositMissBonusPopup();
                        if (!CommonUtils.isNullOrEmpty(depositMissBonusPopup) && depositMissBonusPopup.contains("&&")) {
                            bonusPopupParts = depositMissBonusPopup.split("&&");
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be called before onCreateView, which passes pageSource to messageHandler.setKey.
     */
    public void setPageSource(int source) {
        pageSource = source;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Service and help taps are only forwarded as Messages with what 26 and 27 through
            // EventBusHelper.
            case R.id.button_deposit_top_bar_service: {
                Message service = new Message();
                service.what = 26;
                EventBusHelper.sendEvent(service);
                break;
            }
            case R.id.button_deposit_help: {
                Message help = new Message();
                help.what = 27;
                EventBusHelper.sendEvent(help);
                break;
            }
            case R.id.button_deposit_pay: {
                // The button enters its loading look first. When the popup is shown, it stays
                // there until the popup leads to the bank request and its reply.
                updateDepositButton(STATE_LOADING, null);
                int visibility = depositBubbleView.getVisibility();
                // not yet deposited and below the first-deposit threshold: offer the bonus popup first
                if (getActivity() != null && !deposited && visibility==View.GONE && bonusPopupParts != null && bonusPopupParts.length==4 && !CommonUtils.isNullOrEmpty(firstDepositSill)) {
                    showAmountDialog();
                } else if (!ClickUtils.isDoubleClick()) {
                    MelnofenApi.getPaystackUssds(messageHandler, "ApiHandlerGetPaystackBanks");
                }
                break;
            }
            case R.id.img_deposit_banner: {
                // Opens the targetUrl read from the banner config in applyDepositMessages.
                WebNavigator.openPageByPath(getActivity(), activityTargetUrl);
                break;
            }
        }
    }

    /**
     * Order matters here. It reads the deposit flag, registers for events, keys the handler with
     * pageSource and reads the arguments. Then it binds views and listeners, lays out the config
     * and finally requests the deposit bank list. applyDepositMessages needs both the views and
     * the arguments in place.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedState) {

        View mView = inflater.inflate(R.layout.deposit_section_item_ng, null);
        depositBubbleView = mView.findViewById(R.id.img_deposit_bubble);
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            // Without user info deposited stays true, which keeps the bubble hidden.
            deposited=userInfo.deposited;
        }
        // Paired with the unregister call in onDestroy.
        EventBusHelper.register(this);
        messageHandler.setKey(R.id.view_pager_view, pageSource);
        Bundle arguments = getArguments();
        if (arguments != null) {
            method = arguments.getString("method");
            depositType=arguments.getString("depositType");
            depositJsonData=arguments.getString("depositJsonData");
            initialAmount=arguments.getString("mPayAmount");
            initialBonusAmount=arguments.getString("mPayBonus");
            configSuffix=arguments.getString("mConfigSuffix");
        }
        amountLayout = mView.findViewById(R.id.button_ea_amount_layout);
        amountTitleView = mView.findViewById(R.id.button_ea_amount_title);
        helpTextView = mView.findViewById(R.id.button_deposit_help);
        activityBannerView = mView.findViewById(R.id.img_deposit_banner);
        amountRecycler = mView.findViewById(R.id.mRcvAmountList);
        depositButton = mView.findViewById(R.id.button_deposit_pay);
        loadingView = mView.findViewById(R.id.loading_deposit_pay);
        depositButtonText = mView.findViewById(R.id.button_deposit_amount);
        amountInputView = mView.findViewById(R.id.inputview_ea_input);
        tipsText = mView.findViewById(R.id.text_ea_message);
        titleView = mView.findViewById(R.id.deposit_ch_common_title);
        contentLayout = mView.findViewById(R.id.deposit_amount_layout);
        contentLayout2 = mView.findViewById(R.id.mLyNigeriaContent2);

        bonusText = mView.findViewById(R.id.tv_bonus_amount);
        amountText = mView.findViewById(R.id.tv_amount);

        amountErrorView = mView.findViewById(R.id.tv_amount_error);

        helpButton = mView.findViewById(R.id.button_deposit_top_bar_service);
        helpButton.setOnClickListener(this);
        TextView textView = mView.findViewById(R.id.text_deposit_online);
        textView.setText(MyApp.appInstance.getResources().getString(R.string.online_deposit));

        helpTextView.setOnClickListener(this);
        activityBannerView.setOnClickListener(this);

        amountInputView.setiInputEvent(amountInputListener);
        // Caps typed amounts at 9999999, which keeps Integer.parseInt in onValue within range.
        amountInputView.setMaxValue(9999999);
        depositButton.setOnClickListener(this);
        refreshDepositData();

        // The reply fills banks for the bank chooser shown later in the pay flow.
        MelnofenApi.getPaystackDepositBanks(messageHandler,"ApiHandlePaystackDepositBanksAcc");
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Casts each posted object to a Message. Codes 19 and 37 both mark the user as deposited and
     * hide the bubble for the rest of this fragment's life.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object objEvent) {
        Message msg = (Message) objEvent;
        switch (msg.what) {
            case 19:
                deposited=true;
                depositBubbleView.setVisibility(View.GONE);
                break;
            case 37:
                deposited=true;
                depositBubbleView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Parses the reported amount as an integer. At 100 or more the button is enabled, and below
     * 100 it is disabled, so "99" disables it and "100" enables it. skipNextUpdate suppresses
     * exactly one redraw. Empty text resets the amount to 0 and hides the bubble. Non-numeric text
     * throws from Integer.valueOf.
     */
    @Override
    public void updatePayAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            if (skipNextUpdate) {
                skipNextUpdate = false;
            } else {
                if (Integer.valueOf(amount) >= 100) {
                    loading = false;
                    updateDepositButton(STATE_ABOVE_MIN, amount);
                } else {
                    loading = false;
                    updateDepositButton(STATE_BELOW_MIN, amount);
                }
            }
            // Updated even when the redraw was skipped, so the bank chooser gets the latest
            // amount.
            selectedAmount = Integer.valueOf(amount);
            if (!CommonUtils.isNullOrEmpty(firstDepositSill)) {
                // The bubble shows only at or above the threshold for a user who has not
                // deposited. A missing threshold always hides it.
                if (selectedAmount>=Integer.parseInt(firstDepositSill)){
                    if (!deposited) {
                        depositBubbleView.setVisibility(View.VISIBLE);
                    }else {
                        depositBubbleView.setVisibility(View.GONE);
                    }
                }else {
                    depositBubbleView.setVisibility(View.GONE);
                }
            }else {
                depositBubbleView.setVisibility(View.GONE);
            }
        } else {
            loading = false;
            updateDepositButton(STATE_BELOW_MIN, "0");
            selectedAmount = 0;
            depositBubbleView.setVisibility(View.GONE);
        }
        }
}
