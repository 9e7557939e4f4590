/*
 * Drives the phone-verification screen: on start it requests an SMS code, then formats the typed
 * code as six characters separated by spaces and enables Continue once all six are in. Continue
 * starts a chain of server calls through mApiHandler: check the code, register, log in with the
 * generated password, then fetch the profile. Each result comes back to the handler method named
 * in its call, which either starts the next call or restores the button. A static CountdownHandler
 * runs one-second message chains that reveal the countdown text and resend link and drive the
 * timers in the resend dialog. The dialog's callbacks offer an SMS resend, a voice code, a USSD
 * dial, an operator call or a move to UpLinkSmsActivity.
 */
package com.melnofen.android.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.LoginData;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.ShadowRelativeLayout;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.melnofen.android.widget.dialog.ServiceCallDialog;
import com.alibaba.fastjson.JSON;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Verifies a phone number by SMS code, then registers the number, logs in with a generated
 * password and loads the user profile. Each string passed to MelnofenApi matches the name of a
 * public handler method in this class, so keep the two in step when renaming.
 */
public class VerifyMobileActivity extends BaseActivity implements View.OnClickListener, ServiceCallDialog.ServiceCallListener {

    /**
     * 倒计时handler
     */
    private CountdownHandler countdownHandler;
    /**
     * Filled by initContentView; the formatting watcher rewrites this field's text, so it holds at
     * most 11 characters (six code characters and five spaces).
     */
    private EditText codeInput;
    private ImageView clearButton;
    private TextView countdownText;
    private TextView resendLink;
    private TextView errorText;
    private LinearLayout nextButton;
    private LoadingView loadingView;
    private TextView nextButtonText;
    private TextView termsLink;
    private TextView mobileText;
    private TextView hintText;
    private ServiceCallDialog resendDialog;
    private ConstraintLayout topPanel;
    private LinearLayout inputBox;

    /**
     * Only looked up in createTitleView to hide the title icon; nothing else in this class uses
     * it.
     */
    ImageView hiddenIcon;
    private ConstraintLayout bottomPanel;
    private ShadowRelativeLayout voiceCallPanel;
    /**
     * Ensures the delayed reveals of the countdown text and the resend link are scheduled once, on
     * the first successful SMS send, not again on resends.
     */
    private boolean smsTimerStarted;
    ImageView closeButton;

    /** 地区码 */
    private String areaCode;

    private String mobile;

    /**
     * Computed once per activity instance from a random code, so registration, the later password
     * login and the UpLinkSmsActivity extra all carry the same value; a new instance of this
     * screen gets a different one.
     */
    private final String defaultPassword = CommonUtils.md5Str(CallSmsHelper.randomCode() + "aBvH9ToVFByPDym2pVSa7b");

    /**
     * Set to true here only when registration succeeds; no code in this class reads it.
     */
    public boolean registerSucceeded;

    /**
     * Comes from the "from" extra, defaulting to 0; a value of 2 triggers the new-user preference
     * writes after the profile loads, and the value is forwarded to UpLinkSmsActivity.
     */
    private int fromSource;
    private MessageDialog2 confirmDialog;

    private ImageView hintCloseButton;
    private LinearLayout resendPanel;
    private String actionFrom;

    /**
     * The view fields must already be set when the body below runs, since it calls nextButton and
     * mobileText straight after the title setup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
        setCustomTitleBgColor(getResources().getColor(R.color.color_FFFFFF));
        // Created before the extras are checked, so onDestroy finds a handler even when the screen
        // finishes at once.
        countdownHandler = new CountdownHandler(this);

        areaCode = getIntent().getStringExtra("area_code");
        mobile = getIntent().getStringExtra("mobile");
        actionFrom = getIntent().getStringExtra("actionFrom");
        fromSource = getIntent().getIntExtra("from",0);
        // Without both the area code and the number there is nothing to verify, so the screen
        // closes before any SMS request is sent.
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(mobile)) {
            finish();
            return;
        }
        nextButton.setEnabled(false);
        mobileText.setText(String.format(getResources().getString(R.string.text_verify_phone_number), mobile));
        //短信
        if (UserUtils.getCountry().equals("ke")) {
            hintText.setText(getResources().getString(R.string.text_hint1_kenya));
        } else if (UserUtils.getCountry().equals("ng")) {
            hintText.setText(getResources().getString(R.string.text_hint1_nigeria));
        }
        // The SMS request starts as soon as the screen opens; its result goes to ApiHandleSendSms,
        // which starts the timers.
        MelnofenApi.sendSmsCode(1, areaCode + LoginActivity.stripLeadingZero(mobile), 6, mApiHandler, "ApiHandleSendSms");

        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Reformats the entered code as "A B C D E F" (upper case, with a space after every
        // character but the last) and keeps the cursor in place across the reformat.
        codeInput.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            char[] tempChar;
            StringBuilder buffer = new StringBuilder();
            // Estimated count of spaces already in the text before the edit, compared later to the
            // spaces actually inserted so the cursor can be moved forward by the difference.
            int separatorsBefore = 0;

            /**
             * type: 0不做改变，1删除，2增加
             */
            int type = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                separatorsBefore = 0;
                // number of separators expected for the current length
                int length = s.length();
                // Dividing by 1 leaves the length unchanged, so the loop below finds i equal to
                // half the length, rounded down: a length of 3 ("1 2") gives 1 separator, and a
                // length of 0 or 1 gives 0.
                int maxGroups = (int) Math.ceil(length / 1);
                for (int i = 1; i < maxGroups; i++) {
                    if (length >= i * 2 && length <= i * 2 + 1) {
                        separatorsBefore = i;
                        break;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                // buffer holds the full new text, because beforeTextChanged emptied it for this
                // edit.
                buffer.append(s.toString());
                // A reformat is only marked when the length changed and some text remains;
                // clearing the field to empty, or replacing text with text of the same length,
                // skips straight to the plain upper-case branch.
                if (onTextLength != beforeTextLength && onTextLength >= 1 && !isChanged) {
                    if (onTextLength < beforeTextLength) {
                        type = 1;
                        isChanged = true;
                    } else if (onTextLength > beforeTextLength) {
                        type = 2;
                        isChanged = true;
                    }
                } else {
                    type = 0;
                    isChanged = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeInput == null) {
                    return;
                }
                // The listener is removed while setText runs so that the rewrite does not call
                // this watcher again, and it is added back after both branches.
                codeInput.removeTextChangedListener(this);
                if (isChanged) {
                    location = codeInput.getSelectionEnd();
                    int index = 0;
                    // All spaces are stripped first so that the separators are rebuilt from
                    // scratch whatever the user deleted or pasted.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    int separatorsAdded = 0;
                    // The loop bound grows with each insertion, so each kept character gets a
                    // space after it except the last. For example, "123456" becomes "1 2 3 4 5 6",
                    // 11 characters, and "1" stays "1".
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 1 || i == 3 || i == 5 || i == 7 || i == 9) {
                            buffer.insert(i, " ");
                            separatorsAdded++;
                        }
                    }
                    // Typing "2" after "1" gives separatorsBefore 0 and one space added, so a
                    // cursor at 2 moves to 3, the end of "1 2".
                    if (separatorsAdded > separatorsBefore) {
                        location += (separatorsAdded - separatorsBefore);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String formatted = buffer.toString();
                    if (!CommonUtils.isNullOrEmpty(formatted)) {
                        formatted = formatted.toUpperCase();
                    }
                    // Anything past 11 characters, meaning more than six code characters, is cut
                    // off here.
                    if (formatted.length() > 11) {
                        formatted = formatted.substring(0, 11);
                    }

                    // 重新设置editText的值及光标位置
                    if (location > formatted.length()) {
                        location = formatted.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    codeInput.setText(formatted);
                    Selection.setSelection(codeInput.getText(), location);
                    isChanged = false;
                } else {
                    String text = codeInput.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        int selectEnd = codeInput.getSelectionEnd();
                        text = text.toUpperCase();

                        codeInput.setText(text);
                        Selection.setSelection(codeInput.getText(), selectEnd);
                    }
                }
                codeInput.addTextChangedListener(this);
                if (codeInput.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // A length of 11 means all six characters are present; anything shorter also
                // clears the error state and border set by a failed check.
                if (codeInput.getText().toString().length() == 11) {
                    nextButton.setEnabled(true);
                    nextButtonText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                } else {
                    inputBox.setBackgroundResource(R.drawable.rectangle_cccccc_border_small);
                    // resetNextButton re-enables the button, so the disable on the following lines
                    // has to come after it.
                    resetNextButton();
                    errorText.setVisibility(View.GONE);
                    nextButton.setEnabled(false);
                    nextButtonText.setTextColor(getResources().getColor(R.color.color_A1BBFF));
                }
            }
        });
    }

    /**
     * Inflated without a parent so the result can be handed to setCoustomTitle; it also wires the
     * back button to onClick.
     */
    private View createTitleView() {
        View root = LayoutInflater.from(this).inflate(R.layout.layout_custom_title_txt_login_verify_mobile2, null, false);

        closeButton = root.findViewById(R.id.btn_back);
        hiddenIcon = root.findViewById(R.id.icon_title);
        hiddenIcon.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Built on first use and then reused; its right button is handled by the
                // dialog_right_button case below, which closes both the dialog and the screen.
                if (confirmDialog == null) {
                    confirmDialog = new MessageDialog2(this, this);
                    confirmDialog.setTitleText(getString(R.string.text_are_you_sure_leave));
                    confirmDialog.hideLeftButton();
                    confirmDialog.setRightButtonText(getString(R.string.btn_cancle_verification));
                }
                confirmDialog.show();
                break;
            case R.id.dialog_right_button:
                confirmDialog.dismiss();
                finish();
                break;
            case R.id.clear_button:
                codeInput.setText("");
                break;
            case R.id.resend_link:
                // The resend dialog is created once, seeded with the SMS countdown's remaining
                // seconds at that moment; later opens reuse it without reseeding.
                if (resendDialog == null) {
                    resendDialog = new ServiceCallDialog(this);
                    resendDialog.setListener(this);
                    resendDialog.startSecondCountdown(countdownHandler.getSmsSeconds());
                }
                resendDialog.show();
                break;
            case R.id.confirm_mobile_next:
                // Disabled during the request so the code cannot be submitted twice; every failure
                // path in the result handlers calls resetNextButton to restore it.
                nextButton.setEnabled(false);
                nextButton.setBackgroundResource(R.drawable.btn_border_green_disabled);
                loadingView.setVisibility(View.VISIBLE);
                nextButtonText.setText(getString(R.string.text_verifying));
                nextButtonText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                String code = codeInput.getText().toString();
                // The spaces added by the formatter are stripped before sending, so the server
                // receives the six bare characters.
                MelnofenApi.checkCode(1, areaCode + LoginActivity.stripLeadingZero(mobile), code.replaceAll(" ", ""), mApiHandler, "ApiHandleCheckCode");

                break;
            case R.id.btn_close_hint:
                // Closing the hint goes back from the voice-call panel to the resend panel, the
                // same swap the voice countdown does when it runs out.
                resendPanel.setVisibility(View.VISIBLE);
                voiceCallPanel.setVisibility(View.GONE);
                break;
            case R.id.about_terms_link:
                clickEvent("About_TC");
                WebNavigator.openPageByPath(this,"/condition.html");
                break;
        }
    }

    @Override
    protected View initContentView() {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_verify_mobile2, null);
        mobileText = root.findViewById(R.id.verify_number);
        topPanel = root.findViewById(R.id.top_panel);
        topPanel.setVisibility(View.VISIBLE);
        inputBox = root.findViewById(R.id.input_box);
        codeInput = root.findViewById(R.id.sms_code);
        clearButton = root.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        countdownText = root.findViewById(R.id.countdown_text);

        resendLink = root.findViewById(R.id.resend_link);
        resendLink.setOnClickListener(this);
        errorText = root.findViewById(R.id.text_sms_error);
        nextButton = root.findViewById(R.id.confirm_mobile_next);
        nextButton.setOnClickListener(this);
        loadingView = root.findViewById(R.id.loading);
        nextButtonText = root.findViewById(R.id.text_button);
        termsLink = root.findViewById(R.id.about_terms_link);
        termsLink.setOnClickListener(this);

        bottomPanel = root.findViewById(R.id.bottom_panel);
        bottomPanel.setVisibility(View.GONE);
        hintText = root.findViewById(R.id.text_hint);
        hintCloseButton = root.findViewById(R.id.btn_close_hint);
        hintCloseButton.setOnClickListener(this);

        resendPanel = root.findViewById(R.id.resend_panel);

        voiceCallPanel = root.findViewById(R.id.voice_call_panel);
        return root;
    }

    /**
     * Restores the idle Continue look and enables the button; callers that need it disabled must
     * disable it again afterwards.
     */
    private void resetNextButton() {
        nextButton.setBackgroundResource(R.drawable.btn_fill_cyan);
        nextButton.setEnabled(true);
        loadingView.setVisibility(View.GONE);
        nextButtonText.setText(getString(R.string.text_continue));
    }

    /**
     * arg1 of 1 marks a successful call here and in the other handlers; failures start no timer.
     */
    public void ApiHandleSendSms(Message msg) {
        if (msg.arg1 == 1) {
            Message smsCountdown = new Message();
            // Each successful send starts a new 60-second COUNTDOWN chain, whose current value the
            // resend dialog reads when it is first built.
            smsCountdown.obj = 60;
            smsCountdown.what = CountdownHandler.COUNTDOWN;
            countdownHandler.sendMessage(smsCountdown);
            if (!smsTimerStarted) {
                // The countdown text appears 3 seconds after the first send and the resend link 19
                // seconds after it.
                countdownHandler.sendEmptyMessageDelayed(CountdownHandler.SHOW_COUNTDOWN, 3000);
                countdownHandler.sendEmptyMessageDelayed(CountdownHandler.SHOW_LINK, 19 * 1000);
                smsTimerStarted = true;
            }
        }
    }

    /**
     * On success the result data is passed to registerMini as a String, together with the number,
     * the stripped code and the generated password.
     */
    public void ApiHandleCheckCode(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiRes = (ApiResponse) msg.obj;
            if (apiRes.result == 1) {
                errorText.setVisibility(View.GONE);
                inputBox.setBackgroundResource(R.drawable.rectangle_cccccc_border_small);
                MelnofenApi.registerMini(UserUtils.getCountry(), areaCode + LoginActivity.stripLeadingZero(mobile), codeInput.getText().toString().replaceAll(" ", ""), defaultPassword, (String) apiRes.data, CountryManager.getStoredAppId(), 3, mApiHandler, "ApiHandleRegister", null);
            } else if (apiRes.result == 1004) {
                if (countdownHandler.hasMessages(CountdownHandler.SHOW_COUNTDOWN)) {
                    countdownHandler.removeMessages(CountdownHandler.SHOW_COUNTDOWN);
                    countdownText.setVisibility(View.GONE);
                }
                inputBox.setBackgroundResource(R.drawable.rectangle_fd5524_border_small);
                errorText.setText(getResources().getString(R.string.text_sms_code_error));
                errorText.setVisibility(View.VISIBLE);
                resetNextButton();
            } else {
                inputBox.setBackgroundResource(R.drawable.rectangle_cccccc_border_small);
                resetNextButton();
            }
        } else {
            resetNextButton();
        }
    }

    /**
     * Stores the secret key before asking for the profile, using the token from the same login
     * result.
     */
    public void ApiHandleLogin(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse res = (ApiResponse) msg.obj;
            if (res.result == 1 && res.data != null) {
                LoginData loginData = (LoginData) res.data;
                UserUtils.setSecretKey(loginData.secretKey);
                MelnofenApi.getUserInfoLogin(loginData.token, mApiHandler, "ApiHandleGetUserInfo");
            } else if (res.result == 1005) {
                resetNextButton();
                ToastUtil.showMessage(getResources().getString(R.string.text_login_err_account_missing));
            } else if (res.result == 1001) {
                resetNextButton();
                ToastUtil.showMessage(getResources().getString(R.string.text_pwd_err));
            } else {
                resetNextButton();
                ToastUtil.showMessage(res.info);
            }
        } else {
            resetNextButton();
        }
    }

    /**
     * All failure paths fall through to the resetNextButton call at the end; only the success
     * branch returns early.
     */
    public void ApiHandleGetUserInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse res = (ApiResponse) msg.obj;
            if (res.result == 1) {
                if (res.data != null) {
                    UserInfo info = (UserInfo) res.data;
                    // The profile is serialized to JSON for UserUtils.login, then two events (what
                    // 1 and 72) are posted.
                    UserUtils.login(JSON.toJSONString(info));
                    Message loginMessage = new Message();
                    loginMessage.what = 1;
                    com.melnofen.android.event.EventBusHelper.sendEvent(loginMessage);
                    Message registeredMessage = new Message();
                    registeredMessage.what = 72;
                    com.melnofen.android.event.EventBusHelper.sendEvent(registeredMessage);
                    // Only for fromSource 2, the user id is marked as a new user (the password is
                    // not kept) and the password-set flag is cleared.
                    if (fromSource == 2) {
                        PrefsUtil.putBoolean("newUser_" + info.userId, true);
                    }
                    if (fromSource == 2) {
                        PrefsUtil.putInt("isSetPassword" + UserUtils.getToken(),0);
                    }
                    resetNextButton();
                    // A non-empty actionFrom opens that value as a URL in WebViewActivity through
                    // ActivityStack; otherwise RegisterActivity and this screen are both finished.
                    if (!TextUtils.isEmpty(actionFrom)) {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("url",actionFrom);
                        ActivityStack.getInstance().finishAboveAndStart(RegisterActivity.class,true, intent);
                    } else {
                        ActivityStack.getInstance().finishActivity(RegisterActivity.class);
                        finish();
                    }
                    return;
                }
            }
        }
        resetNextButton();
    }

    /**
     * Result of sendVoiceCode; only a successful result goes on to place the call through
     * callVoiceCode.
     */
    public void ApiHandlePhoneVerification(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiRes = (ApiResponse) msg.obj;
            if (apiRes.result == 1) {
                //拨打电话
                MelnofenApi.callVoiceCode(areaCode + LoginActivity.stripLeadingZero(mobile), "", 1, mApiHandler, "ApiHandlerCallUser");
            } else {
                ToastUtil.showMessage(getResources().getString(R.string.system_err));
            }
        } else {
            ToastUtil.showMessage(getResources().getString(R.string.system_err));
        }
    }

    /**
     * A successful registration posts event 14 and continues straight into a password login with
     * the same generated password.
     */
    public void ApiHandleRegister(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiRes = (ApiResponse) msg.obj;
            if (apiRes.result == 1) {
                registerSucceeded = true;
                ToastUtil.showMessage(getResources().getString(R.string.text_register_success));

                Message registeredMessage = new Message();
                registeredMessage.what = 14;
                com.melnofen.android.event.EventBusHelper.sendEvent(registeredMessage);

                loginWithPassword(this);
            } else {
                resetNextButton();
            }
        } else {
            resetNextButton();
        }
    }

    /**
     * 帐号/密码登录
     *
     * @param context 上下文
     */
    public void loginWithPassword(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("account", areaCode + LoginActivity.stripLeadingZero(mobile));
            params.put("password", defaultPassword);
            params.put("platform", 3);
            JSONObject device = new JSONObject();
            // When the build serial reads "unknown", the device id falls back to
            // Settings.Secure.ANDROID_ID.
            String udid = Build.SERIAL;
            if (udid.equals("unknown")) {
                udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            device.put("udid", udid);
            params.put("device", device);
        } catch (Exception ignored) {
        }
        MelnofenApi.login(params.toString(), mApiHandler, "ApiHandleLogin");
    }

    /**
     * A message is shown only for a failed call whose data is not null.
     */
    public void ApiHandlerCallUser(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse res = (ApiResponse) msg.obj;
            if (res.result != 1) {
                if (res.data != null) {
                    ToastUtil.showMessage(res.info);
                }
            }
        }
    }

    @Override
    public void onResend(boolean sendSms) {
        if (sendSms) {
            MelnofenApi.sendSmsCode(1, areaCode + LoginActivity.stripLeadingZero(mobile), 6, mApiHandler, "ApiHandleSendSms");
        }
        Message resendCountdown = new Message();
        resendCountdown.what = CountdownHandler.COUNTDOWN_RESEND;
        resendCountdown.arg1 = resendDialog.getSecondCountdown();
        countdownHandler.sendMessageDelayed(resendCountdown, 1000);
    }

    @Override
    public void onCallOperator() {
        //电话号码
        if ("ke".equals(UserUtils.getCountry())) {
            // Countries other than the two listed dial nothing.
            CallSmsHelper.callPhone(this, "254700000000 ");
        } else if ("ng".equals(UserUtils.getCountry())) {
            CallSmsHelper.callPhone(this, "23400000000");
        }
    }

    @Override
    public void onSendSms() {
        resendPanel.setVisibility(View.GONE);
        voiceCallPanel.setVisibility(View.VISIBLE);
        MelnofenApi.sendVoiceCode(mApiHandler, areaCode + LoginActivity.stripLeadingZero(mobile), 6, "ApiHandlePhoneVerification");
        Message voiceCountdown = new Message();
        voiceCountdown.what = CountdownHandler.COUNTDOWN_VOICE;
        voiceCountdown.arg1 = resendDialog.getFirstCountdown();
        countdownHandler.sendMessageDelayed(voiceCountdown, 1000);
    }

    @Override
    public void onCancel() {
        //Upline短信
        Intent intent = new Intent(this, UpLinkSmsActivity.class);
        intent.putExtra("area_code", areaCode);
        intent.putExtra("mobile", LoginActivity.stripLeadingZero(mobile));
        intent.putExtra("password", defaultPassword);
        intent.putExtra("actionFrom",actionFrom);
        intent.putExtra("from",fromSource);
        startActivity(intent);
    }

    @Override
    public void onDial() {
        Message ussdCountdown = new Message();
        ussdCountdown.what = CountdownHandler.COUNTDOWN_USSD;
        ussdCountdown.arg1 = resendDialog.getThirdCountdown();
        countdownHandler.sendMessageDelayed(ussdCountdown, 1000);
        if ("ke".equals(UserUtils.getCountry())) {
            CallSmsHelper.callPhoneEncoded(this, "*852*100#");
        } else if ("ng".equals(UserUtils.getCountry())) {
            CallSmsHelper.callPhoneEncoded(this, "*347*89#");
        }
    }

    /**
     * Static and holding the activity only through a WeakReference, so queued delayed messages do
     * not keep a finished screen reachable; every tick is dropped once the reference is cleared.
     */
    private static class CountdownHandler extends Handler {

        private static final int SHOW_COUNTDOWN = 8305;
        private static final int SHOW_LINK = 8306;
        /**
         * voice countdown
         */
        private static final int COUNTDOWN_VOICE = 8307;
        private static final int COUNTDOWN_RESEND = 8308;
        private static final int SMS_ERROR = 8309;
        private static final int COUNTDOWN = 8310;
        private static final int COUNTDOWN_USSD = 8311;

        /**
         * Each case reads the reference with a new get() call; the non-null check at the top of
         * handleMessage covers them.
         */
        private WeakReference<VerifyMobileActivity> activityRef;

        /**
         * 短信倒计时
         */
        private int resendSeconds;
        /**
         * 语音倒计时
         */
        private int voiceSeconds;
        /**
         * ussd倒计时
         */
        private int ussdSeconds;
        /**
         * 发送短信倒计时
         */
        private int countdownSeconds;
        /**
         * Seconds left in the 60-second COUNTDOWN chain started by each successful SMS send; the
         * resend dialog reads it only when first built.
         */
        private int smsSeconds;

        public CountdownHandler(VerifyMobileActivity activity) {
            activityRef = new WeakReference<VerifyMobileActivity>(activity);
        }

        public int getSmsSeconds() {
            return smsSeconds;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityRef.get() != null) {
                // Each countdown message carries its remaining seconds, and the handler decrements
                // that value and posts the next tick one second later. SMS_ERROR and COUNTDOWN
                // carry it in obj as an Integer; the dialog countdowns use arg1.
                switch (msg.what) {
                    case SHOW_COUNTDOWN:
                        activityRef.get().countdownText.setVisibility(View.VISIBLE);
                        Message firstTick = new Message();
                        firstTick.what = CountdownHandler.SMS_ERROR;
                        // Starts at 15, so the visible countdown shows 14 down to 1 and the text
                        // hides on the tick that reaches 0.
                        firstTick.obj = 15;
                        sendMessageDelayed(firstTick, 1000);
                        break;
                    case SHOW_LINK:
                        activityRef.get().resendLink.setVisibility(View.VISIBLE);
                        break;
                    case COUNTDOWN_VOICE:
                        voiceSeconds = msg.arg1;
                        voiceSeconds--;
                        // With a start value of 3 the dialog shows 2, 1 and 0, and the next tick
                        // (-1) restores the resend panel.
                        if (voiceSeconds >= 0) {
                            activityRef.get().resendDialog.setFirstCountdown(voiceSeconds);
                            Message nextTick = new Message();
                            nextTick.what = COUNTDOWN_VOICE;
                            nextTick.arg1 = voiceSeconds;
                            sendMessageDelayed(nextTick, 1000);
                        } else {
                            removeMessages(COUNTDOWN_VOICE);
                            activityRef.get().resendPanel.setVisibility(View.VISIBLE);
                            activityRef.get().voiceCallPanel.setVisibility(View.GONE);
                        }
                        break;
                    case COUNTDOWN_RESEND:
                        resendSeconds = msg.arg1;
                        resendSeconds--;
                        if (resendSeconds >= 0) {
                            activityRef.get().resendDialog.updateSecondCountdown(resendSeconds);
                            Message nextTick = new Message();
                            nextTick.what = CountdownHandler.COUNTDOWN_RESEND;
                            nextTick.arg1 = resendSeconds;
                            sendMessageDelayed(nextTick, 1000);
                        } else {
                            removeMessages(COUNTDOWN_RESEND);
                        }
                        break;
                    case SMS_ERROR:
                        countdownSeconds = (Integer) msg.obj;
                        countdownSeconds--;
                        // Stops at zero rather than below it, unlike the three dialog countdowns,
                        // which still show 0.
                        if (countdownSeconds <= 0) {
                            activityRef.get().countdownText.setVisibility(View.GONE);
                            removeMessages(SMS_ERROR);
                        } else {
                            activityRef.get().countdownText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.text_get_the_code), countdownSeconds));
                            Message countdownMsg = new Message();
                            countdownMsg.what = SMS_ERROR;
                            countdownMsg.obj = countdownSeconds;

                            sendMessageDelayed(countdownMsg, 1000);
                        }
                        break;
                    case COUNTDOWN:
                        // Only tracks time for getSmsSeconds; no view changes here.
                        smsSeconds = (Integer) msg.obj;
                        smsSeconds--;
                        if (smsSeconds <= 0) {
                            removeMessages(COUNTDOWN);
                        } else {
                            Message countdownMsg = new Message();
                            countdownMsg.what = COUNTDOWN;
                            countdownMsg.obj = smsSeconds;
                            sendMessageDelayed(countdownMsg, 1000);
                        }
                        break;
                    case COUNTDOWN_USSD:
                        ussdSeconds = msg.arg1;
                        ussdSeconds--;
                        if (ussdSeconds >= 0) {
                            activityRef.get().resendDialog.setThirdCountdown(ussdSeconds);
                            Message nextTick = new Message();
                            nextTick.what = CountdownHandler.COUNTDOWN_USSD;
                            nextTick.arg1 = ussdSeconds;
                            sendMessageDelayed(nextTick, 1000);
                        } else {
                            removeMessages(COUNTDOWN_USSD);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Clears every pending tick and delayed reveal so that none of them fires after the
            // screen is destroyed.
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }


}
