/*
 * Builds a deposit screen from a JSON configuration passed in the fragment arguments, then starts
 * a deposit for the amount the user picks. newInstance packs the arguments, and onCreateView binds
 * the views and calls renderDepositConfig. That method chooses one of three layouts by depositType
 * and fills a grid of preset amounts with one custom-amount entry at the end, plus the banner,
 * tips, first-deposit bubble and popup labels. The grid clicks, the keypad listener, the popup and
 * updatePayAmount all write the shared amount field and redraw the button through
 * updateDepositButton, whose loading flag blocks redraws until a caller clears it. Pressing the
 * button either shows the first-deposit popup, sends a QR request whose reply opens a QR dialog,
 * or opens a web page with the amount.
 */
package com.melnofen.android.ui.fragment.deposit.ng;

import android.content.Intent;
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
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts.AmountOption;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.instant_transfer.ScanQrCodeDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 奈及利亞 餅首儲值 & 常規儲值
 */
public class QRFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {

    /**
     * Used only as the key given to messageHandler.setKey in onCreateView, so setStyle has an
     * effect only when it is called before the view is created.
     */
    private int style;

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * 儲值按鈕狀態
     * low:input amount < min amount
     * high:input amount >= min amount
     * loading
     */
    private final int modeLow = 3;
    /**
     * These are constant variables because their initializers are constants, which is what lets
     * updateDepositButton use them as case labels.
     */
    private final int modeHigh = 4;
    private final int modeLoading = 5;

    private String configSuffix;

    private RecyclerView amountList;

    private TextView helpButton;

    private LinearLayout contactLayout;

    private LinearLayout depositButton;

    private LoadingView loadingView;

    private TextView depositButtonText;

    private TextView tipsText;

    private TextView minAmountHint;

    private InputMethodViewNigeria amountInput;

    private LinearLayout headerLayout;

    private TextView headerTitle;

    private TextView titleText;

    private LinearLayout simplifiedContainer;

    private LinearLayout registerContainer;

    private ImageView bannerImage;

    /**
     * Read from the targetUrl key of the activity_url JSON and opened when the banner is tapped;
     * in the two layouts that render a banner, a missing activity_url hides the image, so a null
     * value is never opened from there.
     */
    private String bannerTargetUrl;

    private TextView bonusText;

    private TextView amountText;

    /**
     * Amount and bonus passed in through the arguments. In the simplified layout they replace the
     * config's first_deposit values only when both are non-empty; in the RegisterNewerDeposit
     * layout a non-empty initialPayAmount preselects the custom entry with that value.
     */
    private String initialPayAmount;

    private String initialBonus;

    /**
     * Amount string shown by the simplified layout or applied from initialPayAmount; the popup's
     * primary button also sets it to the first-deposit threshold.
     */
    private String payAmount;

    private String bonusAmount;

    //come from package data
    private String depositType;

    /**
     * The value "backend" sends the QR request through MelnofenApi; any other value, including
     * null, opens the inline deposit web page with the amount instead.
     */
    private String method;

    /**
     * JSON text that renderDepositConfig parses as DepositConfig; when it is empty, or the config
     * or its messages are missing, nothing is rendered and the views keep their layout defaults.
     */
    private String depositJson;

    /**
     * Currently chosen amount in whole units; all three deposit routes send
     * String.valueOf(amount). It is written by the preset selection in renderDepositConfig, preset
     * taps, the keypad listener, updatePayAmount and the popup's primary button.
     */
    private int amount;

    /**
     * Starts true, so without a stored user record the bubble stays hidden and the popup is never
     * offered; onCreateView copies the stored flag and both events handled in onEvent set it back
     * to true.
     */
    private boolean deposited = true;//是否已儲值

    /**
     * Built on the first showAmountDialog call and reused afterwards, so its four labels come from
     * popupButtons as they were at that first call.
     */
    private DepositMessageDialog amountDialog = null;

    private ImageView depositBubble;

    //首次儲值門檻
    private String firstDepositSill;

    //首儲彈窗代開後輸入框值會被修改，用此標記跳過一次按鈕更新
    private boolean skipNextChange = false;

    //Deposit pop
    private String[] popupButtons;

    /**
     * Replaced by a new instance each time a QR reply carries data.
     */
    private ScanQrCodeDialog scanQrDialog;

    /**
     * While true, updateDepositButton ignores the low and high modes, so every path that ends a
     * deposit attempt clears it before redrawing; only the loading mode sets it.
     */
    private boolean loading = false;

    /**
     * init recyclerView's data list
     * */
    private ArrayList<Object> amountItems = new ArrayList<>();//存儲對象，元素可以是AmountItem else AmountOption

    /**
     * Created once in setupAdapter around the amountItems list itself, which is why that list is
     * cleared and refilled rather than replaced.
     */
    private NigeriaAmountAdapter amountAdapter;


    /**
     * 更新儲值按鈕
     * param mode 不同mode，儲值按鈕顯示的是不同的
     * param amount 儲值金額
     */
    private void updateDepositButton(int mode, String amount) {
        // Low and high modes differ only in text color and whether the button is enabled. Both
        // need a non-null amount string: "0" is shown as is, and any other value is parsed as a
        // float and formatted with the grouping pattern #,##0, so "2500" reads 2,500. Text that is
        // not a number makes Float.parseFloat throw NumberFormatException.
        switch (mode) {
            case modeLow:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                        // The simplified layout uses the short_deposit label; every other
                        // depositType, including null, uses the deposit label.
                        if(!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit"))
                            //简约版
                            depositButtonText.setText(String.format(getResources().getString(R.string.short_deposit),
                                    !amount.equals("0")? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount),"#,##0") : "0"));
                        else
                            depositButtonText.setText(String.format(getResources().getString(R.string.deposit),
                                    !amount.equals("0")? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount),"#,##0") : "0"));
                    depositButtonText.setTextColor(getResources().getColor(R.color.ccccccc_white));
                    depositButton.setBackgroundResource(R.drawable.base_shape_radius_btn_selector);
                    depositButton.setEnabled(false);
                }
                break;
            case modeHigh:
                if (!loading) {
                    loadingView.setVisibility(View.GONE);
                        if(!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit"))
                            //简约版
                            depositButtonText.setText(String.format(getResources().getString(R.string.short_deposit),
                                    !amount.equals("0")? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount),"#,##0") : "0"));
                        else
                            depositButtonText.setText(String.format(getResources().getString(R.string.deposit),
                                    !amount.equals("0")? CommonUtils.formatFloatWithPattern(Float.parseFloat(amount),"#,##0") : "0"));
                    depositButtonText.setTextColor(getResources().getColor(R.color.c222222_black));
                    depositButton.setBackgroundResource(R.drawable.base_shape_radius_btn_selector);
                    depositButton.setEnabled(true);
                }
                break;
            // Ignores the amount argument (onClick passes null), shows the spinner and waiting
            // label, and disables the button with the disabled background. The flag then stays set
            // until a caller clears it before a low or high redraw.
            case modeLoading:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                depositButtonText.setText(getResources().getString(R.string.waiting));
                depositButtonText.setTextColor(getResources().getColor(R.color.c222222_black));
                depositButton.setBackgroundResource(R.drawable.base_shape_radius_btn_disenable);
                depositButton.setEnabled(false);
                loading = true;
                break;
            default:
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means no layout parameters from the container are applied
        // to the root view.
        View view = inflater.inflate(R.layout.deposit_ng_qr, null);
        depositBubble = view.findViewById(R.id.depositBubble);
        // Without a stored user record, deposited keeps its default of true.
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            //是否儲值
            deposited = userInfo.deposited;
        }
        // 注册eventbus
        EventBusHelper.register(this);
        // Reads style here, which is why setStyle has to be called before the fragment's view is
        // created.
        messageHandler.setKey(R.id.view_pager_view, style);
        // The keys match those written by newInstance; with no arguments every field stays null
        // and renderDepositConfig returns at its first check.
        Bundle bundle = getArguments();
        if (null != bundle) {
            method = bundle.getString("method");
            depositType = bundle.getString("depositType");
            depositJson = bundle.getString("depositJsonData");
            initialPayAmount = bundle.getString("mPayAmount");
            initialBonus = bundle.getString("mPayBonus");
            configSuffix = bundle.getString("mConfigSuffix");
        }
        headerLayout = view.findViewById(R.id.headerLayout);
        headerTitle = view.findViewById(R.id.payment_header_title);
        helpButton = view.findViewById(R.id.helpButton);
        bannerImage = view.findViewById(R.id.bannerImage);
        amountList = view.findViewById(R.id.amountList);

        depositButton = view.findViewById(R.id.depositButton);
        loadingView = view.findViewById(R.id.loadingView);
        depositButtonText = view.findViewById(R.id.depositButtonText);
        amountInput = view.findViewById(R.id.amountInput);
        tipsText = view.findViewById(R.id.tipsText);

        titleText = view.findViewById(R.id.titleText);
        simplifiedContainer = view.findViewById(R.id.simplifiedContainer);
        registerContainer = view.findViewById(R.id.registerContainer);
        bonusText = view.findViewById(R.id.bonusText);
        amountText = view.findViewById(R.id.amountText);
        minAmountHint = view.findViewById(R.id.minAmountHint);
        contactLayout = view.findViewById(R.id.contactLayout);

        // All four views route to onClick below, which dispatches on the view id.
        contactLayout.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        bannerImage.setOnClickListener(this);

        // Keypad values arrive in inputListener. The cap of 9999999 lies well inside int range,
        // which the Integer.parseInt call in that listener needs.
        amountInput.setiInputEvent(inputListener);
        amountInput.setMaxValue(9999999);

        // Runs last because rendering writes into the views bound above.
        initData();
        return view;
    }


    private void initData() {
            renderDepositConfig();
    }

    /**
     * The first call builds the adapter over amountItems and wires the grid; later calls only
     * notify it, because the adapter holds the same list that renderDepositConfig refills.
     */
    private void setupAdapter() {
        if(amountAdapter == null){
            amountAdapter = new NigeriaAmountAdapter(getActivity(),amountClickListener,amountItems,this);
            // Three columns with a 10 dp gap; the decoration is added only on the first call, so
            // repeated calls do not stack extra gaps.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
            amountList.addItemDecoration(new RecycleGridDivider(CommonUtils.dpToPx(MyApp.appInstance, 10.0F)));
            amountList.setLayoutManager(gridLayoutManager);
            amountList.setAdapter(amountAdapter);
        }else amountAdapter.notifyDataSetChanged();
    }



    /**
     * Writes the keys that onCreateView reads back; any argument may be null, and the layout then
     * falls back as renderDepositConfig describes.
     */
    public static QRFragment newInstance(String method, String depositType, String depositJsonData,
                                              String mPayAmount, String mPayBonus, String mConfigSuffix) {
        Bundle bundle = new Bundle();
        QRFragment fragment = new QRFragment();
        bundle.putString("method", method);
        bundle.putString("depositType", depositType);
        bundle.putString("depositJsonData", depositJsonData);
        bundle.putString("mPayAmount", mPayAmount);
        bundle.putString("mPayBonus", mPayBonus);
        bundle.putString("mConfigSuffix", mConfigSuffix);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 首儲彈窗
     */
    private void showAmountDialog(){
        // Reads indexes 0 to 3 of popupButtons as heading, message, primary and secondary labels,
        // so it relies on the length check onClick makes before calling it.
        if(getActivity() != null ){
            if (amountDialog == null) {
                amountDialog = new DepositMessageDialog(getActivity(), dialogClickListener);
                amountDialog.setHeading(popupButtons[0]);
                amountDialog.setMessage(popupButtons[1]);
                amountDialog.setPrimaryText(popupButtons[2]);
                amountDialog.setSecondaryText(popupButtons[3]);
            }
            amountDialog.show();
        }
    }



    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Replaces the chosen amount with the first-deposit threshold, writes it into the
                // keypad and the custom entry, selects that entry and deselects every preset, then
                // deposits it. Example: threshold "1000" gives amount 1000 and sends "1000". The
                // threshold is non-empty here because onClick checked it before showing the
                // dialog.
                case R.id.primary_button://cancel
                    //首儲代开
                    skipNextChange = true;
                    amountDialog.dismiss();
                    payAmount = firstDepositSill;
                    amount = Integer.parseInt(CommonUtils.isNullOrEmpty(payAmount) ? "0" : payAmount);
                    amountInput.setInputValue(firstDepositSill);
                    minAmountHint.setVisibility(View.GONE);
                    for(Object data : amountItems){
                        if(data instanceof AmountItem){
                            AmountItem amountItem = (AmountItem) data;
                            amountItem.setAmountNum(String.valueOf(amount));
                            // Clears the done flag only when the entry was already selected and
                            // done, then marks it selected without an error.
                            if(amountItem.isSelect() && amountItem.isDone())amountItem.setDone(false);
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if(data instanceof AmountOption){
                            AmountOption amountOption = (AmountOption) data;
                            amountOption.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    // The backend route waits for the reply handler below to clear loading and
                    // redraw the button; the web route clears it right away because no reply comes
                    // back. When ClickUtils.isDoubleClick() returns true, no request is sent.
                    if (!CommonUtils.isNullOrEmpty(method) && method.equals("backend")) {
                        if (!ClickUtils.isDoubleClick()) {
                            MelnofenApi.depositPaystackQr(messageHandler, String.valueOf(amount), "ApiHandlerDepositPaystackQr");
                        }
                    }else{
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("payAmount", String.valueOf(amount));
                        intent.putExtra("title", "Deposit");
                        intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngDepositInline.html");
                        startActivity(intent);
                        loading = false;
                        updateDepositButton(modeHigh, String.valueOf(amount));
                    }
                    break;
                // Keeps the current amount and deposits it by the same two routes as the primary
                // button.
                case R.id.secondary_button://Participate
                    amountDialog.dismiss();
                    if (!CommonUtils.isNullOrEmpty(method) && method.equals("backend")) {
                        if (!ClickUtils.isDoubleClick()) {
                            MelnofenApi.depositPaystackQr(messageHandler, String.valueOf(amount), "ApiHandlerDepositPaystackQr");
                        }
                    }else{
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("payAmount", String.valueOf(amount));
                        intent.putExtra("title", "Deposit");
                        intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngDepositInline.html");
                        startActivity(intent);
                        loading = false;
                        updateDepositButton(modeHigh, String.valueOf(amount));
                    }
                    break;
            }
        }
    };


    /**
     * Paystack QR deposit response: on result 1 shows the QR dialog with url and reference.
     * */
    public void ApiHandlerDepositPaystackQr(Message msg) {
        // Every outcome, whether a failed call, a result other than 1 or missing data, ends by
        // clearing loading and redrawing the high-mode button for the current amount; only result
        // 1 with a data object builds the QR dialog.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                if (null != data) {
                    String url = data.getString("url");
                    data.getString("status");
                    String reference = data.getString("reference");
                    // A missing url or reference is passed to the dialog as an empty string.
                    scanQrDialog = ScanQrCodeDialog.newInstance(String.valueOf(amount),
                            CommonUtils.isNullOrEmpty(url) ? "" : url,
                            CommonUtils.isNullOrEmpty(reference) ? "" : reference);
                    // The dialog is shown only while a fragment manager is available.
                    if(getFragmentManager() != null ) scanQrDialog.show(getFragmentManager(), "scanQrCodeDialog");
                }
                loading = false;
                updateDepositButton(modeHigh, String.valueOf(amount));
            //result =0 error
            } else {
                loading = false;
                updateDepositButton(modeHigh, String.valueOf(amount));
            }
        } else {
            loading = false;
            updateDepositButton(modeHigh, String.valueOf(amount));
        }
    }


    /**
     * banner & tips & rcyclerView(儲值金額) & first deposit popup & firstDepositSill
     */
    public void renderDepositConfig(){
        // Each of the three checks returns before any view is touched, so a missing or broken
        // configuration leaves the screen as inflated.
        if (CommonUtils.isNullOrEmpty(depositJson)) return;
        DepositConfig config = JSON.parseObject(depositJson, DepositConfig.class);
        if (null == config) return;
        DepositConfig.DepositMessages messages = config.getMessages();
        // Three layouts follow by depositType: simplifiedDeposit shows one fixed amount and bonus
        // in the register container; RegisterNewerDeposit and any other value, including null,
        // show the preset grid, and only RegisterNewerDeposit also applies initialPayAmount.
        if (null == messages) return;
        //根据不同情况，重置金额和奖金
        if(!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")){
            //重新设置头部
            titleText.setText(getResources().getString(R.string.fmt_button));
            //重新设置容器切换
            simplifiedContainer.setVisibility(View.GONE);
            registerContainer.setVisibility(View.VISIBLE);
            amountList.setVisibility(View.GONE);
            //first_deposit
            String first_deposit = messages.getFirst_deposit();
            // first_deposit is a JSON object with payAmount and bonusAmount; when it is empty
            // nothing here is filled and the button is not redrawn. This layout leaves
            // firstDepositSill unset, so onClick never offers the popup from it.
            if(!CommonUtils.isNullOrEmpty(first_deposit)){
                JSONObject firstDeposit = JSON.parseObject(first_deposit);
                //奖金和金额初始化赋值
                if (CommonUtils.isNullOrEmpty(initialPayAmount) || CommonUtils.isNullOrEmpty(initialBonus) ) {
                    // Config values are used unless both arguments are present; one missing
                    // argument is enough to take both values from the config.
                    payAmount = firstDeposit.getString("payAmount");
                    bonusAmount = firstDeposit.getString("bonusAmount");
                }else{
                    payAmount = initialPayAmount;
                    bonusAmount = initialBonus;
                }
                try {
                    if (!TextUtils.isEmpty(bonusAmount) ) {
                        // A range such as "500-2000" is shown as "500  -  2,000 BONUS" and a
                        // single value such as "300" as "300 BONUS"; an empty bonus leaves the
                        // bonus text as it was.
                        if (bonusAmount.contains("-")) {
                            String[] bonusArr = bonusAmount.split("-");
                            bonusText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(bonusArr[0]),
                                    "#,##0") + "  -  " +
                                    CommonUtils.formatFloatWithPattern(Float.valueOf(bonusArr[1]),
                                            "#,##0") + " BONUS");
                        } else {
                            bonusText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(bonusAmount),
                                    "#,##0") + " BONUS");
                        }
                    }
                    //充值金额
                    amountText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(payAmount),
                            "#,##0"));
                } catch (Exception e) {
                    // When either value is not numeric, both are shown as raw strings, the bonus
                    // followed by the ngn string.
                    CommonUtils.logError(e, 289);
                    bonusText.setText(String.format( "%s " + getResources().getString(R.string.ngn), CommonUtils.isNullOrEmpty(bonusAmount) ? "" : bonusAmount));
                    amountText.setText(CommonUtils.isNullOrEmpty(payAmount) ? "" : payAmount);
                }
                loading = false;
                try {
                    // An empty value gives amount 0 and a decimal one is rounded; one that is not
                    // a number leaves the button and amount as they are.
                    amount = Math.round(Float.parseFloat(!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0"));
                    updateDepositButton(modeHigh, !CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0");
                } catch (Exception e) {
                    CommonUtils.logError(e, 289);
                }
            }
        }else if(!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("RegisterNewerDeposit")){
            /**
             *  新用戶儲值过渡页
             * */
            //重新设置头部
            titleText.setText(getResources().getString(R.string.fmt_button_newer));
            //重新设置容器切换
            simplifiedContainer.setVisibility(View.VISIBLE);
            amountList.setVisibility(View.VISIBLE);
            registerContainer.setVisibility(View.GONE);
            //activity_url
            String activity_url = messages.getActivity_url();
            //recommended_deposit_amount
            String recommended_deposit_amount = messages.getRecommended_deposit_amount();
            //tips
            String tips = messages.getTips();
            /**
             * render banner
             * */
            if(!TextUtils.isEmpty(activity_url)){
                // activity_url is a JSON object whose url is the banner image and whose targetUrl
                // is the page opened on tap; Glide caches the image on disk.
                bannerImage.setVisibility(View.VISIBLE);
                JSONObject activityPath = JSON.parseObject(activity_url);
                String url = activityPath.getString("url");
                bannerTargetUrl = activityPath.getString("targetUrl");
                ((RequestBuilder) Glide.with(this).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(bannerImage);
            }else bannerImage.setVisibility(View.GONE);
            /**
             *recommended deposit amount
             * */
            if(!TextUtils.isEmpty(recommended_deposit_amount)) {
                // Ids are set to the list positions, which preset taps in amountClickListener
                // compare to find the tapped option.
                List<AmountOption> amounts = JSON.parseArray(recommended_deposit_amount, AmountOption.class);
                if (amounts != null && amounts.size() > 0) {
                    for (int i = 0; i < amounts.size(); i++) amounts.get(i).setId(i);
                    boolean hasHot = false;
                    // The first option whose remark is exactly HOT is preselected and supplies
                    // amount; without one, the first option is used. Example: options 500, 1000
                    // (HOT) and 5000 select 1000.
                    for(int i = 0; i < amounts.size(); i++){
                        //当有hot标记是，默认选取remark=HOT;
                        if(!TextUtils.isEmpty(amounts.get(i).getRemark()) &&  amounts.get(i).getRemark().equals("HOT")){
                            amounts.get(i).setSelect(true);
                            amount = amounts.get(i).getRealPrice();
                            hasHot = true;
                            break;
                        }
                    }
                    if (!hasHot){
                        amounts.get(0).setSelect(true);
                        amount = amounts.get(0).getRealPrice();
                    }
                    // The custom entry always goes last, because inputListener writes the typed
                    // value into the final element of the list.
                    amountItems.clear();
                    amountItems.addAll(amounts);
                    amountItems.add(new AmountItem());
                    setupAdapter();
                }
            }
            //tips
            if(!CommonUtils.isNullOrEmpty(tips)){
                // tips is a JSON object whose text goes through CommonUtils.splitWithNewline with
                // "#" before it is shown; an empty result leaves the tips view unchanged.
                TipsInfo tipsData = JSON.parseObject(tips, TipsInfo.class);
                String rawHtml = tipsData.getText();
                if(!CommonUtils.isNullOrEmpty(rawHtml)){
                    String html = CommonUtils.splitWithNewline(rawHtml, "#");
                    if(!CommonUtils.isNullOrEmpty(html))tipsText.setText(html);
                }
            }

            // A passed-in amount overrides the preset choice: the custom entry takes it and every
            // preset is deselected. The button is drawn from the string before amount is rounded,
            // so "1500.7" is drawn from the string while amount becomes 1501.
            if(!CommonUtils.isNullOrEmpty(initialPayAmount)){
                payAmount = initialPayAmount;
                loading = false;
                updateDepositButton(modeHigh, !CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "");
                amount = Math.round(Float.parseFloat(!CommonUtils.isNullOrEmpty(payAmount) ? payAmount : "0"));
                amountInput.setInputValue(initialPayAmount);
                minAmountHint.setVisibility(View.GONE);
                for(Object data : amountItems){
                    if(data instanceof AmountItem){
                        AmountItem amountItem = (AmountItem) data;
                        amountItem.setAmountNum(String.valueOf(amount));
                        if(amountItem.isSelect() && amountItem.isDone())amountItem.setDone(false);
                        amountItem.setSelect(true);
                        amountItem.setError(false);
                    }
                    if(data instanceof AmountOption){
                        AmountOption amountOption = (AmountOption) data;
                        amountOption.setSelect(false);
                    }
                }
                // Only notifies when the grid was built above; with no presets it builds an
                // adapter over an empty list.
                setupAdapter();
            }

            //首次存款门槛；大于等于此值，才显示首存气泡
            firstDepositSill = messages.getFirstDepositSill();
            //显示首儲气泡(当儲值金额大于等于某个值时，才显示首儲气泡)
            if(!deposited){
                // Shown only for a user who has not deposited, when both the bubble image and the
                // threshold are configured and the chosen amount reaches the threshold. With
                // threshold "1000" it shows for 1000 or 1500 and hides for 500. The image loads
                // even while hidden, so updatePayAmount only has to toggle visibility later.
                if(!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositSill)){
                    if(amount >= Integer.parseInt(firstDepositSill)) depositBubble.setVisibility(View.VISIBLE);
                    else  depositBubble.setVisibility(View.GONE);
                    Glide.with(this).load(messages.getDepositButtonBubble()).into(depositBubble);
                }
                else depositBubble.setVisibility(View.GONE);
            }else depositBubble.setVisibility(View.GONE);
            //首儲彈窗
            String depositMissBonusPopup = messages.getDepositMissBonusPopup();
            // The popup string holds four labels separated by "&&". Without "&&", popupButtons
            // keeps its earlier value, which is null on the first render, and onClick then skips
            // the popup.
            if ((!CommonUtils.isNullOrEmpty(depositMissBonusPopup) && depositMissBonusPopup.contains("&&"))) {
                popupButtons = depositMissBonusPopup.split("&&");
            }
        } else {
            //重新设置头部
            titleText.setText(getResources().getString(R.string.fmt_button_newer));
            //重新设置容器切换
            simplifiedContainer.setVisibility(View.VISIBLE);
            // Renders like the RegisterNewerDeposit layout except that initialPayAmount is not
            // applied, so the preset choice alone decides amount and the threshold test below.
            amountList.setVisibility(View.VISIBLE);
            registerContainer.setVisibility(View.GONE);
            //activity_url
            String activity_url = messages.getActivity_url();
            //recommended_deposit_amount
            String recommended_deposit_amount = messages.getRecommended_deposit_amount();
            //tips
            String tips = messages.getTips();
            /**
             * render banner
             * */
            if(!TextUtils.isEmpty(activity_url)){
                bannerImage.setVisibility(View.VISIBLE);
                JSONObject activityPath = JSON.parseObject(activity_url);
                String url = activityPath.getString("url");
                bannerTargetUrl = activityPath.getString("targetUrl");
                ((RequestBuilder) Glide.with(this).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(bannerImage);
            }else bannerImage.setVisibility(View.GONE);
            /**
             *recommended deposit amount
             * */
            if(!TextUtils.isEmpty(recommended_deposit_amount)) {
                List<AmountOption> amounts = JSON.parseArray(recommended_deposit_amount, AmountOption.class);
                if (amounts != null && amounts.size() > 0) {
                    for (int i = 0; i < amounts.size(); i++) amounts.get(i).setId(i);
                    boolean hasHot = false;
                    for(int i = 0; i < amounts.size(); i++){
                        //当有hot标记是，默认选取remark=HOT;
                        if(!TextUtils.isEmpty(amounts.get(i).getRemark()) &&  amounts.get(i).getRemark().equals("HOT")){
                            amounts.get(i).setSelect(true);
                            amount = amounts.get(i).getRealPrice();
                            hasHot = true;
                            break;
                        }
                    }
                    if (!hasHot){
                        amounts.get(0).setSelect(true);
                        amount = amounts.get(0).getRealPrice();
                    }
                    amountItems.clear();
                    amountItems.addAll(amounts);
                    amountItems.add(new AmountItem());
                    setupAdapter();
                }
            }
            //tips
            if(!CommonUtils.isNullOrEmpty(tips)){
                TipsInfo tipsData = JSON.parseObject(tips, TipsInfo.class);
                String rawHtml = tipsData.getText();
                if(!CommonUtils.isNullOrEmpty(rawHtml)){
                    String html = CommonUtils.splitWithNewline(rawHtml, "#");
                    if(!CommonUtils.isNullOrEmpty(html)) tipsText.setText(html);
                }
            }

            //首次存款门槛；大于等于此值，才显示首存气泡
            firstDepositSill = messages.getFirstDepositSill();
            //显示首儲气泡(当儲值金额大于等于某个值时，才显示首儲气泡)
            if(!deposited){
                if(!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositSill)){
                    if(amount >= Integer.parseInt(firstDepositSill)) depositBubble.setVisibility(View.VISIBLE);
                    else  depositBubble.setVisibility(View.GONE);
                    Glide.with(this).load(messages.getDepositButtonBubble()).into(depositBubble);
                }
                else depositBubble.setVisibility(View.GONE);
            }else depositBubble.setVisibility(View.GONE);
            //首儲彈窗
            String depositMissBonusPopup = messages.getDepositMissBonusPopup();
            if ((!CommonUtils.isNullOrEmpty(depositMissBonusPopup) && depositMissBonusPopup.contains("&&"))) {
                popupButtons = depositMissBonusPopup.split("&&");
            }
        }
    }



    @Override
    public void onClick(View v) {
        // The help and contact entries only post a Message on the event bus, with what set to 27
        // or 26; nothing else happens here for them.
        switch (v.getId()) {
            case R.id.helpButton:
                Message msg = new Message();
                msg.what = 27;
                EventBusHelper.sendEvent(msg);
                break;
            case R.id.contactLayout:
                Message phoneMsg = new Message();
                phoneMsg.what = 26;
                EventBusHelper.sendEvent(phoneMsg);
                break;
            case R.id.depositButton:
                // Enters loading first, so the button stays disabled while the popup is open or a
                // request is pending.
                updateDepositButton(modeLoading, null);
                int visibility = depositBubble.getVisibility();
                // The popup needs a user who has not deposited, a hidden bubble (amount under the
                // threshold, or no bubble image), exactly four labels and a threshold. Example:
                // threshold 1000 with amount 500 shows the popup, while amount 1500 has the bubble
                // visible and deposits directly.
                if (getActivity() != null && !deposited && visibility == View.GONE && popupButtons != null
                        && popupButtons.length == 4 && !CommonUtils.isNullOrEmpty(firstDepositSill)) {
                    showAmountDialog();
                } else {
                    if (!CommonUtils.isNullOrEmpty(method) && method.equals("backend")) {
                        if (!ClickUtils.isDoubleClick()) {
                            MelnofenApi.depositPaystackQr(messageHandler, String.valueOf(amount), "ApiHandlerDepositPaystackQr");
                        }
                    }else{
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("payAmount", String.valueOf(amount));
                        intent.putExtra("title", "Deposit");
                        intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngDepositInline.html");
                        startActivity(intent);
                        loading = false;
                        updateDepositButton(modeHigh, String.valueOf(amount));
                    }
                }
                break;
            case R.id.bannerImage:
                // bannerTargetUrl is set whenever the banner is visible in the grid layouts, since
                // the same JSON sets both.
                WebNavigator.
                        openPageByPath(getActivity(), bannerTargetUrl);
                break;
            default:
                break;
        }
    }

    /**
     * itemClick around AmountItem & AmountOption
     * */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Preset cells carry their AmountOption as the view tag; the custom cell is told apart
            // by its own root id.
            switch (view.getId()) {
                // Selecting the custom entry leaves amount unchanged; it keeps the last preset
                // value until the keypad reports a value.
                case R.id.amount_item_other_root:
                    minAmountHint.setVisibility(View.GONE);
                    for(Object data : amountItems){
                        if(data instanceof AmountItem){
                            AmountItem amountItem = (AmountItem) data;
                            if(amountItem.isSelect() && amountItem.isDone())amountItem.setDone(false);
                            amountItem.setSelect(true);
                            amountItem.setError(false);
                        }
                        if(data instanceof AmountOption){
                            AmountOption amountOption = (AmountOption) data;
                            amountOption.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    amountInput.setVisibility(View.VISIBLE);
                    break;
                case R.id.amount_item_root:
                    minAmountHint.setVisibility(View.GONE);
                    // The tapped option is found by id rather than by reference, so presets need
                    // distinct ids, which renderDepositConfig gives them by position.
                    AmountOption setModel = (AmountOption) view.getTag();
                    boolean lastHasSelect = false;
                    for(Object data : amountItems){
                        if(data instanceof AmountItem){
                            AmountItem amountItem = (AmountItem) data;
                            if(amountItem.isSelect())lastHasSelect = true;
                            amountItem.setSelect(false);
                            amountItem.setError(false);
                        }
                        if(data instanceof AmountOption){
                            AmountOption amountOption = (AmountOption) data;
                            if(setModel.getId() == amountOption.getId()){
                                amountOption.setSelect(true);
                                amount = amountOption.getRealPrice();
                                continue;
                            }
                            amountOption.setSelect(false);
                        }
                    }
                    // The keypad is hidden only when switching away from a selected custom entry.
                    if(lastHasSelect) amountInput.setVisibility(View.GONE);
                    amountAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    private ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            // Echoes the value into the keypad, sets amount to 0 for empty or "0" text and to the
            // parsed value otherwise, and copies the raw text into the custom entry at the end of
            // the list.
            try {
                amountInput.setInputValue(value);
                if (CommonUtils.isNullOrEmpty(value) || value.equals("0")) {
                    amount = 0;
                    if(amountItems.size() >  0){
                        Object setData = amountItems.get(amountItems.size() - 1);
                        if(setData instanceof AmountItem){
                            AmountItem setAmount = (AmountItem) setData;
                            setAmount.setAmountNum(value);
                        }
                    }
                } else {
                    // Text that is not an integer throws here; the catch logs it and leaves amount
                    // and the grid unchanged, without a refresh.
                    amount = Integer.parseInt(value);
                    if(amountItems.size() >  0){
                        Object setData = amountItems.get(amountItems.size() - 1);
                        if(setData instanceof AmountItem){
                            AmountItem setAmount = (AmountItem) setData;
                            setAmount.setAmountNum(value);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                CommonUtils.logError(e, 290);
            }
        }

        /**
         * inputDone
         * */
        @Override
        public void onDone() {//when close keybord
            // The minimum of 100 matches the limit updatePayAmount uses to enable the button: 99
            // shows the hint and flags the custom entry as an error, while 100 clears both.
            amountInput.setVisibility(View.GONE);
            if(amount < 100){
                minAmountHint.setVisibility(View.VISIBLE);
                for(Object data : amountItems){
                    if(data instanceof AmountItem){
                        AmountItem amountItem = (AmountItem) data;
                        amountItem.setError(true);
                    }
                }
            }else{
                minAmountHint.setVisibility(View.GONE);
                for(Object data : amountItems){
                    if(data instanceof AmountItem){
                        AmountItem amountItem = (AmountItem) data;
                        amountItem.setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so no events reach this fragment after it
        // is destroyed.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {
        // EventBus delivers every posted object to an Object subscriber, and each one is cast to
        // Message here, so only Message events may be posted while this fragment is registered.
        final Message msg = (Message) obj;
        switch (msg.what) {
            case 19:
                deposited = true;
                depositBubble.setVisibility(View.GONE);
                break;
            case 37:
                deposited = true;
                depositBubble.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void updatePayAmount(String amountText) {
        // An empty text disables the button with "0", zeroes amount and hides the bubble.
        // Otherwise loading is cleared so a pending state is overridden, unless skipNextChange
        // consumes this call; amount and the bubble are updated either way.
        if(!TextUtils.isEmpty(amountText)){
            if(skipNextChange){
                skipNextChange = false;
            }else {
                // Example: "150" enables the button and "99" disables it, each showing the given
                // amount.
                if(Integer.valueOf(amountText) >= 100) {
                    loading = false;
                    updateDepositButton(modeHigh, amountText);
                }
                else {
                    loading = false;
                    updateDepositButton(modeLow, amountText);
                }
            }
            // Integer.valueOf throws on text that is not an integer, so callers must pass digits
            // only; with threshold "1000", "1200" shows the bubble for a user who has not
            // deposited and "800" hides it.
            amount = Integer.valueOf(amountText);
            //首次儲值門檻
            if(!CommonUtils.isNullOrEmpty(firstDepositSill) && amount >= Integer.parseInt(firstDepositSill)) {
                //首次儲值
                if(!deposited) depositBubble.setVisibility(View.VISIBLE);
                else depositBubble.setVisibility(View.GONE);
            } else depositBubble.setVisibility(View.GONE);
        }else{
            loading = false;
            updateDepositButton(modeLow, "0");
            amount = 0;
            depositBubble.setVisibility(View.GONE);
        }
    }
}
