/*
 * Shows a deposit screen for instant bank transfers: it picks an amount, sends a transfer request,
 * and shows the returned bank account details in a dialog. onCreateView reads the arguments that
 * newInstance packed, binds the views and calls bindDepositMessages. That method parses the config
 * JSON and lays out one of three modes chosen by depositType. The amount grid, the keypad
 * listener, the AmountUpdater callback and the confirm dialog all read and write the shared
 * selectedAmount and amountItems. The deposit button puts the button into its loading state, then
 * either opens the miss-bonus dialog or calls MelnofenApi.depositFlutterBankTransfer, whose reply
 * arrives in ApiHandlerDepositWithBankTransfer by method name.
 */
package com.melnofen.android.ui.fragment.deposit.ng;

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
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.instant_transfer.InstantTransferDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the header views and the deposit button, and as the AmountUpdater
 * passed to NigeriaAmountAdapter, so the adapter can push amount text into updatePayAmount.
 */
public class InstantTransferFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {
    private LinearLayout layoutTop;
    private TextView titleText;
    private TextView sendButton;
    private ImageView activityImage;
    private RecyclerView amountList;
    private LinearLayout depositButtonLayout;
    private LoadingView loadingView;
    private TextView depositButtonText;
    private InputMethodViewNigeria amountInputView;
    private TextView tipsText;
    private TextView titleTextView;
    private LinearLayout layoutRegisterInfo;
    private LinearLayout layoutSimplifiedInfo;
    private TextView bonusText;         //奖金
    private TextView payAmountText;     //金额
    private TextView amountErrorText;   //金额错误信息展示
    private LinearLayout layoutSend;
    private ImageView depositBubble;//存款气泡

    /**
     * Whole-number amount sent with every transfer request; set by grid clicks, keypad input,
     * updatePayAmount, the config defaults and the dialog's primary button.
     */
    private int selectedAmount;//当前选中的存款金额
    /**
     * Grid contents: RecommendedAmounts.AmountOption entries followed by exactly one trailing
     * AmountItem for a custom amount; the keypad listener relies on that custom item being last.
     */
    private ArrayList<Object> amountItems = new ArrayList<>();//存款金额列表
    private NigeriaAmountAdapter amountAdapter;

    /**
     * Button states used by updateButtonState; below 100 counts as below the minimum everywhere in
     * this class.
     */
    private final int STATUS_BELOW_MIN = 3;//小于最小金额
    private final int STATUS_VALID = 4;//大于等于最小金额
    private final int STATUS_LOADING = 5;//加载中

    /**
     * While true, updateButtonState ignores the below-minimum and valid states, so every caller
     * that wants the button back clears this flag first.
     */
    private boolean isLoading = false;//是否正在加载

    private String method;
    private String depositType;
    private String depositJsonData;
    private String activityTargetUrl;
    private String initialPayAmount;
    private String initialPayBonus;
    private String configSuffix;
    private String payAmount;
    private String bonusAmount;
    /**
     * First-deposit threshold from the config, kept as text and parsed with Integer.parseInt
     * wherever it is compared; both the guide bubble and the miss-bonus dialog depend on it being
     * non-empty.
     */
    private String firstDepositSill;//首充金额门槛

    /**
     * Defaults to true, so without user info the bubble and the confirm dialog stay hidden; event
     * codes 19 and 37 also set it to true.
     */
    private boolean hasDeposited = true;//是否存款
    private InstantTransferDialog transferDialog;

    /**
     * Created lazily on first use and then reused, so its texts are fixed from missBonusPopupParts
     * at creation.
     */
    private DepositMessageDialog confirmDialog = null;
    /**
     * One-shot flag set by the dialog's primary button; the next non-empty updatePayAmount call
     * clears it instead of refreshing the button.
     */
    private boolean ignoreNextInput = false;

    private int sourceType;

    /**
     * Must be called before onCreateView runs, because that is where sourceType is handed to
     * messageHandler.setKey.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Maps a state to the deposit button's text, color, background and enabled flag; payAmount is
     * used only by the below-minimum and valid states and must then be "0" or parse as a float.
     * For example "2500" is shown as "2,500" through the "#,##0" pattern.
     */
    private void updateButtonState(int state, String payAmount) {
        switch (state) {
            // Same text as the valid state, but grey and disabled; skipped entirely while a
            // request is loading.
            case STATUS_BELOW_MIN:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        // The simplified deposit mode uses the promotion string; every other mode
                        // uses the bonus string. Both format the same amount.
                        depositButtonText.setText(String.format(getResources().getString(R.string.payment_transfer_confirm_promotion), payAmount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0")));
                    } else {
                        depositButtonText.setText(String.format(getResources().getString(R.string.payment_transfer_confirm_bonus), payAmount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0")));
                    }
                    depositButtonText.setTextColor(getResources().getColor(R.color.c_cccccc));
                    depositButtonLayout.setBackgroundResource(R.drawable.shape_ng_confirm_deposit_connect_valid);
                    depositButtonLayout.setEnabled(false);
                }
                break;
            // White text with the button enabled; also skipped while loading, which is why request
            // handlers clear isLoading before calling here.
            case STATUS_VALID:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        depositButtonText.setText(String.format(getResources().getString(R.string.payment_transfer_confirm_promotion), payAmount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0")));
                    } else {
                        depositButtonText.setText(String.format(getResources().getString(R.string.payment_transfer_confirm_bonus), payAmount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0")));
                    }
                    depositButtonText.setTextColor(getResources().getColor(R.color.c_ffffff));
                    depositButtonLayout.setBackgroundResource(R.drawable.shape_ng_confirm_deposit_connect_valid);
                    depositButtonLayout.setEnabled(true);
                }
                break;
            // Sets isLoading so that later below-minimum or valid updates cannot re-enable the
            // button until a caller clears it.
            case STATUS_LOADING:
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                depositButtonText.setText(getResources().getString(R.string.loading));
                depositButtonText.setTextColor(getResources().getColor(R.color.c_ffffff));
                depositButtonLayout.setBackgroundResource(R.drawable.shape_ng_deposit_connect_loading);
                depositButtonLayout.setEnabled(false);
                isLoading = true;
                break;
            default:
                break;
        }
    }

    /**
     * Single entry point for rebuilding the screen from the stored config JSON.
     */
    private void refreshData() {
        bindDepositMessages();
    }

    /**
     * The first call builds the adapter, a three-column grid and a 10 dp divider; later calls only
     * refresh the rows. This keeps the item decoration from being added more than once.
     */
    private void setupAmountAdapter() {
        if (amountAdapter == null) {
            // Passes this fragment both as the AmountUpdater and, through amountClickListener, as
            // the handler for cell taps; the adapter shares the amountItems list rather than a
            // copy made here.
            amountAdapter = new NigeriaAmountAdapter(getActivity(), amountClickListener, amountItems, this);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            amountList.addItemDecoration(new RecycleGridDivider(CommonUtils.dp2px(MyApp.appInstance, 10.0F)));
            amountList.setLayoutManager(manager);
            amountList.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Packs the six values into the fragment's arguments; the bundle keys must match the ones
     * onCreateView reads back.
     */
    public static InstantTransferFragment newInstance(String method, String depositType, String requestData, String mPayAmount, String mPayBonus, String mConfigSuffix) {
        Bundle bundle = new Bundle();
        InstantTransferFragment fragment = new InstantTransferFragment();
        bundle.putString("method", method);
        bundle.putString("depositType", depositType);
        bundle.putString("depositJsonData", requestData);
        bundle.putString("mPayAmount", mPayAmount);
        bundle.putString("mPayBonus", mPayBonus);
        bundle.putString("mConfigSuffix", mConfigSuffix);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments and the user's deposit status before binding views, because
     * bindDepositMessages, which runs at the end, depends on all of them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ng_instant_transfer, null);
        depositBubble = view.findViewById(R.id.im_deposit_guide);
        // Without stored user info, hasDeposited keeps its default of true.
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null)
            hasDeposited = userInfo.deposited;
        // Paired with EventBusHelper.unregister in onDestroy; onEvent receives deposit-status
        // events in between.
        EventBusHelper.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            method = bundle.getString("method");
            depositType = bundle.getString("depositType");
            depositJsonData = bundle.getString("depositJsonData");
            initialPayAmount = bundle.getString("mPayAmount");
            initialPayBonus = bundle.getString("mPayBonus");
            configSuffix = bundle.getString("mConfigSuffix");
        }


        // Uses whatever sourceType was set before view creation; the default is 0.
        messageHandler.setKey(R.id.view_pager_view, sourceType);

        layoutTop = view.findViewById(R.id.header_layout);
        titleText = view.findViewById(R.id.title_text_view);
        sendButton = view.findViewById(R.id.send_button);
        activityImage = view.findViewById(R.id.activity_img);
        amountList = view.findViewById(R.id.amount_list);
        depositButtonLayout = view.findViewById(R.id.deposit_button_layout);
        loadingView = view.findViewById(R.id.loading_view);
        depositButtonText = view.findViewById(R.id.action_title_text_view);
        amountInputView = view.findViewById(R.id.input_view);
        tipsText = view.findViewById(R.id.tips_text);
        titleTextView = view.findViewById(R.id.tv_nigeria_card_title);
        layoutRegisterInfo = view.findViewById(R.id.ll_register_info);
        layoutSimplifiedInfo = view.findViewById(R.id.ll_simplified_info);
        bonusText = view.findViewById(R.id.tv_bonus);
        payAmountText = view.findViewById(R.id.tv_pay_amount);
        amountErrorText = view.findViewById(R.id.amount_error_text);


        layoutSend = ((LinearLayout) view.findViewById(R.id.invite_link));

        layoutSend.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        depositButtonLayout.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        // Keypad input goes to inputListener, which keeps selectedAmount and the custom grid cell
        // in step with the typed text.
        amountInputView.setiInputEvent(inputListener);
        // The limit of 9,999,999 has seven digits, well inside the int range used by
        // Integer.parseInt in the input listener.
        amountInputView.setMaxValue(9999999);

        // Runs after every view is bound, since the config binding writes into nearly all of them.
        refreshData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Posted objects are cast to Message, so every event this fragment receives must be a Message.
     * Codes 19 and 37 both mark the user as having deposited and hide the bubble for good.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message message = (Message) event;
        switch (message.what) {
            case 19:
                hasDeposited = true;
                depositBubble.setVisibility(View.GONE);
                break;
            case 37:
                hasDeposited = true;
                depositBubble.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * AmountUpdater callback. For non-empty text, it sets the button state against the 100
     * minimum, stores the amount and decides whether to show the bubble. The text must be a whole
     * number, because Integer.valueOf parses it.
     */
    @Override
    public void updatePayAmount(String payAmount) {
        if (!TextUtils.isEmpty(payAmount)) {
            // Consumes the flag set by the dialog's primary button, so the button state is left
            // unchanged once while selectedAmount is still updated below.
            if (ignoreNextInput) {
                ignoreNextInput = false;
            } else {
                // For example "99" gives a grey, disabled button and "100" gives an enabled one;
                // isLoading is cleared first so that either state takes effect.
                if (Integer.valueOf(payAmount) >= 100) {
                    isLoading = false;
                    updateButtonState(STATUS_VALID, payAmount);
                } else {
                    isLoading = false;
                    updateButtonState(STATUS_BELOW_MIN, payAmount);
                }
            }
            // With a threshold of "1000", an amount of 1500 shows the bubble only when the user
            // has not deposited yet; 800 always hides it.
            selectedAmount = Integer.valueOf(payAmount);
            if (!CommonUtils.isNullOrEmpty(firstDepositSill) && selectedAmount >= Integer.parseInt(firstDepositSill)) {
                if (!hasDeposited) {
                    depositBubble.setVisibility(View.VISIBLE);
                } else {
                    depositBubble.setVisibility(View.GONE);
                }
            } else {
                depositBubble.setVisibility(View.GONE);
            }
        } else {
            // Empty text resets the screen to zero: the button shows "0" and is disabled, and the
            // bubble is hidden.
            isLoading = false;
            updateButtonState(STATUS_BELOW_MIN, "0");
            selectedAmount = 0;
            depositBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Heading, message, primary text and secondary text split from the config string on "&&"; the
     * deposit button opens the dialog only when exactly four parts exist.
     */
    private String[] missBonusPopupParts;

    /**
     * Both buttons close the dialog and then send the transfer request. The primary button first
     * raises the amount to firstDepositSill and shows it as the selected custom amount; the
     * secondary button sends the current selectedAmount unchanged.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.primary_button:
                    // Set before the keypad value changes, so the next non-empty updatePayAmount
                    // call skips the button refresh once; the button stays in its loading state
                    // until the request handler resets it.
                    ignoreNextInput = true;
                    confirmDialog.dismiss();
                    // An empty threshold becomes 0 rather than failing in Integer.parseInt.
                    payAmount = firstDepositSill;
                    selectedAmount = Integer.parseInt(CommonUtils.isNullOrEmpty(payAmount) ? "0" : payAmount);
                    amountInputView.setInputValue(firstDepositSill);
                    amountErrorText.setVisibility(View.GONE);
                    // Marks the custom cell as selected with the threshold amount, clears its done
                    // flag if it was already selected, and deselects every preset option, so only
                    // one grid cell looks selected.
                    for (Object item : amountItems) {
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            amountItem.setAmountNum(String.valueOf(selectedAmount));
                            if (amountItem.isSelect()) {
                                if (((AmountItem) item).isDone()) {
                                    ((AmountItem) item).setDone(false);
                                }
                            }
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if (item instanceof RecommendedAmounts.AmountOption) {
                            ((RecommendedAmounts.AmountOption) item).setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(selectedAmount), "ApiHandlerDepositWithBankTransfer");
                    break;
                // Keeps the user's own amount and sends the request without changing the grid.
                case R.id.secondary_button:
                    confirmDialog.dismiss();
                    MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(selectedAmount), "ApiHandlerDepositWithBankTransfer");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing once the fragment is detached. The four texts are read only when the dialog is
     * first built, so missBonusPopupParts must already hold four entries by then.
     */
    private void showConfirmDialog() {
        if (getActivity() != null) {

            if (confirmDialog == null) {
                confirmDialog = new DepositMessageDialog(getActivity(), dialogClickListener);
                confirmDialog.setHeading(missBonusPopupParts[0]);
                confirmDialog.setMessage(missBonusPopupParts[1]);
                confirmDialog.setPrimaryText(missBonusPopupParts[2]);
                confirmDialog.setSecondaryText(missBonusPopupParts[3]);
            }
            confirmDialog.show();
        }
    }

    /**
     * The name of this method is the same string passed to every
     * MelnofenApi.depositFlutterBankTransfer call in this class, so keep the two identical if either
     * changes. In every outcome isLoading is cleared first, because updateButtonState ignores the
     * valid state while loading, and the button is re-enabled with the current selectedAmount.
     */
    public void ApiHandlerDepositWithBankTransfer(Message msg) {
        // The transfer dialog is shown only when arg1 is 1, the result is 1 and data is non-null;
        // every other combination falls through to resetting the button.
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                final JSONObject data = (JSONObject) apiResponse.data;
                if (data != null) {
                    String transferAccount = data.getString("transfer_account");
                    String transferBank = data.getString("transfer_bank");
                    String reference = data.getString("reference");

                    // Null account, bank or reference values become empty strings before they
                    // reach the dialog, and the amount comes from selectedAmount as a whole
                    // number.
                    transferDialog = InstantTransferDialog.newInstance(String.valueOf(selectedAmount),
                            CommonUtils.isNullOrEmpty(transferAccount) ? "" : transferAccount,
                            CommonUtils.isNullOrEmpty(transferBank) ? "" : transferBank,
                            CommonUtils.isNullOrEmpty(reference) ? "" : reference);
                    // Without a fragment manager the dialog is built but not shown, and the button
                    // is still reset below.
                    if (getFragmentManager() != null) {
                        transferDialog.show(getFragmentManager(), "instantTransfer");
                    }
                }
                isLoading = false;
                updateButtonState(STATUS_VALID, String.valueOf(selectedAmount));
            } else {
                isLoading = false;
                updateButtonState(STATUS_VALID, String.valueOf(selectedAmount));
            }
        } else {
            isLoading = false;
            updateButtonState(STATUS_VALID, String.valueOf(selectedAmount));
        }
    }

    /**
     * Parses depositJsonData as a DepositConfig and fills the screen for one of three modes:
     * "simplifiedDeposit" shows one fixed amount, "RegisterNewerDeposit" shows the grid and lets
     * an initial amount override it, and any other value shows the grid alone. Each mode sets
     * selectedAmount.
     */
    public void bindDepositMessages() {
        // An empty config, a null parse result or missing messages leave the layout exactly as
        // inflated.
        if (!CommonUtils.isNullOrEmpty(depositJsonData)) {
            DepositConfig data = JSON.parseObject(depositJsonData, DepositConfig.class);
            if (data != null) {
                DepositConfig.DepositMessages messages = data.getMessages();
                if (messages == null) {
                    return;
                }
                // Simplified mode hides the grid and shows one fixed amount and its bonus in place
                // of the recommended options.
                if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                    titleTextView.setText(getResources().getString(R.string.topup_first_deposit));
                    layoutRegisterInfo.setVisibility(View.GONE);
                    layoutSimplifiedInfo.setVisibility(View.VISIBLE);
                    amountList.setVisibility(View.GONE);

                    String first_deposit = messages.getFirst_deposit();
                    if (!CommonUtils.isNullOrEmpty(first_deposit)) {
                        JSONObject firstDepositJson = JSON.parseObject(first_deposit);
                        // The amount and bonus from the arguments win only when both are
                        // non-empty; otherwise both come from the first_deposit JSON, so the two
                        // are never mixed.
                        if (CommonUtils.isNullOrEmpty(initialPayAmount) || CommonUtils.isNullOrEmpty(initialPayBonus)) {
                            payAmount = firstDepositJson.getString("payAmount");
                            bonusAmount = firstDepositJson.getString("bonusAmount");
                        } else {
                            payAmount = initialPayAmount;
                            bonusAmount = initialPayBonus;
                        }
                        try {
                            if (!TextUtils.isEmpty(bonusAmount)) {
                                // A range such as "500-1000" is shown as "500  -  1,000 BONUS"; a
                                // single value such as "2000" is shown as "2,000 BONUS".
                                if (bonusAmount.contains("-")) {
                                    String[] split = bonusAmount.split("-");
                                    bonusText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(split[0]), "#,##0") + "  -  " + CommonUtils.formatFloatWithPattern(Float.valueOf(split[1]), "#,##0") + " BONUS");
                                } else {
                                    bonusText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(bonusAmount), "#,##0") + " BONUS");
                                }
                            }
                            // Throws when payAmount is null or not numeric; the catch block below
                            // then shows the raw text instead.
                            payAmountText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));
                        } catch (Exception e) {
                            // Fallback display: the unformatted bonus with the localized bonus
                            // word, and the raw amount text, empty when null.
                            CommonUtils.logError(e, 287);
                            bonusText.setText(String.format("%s " + getResources().getString(R.string.bonus), CommonUtils.isNullOrEmpty(bonusAmount) ? "" : bonusAmount));
                            payAmountText.setText(CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount);
                        }
                        // The button is enabled even for amounts under 100 here, because this path
                        // goes straight to the valid state.
                        isLoading = false;
                        updateButtonState(STATUS_VALID, !CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0");
                        // Rounds to a whole amount, for example "2500.6" becomes 2501; an empty
                        // amount becomes 0.
                        selectedAmount = Math.round(Float.parseFloat(!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0"));//当前默认选中的充值金金额
                    }
                } else if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("RegisterNewerDeposit")) {
                    // Shows the grid layout with the activity banner, recommended amounts, tips,
                    // optional initial amount, guide bubble and miss-bonus texts.
                    titleTextView.setText(getResources().getString(R.string.deposit_title_action));
                    layoutRegisterInfo.setVisibility(View.VISIBLE);
                    amountList.setVisibility(View.VISIBLE);
                    layoutSimplifiedInfo.setVisibility(View.GONE);
                    String activity_url = messages.getActivity_url();
                    String recommended_deposit_amountJson = messages.getRecommended_deposit_amount();
                    String tips = messages.getTips();
                    // The activity banner is read from a JSON object with "url" for the image and
                    // "targetUrl" for the page that opens when the banner is tapped.
                    if (!TextUtils.isEmpty(activity_url)) {
                        activityImage.setVisibility(View.VISIBLE);
                        JSONObject activityJson = JSON.parseObject(activity_url);
                        String imageUrl = activityJson.getString("url");
                        activityTargetUrl = activityJson.getString("targetUrl");
                        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(activityImage);
                    } else {
                        activityImage.setVisibility(View.GONE);
                    }
                    //推荐充值金额
                    if (!TextUtils.isEmpty(recommended_deposit_amountJson)) {
                        // Each option's id is set to its index, because amountClickListener finds
                        // the tapped option by comparing ids.
                        List<RecommendedAmounts.AmountOption> amountOptions = JSON.parseArray(recommended_deposit_amountJson, RecommendedAmounts.AmountOption.class);
                        boolean has = false;
                        if (amountOptions != null && amountOptions.size() > 0) {
                            for (int i = 0; i < amountOptions.size(); i++) {
                                amountOptions.get(i).setId(i);
                            }
                            // Preselects the first option whose remark is "HOT" and takes its real
                            // price; without one, the first option is chosen. For example remarks
                            // [null, "HOT", "HOT"] select index 1.
                            for (int i = 0; i < amountOptions.size(); i++) {
                                if (!TextUtils.isEmpty(amountOptions.get(i).getRemark()) && amountOptions.get(i).getRemark().equals("HOT")) {
                                    amountOptions.get(i).setSelect(true);
                                    has = true;
                                    this.selectedAmount = amountOptions.get(i).getRealPrice();
                                    break;
                                }
                            }
                            if (!has) {
                                amountOptions.get(0).setSelect(true);
                                this.selectedAmount = amountOptions.get(0).getRealPrice();
                            }
                            // Clearing first means a repeated bind replaces the grid instead of
                            // appending to it; the custom-amount cell is always added last.
                            amountItems.clear();

                            amountItems.addAll(amountOptions);
                            amountItems.add(new AmountItem());

                            setupAmountAdapter();
                        }
                    }
                    //tips
                    if (!CommonUtils.isNullOrEmpty(tips)) {
                        TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                        String text = tipsInfo.getText();
                        if (!CommonUtils.isNullOrEmpty(text)) {
                            String tipsLegal = CommonUtils.splitWithNewline(text, "#");
                            if (!CommonUtils.isNullOrEmpty(tipsLegal)) {
                                tipsText.setText(tipsLegal);
                            }
                        }
                    }
                    // An initial amount from the arguments replaces the preset choice: it is typed
                    // into the keypad and shown as the selected custom cell, the same way the
                    // dialog's primary button does it.
                    if (!CommonUtils.isNullOrEmpty(initialPayAmount)) {
                        payAmount = initialPayAmount;
                        isLoading = false;
                        updateButtonState(STATUS_VALID, !CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "");
                        selectedAmount = Math.round(Float.parseFloat(!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0"));//当前默认选中的充值金金额
                        amountInputView.setInputValue(initialPayAmount);
                        amountErrorText.setVisibility(View.GONE);
                        for (Object item : amountItems) {
                            if (item instanceof AmountItem) {
                                AmountItem amountItem = (AmountItem) item;
                                amountItem.setAmountNum(String.valueOf(selectedAmount));
                                if (amountItem.isSelect()) {
                                    if (((AmountItem) item).isDone()) {
                                        ((AmountItem) item).setDone(false);
                                    }
                                }
                                amountItem.setSelect(true);
                                amountItem.setError(false);
                            }
                            if (item instanceof RecommendedAmounts.AmountOption) {
                                ((RecommendedAmounts.AmountOption) item).setSelect(false);
                            }
                        }
                        // Refreshes the grid, or builds it if no recommended amounts created the
                        // adapter above.
                        setupAmountAdapter();
                    }

                    /**
                     * deposit guide bubble
                     */
                    firstDepositSill = messages.getFirstDepositSill();
                    // The bubble needs a user who has not deposited, a bubble image and a
                    // threshold; it is then visible only when selectedAmount is at least the
                    // threshold. For example a threshold of 1000 with a preset of 500 loads the
                    // image but keeps it hidden.
                    if (!hasDeposited) {
                        if (!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositSill)) {
                            if (selectedAmount >= Integer.parseInt(firstDepositSill)) {
                                depositBubble.setVisibility(View.VISIBLE);
                            } else {
                                depositBubble.setVisibility(View.GONE);
                            }
                            // The image is loaded even while the bubble is hidden, so
                            // updatePayAmount can later reveal it without loading it again.
                            Glide.with(this)
                                .load(messages.getDepositButtonBubble())
                                .into(depositBubble);
                        } else {
                            depositBubble.setVisibility(View.GONE);
                        }
                    } else {
                        depositBubble.setVisibility(View.GONE);
                    }
                    // Stored only when the text contains "&&"; otherwise missBonusPopupParts keeps
                    // its earlier value, which is null on first bind.
                    String depositMissBonusPopup = messages.getDepositMissBonusPopup();
                    if (!CommonUtils.isNullOrEmpty(depositMissBonusPopup) && depositMissBonusPopup.contains("&&")) {
                        missBonusPopupParts = depositMissBonusPopup.split("&&");
                    }
                } else {
                    // Default mode: the same grid layout as the register mode, but with no initial
                    // amount override, so the preset choice decides selectedAmount.
                    titleTextView.setText(getResources().getString(R.string.deposit_title_action));
                    layoutRegisterInfo.setVisibility(View.VISIBLE);
                    amountList.setVisibility(View.VISIBLE);
                    layoutSimplifiedInfo.setVisibility(View.GONE);
                    String activity_url = messages.getActivity_url();
                    String recommended_deposit_amountJson = messages.getRecommended_deposit_amount();
                    String tips = messages.getTips();
                    if (!TextUtils.isEmpty(activity_url)) {
                        activityImage.setVisibility(View.VISIBLE);
                        JSONObject activityJson = JSON.parseObject(activity_url);
                        String imageUrl = activityJson.getString("url");
                        activityTargetUrl = activityJson.getString("targetUrl");
                        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(activityImage);
                    } else {
                        activityImage.setVisibility(View.GONE);
                    }
                    //推荐充值金额
                    if (!TextUtils.isEmpty(recommended_deposit_amountJson)) {
                        // The same id assignment and "HOT" preselection as in the register mode.
                        List<RecommendedAmounts.AmountOption> amountOptions = JSON.parseArray(recommended_deposit_amountJson, RecommendedAmounts.AmountOption.class);
                        boolean has = false;
                        if (amountOptions != null && amountOptions.size() > 0) {
                            for (int i = 0; i < amountOptions.size(); i++) {
                                amountOptions.get(i).setId(i);
                            }
                            for (int i = 0; i < amountOptions.size(); i++) {
                                if (!TextUtils.isEmpty(amountOptions.get(i).getRemark()) && amountOptions.get(i).getRemark().equals("HOT")) {
                                    amountOptions.get(i).setSelect(true);
                                    has = true;
                                    this.selectedAmount = amountOptions.get(i).getRealPrice();
                                    break;
                                }
                            }
                            if (!has) {
                                amountOptions.get(0).setSelect(true);
                                this.selectedAmount = amountOptions.get(0).getRealPrice();
                            }
                            // Rebuilds the list so that the trailing custom cell appears exactly
                            // once.
                            amountItems.clear();
                            amountItems.addAll(amountOptions);
                            amountItems.add(new AmountItem());

                            setupAmountAdapter();
                        }
                    }
                    //tips
                    if (!CommonUtils.isNullOrEmpty(tips)) {
                        TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                        String text = tipsInfo.getText();
                        if (!CommonUtils.isNullOrEmpty(text)) {
                            String tipsLegal = CommonUtils.splitWithNewline(text, "#");
                            if (!CommonUtils.isNullOrEmpty(tipsLegal)) {
                                tipsText.setText(tipsLegal);
                            }
                        }
                    }
                    /**
                     * deposit guide bubble
                     */
                    firstDepositSill = messages.getFirstDepositSill();
                    // The same bubble rule as the register mode, measured against the preset
                    // amount.
                    if (!hasDeposited) {
                        if (!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositSill)) {
                            if (selectedAmount >= Integer.parseInt(firstDepositSill)) {
                                depositBubble.setVisibility(View.VISIBLE);
                            } else {
                                depositBubble.setVisibility(View.GONE);
                            }
                            Glide.with(this)
                                .load(messages.getDepositButtonBubble())
                                .into(depositBubble);
                        } else {
                            depositBubble.setVisibility(View.GONE);
                        }
                    } else {
                        depositBubble.setVisibility(View.GONE);
                    }
                    // Dialog texts come from the same "&&"-separated string as in the register
                    // mode.
                    String depositMissBonusPopup = messages.getDepositMissBonusPopup();
                    if (!CommonUtils.isNullOrEmpty(depositMissBonusPopup) && depositMissBonusPopup.contains("&&")) {
                        missBonusPopupParts = depositMissBonusPopup.split("&&");
                    }
                }
            }
        }
    }

    /**
     * Keypad callbacks: onValue mirrors each typed value into selectedAmount and the trailing
     * custom cell, and onDone checks the final value against the 100 minimum.
     */
    private ValueListener inputListener = new ValueListener() {

        // Echoes the text back to the input view and refreshes the grid. Any exception, such as
        // non-integer text in Integer.parseInt, is logged and the update stops there.
        @Override
        public void onValue(String amount) {
            try {
                amountInputView.setInputValue(amount);
                // Empty text and "0" both set selectedAmount to 0, but the raw text is still
                // written into the custom cell.
                if (!CommonUtils.isNullOrEmpty(amount) && !amount.equals("0")) {
                    selectedAmount = Integer.parseInt(amount);
                    if (amountItems.size() > 0) {
                        // Only the last entry is updated, because bindDepositMessages always
                        // appends the custom AmountItem at the end.
                        Object item = amountItems.get(amountItems.size() - 1);
                        if (item instanceof AmountItem) {
                            ((AmountItem) item).setAmountNum(amount);
                        }
                    }
                } else {
                    selectedAmount = 0;
                    if (amountItems.size() > 0) {
                        Object item = amountItems.get(amountItems.size() - 1);
                        if (item instanceof AmountItem) {
                            ((AmountItem) item).setAmountNum(amount);
                        }
                    }
                }
                // Needs the adapter to exist, which happens only after bindDepositMessages has
                // filled amountItems.
                amountAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                CommonUtils.logError(e, 288);
            }
        }

        // Closes the keypad and flags the custom cell as an error when the amount is below the
        // minimum, for example 50; 100 or more clears the flag.
        @Override
        public void onDone() {
            amountInputView.setVisibility(View.GONE);
            // The error text is shown here only; it is hidden again when any grid cell is tapped
            // or a dialog amount is applied.
            if (selectedAmount < 100) {
                amountErrorText.setVisibility(View.VISIBLE);
                for (Object item : amountItems) {
                    if (item instanceof AmountItem) {
                        ((AmountItem) item).setError(true);
                    }
                }
            } else {
                amountErrorText.setVisibility(View.GONE);
                for (Object item : amountItems) {
                    if (item instanceof AmountItem) {
                        ((AmountItem) item).setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Handles taps on grid cells. A preset tap selects that option and sets selectedAmount to its
     * real price; a custom tap selects the custom cell and opens the keypad without changing
     * selectedAmount.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The tapped view's tag holds the AmountOption; it is matched to the list entry by
                // the id given in bindDepositMessages.
                case R.id.amount_item_root:
                    amountErrorText.setVisibility(View.GONE);
                    RecommendedAmounts.AmountOption item = (RecommendedAmounts.AmountOption) v.getTag();
                    boolean isInput = false;
                    for (Object option : amountItems) {
                        if (option instanceof AmountItem) {
                            AmountItem customItem = (AmountItem) option;
                            // Remembers whether the custom cell had been selected, so that the
                            // keypad is closed only in that case.
                            if (customItem.isSelect()) {
                                isInput = true;
                            }
                            customItem.setSelect(false);
                            customItem.setError(false);
                        }
                        if (option instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption amountOption = (RecommendedAmounts.AmountOption) option;
                            if (item.getId() == amountOption.getId()) {
                                amountOption.setSelect(true);
                                selectedAmount = amountOption.getRealPrice();
                            } else {
                                amountOption.setSelect(false);
                            }
                        }
                    }
                    if (isInput) {
                        amountInputView.setVisibility(View.GONE);
                    }
                    amountAdapter.notifyDataSetChanged();
                    break;
                // Selecting the custom cell while it is already selected and done clears done so
                // it can be edited again; every preset option is deselected.
                case R.id.amount_item_other_root:
                    amountErrorText.setVisibility(View.GONE);
                    for (Object option : amountItems) {
                        if (option instanceof AmountItem) {
                            AmountItem customItem = (AmountItem) option;
                            if (customItem.isSelect()) {
                                if (customItem.isDone()) {
                                    customItem.setDone(false);
                                }
                            }
                            customItem.setSelect(true);
                            customItem.setError(false);
                        }
                        if (option instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption amountOption = (RecommendedAmounts.AmountOption) option;
                            amountOption.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    // The keypad is shown after the grid refresh, so the custom cell already looks
                    // selected while typing.
                    amountInputView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the deposit button, the activity banner and the two header actions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_button_layout:
                // Enters the loading state before anything else, so the button stays disabled
                // through the dialog or the request until the request handler resets it.
                updateButtonState(STATUS_LOADING, null);
                int mVisibility = depositBubble.getVisibility();
                // A hidden bubble for a user who has not deposited means the amount is below the
                // threshold, or no bubble is configured. In that case the four-part dialog is
                // offered first when available.
                if (getActivity() != null && !hasDeposited && mVisibility == View.GONE) {
                    // Exactly four parts are required, because showConfirmDialog reads indices 0
                    // to 3 directly.
                    if (missBonusPopupParts != null && missBonusPopupParts.length == 4 && !CommonUtils.isNullOrEmpty(firstDepositSill)) {
                        showConfirmDialog();
                    } else {
                        // Rapid repeat taps are filtered by ClickUtils.isDoubleClick before the
                        // request is sent; the dialog path relies on its own buttons instead.
                        if (!ClickUtils.isDoubleClick()) {
                            MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(selectedAmount), "ApiHandlerDepositWithBankTransfer");
                        }
                    }
                } else {
                    if (!ClickUtils.isDoubleClick()) {
                        MelnofenApi.depositFlutterBankTransfer(messageHandler, String.valueOf(selectedAmount), "ApiHandlerDepositWithBankTransfer");
                    }
                }
                break;
            // Opens the targetUrl read from the activity banner JSON; it stays null when no banner
            // was configured.
            case R.id.activity_img:
                WebNavigator.openPageByPath(getActivity(), activityTargetUrl);
                break;
            // Posts a Message with code 27 on the event bus for other screens to handle.
            case R.id.send_button: {
                Message message = new Message();
                message.what = 27;
                EventBusHelper.sendEvent(message);
                break;
            }
            // Posts a Message with code 26 on the event bus.
            case R.id.invite_link: {
                Message message = new Message();
                message.what = 26;
                EventBusHelper.sendEvent(message);
                break;
            }
            default:
                break;
        }
    }
}
