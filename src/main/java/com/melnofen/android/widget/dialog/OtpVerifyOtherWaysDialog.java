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
import androidx.fragment.app.Fragment;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.MessageHolder;
import com.melnofen.android.model.MobileWayData;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;

/**
 * The OTP step of signing up from a web page: the user types the code sent by SMS; it is checked,
 * the account registered (event 14) and the VerifyMobileDialog that opened it logs the user in.
 * "Resend" sends a new code.
 */
public class OtpVerifyOtherWaysDialog extends BaseDialogFragment {

    private String areaCode;
    private String phoneNumber;
    private String invitationCode;
    private String password;
    private String sourceTag;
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

    /** Nothing to keep: the opener (a VerifyMobileDialog) is looked up in getActivity()'s dialogs, which a recreated dialog has too. */
    public void attachActivity(AppCompatActivity activity) {
    }

    public void setPasswordAndSource(String password, String sourceTag) {
        this.password = password;
        this.sourceTag = sourceTag;
        getArguments().putString("password", password);
    }

    /** Nothing to keep: the opener, which is standalone too, decides whether its host closes after the login. */
    public void setStandalone() {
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
        password = arguments.getString("password");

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
                // The dialog that opened this one logs the new user in, stores them and closes.
                for (Fragment opener : getActivity().getSupportFragmentManager().getFragments()) {
                    if (opener instanceof VerifyMobileDialog) {
                        ((VerifyMobileDialog) opener).requestLogin(getContext());
                    }
                }
                dismiss();
            } else {
                ToastUtil.showMessage(resp.info);
            }
        }
    }
}
