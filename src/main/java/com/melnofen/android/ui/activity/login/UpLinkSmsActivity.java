package com.melnofen.android.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.LoginData;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebViewActivity;

/**
 * Sign-up by an SMS the user sends (the uplink way, as WithdrawUpLinkSmsActivity does for
 * withdrawals): the user texts "code*type" to 09000000000 and the screen asks the server every
 * 3 s, for 60 s, whether the code arrived. A verified code registers the number (registerMini),
 * logs in and stores the user. Extras: "area_code", "mobile" (without its leading 0), "password"
 * (already hashed by VerifyMobileActivity), "actionFrom", "from".
 */
public class UpLinkSmsActivity extends BaseActivity implements View.OnClickListener {

    protected static final String SMS_NUMBER = "09000000000";
    private static final int POLL_SECONDS = 60;

    protected String areaCode;
    protected String mobile;
    protected String password;
    protected String actionFrom;
    protected int from;
    protected String verificationCode;
    private TextView stepOneText;
    private TextView countdownText;
    private LinearLayout verifyButton;
    private int secondsLeft;
    private boolean verified;

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_withdraw_uplink, null);
        view.findViewById(R.id.layout_sent_sms).setVisibility(View.GONE);
        view.findViewById(R.id.layout_upload_sent_sms).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.title_one_text)).setText("Please send an SMS via and verify");
        stepOneText = view.findViewById(R.id.title_one_hint_text);
        countdownText = view.findViewById(R.id.title_two_text);
        verifyButton = view.findViewById(R.id.text_verified_id);
        view.findViewById(R.id.text_btn_send_sms).setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        view.findViewById(R.id.text_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        areaCode = intent.getStringExtra("area_code");
        mobile = intent.getStringExtra("mobile");
        password = intent.getStringExtra("password");
        actionFrom = intent.getStringExtra("actionFrom");
        from = intent.getIntExtra("from", 0);
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(mobile) || (needsPassword() && TextUtils.isEmpty(password))) {
            finish();
            return;
        }
        verificationCode = CallSmsHelper.randomCode();
        stepOneText.setText("Step1: Send " + verificationCode + "*" + getCodeType() + " to " + SMS_NUMBER);
    }

    /** A sign-up needs the password chosen before. */
    protected boolean needsPassword() {
        return true;
    }

    /** The code type the server checks: 1 is a sign-up. */
    protected int getCodeType() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            finish();
        } else if (id == R.id.text_btn_send_sms) {
            CallSmsHelper.sendSms(this, SMS_NUMBER, verificationCode + "*" + getCodeType());
        } else if (id == R.id.text_verified_id) {
            verifyButton.setEnabled(false);
            verified = false;
            secondsLeft = POLL_SECONDS;
            PollCheckCode(null);
        }
    }

    /** One poll: asks the server, then comes back in 3 s while time is left. */
    public void PollCheckCode(Message message) {
        if (verified || isFinishing()) {
            return;
        }
        countdownText.setText(String.format(getString(R.string.verify_text_btn_count_down), secondsLeft));
        MelnofenApi.checkCode(getCodeType(), areaCode + LoginActivity.stripLeadingZero(mobile), verificationCode, mApiHandler, "ApiHandleCheckCode");
        secondsLeft -= 3;
        if (secondsLeft > 0) {
            Message next = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("callback", "PollCheckCode");
            next.setData(bundle);
            mApiHandler.sendMessageDelayed(next, 3000);
        } else {
            countdownText.setText(getString(R.string.verify_text_verifying));
            verifyButton.setEnabled(true);
        }
    }

    /** A verified code (its data is the code reference) goes on to the next step. */
    public void ApiHandleCheckCode(Message msg) {
        if (verified || msg.arg1 != 1) {
            return;
        }
        ApiResponse response = (ApiResponse) msg.obj;
        if (response.result == 1) {
            verified = true;
            onCodeVerified((String) response.data);
        }
    }

    protected void onCodeVerified(String codeReference) {
        MelnofenApi.registerMini(UserUtils.getCountry(), areaCode + LoginActivity.stripLeadingZero(mobile), verificationCode,
                loginPassword(), codeReference, CountryManager.getStoredAppId(), 3, mApiHandler, "ApiHandleRegister", null);
    }

    /** The password sent to registerMini and login: VerifyMobileActivity hands it on hashed. */
    protected String loginPassword() {
        return password;
    }

    public void ApiHandleRegister(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ToastUtil.showMessage(getString(R.string.register_success_new));
                Message registered = new Message();
                registered.what = 14;
                EventBusHelper.sendEvent(registered);
                MelnofenApi.login(LoginActivity.buildLoginParams(this, areaCode + LoginActivity.stripLeadingZero(mobile), loginPassword()),
                        mApiHandler, "ApiHandleLogin");
            } else {
                ToastUtil.showMessage(response.info);
                verifyButton.setEnabled(true);
            }
        } else {
            verifyButton.setEnabled(true);
        }
    }

    public void ApiHandleLogin(Message msg) {
        if (msg.arg1 == 1 && ((ApiResponse) msg.obj).result == 1 && ((ApiResponse) msg.obj).data instanceof LoginData) {
            LoginData loginData = (LoginData) ((ApiResponse) msg.obj).data;
            UserUtils.setSecretKey(loginData.secretKey);
            MelnofenApi.getUserInfoLogin(loginData.token, mApiHandler, "ApiHandleGetUserInfo");
        } else if (msg.arg1 == 1) {
            ToastUtil.showMessage(((ApiResponse) msg.obj).info);
            verifyButton.setEnabled(true);
        } else {
            verifyButton.setEnabled(true);
        }
    }

    /** Stores the user, posts events 1 and 72, then leaves the sign-up screens (or opens actionFrom). */
    public void ApiHandleGetUserInfo(Message msg) {
        if (msg.arg1 == 1 && ((ApiResponse) msg.obj).data instanceof UserInfo) {
            UserUtils.login(JSON.toJSONString(((ApiResponse) msg.obj).data));
            Message login = new Message();
            login.what = 1;
            EventBusHelper.sendEvent(login);
            Message registered = new Message();
            registered.what = 72;
            EventBusHelper.sendEvent(registered);
            if (!TextUtils.isEmpty(actionFrom)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", actionFrom);
                ActivityStack.getInstance().finishAboveAndStart(RegisterActivity.class, true, intent);
            } else {
                ActivityStack.getInstance().finishActivity(VerifyMobileActivity.class);
                ActivityStack.getInstance().finishActivity(RegisterActivity.class);
                finish();
            }
        }
    }
}
