/*
 * Runs a phone-verification step for withdrawals. On creation it reads the area code and mobile
 * from the intent and asks for an SMS code. It then reformats what the user types into an
 * upper-case, space-separated six-character code. The confirm button sends the code for checking.
 * On a result of 1 the screen passes the returned temporary token on through EventBusHelper and
 * closes. Server replies come back through the public ApiHandle* methods, whose names match the
 * callback strings given to MelnofenApi. A CallMeDialog offers resend, call and dial options, and
 * CountdownHandler drives all the timers by re-posting messages to itself, keyed by the codes 8305
 * to 8311.
 */
package com.melnofen.android.ui.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.nigeriawithdraw.online.CallMeDialog;

import java.lang.ref.WeakReference;

/**
 * Serves as click listener for its own views and the tip dialog, and as listener for the call-me
 * dialog's options.
 */
public class WithdrawVerifyOtpActivity extends BaseActivity implements View.OnClickListener, CallMeDialog.CallMeListener {
    private TextView phoneHintText;
    private ConstraintLayout codeLayout;
    private LinearLayout inputLayout;
    private EditText codeInput;
    private ImageView clearCodeButton;
    ImageView helpIcon;
    ImageView hiddenIcon;
    private TextView countdownText;
    private TextView helpLinkText;
    private TextView errorText;
    private LinearLayout confirmButton;
    private LoadingView loadingView;
    private TextView confirmButtonText;
    private TextView termsText;
    private ConstraintLayout bottomLayout;
    private MessageDialog2 tipDialog;
    private CallMeDialog onlineDialog;
    private TextView callVerifyText;
    private ImageView callVerifyIcon;
    private LinearLayout resendLayout;
    private String areaCode;
    private String mobile;
    /**
     * Fixed once per instance by hashing a random code plus a constant suffix with
     * CommonUtils.md5Str; it is only passed on to WithdrawUpLinkSmsActivity in onCloseClicked.
     */
    private final String password = CommonUtils.md5Str(CallSmsHelper.randomCode() + "aBvH9ToVFByPDym2pVSa7b");
    private CountdownHandler countdownHandler;
    /**
     * Set on the first successful SMS send, so the delayed reveal of the countdown text and the
     * help link is scheduled once, even after resends.
     */
    private boolean smsCountdownStarted;
    private boolean smsRequested;
    /**
     * The code type passed to both sendSmsCode and checkCode, so change every use together.
     */
    private int codeType = 8;

    /**
     * Inflates the custom title bar; the visible right icon opens the tip dialog through onClick,
     * and the second icon is hidden.
     */
    private View createTitleView() {
        View view = LayoutInflater.from(this).inflate(R.layout.sellapp_layout_title, null, false);
        helpIcon = view.findViewById(R.id.title_right_icon);
        hiddenIcon = view.findViewById(R.id.title_right_icon_hidden);
        hiddenIcon.setVisibility(View.GONE);
        helpIcon.setOnClickListener(this);
        return view;
    }

    /**
     * Restores the idle look of the confirm button after a check ends. Because it enables the
     * button, a caller that wants the button disabled must disable it afterwards, as
     * afterTextChanged does.
     */
    private void resetConfirmButton() {
        confirmButton.setBackgroundResource(R.drawable.super_red_button_bg);
        confirmButton.setEnabled(true);
        loadingView.setVisibility(View.GONE);
        confirmButtonText.setText(getString(R.string.common_btn_next));
    }

    /**
     * The name matches the callback string passed to MelnofenApi.checkCode, so renaming needs both
     * changed. When arg1 is not 1, only the confirm button is reset.
     */
    public void ApiHandleCheckCode(Message msg) {
        // An arg1 of 1 means a response arrived. Result 1 accepts the code, 1004 rejects it with
        // the server's message, and any other result only resets the input border.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                errorText.setVisibility(View.GONE);
                inputLayout.setBackgroundResource(R.drawable.super_active_border_bg);
                // The token is posted only when it is non-empty, but the screen finishes either
                // way.
                String tempToken = (String) response.data;
                if (!CommonUtils.isNullOrEmpty(tempToken)) {
                    Message sendMsg = new Message();
                    sendMsg.what = 21;
                    sendMsg.obj = tempToken;
                    EventBusHelper.sendEvent(sendMsg);
                }
                resetConfirmButton();
                finish();
            } else if (response.result == 1004) {
                if (countdownHandler.hasMessages(8305)) {
                    countdownHandler.removeMessages(8305);
                    countdownText.setVisibility(View.GONE);
                }
                inputLayout.setBackgroundResource(R.drawable.super_border_fail_bg);
                errorText.setText(response.info);
                errorText.setVisibility(View.VISIBLE);
                resetConfirmButton();
            } else {
                inputLayout.setBackgroundResource(R.drawable.super_active_border_bg);
                resetConfirmButton();
            }
        } else {
            resetConfirmButton();
        }
    }

    /**
     * Answers sendVoiceCode from onCallMeClicked and matches that callback string. Only on result
     * 1 does it go on to callVoiceCode, whose reply lands in ApiHandlerCallUser; any other outcome
     * shows a call-failed toast.
     */
    public void ApiHandlePhoneVerification(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                MelnofenApi.callVoiceCode(areaCode + LoginActivity.stripLeadingZero(mobile),"",1, mApiHandler, "ApiHandlerCallUser");
            }else {
                ToastUtil.showMessage(getResources().getString(R.string.bbstr_msg_call_failed));
            }
        }else {
            ToastUtil.showMessage(getResources().getString(R.string.bbstr_msg_call_failed));
        }

    }

    /**
     * Acts only on arg1 of 1 and ignores the response body. Each successful send starts a 60-tick
     * SMS counter (8310) that later seeds the call-me dialog. The first send also schedules the
     * countdown text at 3 s and the help link at 19 s.
     */
    public void ApiHandleSendSms(Message msg) {
        if (msg.arg1 == 1) {
            Message sendMsg = new Message();
            sendMsg.obj = 60;
            sendMsg.what = 8310;
            countdownHandler.sendMessage(sendMsg);
            if (!smsCountdownStarted) {
                countdownHandler.sendEmptyMessageDelayed(8305, 3000L);
                countdownHandler.sendEmptyMessageDelayed(8306, 19000L);
                smsCountdownStarted = true;
            }
        }
    }
    /**
     * Shows the server's message only when the reply is not result 1 and carries data; every other
     * reply, including a failed request, stays silent.
     */
    public void ApiHandlerCallUser(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                return;
            }else if (response.data == null){
                return;
            }else {
                ToastUtil.showMessage(response.info);
            }

        }
    }

    /**
     * Called from the call-me dialog, whose listener is registered only in the help-link branch of
     * onClick, so onlineDialog is set here. The SMS is re-requested only when asked, but the
     * resend countdown (8308) starts one second later in both cases.
     */
    @Override
    public void onResendSms(boolean shouldRequest) {
        smsRequested = true;
        if (shouldRequest) {
            MelnofenApi.sendSmsCode(codeType, areaCode + LoginActivity.stripLeadingZero(mobile), 6, mApiHandler, "ApiHandleSendSms");
        }
        Message msg = new Message();
        msg.what = 8308;
        msg.arg1 = onlineDialog.getResendCountdown();
        countdownHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onDialFirstClicked() {
        // Calls a fixed number for the stored country codes "ke" and "ng"; any other country does
        // nothing.
        if("ke".equals(UserUtils.getCountry())){
            CallSmsHelper.callPhone(this, "254700000000 ");
        }else if("ng".equals(UserUtils.getCountry())){
            CallSmsHelper.callPhone(this, "23400000000");
        }

    }

    /**
     * Swaps the resend row for the call-verify text and icon, then asks for a voice code. It also
     * starts the call-me countdown (8307), whose end hides the resend row.
     */
    @Override
    public void onCallMeClicked() {
        resendLayout.setVisibility(View.INVISIBLE);
        callVerifyText.setVisibility(View.VISIBLE);
        callVerifyIcon.setVisibility(View.VISIBLE);
        MelnofenApi.sendVoiceCode(mApiHandler,areaCode + LoginActivity.stripLeadingZero(mobile),6,"ApiHandlePhoneVerification");
        Message msg = new Message();
        msg.what = 8307;
        msg.arg1 = onlineDialog.getCallMeCountdown();
        countdownHandler.sendMessageDelayed(msg,1000);
    }

    @Override
    public void onCloseClicked() {
        // Passes the stripped mobile, not the raw one, together with the per-instance password;
        // this screen is not finished here.
        Intent intent = new Intent(this, WithdrawUpLinkSmsActivity.class);
        intent.putExtra("area_code",areaCode);
        intent.putExtra("mobile",LoginActivity.stripLeadingZero(mobile));
        intent.putExtra("password",password);
        startActivity(intent);
    }

    @Override
    public void onDialSecondClicked() {
        // The dial countdown (8311) is queued first, from the dialog's current value, one second
        // later. The number dialled then depends on the country, as in onDialFirstClicked.
        Message msg = new Message();
        msg.what = 8311;
        msg.arg1 = onlineDialog.getDialCountdown();
        countdownHandler.sendMessageDelayed(msg, 1000);
        if ("ke".equals(UserUtils.getCountry())) {
            CallSmsHelper.callPhoneEncoded(this, "*852*100#");
        } else if ("ng".equals(UserUtils.getCountry())) {
            CallSmsHelper.callPhoneEncoded(this, "*347*89#");
        }

    }

    @Override
    protected View initContentView() {
        // Binds every view used later; the code layout is forced visible and the bottom layout
        // hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.verify_otp_layout, null);
        phoneHintText = view.findViewById(R.id.phone);
        codeLayout = view.findViewById(R.id.code_layout);
        codeLayout.setVisibility(View.VISIBLE);
        inputLayout = view.findViewById(R.id.input_layout);
        codeInput = view.findViewById(R.id.code_input);
        clearCodeButton = view.findViewById(R.id.code_clear);
        clearCodeButton.setOnClickListener(this);
        countdownText = view.findViewById(R.id.code_time);
        helpLinkText = view.findViewById(R.id.help_link);
        helpLinkText.setOnClickListener(this);
        errorText = view.findViewById(R.id.error);
        confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        loadingView = view.findViewById(R.id.loading_div);
        confirmButtonText = view.findViewById(R.id.confirm_name);
        termsText = view.findViewById(R.id.terms);
        termsText.setOnClickListener(this);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        callVerifyText = view.findViewById(R.id.call_verify_text);
        callVerifyIcon = view.findViewById(R.id.call_verify_icon);
        callVerifyIcon.setOnClickListener(this);
        resendLayout = view.findViewById(R.id.lat_resend);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_icon:
                // The tip dialog is built once and reused; the btn_cancel case below needs it to
                // exist.
                if (tipDialog == null) {
                    tipDialog = new MessageDialog2(this, this);
                    tipDialog.setTitleText(getString(R.string.common_title_verify_phone));
                    tipDialog.hideLeftButton();
                    tipDialog.setRightButtonText(getString(R.string.common_btn_close));
                }
                tipDialog.show();
                break;
            case R.id.code_clear:
                // Clearing goes through the text watcher, which hides this button and disables
                // confirm.
                codeInput.setText("");
                break;
            case R.id.help_link:
                // The dialog is created once, so its resend countdown is seeded from the SMS
                // counter only on first open; later opens keep whatever value the dialog holds.
                if (onlineDialog == null) {
                    onlineDialog = new CallMeDialog(this);
                    onlineDialog.setListener(this);
                    onlineDialog.setResendCountdown(countdownHandler.getSmsCountdown());
                }
                onlineDialog.show();
                break;
            case R.id.terms:
                clickEvent("About_TC");
                WebNavigator.openPageByPath(this, "/condition.html");
                break;
            case R.id.confirm_button:
                // The button stays locked and shows loading until ApiHandleCheckCode calls
                // resetConfirmButton, which it does for every reply.
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundResource(R.drawable.super_disable_red_button_bg);
                loadingView.setVisibility(View.VISIBLE);
                confirmButtonText.setText(getString(R.string.common_btn_checking));
                confirmButtonText.setTextColor(getResources().getColor(R.color.common_white));

                String code = codeInput.getText().toString();
                // Spaces added by the formatter are stripped, so "A B C D E F" is sent as
                // "ABCDEF".
                MelnofenApi.checkCode(codeType, areaCode + LoginActivity.stripLeadingZero(mobile), code.replaceAll(" ",""), mApiHandler, "ApiHandleCheckCode");
                break;
            // Dismisses the tip dialog, which exists only after the title icon was tapped, and
            // closes the screen.
            case R.id.btn_cancel:
                tipDialog.dismiss();
                finish();
                break;
            case R.id.call_verify_icon:
                resendLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
        setCustomTitleBgColor(getResources().getColor(R.color.common_white));
        // The handler must exist before sendSmsCode, because that call's reply starts countdowns
        // on it.
        countdownHandler = new CountdownHandler(this);
        areaCode = getIntent().getStringExtra("area_code");
        mobile = getIntent().getStringExtra("mobile");
        // Without both extras there is no number to verify, so the screen finishes at once.
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(mobile)) {
            // Confirm stays disabled until the watcher sees a full 11-character formatted code.
            confirmButton.setEnabled(false);
            phoneHintText.setText(String.format(getString(R.string.common_title_verify_phone_hint), mobile));
            MelnofenApi.sendSmsCode(codeType, areaCode + LoginActivity.stripLeadingZero(mobile), 6, mApiHandler, "ApiHandleSendSms");
            codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
            // Puts a space between characters, upper-cases them and caps the text at 11
            // characters, which is six code characters. The watcher detaches itself while
            // rewriting, so its own setText does not re-enter it.
            codeInput.addTextChangedListener(new TextWatcher() {
                // Lengths around one edit; flag marks an edit that changed the length and so needs
                // reformatting.
                int lengthBefore;
                int lengthAfter;
                boolean flag = false;
                char[] tempChar;
                // Holds the text after the edit; onTextChanged fills it and afterTextChanged
                // rebuilds it.
                StringBuilder buffer = new StringBuilder();
                int currentPos = 0;
                int beforTextChangeType = 0;
                int charChangedPosition = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    lengthBefore = s.length();
                    if (buffer.length() > 0) {
                        buffer.delete(0, buffer.length());
                    }
                    charChangedPosition = 0;
                    // Counts the spaces in a fully formatted text of this length: length / 2 for
                    // lengths of 2 or more, otherwise 0. For "A B C" (length 5) the loop stops at
                    // j = 2.
                    int tempLength = s.length();
                    int frontChangePosition = (int) Math.ceil(tempLength / 1);
                    // number of separators already in front of the cursor
                    for (int j = 1; j < frontChangePosition; j++) {
                        if (tempLength >= (j * 2) && tempLength <= (j * 2 + 1)) {
                            charChangedPosition = j;
                            break;
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    lengthAfter = s.length();
                    buffer.append(s.toString());
                    // A length change that leaves some text marks a reformat; an equal length or
                    // an empty field clears flag and takes the upper-case-only path.
                    if (lengthAfter != lengthBefore && lengthAfter >= 1 && !flag) {
                        if (lengthAfter < lengthBefore) {
                            beforTextChangeType = 1;
                            flag = true;
                        } else if (lengthAfter > lengthBefore) {
                            beforTextChangeType = 2;
                            flag = true;
                        }
                    } else {
                        beforTextChangeType = 0;
                        flag = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (codeInput == null)
                        return;
                    codeInput.removeTextChangedListener(this);

                    if (flag) {
                        // The cursor is read before the text is rewritten, so it can be shifted
                        // past the spaces that get added.
                        currentPos = codeInput.getSelectionEnd();
                        // Removes every space; i steps back after a delete so the character that
                        // moves into slot i is also checked.
                        for (int i = 0; i < buffer.length(); i++) {
                            if (buffer.charAt(i) == ' ') {
                                buffer.deleteCharAt(i);
                                i--;
                            }
                        }
                        // put a space after each of the first five characters
                        int cursorCount = 0;
                        // Each insert lengthens the buffer, so the checks at 1, 3, 5, 7 and 9 fall
                        // after successive characters. "ABCDEF" becomes "A B C D E F" (11
                        // characters, cursorCount 5), and "ABCDE" becomes "A B C D E" (cursorCount
                        // 4).
                        for (int i = 0; i < buffer.length(); i++) {
                            if (i == 1 || i == 3 || i == 5 || i == 7 || i == 9) {
                                buffer.insert(i, " ");
                                cursorCount++;
                            }
                        }
                        // Moves the cursor only past newly added spaces. Typing "C" after "A B"
                        // gives a before-count of 1 and a cursorCount of 2, so the cursor goes
                        // from 4 to 5, the end of "A B C".
                        if (cursorCount > charChangedPosition) {
                            currentPos = currentPos + (cursorCount - charChangedPosition);
                        }
                        tempChar = new char[buffer.length()];
                        buffer.getChars(0, buffer.length(), tempChar, 0);
                        String formatted = buffer.toString();
                        if (!CommonUtils.isNullOrEmpty(formatted)) {
                            formatted = formatted.toUpperCase();
                        }
                        // Seven typed characters format to 12, so the cap keeps "A B C D E F" and
                        // drops the rest.
                        if (formatted.length() > 11) {
                            formatted = formatted.substring(0, 11);
                        }
                        // Keeps the cursor inside the new text, since truncation or deletion can
                        // leave the saved position past the end.
                        if (currentPos > formatted.length()) {
                            currentPos = formatted.length();
                        } else if (currentPos < 0) {
                            currentPos = 0;
                        }
                        codeInput.setText(formatted);
                        Selection.setSelection(codeInput.getText(), currentPos);
                        flag = false;
                    } else {
                        // Same-length edits, such as replacing one character, are only
                        // upper-cased, and the cursor stays where it was.
                        String text = codeInput.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            int pos = codeInput.getSelectionEnd();
                            text = text.toUpperCase();
                            codeInput.setText(text);
                            Selection.setSelection(codeInput.getText(), pos);

                        }
                    }
                    // Re-attached only after the rewrite, so the programmatic setText above does
                    // not trigger this watcher.
                    codeInput.addTextChangedListener(this);
                    //clear button
                    if (codeInput.getText().toString().length() > 0) {
                        clearCodeButton.setVisibility(View.VISIBLE);
                    } else {
                        clearCodeButton.setVisibility(View.GONE);
                    }
                    // Eleven characters means six code characters and five spaces. Any other
                    // length clears the error state, and setEnabled(false) must come after
                    // resetConfirmButton, which enables the button.
                    if (codeInput.getText().toString().length() == 11) {
                        confirmButton.setEnabled(true);
                        confirmButtonText.setTextColor(getResources().getColor(R.color.common_white));
                    } else {
                        inputLayout.setBackgroundResource(R.drawable.super_active_border_bg);
                        resetConfirmButton();
                        errorText.setVisibility(View.GONE);
                        confirmButton.setEnabled(false);
                        confirmButtonText.setTextColor(getResources().getColor(R.color.common_text_hint));
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Runs each timer by re-posting a message to itself every second, keyed by what. It holds the
     * activity weakly and checks it before each tick, so a pending message does not keep the
     * screen alive.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<WithdrawVerifyOtpActivity> activityRef;
        /**
         * Each counter keeps its last tick's value; only smsCountdown is read from outside,
         * through getSmsCountdown.
         */
        private int callCountdown;
        private int voiceCountdown;
        private int smsCountdown;
        private int ussdCountdown;
        private int retryCountdown;

        public CountdownHandler(WithdrawVerifyOtpActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        public int getSmsCountdown() {
            return smsCountdown;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                // 8305 shows the countdown text and starts the 15-tick retry countdown (8309) one
                // second later.
                if (msg.what == 8305) {
                    if (activityRef.get().countdownText != null) {
                        activityRef.get().countdownText.setVisibility(View.VISIBLE);
                    }
                    Message subMsg = new Message();
                    subMsg.what = 8309;
                    subMsg.obj = 15;
                    sendMessageDelayed(subMsg, 1000L);
                } else if (msg.what == 8306) {
                    if (activityRef.get().helpLinkText != null) {
                        activityRef.get().helpLinkText.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == 8307) {
                    // Counters started from arg1 (8307, 8308, 8311) show values down to 0 and stop
                    // on the tick that reaches -1. A start of 3 shows 2, 1, 0 and ends four
                    // seconds in.
                    callCountdown = msg.arg1;
                    callCountdown--;
                    if (callCountdown >= 0) {
                        if (activityRef.get().onlineDialog != null) {
                            activityRef.get().onlineDialog.setCallMeCountdown(callCountdown);
                        }
                        Message subMsg = new Message();
                        subMsg.what = 8307;
                        subMsg.arg1 = callCountdown;
                        sendMessageDelayed(subMsg, 1000);
                    } else {
                        // Ending the call-me countdown drops any other queued 8307 and hides the
                        // resend row.
                        removeMessages(8307);
                        if (activityRef.get().resendLayout != null) {
                            activityRef.get().resendLayout.setVisibility(View.GONE);
                        }

                    }
                } else if (msg.what == 8308) {
                    voiceCountdown = msg.arg1;
                    voiceCountdown--;
                    if (voiceCountdown >= 0) {
                        if (activityRef.get().onlineDialog != null) {
                            activityRef.get().onlineDialog.updateResendCountdown(voiceCountdown);
                        }
                        Message subMsg = new Message();
                        subMsg.what = 8308;
                        subMsg.arg1 = voiceCountdown;
                        sendMessageDelayed(subMsg, 1000);
                    } else {
                        removeMessages(8308);
                    }
                } else if (msg.what == 8309) {
                    // Counters carried in obj (8309, 8310) stop on reaching 0 instead. From 15,
                    // the text shows 14 down to 1 and is hidden on the fifteenth second.
                    retryCountdown = (int) msg.obj;
                    retryCountdown--;
                    if (retryCountdown <= 0) {
                        if (activityRef.get().countdownText != null) {
                            activityRef.get().countdownText.setVisibility(View.GONE);
                        }
                        removeMessages(8309);
                    } else {
                        if (activityRef.get().countdownText != null) {
                            activityRef.get().countdownText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.bbstr_msg_verify_resend_count), retryCountdown));
                        }
                        Message subMsg = new Message();
                        subMsg.what = 8309;
                        subMsg.obj = retryCountdown;
                        sendMessageDelayed(subMsg, 1000);
                    }
                } else if (msg.what == 8310) {
                    // The SMS counter only updates smsCountdown and shows nothing; its value is
                    // read when the call-me dialog is first built.
                    smsCountdown = (int) msg.obj;
                    smsCountdown--;
                    if (smsCountdown <= 0) {
                        removeMessages(8310);
                    } else {
                        Message subMsg = new Message();
                        subMsg.what = 8310;
                        subMsg.obj = smsCountdown;
                        sendMessageDelayed(subMsg, 1000);
                    }
                } else if (msg.what == 8311) {
                    // Feeds the dialog's dial countdown the same way as the call-me countdown,
                    // without touching this screen's views.
                    ussdCountdown = msg.arg1;
                    ussdCountdown--;
                    if (ussdCountdown >= 0) {
                        if (activityRef.get().onlineDialog != null) {
                            activityRef.get().onlineDialog.setDialCountdown(ussdCountdown);
                        }
                        Message subMsg = new Message();
                        subMsg.what = 8311;
                        subMsg.arg1 = ussdCountdown;
                        sendMessageDelayed(subMsg, 1000);
                    } else {
                        removeMessages(8311);
                    }
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending tick, so no countdown keeps running after the screen is gone.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }
}
