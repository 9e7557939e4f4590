/*
 * Runs a deposit screen where the user picks a recommended amount or types a custom one, then
 * sends it with MelnofenApi.depositMpesaOnline. onCreateView reads the newInstance arguments,
 * finds the views, then fills the tips, the activity banner and the amount grid from the JSON
 * strings. The grid listener, the input listener and updatePayAmount all write the shared items
 * list and selectedAmount, and the deposit button sends whatever selectedAmount holds. A tap on
 * the button opens a confirm dialog, shows a one-time minimum-amount tip built by
 * parseDepositRule, or sends the request at once. The reply comes back in ApiHandlerDepositKenya,
 * which clears the loading state and enables the button again.
 */
package com.melnofen.android.ui.fragment.deposit.ke;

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
import com.melnofen.android.adapter.deposit.divider.RecycleGridDivider;
import com.melnofen.android.adapter.payment.AmountUpdater;
import com.melnofen.android.adapter.payment.KenyaAmountAdapter;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.DepositData;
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
import com.melnofen.android.widget.dialog.LoadingDialog;
import com.melnofen.android.widget.dialog.MessageDialog4;
import com.melnofen.android.widget.dialog.MessageDialog5;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.TipDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AmountUpdater so that the amount adapter, which receives this fragment in
 * setupAmountList, can report typed amounts to updatePayAmount.
 */
public class KeOnlineDepositFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {

    LinearLayout tipsButton;

    TextView usernameText;

    private String tipsText;

    private String fixItText;

    private LinearLayout fixItLayout;

    private TextView fixItTextView;

    private TextView statusLink;

    /**
     * Holds the recommended AmountOption entries followed by one trailing AmountItem for the
     * custom amount. It is typed as Object because both kinds share the grid, and the input
     * listener reaches the custom cell as the last element.
     */
    private ArrayList<Object> items = new ArrayList<>();

    private String activityTargetUrl;

    private String depositJson;

    private String amountArrayJson;

    private ImageView activityImage;

    private RecyclerView amountList;

    private KenyaAmountAdapter amountAdapter;

    private LinearLayout depositButton;

    private LoadingView loadingView;

    private ImageView logoImage;

    private TextView depositButtonText;

    private InputMethodViewNigeria inputView;

    /**
     * The three button states are constant variables, which lets updateDepositButton use them as
     * switch case labels.
     */
    private final int stateDisabled = 3;

    private final int stateEnabled = 4;

    private final int stateLoading = 5;

    /**
     * True while a request is pending. updateDepositButton ignores the enabled and disabled states
     * while it is set, so callers clear it before redrawing the button.
     */
    private boolean isLoading = false;

    /**
     * Integer amount sent by the next deposit request. bindAmounts, grid taps, the input listener,
     * updatePayAmount and the tip dialog's secondary button write it.
     */
    private int selectedAmount;

    private MessageDialog5 infoDialog4;

    private TextView amountErrorText;

    /**
     * Passed to messageHandler.setKey in onCreateView, so a value set after the view exists has no
     * effect there.
     */
    private int selectedIndex;

    private MessageDialog4 errorDialog;

    private String imageUrl;

    private String ruleText;

    private DepositMessageDialog tipDialog;

    /**
     * Minimum amount as text, taken from the rule's confirm text or defaulted to "49", and
     * compared with selectedAmount through Integer.valueOf.
     */
    private String minAmount;

    private String tipTitle;
    private String tipMessage;

    private String cancelText;

    private String confirmText;

    private boolean paymentClosed;

    /**
     * Once set, the minimum-amount tip is not shown again for this fragment instance, so a second
     * tap sends the request even below the minimum.
     */
    private boolean tipDialogShown;
    /**
     * Read from the "perferPosition" argument. The value 1 routes the deposit button through the
     * confirm dialog and skips the minimum-amount check.
     */
    private int preferPosition;


    /**
     * Each step runs only when the previous level parsed and is non-empty. The amount grid is made
     * visible only when the messages object exists.
     */
    private void bindDepositInfo() {
        if (!CommonUtils.isNullOrEmpty(depositJson)) {
            DepositData depositData = JSON.parseObject(depositJson, DepositData.class);
            if (depositData != null) {
                DepositData.DepositMessages depositMessages = depositData.getMessages();
                if (depositMessages != null) {
                    amountList.setVisibility(View.VISIBLE);
                    String activityUrl = depositMessages.getActivity_url();
                    String tips = depositMessages.getTips();
                    if (!TextUtils.isEmpty(activityUrl)) {
                        activityImage.setVisibility(View.VISIBLE);
                        // activity_url holds a nested JSON object: its "url" is the banner image
                        // and its "targetUrl" is what onClick opens when the banner is tapped.
                        JSONObject activity = JSON.parseObject(activityUrl);
                        // This local imageUrl shadows the field of the same name, so the logo URL
                        // set by parseDepositRule is left untouched.
                        String imageUrl = activity.getString("url");
                        activityTargetUrl = activity.getString("targetUrl");
                        Glide.with(KeOnlineDepositFragment.this)
                                .load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(activityImage);
                    } else {
                        activityImage.setVisibility(View.GONE);
                    }

                    if (!CommonUtils.isNullOrEmpty(tips)) {
                        // tips is also a nested JSON string. Its text becomes tipsText, and when
                        // it is absent the tips button falls back to a string resource.
                        TipsInfo tipsInfo = JSON.parseObject(tips, TipsInfo.class);
                        String tip = tipsInfo.getText();
                        if (!CommonUtils.isNullOrEmpty(tip)) {
                            tipsText = CommonUtils.splitWithDoubleNewline(tip, "#");
                        }
                    }
                }
            }
        }
    }


    /**
     * Preselects one option, stores its price as selectedAmount, and rebuilds items as the options
     * plus one custom-amount cell. An empty or missing array leaves items and the grid unchanged.
     */
    private void bindAmounts() {
        if (!TextUtils.isEmpty(amountArrayJson)) {
            List<RecommendedAmounts.AmountOption> optionList = JSON.parseArray(amountArrayJson, RecommendedAmounts.AmountOption.class);
            if (optionList != null && optionList.size() > 0) {
                // Each id equals the option's position, and grid taps match the tapped option by
                // this id.
                for (int i = 0; i < optionList.size(); i++) {
                    optionList.get(i).setId(i);
                }
                boolean isHot = false;
                // The first option whose remark is exactly "HOT" wins. For remarks "", "HOT",
                // "HOT" the option at index 1 is selected, and with no "HOT" the option at index 0
                // is selected.
                for (int i = 0; i < optionList.size(); i++) {
                    if (!TextUtils.isEmpty(optionList.get(i).getRemark()) && optionList.get(i).getRemark().equals("HOT")) {
                        optionList.get(i).setSelect(true);
                        selectedAmount = optionList.get(i).getRealPrice();
                        isHot = true;
                        break;
                    }
                }

                if (!isHot) {
                    optionList.get(0).setSelect(true);
                    selectedAmount = optionList.get(0).getRealPrice();
                }

                // The list is cleared and refilled in place, not reassigned, and the AmountItem is
                // appended last so it is always the final grid cell.
                items.clear();
                items.addAll(optionList);
                AmountItem amountItem = new AmountItem();
                items.add(amountItem);
                setupAmountList();
            }
        }
    }

    /**
     * Enabled and disabled both show the amount formatted with "#,##0", so "1500" shows as
     * "1,500". The literal "0" skips float parsing. The loading state never reads amount, so its
     * callers pass null.
     */
    private void updateDepositButton(int state, String amount) {
        switch (state) {
            case stateLoading:
                // Setting isLoading makes later enabled or disabled calls no-ops until a caller
                // resets it.
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                depositButtonText.setText(getResources().getString(R.string.status_text));
                depositButtonText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                depositButton.setBackgroundResource(R.drawable.pay_button_bg_2);
                depositButton.setEnabled(false);
                isLoading = true;
                break;

            case stateDisabled:
                // Skipped while loading, so a typed amount cannot re-enable the button during a
                // pending request.
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    depositButtonText.setText(String.format(getResources().getString(R.string.deposit_button_text_2),
                            amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    depositButtonText.setTextColor(getResources().getColor(R.color.status_text_color_3));
                    depositButton.setBackgroundResource(R.drawable.btn_confirm_bg);
                    depositButton.setEnabled(false);
                }

                break;

            case stateEnabled:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    depositButtonText.setText(String.format(getResources().getString(R.string.deposit_button_text_2),
                            amount.equals("0") ? "0" : CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0")));
                    depositButtonText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                    depositButton.setBackgroundResource(R.drawable.btn_confirm_bg);
                    depositButton.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Must run after the views are found, because both bind methods write to amountList and
     * activityImage.
     */
    private void initData() {
        bindDepositInfo();
        bindAmounts();
    }

    /**
     * The first call creates the adapter, a three-column grid and a 10dp divider. Later calls only
     * refresh, so the divider is added once.
     */
    private void setupAmountList() {
        if (amountAdapter == null) {
            amountAdapter = new KenyaAmountAdapter(getActivity(), amountClickListener, items, this);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            amountList.addItemDecoration(new RecycleGridDivider(CommonUtils.dpToPx(MyApp.appInstance, 10f)));
            amountList.setLayoutManager(manager);
            amountList.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These keys must match the ones onCreateView reads, including the spelling "perferPosition".
     */
    public static KeOnlineDepositFragment newInstance(String depositJson, String amountJson, String fixItText, int perferIndex) {
        Bundle args = new Bundle();
        KeOnlineDepositFragment fragment = new KeOnlineDepositFragment();
        args.putString("depositJsonData", depositJson);
        args.putString("depositJsonArray", amountJson);
        args.putString("fixItText", fixItText);
        args.putInt("perferPosition", perferIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaced by a new TipDialog on each showLoadingDialog call. Both the timer and onEvent
     * dismiss it.
     */
    private TipDialog loadingDialog;
    private Timer timer;

    /**
     * Handles the reply to every deposit request, whose name is the string passed to
     * depositMpesaOnline. Every branch ends by clearing isLoading and enabling the button again
     * with the current selectedAmount.
     */
    public void ApiHandlerDepositKenya(Message msg) {

        // Only when arg1 is 1 is the loading tip shown and msg.obj read as an ApiResponse. Other
        // replies just reset the confirm dialog and the button.
        if (msg.arg1 == 1) {

            showLoadingDialog();

            ApiResponse response = (ApiResponse) msg.obj;
            // A result of 1 closes the confirm dialog silently. Any other result first shows
            // response.info, if it is non-empty, in the error dialog.
            if (response.result == 1) {
                if (null != confirmDialog && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog.setLoading(false);
                }
                isLoading = false;
                updateDepositButton(stateEnabled, String.valueOf(selectedAmount));
            } else {
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    showErrorDialog(response.info);
                }
                if (null != confirmDialog && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog.setLoading(false);
                }
                isLoading = false;
                updateDepositButton(stateEnabled, String.valueOf(selectedAmount));
            }
        } else {
            if (null != confirmDialog && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                confirmDialog.setLoading(false);
            }
            isLoading = false;
            updateDepositButton(stateEnabled, selectedAmount + "");
        }
    }

    /**
     * Does nothing when the fragment is detached, because the dialog needs an Activity.
     */
    private void showLoadingDialog() {


        // Each call cancels the previous Timer before replacing the field, so onDestroy cancels
        // the only live one.
        if (getActivity() != null) {
            loadingDialog = new TipDialog(getActivity());
            loadingDialog.show();
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // close the dialog automatically after 5 seconds
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer cancels itself once it has run, whether or not the dialog was
                    // still showing.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (timer != null) {
                        timer.purge();
                        timer.cancel();
                    }
                }
            }, 5000);


        }
    }

    /**
     * Stores the logo URL and the rule text, then splits the rule into the four tip dialog texts
     * and extracts minAmount. onCreateView loads the logo only if this runs before it.
     */
    public void parseDepositRule(String imageUrl, String ruleText) {
        this.imageUrl = imageUrl;
        this.ruleText = ruleText;

        // The defaults go in first, so a split with fewer than four parts keeps the parts it did
        // read. The out-of-range index is swallowed by the catch.
        tipTitle = "";
        tipMessage = "";
        cancelText = "I don‘t need it";
        confirmText = "";

        // ruleText is "title&&message&&cancel&&confirm"; the minimum amount sits between "Deposit " and "KSH" in the confirm text
        try {
            String[] tipStrs = ruleText.split("&&");
            tipTitle = tipStrs[0];
            tipMessage = tipStrs[1];
            cancelText = tipStrs[2];
            confirmText = tipStrs[3];

            // Eight is the length of "Deposit ". For "Deposit 100KSH" the substring runs from 8 to
            // 11 and gives "100". minAmount is not cleared beforehand, so a failed parse keeps any
            // earlier value.
            minAmount = tipStrs[3].substring(tipStrs[3].indexOf("Deposit ") + 8, tipStrs[3].indexOf("KSH"));
        } catch (Exception e) {

        }

        // Without a usable minimum, both the threshold and the confirm text fall back to fixed
        // values.
        if (CommonUtils.isNullOrEmpty(minAmount)) {
            minAmount = "49";
            confirmText = MyApp.appInstance.getResources().getString(R.string.confirm_text);
        }

    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Reuses one dialog instance and replaces its message each time. It is skipped when the
     * fragment is detached.
     */
    public void showErrorDialog(String content) {
        if (getActivity() != null) {
            if (errorDialog == null) {
                errorDialog = new MessageDialog4(getActivity());
            }
            errorDialog.setMessage(content);
            errorDialog.show();
        }
    }

    /**
     * Same reuse pattern as showErrorDialog, with a separate MessageDialog5 for the tips text.
     */
    public void showTipsDialog(String content) {
        if (getActivity() != null) {
            if (infoDialog4 == null) {
                infoDialog4 = new MessageDialog5(getActivity());
            }
            infoDialog4.setMessage(content);
            infoDialog4.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity:
                WebNavigator.openPageByPath(getActivity(), activityTargetUrl);
                break;
            case R.id.ll_tips:
                // Uses the tips parsed in bindDepositInfo, or the default string when none were
                // supplied.
                showTipsDialog(CommonUtils.isNullOrEmpty(tipsText) ? getResources().getString(R.string.ke_online_deposit_fragment_text) : tipsText);
                break;
            case R.id.tv_status_link:
                if (getActivity() != null) {
                    WebNavigator.openPageByPath(getActivity(), "/transactionStatus.html");
                }
                break;
            case R.id.btn_payin:
                // Taps that ClickUtils reports as double clicks are dropped, so one tap sends at
                // most one request.
                if (!ClickUtils.isDoubleClick()) {
                    // In this path the request is sent only from the confirm dialog's confirm
                    // button in confirmClickListener.
                    if (preferPosition == 1) {
                        if (confirmDialog == null) {
                            confirmDialog = new LoadingDialog(getActivity(), confirmClickListener);
                        }
                        confirmDialog.setContent(MyApp.appInstance.getResources().getString(R.string.confirm_dialog_text_4), MyApp.appInstance.getResources().getString(R.string.confirm_dialog_text_2));
                        confirmDialog.show();
                    } else {
                        if (!CommonUtils.isNullOrEmpty(ruleText)) {
                            // With minAmount "49" and selectedAmount 20, the first tap shows the
                            // tip and returns. A later tap goes straight to the request because
                            // tipDialogShown stays true.
                            if (selectedAmount < Integer.valueOf(minAmount) && !tipDialogShown) {
                                tipDialog = new DepositMessageDialog(getContext(), tipClickListener);
                                tipDialog.setHeading(tipTitle);
                                tipDialog.setMessage(tipMessage);
                                tipDialog.setPrimaryText(cancelText);
                                tipDialog.setSecondaryText(confirmText);
                                tipDialog.show();
                                tipDialogShown = true;
                                return;
                            }
                        }

                        // Puts the button into loading before the request, so it stays disabled
                        // until ApiHandlerDepositKenya runs.
                        updateDepositButton(stateLoading, null);
                        MelnofenApi.depositMpesaOnline(messageHandler, String.valueOf(selectedAmount), "ApiHandlerDepositKenya");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the arguments, finds and wires the views, then binds the data last.
        View view = inflater.inflate(R.layout.ke_online_deposit_fragment_layout, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            depositJson = bundle.getString("depositJsonData");
            amountArrayJson = bundle.getString("depositJsonArray");
            fixItText = bundle.getString("fixItText");
            preferPosition = bundle.getInt("perferPosition");
        }

        // Paired with the unregister in onDestroy.
        EventBusHelper.register(this);
        // Uses selectedIndex as it stands at this moment.
        messageHandler.setKey(2131297723L, selectedIndex);

        fixItLayout = view.findViewById(R.id.fl_fix_it);
        fixItTextView = view.findViewById(R.id.tv_fix_content);

        if (!CommonUtils.isNullOrEmpty(fixItText)) {
            fixItLayout.setVisibility(View.VISIBLE);
            fixItTextView.setText(CommonUtils.isNullOrEmpty(fixItText) ? MyApp.appInstance.getResources().getString(R.string.fix_it_text_view_text) : fixItText);
        } else {
            fixItLayout.setVisibility(View.GONE);
        }

        statusLink = view.findViewById(R.id.tv_status_link);
        activityImage = view.findViewById(R.id.iv_activity);
        amountList = view.findViewById(R.id.rv_amounts);
        depositButton = view.findViewById(R.id.btn_payin);
        loadingView = view.findViewById(R.id.rl_loading);
        depositButtonText = view.findViewById(R.id.tv_payin);
        inputView = view.findViewById(R.id.iv_amount);
        amountErrorText = view.findViewById(R.id.tv_amount_error);
        usernameText = view.findViewById(R.id.tv_username);
        // The username line shows the masked phone, or stays empty when there is no user info.
        if (UserUtils.getUserInfo() != null) {
            usernameText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.username_text), CommonUtils.maskPhone(UserUtils.getUserInfo().username)));
        } else {
            usernameText.setText("");
        }

        logoImage = view.findViewById(R.id.iv_img);
        tipsButton = view.findViewById(R.id.ll_tips);
        tipsButton.setOnClickListener(this);

        // imageUrl is set only by parseDepositRule, so the logo is hidden here unless that call
        // came first. updatePayAmount later toggles its visibility.
        if (!CommonUtils.isNullOrEmpty(imageUrl)) {
            logoImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(imageUrl)
                    .into(logoImage);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        statusLink.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        inputView.setiInputEvent(inputListener);
        inputView.setMaxValue(70000);
        // Runs last because it needs amountList, activityImage and the other views already found.
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Cancels any pending auto-dismiss timer so it does not fire after the fragment is gone.
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * Delivered on the main thread. Each event is cast to Message, and only what 37 sets
     * paymentClosed and closes the loading tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        Message message = (Message) event;
        if (message.what == 37) {
            paymentClosed = true;
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Takes a typed amount as text: 1 or more enables the button, lower values or empty input
     * disable it. It then sets selectedAmount, with empty input giving 0.
     */
    @Override
    public void updatePayAmount(String amount) {
        if (!CommonUtils.isNullOrEmpty(amount)) {
            if (Integer.valueOf(amount) >= 1) {//The minimum deposit amout is 1
                isLoading = false;
                updateDepositButton(stateEnabled, amount);
            } else {
                isLoading = false;
                updateDepositButton(stateDisabled, amount);
            }
            selectedAmount = Integer.valueOf(amount);
        } else {
            isLoading = false;
            updateDepositButton(stateDisabled, "0");
            selectedAmount = 0;
        }


        // The logo shows only at or above the minimum. With amount "30" and minAmount "49", the
        // button is enabled with "30" but the logo is hidden.
        if (!CommonUtils.isNullOrEmpty(minAmount)) {
            if (selectedAmount < Integer.valueOf(minAmount)) {
                logoImage.setVisibility(View.GONE);
            } else {
                logoImage.setVisibility(View.VISIBLE);
            }
        } else {
            logoImage.setVisibility(View.GONE);
        }


    }

    /**
     * Handles the two buttons of the confirm dialog opened from onClick.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Cancel posts a Message with what 24 through EventBusHelper, then closes the dialog
            // without sending a request.
            if (id == R.id.btn_cancel) {
                Message msg = new Message();
                msg.what = 24;
                EventBusHelper.sendEvent(msg);
                confirmDialog.dismiss();
            } else if (id == R.id.btn_confirm) {
                // The dialog stays open with a spinner until ApiHandlerDepositKenya dismisses it
                // on the reply.
                confirmDialog.setLoading(true);
                isLoading=true;
                updateDepositButton(stateLoading, null);
                MelnofenApi.depositMpesaOnline(messageHandler, String.valueOf(selectedAmount), "ApiHandlerDepositKenya");

            }
        }

    };

    private LoadingDialog confirmDialog;
    /**
     * Handles taps on grid cells. Selection is exclusive between the options and the custom cell,
     * and the adapter is refreshed after each change.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The custom cell was tapped. It becomes selected, its done flag is cleared if it
                // had been completed, all options are deselected and the input view opens.
                // selectedAmount keeps its previous value until input arrives.
                case R.id.recharge_user_amount_back:
                    amountErrorText.setVisibility(View.GONE);
                    for (Object object : items) {
                        if (object instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) object;
                            if (amountItem.isSelect() && amountItem.isDone()) {
                                amountItem.setDone(false);
                            }
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if (object instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) object;
                            option.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    inputView.setVisibility(View.VISIBLE);
                    break;
                // An option was tapped. The custom cell is deselected and its error cleared, and
                // the option whose id matches the tag becomes the only selected option.
                case R.id.recharge_amount_item:
                    amountErrorText.setVisibility(View.GONE);
                    boolean check = false;
                    // The tag is the tapped option, and its id matches its position from
                    // bindAmounts.
                    RecommendedAmounts.AmountOption optionHint = (RecommendedAmounts.AmountOption) v.getTag();
                    for (Object object : items) {
                        if (object instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) object;
                            if (amountItem.isSelect()) {
                                check = true;
                            }
                            amountItem.setSelect(false);
                            amountItem.setError(false);
                        }
                        if (object instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) object;
                            if (optionHint.getId() == option.getId()) {
                                option.setSelect(true);
                                selectedAmount = option.getRealPrice();
                            } else {
                                option.setSelect(false);
                            }
                        }
                    }

                    // The input view is hidden only when the custom cell had been selected before
                    // this tap.
                    if (check) {
                        inputView.setVisibility(View.GONE);
                    }

                    amountAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives typed input, mirrors it into selectedAmount and into the trailing custom cell's
     * text, and validates the amount when typing ends.
     */
    private ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            try {
                inputView.setInputValue(value);
                // Empty input and "0" both set selectedAmount to 0, but the raw value is still
                // written to the custom cell.
                if (!CommonUtils.isNullOrEmpty(value) && !value.equals("0")) {
                    selectedAmount = Integer.parseInt(value);

                    // The custom cell is the last element of items, as set up by bindAmounts.
                    if (items.size() > 0) {
                        Object newObject = items.get(items.size() - 1);
                        if (newObject instanceof AmountItem) {
                            AmountItem newAmountItem = (AmountItem) newObject;
                            newAmountItem.setAmountNum(value);
                        }
                    }
                } else {
                    selectedAmount = 0;
                    if (items.size() > 0) {
                        Object newObject = items.get(items.size() - 1);
                        if (newObject instanceof AmountItem) {
                            AmountItem newAmountItem = (AmountItem) newObject;
                            newAmountItem.setAmountNum(value);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                // Any exception here, such as a NumberFormatException from parseInt, is logged and
                // leaves the state as it was before the failing step.
                CommonUtils.logError(ex, 273);
            }

        }

        @Override
        public void onDone() {
            inputView.setVisibility(View.GONE);
            if (selectedAmount < 1) {
                amountErrorText.setVisibility(View.VISIBLE);
                for (Object object : items) {
                    if (object instanceof AmountItem) {
                        AmountItem amountItem = (AmountItem) object;
                        amountItem.setError(true);
                    }
                }
            } else {
                amountErrorText.setVisibility(View.GONE);
                for (Object object : items) {
                    if (object instanceof AmountItem) {
                        AmountItem amountItem = (AmountItem) object;
                        amountItem.setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles the minimum-amount tip dialog, which closes on either button.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tipDialog.dismiss();
            // The primary button, labelled with cancelText, only closes the dialog and sends
            // nothing.
            if (view.getId() == R.id.primary_button) {


            } else {
                if (view.getId() == R.id.secondary_button) {
                    // The secondary button raises the amount to the minimum before sending. With
                    // minAmount "49", updatePayAmount sets selectedAmount to 49, the button
                    // switches to loading and the request is sent for "49".
                    updatePayAmount("" + minAmount);
                    updateDepositButton(stateLoading, null);
                    MelnofenApi.depositMpesaOnline(messageHandler, String.valueOf(selectedAmount), "ApiHandlerDepositKenya");
                }
            }
        }
    };
}
