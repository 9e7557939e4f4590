package com.melnofen.android.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.LoginData;
import com.melnofen.android.model.MessageHolder;
import com.melnofen.android.model.MobileWayData;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * The OTP step of signing up from a web page: the user types the code sent by SMS; it is checked,
 * the account registered and the user logged in (events 14, 1 and 72), as in VerifyMobileDialog.
 * "Resend" sends a new code.
 */
public class OtpVerifyOtherWaysDialog extends BaseDialogFragment {

    private AppCompatActivity activity;
    private String areaCode;
    private String phoneNumber;
    private String invitationCode;
    private String password;
    private String sourceTag;
    private boolean standalone;
    private String code;
    private EditText codeInput;

    public static OtpVerifyOtherWaysDialog newInstance(String areaCode, String phoneNumber, String otpCode,
                                                       MessageHolder configData, MobileWayData verifyChannels,
                                                       String invitationCode) {
        OtpVerifyOtherWaysDialog dialog = new OtpVerifyOtherWaysDialog();
        Bundle arguments = new Bundle();
        arguments.putString("areaCode", areaCode);
        arguments.putString("phoneNumber", phoneNumber);
        arguments.putString("invitationCode", invitationCode);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void attachActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPasswordAndSource(String password, String sourceTag) {
        this.password = password;
        this.sourceTag = sourceTag;
    }

    /** The dialog does not finish its host after signing up. */
    public void setStandalone() {
        standalone = true;
    }

    private String mobile() {
        return areaCode + LoginActivity.stripLeadingZero(phoneNumber);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        areaCode = arguments.getString("areaCode");
        phoneNumber = arguments.getString("phoneNumber");
        invitationCode = arguments.getString("invitationCode");

        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setTextColor(Color.BLACK);
        title.setText("Enter the code sent to " + areaCode + " " + phoneNumber);
        root.addView(title);
        codeInput = new EditText(getContext());
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint("Verification code");
        root.addView(codeInput);
        TextView confirm = button("Confirm");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showMessage("Please enter the code");
                    return;
                }
                MelnofenApi.checkCode(1, mobile(), code, apiHandler, "ApiHandleCheckCode");
            }
        });
        root.addView(confirm);
        TextView resend = button("Resend");
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MelnofenApi.sendSmsCode(1, mobile(), 4, apiHandler, "ApiHandleResendSms");
            }
        });
        root.addView(resend);
        return root;
    }

    private TextView button(String text) {
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x1F, 0xA8, 0x4A));
        button.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad;
        button.setLayoutParams(params);
        return button;
    }

    public void ApiHandleResendSms(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result != 1) {
                ToastUtil.showMessage(resp.info);
            }
        }
    }

    public void ApiHandleCheckCode(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result == 1) {
                MelnofenApi.registerMini(UserUtils.getCountry(), mobile(), code, password, (String) resp.data,
                        CountryManager.getStoredAppId(), 3, apiHandler, "ApiHandleRegister", invitationCode);
            } else {
                ToastUtil.showMessage(resp.info);
            }
        }
    }

    public void ApiHandleRegister(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result == 1) {
                ToastUtil.showMessage(getContext().getResources().getString(R.string.text_wt_signup_success));
                Message message = new Message();
                message.what = 14;
                EventBusHelper.sendEvent(message);
                JSONObject requestParams = new JSONObject();
                try {
                    requestParams.put("account", mobile());
                    requestParams.put("mPassword", password);
                    requestParams.put("platform", 3);
                    JSONObject device = new JSONObject();
                    device.put("udid", android.provider.Settings.Secure.getString(getContext().getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID));
                    requestParams.put("device", device);
                } catch (Exception e) {
                    // put only fails on a null name
                }
                MelnofenApi.login(requestParams.toString(), apiHandler, "ApiHandleLogin");
            } else {
                ToastUtil.showMessage(resp.info);
            }
        }
    }

    public void ApiHandleLogin(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result == 1 && resp.data != null) {
                LoginData loginData = (LoginData) resp.data;
                UserUtils.setSecretKey(loginData.secretKey);
                MelnofenApi.getUserInfoLogin(loginData.token, apiHandler, "ApiHandleGetUserInfo");
            } else {
                ToastUtil.showMessage(resp.info);
            }
        }
    }

    public void ApiHandleGetUserInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse resp = (ApiResponse) msg.obj;
            if (resp.result == 1 && resp.data != null) {
                UserInfo userInfo = (UserInfo) resp.data;
                UserUtils.login(JSON.toJSONString(userInfo));
                Message loginMsg = new Message();
                loginMsg.arg1 = 1;
                loginMsg.what = 1;
                EventBusHelper.sendEvent(loginMsg);
                Message changeUserMsg = new Message();
                changeUserMsg.what = 72;
                EventBusHelper.sendEvent(changeUserMsg);
                PrefsUtil.putString("newUser_" + userInfo.userId, password);
                PrefsUtil.putInt("isSetPassword" + UserUtils.getToken(), 1);
                dismiss();
                if (!standalone && activity != null) {
                    activity.finish();
                }
            }
        }
    }
}
