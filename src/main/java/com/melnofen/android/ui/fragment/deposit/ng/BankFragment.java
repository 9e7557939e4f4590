/*
 * Shows a bank-transfer deposit screen where the user picks or types an amount and then goes on to
 * choose or add a bank account. Arguments from newInstance are read in onCreateView.
 * applyDepositMessages then parses the deposit JSON and, by deposit type, either fills a fixed
 * pay-and-bonus header or builds a grid of preset amounts plus one custom-entry item. The fields
 * amount, loading, deposited and firstDepositSill are shared: grid taps, the keypad listener, the
 * bonus popup and updatePayAmount change amount, and updateAmountButton draws the pay button from
 * it. Pressing pay either shows a bonus popup first or requests the user's banks, and the bank
 * reply opens one of two dialogs and restores the button.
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
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts.AmountOption;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.bank.AddYourBankAccountDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.bank.ChooseYourBankAccountDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter is given this fragment as its AmountUpdater in setupAmountGrid, so updatePayAmount
 * is the route by which amounts entered in the grid reach the pay button and the bubble.
 */
public class BankFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {

    private String method;
    private int pageType;
    /**
     * Taken from the activity_url JSON together with the image; it stays null when there is no
     * activity image, and the image is hidden in that case.
     */
    private String targetUrl;
    private TextView titleText, sendMessageButton, tipsText;
    private ImageView activityImage,depositBubbleView;
    /**
     * Built by applyDepositMessages as the AmountOption presets followed by exactly one AmountItem
     * for custom entry. The same instance is handed to the adapter, so it is cleared and refilled
     * rather than replaced.
     */
    private ArrayList<Object> amountItems = new ArrayList<>();
    private NigeriaAmountAdapter amountAdapter;
    private RecyclerView amountGrid;
    private InputMethodViewNigeria amountInputView;
    private String depositType;
    private LinearLayout contentLayout;
    private LinearLayout payButton, titleLayout, bonusLayout, closeLayout;
    private LoadingView loadingView;
    private TextView payButtonText, headerText, bonusText, payAmountText,errorText;
    /**
     * Modes for updateAmountButton: error disables the button with dimmed text, normal enables it
     * with white text, and loading shows the spinner and locks the button.
     */
    private final int MODE_ERROR = 3, MODE_NORMAL = 4,MODE_LOADING=5;
    /**
     * While loading is true, updateAmountButton ignores error and normal mode, so every caller
     * that wants a redraw clears it first. firstDeposit is raised only by the fresh user info
     * reply and is lowered only by event 37.
     */
    private boolean loading = false, deposited = true,firstDeposit;
    /**
     * Whole-number amount handed to the bank dialogs. It is set by a preset choice, the keypad,
     * the bonus popup's primary button, updatePayAmount or the passed-in pay amount.
     */
    private int amount;
    /**
     * Threshold held as a string and parsed with Integer.parseInt wherever it is compared with
     * amount. It drives both the bubble and the bonus popup.
     */
    private String depositJsonData, firstDepositSill;
    /**
     * mPayAmount, mPayBonus and mConfigSuffix come from the arguments. payAmount and bonusAmount
     * are the values actually shown, and the passed-in ones take precedence over the JSON where
     * both are used.
     */
    private String payAmount, bonusAmount, mPayAmount, mPayBonus,mConfigSuffix;
    private DepositMessageDialog bonusDialog = null;
    /**
     * Produced by splitting a string on "&&". showBonusDialog reads indexes 0 to 3, which is why
     * the pay click requires exactly four parts.
     */
    private String[] bonusPopupParts;
    /**
     * Raised by the popup's primary button so that the next updatePayAmount call leaves the pay
     * button in its loading state. That call still updates amount and the bubble, and it lowers
     * the flag again.
     */
    private boolean skipNextUpdate = false;

    /**
     * Each of the six values goes into the arguments bundle under the key that onCreateView reads
     * back. Any of them may be null, and the later code checks each one for null or empty before
     * use.
     */
    public static BankFragment newInstance(String method, String depositType, String depositJsonData, String payAmount, String payBonus, String configSuffix) {
        Bundle bundle = new Bundle();
        BankFragment bankFragment = new BankFragment();
        bundle.putString("method", method);
        bundle.putString("depositType", depositType);
        bundle.putString("depositJsonData", depositJsonData);
        bundle.putString("mPayAmount", payAmount);
        bundle.putString("mPayBonus", payBonus);
        bundle.putString("mConfigSuffix", configSuffix);
        bankFragment.setArguments(bundle);
        return bankFragment;
    }

    /**
     * Must be called before the view is created, because onCreateView passes pageType to
     * messageHandler.setKey.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Handles the four views given this listener in onCreateView. The pay button first switches to
     * loading, then either shows the bonus popup or requests the user's bank list. Both popup
     * buttons also request the bank list, and the bank reply handler clears loading again.
     */
    @Override
    public void onClick(View v) {
        Message msg;
        switch (v.getId()) {
            case R.id.deposit_pay_button:
                updateAmountButton(MODE_LOADING, null);
                // The popup shows only when every condition holds: an activity, a user without a
                // deposit, a hidden bubble, four popup parts and a threshold. Example: threshold
                // 1000 with amount 500 leaves the bubble hidden, so the popup shows. With amount
                // 1500 the bubble is visible, so the bank list is requested at once.
                boolean isBubbleViewGone = depositBubbleView.getVisibility() == View.GONE;
                if(getActivity()!=null&&!deposited&&isBubbleViewGone&&bonusPopupParts!=null&&bonusPopupParts.length==4&&!CommonUtils.isNullOrEmpty(firstDepositSill)){
                   showBonusDialog();
                }else{
                    MelnofenApi.getPaystackUserBanks(messageHandler, "ApiHandlerGetPaystackDepositUserBanks");
                }
                break;
            case R.id.deposit_close_layout:
                // The close and message buttons only post a Message with a fixed what code onto
                // the event bus. This fragment's own onEvent ignores both codes.
                msg = new Message();
                msg.what = 26;
                EventBusHelper.sendEvent(msg);
                break;
            case R.id.send_natwest_message_button:
                msg = new Message();
                msg.what = 27;
                EventBusHelper.sendEvent(msg);
                break;
            case R.id.deposit_activity_image:
                // The image is visible only after activity_url supplied both the image url and
                // targetUrl, so a tap here opens the page parsed there.
                WebNavigator.openPageByPath(getActivity(), targetUrl);
                break;
        }
    }

    /**
     * Wires every view, registers with the event bus and builds the screen from the arguments. It
     * then asks the server for fresh user info, whose reply only sets firstDeposit.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nigeria_deposit_bank_transfer, null);
        depositBubbleView = root.findViewById(R.id.deposit_to_bp_notice_view);
        // Only a cached user can lower deposited. Without one it stays true, so the bubble and the
        // bonus popup stay off. This must run before refreshDepositData, which picks the bubble's
        // visibility from it.
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            deposited = userInfo.deposited;
        }
        EventBusHelper.register(this);
        messageHandler.setKey(R.id.view_pager_view, pageType);
        Bundle data = getArguments();
        if (data != null) {
            method = data.getString("method");
            depositType = data.getString("depositType");
            depositJsonData = data.getString("depositJsonData");
            mPayAmount = data.getString("mPayAmount");
            mPayBonus = data.getString("mPayBonus");
            mConfigSuffix = data.getString("mConfigSuffix");
        }
        contentLayout = root.findViewById(R.id.fragment_content);
        titleText = root.findViewById(R.id.deposit_bank_tab_title);
        sendMessageButton = root.findViewById(R.id.send_natwest_message_button);
        activityImage = root.findViewById(R.id.deposit_activity_image);
        amountGrid = root.findViewById(R.id.deposit_amount_list);
        payButton = root.findViewById(R.id.deposit_pay_button);
        loadingView = root.findViewById(R.id.pay_button_loading);
        payButtonText = root.findViewById(R.id.pay_button_text);
        amountInputView = root.findViewById(R.id.input_method_view_nigeria);
        tipsText = root.findViewById(R.id.deposit_tips_text);
        headerText = root.findViewById(R.id.deposit_header_title);
        titleLayout = root.findViewById(R.id.deposit_custom_title);
        bonusLayout = root.findViewById(R.id.deposit_simplified_title);
        bonusText = root.findViewById(R.id.deposit_simplified_bonus);
        payAmountText = root.findViewById(R.id.deposit_simplified_pay);
        errorText = root.findViewById(R.id.amount_error_text);
        closeLayout = root.findViewById(R.id.deposit_close_layout);
        closeLayout.setOnClickListener(this);
        // A local that shadows the titleText field: the field holds the tab title view, and this
        // one is the fragment title that gets the bank label.
        TextView titleText = root.findViewById(R.id.deposit_fragment_title);
        titleText.setText(MyApp.appInstance.getResources().getString(R.string.deposit_bank));
        sendMessageButton.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        payButton.setOnClickListener(this);
        amountInputView.setiInputEvent(inputListener);
        // Passes 9999999 as the keypad's maximum, which is well inside int range for the
        // Integer.parseInt calls that read keypad values.
        amountInputView.setMaxValue(9999999);
        // Must come after every findViewById above, since applyDepositMessages writes into these
        // views and reads deposited.
        refreshDepositData();
        // The handler name matches ApiHandleBankUserInfo below, which receives the reply.
        MelnofenApi.getUserInfo(UserUtils.getToken(),messageHandler,"ApiHandleBankUserInfo");
        return root;
    }

    /**
     * Unregisters from the event bus; registration happens in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Receives posted events on the main thread and casts each one to Message, so events reaching
     * it must be Messages. Codes 19 and 37 both mark the user as having deposited and hide the
     * bubble, which also stops the bonus popup on the next pay click. Code 37 also clears
     * firstDeposit, the flag passed to the bank dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {
        Message msg = (Message) obj;
        if (msg.what == 19){
            deposited = true;
            depositBubbleView.setVisibility(View.GONE);
        }else if(msg.what==37){
            deposited = true;
            depositBubbleView.setVisibility(View.GONE);
            firstDeposit = false;
        }
    }

    /**
     * Only arg1 1 with result 1 and non-null data does anything. If the fresh user info shows no
     * deposit yet, firstDeposit is raised for the bank dialogs. This handler never lowers
     * firstDeposit and leaves deposited at its cached value.
     */
    public void ApiHandleBankUserInfo(Message msg){
        switch (msg.arg1) {
            case 1:
                ApiResponse getUserInfoRes = (ApiResponse) msg.obj;
                switch (getUserInfoRes.result) {
                    case 1:
                        if (getUserInfoRes.data != null) {
                           UserInfo userInfo = (UserInfo) getUserInfoRes.data;
                           if(!userInfo.deposited){
                               firstDeposit = true;
                           }
                        }
                        break;
                }
        }
    }

    /**
     * On success, a non-empty list opens the choose-account dialog with the amount, the list's
     * toString text and firstDeposit. A null or empty list opens the add-account dialog instead. A
     * dialog is skipped when there is no fragment manager. Every outcome, success or not, clears
     * loading and redraws the button in normal mode with the current amount, so the button always
     * leaves its loading state here.
     */
    public void ApiHandlerGetPaystackDepositUserBanks(Message msg) {
        switch (msg.arg1) {
            case 1:
                ApiResponse response = (ApiResponse) msg.obj;
                switch (response.result) {
                    case 1:
                        ArrayList data = (ArrayList) response.data;
                        if(data!=null&&data.size()>0){
                            DialogFragment chooseAccountDialog = ChooseYourBankAccountDialog.newInstance(amount,data.toString(),firstDeposit);
                            if(getFragmentManager()!=null){
                                chooseAccountDialog.show(getFragmentManager(),"chooseYourBankDialog");
                            }
                        } else {
                            DialogFragment addBankAccountDialog = AddYourBankAccountDialog.newInstance(amount,firstDeposit,"","",-1);
                            if(getFragmentManager()!=null){
                                addBankAccountDialog.show(getFragmentManager(),"addYourBankAccountDialog");
                            }
                        }
                        loading = false;
                        updateAmountButton(MODE_NORMAL, String.valueOf(amount));
                        break;
                    default:
                        loading = false;
                        updateAmountButton(MODE_NORMAL, String.valueOf(amount));
                        break;
                }
                break;
            default:
                loading = false;
                updateAmountButton(MODE_NORMAL, String.valueOf(amount));
                break;
        }
    }


    /**
     * Parses depositJsonData into DepositConfig and lays out the screen by depositType.
     * simplifiedDeposit shows a fixed pay amount and bonus with no grid. RegisterNewerDeposit and
     * any other type build the preset grid, tips, activity image, bubble and popup text. Nothing
     * happens when the JSON, the config or its messages are missing. It writes to views, so it
     * works only after onCreateView has found them.
     */
    public void applyDepositMessages() {
        if (!CommonUtils.isNullOrEmpty(depositJsonData)) {
            DepositConfig depositConfig = JSON.parseObject(depositJsonData, DepositConfig.class);
            if (depositConfig != null) {
                DepositConfig.DepositMessages depositMessages = depositConfig.getMessages();
                if (depositMessages != null) {
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        headerText.setText(getResources().getString(R.string.deposit_bank_header));
                        titleLayout.setVisibility(View.GONE);
                        amountGrid.setVisibility(View.GONE);
                        bonusLayout.setVisibility(View.VISIBLE);
                        // first_deposit is itself a JSON string that holds payAmount and
                        // bonusAmount.
                        String first_deposit_star = depositMessages.getFirst_deposit();
                        if(!CommonUtils.isNullOrEmpty(first_deposit_star)){
                            JSONObject data = JSON.parseObject(first_deposit_star);
                            // The passed-in values win only when both are present; otherwise both
                            // come from first_deposit.
                            if(!CommonUtils.isNullOrEmpty(mPayAmount) && !CommonUtils.isNullOrEmpty(mPayBonus)){
                                payAmount = mPayAmount;
                                bonusAmount = mPayBonus;
                            }else{
                                payAmount = data.getString("payAmount");
                                bonusAmount = data.getString("bonusAmount") ;
                            }
                            try {
                                if (!TextUtils.isEmpty(bonusAmount)) {
                                    // A range such as "500-2000" is shown as "500  -  2,000
                                    // BONUS". A single value such as "1500" is shown as "1,500
                                    // BONUS". The pay amount uses the same "#,##0" pattern, so
                                    // "5000" shows as "5,000".
                                    if (bonusAmount.contains("-")) {
                                        String[] bonus_start = bonusAmount.split("-");
                                        CharSequence start_info = CommonUtils.formatFloatWithPattern(Float.valueOf(bonus_start[0]), "#,##0") + "  -  " + CommonUtils.formatFloatWithPattern(Float.valueOf(bonus_start[1]), "#,##0");
                                        start_info = start_info + " BONUS";
                                        bonusText.setText(start_info);
                                    } else {
                                        CharSequence star_info = CommonUtils.formatFloatWithPattern(Float.valueOf(bonusAmount), "#,##0");
                                        star_info = star_info + " BONUS";
                                        bonusText.setText(star_info);
                                    }
                                }
                                payAmountText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));
                            }catch (Exception e){
                                CommonUtils.logError(e, 276);
                                String star_info = String.format("%s " + getResources().getString(R.string.deposit_bonus),(CommonUtils.isNullOrEmpty(bonusAmount)?"":bonusAmount));
                                bonusText.setText(star_info);
                                payAmountText.setText(CommonUtils.isNullOrEmpty(payAmount)?"":payAmount);
                            }
                            // loading is cleared first because updateAmountButton ignores normal
                            // mode while it is set.
                            loading = false;
                            updateAmountButton(MODE_NORMAL, !CommonUtils.isNullOrEmpty(payAmount)?payAmount:"0");
                            // A decimal amount is rounded, as the button shows it. An empty or
                            // null value gives 0.
                            amount = Math.round(Float.parseFloat(!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0"));
                        }
                    }else if(!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("RegisterNewerDeposit")){
                        // The grid layout: header, title and preset grid visible, and the
                        // simplified bonus header hidden.
                        headerText.setText(getResources().getString(R.string.new_deposit_str_3));
                        titleLayout.setVisibility(View.VISIBLE);
                        amountGrid.setVisibility(View.VISIBLE);
                        bonusLayout.setVisibility(View.GONE);
                        String activity_url = depositMessages.getActivity_url();
                        String amountStr = depositMessages.getRecommended_deposit_amount();
                        String tips = depositMessages.getTips();
                        if (!TextUtils.isEmpty(activity_url)) {
                            activityImage.setVisibility(View.VISIBLE);
                            // activity_url is a JSON string with url for the image and targetUrl
                            // for the page opened on tap; the image is cached on disk by Glide.
                            JSONObject data = JSON.parseObject(activity_url);
                            String img_url = data.getString("url");
                            targetUrl = data.getString("targetUrl");
                            Glide.with(this)
                                    .load(img_url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(activityImage);
                        } else {
                            activityImage.setVisibility(View.GONE);
                        }

                        // Each preset gets an id equal to its list index, which the grid click
                        // uses to find the tapped one. The first option whose remark is "HOT" is
                        // selected and sets amount; if there is none, the first option is chosen.
                        // Example: remarks [null, "HOT", "HOT"] selects index 1. The list is then
                        // rebuilt as the presets plus one blank AmountItem at the end.
                        boolean hasRemarkItem = false;
                        if (!TextUtils.isEmpty(amountStr)) {
                            List<AmountOption> recommededAmounts = JSON.parseArray(amountStr, AmountOption.class);
                            if (recommededAmounts != null && recommededAmounts.size() > 0) {
                                for (int i = 0; i < recommededAmounts.size(); i++) {
                                    recommededAmounts.get(i).setId(i);
                                }
                                for (int j = 0; j < recommededAmounts.size(); j++) {
                                    if (!TextUtils.isEmpty(recommededAmounts.get(j).getRemark()) && recommededAmounts.get(j).getRemark().equals("HOT")) {
                                        hasRemarkItem = true;
                                        recommededAmounts.get(j).setSelect(true);
                                        amount = recommededAmounts.get(j).getRealPrice();
                                        break;
                                    }
                                }
                                if (!hasRemarkItem) {
                                    recommededAmounts.get(0).setSelect(true);
                                    amount = recommededAmounts.get(0).getRealPrice();
                                }
                                amountItems.clear();
                                amountItems.addAll(recommededAmounts);
                                AmountItem amountItem = new AmountItem();
                                amountItems.add(amountItem);
                                setupAmountGrid();
                            }
                        }

                        // The tips text is run through splitWithNewline with "#" and shown only
                        // when the result is non-empty; otherwise the layout's own text stays.
                        if (!CommonUtils.isNullOrEmpty(tips)) {
                            TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                            String tip_content = tipsInfo.getText();
                            if (!CommonUtils.isNullOrEmpty(tip_content)) {
                                String content = CommonUtils.splitWithNewline(tip_content, "#");
                                if (!CommonUtils.isNullOrEmpty(content)) {
                                    tipsText.setText(content);
                                }
                            }
                        }

                        // A passed-in amount overrides the preset choice: the custom entry is
                        // selected with that value and all presets are cleared.
                        if(!CommonUtils.isNullOrEmpty(mPayAmount)){
                            // Only mPayAmount is used here; mPayBonus plays no part in this
                            // branch. The custom item takes the rounded amount and becomes the
                            // only selected entry.
                            payAmount = mPayAmount;
                            loading = false;
                            updateAmountButton(MODE_NORMAL, !CommonUtils.isNullOrEmpty(payAmount)?payAmount:"");
                            amount = Math.round(Float.parseFloat(!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0"));
                            amountInputView.setInputValue(mPayAmount);
                            errorText.setVisibility(View.GONE);
                            for (Object obj : amountItems) {
                                if (obj instanceof AmountItem) {
                                    AmountItem amountItem = (AmountItem) obj;
                                    amountItem.setAmountNum(String.valueOf(amount));
                                    if (amountItem.isSelect() && amountItem.isDone()) {
                                        amountItem.setDone(false);
                                    }
                                    amountItem.setSelect(true);
                                    amountItem.setError(false);
                                }
                                if (obj instanceof AmountOption) {
                                    AmountOption amountOption = (AmountOption) obj;
                                    amountOption.setSelect(false);
                                }
                            }
                            setupAmountGrid();
                        }
                        // Read after amount is final, since the bubble check compares the two.
                        // Example: threshold "1000" with amount 1500 and no deposit shows the
                        // bubble; amount 800 hides it. A deposited user, a missing bubble image or
                        // an empty threshold always hides it.
                        firstDepositSill = depositMessages.getFirstDepositSill();
                        if(!deposited){
                            if (!CommonUtils.isNullOrEmpty(depositMessages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositSill)) {
                                if (amount >= Integer.parseInt(firstDepositSill)) {
                                    depositBubbleView.setVisibility(View.VISIBLE);
                                } else {
                                    depositBubbleView.setVisibility(View.GONE);
                                }
                                // The bubble image is loaded even while the view is hidden, so it
                                // is in place when updatePayAmount later makes it visible.
                                Glide.with(this)
                                        .load(depositMessages.getDepositButtonBubble())
                                        .into(depositBubbleView);
                            } else {
                                depositBubbleView.setVisibility(View.GONE);
                            }
                        }else{
                            depositBubbleView.setVisibility(View.GONE);
                        }

                        // The popup text holds four parts joined by "&&": heading, message,
                        // primary and secondary button text, in the order showBonusDialog uses
                        // them. A string without "&&" leaves bonusPopupParts as it was.
                        String popupStr = depositMessages.getDepositMissBonusPopup();
                        if(!CommonUtils.isNullOrEmpty(popupStr) && popupStr.contains("&&")){
                            bonusPopupParts  = popupStr.split("&&");
                        }
                    } else {
                        // Any other deposit type gets the same grid layout as
                        // RegisterNewerDeposit, except that a passed-in pay amount is not applied
                        // over the presets.
                        headerText.setText(getResources().getString(R.string.new_deposit_str_3));
                        titleLayout.setVisibility(View.VISIBLE);
                        amountGrid.setVisibility(View.VISIBLE);
                        bonusLayout.setVisibility(View.GONE);

                        String activity_url = depositMessages.getActivity_url();
                        String amountStr = depositMessages.getRecommended_deposit_amount();
                        String tips = depositMessages.getTips();
                        if (!TextUtils.isEmpty(activity_url)) {
                            activityImage.setVisibility(View.VISIBLE);
                            JSONObject data = JSON.parseObject(activity_url);
                            String img_url = data.getString("url");
                            targetUrl = data.getString("targetUrl");
                            Glide.with(this)
                                    .load(img_url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(activityImage);
                        } else {
                            activityImage.setVisibility(View.GONE);
                        }

                        boolean hasRemarkItem = false;
                        if (!TextUtils.isEmpty(amountStr)) {
                            List<AmountOption> recommededAmounts = JSON.parseArray(amountStr, AmountOption.class);
                            if (recommededAmounts != null && recommededAmounts.size() > 0) {
                                for (int i = 0; i < recommededAmounts.size(); i++) {
                                    recommededAmounts.get(i).setId(i);
                                }
                                for (int j = 0; j < recommededAmounts.size(); j++) {
                                    if (!TextUtils.isEmpty(recommededAmounts.get(j).getRemark()) && recommededAmounts.get(j).getRemark().equals("HOT")) {
                                        hasRemarkItem = true;
                                        recommededAmounts.get(j).setSelect(true);
                                        amount = recommededAmounts.get(j).getRealPrice();
                                        break;
                                    }
                                }
                                if (!hasRemarkItem) {
                                    recommededAmounts.get(0).setSelect(true);
                                    amount = recommededAmounts.get(0).getRealPrice();
                                }
                                amountItems.clear();
                                amountItems.addAll(recommededAmounts);
                                AmountItem amountItem = new AmountItem();
                                amountItems.add(amountItem);
                                setupAmountGrid();
                            }
                        }

                        if (!CommonUtils.isNullOrEmpty(tips)) {
                            TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                            String tip_content = tipsInfo.getText();
                            if (!CommonUtils.isNullOrEmpty(tip_content)) {
                                String content = CommonUtils.splitWithNewline(tip_content, "#");
                                if (!CommonUtils.isNullOrEmpty(content)) {
                                    tipsText.setText(content);
                                }
                            }
                        }
                        // Here amount comes only from the presets. With no presets it keeps its
                        // earlier value, 0 on a fresh fragment, so the bubble stays hidden unless
                        // the threshold is 0 or less.
                        firstDepositSill = depositMessages.getFirstDepositSill();
                        if(!deposited){
                            if (!CommonUtils.isNullOrEmpty(depositMessages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositSill)) {
                                if (amount >= Integer.parseInt(firstDepositSill)) {
                                    depositBubbleView.setVisibility(View.VISIBLE);
                                } else {
                                    depositBubbleView.setVisibility(View.GONE);
                                }
                                Glide.with(this)
                                        .load(depositMessages.getDepositButtonBubble())
                                        .into(depositBubbleView);
                            } else {
                                depositBubbleView.setVisibility(View.GONE);
                            }
                        }else{
                            depositBubbleView.setVisibility(View.GONE);
                        }
                        String popupStr = depositMessages.getDepositMissBonusPopup();
                        if(!CommonUtils.isNullOrEmpty(popupStr) && popupStr.contains("&&")){
                            bonusPopupParts  = popupStr.split("&&");
                        }
                    }
                }
            }
        }
    }

    /**
     * The adapter, the 3-column layout and the 10dp divider are set up once per view, so a view
     * made again gets its own. Later calls only refresh, which works because amountItems is
     * always the same list instance. Adding the decoration again would stack dividers.
     */
    private void setupAmountGrid() {
        if (amountAdapter == null || amountGrid.getAdapter() == null) {
            amountAdapter = new NigeriaAmountAdapter(getActivity(), amountClickListener, amountItems,this);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            amountGrid.addItemDecoration(new RecycleGridDivider(CommonUtils.dpToPx(MyApp.appInstance, 10.0F)));
            amountGrid.setLayoutManager(layoutManager);
            amountGrid.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only forwards to applyDepositMessages; the argument strings read in onCreateView are its
     * sole input.
     */
    private void refreshDepositData() {
        applyDepositMessages();
    }

    /**
     * The dialog is built once and kept, so its texts come from the bonusPopupParts present at the
     * first show, and later shows reuse it. Callers must ensure bonusPopupParts has four parts,
     * since all four indexes are read.
     */
    private void showBonusDialog(){
        if(getActivity()!=null){
            if(bonusDialog==null){
                bonusDialog = new DepositMessageDialog(getActivity(),dialogClickListener);
                bonusDialog.setHeading(bonusPopupParts[0]);
                bonusDialog.setMessage(bonusPopupParts[1]);
                bonusDialog.setPrimaryText(bonusPopupParts[2]);
                bonusDialog.setSecondaryText(bonusPopupParts[3]);
            }
            bonusDialog.show();
        }
    }
    /**
     * Both popup buttons close the dialog and request the bank list, whose reply ends the loading
     * state. The secondary button keeps the current amount. The primary button first raises the
     * amount to the threshold and selects the custom item with it. Example: threshold "1000" and
     * amount 500 become amount 1000, the keypad shows 1000 and all presets are unselected.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.secondary_button:
                    bonusDialog.dismiss();
                    MelnofenApi.getPaystackUserBanks(messageHandler, "ApiHandlerGetPaystackDepositUserBanks");
                    break;
                case R.id.primary_button:
                    // Set before the input value and grid refresh below, so the next
                    // updatePayAmount call, whenever it arrives, keeps the button in its loading
                    // state.
                    skipNextUpdate = true;
                    bonusDialog.dismiss();
                    payAmount = firstDepositSill;
                    // Integer.parseInt needs the threshold to be a whole number; an empty
                    // threshold gives 0.
                    amount = Integer.parseInt(CommonUtils.isNullOrEmpty(payAmount) ? "0" : payAmount);
                    amountInputView.setInputValue(firstDepositSill);
                    errorText.setVisibility(View.GONE);
                    for (Object obj : amountItems) {
                        if (obj instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) obj;
                            amountItem.setAmountNum(String.valueOf(amount));
                            if (amountItem.isSelect() && amountItem.isDone()) {
                                amountItem.setDone(false);
                            }
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if (obj instanceof AmountOption) {
                            AmountOption amountOption = (AmountOption) obj;
                            amountOption.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    MelnofenApi.getPaystackUserBanks(messageHandler, "ApiHandlerGetPaystackDepositUserBanks");
                    break;
            }
        }
    };

    /**
     * A preset tap (amount_item_root, whose tag holds the AmountOption) selects only the option
     * with the same id, sets amount to its real price and deselects the custom item. The keypad is
     * hidden only if the custom item had been selected. A tap on the custom cell
     * (amount_item_other_root) deselects every preset, selects the custom item and opens the
     * keypad. amount is left unchanged there until keypad input arrives.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.amount_item_root:
                    errorText.setVisibility(View.GONE);
                    AmountOption option = (AmountOption) v.getTag();
                    boolean hasItemSelected = false;
                    for (Object obj : amountItems) {
                        if (obj instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) obj;
                            if (amountItem.isSelect()) {
                                hasItemSelected = true;
                            }
                            amountItem.setSelect(false);
                            amountItem.setError(false);
                        }
                        if (obj instanceof AmountOption) {
                            AmountOption amountOption = (AmountOption) obj;
                            // The ids were set to list indexes in applyDepositMessages, so this
                            // matches exactly one preset.
                            if (option.getId() == amountOption.getId()) {
                                amountOption.setSelect(true);
                                amount = amountOption.getRealPrice();
                            } else {
                                amountOption.setSelect(false);
                            }
                        }
                    }
                    if (hasItemSelected) {
                        amountInputView.setVisibility(View.GONE);
                    }
                    amountAdapter.notifyDataSetChanged();
                    break;
                case R.id.amount_item_other_root:
                    errorText.setVisibility(View.GONE);
                    for (Object obj : amountItems) {
                        if (obj instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) obj;
                            if (amountItem.isSelect() && amountItem.isDone()) {
                                amountItem.setDone(false);
                            }
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if (obj instanceof AmountOption) {
                            AmountOption amountOption = (AmountOption) obj;
                            amountOption.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    amountInputView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * onValue copies each value into the keypad view and the last grid item, and sets amount. An
     * empty value or "0" gives 0, and any other value goes through Integer.parseInt, so "250"
     * gives 250. A parse failure is logged and leaves amount and the grid item as they were.
     */
    private ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            try {
                amountInputView.setInputValue(value);
                if (CommonUtils.isNullOrEmpty(value) || value.equals("0")) {
                    amount = 0;
                    // As built by applyDepositMessages, the custom AmountItem is the last element.
                    // An empty list is skipped and only amount changes.
                    if (amountItems.size() > 0) {
                        Object obj = amountItems.get(amountItems.size() - 1);
                        if (obj instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) obj;
                            amountItem.setAmountNum(value);
                        }
                    }
                } else {
                    amount = Integer.parseInt(value);
                    if (amountItems.size() > 0) {
                        Object obj = amountItems.get(amountItems.size() - 1);
                        if (obj instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) obj;
                            amountItem.setAmountNum(value);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                CommonUtils.logError(e, 277);
            }

        }

        // Closes the keypad and checks the 100 minimum. Below it, the error text shows and every
        // AmountItem is flagged; 99 fails and 100 passes. The pay button is not touched here;
        // updatePayAmount handles it with the same 100 limit.
        @Override
        public void onDone() {
            amountInputView.setVisibility(View.GONE);
            if (amount < 100) {
                errorText.setVisibility(View.VISIBLE);
                for (Object obj : amountItems) {
                    if (obj instanceof AmountItem) {
                        AmountItem amountItem = (AmountItem) obj;
                        amountItem.setError(true);
                    }
                }
            } else {
                errorText.setVisibility(View.GONE);
                for (Object obj : amountItems) {
                    if (obj instanceof AmountItem) {
                        AmountItem amountItem = (AmountItem) obj;
                        amountItem.setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Takes the amount as a decimal integer string. An empty or null value disables the button
     * showing 0, zeroes amount and hides the bubble. Otherwise the button is enabled at 100 or
     * more and disabled below, unless skipNextUpdate absorbs this call. amount is set either way.
     * Example: threshold "1000" with "1200" and no deposit shows the bubble; "999" hides it.
     */
    @Override
    public void updatePayAmount(String amount) {
        if(!TextUtils.isEmpty(amount)){
            if(skipNextUpdate){
                skipNextUpdate = false;
            }else{
                if(Integer.valueOf(amount) >= 100){
                    // loading is cleared so the redraw is not blocked; this also ends a loading
                    // state left by an earlier pay click.
                    loading = false;
                    updateAmountButton(MODE_NORMAL,amount);
                }else{
                    loading = false;
                    updateAmountButton(MODE_ERROR,amount);
                }
            }
            this.amount = Integer.valueOf(amount);
            if (!CommonUtils.isNullOrEmpty(firstDepositSill) && this.amount >= Integer.parseInt(firstDepositSill)) {
                if(!deposited){
                    depositBubbleView.setVisibility(View.VISIBLE);
                }else{
                    depositBubbleView.setVisibility(View.GONE);
                }
            }else{
                depositBubbleView.setVisibility(View.GONE);
            }
        }else{
            loading = false;
            updateAmountButton(MODE_ERROR,"0");
            this.amount = 0;
            depositBubbleView.setVisibility(View.GONE);
        }

    }

    /**
     * Error and normal modes do nothing while loading is set. Both show the amount in pay or
     * deposit wording by depositType with thousands separators, so "12500" becomes "12,500", and
     * "0" is shown as is. Loading sets the flag, shows the spinner and loading text and disables
     * the button until loading is cleared and a later error or normal call arrives.
     */
    private void updateAmountButton(int mode,String amount){
        switch (mode){
            case MODE_ERROR:
                if(!loading){
                    loadingView.setVisibility(View.GONE);
                    if(!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        // amount must not be null in error and normal mode; only the loading call
                        // passes null, and it never reaches this branch.
                        payButtonText.setText(String.format(getResources().getString(R.string.nw_deposit_pay_amount),(!amount.equals("0")?CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0"):"0")));
                    }else{
                        payButtonText.setText(String.format(getResources().getString(R.string.nw_deposit_deposit_amount),(!amount.equals("0")?CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0"):"0")));
                    }
                    payButtonText.setTextColor(getResources().getColor(R.color.colorWhite30));
                    payButton.setBackgroundResource(R.drawable.bg_corner_accent);
                    payButton.setEnabled(false);
                }
                break;
            case MODE_NORMAL:
                if(!loading){
                    loadingView.setVisibility(View.GONE);
                    if(!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                        payButtonText.setText(String.format(getResources().getString(R.string.nw_deposit_pay_amount),(!amount.equals("0")?CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0"):"0")));
                    }else{
                        payButtonText.setText(String.format(getResources().getString(R.string.nw_deposit_deposit_amount),(!amount.equals("0")?CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0"):"0")));
                    }
                    payButtonText.setTextColor(getResources().getColor(R.color.colorWhite));
                    payButton.setBackgroundResource(R.drawable.bg_corner_accent);
                    payButton.setEnabled(true);
                }
                break;
            case MODE_LOADING:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                payButtonText.setText(getResources().getString(R.string.nw_deposit_loading));
                payButtonText.setTextColor(getResources().getColor(R.color.colorWhite));
                payButton.setBackgroundResource(R.drawable.bg_corner_deposit_button_disable);
                payButton.setEnabled(false);
                loading = true;
                break;
        }


    }
}
