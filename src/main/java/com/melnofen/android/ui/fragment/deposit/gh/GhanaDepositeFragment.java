/*
 * Drives one Ghana mobile-money deposit page. onCreateView reads the fragment arguments, picks the
 * pay channel from the deposit mode and calls renderDeposit. renderDeposit parses the deposit
 * config JSON into either a simplified fixed-amount view or a grid of plans followed by one
 * custom-amount cell. The grid adapter, the amount keypad and updatePayAmount all write the shared
 * amount field and the deposit button state; updateDepositButton draws that state, and the loading
 * flag locks it while a request is in flight. Pressing the button either sends the deposit through
 * MelnofenApi or, for a user who has not deposited yet, first offers a missed-bonus dialog whose
 * buttons then send it. Replies come back with the handler method names passed as strings with
 * messageHandler, and EventBus messages 19 and 37 mark the user as deposited.
 */
package com.melnofen.android.ui.fragment.deposit.gh;

import com.alibaba.fastjson.JSONObject;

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
import com.melnofen.android.adapter.deposit.GhanaAmountAdapter;
import com.melnofen.android.adapter.deposit.divider.RecycleGridDivider;
import com.melnofen.android.adapter.payment.AmountUpdater;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.DepositConfig;
import com.melnofen.android.model.PaystackResponses.DepositPlan;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.listener.ClickHandler;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodView;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.MessageDialog4;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.TipDialog;
import com.melnofen.android.widget.keyboardbuble.KeyTipPopup;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment built through newInstance so that its arguments are set. It registers with EventBus in
 * onCreateView and unregisters in onDestroy. It hands itself to GhanaAmountAdapter as the
 * AmountUpdater, whose updatePayAmount sets the button state and the bubble.
 */
public class GhanaDepositeFragment extends BaseFragment implements View.OnClickListener, AmountUpdater
{
    private LinearLayout depositButton;
    private TextView depositButtonLabel,tipsText, userNameLabel,bonusLabel,amountLabel;
    private ImageView depositBubbleView, activityBanner;
    private RecyclerView amountRecycler;
    /**
     * Starts true, so until the cached or fetched user says otherwise no first-deposit bubble or
     * missed-bonus dialog is offered.
     */
    private boolean deposited = true;
    /**
     * Grid contents: the parsed DepositPlan entries in server order, then one AmountItem as the
     * last element for the custom amount. The keypad handler writes into that last element, so the
     * AmountItem must stay at the end.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private GhanaAmountAdapter amountAdapter;
    private InputMethodView amountInput;
    private MessageDialog4 messageDialog;
    private LoadingView loadingView;
    private TextView errorText,titleText;
    private KeyTipPopup keyboardBubble;
    private LinearLayout amountContainer,simplifiedContainer;

    private String paymentMethod,depositType,depositJsonData,configSuffix,depositMode;
    /**
     * initialPayAmount and initialPayBonus come from the arguments; payAmount and bonusAmount are
     * the values actually shown, taken from the arguments when given or else from the config.
     * firstDepositThreshold is the config's first-deposit amount as a string and is parsed
     * wherever it is compared.
     */
    private String initialPayAmount, payAmount, initialPayBonus,bonusAmount, firstDepositThreshold,activityTargetUrl, payChannel;
    /**
     * Amount that a deposit request sends, as a double. Plan taps, keypad input, updatePayAmount
     * and the bonus dialog all overwrite it, so the last of these wins.
     */
    private double amount;

    //流程
    private final int stateInvalid = 3;
    /**
     * stateInvalid, stateValid and stateLoading are the three cases updateDepositButton handles;
     * any other value leaves the button untouched.
     */
    private final int stateValid = 4;
    private final int stateLoading = 5;
    /**
     * Set by the loading state and cleared by each caller just before it asks for the valid or
     * invalid state, because those two states are ignored while this is true.
     */
    private boolean loading = false;
    private boolean firstLoad = true;

    private boolean firstDepositPending = false;
    /**
     * Timer that closes the processing dialog; it is replaced on each showProcessingDialog call
     * and cancelled in onDestroy.
     */
    private Timer timer;
    private TipDialog processingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against the container.
        View layoutView = inflater.inflate(R.layout.fragment_deposit_gh_item,null);
        depositBubbleView = layoutView.findViewById(R.id.imgDepositBubble);

        // The cached user decides the first-deposit state right away; ApiHandleCardsUserInfo
        // overwrites it once fresh user info arrives.
        UserInfo user = UserUtils.getUserInfo();
        if (user != null)
            deposited = user.deposited;

        // 注册eventbus
        EventBusHelper.register(this);
        keyboardBubble =new KeyTipPopup(getContext());

        // 获取数据
        Bundle bundle = getArguments();
        // The keys here must match those written by newInstance. With no arguments every field
        // stays null, and renderDeposit then draws nothing because it needs depositJsonData.
        if (bundle != null)
        {
            paymentMethod = bundle.getString("method");
            depositType = bundle.getString("depositType");
            depositJsonData = bundle.getString("depositJsonData");
            initialPayAmount = bundle.getString("mPayAmount");
            initialPayBonus = bundle.getString("mPayBonus");
            configSuffix = bundle.getString("mConfigSuffix");
            depositMode = bundle.getString("depositMode");
        }

        // ui
        activityBanner = layoutView.findViewById(R.id.iv_activity_img_item);
        amountRecycler = layoutView.findViewById(R.id.rcv_list_amount_item);

        depositButton = layoutView.findViewById(R.id.btnDepositItem);
        loadingView = layoutView.findViewById(R.id.loadingViewItem);
        depositButtonLabel = layoutView.findViewById(R.id.lblDepositItem);
        amountInput = layoutView.findViewById(R.id.ims_input_item);
        tipsText = layoutView.findViewById(R.id.tv_tips_item);
        titleText = layoutView.findViewById(R.id.tv_title_item);
        amountContainer = layoutView.findViewById(R.id.amount_container_item);
        simplifiedContainer = layoutView.findViewById(R.id.simplified_service_container_item);
        bonusLabel = layoutView.findViewById(R.id.lblBonusAmount);
        amountLabel = layoutView.findViewById(R.id.lblPayAmount);
        errorText = layoutView.findViewById(R.id.error_tips_item);
        userNameLabel = layoutView.findViewById(R.id.lblUsernameItem);


        // The deposit mode picks the pay channel and the masked-number hint: Tigo gives tigo-gh,
        // Vodafone gives vodafone-gh-ussd, and any other non-empty value gives mtn-gh. Only these
        // non-empty cases also set a key of 0, 1 or 2 under contentMainView on messageHandler.
        if (!CommonUtils.isNullOrEmpty(depositMode))
        {
            if (depositMode.equals("Tigo"))
            {
                messageHandler.setKey(R.id.contentMainView,1);
                payChannel = "tigo-gh";
                showUserNameHint(R.string.string_deposit_pubic_tigo);
            }
            else if (depositMode.equals("Vodafone"))
            {
                messageHandler.setKey(R.id.contentMainView,2);
                payChannel = "vodafone-gh-ussd";
                showUserNameHint(R.string.string_deposit_pubic_vodafone);
            }
            else
            {
                messageHandler.setKey(R.id.contentMainView,0);
                payChannel = "mtn-gh";
                showUserNameHint(R.string.string_deposit_pubic_mtn);
            }
        }
        else
        {
            // An empty or missing mode falls back to mtn-gh without touching the messageHandler
            // key.
            payChannel = "mtn-gh";
            showUserNameHint(R.string.string_deposit_pubic_mtn);
        }

        depositButton.setOnClickListener(this);
        activityBanner.setOnClickListener(this);
        // The keypad reports through inputListener and gets a minimum of 1 and a maximum of
        // 100000. The same lower bound of 1 decides valid amounts in updatePayAmount and in
        // onSelect.
        amountInput.setiInputEvent(inputListener);
        amountInput.setFrom(4);
        amountInput.setMinValue(1);
        amountInput.setMaxValue(100000.0f);

        // The page is drawn from the argument config first, then fresh user info is requested. The
        // string matches the public ApiHandleCardsUserInfo method below.
        refreshDeposit();
        MelnofenApi.getUserInfo(UserUtils.getToken(), messageHandler, "ApiHandleCardsUserInfo");
        return layoutView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters from EventBus and stops any pending dismiss timer, so neither calls back
        // into a destroyed fragment.
        EventBusHelper.unregister(this);
        if (timer != null)
        {
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * Every event posted to this subscriber is cast to Message and handled by its what code; codes
     * other than 19 and 37 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object)
    {
        Message message = (Message) object;
        int messageWhat = message.what;
        if (messageWhat == 19)
        {
            // 手动同步修改deposted状态
            deposited = true;
            depositBubbleView.setVisibility(View.GONE);
        }
        else if (messageWhat == 37)
        {
            // Code 37 does what code 19 does. It also clears the pending first-deposit flag and
            // closes the processing dialog if it is still open, so the five-second timer then
            // finds nothing to dismiss.
            deposited = true;
            depositBubbleView.setVisibility(View.GONE);
            firstDepositPending = false;
            if (processingDialog != null && processingDialog.isShowing())
                processingDialog.dismiss();
        }
    }

    /**
     * Handles the user-info reply. Only a reply with arg1 1, result 1 and non-null data is used:
     * it re-saves the user through UserUtils.login as JSON and copies its deposited flag. The new
     * flag then takes effect in later updatePayAmount calls and deposit clicks.
     */
    public void ApiHandleCardsUserInfo(Message msg)
    {
        if (msg.arg1 == 1)
        {
            ApiResponse resp = (ApiResponse)msg.obj;
            if (resp.result == 1)
            {
                if (resp.data != null)
                {
                    UserInfo userInfo = (UserInfo) resp.data;
                    UserUtils.login(com.alibaba.fastjson.JSON.toJSONString(userInfo));
                    deposited = userInfo.deposited;
                    if (!deposited)
                    {
                        firstDepositPending = true;
                    }
                }
            }
        }
    }

    /**
     * Handles the deposit reply. With arg1 1 the processing dialog opens whatever the result, and
     * a failed result with a non-empty info text also shows that text in a message dialog; with
     * any other arg1 no dialog appears. Each path clears loading and redraws the button as valid
     * with the current amount, which re-enables it.
     */
    public void ApiHandlerDepositGhana(Message msg)
    {
        if (msg.arg1 == 1)
        {
            showProcessingDialog();
            ApiResponse resp = (ApiResponse)msg.obj;
            if (resp.result == 1)
            {
                loading = false;
                updateDepositButton(stateValid, String.valueOf(amount));
            }
            else
            {
                String message = resp.info;
                if (!CommonUtils.isNullOrEmpty(message))
                    showMessage(message);
                loading = false;
                updateDepositButton(stateValid, String.valueOf(amount));
            }
        }
        else
        {
            loading = false;
            updateDepositButton(stateValid, String.valueOf(amount));
        }

    }

    /**
     * Parses depositJsonData as a DepositConfig and draws one of three layouts by depositType.
     * simplifiedDeposit shows the fixed pay and bonus amounts. RegisterNewerDeposit shows the plan
     * grid and can preselect the argument amount in the custom cell. Any other type shows the plan
     * grid without that preselection. Nothing is drawn if the JSON, the config or its messages is
     * missing.
     */
    public void renderDeposit()
    {
        if (!CommonUtils.isNullOrEmpty(depositJsonData))
        {
            DepositConfig depositConfig = com.alibaba.fastjson.JSON.parseObject(depositJsonData, DepositConfig.class);
            if (depositConfig != null)
            {
                DepositConfig.DepositMessages messages = depositConfig.getMessages();
                if (messages != null)
                {
                    // The simplified layout hides the amount grid and shows only the fixed amount
                    // and bonus from the first_deposit JSON. If first_deposit is empty the labels
                    // and the button are not updated.
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit"))
                    {
                        titleText.setText(getResources().getString(R.string.string_deposit_simpified));
                        amountContainer.setVisibility(View.GONE);
                        simplifiedContainer.setVisibility(View.VISIBLE);
                        amountRecycler.setVisibility(View.GONE);
                        String firstDeposit = messages.getFirst_deposit();
                        if (!CommonUtils.isNullOrEmpty(firstDeposit))
                        {
                            JSONObject data = com.alibaba.fastjson.JSON.parseObject(firstDeposit);
                            // Argument values win only as a pair: if either initialPayAmount or
                            // initialPayBonus is empty, both payAmount and bonusAmount come from
                            // the first_deposit JSON.
                            if (CommonUtils.isNullOrEmpty(initialPayAmount) || CommonUtils.isNullOrEmpty(initialPayBonus))
                            {
                                payAmount = data.getString("payAmount");
                                bonusAmount = data.getString("bonusAmount");
                            }
                            else
                            {
                                payAmount = initialPayAmount;
                                bonusAmount = initialPayBonus;
                            }
                            try
                            {
                                if (!TextUtils.isEmpty(bonusAmount))
                                {
                                    // A hyphen marks a bonus range. For example, 100-500 splits
                                    // into 100 and 500, each formatted with the #,##0 pattern and
                                    // joined as "100  -  500 BONUS". Only the first two parts are
                                    // read, and a part that is not a number throws into the catch
                                    // below.
                                    if (bonusAmount.contains("-"))
                                    {
                                        String[] bonusArray = bonusAmount.split("-");
                                        String bonusLeft = CommonUtils.formatFloatWithPattern(Float.valueOf(bonusArray[0]), "#,##0");
                                        String bonusRight = CommonUtils.formatFloatWithPattern(Float.valueOf(bonusArray[1]), "#,##0");
                                        bonusLabel.setText(bonusLeft + "  -  " + bonusRight + " BONUS");
                                    }
                                    else
                                        bonusLabel.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(bonusAmount), "#,##0") + " BONUS");
                                }
                                // A number-format failure above, including a null payAmount, falls
                                // through to the catch, which shows the raw strings instead.
                                amountLabel.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount), "#,##0"));
                            }
                            catch (Exception ex)
                            {
                                // The fallback shows bonusAmount and payAmount unformatted, each
                                // replaced by an empty string when missing, with a space and the
                                // bonus label text after the bonus.
                                CommonUtils.logError(ex, 0x10f);
                                bonusLabel.setText(String.format("%s " + getResources().getString(R.string.lbl_deposit_bonus_item), (CommonUtils.isNullOrEmpty(bonusAmount) ? "" : bonusAmount)));
                                amountLabel.setText(CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount);
                            }
                            loading = false;
                            try
                            {
                                // An empty payAmount becomes 0, which updateDepositButton prints
                                // as 0 without formatting. The button is enabled in both cases
                                // because the valid state is used.
                                updateDepositButton(stateValid, (!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0"));
                                amount = Double.parseDouble((!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0"));
                            }
                            catch (Exception ex)
                            {
                                // A pay amount that is not a number leaves the button and amount
                                // as they are.
                                CommonUtils.logError(ex, 0x10f);
                            }
                        }
                        return;
                    }
                    // RegisterNewerDeposit and the default branch below share the banner, plan
                    // grid, tips, bubble and popup steps. Only this branch applies
                    // initialPayAmount, so a change to the shared steps has to be made in both.
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("RegisterNewerDeposit"))
                    {
                        titleText.setText(getResources().getString(R.string.string_new_registered_deposit));
                        amountContainer.setVisibility(View.VISIBLE);
                        amountRecycler.setVisibility(View.VISIBLE);
                        simplifiedContainer.setVisibility(View.GONE);
                        String activityJson = messages.getActivity_url();
                        String recommendedDepositAmount = messages.getRecommended_deposit_amount();
                        String tipsInfo = messages.getTips();
                        if (!TextUtils.isEmpty(activityJson))
                        {
                            activityBanner.setVisibility(View.VISIBLE);
                            JSONObject data = com.alibaba.fastjson.JSON.parseObject(activityJson);
                            String activityUrl = data.getString("url");
                            // targetUrl is kept for the banner click in onClick. The banner image
                            // is loaded from url with Glide's ALL disk cache strategy.
                            activityTargetUrl = data.getString("targetUrl");
                            Glide.with(this).load(activityUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(activityBanner);
                        }
                        else
                            activityBanner.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(recommendedDepositAmount))
                        {
                            // A plan list that does not parse to a non-empty list leaves the grid
                            // and amount from any earlier render untouched.
                            List<DepositPlan> list = com.alibaba.fastjson.JSON.parseArray(recommendedDepositAmount, DepositPlan.class);
                            if (list != null && list.size() > 0)
                            {
                                // Ids are the list positions, and the plan click handler matches
                                // the tapped plan by this id, so no two plans share one.
                                for (int i = 0; i < list.size(); i++)
                                    list.get(i).setId(i);

                                // Preselect the plan marked "HOT", else the first one
                                boolean hasHot = false;
                                for (int i = 0; i < list.size(); i++)
                                {
                                    if (!TextUtils.isEmpty(list.get(i).getRemark()) && list.get(i).getRemark().equals("HOT"))
                                    {
                                        list.get(i).setSelect(true);
                                        amount = list.get(i).getRealPrice();
                                        hasHot = true;
                                        break;
                                    }
                                }
                                if (!hasHot)
                                {
                                    list.get(0).setSelect(true);
                                    amount = list.get(0).getRealPrice();
                                }
                                // The grid list is rebuilt from scratch: plans first, then one
                                // fresh custom AmountItem at the end. Example: three plans with
                                // the second marked HOT get ids 0, 1 and 2; the second is
                                // selected, amount becomes its real price, and the grid has four
                                // cells.
                                items.clear();
                                items.addAll(list);
                                items.add(new AmountItem());
                                setupAmountList();
                            }
                        }

                        if (!CommonUtils.isNullOrEmpty(tipsInfo))
                        {
                            String result;
                            TipsInfo info = com.alibaba.fastjson.JSON.parseObject(tipsInfo, TipsInfo.class);
                            String text = info.getText();
                            if (!CommonUtils.isNullOrEmpty(text))
                            {
                                // The tips text and # are passed to CommonUtils.splitWithNewline,
                                // and the label keeps its old text when the result is empty.
                                if (!CommonUtils.isNullOrEmpty(result = CommonUtils.splitWithNewline(text, "#")))
                                    tipsText.setText(result);
                            }
                        }

                        // An argument amount overrides the preselected plan. It becomes the amount
                        // and is typed into the keypad, and the loop below moves the selection to
                        // the custom cell, just as a tap on that cell does. A value that is not a
                        // number makes Double.parseDouble throw here, since this branch has no
                        // catch.
                        if (!CommonUtils.isNullOrEmpty(initialPayAmount))
                        {
                            payAmount = initialPayAmount;
                            loading = false;
                            updateDepositButton(stateValid, (!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : ""));
                            amount = Double.parseDouble((!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0"));
                            amountInput.setInputValue(initialPayAmount);
                            errorText.setVisibility(View.GONE);
                            // Each custom cell gets the amount as text from String.valueOf, so 20
                            // becomes 20.0. A cell that was selected has its done flag cleared;
                            // then it is selected with no error, and every plan is deselected.
                            for(Object item : items)
                            {
                                if (item instanceof AmountItem)
                                {
                                    AmountItem amountItem = (AmountItem)item;
                                    amountItem.setAmountNum(String.valueOf(amount));
                                    if (amountItem.isSelect())
                                    {
                                        if (amountItem.isDone())
                                            amountItem.setDone(false);
                                    }
                                    amountItem.setSelect(true);
                                    amountItem.setError(false);
                                }
                                if (item instanceof DepositPlan)
                                {
                                    DepositPlan plan = (DepositPlan)item;
                                    plan.setSelect(false);
                                }
                            }
                            setupAmountList();
                        }
                        // The bubble needs a user who has not deposited, a bubble image and a
                        // threshold, and it shows when the current amount is at least the
                        // threshold. Example: threshold 50 with a HOT plan of 100 shows it; a plan
                        // of 20 hides it until updatePayAmount sees 50 or more.
                        firstDepositThreshold = messages.getFirstDepositSill();
                        if (!deposited)
                        {
                            if (!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositThreshold))
                            {
                                if (amount >= Double.parseDouble(firstDepositThreshold))
                                    depositBubbleView.setVisibility(View.VISIBLE);
                                else
                                    depositBubbleView.setVisibility(View.GONE);
                                // The bubble image is loaded whether or not it is visible, so
                                // later updatePayAmount calls only need to toggle its visibility.
                                Glide.with(this).load(messages.getDepositButtonBubble()).into(depositBubbleView);

                            }
                            else
                                depositBubbleView.setVisibility(View.GONE);
                        }
                        else
                            depositBubbleView.setVisibility(View.GONE);

                        // The missed-bonus popup text must contain && separators. Its parts become
                        // heading, message, primary and secondary text in showMissBonusDialog,
                        // which onClick uses only when there are exactly four. Without && the
                        // parts from an earlier render are kept.
                        String popup = messages.getDepositMissBonusPopup();
                        if (CommonUtils.isNullOrEmpty(popup) || !popup.contains("&&"))
                            return;

                        missBonusPopupParts = popup.split("&&");
                        return;
                    }
                    // Default layout for any other depositType. It uses the same title as the
                    // RegisterNewerDeposit branch and the same steps, except that initialPayAmount
                    // is not applied.
                    titleText.setText(getResources().getString(R.string.string_new_registered_deposit));
                    amountContainer.setVisibility(View.VISIBLE);
                    amountRecycler.setVisibility(View.VISIBLE);
                    simplifiedContainer.setVisibility(View.GONE);
                    String activityJson = messages.getActivity_url();
                    String recommendedDepositAmount = messages.getRecommended_deposit_amount();
                    String tipsInfo = messages.getTips();
                    if (!TextUtils.isEmpty(activityJson))
                    {
                        activityBanner.setVisibility(View.VISIBLE);
                        JSONObject data = com.alibaba.fastjson.JSON.parseObject(activityJson);
                        String activityUrl = data.getString("url");
                        activityTargetUrl = data.getString("targetUrl");
                        Glide.with(this).load(activityUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(activityBanner);
                    }
                    else
                        activityBanner.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(recommendedDepositAmount))
                    {
                        List<DepositPlan> list = com.alibaba.fastjson.JSON.parseArray(recommendedDepositAmount, DepositPlan.class);
                        if (list != null && list.size() > 0)
                        {
                            for (int i = 0; i < list.size(); i++)
                                list.get(i).setId(i);

                            boolean hasHot = false;
                            for (int i = 0; i < list.size(); i++)
                            {
                                if (!TextUtils.isEmpty(list.get(i).getRemark()) && list.get(i).getRemark().equals("HOT"))
                                {
                                    list.get(i).setSelect(true);
                                    amount = list.get(i).getRealPrice();
                                    hasHot = true;
                                    break;
                                }
                            }
                            if (!hasHot)
                            {
                                list.get(0).setSelect(true);
                                amount = list.get(0).getRealPrice();
                            }
                            items.clear();
                            items.addAll(list);
                            items.add(new AmountItem());
                            setupAmountList();
                        }
                    }
                    if (!CommonUtils.isNullOrEmpty(tipsInfo))
                    {
                        String result;
                        TipsInfo info = com.alibaba.fastjson.JSON.parseObject(tipsInfo, TipsInfo.class);
                        String text = info.getText();
                        if (!CommonUtils.isNullOrEmpty(text))
                        {
                            if (!CommonUtils.isNullOrEmpty(result = CommonUtils.splitWithNewline(text, "#")))
                                tipsText.setText(result);
                        }
                    }
                    firstDepositThreshold = messages.getFirstDepositSill();
                    if (!deposited)
                    {
                        if (!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositThreshold))
                        {
                            if (amount >= Double.parseDouble(firstDepositThreshold))
                                depositBubbleView.setVisibility(View.VISIBLE);
                            else
                                depositBubbleView.setVisibility(View.GONE);
                            Glide.with(this).load(messages.getDepositButtonBubble()).into(depositBubbleView);

                        }
                        else
                            depositBubbleView.setVisibility(View.GONE);
                    }
                    else
                        depositBubbleView.setVisibility(View.GONE);

                    String popup = messages.getDepositMissBonusPopup();
                    if (CommonUtils.isNullOrEmpty(popup) || !popup.contains("&&"))
                        return;

                    missBonusPopupParts = popup.split("&&");
                    return;
                }
            }
        }
    }

    /**
     * Single entry point for drawing the page; it only delegates to renderDeposit.
     */
    private void refreshDeposit() {
        // 充值界面
        renderDeposit();
    }

    /**
     * Draws the deposit button for one of the three states. The loading state disables it and
     * shows the busy label and indicator. The invalid and valid states show the amount label,
     * differ only in text colour and enabled flag, and are skipped while loading is true. The
     * amount string is not read in the loading state, so null is accepted there.
     */
    private void updateDepositButton(int state, String amount)
    {
        switch (state)
        {
            case stateLoading:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                depositButtonLabel.setText(getResources().getString(R.string.button_other_operation));
                depositButtonLabel.setTextColor(getResources().getColor(R.color.colorWhitePureBg));
                depositButton.setBackgroundResource(R.drawable.bg_blue_action_button_disabled);
                depositButton.setEnabled(false);
                loading = true;
                break;
            case stateInvalid:
                if (!loading)
                {
                    loadingView.setVisibility(View.GONE);
                    // The amount is formatted with CommonUtils.formatMoney unless it is exactly
                    // the string 0. Any other text must parse as a float, so 0.0 is formatted
                    // while 0 is printed as it is.
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit"))
                        depositButtonLabel.setText(String.format(getResources().getString(R.string.button_ready_to_deposit_simpified), (!amount.equals("0") ? CommonUtils.formatMoney(Float.parseFloat(amount)) : "0")));
                    else
                        depositButtonLabel.setText(String.format(getResources().getString(R.string.button_ready_to_deposit), (!amount.equals("0") ? CommonUtils.formatMoney(Float.parseFloat(amount)) : "0")));
                    depositButtonLabel.setTextColor(getResources().getColor(R.color.colorGrayWeakText));
                    depositButton.setBackgroundResource(R.drawable.bg_blue_button);
                    depositButton.setEnabled(false);
                }
                break;
            case stateValid:
                if (!loading)
                {
                    loadingView.setVisibility(View.GONE);
                    if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit"))
                        depositButtonLabel.setText(String.format(getResources().getString(R.string.button_ready_to_deposit_simpified), (!amount.equals("0") ? CommonUtils.formatMoney(Float.parseFloat(amount)) : "0")));
                    else
                        depositButtonLabel.setText(String.format(getResources().getString(R.string.button_ready_to_deposit), (!amount.equals("0") ? CommonUtils.formatMoney(Float.parseFloat(amount)) : "0")));
                    depositButtonLabel.setTextColor(getResources().getColor(R.color.colorWhitePureBg));
                    depositButton.setBackgroundResource(R.drawable.bg_blue_button);
                    depositButton.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the number hint for the chosen network with the cached user's username passed through
     * CommonUtils.maskPhone, or clears it when no user is cached.
     */
    private void showUserNameHint(int resId)
    {
        UserInfo user = UserUtils.getUserInfo();
        if (user != null)
            userNameLabel.setText(String.format(MyApp.appInstance.getResources().getString(resId), CommonUtils.maskPhone(user.username)));
        else
            userNameLabel.setText("");
    }

    /**
     * The adapter, three-column grid and 10 dp divider are created only on the first call, so
     * later renders do not add a second divider decoration. After that the adapter is only told to
     * redraw.
     */
    private void setupAmountList()
    {
        if (amountAdapter == null)
        {
            amountAdapter = new GhanaAmountAdapter(getActivity(), amountClickListener, items, this);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            amountRecycler.addItemDecoration(new RecycleGridDivider(CommonUtils.dpToPx(MyApp.appInstance,10.0f)));
            amountRecycler.setLayoutManager(manager);
            amountRecycler.setAdapter(amountAdapter);
        }
        else
            amountAdapter.notifyDataSetChanged();
    }

    /**
     * Packs the seven values into the arguments under the keys that onCreateView reads back. The
     * fragment has to be created this way for any of them to reach it.
     */
    public static GhanaDepositeFragment newInstance(String method, String depositType, String depositJsonData, String mPayAmount, String mPayBonus, String mConfigSuffix, String depositMode)
    {
        Bundle args = new Bundle();
        GhanaDepositeFragment fragment = new GhanaDepositeFragment();
        args.putString("method", method);
        args.putString("depositType", depositType);
        args.putString("depositJsonData", depositJsonData);
        args.putString("mPayAmount", mPayAmount);
        args.putString("mPayBonus", mPayBonus);
        args.putString("mConfigSuffix", mConfigSuffix);
        args.putString("depositMode", depositMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnDepositItem:
            {
                // The button is locked in the loading state first, so a second tap cannot start
                // another request before the reply or the dialog path resets it.
                updateDepositButton(stateLoading, null);
                // A GONE bubble here, with a user who has not deposited, means the amount is below
                // the threshold or no bubble image was configured. Only then, with four popup
                // parts and a threshold, does the missed-bonus dialog replace the direct request.
                int visibility = depositBubbleView.getVisibility();
                // Offer the missed-bonus popup to users who have not deposited yet
                if (getActivity() != null && missBonusPopupParts != null && !deposited && visibility == View.GONE && missBonusPopupParts.length == 4 && !CommonUtils.isNullOrEmpty(firstDepositThreshold))
                {
                    showMissBonusDialog();
                }
                else
                    MelnofenApi.depositHubtel(messageHandler,String.valueOf(amount),payChannel, "ApiHandlerDepositGhana");
                return;
            }
            case R.id.iv_activity_img_item:
                // The banner opens the target URL saved by renderDeposit.
                WebNavigator.openPageByPath(getActivity(),activityTargetUrl);
                return;
            default:
                break;
        }

    }


    /**
     * 金额列表的监听
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Custom cell tap: selects the custom AmountItem, clears its done flag if it was
                // already selected, deselects every plan and opens the keypad. amount keeps its
                // old value until keypad input changes it.
                case R.id.main_view_custom_container:
                {
                    errorText.setVisibility(View.GONE);
                    for (Object item : items)
                    {
                        if (item instanceof AmountItem)
                        {
                            AmountItem amountItem = (AmountItem)item;
                            if (amountItem.isSelect())
                            {
                                if (amountItem.isDone())
                                    amountItem.setDone(false);
                            }
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if (item instanceof DepositPlan)
                        {
                            DepositPlan plan = (DepositPlan)item;
                            plan.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    amountInput.setVisibility(View.VISIBLE);
                    return;
                }
                // Plan tap: the tapped plan is read from the view tag and matched by id, its real
                // price becomes the amount, and the custom cell is deselected. The keypad is
                // hidden only if the custom cell had been selected before the tap.
                case R.id.main_view_container:
                {
                    boolean isSelectCustom = false;
                    errorText.setVisibility(View.GONE);
                    DepositPlan plan = (DepositPlan) v.getTag();
                    for(Object item : items)
                    {
                        if (item instanceof AmountItem)
                        {
                            AmountItem amountItem = (AmountItem)item;
                            if (amountItem.isSelect())
                                isSelectCustom = true;
                            amountItem.setSelect(false);
                            amountItem.setError(false);
                        }
                        if (item instanceof DepositPlan)
                        {
                            DepositPlan depositPlan = (DepositPlan)item;
                            if (plan.getId() == depositPlan.getId())
                            {
                                depositPlan.setSelect(true);
                                amount = depositPlan.getRealPrice();
                            }
                            else
                                depositPlan.setSelect(false);
                        }
                    }
                    if (isSelectCustom)
                        amountInput.setVisibility(View.GONE);
                    amountAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    };

    /**
     * Keypad callbacks: onEvent follows each change of the typed value, onSelect validates when
     * the keypad closes, and the view click and long click drive the key tip popup.
     */
    private ClickHandler inputListener = new ClickHandler()
    {
        @Override
        public void onSelect(int direction)
        {
            amountInput.setVisibility(View.GONE);
            // Amounts below 1, including the 0 left by an empty entry, flag every AmountItem with
            // an error and show the error text; otherwise both are cleared.
            if (amount < 1)
            {
                errorText.setVisibility(View.VISIBLE);
                for (Object item : items)
                {
                    if (item instanceof AmountItem)
                    {
                        AmountItem amountItem = (AmountItem)item;
                        amountItem.setError(true);
                    }
                }
            }
            else
            {
                errorText.setVisibility(View.GONE);
                for (Object item : items)
                {
                    if (item instanceof AmountItem)
                    {
                        AmountItem amountItem = (AmountItem)item;
                        amountItem.setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEvent(int key, String value, int index)
        {
            try
            {
                if (!CommonUtils.isNullOrEmpty(value))
                {
                    // The typed text becomes the amount and is copied into the last grid item when
                    // that item is the custom cell. Text that is not a number throws before any
                    // change and is logged below, leaving amount unchanged.
                    amount = Double.parseDouble(value);
                    if (items.size() > 0)
                    {
                        Object obj = items.get(items.size() - 1);
                        if (obj instanceof AmountItem)
                        {
                            AmountItem amountItem = (AmountItem)obj;
                            amountItem.setAmountNum(value);
                        }
                    }
                }
                else
                {
                    // An empty entry resets the keypad text and sets amount to 0, and the custom
                    // cell receives the empty text.
                    amountInput.setInputValue("");
                    amount = 0;

                    if (items.size() > 0)
                    {
                        Object obj = items.get(items.size() - 1);
                        if (obj instanceof AmountItem)
                        {
                            AmountItem amountItem = (AmountItem)obj;
                            amountItem.setAmountNum(value);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            }
            catch (Exception ex)
            {
                CommonUtils.logError(ex, 0x110);
            }

        }

        @Override
        public void onViewClick(View view, String msg)
        {
            if (keyboardBubble != null)
                keyboardBubble.hideContent();
        }

        @Override
        public void onViewLongClick(View view, String msg)
        {
            if (keyboardBubble != null)
            {
                keyboardBubble.setMessage(msg);
                keyboardBubble.revealContent();
                // While the popup is already showing, update moves it to the pressed key with an x
                // offset of minus 4.5 dp, a y offset of minus 90 dp and a 48 by 48 dp size.
                // Otherwise showBelow opens it at the key with the same x offset.
                if (keyboardBubble.isShowing())
                    keyboardBubble.update(view, -(CommonUtils.dpToPx(MyApp.appInstance, 4.5f)), -(CommonUtils.dpToPx(MyApp.appInstance, 90.0f)), CommonUtils.dpToPx(MyApp.appInstance, 48.0f), CommonUtils.dpToPx(MyApp.appInstance, 48.0f));
                else
                    keyboardBubble.showBelow(view, -(CommonUtils.dpToPx(MyApp.appInstance, 4.5f)));
            }
        }
    };

    /**
     * Reuses one MessageDialog4 for every message and replaces its text each time. Nothing is
     * shown once the fragment has no activity.
     */
    private void showMessage(String message)
    {
        if (getActivity() != null)
        {
            if (messageDialog == null)
                messageDialog = new MessageDialog4(getActivity());
            messageDialog.setMessage(message);
            messageDialog.show();
        }
    }

    private View.OnClickListener dialogClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            // Primary button: the amount is raised to the first-deposit threshold, selected in the
            // custom cell and sent. skipAmountChange is set first so that the next non-empty
            // updatePayAmount does not redraw the button, which stays in the loading state set by
            // onClick while the request runs. Example: threshold 50 sends 50.0 through
            // String.valueOf.
            if (id == R.id.primary_button)
            {
                // Raise the amount to the first-deposit threshold before depositing
                skipAmountChange = true;
                depositDialog.dismiss();
                payAmount = firstDepositThreshold;
                amount = Double.parseDouble((CommonUtils.isNullOrEmpty(payAmount)? "0" : payAmount));
                amountInput.setInputValue(firstDepositThreshold);
                errorText.setVisibility(View.GONE);
                for (Object item : items)
                {
                    if (item instanceof AmountItem)
                    {
                        AmountItem amountItem = (AmountItem)item;
                        amountItem.setAmountNum(String.valueOf(amount));
                        if (amountItem.isSelect())
                        {
                            if (amountItem.isDone())
                                amountItem.setDone(false);
                        }
                        amountItem.setSelect(true);
                        amountItem.setError(false);
                    }
                    if (item instanceof DepositPlan)
                    {
                        DepositPlan depositPlan = (DepositPlan)item;
                        depositPlan.setSelect(false);
                    }
                }
                amountAdapter.notifyDataSetChanged();
                MelnofenApi.depositHubtel(messageHandler,String.valueOf(amount),payChannel, "ApiHandlerDepositGhana");
            }
            else if (id == R.id.secondary_button)
            {
                // Secondary button: dismisses the dialog and deposits the unchanged amount, which
                // is still below the threshold.
                depositDialog.dismiss();
                MelnofenApi.depositHubtel(messageHandler,String.valueOf(amount),payChannel, "ApiHandlerDepositGhana");
            }
        }
    };

    /**
     * One-shot flag: the next non-empty updatePayAmount clears it instead of redrawing the button,
     * but still stores the amount and updates the bubble.
     */
    private boolean skipAmountChange = false;
    /**
     * Built on first use and then reused, so its four texts are the popup parts that were present
     * at that first call.
     */
    private DepositMessageDialog depositDialog = null;
    /**
     * Popup text split at &&. It stays null until a config containing && is rendered, and while
     * null onClick does not show the dialog.
     */
    private String[] missBonusPopupParts;

    private void showMissBonusDialog()
    {
        if (getActivity() != null)
        {
            if (depositDialog == null)
            {
                depositDialog = new DepositMessageDialog(getActivity(), dialogClickListener);
                depositDialog.setHeading(missBonusPopupParts[0]);
                depositDialog.setMessage(missBonusPopupParts[1]);
                depositDialog.setPrimaryText(missBonusPopupParts[2]);
                depositDialog.setSecondaryText(missBonusPopupParts[3]);
            }
            depositDialog.show();
        }
    }

    /**
     * Opens a new processing dialog on each call and schedules its closing after five seconds.
     */
    private void showProcessingDialog()
    {
        if (getActivity() != null)
        {
            processingDialog = new TipDialog(getActivity());
            processingDialog.setMessage(MyApp.appInstance.getResources().getString(R.string.deposit_processing));
            processingDialog.show();
            // Closes the processing dialog after 5 seconds unless event 37 has already dismissed
            // it. A new Timer is created for each reply, after the previous one is cancelled;
            // each Timer cancels itself once it has run.
            if (timer != null)
                timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // Runs on the Timer's background thread, and the dialog may already have been
                    // closed by event 37.
                    if ((processingDialog != null) && (processingDialog.isShowing()))
                        processingDialog.dismiss();
                    if (timer != null)
                    {
                        timer.purge();
                        timer.cancel();
                    }
                }
            }, 5000L);
        }
    }

    /**
     * Receives the typed amount text. Empty text puts the button in the invalid state with label 0
     * and hides the bubble. Otherwise the button is valid from 1 upward and invalid below it.
     * Example: 0.5 gives the invalid state with 0.5 formatted, while 2 gives the valid state.
     */
    @Override
    public void updatePayAmount(String amount)
    {
        if (!TextUtils.isEmpty(amount))
        {
            if (skipAmountChange)
            {
                skipAmountChange = false;
            }
            else
            {
                if (Double.valueOf(amount) >= 1)
                {
                    loading = false;
                    updateDepositButton(stateValid,amount);
                }
                else
                {
                    loading = false;
                    updateDepositButton(stateInvalid, amount);
                }
            }
            // The amount is stored even when the button redraw was skipped; text that is not a
            // number throws from Double.valueOf.
            this.amount = Double.valueOf(amount);
            // The bubble rule matches renderDeposit: it is shown only for a user who has not
            // deposited and whose amount is at or above the threshold. Example: threshold 50 with
            // amount 60 shows it, and 40 hides it. With no threshold it is always hidden on this
            // path.
            if ((!CommonUtils.isNullOrEmpty(firstDepositThreshold)) && (this.amount >= Double.parseDouble(firstDepositThreshold)))
            {
                if (!deposited)
                    depositBubbleView.setVisibility(View.VISIBLE);
                else
                    depositBubbleView.setVisibility(View.GONE);
            }
            else
                depositBubbleView.setVisibility(View.GONE);
        }
        else
        {
            loading = false;
            updateDepositButton(stateInvalid, "0");
            this.amount = 0;
            depositBubbleView.setVisibility(View.GONE);
        }
    }
}
