/*
 * Turns an existing bet order into a published prediction: the order arrives as one of two
 * serializable intent extras, is shown as match, odds, time and stake, and is sent with a chosen
 * amount, a fee choice and a comment. onCreate builds the login-aware title bar, reads the extras,
 * fills the order views and then builds the amount options, while initContentView inflates the
 * form and attaches the comment filter, length watcher and click listeners. submitCreate sends the
 * request on an IO thread and hands the reply to handleCreateResult on the main thread, which
 * opens a result dialog whose answer returns through onActivityResult with request code 99. Login
 * and balance refreshes arrive as event-bus Message objects handled in onEvent. Fields such as
 * orderIdValue, orderItemId, feeRate and selectedAmount are set by the fill and selection code and
 * read when submitCreate builds the request.
 */
package com.melnofen.android.prediction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetOrder;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.bet.model.PredictionCreateResult;
import com.melnofen.android.common.util.JsonMapUtils;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.ui.activity.login.RegisterActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaLinearLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as click listener for the comment input and submitButton; the other views get
 * anonymous listeners.
 */
public class PD_CreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for an order of the com.melnofen.android.model.BetOrder type; when both
     * extras are present this one wins.
     */
    public static String openBetKey = "OpenBetBean";
    /**
     * Intent extra key for an order of the bet.model BetOrder type, used only when openBetKey
     * yields no order.
     */
    public static String pdOrderKey = "PD_OrderVoBean";
    /**
     * Preference key holding the index of the last tapped amount option, read to preselect an
     * option when the screen opens.
     */
    public static String blockAmountKey = "CreatePdBlockAmount";
    private TextView registerButton, loginButton, balanceText, depositButton;
    private LinearLayout loggedInLayout;
    private ImageView betslipIcon;
    private RelativeLayout loginOverlay;
    private LinearLayout placeholderLayout, placeholderLayoutSecond;
    private RelativeLayout placeholderRelative;
    private TextView amountLabel, feeText, feeHintText;

    /**
     * Grey span put on the "vs" separator of the match name by both fill methods.
     */
    private ForegroundColorSpan teamSpan;
    private Intent mIntet;
    private BetOrder betSlip;
    private com.melnofen.android.bet.model.BetOrder matchOrder;
    /**
     * Fee rate sent with the request: 0.1 by default and 0 while the fee switch is checked; it
     * also decides the fee flag, 1 or 0.
     */
    private float feeRate = 0.1f;
    /**
     * Order id sent with the request, taken from whichever order extra was used.
     */
    private int orderIdValue = 0;
    /**
     * Raw amount string of the selected option, e.g. "500"; written by setupAmountOptions and
     * amountClickListener.
     */
    private String selectedAmount;
    private AlphaLinearLayout submitButton;
    private TextView submitText;
    private LoadingView submitLoading;
    /**
     * Set only for single bets (bet type 0); otherwise it stays 0, which submitCreate sends as an
     * empty string.
     */
    private int orderItemId;
    private ImageView iv_match_icon;
    private LinearLayout amountOptionsLayout;
    /**
     * TextView children of amountOptionsLayout in layout order; each one's position matches its
     * index into amountValues and its view tag.
     */
    private ArrayList<TextView> amountOptionViews = new ArrayList<>();
    private String[] amountValues;
    /**
     * Subscription of the running create request, disposed in onDestroy.
     */
    private Disposable requestDisposable;
    /**
     * Character limit enforced by CommentTextWatcher.
     */
    private int maxCommentLength = 400;
    private Switch feeSwitch;
    private EditText commentInput;
    private TextView commentCounter;
    private TextView matchTitle, betTypeHint, totalAmountText, oddsText, eventTimeText, matchNameText;
    private RelativeLayout submitContainer, backContainer;
    private ImageView closeOverlayIcon;
    private LoadingView submitLoadingSmall;
    private TextView submitTextSmall;
    /**
     * Id of the created prediction and its user id, kept from a successful response so
     * onActivityResult can open the detail screen.
     */
    private int recommendId, focusUserId;


    @Override
    protected View initContentView() {
        // Inflates the form and looks up every view the fill, amount and submit code later writes
        // to.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_pd_create, null);
        teamSpan = new ForegroundColorSpan(Color.parseColor("#9599A4"));
        commentInput = contentView.findViewById(R.id.commentInput);
        commentCounter = contentView.findViewById(R.id.commentCounter);
        matchTitle = contentView.findViewById(R.id.matchTitle);
        placeholderLayout = contentView.findViewById(R.id.placeholderLayout);
        placeholderLayoutSecond = contentView.findViewById(R.id.placeholderLayoutSecond);
        placeholderRelative = contentView.findViewById(R.id.placeholderRelative);
        betTypeHint = contentView.findViewById(R.id.betTypeHint);
        totalAmountText = contentView.findViewById(R.id.totalAmountText);
        oddsText = contentView.findViewById(R.id.oddsText);
        eventTimeText = contentView.findViewById(R.id.eventTimeText);
        iv_match_icon = contentView.findViewById(R.id.iv_match_icon);
        matchNameText = contentView.findViewById(R.id.matchNameText);
        amountOptionsLayout = contentView.findViewById(R.id.amountOptionsLayout);
        amountLabel = contentView.findViewById(R.id.amountLabel);
        feeSwitch = contentView.findViewById(R.id.feeSwitch);
        feeText = contentView.findViewById(R.id.feeText);
        feeHintText = contentView.findViewById(R.id.feeHintText);
        submitButton = contentView.findViewById(R.id.submitButton);
        submitLoading = contentView.findViewById(R.id.submitLoading);
        submitText = contentView.findViewById(R.id.submitText);
        loginOverlay = contentView.findViewById(R.id.loginOverlay);
        submitContainer = contentView.findViewById(R.id.submitContainer);
        submitLoadingSmall = contentView.findViewById(R.id.submitLoadingSmall);
        submitTextSmall = contentView.findViewById(R.id.submitTextSmall);

        backContainer = contentView.findViewById(R.id.backContainer);
        closeOverlayIcon = contentView.findViewById(R.id.closeOverlayIcon);
        // Closing the login overlay undoes what the title's betslip icon did: the comment box and
        // submitButton are enabled again.
        closeOverlayIcon.setOnClickListener(new View.OnClickListener() {  //关闭
            @Override
            public void onClick(View v) {
                loginOverlay.setVisibility(View.GONE);
                commentInput.setEnabled(true);
                submitButton.setEnabled(true);
            }
        });
        backContainer.setOnClickListener(new View.OnClickListener() {   //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both this container and submitButton start submitCreate; setSubmitting disables both
        // while a request runs.
        submitContainer.setOnClickListener(new View.OnClickListener() {   //发布预测
            @Override
            public void onClick(View v) {
                submitCreate();
            }
        });
        // The texts for the 10 percent default are set here because setChecked(false) below does
        // not call the listener when the switch is already off.
        feeText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.create_fee_really), String.valueOf(10)));
        feeHintText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.create_fee_hint), String.valueOf(10)));


        feeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {   //是否免手续费勾选
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the fee is waived: feeRate becomes 0 and the texts show 0;
                // unchecked restores 0.1, shown as 10.
                feeRate = isChecked ? 0f : 0.1f;
                feeText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.create_fee_really), String.valueOf(isChecked ? 0 : 10)));
                feeHintText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.create_fee_hint), String.valueOf(isChecked ? 0 : 10)));
            }
        });
        feeSwitch.setChecked(false);
        commentInput.addTextChangedListener(new CommentTextWatcher());

        commentInput.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The filter rejects blocked characters, while the watcher added above trims text past
        // maxCommentLength.
        commentInput.setFilters(new InputFilter[]{commentFilter});
        return contentView;
    }

    /**
     * Returns "" to reject the whole inserted range when any one of its characters fails
     * isAllowedChar, so pasting text that holds a full-width comma adds nothing at all; returning
     * null keeps the input as typed.
     */
    InputFilter commentFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!isAllowedChar(src.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Accepts a character unless its Unicode block is one of the CJK ideograph blocks, General
     * Punctuation (curly quotes, dashes), CJK symbols and punctuation, or halfwidth and fullwidth
     * forms; plain ASCII letters, digits and punctuation pass.
     */
    private boolean isAllowedChar(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        return !(unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);

        /*
                        Unicode 编码空间切割：
        完整空间：中日韩专有文字符号保留区 是 0x4E00 – 0x9FFF
        A区： 0x3400 – 0x4DFF

        符号和标点：
        常规标点符号： 0x2010 – 0x206F
        中日韩符号和标点： 0x3000 – 0x303F
        全角ASCII、全角中英文标点： 0xFF00–0xFFEF*/
    }

    @Nullable
    private View createTitleView() {
        // Builds the custom title bar with login and register buttons for guests and balance plus
        // deposit for logged-in users; updateLoginTitle at the end decides which set is visible.
        View titleView = LayoutInflater.from(PD_CreateActivity.this).inflate(R.layout.bet_slip_title, null);
        betslipIcon = titleView.findViewById(R.id.betslipIcon);
        loginButton = titleView.findViewById(R.id.loginButton);
        registerButton = titleView.findViewById(R.id.registerButton);
        balanceText = titleView.findViewById(R.id.balanceText);
        depositButton = titleView.findViewById(R.id.depositButton);
        loggedInLayout = titleView.findViewById(R.id.loggedInLayout);

        betslipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 凸层登录注册：
                // Shows the login/register overlay and locks the comment box and submitButton
                // until closeOverlayIcon hides it again.
                loginOverlay.setVisibility(View.VISIBLE);
                commentInput.setEnabled(false);
                submitButton.setEnabled(false);
            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() { //点击登录:
            @Override
            public void onClick(View v) {
                clickEvent("Betslip_Login");
                Intent intent = new Intent(PD_CreateActivity.this, LoginActivity.class);
                // Request code 1 is not read in onActivityResult; the title is refreshed instead
                // when onEvent receives message 1 or 2.
                startActivityForResult(intent, 1);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() { //点击注册:
            @Override
            public void onClick(View v) {
                clickEvent("Betslip_Register");
                Intent intent = new Intent(PD_CreateActivity.this, RegisterActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        depositButton.setOnClickListener(new View.OnClickListener() { //点击充值
            @Override
            public void onClick(View v) {
                clickEvent("Betslip_Deposit");
                WebNavigator.openPageByPath(PD_CreateActivity.this, "/deposit.html");
            }
        });

        updateLoginTitle();
        return titleView;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fill methods and setupAmountOptions write into views looked up in initContentView,
        // so they run only after the title and extras are handled here.
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
        mIntet = getIntent();
        if (mIntet != null) {
            if (mIntet.getSerializableExtra(openBetKey) instanceof BetOrder) {
                betSlip = (BetOrder) mIntet.getSerializableExtra(openBetKey);
            }
            if (mIntet.getSerializableExtra(pdOrderKey) instanceof com.melnofen.android.bet.model.BetOrder) {
                matchOrder = (com.melnofen.android.bet.model.BetOrder) mIntet.getSerializableExtra(pdOrderKey);
            }
        }
        EventBusHelper.register(this);
        // finish() does not end this method, so with no usable extra both fill calls are skipped
        // but setupAmountOptions still runs.
        if (betSlip == null && matchOrder == null) {
            finish();
        }
        // When both extras are present, the openBetKey order is the one shown and submitted.
        if (betSlip != null) {
            fillBetSlip();
            orderIdValue = betSlip.getOrderId();
        } else if (matchOrder != null) {
            fillMatchSlip();
            orderIdValue = matchOrder.getId();
        }
        setupAmountOptions();
    }

    /**
     * Only the first match record supplies name, icon, start time and, for single bets, the item
     * id, while the title and hint reflect the record count. Any exception is logged with code 245
     * and leaves the views not yet written as they were.
     */
    private void fillMatchSlip() {
        try {
            List<com.melnofen.android.bet.model.BetOrder.MatchRecord> matchRecordVos = matchOrder.getMatchRecordVos();
            if (matchRecordVos.size() > 0) {
                com.melnofen.android.bet.model.BetOrder.MatchRecord matchRecord = matchOrder.getMatchRecordVos().get(0);
                com.melnofen.android.bet.model.BetOrder.MatchRecord.MatchInfo matchInfo = matchRecord.getMatchMap();
                com.melnofen.android.bet.model.BetOrder.MatchRecord.OrderItemDetail orderItemDetail = matchRecord.getOrderItemDetail();
                String tempMatchName = matchInfo.getMatchName();

                iv_match_icon.setImageDrawable(MyApp.appInstance.getResources().getDrawable(JsonMapUtils.getSportIconRes(matchInfo.getSportId())));
                // Turns "vs." into "vs " so the span below covers just the two letters, e.g. "A
                // vs. B" becomes "A vs  B" with the span on positions 2 to 4.
                if (tempMatchName.contains("vs.")) {
                    tempMatchName = tempMatchName.replace("vs.", "vs ");
                }
                SpannableString spannableString = new SpannableString(tempMatchName);
                // If the name holds no "vs", indexOf returns -1 and no span is set.
                int start = tempMatchName.indexOf("vs");
                int end = start + 2;
                if (start >= 0) {
                    spannableString.setSpan(teamSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                matchNameText.setText(spannableString);

                // Bet type 0 is a single bet: fixed single title and hint, the item id is kept for
                // the request, and the order's total odds are shown as given.
                if (matchOrder.getBetType() == 0) {
                    matchTitle.setText(MyApp.appInstance.getResources().getString(R.string.single));
                    betTypeHint.setText(MyApp.appInstance.getResources().getString(R.string.match_hint));
                    orderItemId = orderItemDetail.getId();
                    oddsText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.odd_share_value), "", JsonMapUtils.formatAmount(matchOrder.getTotalOdds())));
                } else {
                    // With several records the title carries the count and the hint the number of
                    // further records, e.g. 3 records give 3 and "2".
                    if (matchRecordVos.size() > 1) {
                        matchTitle.setText(String.format(MyApp.appInstance.getResources().getString(R.string.multiple), matchRecordVos.size()));
                        betTypeHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.match_hint_plus), "" + (matchRecordVos.size() - 1)));
                    } else {
                        matchTitle.setText(MyApp.appInstance.getResources().getString(R.string.multi_football_title));
                        betTypeHint.setText(MyApp.appInstance.getResources().getString(R.string.match_hint));
                    }
                    // Total odds of 0 mean none were supplied, so the value is computed from the
                    // records instead.
                    if (matchOrder.getTotalOdds() != 0) {
                        oddsText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.odd_share_value), "", JsonMapUtils.formatAmount(matchOrder.getTotalOdds())));
                    } else {
                        double odds = 0;
                        if (matchOrder.getBetType() == 0) {
                            for (int i = 0; i < matchRecordVos.size(); i++) {
                                odds += matchRecordVos.get(i).getOrderItemDetail().getOdds();//  1 + 2 + 3
                            }
                        } else {
                            // Multiplies the odds of each record, e.g. 1.5, 2.0 and 1.2 give 3.6.
                            odds = 1;
                            for (int i = 0; i < matchRecordVos.size(); i++) {
                                odds *= matchRecordVos.get(i).getOrderItemDetail().getOdds();//  1 * 2 * 3
                            }
                        }
                        oddsText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.odd_share_value), "", JsonMapUtils.formatAmount(odds)));
                    }
                }

                // Formats in the device's default time zone; scheduleTime of this order type is in
                // seconds, hence the factor 1000.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
                String date = sdf.format(new Date(matchInfo.getScheduleTime() * 1000L));
                eventTimeText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.match_start_time), date));
            } else {
                //0条
                betTypeHint.setVisibility(View.GONE);
            }
            // The stake line is written even when there are no records and the hint has been
            // hidden.
            totalAmountText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.share_amount_value), CountryManager.getCurrencyUnit(), JsonMapUtils.formatAmount(matchOrder.getOriginalAmount())));
        } catch (Exception e) {
            CommonUtils.logError(e, 245);
        }
    }

    /**
     * Same rendering as fillMatchSlip for the model.BetOrder type, reading event name, sport and
     * odds from its order items and the item id from getOrderItemId.
     */
    private void fillBetSlip() {
        try {
            List<BetOrder.BetOrderItem> orderItemList = betSlip.getOrderItem();
            if (orderItemList.size() > 0) {
                BetOrder.BetOrderItem betOrderItem = orderItemList.get(0);
                String tempMatchName = betOrderItem.getEventName();
                iv_match_icon.setImageDrawable(MyApp.appInstance.getResources().getDrawable(JsonMapUtils.getSportIconRes(betOrderItem.getSportId())));
                if (tempMatchName.contains("vs.")) {
                    tempMatchName = tempMatchName.replace("vs.", "vs ");
                }
                SpannableString spannableString = new SpannableString(tempMatchName);
                int start = tempMatchName.indexOf("vs");
                int end = start + 2;
                if (start >= 0) {
                    spannableString.setSpan(teamSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                matchNameText.setText(spannableString);

                if (betSlip.getBetType() == 0) {
                    matchTitle.setText(MyApp.appInstance.getResources().getString(R.string.single));
                    betTypeHint.setText(MyApp.appInstance.getResources().getString(R.string.match_hint));
                    orderItemId = betOrderItem.getOrderItemId();
                    oddsText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.odd_share_value), "", JsonMapUtils.formatAmount(betSlip.getTotalBetOdds())));
                } else {
                    if (orderItemList.size() > 1) {
                        matchTitle.setText(String.format(MyApp.appInstance.getResources().getString(R.string.multiple), orderItemList.size()));
                        betTypeHint.setText(String.format(MyApp.appInstance.getResources().getString(R.string.match_hint_plus), "" + (orderItemList.size() - 1)));
                    } else {
                        matchTitle.setText(MyApp.appInstance.getResources().getString(R.string.multi_football_title));
                        betTypeHint.setText(MyApp.appInstance.getResources().getString(R.string.match_hint));
                    }
                    if (betSlip.getTotalBetOdds() != 0) {
                        oddsText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.odd_share_value), "", JsonMapUtils.formatAmount(betSlip.getTotalBetOdds())));
                    } else {
                        double odds = 0;
                        if (betSlip.getBetType() == 0) {
                            for (int i = 0; i < orderItemList.size(); i++) {
                                odds += orderItemList.get(i).getOdds();//  1 + 2 + 3
                            }
                        } else {
                            odds = 1;
                            for (int i = 0; i < orderItemList.size(); i++) {
                                odds *= orderItemList.get(i).getOdds();//  1 * 2 * 3
                            }
                        }
                        oddsText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.odd_share_value), "", JsonMapUtils.formatAmount(odds)));
                    }
                }

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
                // scheduleTime of this order type is passed to Date as milliseconds, unlike the
                // seconds used in fillMatchSlip.
                String date = sdf.format(new Date(betOrderItem.getScheduleTime()));
                eventTimeText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.match_start_time), date));
            } else {
                //0条
                betTypeHint.setVisibility(View.GONE);
            }
            // Written whether or not the item list was empty.
            totalAmountText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.share_amount_value), CountryManager.getCurrencyUnit(), JsonMapUtils.formatAmount(betSlip.getOriginalAmount())));
        } catch (Exception e) {
            CommonUtils.logError(e, 245);
        }
    }

    /**
     * setSubmitting(true) disables both submit views so a second tap cannot send a duplicate while
     * this request runs.
     */
    private void submitCreate() {
        setSubmitting(true);
        //发布预测
        String token = UserUtils.getToken();

        // Arguments in order: order id, fee flag "0" when feeRate is 0 else "1", feeRate as text
        // ("0.1" or "0.0"), selected amount, item id or "" when it is 0, and the trimmed comment.
        // The request runs on the IO scheduler and its callbacks on the main thread.
        RecommendApi.addRecommend(token, orderIdValue + "", "" + (feeRate == 0f ? 0 : 1), "" + feeRate, String.valueOf(selectedAmount), String.valueOf(orderItemId == 0 ? "" : orderItemId), commentInput.getText().toString().trim()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose the request and stop callbacks after the
                        // screen is gone.
                        requestDisposable = d;
                    }
                    @Override
                    public void onNext(ApiResponse response) {
                        // Result handling runs before the loading state is cleared; a null
                        // response opens no dialog but still restores the button.
                        handleCreateResult(response);
                        setSubmitting(false);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On error only the button state is restored; no dialog is shown.
                        setSubmitting(false);
                    }
                    @Override
                    public void onComplete() {
                    }
                });

        // The analytics event is sent as soon as the request is started, not when it finishes.
        clickEvent("pd_create_bet_btn");
    }

    /**
     * 解析
     *
     * @param apiResponse
     */
    private void handleCreateResult(ApiResponse apiResponse) {
        // Success needs result 1 and info exactly "success"; any other non-null response takes the
        // failure branch and its info is shown in the dialog.
        if (apiResponse != null) {
            /**
             * 创建成功
             */
            if (apiResponse.result == 1 && !CommonUtils.isNullOrEmpty(apiResponse.info) && apiResponse.info.equals("success")) {
                Gson gson = new Gson();
                // The untyped data field is converted through a Gson tree into
                // PredictionCreateResult; getAsJsonObject throws if data is not a JSON object.
                JsonElement jsonElement = gson.toJsonTree(apiResponse.data);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                PredictionCreateResult result = gson.fromJson(jsonObject, PredictionCreateResult.class);
                recommendId = result.getId();
                focusUserId = result.getUserId();
                // Message 75 is posted on the event bus for other subscribers before the success
                // dialog opens.
                Message msg = new Message();
                msg.what = 75;
                EventBusHelper.sendEvent(msg);
                Intent intent = new Intent(PD_CreateActivity.this, PD_TransparentDialogActivity.class);
                intent.putExtra("from", "Created Successfully");
                intent.putExtra("PD_CreatePredictionSuccessModel", result);
                // Request code 99 routes the dialog's answer back to onActivityResult.
                startActivityForResult(intent, 99);
            }

            /**
             * 创建失败
             */
            else {
                Intent intent = new Intent(PD_CreateActivity.this, PD_TransparentDialogActivity.class);
                intent.putExtra("from", "Created failed");
                intent.putExtra("CreatedFailedContent", apiResponse.info);
                startActivityForResult(intent, 99);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result dialog (code 99) returning RESULT_OK is acted on.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean isFinish = data.getBooleanExtra("isFinish", false);
                boolean isJumpPredictionDetail = data.getBooleanExtra("isJumpPDDetailActivity", false);
                String jump = data.getStringExtra("jump");
                // isFinish closes this screen and, when the dialog also asks for it, opens the
                // detail for the stored recommendId and focusUserId, the user id passed as a
                // string.
                if (isFinish) {
                    finish();
                    if (isJumpPredictionDetail) {
                        Intent intent = new Intent(PD_CreateActivity.this, PD_DetailActivity.class);
                        intent.putExtra(PD_DetailActivity.RECOMMEND_ID, recommendId);
                        intent.putExtra(PD_DetailActivity.FOCUS_USER_ID, "" + focusUserId);
                        startActivity(intent);
                    }
                } else if (!CommonUtils.isNullOrEmpty(jump)) {
                    if (jump.equals("home_football_today")) {
                        DeepLinkHandler.handleMelnofenUri(PD_CreateActivity.this, Uri.parse("melnofen://home_football_today"));
                    }
                }
            }
        }
    }

    /**
     * 设置预测金额
     */
    private void setupAmountOptions() {
        // Collects only TextView children, keeping layout order so view i lines up with
        // amountValues[i].
        for (int i = 0; i < amountOptionsLayout.getChildCount(); i++) {
            if (amountOptionsLayout.getChildAt(i) instanceof TextView) {
                amountOptionViews.add((TextView) amountOptionsLayout.getChildAt(i));
            }
        }
        String currencyUnit = CountryManager.getCurrencyUnit(); // 支持的币种及其索引
        String[] supportedCurrencies = {"KSH", "USH", "NGN", "GHS"};
        // The index into supportedCurrencies picks the amount table; an unknown unit gives -1 and
        // falls back to the KSH amounts.
        int currencyIndex = indexOfString(supportedCurrencies, currencyUnit); // 根据币种设置默认金额
        switch (currencyIndex) {
            case 0: // KSH
                amountValues = new String[]{"20", "200", "500", "1000"};
                break;
            case 1: // USH
                amountValues = new String[]{"500", "2000", "5000", "10000"};
                break;
            case 2: // NGN
                amountValues = new String[]{"50", "500", "1000", "2000"};
                break;
            case 3: // GHS
                amountValues = new String[]{"1", "5", "10", "50"};
                break;
            default:
                amountValues = new String[]{"20", "200", "500", "1000"};
                break;
        }
        // Preselects the saved index, 0 by default; an index beyond the shown options selects none
        // and leaves selectedAmount unset.
        int amountPosition = PrefsUtil.getInt2(PD_CreateActivity.blockAmountKey, 0);
        // Only positions present in both amountValues and the collected views are set up, so any
        // extra views keep their layout state.
        for (int i = 0; i < amountValues.length; i++) {
            if (i < amountOptionViews.size()) {
                if (i == amountPosition) {
                    amountOptionViews.get(i).setSelected(true);
                    amountOptionViews.get(i).setTypeface(null, Typeface.BOLD);
                    // The label shows currency unit and amount, e.g. KSH with "200".
                    amountLabel.setText(String.format(MyApp.appInstance.getResources().getString(R.string.create_amount), CountryManager.getCurrencyUnit(), amountValues[i]));
                    selectedAmount = amountValues[i];
                    if (i == 0) {
                        clickEvent("pd_create_bet_amount_1");
                    } else if (i == 1) {
                        clickEvent("pd_create_bet_amount_2");
                    } else if (i == 2) {
                        clickEvent("pd_create_bet_amount_3");
                    } else if (i == 3) {
                        clickEvent("pd_create_bet_amount_4");
                    }
                } else {
                    amountOptionViews.get(i).setSelected(false);
                    amountOptionViews.get(i).setTypeface(null, Typeface.NORMAL);
                }
                amountOptionViews.get(i).setVisibility(View.VISIBLE);
                // Labels use digit grouping, e.g. "10000" shows as "10,000", while selectedAmount
                // keeps the raw string.
                amountOptionViews.get(i).setText(CommonUtils.formatFloatWithPattern(Float.parseFloat(amountValues[i]), "#,##0"));
                // The tag stores the index that amountClickListener reads back.
                amountOptionViews.get(i).setTag(i);
                amountOptionViews.get(i).setOnClickListener(amountClickListener);
            }
        }
    }

    // 计算字符串在数组中的索引
    private int indexOfString(String[] array, String target) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(target)) {
                return i;
            }
        }
        return -1; // 未找到
    }

    /**
     * Marks the tapped option bold and selected, updates the label and selectedAmount, and saves
     * the index so the next opening preselects it, e.g. with GHS a tap on the third option selects
     * "10".
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is always set in setupAmountOptions before this listener is attached.
            int index = (Integer) v.getTag();
            if (index < amountOptionViews.size()) {
                for (int j = 0; j < amountOptionViews.size(); j++) {
                    if (j == index) {
                        amountOptionViews.get(j).setSelected(true);
                        amountOptionViews.get(j).setTypeface(null, Typeface.BOLD);
                    } else {
                        amountOptionViews.get(j).setSelected(false);
                        amountOptionViews.get(j).setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
            amountLabel.setText(String.format(MyApp.appInstance.getResources().getString(R.string.create_amount), CountryManager.getCurrencyUnit(), amountValues[index])); // 更新预测金额标签
            selectedAmount = amountValues[index]; // 使用 amountValues 的当前值
            PrefsUtil.putInt(PD_CreateActivity.blockAmountKey, index);
            // Indices 0 to 3 map to amount events 1 to 4.
            if (index == 0) {  // 上报点击事件
                clickEvent("pd_create_bet_amount_1");
            } else if (index == 1) {
                clickEvent("pd_create_bet_amount_2");
            } else if (index == 2) {
                clickEvent("pd_create_bet_amount_3");
            } else if (index == 3) {
                clickEvent("pd_create_bet_amount_4");
            }
        }
    };

    /**
     * Sending hides the texts, shows both spinners and disables submitButton and submitContainer;
     * idle reverses each step and uses the footer_nav_selected_line background.
     */
    private void setSubmitting(boolean submitting) {
        submitButton.setEnabled(true);
        if (submitting) {
            submitButton.setEnabled(false); // 提交中禁用按钮
            submitText.setVisibility(View.GONE); // 隐藏底部的提交文本
            submitLoading.setVisibility(View.VISIBLE); // 显示底部的 LoadingView
            submitLoading.setRingColor(MyApp.appInstance.getResources().getColor(R.color.tab_selected_text));
            submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.tab_selected_text));
            submitButton.setBackgroundColor(MyApp.appInstance.getResources().getColor(R.color.main_color));
            submitContainer.setEnabled(false);
            submitTextSmall.setVisibility(View.GONE);
            submitLoadingSmall.setVisibility(View.VISIBLE);
            submitLoadingSmall.setRingColor(MyApp.appInstance.getResources().getColor(R.color.tab_selected_text));
        } else {
            submitText.setVisibility(View.VISIBLE); // 显示底部的提交文本
            submitLoading.setVisibility(View.GONE); // 隐藏底部的 LoadingView
            submitLoading.setRingColor(MyApp.appInstance.getResources().getColor(R.color.tab_selected_text));
            submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.tab_selected_text));
            submitButton.setBackgroundColor(MyApp.appInstance.getResources().getColor(R.color.footer_nav_selected_line));
            submitButton.setEnabled(true);
            submitContainer.setEnabled(true);
            submitTextSmall.setVisibility(View.VISIBLE);
            submitLoadingSmall.setVisibility(View.GONE);
            submitLoadingSmall.setRingColor(MyApp.appInstance.getResources().getColor(R.color.tab_selected_text));
        }
    }

    /**
     * Handles the views that registered this activity: a tap in the comment box is logged, and
     * submitButton starts submitCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentInput:
                clickEvent("pd_create_click_comments_text_num");
                break;
            case R.id.submitButton:     //发布预测
                submitCreate();
                break;
            default:
                break;
        }
    }

    /**
     * One day in milliseconds, 86,400,000, used to test whether an account is older than a day.
     */
    private static int oneDayMillis = 24 * 60 * 60 * 1000;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEvent(Object event) {
        Message msg = (Message) event;
        String cachedShowCount = "";
        switch (msg.what) {
            case 1:
            case 2:
                updateLoginTitle();
                break;
            case 48:
                UserInfo userInfo = UserUtils.getUserInfo();
                // The balanceText check guards against an event arriving before the title view was
                // built.
                if (userInfo != null && balanceText != null) {
                    cachedShowCount = PrefsUtil.getString2("show_count" + userInfo.userId, "");
                    // A stored "hide" for this user shows the login text in place of the balance
                    // and hides the deposit button.
                    if (!CommonUtils.isNullOrEmpty(cachedShowCount) && cachedShowCount.equalsIgnoreCase("hide")) {
                        balanceText.setText(getResources().getString(R.string.please_login));
                        depositButton.setVisibility(View.GONE);
                    } else {
                        balanceText.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)) + " ");
                        depositButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void updateLoginTitle() {
        // Guests see login and register; logged-in users see balance and deposit, with the deposit
        // background chosen by updateDepositBackground and the balance hidden when the per-user
        // show_count preference is "hide".
        if (UserUtils.isLogin()) {
            UserInfo userInfo = UserUtils.getUserInfo();
            updateDepositBackground(userInfo);  // 设置背景颜色
            //获取本地存储
            String cachedShowCount = PrefsUtil.getString2("show_count" + userInfo.userId, "");
            if (!CommonUtils.isNullOrEmpty(cachedShowCount) && cachedShowCount.equalsIgnoreCase("hide")) {
                balanceText.setText(getResources().getString(R.string.please_login));
                depositButton.setVisibility(View.GONE);
            } else {
                balanceText.setText(CommonUtils.formatMoney(Float.parseFloat(userInfo.balance)) + " ");
                depositButton.setVisibility(View.VISIBLE);
            }

            registerButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
        } else {
            registerButton.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        }
        BetSlipManager.size();
    }

    /**
     * 账户创建超过一天时，按国家的余额阈值设置充值按钮背景
     *
     * @param userInfo
     */
    private void updateDepositBackground(UserInfo userInfo) {
        // Each country code has its own threshold: ke 20, ug 500, ng 50, gh 1. Once cts plus one
        // day has passed, a balance below the threshold gives the red background and any other the
        // green one, e.g. ug with 300 is red; newer accounts and other countries keep the current
        // background.
        if (userInfo.country.equalsIgnoreCase("ke")) {
            if (!CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {
                if (Float.parseFloat(userInfo.balance) < 20f) {
                    depositButton.setBackground(getResources().getDrawable(R.drawable.shape_red_corner_4));
                } else {
                    depositButton.setBackground(getResources().getDrawable(R.drawable.shape_green_corner_4));
                }
            }
        }
        if (userInfo.country.equalsIgnoreCase("ug")) {
            if (!CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {
                if (Float.parseFloat(userInfo.balance) < 500f) {
                    depositButton.setBackground(getResources().getDrawable(R.drawable.shape_red_corner_4));
                } else {
                    depositButton.setBackground(getResources().getDrawable(R.drawable.shape_green_corner_4));
                }
            }
        }
        if (userInfo.country.equalsIgnoreCase("ng")) {
            if (!CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {
                if (Float.parseFloat(userInfo.balance) < 50f) {
                    depositButton.setBackground(getResources().getDrawable(R.drawable.shape_red_corner_4));
                } else {
                    depositButton.setBackground(getResources().getDrawable(R.drawable.shape_green_corner_4));
                }
            }
        }
        if (userInfo.country.equalsIgnoreCase("gh")) {
            if (!CommonUtils.isNullOrEmpty(userInfo.cts) && Long.parseLong(userInfo.cts) + oneDayMillis <= System.currentTimeMillis()) {
                if (Float.parseFloat(userInfo.balance) < 1f) {
                    depositButton.setBackground(getResources().getDrawable(R.drawable.shape_red_corner_4));
                } else {
                    depositButton.setBackground(getResources().getDrawable(R.drawable.shape_green_corner_4));
                }
            }
        }
    }

    /**
     * Updates the counter on every change and, when the text exceeds maxCommentLength, removes the
     * character before the cursor.
     */
    public class CommentTextWatcher implements TextWatcher {
        private CharSequence temp;  //监听前的文本
        private int editStart;   //光标开始位置
        private int editEnd;   //光标结束位置
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // temp holds the same text object as s, so its length in afterTextChanged is the
            // current length.
            temp = s;//将输入前的字符串记录下来
        }
        @Override
        public void afterTextChanged(Editable s) {
            int mTextMaxLength = maxCommentLength; //允许输入的最大字数
            int number = s.length();  //已经输入的文本长度
            //TextView显示：已经输入的长度/允许输入的总长度
            commentCounter.setText(String.format(MyApp.appInstance.getResources().getString(R.string.comment_hint), number + ""));
            // The cursor range is read after the change, e.g. typing the 401st character at the
            // end gives start and end 401.
            editStart = commentInput.getSelectionStart();
            editEnd = commentInput.getSelectionEnd();
            //若输入的文本大于规定长度
            if (temp.length() > maxCommentLength) {
                int tempSelection = editStart - 1; //暂时存储光标
                // Removes from one before the cursor to the selection end, e.g. positions 400 to
                // 401 in the example above; the delete and setText call this watcher again with
                // the shorter text, which resets the counter to 400, and the over-limit color set
                // afterwards is what remains.
                s.delete(editStart - 1, editEnd); //截取规定长度的字符
                commentInput.setText(s);
                // Puts the cursor where the deleted character was.
                commentInput.setSelection(tempSelection); //恢复光标位置
                commentCounter.setTextColor(MyApp.appInstance.getResources().getColor(R.color.common_dialog_button_normal));
            } else {
                // Within the limit the counter returns to the normal color.
                commentCounter.setTextColor(MyApp.appInstance.getResources().getColor(R.color.footer_nav_text));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and disposes any running request so no callback reaches views
        // of the destroyed screen.
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (requestDisposable != null) requestDisposable.dispose();
    }
}
