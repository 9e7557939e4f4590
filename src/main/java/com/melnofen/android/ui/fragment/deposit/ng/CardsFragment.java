/*
 * Drives a card-deposit screen. It reads a deposit configuration and preset amounts from its
 * arguments, then shows either a single fixed-amount layout or a grid of recommended amounts with
 * one custom-amount cell. Grid taps, the numeric keypad and the adapter's AmountUpdater callback
 * all write the shared amount field, and the submit button's label and enabled state follow that
 * amount; both card dialogs are later created with it. Submitting first shows a loading state,
 * then may show a bonus prompt to users who have not deposited, and then asks the API for saved
 * card tokens. The named handler for that request opens a choose-card or add-card dialog and
 * restores the button, while user-info responses and EventBus messages update the deposited flags
 * that control the bubble image and the prompt.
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
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.cards.AddYourCardDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.cards.ChooseYourCardDialog;
import com.bumptech.glide.RequestBuilder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for the submit button, card-selection layout, banner and button
 * text. It implements AmountUpdater so the amount adapter, which receives this fragment in
 * setupAmountAdapter, can report amounts back through updatePayAmount.
 */
public class CardsFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {

    private LinearLayout regularDepositLayout;
    private LinearLayout firstDepositLayout;
    private ImageView activityBannerImage;
    private RecyclerView amountRecyclerView;
    private ImageView depositBubbleImage;
    private LinearLayout submitButtonLayout;
    private LoadingView loadingView;
    private TextView submitText;
    /**
     * Mixed list behind the grid: parsed RecommendedAmounts.AmountOption entries followed by one
     * AmountItem for the custom amount, which applyDepositData appends last. inputListener relies
     * on that order when it writes to the last element.
     */
    private ArrayList<Object> amountItems = new ArrayList<>();
    private NigeriaAmountAdapter amountAdapter;
    private InputMethodViewNigeria amountInputView;
    private LinearLayout footerLayout;
    private TextView tipsText;
    private TextView footerTitle;
    private TextView depositButtonText;
    private TextView titleText;

    private String activityTargetUrl;

    /**
     * Button states for updateDepositState. LOW shows the amount but disables the button, NORMAL
     * enables it, and LOADING shows the spinner and blocks the other two until isLoading is
     * cleared.
     */
    private final int STATE_LOW = 3;
    private final int STATE_NORMAL = 4;
    private final int STATE_LOADING = 5;
    private String paymentMethod, depositType, depositJsonData;
    /**
     * Whole-number amount currently chosen. Every selection path writes it, and both card dialogs
     * are created with its value at that moment.
     */
    private int amount;
    /**
     * While true, updateDepositState ignores LOW and NORMAL, so a pending request keeps the
     * loading look. Each caller that wants a new state clears it first.
     */
    private boolean isLoading = false;
    private TextView bonusText, payAmountText, amountErrorText;
    private String payBonus, payAmount, configSuffix;
    private LinearLayout submitLayout;
    private AddYourCardDialog addCardDialog;
    private ChooseYourCardDialog chooseCardDialog;
    private boolean isEnabled = true;
    private String payAmountValue, bonusValue;
    private String cardHolderName, cardHolderEmail;
    private int pageSource;
    /**
     * hasDeposited controls the bubble image and the bonus prompt. notDeposited is forwarded to
     * the card dialogs; only the user-info response sets it true, and only one EventBus message
     * sets it back to false.
     */
    private boolean notDeposited = false;
    private boolean hasDeposited = true;

    /**
     * Threshold read from the config messages and parsed with Integer.parseInt wherever it is
     * compared with amount. Reaching it while hasDeposited is false shows the bubble image.
     */
    private String firstDepositSill;
    private DepositMessageDialog bonusDialog = null;
    /**
     * Segments of the missed-bonus text split on "&&". showBonusDialog reads indexes 0 to 3, and
     * onClick opens it only when there are exactly four.
     */
    private String[] bonusPopupParts;
    /**
     * Set just before the bonus dialog's primary button writes the threshold into the input. The
     * next non-empty updatePayAmount then skips its button-state update once, so the loading state
     * stays, but amount and the bubble are still refreshed.
     */
    private boolean ignoreAmountChange = false;

    /**
     * Both dialog buttons go on to fetch card tokens. The primary one first raises amount to the
     * threshold and switches the grid selection to the custom cell.
     */
    private View.OnClickListener bonusDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.primary_button:
                    ignoreAmountChange = true;
                    bonusDialog.dismiss();
                    payAmountValue = firstDepositSill;
                    // An empty threshold yields 0 instead of a parse error; a threshold of "500"
                    // sets amount to 500.
                    amount = Integer.parseInt(CommonUtils.isNullOrEmpty(payAmountValue) ? "0" : payAmountValue);
                    amountInputView.setInputValue(firstDepositSill);
                    amountErrorText.setVisibility(View.GONE);
                    // Puts the new amount into the custom cell, selects it and clears its error,
                    // and deselects every recommended option, the same way a tap on the custom
                    // cell does.
                    for (Object item : amountItems) {
                        if (item instanceof AmountItem) {
                            AmountItem customItem = (AmountItem) item;
                            customItem.setAmountNum(String.valueOf(amount));
                            // A custom cell that is already selected and marked done is reopened
                            // for editing.
                            if (customItem.isSelect()) {
                                if (customItem.isDone()) {
                                    customItem.setDone(false);
                                }
                            }
                            customItem.setSelect(true);
                            customItem.setError(false);
                        }
                        if (item instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption listItem = (RecommendedAmounts.AmountOption) item;
                            listItem.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    // The response goes through messageHandler to the method named by the string,
                    // ApiHandlerGetUserDepositTokenList, which ends the loading state.
                    MelnofenApi.getPaystackUserDepositTokens(messageHandler, "ApiHandlerGetUserDepositTokenList");
                    break;
                case R.id.secondary_button:
                    bonusDialog.dismiss();
                    MelnofenApi.getPaystackUserDepositTokens(messageHandler, "ApiHandlerGetUserDepositTokenList");
                    break;
            }
        }
    };

    /**
     * Android recreates fragments through a public no-argument constructor, so all inputs travel
     * in the arguments Bundle set by newInstance.
     */
    public CardsFragment() {

    }

    /**
     * Formats payAmount with a thousands separator into the button label; "12500" becomes
     * "12,500", and "0" is shown as is. The simplified deposit type uses a different label string
     * from every other type. payAmount is read only for LOW and NORMAL.
     */
    private void updateDepositState(int state, String payAmount) {
        switch (state) {
            case STATE_LOW:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        submitText.setText(String.format(getResources().getString(R.string.deposit_button_text), (!payAmount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0") : "0")));
                    } else {
                        submitText.setText(String.format(getResources().getString(R.string.registerNewer_deposit_button_text), (!payAmount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0") : "0")));
                    }
                    // LOW keeps the label but dims the text and disables the button, so an amount
                    // below the minimum cannot be submitted.
                    submitText.setTextColor(getResources().getColor(R.color.Black_50Transparent));
                    submitButtonLayout.setBackgroundResource(R.drawable.bg_submit_button);
                    submitButtonLayout.setEnabled(false);
                }

                break;
            case STATE_NORMAL:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        submitText.setText(String.format(getResources().getString(R.string.deposit_button_text), (!payAmount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0") : "0")));
                    } else {
                        submitText.setText(String.format(getResources().getString(R.string.registerNewer_deposit_button_text), (!payAmount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0") : "0")));
                    }
                    submitText.setTextColor(getResources().getColor(R.color.White_100Transparent));
                    submitButtonLayout.setBackgroundResource(R.drawable.bg_submit_button);
                    submitButtonLayout.setEnabled(true);
                }
                break;
            // LOADING ignores payAmount, so callers pass null. It sets isLoading so that later LOW
            // and NORMAL calls have no effect until a caller resets the flag.
            case STATE_LOADING:
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(getResources().getString(R.string.deposit_button_text_loading));
                submitText.setTextColor(getResources().getColor(R.color.White_100Transparent));
                submitButtonLayout.setBackgroundResource(R.drawable.bg_deposit_button_loading);
                submitButtonLayout.setEnabled(false);
                isLoading = true;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so events still arrive after the view is
        // gone as long as the fragment exists.
        EventBusHelper.unregister(this);
    }

    /**
     * Only delegates. onCreateView calls it after every view it touches is bound.
     */
    private void reloadDepositData() {
        applyDepositData();
    }

    /**
     * On the first call it builds the adapter, a three-column grid and a 10dp divider. Later calls
     * only refresh, so the divider is added just once.
     */
    private void setupAmountAdapter() {
        if (amountAdapter == null) {
            amountAdapter = new NigeriaAmountAdapter(getActivity(), amountClickListener, amountItems, this);
            int spanCount = 3;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            amountRecyclerView.addItemDecoration(new RecycleGridDivider(CommonUtils.dpToPx(MyApp.appInstance, 10.0F)));
            amountRecyclerView.setLayoutManager(gridLayoutManager);
            amountRecyclerView.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives keypad input for the custom amount and copies it into the last grid item, which
     * applyDepositData makes the custom AmountItem.
     */
    private ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            try {
                amountInputView.setInputValue(value);
                // Empty text and "0" both reset amount to 0; otherwise the text is parsed, so
                // "2500" gives 2500. A string that does not parse throws into the catch below and
                // leaves amount unchanged.
                if (!CommonUtils.isNullOrEmpty(value) && !value.equals("0")) {
                    amount = Integer.parseInt(value);
                    if (amountItems.size() > 0) {
                        Object item = amountItems.get(amountItems.size() - 1);
                        if (item instanceof AmountItem) {
                            AmountItem listItem = (AmountItem) item;
                            listItem.setAmountNum(value);
                        }
                    }
                } else {
                    amount = 0;
                    if (amountItems.size() > 0) {
                        Object item = amountItems.get(amountItems.size() - 1);
                        if (item instanceof AmountItem) {
                            AmountItem listItem = (AmountItem) item;
                            listItem.setAmountNum(value);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                CommonUtils.logError(ex, 18);
            }
        }

        @Override
        public void onDone() {
            amountInputView.setVisibility(View.GONE);
            if (amount < 100) {
                amountErrorText.setVisibility(View.VISIBLE);
                for (Object item : amountItems) {
                    if (item instanceof AmountItem) {
                        AmountItem customItem = (AmountItem) item;
                        customItem.setError(true);
                    }
                }
            } else {
                amountErrorText.setVisibility(View.GONE);
                for (Object item : amountItems) {
                    if (item instanceof AmountItem) {
                        AmountItem customItem = (AmountItem) item;
                        customItem.setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Stores the six values under the keys that onCreateView reads back. Empty or null depositData
     * leaves applyDepositData with nothing to render.
     */
    public static CardsFragment newInstance(String method, String depositType, String depositData, String payAmount, String payBonus, String configSuffix) {
        Bundle args = new Bundle();
        CardsFragment fragment = new CardsFragment();
        args.putString("method", method);
        args.putString("depositType", depositType);
        args.putString("depositJsonData", depositData);
        args.putString("mPayAmount", payAmount);
        args.putString("mPayBonus", payBonus);
        args.putString("mConfigSuffix", configSuffix);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles grid taps. The custom cell opens the keypad; a recommended cell selects that option
     * and takes its real price as amount.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.amount_item_other_root:
                    amountErrorText.setVisibility(View.GONE);
                    for (Object item : amountItems) {
                        if (item instanceof AmountItem) {
                            AmountItem customItem = (AmountItem) item;
                            if (customItem.isSelect()) {
                                if (customItem.isDone()) {
                                    customItem.setDone(false);
                                }
                            }
                            customItem.setSelect(true);
                            customItem.setError(false);
                        }
                        if (item instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption listItem = (RecommendedAmounts.AmountOption) item;
                            listItem.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    amountInputView.setVisibility(View.VISIBLE);
                    break;
                case R.id.amount_item_root:
                    amountErrorText.setVisibility(View.GONE);
                    // The tapped option comes from the view tag and is matched by the id that
                    // applyDepositData assigns from list position, so ids are unique within one
                    // list.
                    RecommendedAmounts.AmountOption amountOption = (RecommendedAmounts.AmountOption) view.getTag();
                    // Records whether the custom cell was selected before this tap; only in that
                    // case is the keypad hidden afterwards.
                    boolean hasError = false;
                    for (Object item : amountItems) {
                        if (item instanceof AmountItem) {
                            AmountItem customItem = (AmountItem) item;
                            if (customItem.isSelect()) {
                                hasError = true;
                            }

                            customItem.setSelect(false);
                            customItem.setError(false);

                        }
                        if (item instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption listItem = (RecommendedAmounts.AmountOption) item;
                            if (amountOption.getId() == listItem.getId()) {
                                listItem.setSelect(true);
                                amount = listItem.getRealPrice();
                            } else {
                                listItem.setSelect(false);
                            }
                        }
                    }

                    if (hasError) {
                        amountInputView.setVisibility(View.GONE);
                    }
                    amountAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Creates the dialog once and reuses it, so its texts come from the bonusPopupParts present at
     * the first show. Callers must have checked that the array has four parts.
     */
    private void showBonusDialog() {
        if (getActivity() != null) {
            if (bonusDialog == null) {
                bonusDialog = new DepositMessageDialog(getActivity(), bonusDialogListener);
                bonusDialog.setHeading(bonusPopupParts[0]);
                bonusDialog.setMessage(bonusPopupParts[1]);
                bonusDialog.setPrimaryText(bonusPopupParts[2]);
                bonusDialog.setSecondaryText(bonusPopupParts[3]);
            }
            bonusDialog.show();
        }
    }

    /**
     * Handler named in the getUserInfo request from onCreateView. A response with arg1 1, result 1
     * and data stores the user through UserUtils.login and refreshes hasDeposited; any other
     * response is ignored. A later response that shows a deposit does not reset notDeposited.
     */
    public void ApiHandleCardsUserInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1 && response.data != null) {
                UserInfo userInfo = (UserInfo) response.data;
                UserUtils.login(JSON.toJSONString(userInfo));
                hasDeposited = userInfo.deposited;
                if (!hasDeposited) {
                    notDeposited = true;
                }
            }
        }
    }

    //ApiHandlerGetUserDepositTokenList
    public void ApiHandlerGetUserDepositTokenList(Message msg) {
        // Every outcome, success or not, ends by clearing isLoading and returning the button to
        // NORMAL with the current amount.
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                JSONObject data = (JSONObject) apiResponse.data;
                JSONArray flutterJsonArray = data.getJSONArray("flutter");
                JSONArray paystackJsonArray = data.getJSONArray("paystack");
                // A non-empty array under either key leads to the choose-card dialog; otherwise
                // the add-card dialog opens. A missing name or email is passed as "", a missing
                // paymentMethod as "backend" and a missing depositType as "".
                if (((flutterJsonArray != null) && (flutterJsonArray.size() > 0)) || ((paystackJsonArray != null) && (paystackJsonArray.size() > 0))) {
                    //弹出加载过卡片的dialog
                    chooseCardDialog = ChooseYourCardDialog.newInstance(amount, data.toString(), CommonUtils.isNullOrEmpty(cardHolderName) ? "" : cardHolderName, CommonUtils.isNullOrEmpty(cardHolderEmail) ? "" : cardHolderEmail, !CommonUtils.isNullOrEmpty(paymentMethod) ? paymentMethod : "backend", notDeposited, !CommonUtils.isNullOrEmpty(depositType) ? depositType : "");
                    // The dialog is shown only while a fragment manager is attached; otherwise it
                    // is built but not shown.
                    if (getFragmentManager() != null) {
                        chooseCardDialog.show(getFragmentManager(), "chooseYourCard");
                    }
                } else {
                    //弹出填写新卡片信息的dialog
                    addCardDialog = AddYourCardDialog.newInstance(amount, CommonUtils.isNullOrEmpty(cardHolderName) ? "" : cardHolderName, CommonUtils.isNullOrEmpty(cardHolderEmail) ? "" : cardHolderEmail, !CommonUtils.isNullOrEmpty(paymentMethod) ? paymentMethod : "backend", notDeposited, false, "", !CommonUtils.isNullOrEmpty(depositType) ? depositType : "");
                    if (getFragmentManager() != null) {
                        addCardDialog.show(getFragmentManager(), "addYourCard");
                    }
                }
                isLoading = false;
                updateDepositState(STATE_NORMAL, String.valueOf(amount));
            } else {
                isLoading = false;
                updateDepositState(STATE_NORMAL, String.valueOf(amount));
            }
        } else {
            isLoading = false;
            updateDepositState(STATE_NORMAL, String.valueOf(amount));
        }
    }

    /**
     * Reads the arguments and binds views before reloadDepositData, which needs both. The
     * user-info request is sent last, and its handler may later change the deposited flags.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_deposit_cards, null);
        depositBubbleImage = rootView.findViewById(R.id.depositBubble);

        // Seeds hasDeposited from the cached user, so applyDepositData has a value for the bubble
        // check before the user-info response arrives.
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            hasDeposited = userInfo.deposited;
        }

        EventBusHelper.register(this);

        // Reads pageSource as it is now, so setPageSource must run before the view is created for
        // the value to apply here.
        messageHandler.setKey(R.id.view_pager_view, pageSource);

        Bundle bundle = getArguments();
        if (bundle != null) {

            paymentMethod = bundle.getString("method");
            depositType = bundle.getString("depositType");
            depositJsonData = bundle.getString("depositJsonData");

            payAmount = bundle.getString("mPayAmount");
            payBonus = bundle.getString("mPayBonus");
            configSuffix = bundle.getString("mConfigSuffix");
        }

        footerLayout = rootView.findViewById(R.id.deposit_footer_layout);
        footerTitle = rootView.findViewById(R.id.footer_title);
        depositButtonText = rootView.findViewById(R.id.deposit_button_text);
        activityBannerImage = rootView.findViewById(R.id.activityBannerImage);
        amountRecyclerView = rootView.findViewById(R.id.amountRecyclerView);
        submitButtonLayout = rootView.findViewById(R.id.submitButtonLayout);
        loadingView = rootView.findViewById(R.id.loadingView);
        submitText = rootView.findViewById(R.id.submitText);
        amountInputView = rootView.findViewById(R.id.amountInputView);
        tipsText = rootView.findViewById(R.id.tipsText);
        titleText = rootView.findViewById(R.id.titleText);
        firstDepositLayout = rootView.findViewById(R.id.firstDepositLayout);
        regularDepositLayout = rootView.findViewById(R.id.regularDepositLayout);
        bonusText = rootView.findViewById(R.id.bonusText);
        payAmountText = rootView.findViewById(R.id.payAmountText);
        amountErrorText = rootView.findViewById(R.id.amountErrorText);
        submitLayout = rootView.findViewById(R.id.select_card_layout);

        submitLayout.setOnClickListener(this);
        TextView submit_deposit_button_text = rootView.findViewById(R.id.submit_deposit_button_text);
        submit_deposit_button_text.setText(MyApp.appInstance.getResources().getString(R.string.deposit_page_8));
        depositButtonText.setOnClickListener(this);
        submitButtonLayout.setOnClickListener(this);
        activityBannerImage.setOnClickListener(this);
        amountInputView.setiInputEvent(inputListener);
        // 9999999 fits in an int, the type that amount is parsed into.
        amountInputView.setMaxValue(9999999);
        reloadDepositData();

        MelnofenApi.getUserInfo(UserUtils.getToken(), messageHandler, "ApiHandleCardsUserInfo");
        return rootView;

    }

    /**
     * Parses the deposit config and renders one of two layouts. The simplified type shows a fixed
     * pay amount and bonus with the grid hidden. Every other type shows the banner, the
     * recommended-amounts grid and the tips, sets the first-deposit bubble and keeps the bonus
     * popup text. A missing config piece skips its part without error.
     */
    public void applyDepositData() {

        if (!CommonUtils.isNullOrEmpty(depositJsonData)) {
            DepositConfig configData = JSON.parseObject(depositJsonData, DepositConfig.class);
            if (configData != null) {
                DepositConfig.DepositMessages messagesResult = configData.getMessages();
                if (messagesResult != null) {
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        titleText.setText(getResources().getString(R.string.deposit_page_7));
                        firstDepositLayout.setVisibility(View.GONE);
                        regularDepositLayout.setVisibility(View.VISIBLE);
                        amountRecyclerView.setVisibility(View.GONE);
                        String firstDepositMessage = messagesResult.getFirst_deposit();
                        if (!CommonUtils.isNullOrEmpty(firstDepositMessage)) {
                            JSONObject json = JSON.parseObject(firstDepositMessage);
                            // The preset amount and bonus from the arguments are used only if both
                            // are present; otherwise both come from the config's first-deposit
                            // JSON.
                            if (!CommonUtils.isNullOrEmpty(payAmount) && !CommonUtils.isNullOrEmpty(payBonus)) {
                                payAmountValue = payAmount;
                                bonusValue = payBonus;
                            } else {
                                payAmountValue = json.getString("payAmount");
                                bonusValue = json.getString("bonusAmount");
                            }

                            try {
                                if (!TextUtils.isEmpty(bonusValue)) {
                                    // A range such as "100-500" is split on the dash and both ends
                                    // are formatted, giving "100  -  500 BONUS"; a single value
                                    // such as "1500" gives "1,500 BONUS".
                                    if (bonusValue.contains("-")) {
                                        String[] bonusValues = bonusValue.split("-");
                                        String bonusNumValue = CommonUtils.formatFloatWithPattern(Float.valueOf(bonusValues[0]), "#,##0") + "  -  " + CommonUtils.formatFloatWithPattern(Float.valueOf(bonusValues[1]), "#,##0") + " BONUS";
                                        bonusText.setText(bonusNumValue);
                                    } else {
                                        bonusText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(bonusValue), "#,##0") + " BONUS");
                                    }
                                }
                                payAmountText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmountValue), "#,##0"));
                            } catch (Exception ex) {
                                CommonUtils.logError(ex, 17);
                                bonusText.setText(String.format("%s " + getResources().getString(R.string.bonus_tips_text), CommonUtils.isNullOrEmpty(bonusValue) ? "" : bonusValue));
                                payAmountText.setText(CommonUtils.isNullOrEmpty(payAmountValue) ? "" : payAmountValue);
                            }
                            isLoading = false;
                            updateDepositState(STATE_NORMAL, !CommonUtils.isNullOrEmpty(payAmountValue) ? payAmountValue : "0");

                            // An empty pay amount gives 0; a decimal one is rounded, as the button shows it.
                            amount = Math.round(Float.parseFloat(!CommonUtils.isNullOrEmpty(payAmountValue) ? payAmountValue : "0"));
                        }
                    } else {
                        if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("RegisterNewerDeposit")) {
                            titleText.setText(getResources().getString(R.string.deposit_page_1));
                        } else {
                            titleText.setText(getResources().getString(R.string.deposit_page_1));
                        }
                        firstDepositLayout.setVisibility(View.VISIBLE);
                        amountRecyclerView.setVisibility(View.VISIBLE);
                        regularDepositLayout.setVisibility(View.GONE);
                        String activity = messagesResult.getActivity_url();
                        String recommendedAmount = messagesResult.getRecommended_deposit_amount();
                        String tips = messagesResult.getTips();
                        // The activity JSON supplies the banner image url, which Glide loads with
                        // full disk caching, and targetUrl, which a tap on the banner opens.
                        if (!TextUtils.isEmpty(activity)) {
                            activityBannerImage.setVisibility(View.VISIBLE);
                            JSONObject activityJson = JSON.parseObject(activity);

                            String activityUrl = activityJson.getString("url");
                            activityTargetUrl = activityJson.getString("targetUrl");
                            ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(activityUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(activityBannerImage);
                        } else {
                            activityBannerImage.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(recommendedAmount)) {
                            List<RecommendedAmounts.AmountOption> amountOptionList = JSON.parseArray(recommendedAmount, RecommendedAmounts.AmountOption.class);
                            if (amountOptionList != null && amountOptionList.size() > 0) {
                                // Ids are set to list positions so amountClickListener can find
                                // the tapped option.
                                for (int i = 0; i < amountOptionList.size(); i++) {
                                    amountOptionList.get(i).setId(i);
                                }
                                // The first option with the remark "HOT" is preselected and sets
                                // amount; if none has it, the first option is used. With remarks
                                // "", "HOT", "HOT", index 1 is selected.
                                boolean hasHot = false;
                                for (int i = 0; i < amountOptionList.size(); i++) {
                                    if (!TextUtils.isEmpty(amountOptionList.get(i).getRemark()) && amountOptionList.get(i).getRemark().equals("HOT")) {
                                        amountOptionList.get(i).setSelect(true);
                                        amount = amountOptionList.get(i).getRealPrice();
                                        hasHot = true;
                                        break;
                                    }
                                }
                                if (!hasHot) {
                                    amountOptionList.get(0).setSelect(true);
                                    amount = amountOptionList.get(0).getRealPrice();
                                }
                                // The list is replaced, not appended to, so repeated calls do not
                                // duplicate options; the custom AmountItem always goes last.
                                amountItems.clear();
                                amountItems.addAll(amountOptionList);
                                amountItems.add(new AmountItem());
                                setupAmountAdapter();
                            }
                        }

                        // The tips text is passed through splitWithNewline with "#" before it is
                        // shown; an empty result leaves the previous text in place.
                        if (!CommonUtils.isNullOrEmpty(tips)) {
                            TipsInfo config = JSON.parseObject(tips, TipsInfo.class);
                            String tipsInfo = config.getText();
                            if (!CommonUtils.isNullOrEmpty(tipsInfo)) {
                                String splitTip = CommonUtils.splitWithNewline(tipsInfo, "#");
                                if (!CommonUtils.isNullOrEmpty(splitTip)) {
                                    tipsText.setText(splitTip);
                                }
                            }
                        }

                        // A preset pay amount is only applied for new-user registration deposits
                        if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("RegisterNewerDeposit") && !CommonUtils.isNullOrEmpty(payAmount)) {
                            // Overrides the HOT or first-option choice. The preset becomes amount,
                            // the add-card dialog opens at once, and the grid selection moves to
                            // the custom cell carrying that amount.
                            payAmountValue = payAmount;
                            isLoading = false;
                            updateDepositState(STATE_NORMAL, !CommonUtils.isNullOrEmpty(payAmountValue) ? payAmountValue : "");
                            // A preset of "1500.6" rounds to 1501.
                            amount = Math.round(Float.parseFloat(!CommonUtils.isNullOrEmpty(payAmountValue) ? payAmountValue : "0"));

                            amountInputView.setInputValue(payAmount);
                            addCardDialog = AddYourCardDialog.newInstance(amount, CommonUtils.isNullOrEmpty(cardHolderName) ? "" : cardHolderName, CommonUtils.isNullOrEmpty(cardHolderEmail) ? "" : cardHolderEmail, !CommonUtils.isNullOrEmpty(paymentMethod) ? paymentMethod : "backend", notDeposited, false, "", !CommonUtils.isNullOrEmpty(depositType) ? depositType : "");
                            if (getFragmentManager() != null) {
                                addCardDialog.show(getFragmentManager(), "addYourCard");
                            }
                            amountErrorText.setVisibility(View.GONE);
                            for (Object item : amountItems) {
                                if (item instanceof AmountItem) {
                                    AmountItem customItem = (AmountItem) item;
                                    customItem.setAmountNum(String.valueOf(amount));
                                    if (customItem.isSelect()) {
                                        if (customItem.isDone()) {
                                            customItem.setDone(false);
                                        }
                                    }
                                    customItem.setSelect(true);
                                    customItem.setError(false);
                                }
                                if (item instanceof RecommendedAmounts.AmountOption) {
                                    RecommendedAmounts.AmountOption listItem = (RecommendedAmounts.AmountOption) item;
                                    listItem.setSelect(false);
                                }
                            }
                            // Runs again after the earlier call so the changed selection is
                            // redrawn; the adapter already exists by now only if the grid was
                            // populated above.
                            setupAmountAdapter();
                        }

                        firstDepositSill = messagesResult.getFirstDepositSill();

                        // The bubble shows only for a user who has not deposited, when both the
                        // bubble image url and the threshold exist and amount is at least the
                        // threshold. A threshold of "500" shows it for 500 and hides it for 499.
                        // The image is loaded even while hidden.
                        if (!hasDeposited) {
                            if (!CommonUtils.isNullOrEmpty(messagesResult.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositSill)) {
                                //判断 amount 里面的值和个人注册的限制哪个大

                                if (amount >= Integer.parseInt(firstDepositSill)) {
                                    depositBubbleImage.setVisibility(View.VISIBLE);
                                } else {
                                    depositBubbleImage.setVisibility(View.GONE);
                                }

                                com.bumptech.glide.Glide.with(this).load(messagesResult.getDepositButtonBubble()).into(depositBubbleImage);
                            } else {
                                depositBubbleImage.setVisibility(View.GONE);
                            }

                        } else {
                            depositBubbleImage.setVisibility(View.GONE);
                        }

                        // Kept only when the text contains "&&"; onClick checks the number of
                        // parts before using it.
                        String bonusPopup = messagesResult.getDepositMissBonusPopup();
                        if (!CommonUtils.isNullOrEmpty(bonusPopup) && bonusPopup.contains("&&")) {
                            bonusPopupParts = bonusPopup.split("&&");
                        }
                    }
                }
            }
        }
    }


    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Two of the views only post an EventBus Message with a what code for other subscribers. The
     * submit button starts the deposit flow, and the banner opens activityTargetUrl.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.deposit_button_text:
                Message msgFirst = new Message();
                msgFirst.what = 27;
                EventBusHelper.sendEvent(msgFirst);
                break;
            case R.id.select_card_layout:
                Message msgFirst2 = new Message();
                msgFirst2.what = 26;
                EventBusHelper.sendEvent(msgFirst2);
                break;
            case R.id.submitButtonLayout:
                // Loading comes first, so the button stays locked whether the bonus prompt or the
                // token request follows.
                updateDepositState(STATE_LOADING, null);
                int state = depositBubbleImage.getVisibility();

                // The bubble's visibility stands in for the threshold check. When it is hidden and
                // the user has not deposited, the bonus prompt replaces the token request,
                // provided the popup text has four parts and a threshold exists; the dialog's
                // buttons then send the request.
                if (getActivity() != null && !hasDeposited && state == View.GONE) {
                    if (bonusPopupParts != null && bonusPopupParts.length == 4 && !CommonUtils.isNullOrEmpty(firstDepositSill)) {
                        showBonusDialog();
                        return;
                    }
                }
                MelnofenApi.getPaystackUserDepositTokens(messageHandler, "ApiHandlerGetUserDepositTokenList");
                break;
            case R.id.activityBannerImage:
                WebNavigator.openPageByPath(getActivity(), activityTargetUrl);
                break;
        }
    }

    /**
     * Casts every event to Message, so while registered only Message events can be handled here.
     * Two what codes mark the user as deposited and hide the bubble; only the second also clears
     * notDeposited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 19) {
            hasDeposited = true;
            depositBubbleImage.setVisibility(View.GONE);
        } else if (msg.what == 37) {
            hasDeposited = true;
            depositBubbleImage.setVisibility(View.GONE);
            notDeposited = false;
        }
    }

    /**
     * AmountUpdater callback. It clears isLoading so the new state applies even during a request:
     * "99" gives LOW and "100" gives NORMAL. An empty string sets amount to 0, shows LOW with "0"
     * and hides the bubble.
     */
    @Override
    public void updatePayAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            if (ignoreAmountChange) {
                ignoreAmountChange = false;
            } else {
                if (Integer.valueOf(amount) < 100) {
                    isLoading = false;
                    updateDepositState(STATE_LOW, amount);
                } else {
                    isLoading = false;
                    updateDepositState(STATE_NORMAL, amount);
                }
            }

            // amount is updated even when the state update was skipped because of
            // ignoreAmountChange.
            this.amount = Integer.valueOf(amount);
            // Mirrors the check in applyDepositData without needing the bubble url. The bubble
            // shows only when amount reaches the threshold and the user has not deposited, and
            // stays hidden when there is no threshold.
            if (!CommonUtils.isNullOrEmpty(firstDepositSill)) {
                if (this.amount >= Integer.parseInt(firstDepositSill)) {
                    if (!hasDeposited) {
                        depositBubbleImage.setVisibility(View.VISIBLE);
                    } else {
                        depositBubbleImage.setVisibility(View.GONE);
                    }
                } else {
                    depositBubbleImage.setVisibility(View.GONE);
                }
            } else {
                depositBubbleImage.setVisibility(View.GONE);
            }
        } else {
            isLoading = false;
            updateDepositState(STATE_LOW, "0");
            this.amount = 0;
            depositBubbleImage.setVisibility(View.GONE);
        }
    }

}
