/*
 * Shows a deposit screen whose layout and amount rules come from a JSON config passed in the
 * fragment arguments, in one of three modes picked by depositType: a simplified single-amount
 * view, a grid of recommended amounts with one custom-amount cell, or that grid with a preset
 * amount applied. onCreateView reads the arguments, finds the views and calls bindDepositMessages,
 * which parses the config with fastjson and fills the views and the shared items list held by
 * NigeriaAmountAdapter. The field payAmount is the amount paid. Preset arguments, grid taps, the
 * custom input listener, updatePayAmount and the bonus dialog all write it, and the deposit button
 * reads it when it opens WebViewActivity. The button's look goes through updateDepositButton,
 * where the loading flag blocks restyling until a caller clears it. Users without a deposit whose
 * amount stays below a threshold are shown a four-part reminder dialog first.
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
import com.melnofen.android.model.PaystackResponses.RecommendedAmounts;
import com.melnofen.android.model.PaystackResponses.TipsInfo;
import com.melnofen.android.listener.ValueListener;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.InputMethodViewNigeria;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.nigeriadeposit.DepositMessageDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlutterWaveFragment extends BaseFragment implements View.OnClickListener, AmountUpdater {

    private LinearLayout headerLayout, serviceLayout;
    private TextView headerTitle, contactButton, tipsText, depositButtonText, titleText, bonusText, amountText, amountErrorText;
    /**
     * presetPayAmount, presetPayBonus and configSuffix come from the arguments. payAmountStr and
     * bonusAmountStr hold the amount strings shown or applied. firstDepositThreshold is the
     * getFirstDepositSill string, parsed as an int wherever it is compared.
     */
    private String depositJsonData, firstDepositThreshold, activityTargetUrl, payAmountStr, bonusAmountStr, presetPayAmount, presetPayBonus, configSuffix;
    private ImageView activityImage, depositBubbleImage;
    private RecyclerView amountList;
    private NigeriaAmountAdapter amountAdapter;
    /**
     * Backing list shared by reference with NigeriaAmountAdapter: the recommended AmountOption
     * entries, then one AmountItem for a custom amount as the last element, which inputListener
     * relies on.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private LinearLayout depositButton, mainContentLayout, simplifiedLayout;
    /**
     * Whole-unit amount sent as the payAmount extra to the payment page. It starts at 0 until the
     * config, a tap, input or the dialog sets it.
     */
    private int payAmount;
    private LoadingView loadingView;
    /**
     * Button states for updateDepositButton. They are final with initializers, so they are
     * constants and can serve as switch case labels.
     */
    private final int stateSmall = 3, stateNormal = 4, stateLoading = 5;
    /**
     * While loading is true, the small and normal states change nothing, so a caller must clear it
     * first to restyle the button. hasDeposited starts true, so without user info the bubble and
     * dialog stay off.
     */
    private boolean loading = false, hasDeposited = true;
    private InputMethodViewNigeria inputView;
    /**
     * Set only from popup text containing "&&". onClick shows the dialog only when this holds
     * exactly four parts, which showMissBonusDialog reads at indexes 0 to 3.
     */
    private String[] missBonusPopupParts;
    /**
     * Created once and reused, so its texts come from the parts present at its first showing.
     */
    private DepositMessageDialog missBonusDialog = null;
    // Set by the dialog before it fills in the threshold amount, so that amount change leaves the button as it is
    private boolean skipNextUpdate = false;
    /**
     * Selects the branch in bindDepositMessages and the label string in updateDepositButton:
     * "simplifiedDeposit", "RegisterNewerDeposit", or anything else, including null.
     */
    private String depositType;
    private String paymentMethod;

    /**
     * Rebuilds the label only for the small and normal states while not loading. The amount is
     * formatted with "#,##0", so "2500" shows as 2,500, and "0" is shown as is without parsing.
     * For the loading state, callers pass null as payAmount, which that state never reads. Text
     * that Float.parseFloat rejects throws NumberFormatException.
     */
    private void updateDepositButton(int state, String payAmount) {
        if ((state == stateSmall || state == stateNormal) && !loading) {
            loadingView.setVisibility(View.GONE);
            // simplifiedDeposit uses xxx_deposit_confirm, and every other type uses
            // xxx_deposit_confirm2. Both take the formatted amount.
            if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
                String _payAmount = (!payAmount.equals("0")) ? CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0") : "0";
                depositButtonText.setText(String.format(getResources().getString(R.string.xxx_deposit_confirm), _payAmount));
            }else {
                String _payAmount = (!payAmount.equals("0")) ? CommonUtils.formatFloatWithPattern(Float.parseFloat(payAmount), "#,##0") : "0";
                depositButtonText.setText(String.format(getResources().getString(R.string.xxx_deposit_confirm2), _payAmount));
            }
        }
        switch (state) {
            // Disabled look, used for amounts under 100.
            case stateSmall:
                if (!loading) {
                    depositButtonText.setTextColor(getResources().getColor(R.color.white_smoke));
                    depositButton.setBackgroundResource(R.drawable.shape_r4_selector);
                    depositButton.setEnabled(false);
                }
                break;
            case stateNormal:
                if (!loading) {
                    depositButtonText.setTextColor(getResources().getColor(R.color.white));
                    depositButton.setBackgroundResource(R.drawable.shape_r4_selector);
                    depositButton.setEnabled(true);
                }
                break;
            // Sets loading, so later small and normal calls are ignored until some caller resets
            // it to false, as onClick, the dialog listener and updatePayAmount do.
            case stateLoading:
                loading = true;
                loadingView.setVisibility(View.VISIBLE);
                depositButtonText.setText(getResources().getString(R.string.loading));
                depositButtonText.setTextColor(getResources().getColor(R.color.white));
                depositButton.setBackgroundResource(R.drawable.shape_r4_f1e5ff);
                depositButton.setEnabled(false);
                loading = true;
                break;
            default:
                break;
        }
    }

    /**
     * Runs once from onCreateView, after every view field is found.
     */
    private void initData() {
        bindDepositMessages();
    }

    /**
     * The first call builds a 3-column grid with a 10dp divider. Later calls only notify, so the
     * divider is not stacked twice and the adapter keeps reading the same items list, which
     * callers refill in place.
     */
    private void setupAmountAdapter() {
        if (amountAdapter == null) {
            amountAdapter = new NigeriaAmountAdapter(getActivity(), amountClickListener, items, this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            amountList.addItemDecoration(new RecycleGridDivider(CommonUtils.dpToPx(MyApp.appInstance, 10.0F)));
            amountList.setLayoutManager(gridLayoutManager);
            amountList.setAdapter(amountAdapter);
        } else {
            amountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The keys here must match those read in onCreateView. Putting them in the arguments Bundle
     * keeps them across fragment recreation by the framework.
     */
    public static FlutterWaveFragment newInstance(String method, String depositType, String depositJsonData, String mPayAmount, String mPayBonus, String mConfigSuffix) {
        Bundle args = new Bundle();
        FlutterWaveFragment depositFlutterWaveNg = new FlutterWaveFragment();
        args.putString("method", method);
        args.putString("depositType", depositType);
        args.putString("depositJsonData", depositJsonData);
        args.putString("mPayAmount", mPayAmount);
        args.putString("mPayBonus", mPayBonus);
        args.putString("mConfigSuffix", mConfigSuffix);
        depositFlutterWaveNg.setArguments(args);
        return depositFlutterWaveNg;
    }

    /**
     * Needs missBonusPopupParts to hold at least four entries, which onClick checks before
     * calling. The parts map in order to heading, message, primary text and secondary text.
     */
    private void showMissBonusDialog() {
        if (getActivity() == null) {
            return;
        }
        if (missBonusDialog == null) {
            missBonusDialog = new DepositMessageDialog(getActivity(), dialogClickListener);
            missBonusDialog.setHeading(missBonusPopupParts[0]);
            missBonusDialog.setMessage(missBonusPopupParts[1]);
            missBonusDialog.setPrimaryText(missBonusPopupParts[2]);
            missBonusDialog.setSecondaryText(missBonusPopupParts[3]);
        }
        missBonusDialog.show();
    }

    /**
     * Acts only when arg1 is 1. It clears loading and puts the button back to normal with the
     * current payAmount before looking at the response. A response with result 1 has its data cast
     * to a fastjson JSONObject.
     */
    public void ApiHandlerGetFlutterCreateOrderUrl(Message msg) {
        if (msg.arg1 == 1) {
            loading = false;
            updateDepositButton(stateNormal, String.valueOf(payAmount));
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
            }
        }
    }

    /**
     * Returns early and leaves the views as inflated when the JSON is empty, parses to null, or
     * has no messages. Otherwise depositType picks one of three branches.
     */
    public void bindDepositMessages() {
        if (CommonUtils.isNullOrEmpty(depositJsonData)) {
            return;
        }
        DepositConfig depositConfig = JSON.parseObject(depositJsonData, DepositConfig.class);
        if (depositConfig == null) {
            return;
        }
        DepositConfig.DepositMessages messages = depositConfig.getMessages();
        if (messages == null) {
            return;
        }

        // Simplified mode hides the grid and main content and shows only a fixed amount and bonus,
        // taken from the first_deposit message.
        if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("simplifiedDeposit")) {
            titleText.setText(getResources().getString(R.string.deposit_personal_info));
            mainContentLayout.setVisibility(View.GONE);
            simplifiedLayout.setVisibility(View.VISIBLE);
            amountList.setVisibility(View.GONE);
            String firstDeposit = messages.getFirst_deposit();
            if (!CommonUtils.isNullOrEmpty(firstDeposit)) {
                // first_deposit is itself a JSON string inside the config, so it is parsed a
                // second time.
                JSONObject responseData = JSON.parseObject(firstDeposit);
                // The preset amount and bonus win only when both are non-empty. Otherwise both
                // come from the payAmount and bonusAmount keys of first_deposit.
                if (!CommonUtils.isNullOrEmpty(presetPayAmount) && !CommonUtils.isNullOrEmpty(presetPayBonus)) {
                    payAmountStr = presetPayAmount;
                    bonusAmountStr = presetPayBonus;
                } else {
                    payAmountStr = responseData.getString("payAmount");
                    bonusAmountStr = responseData.getString("bonusAmount");
                }
                // Any parse failure here drops to the catch, which shows the raw strings
                // unformatted instead.
                try {
                    if (!TextUtils.isEmpty(bonusAmountStr)) {
                        // A bonus may be given as a range "min-max"
                        if (bonusAmountStr.contains("-")) {
                            // For "500-1000" the parts parse to 500 and 1000, and the text becomes
                            // "500  -  1,000 BONUS". Parts after the second are ignored.
                            String[] parts = bonusAmountStr.split("-");
                            float minBonus = Float.valueOf(parts[0]);
                            float maxBonus = Float.valueOf(parts[1]);
                            String bString = CommonUtils.formatFloatWithPattern(minBonus, "#,##0") + "  -  " +
                                    CommonUtils.formatFloatWithPattern(maxBonus, "#,##0") + " BONUS";
                            bonusText.setText(bString);
                        } else {
                            float val = Float.valueOf(bonusAmountStr);
                            String bString = CommonUtils.formatFloatWithPattern(val, "#,##0") + " BONUS";
                            bonusText.setText(bString);
                        }
                    }
                    // This runs even when there is no bonus. A null payAmountStr makes
                    // Float.valueOf throw, and the catch handles that too.
                    float val = Float.valueOf(payAmountStr);
                    String amountStr = CommonUtils.formatFloatWithPattern(val, "#,##0");
                    amountText.setText(amountStr);
                } catch (Exception ex) {
                    CommonUtils.logError(ex, 285);
                    // The fallback puts the raw bonus before the bonus resource string, so "abc"
                    // shows as "abc " followed by that string.
                    bonusText.setText(String.format("%s " + getResources().getString(R.string.bonus), CommonUtils.isNullOrEmpty(bonusAmountStr) ? "" : bonusAmountStr));
                    amountText.setText(CommonUtils.isNullOrEmpty(payAmountStr) ? "" : payAmountStr);
                }

                // loading is cleared first, or updateDepositButton would leave the button
                // untouched. An empty amount becomes "0".
                loading = false;
                updateDepositButton(stateNormal, CommonUtils.isNullOrEmpty(payAmountStr) ? "0" : payAmountStr);
                // Rounding the float keeps decimal amounts close: "1500.6" gives 1501 and "1500.4"
                // gives 1500.
                payAmount = Math.round(Float.parseFloat(CommonUtils.isNullOrEmpty(payAmountStr) ? "0" : payAmountStr));
            }
        } else if (!CommonUtils.isNullOrEmpty(depositType) && depositType.equals("RegisterNewerDeposit")) {
            titleText.setText(getResources().getString(R.string.normal_deposit));
            mainContentLayout.setVisibility(View.VISIBLE);
            amountList.setVisibility(View.VISIBLE);
            simplifiedLayout.setVisibility(View.GONE);
            String activityUrlStr = messages.getActivity_url();
            String recommendedAmounts = messages.getRecommended_deposit_amount();
            String tipsStr = messages.getTips();

            if (!TextUtils.isEmpty(activityUrlStr)) {
                activityImage.setVisibility(View.VISIBLE);
                // activity_url is a JSON string. Its url is the image loaded by Glide with full
                // disk caching, and its targetUrl is opened by onClick when the image is tapped.
                JSONObject responseData = JSON.parseObject(activityUrlStr);
                String url = responseData.getString("url");
                activityTargetUrl = responseData.getString("targetUrl");
                com.bumptech.glide.Glide.with(this).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(activityImage);
            } else {
                activityImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(recommendedAmounts)) {
                // Each option gets its list index as id, which amountClickListener compares to
                // find the tapped option.
                List<RecommendedAmounts.AmountOption> options = JSON.parseArray(recommendedAmounts, RecommendedAmounts.AmountOption.class);
                if (options != null && options.size() > 0) {
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).setId(i);
                    }
                    // Preselect the option marked "HOT", else the first one
                    boolean setHot = false;
                    for (int j = 0; j < options.size(); j++) {
                        if (!TextUtils.isEmpty(options.get(j).getRemark()) && options.get(j).getRemark().equals("HOT")) {
                            options.get(j).setSelect(true);
                            // The preselected option's real price becomes payAmount, so tapping
                            // deposit right away pays that amount.
                            payAmount = options.get(j).getRealPrice();
                            setHot = true;
                            break;
                        }
                    }
                    if (!setHot) {
                        options.get(0).setSelect(true);
                        payAmount = options.get(0).getRealPrice();
                    }
                    // The list is cleared and refilled in place because the adapter holds this
                    // same list. The custom AmountItem goes last, where inputListener looks for
                    // it.
                    items.clear();
                    items.addAll(options);

                    AmountItem amountItem = new AmountItem();
                    items.add(amountItem);
                    setupAmountAdapter();
                }
            }

            // tips is a JSON string whose text field goes through CommonUtils.splitWithNewline
            // with "#". The view is set only when the result is non-empty.
            if (!CommonUtils.isNullOrEmpty(tipsStr)) {
                TipsInfo info = JSON.parseObject(tipsStr, TipsInfo.class);
                String text = info.getText();
                if (!CommonUtils.isNullOrEmpty(text)) {
                    String tips = CommonUtils.splitWithNewline(text, "#");
                    if (!CommonUtils.isNullOrEmpty(tips)) {
                        tipsText.setText(tips);
                    }
                }
            }
            // A preset amount overrides the preselection. The custom item takes the rounded amount
            // and becomes selected, and every option is deselected. For preset "2500.4", payAmount
            // becomes 2500, the custom item shows "2500" and the input view shows "2500.4". If the
            // recommended list was empty, this loop finds no items.
            if (!CommonUtils.isNullOrEmpty(presetPayAmount)) {
                payAmountStr = presetPayAmount;
                loading = false;
                updateDepositButton(stateNormal, CommonUtils.isNullOrEmpty(payAmountStr) ? "" : payAmountStr);
                payAmount = Math.round(Float.parseFloat(CommonUtils.isNullOrEmpty(payAmountStr) ? "0" : payAmountStr));
                inputView.setInputValue(presetPayAmount);
                amountErrorText.setVisibility(View.GONE);
                for (Object obj : items) {
                    if (obj instanceof AmountItem) {
                        AmountItem customItem = (AmountItem) obj;
                        customItem.setAmountNum(String.valueOf(payAmount));
                        // A custom item that was already selected and marked done gets its done
                        // flag cleared before it is selected again.
                        if (customItem.isSelect() && customItem.isDone()) {
                            customItem.setDone(false);
                        }
                        customItem.setSelect(true);
                        customItem.setError(false);
                    }
                    if (obj instanceof RecommendedAmounts.AmountOption) {
                        RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) obj;
                        option.setSelect(false);
                    }
                }
                setupAmountAdapter();
            }
            // The bubble shows only for a user without a deposit, when both the bubble image and
            // the threshold are present and payAmount already reaches the threshold. With
            // threshold "1000", a payAmount of 1500 shows it and 500 hides it. The image is loaded
            // even when hidden, so it is ready when updatePayAmount shows it.
            firstDepositThreshold = messages.getFirstDepositSill();
            if (!hasDeposited) {
                if (!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositThreshold)) {
                    if (payAmount >= Integer.parseInt(firstDepositThreshold)) {
                        depositBubbleImage.setVisibility(View.VISIBLE);
                    } else depositBubbleImage.setVisibility(View.GONE);
                    com.bumptech.glide.Glide.with(this).load(messages.getDepositButtonBubble()).into(depositBubbleImage);
                } else depositBubbleImage.setVisibility(View.GONE);
            } else depositBubbleImage.setVisibility(View.GONE);

            // Without "&&" in the text, missBonusPopupParts keeps any earlier value, and with a
            // null value onClick skips the dialog.
            String missBonusPopupStr = messages.getDepositMissBonusPopup();
            if (!CommonUtils.isNullOrEmpty(missBonusPopupStr) && missBonusPopupStr.contains("&&")) {
                missBonusPopupParts = missBonusPopupStr.split("&&");
            }
        } else {
            titleText.setText(getResources().getString(R.string.normal_deposit));
            mainContentLayout.setVisibility(View.VISIBLE);
            amountList.setVisibility(View.VISIBLE);
            simplifiedLayout.setVisibility(View.GONE);
            String activityUrlStr = messages.getActivity_url();
            String recommendedAmounts = messages.getRecommended_deposit_amount();
            String tipsStr = messages.getTips();

            if (!TextUtils.isEmpty(activityUrlStr)) {
                activityImage.setVisibility(View.VISIBLE);
                JSONObject responseData = JSON.parseObject(activityUrlStr);
                String url = responseData.getString("url");
                activityTargetUrl = responseData.getString("targetUrl");
                com.bumptech.glide.Glide.with(this).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(activityImage);
            } else {
                activityImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(recommendedAmounts)) {
                List<RecommendedAmounts.AmountOption> options = JSON.parseArray(recommendedAmounts, RecommendedAmounts.AmountOption.class);
                if (options != null && options.size() > 0) {
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).setId(i);
                    }
                    // Preselect the option marked "HOT", else the first one
                    boolean setHot = false;
                    for (int j = 0; j < options.size(); j++) {
                        if (!TextUtils.isEmpty(options.get(j).getRemark()) && options.get(j).getRemark().equals("HOT")) {
                            options.get(j).setSelect(true);
                            payAmount = options.get(j).getRealPrice();
                            setHot = true;
                            break;
                        }
                    }
                    if (!setHot) {
                        options.get(0).setSelect(true);
                        payAmount = options.get(0).getRealPrice();
                    }
                    items.clear();
                    items.addAll(options);

                    AmountItem amountItem = new AmountItem();
                    items.add(amountItem);
                    setupAmountAdapter();
                }
            }

            if (!CommonUtils.isNullOrEmpty(tipsStr)) {
                TipsInfo info = JSON.parseObject(tipsStr, TipsInfo.class);
                String text = info.getText();
                if (!CommonUtils.isNullOrEmpty(text)) {
                    String tips = CommonUtils.splitWithNewline(text, "#");
                    if (!CommonUtils.isNullOrEmpty(tips)) {
                        tipsText.setText(tips);
                    }
                }
            }


            firstDepositThreshold = messages.getFirstDepositSill();
            if (!hasDeposited) {
                if (!CommonUtils.isNullOrEmpty(messages.getDepositButtonBubble()) && !CommonUtils.isNullOrEmpty(firstDepositThreshold)) {
                    if (payAmount >= Integer.parseInt(firstDepositThreshold)) {
                        depositBubbleImage.setVisibility(View.VISIBLE);
                    } else depositBubbleImage.setVisibility(View.GONE);
                    com.bumptech.glide.Glide.with(this).load(messages.getDepositButtonBubble()).into(depositBubbleImage);
                } else depositBubbleImage.setVisibility(View.GONE);
            } else depositBubbleImage.setVisibility(View.GONE);

            String missBonusPopupStr = messages.getDepositMissBonusPopup();
            if (!CommonUtils.isNullOrEmpty(missBonusPopupStr) && missBonusPopupStr.contains("&&")) {
                missBonusPopupParts = missBonusPopupStr.split("&&");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Message msg;
        switch (v.getId()) {
            case R.id.activityImage:
                WebNavigator.openPageByPath(getActivity(), activityTargetUrl);
                break;
            case R.id.depositButton:
                // The button enters the loading state before the branch below, so a double tap
                // cannot start a second deposit while the dialog or page opens.
                updateDepositButton(stateLoading, null);
                // Bubble visibility stands in for the threshold test, since bindDepositMessages
                // and updatePayAmount keep the bubble visible only when a user without a deposit
                // has payAmount at or above the threshold.
                int visibility = depositBubbleImage.getVisibility();
                // Users without a deposit whose amount misses the bonus threshold are reminded first
                if (getActivity() != null && !hasDeposited && visibility == View.GONE && missBonusPopupParts != null && missBonusPopupParts.length == 4 && !CommonUtils.isNullOrEmpty(firstDepositThreshold)) {
                    showMissBonusDialog();
                } else {
                    // Opens the inline payment page under the API web base URL with payAmount as a
                    // string extra, then clears loading so the button is normal again at once. The
                    // dialog branch above instead stays loading until a dialog button is pressed.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("payAmount", String.valueOf(payAmount));
                    intent.putExtra("title", "Deposit");
                    intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngFlutterInline.html");
                    startActivity(intent);
                    loading = false;
                    updateDepositButton(stateNormal, String.valueOf(payAmount));
                }
                break;
            case R.id.tipsLayout:
                // Posts messages with what 26 or 27 on the event bus for whichever subscriber
                // handles them. This fragment does nothing more itself.
                msg = new Message();
                msg.what = 26;
                EventBusHelper.sendEvent(msg);
                break;
            case R.id.contactButton:
                msg = new Message();
                msg.what = 27;
                EventBusHelper.sendEvent(msg);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_flutterwave_ng_redesign, null);
        depositBubbleImage = view.findViewById(R.id.depositBubbleImage);
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            hasDeposited = userInfo.deposited;
        }
        EventBusHelper.register(this);

        // The arguments are read before initData, so bindDepositMessages sees depositType, the
        // JSON and the presets.
        Bundle arguments = getArguments();
        if (arguments != null) {
            paymentMethod = arguments.getString("method");
            depositType = arguments.getString("depositType");
            depositJsonData = arguments.getString("depositJsonData");
            presetPayAmount = arguments.getString("mPayAmount");
            presetPayBonus = arguments.getString("mPayBonus");
            configSuffix = arguments.getString("mConfigSuffix");
        }

        headerLayout = view.findViewById(R.id.headerLayout);
        headerTitle = view.findViewById(R.id.headerTitle);
        contactButton = view.findViewById(R.id.contactButton);
        activityImage = view.findViewById(R.id.activityImage);
        amountList = view.findViewById(R.id.amountList);
        depositButton = view.findViewById(R.id.depositButton);
        loadingView = view.findViewById(R.id.loadingView);
        depositButtonText = view.findViewById(R.id.depositButtonText);
        inputView = view.findViewById(R.id.inputView);
        tipsText = view.findViewById(R.id.tipsText);
        titleText = view.findViewById(R.id.titleText);
        mainContentLayout = view.findViewById(R.id.mainContentLayout);
        simplifiedLayout = view.findViewById(R.id.simplifiedLayout);
        bonusText = view.findViewById(R.id.bonusText);
        amountText = view.findViewById(R.id.amountText);
        amountErrorText = view.findViewById(R.id.amountErrorText);
        serviceLayout = view.findViewById(R.id.tipsLayout);

        serviceLayout.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        activityImage.setOnClickListener(this);

        // The custom input reports through inputListener. The 9999999 cap keeps typed values
        // within int range for Integer.parseInt.
        inputView.setiInputEvent(inputListener);
        inputView.setMaxValue(9999999);

        // Must come after every findViewById above, since bindDepositMessages writes to these
        // views.
        initData();
        return view;
    }

    /**
     * Both buttons dismiss the dialog, open the payment page, clear loading and restore the
     * button. Only the primary button changes the amount first.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.primary_button:
                    // Raise the amount to the bonus threshold, then pay
                    skipNextUpdate = true;
                    missBonusDialog.dismiss();
                    // With threshold "1000" and an amount of 500, payAmount becomes 1000 and the
                    // custom item is selected with that value, with all options deselected, before
                    // the page opens.
                    payAmountStr = firstDepositThreshold;
                    payAmount = Integer.parseInt(CommonUtils.isNullOrEmpty(payAmountStr) ? "0" : payAmountStr);
                    inputView.setInputValue(firstDepositThreshold);
                    amountErrorText.setVisibility(View.GONE);
                    for (Object obj : items) {
                        if (obj instanceof AmountItem) {
                            AmountItem customItem = (AmountItem) obj;
                            customItem.setAmountNum(String.valueOf(payAmount));
                            if (customItem.isSelect() && customItem.isDone()) {
                                customItem.setDone(false);
                            }
                            customItem.setSelect(true);
                            customItem.setError(false);
                        }
                        if (obj instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) obj;
                            option.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();


                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("payAmount", String.valueOf(payAmount));
                    intent.putExtra("title", "Deposit");
                    intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngFlutterInline.html");
                    startActivity(intent);
                    loading = false;
                    updateDepositButton(stateNormal, String.valueOf(payAmount));
                    break;
                // Pays the amount as it stands, below the threshold.
                case R.id.secondary_button:
                    missBonusDialog.dismiss();
                    Intent depositIntent = new Intent(getActivity(), WebViewActivity.class);
                    depositIntent.putExtra("payAmount", String.valueOf(payAmount));
                    depositIntent.putExtra("title", "Deposit");
                    depositIntent.putExtra("url", MelnofenApi.apkWebUrl + "/ngFlutterInline.html");
                    startActivity(depositIntent);
                    loading = false;
                    updateDepositButton(stateNormal, String.valueOf(payAmount));
                    break;
            }
        }
    };

    /**
     * Handles taps from the amount grid. The view's tag carries the tapped AmountOption.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.amount_item_root:
                    boolean setInput = false;
                    amountErrorText.setVisibility(View.GONE);
                    RecommendedAmounts.AmountOption optionNow = (RecommendedAmounts.AmountOption) v.getTag();

                    // Exactly one option, the one whose id matches the tapped one, is selected and
                    // sets payAmount from its real price. The custom item is deselected and its
                    // error cleared.
                    for (Object obj : items) {
                        if (obj instanceof AmountItem) {
                            AmountItem customItem = (AmountItem) obj;
                            if (customItem.isSelect()) {
                                setInput = true;
                            }
                            customItem.setSelect(false);
                            customItem.setError(false);
                        }
                        if (obj instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) obj;
                            if (optionNow.getId() == option.getId()) {
                                option.setSelect(true);
                                payAmount = option.getRealPrice();
                            } else {
                                option.setSelect(false);
                            }
                        }
                    }
                    // The input view is hidden only when the custom item had been selected before
                    // this tap.
                    if (setInput) {
                        inputView.setVisibility(View.GONE);
                    }
                    amountAdapter.notifyDataSetChanged();
                    break;
                // Tapping the custom cell selects it, deselects every option and shows the input
                // view. payAmount stays as it was until input arrives.
                case R.id.amount_item_other_root:
                    amountErrorText.setVisibility(View.GONE);
                    for (Object obj : items) {
                        if (obj instanceof AmountItem) {
                            AmountItem customItem = (AmountItem) obj;
                            if (customItem.isSelect() && customItem.isDone()) {
                                customItem.setDone(false);
                            }
                            customItem.setSelect(true);
                            customItem.setError(false);
                        }
                        if (obj instanceof RecommendedAmounts.AmountOption) {
                            RecommendedAmounts.AmountOption option = (RecommendedAmounts.AmountOption) obj;
                            option.setSelect(false);
                        }
                    }
                    amountAdapter.notifyDataSetChanged();
                    inputView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object eventObject) {
        Message msg = (Message) eventObject;
        // Messages with what 19 or 37 both mark the user as deposited and hide the bubble, which
        // also stops onClick from offering the reminder dialog.
        if (msg.what == 19) {
            hasDeposited = true;
            depositBubbleImage.setVisibility(View.GONE);
        } else if (msg.what == 37) {
            hasDeposited = true;
            depositBubbleImage.setVisibility(View.GONE);
        }
    }

    private ValueListener inputListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            // The typed text is mirrored into the input view and into the last item, the custom
            // AmountItem once the list is built. "2500" sets payAmount to 2500, while "" or "0"
            // sets it to 0. Text that Integer.parseInt rejects is logged by the catch, and
            // payAmount keeps its old value.
            try {
                inputView.setInputValue(value);
                if (!CommonUtils.isNullOrEmpty(value) && !value.equals("0")) {
                    payAmount = Integer.parseInt(value);

                    if (items.size() > 0) {
                        Object lastObject = items.get(items.size() - 1);
                        if (lastObject instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) lastObject;
                            amountItem.setAmountNum(value);
                        }
                    }
                } else {
                    payAmount = 0;
                    if (items.size() > 0) {
                        Object lastObject = items.get(items.size() - 1);
                        if (lastObject instanceof AmountItem) {
                            AmountItem amountItem = (AmountItem) lastObject;
                            amountItem.setAmountNum(value);
                        }
                    }
                }
                amountAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                CommonUtils.logError(ex, 286);
            }
        }

        @Override
        public void onDone() {
            // 100 is the same minimum updatePayAmount uses to enable the button. At 99 the error
            // text shows and the custom item is flagged, and at 100 both are cleared.
            inputView.setVisibility(View.GONE);
            if (payAmount < 100) {
                amountErrorText.setVisibility(View.VISIBLE);
                for (Object obj : items) {
                    if (obj instanceof AmountItem) {
                        ((AmountItem) obj).setError(true);
                    }
                }
            } else {
                amountErrorText.setVisibility(View.GONE);

                for (Object obj : items) {
                    if (obj instanceof AmountItem) {
                        ((AmountItem) obj).setError(false);
                    }
                }
            }
            amountAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void updatePayAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            // skipNextUpdate skips the button update for exactly one call and resets itself.
            // payAmount and the bubble are still updated below.
            if (skipNextUpdate) {
                skipNextUpdate = false;
            } else if (Integer.valueOf(amount) >= 100) {
                loading = false;
                updateDepositButton(stateNormal, amount);
            } else {
                loading = false;
                updateDepositButton(stateSmall, amount);
            }

            payAmount = Integer.valueOf(amount);
            // With threshold "1000", "1200" shows the bubble for a user without a deposit and
            // "800" hides it. Users who have deposited never see it.
            if (!CommonUtils.isNullOrEmpty(firstDepositThreshold) && payAmount >= Integer.parseInt(firstDepositThreshold)) {
                if (!hasDeposited) {
                    depositBubbleImage.setVisibility(View.VISIBLE);
                } else {
                    depositBubbleImage.setVisibility(View.GONE);
                }
            } else {
                depositBubbleImage.setVisibility(View.GONE);
            }

        } else {
            // An empty amount disables the button, shows 0 and hides the bubble.
            loading = false;
            updateDepositButton(stateSmall, "0");
            payAmount = 0;
            depositBubbleImage.setVisibility(View.GONE);
        }
    }
}
