package com.melnofen.android.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.CountryManager;

/**
 * Sign-up, step one: the mobile number. A number the server does not know goes on either to
 * choose a password (FindAccountForPasswordActivity, then the SMS code) or, by the quick link, to
 * the code-only sign-up (VerifyMobileActivity). Extra "actionFrom" is handed on.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /** The "from" value the sign-up screens share. */
    public static final int FROM_REGISTER = 2;

    private TextView areaCodeText;
    private EditText phoneInput;
    private TextView nextButton;
    private TextView errorText;
    private String areaCode;
    private String actionFrom;
    private boolean quickSignUp;

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_register, null);
        areaCodeText = view.findViewById(R.id.register_area_code_text);
        phoneInput = view.findViewById(R.id.register_phone_input);
        nextButton = view.findViewById(R.id.register_next_button);
        errorText = view.findViewById(R.id.register_error_text);
        errorText.setVisibility(View.GONE);
        nextButton.setOnClickListener(this);
        view.findViewById(R.id.register_quick_text).setOnClickListener(this);
        view.findViewById(R.id.register_login_text).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSimpleTitle(getString(R.string.register));
        actionFrom = getIntent().getStringExtra("actionFrom");
        areaCode = CountryManager.getCountryCode();
        areaCodeText.setText("+" + areaCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_next_button || id == R.id.register_quick_text) {
            String phone = phoneInput.getText().toString();
            if (!LoginActivity.isValidPhoneLength(phone) || !LoginActivity.isValidPhonePrefix(phone)) {
                errorText.setText(getString(R.string.error_mobile_format));
                errorText.setVisibility(View.VISIBLE);
                return;
            }
            errorText.setVisibility(View.GONE);
            quickSignUp = id == R.id.register_quick_text;
            nextButton.setEnabled(false);
            MelnofenApi.checkUserExists(areaCode + LoginActivity.stripLeadingZero(phone), mApiHandler, "ApiHandleCheckUser");
        } else if (id == R.id.register_login_text) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("actionFrom", actionFrom);
            startActivity(intent);
            finish();
        }
    }

    /** Result 0: the number is already registered; 1: it is free and sign-up goes on. */
    public void ApiHandleCheckUser(Message msg) {
        nextButton.setEnabled(true);
        if (msg.arg1 != 1) {
            return;
        }
        ApiResponse response = (ApiResponse) msg.obj;
        String mobile = LoginActivity.stripLeadingZero(phoneInput.getText().toString());
        if (response.result == 0) {
            errorText.setText(getString(R.string.error_mobile_registered));
            errorText.setVisibility(View.VISIBLE);
        } else if (response.result == 1) {
            Intent intent = new Intent(this, quickSignUp ? VerifyMobileActivity.class : FindAccountForPasswordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("area_code", areaCode);
            bundle.putString("mobile", mobile);
            bundle.putString("actionFrom", actionFrom);
            bundle.putInt("from", FROM_REGISTER);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            errorText.setText(response.info);
            errorText.setVisibility(View.VISIBLE);
        }
    }
}
