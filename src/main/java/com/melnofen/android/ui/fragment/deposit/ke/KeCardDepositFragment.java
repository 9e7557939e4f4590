/*
 * Shows a card deposit screen. It builds a grid of recommended amounts plus one custom-amount cell
 * from JSON passed in as arguments, tracks the chosen value in the amount field, and sets the pay
 * button's text and enabled state from it. onCreateView reads the arguments, binds the views and
 * calls setupData. After that, the click and input listeners change selection flags on the shared
 * items list and redraw it through the adapter. Tapping pay puts the button into its loading state
 * and requests customer info; the response handler restores the button and opens a bank card
 * dialog carrying the billing fields and the amount.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.adapter.deposit.divider.RecycleGridDivider;
import com.melnofen.android.adapter.payment.KenyaAmountAdapter;
import com.melnofen.android.adapter.payment.AmountUpdater;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.payment.deposit.BillingInfo;
import com.melnofen.android.model.PaystackResponses.AmountItem;
import com.melnofen.android.model.PaystackResponses.DepositData;
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.bottomview.BankCardDialogFragment;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.TipDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeCardDepositFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {

    /**
     * JSON object string whose messages block holds the activity icon data and the tips; read from
     * the arguments in onCreateView.
     */
    private String depositJsonData;
    /**
     * JSON array string of recommended amount options, turned into the grid by parseAmountArray.
     */
    private String depositJsonArray;
    private String fixItText;
    private int preferPosition;

    private ImageView activityIcon;
    private TextView transactionStatusText;
    private RecyclerView amountList;
    private LinearLayout payLayout;
    private LoadingView loadingView;
    private TextView payAmountText;
    private InputMethodViewNigeria amountInputView;
    private TextView errorText;

    /**
     * Shared grid model: the recommended options in order, then one AmountItem as the last element
     * for the custom amount. The listeners change these objects in place and then notify the
     * adapter.
     */
    private ArrayList<Object> items = new ArrayList<>();

    private KenyaAmountAdapter amountAdapter;
    private int sourceType;
    /**
     * Current deposit amount in whole units, as used by the button and the requests. It is set by
     * the HOT or first option, a tapped option, typed input, or updatePayAmount.
     */
    private int amount;
    /**
     * Destination read from the activity_url JSON and opened when the activity icon is tapped.
     */
    private String targetUrl;
    private TextView fixItTextView;
    private LinearLayout fixItLayout;
    private boolean paymentDone;
    private TipDialog onlineWithdrawDialog;
    private DepositMessageDialog depositDialog;
    private Timer timer;
    /**
     * State codes passed to updateButtonState; they are final constants so they can serve as
     * switch case labels.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * True while the customer info request is pending, so enabled and disabled updates are held
     * back until the response handler or updatePayAmount clears it.
     */
    private boolean isLoading = false;
    private ImageView bannerImage;
    private String minAmountText;
    private String tipText;
    LinearLayout tipsLayout;
    /**
     * Text last shown on the button in its enabled or disabled state; it is copied into the
     * billing info as the dialog's button text.
     */
    private String payAmountString;
    private String bannerUrl;

    /**
     * Fills the header from depositJsonData. activity_url is itself a JSON string: its "url" is
     * loaded into the icon and its "targetUrl" is stored for clicks. tips is a JSON string whose
     * text is split on "#" into tipText. A missing data or messages block leaves every view as
     * inflated.
     */
    private void parseDepositData() {
        if (!CommonUtils.isNullOrEmpty(depositJsonData)) {
            DepositData depositData = JSON.parseObject(depositJsonData, DepositData.class);
            if (depositData != null) {
                DepositData.DepositMessages depositMessages = depositData.getMessages();
                if (depositMessages != null) {
                    // The amount grid is made visible only when the messages block exists.
                    amountList.setVisibility(View.VISIBLE);
                    String activityUrl = depositMessages.getActivity_url();
                    String tips = depositMessages.getTips();
                    // An empty activity_url hides the icon, so a tap cannot open an empty
                    // targetUrl.
                    if (!TextUtils.isEmpty(activityUrl)) {
                        activityIcon.setVisibility(View.VISIBLE);
                        JSONObject object = JSON.parseObject(activityUrl);
                        String icon = object.getString("url");
                        targetUrl = object.getString("targetUrl");
                        Glide.with(this).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(activityIcon);
                    } else {
                        activityIcon.setVisibility(View.GONE);
                    }
                    if (!CommonUtils.isNullOrEmpty(tips)) {
                        TipsInfo info = JSON.parseObject(tips, TipsInfo.class);
                        String originalText = info.getText();
                        if (!CommonUtils.isNullOrEmpty(originalText)) {
                            tipText = CommonUtils.splitWithDoubleNewline(originalText, "#");
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the recommended options, preselects one, sets amount to its real price, and rebuilds
     * items with the custom cell appended. An empty or null array leaves items and amount
     * unchanged.
     */
    private void parseAmountArray() {
        if (!TextUtils.isEmpty(depositJsonArray)) {
            List<RecommendedAmounts.AmountOption> datas = JSON.parseArray(depositJsonArray, RecommendedAmounts.AmountOption.class);
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    RecommendedAmounts.AmountOption option = datas.get(i);
                    // Each option's id is its list position; amountClickListener matches the
                    // tapped tag to an option by this id.
                    option.setId(i);
                }
                // Only the first option whose remark equals "HOT" is preselected, otherwise the
                // first option. For example, remarks [null, "HOT", "HOT"] select index 1, and
                // amount takes that option's real price.
                boolean isHaveHot = false;
                for (int i = 0; i < datas.size(); i++) {
                    if (!TextUtils.isEmpty(datas.get(i).getRemark()) && datas.get(i).getRemark().equals("HOT")) {
                        datas.get(i).setSelect(true);
                        amount = datas.get(i).getRealPrice();
                        isHaveHot = true;
                        break;
                    }
                }
                if (!isHaveHot) {
                    datas.get(0).setSelect(true);
                    amount = datas.get(0).getRealPrice();
                }
                // Clearing first avoids duplicate entries if this runs again. The AmountItem goes
                // last because inputEventListener looks for the custom cell at the last index.
                items.clear();
                items.addAll(datas);
                items.add(new AmountItem());
                refreshAmountList();
            }
        }
    }

    // While a request is loading, the disabled and enabled states leave the button unchanged
    private void updateButtonState(int state, String amount) {
        // Enabled and disabled differ only in text color and clickability. Both fill the template
        // with the amount formatted as "#,##0", for example "150000" becomes "150,000", or with
        // "0" as given. The loading state ignores the amount argument.
        switch (state) {
            case stateDisabled:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    payAmountText.setText(String.format(getResources().getString(R.string.deposit_ke_pay_text_default),
                            !amount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0") : "0"));
                    payAmountText.setTextColor(getResources().getColor(R.color.status_text_color_3));
                    payLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    payLayout.setEnabled(false);
                    // Kept so the response handler can pass the visible button text to the bank
                    // card dialog.
                    payAmountString = (String) payAmountText.getText();
                }
                break;
            case stateEnabled:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    payAmountText.setText(String.format(getResources().getString(R.string.deposit_ke_pay_text_default),
                            !amount.equals("0") ? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount), "#,##0") : "0"));
                    payAmountText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                    payLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    payLayout.setEnabled(true);
                    payAmountString = (String) payAmountText.getText();
                }
                break;
            case stateLoading:
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                payAmountText.setText(getResources().getString(R.string.deposit_n_loading_text_default));
                payAmountText.setTextColor(getResources().getColor(R.color.stake_text_color_3));
                payLayout.setBackgroundResource(R.drawable.pay_button_bg_2);
                payLayout.setEnabled(false);
                isLoading = true;
                break;
        }
    }

    private void setupData() {
        parseDepositData();
        parseAmountArray();
    }

    /**
     * The first call creates the adapter, a 3-column grid and a 10dp divider. Later calls only
     * notify, so the decoration is not stacked again.
     */
    private void refreshAmountList() {
        if (amountAdapter == null) {
            // The fragment is handed to the adapter as its AmountUpdater, along with the shared
            // items list and the amount click listener.
            amountAdapter = new KenyaAmountAdapter(getActivity(), amountClickListener, items, this, 1);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            amountList.addItemDecoration(new RecycleGridDivider(CommonUtils.dpToPx(MyApp.appInstance, 10f)));
            amountList.setLayoutManager(gridLayoutManager);
            amountList.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Packs the four values into the arguments that onCreateView reads back. The key
     * "perferPosition" must be spelled the same way in both places.
     */
    public static KeCardDepositFragment newInstance(String depositJsonData, String depositJsonArray, String fixText, int preferPosition) {
        Bundle bundle = new Bundle();
        KeCardDepositFragment fragment = new KeCardDepositFragment();
        bundle.putString("depositJsonData", depositJsonData);
        bundle.putString("depositJsonArray", depositJsonArray);
        bundle.putString("fixItText", fixText);
        bundle.putInt("perferPosition", preferPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Handles the customer info response. Loading is cleared and the button re-enabled with the
     * current amount before the result is checked, so the button recovers even when arg1 is not 1.
     * Only when arg1 is 1 does it build the billing info and show the bank card dialog.
     */
    public void ApiHandlerDepositInterSwitchGetCustomInfo(Message msg) {
        isLoading = false;
        updateButtonState(stateEnabled, amount + "");
        if (msg.arg1 == 1) {
            BillingInfo customerInfo = new BillingInfo();

            ApiResponse response = ((ApiResponse) msg.obj);
            JSONObject responseData = null;
            // The payload's string form is checked before it is cast to a JSONObject. Fields
            // absent from the payload come back as null from getString.
            if (!CommonUtils.isNullOrEmpty(response.data.toString())) {
                responseData = ((JSONObject) response.data);
            }
            if (responseData != null) {
                customerInfo.country = responseData.getString("country");
                customerInfo.firstname = responseData.getString("firstname");
                customerInfo.phone = responseData.getString("phone");
                customerInfo.city = responseData.getString("city");
                customerInfo.postalcode = responseData.getString("postalcode");
                customerInfo.street = responseData.getString("street");
                customerInfo.state = responseData.getString("state");
                customerInfo.userID = responseData.getString("userid");
                customerInfo.email = responseData.getString("email");
                customerInfo.lastname = responseData.getString("lastname");
            }
            // The dialog receives the last button text and the current amount along with any
            // customer fields.
            customerInfo.btnText = payAmountString;
            customerInfo.realPrice = amount;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            BankCardDialogFragment dialog = BankCardDialogFragment.newInstance(customerInfo);
            dialog.show(transaction, "BankCardDialogFragment");
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_icon:
                WebNavigator.openPageByPath(getActivity(), targetUrl);
                break;
            case R.id.layout_pay:
                // A rapid second tap is ignored, so only one request is sent.
                if (ClickUtils.isDoubleClick()) {
                    return;
                } else {
                    // The loading state disables the pay layout until the response handler
                    // re-enables it.
                    updateButtonState(stateLoading, null);
                    // The tag string matches the name of
                    // ApiHandlerDepositInterSwitchGetCustomInfo, the response handler defined
                    // above.
                    MelnofenApi.getInterswitchCustomInfo(messageHandler, "ApiHandlerDepositInterSwitchGetCustomInfo");
                }
                break;

            case R.id.text_transaction_status:
                if (getActivity() != null) {
                    // Opens the transaction status page only while the fragment is attached to an
                    // activity.
                    WebNavigator.openPageByPath(getActivity(), "/transactionStatus.html");
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read before any parsing, because setupData depends on these fields.
        View view = inflater.inflate(R.layout.fragment_ke_card_deposit, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            depositJsonData = bundle.getString("depositJsonData");
            depositJsonArray = bundle.getString("depositJsonArray");
            fixItText = bundle.getString("fixItText");
            preferPosition = bundle.getInt("perferPosition");
        }
        // Registration is paired with unregister in onDestroy.
        EventBusHelper.register(this);

        // sourceType is read here, so setSourceType must be called before the view is created for
        // its value to apply.
        messageHandler.setKey(2131297723L, sourceType);

        fixItLayout = view.findViewById(R.id.layout_fix_it);
        fixItTextView = view.findViewById(R.id.text_fix_it);
        if (!CommonUtils.isNullOrEmpty(fixItText)) {
            fixItLayout.setVisibility(View.VISIBLE);
            fixItTextView.setText(CommonUtils.isNullOrEmpty(fixItText) ? MyApp.appInstance.getResources().getString(R.string.deposit_fix_it_text) : fixItText);
        } else {
            fixItLayout.setVisibility(View.GONE);
        }

        transactionStatusText = view.findViewById(R.id.text_transaction_status);
        activityIcon = view.findViewById(R.id.activity_icon);
        amountList = view.findViewById(R.id.list_amount);
        payLayout = view.findViewById(R.id.layout_pay);
        loadingView = view.findViewById(R.id.loading_view);
        payAmountText = view.findViewById(R.id.text_pay_amount);
        amountInputView = view.findViewById(R.id.input_method_view);
        errorText = view.findViewById(R.id.text_error);
        bannerImage = view.findViewById(R.id.image_banner);
        tipsLayout = view.findViewById(R.id.layout_tips);
        tipsLayout.setOnClickListener(this);
        // The banner shows only if bannerUrl is set at this point; updatePayAmount later toggles
        // it against minAmountText.
        if (!CommonUtils.isNullOrEmpty(bannerUrl)) {
            bannerImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(bannerUrl).into(bannerImage);
        } else {
            bannerImage.setVisibility(View.GONE);
        }
        transactionStatusText.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        activityIcon.setOnClickListener(this);
        amountInputView.setiInputEvent(inputEventListener);
        // The bounds use the same units as amount; 140000 is also the threshold used by onDone and
        // updatePayAmount.
        amountInputView.setMinValue(140000);
        amountInputView.setMaxValue(9990000);

        // Runs last because parsing fills views that are bound just above.
        setupData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // The timer is purged and cancelled only if one was created.
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * Receives posted events on the main thread and treats each one as a Message. what 37 records
     * that the payment is done and closes the tip dialog if it is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        Message msg = (Message) object;
        if (msg.what == 37) {
            paymentDone = true;
            if (onlineWithdrawDialog != null && onlineWithdrawDialog.isShowing()) {
                onlineWithdrawDialog.dismiss();
            }
        }
    }

    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };

    private View.OnClickListener amountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A recommended amount was tapped. The option with a matching id is selected and
                // sets amount, all others are deselected, and the custom cell loses its selection
                // and error flag.
                case R.id.recharge_amount_item:
                    boolean isHaveInput = false;
                    errorText.setVisibility(View.GONE);
                    final RecommendedAmounts.AmountOption tag = (RecommendedAmounts.AmountOption) v.getTag();
                    for (Object item : items) {
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            if (amountItem.isSelect()) {
                                isHaveInput = true;
                            }
                            amountItem.setSelect(false);
                            amountItem.setError(false);
                        }
                        if (item instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) item;
                            if (tag.getId() == option.getId()) {
                                option.setSelect(true);
                                amount = option.getRealPrice();
                            } else {
                                option.setSelect(false);
                            }
                        }
                    }
                    // The keypad is hidden only when the custom cell had been selected before this
                    // tap.
                    if (isHaveInput) {
                        amountInputView.setVisibility(View.GONE);
                    }
                    amountAdapter.notifyDataSetChanged();
                    break;
                // The custom cell was tapped. It becomes selected, its done flag is reset if it
                // was already selected, every option is deselected, and the keypad opens. amount
                // keeps its previous value until input arrives.
                case R.id.recharge_user_amount_back:
                    errorText.setVisibility(View.GONE);
                    for (Object item : items) {
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            if (amountItem.isSelect()) {
                                if (amountItem.isDone()) {
                                    amountItem.setDone(false);
                                }
                            }
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if (item instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) item;
                            option.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    amountInputView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Receives keypad input and completion, keeping amount and the custom cell's text in step.
     */
    private ValueListener inputEventListener = new ValueListener() {
        @Override
        public void onValue(String data) {
            try {
                amountInputView.setInputValue(data);
                // Empty input or "0" sets amount to 0. Otherwise the text is parsed, so "150000"
                // gives 150000 and is written into the last grid cell.
                if (CommonUtils.isNullOrEmpty(data) || data.equals("0")) {
                    amount = 0;
                    if (items.size() > 0) {
                        Object item = items.get(items.size() - 1);
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            amountItem.setAmountNum(data);
                        }
                    }
                } else {
                    // Non-numeric text or a value beyond int range throws here. The catch logs it,
                    // amount is left unchanged, and the grid is not refreshed.
                    amount = Integer.parseInt(data);
                    if (items.size() > 0) {
                        Object item = items.get(items.size() - 1);
                        if (item instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) item;
                            amountItem.setAmountNum(data);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                CommonUtils.logError(e, 273);
            }
        }

        @Override
        public void onDone() {
            amountInputView.setVisibility(View.GONE);
            if (amount < 140000) {
                errorText.setVisibility(View.VISIBLE);
                for (Object object : items) {
                    if (object instanceof AmountItem) {
                        AmountItem item = (AmountItem) object;
                        item.setError(true);
                    }
                }
            } else {
                errorText.setVisibility(View.GONE);
                for (Object object : items) {
                    if (object instanceof AmountItem) {
                        AmountItem item = (AmountItem) object;
                        item.setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed first for either button; only btn_ok goes on to send a
            // request.
            depositDialog.dismiss();
            switch (v.getId()) {
                case R.id.btn_cancel:
                    break;

                case R.id.btn_ok:
                    // updatePayAmount sets amount to minAmountText, so the deposit request that
                    // follows uses that value.
                    updatePayAmount(minAmountText + "");
                    MelnofenApi.depositMpesaOnline(messageHandler, String.valueOf(amount), "ApiHandlerDepositKenya");
                    break;
            }
        }
    };

    @Override
    public void updatePayAmount(String amount) {
        if (!CommonUtils.isNullOrEmpty(amount)) {
            // A non-numeric string throws NumberFormatException here before any state changes.
            int amountInt = Integer.valueOf(amount);
            if (amountInt >= 140000) {
                isLoading = false;
                updateButtonState(stateEnabled, amount);
            } else {
                isLoading = false;
                updateButtonState(stateDisabled, amount);
            }
            this.amount = Integer.valueOf(amount);
        } else {
            isLoading = false;
            updateButtonState(stateDisabled, "0");
            this.amount = 0;
        }
        // The banner shows only when amount reaches minAmountText, and stays hidden when no
        // minimum text is set.
        if (!CommonUtils.isNullOrEmpty(minAmountText)) {
            if (this.amount < Integer.valueOf(minAmountText)) {
                bannerImage.setVisibility(View.GONE);
            } else {
                bannerImage.setVisibility(View.VISIBLE);
            }
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

}
