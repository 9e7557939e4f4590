package com.melnofen.android.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.FacebookBindBean;
import com.melnofen.android.model.LoginData;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.provider.AppTokenLookup;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Log in with mobile and password (or Facebook). Extras: "actionFrom" (a page opened after login)
 * and "isNeedResult". It also holds the phone helpers that the sign-up, reset and payment screens
 * share.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_AUTHORIZE = 2;
    private TextView areaCodeText;
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView loginButton;
    private TextView errorText;
    private String areaCode;
    private String actionFrom;
    private boolean submitting;
    private CallbackManager callbackManager;
    private FacebookBindBean facebookAccount;

    /** A mobile number without its leading 0 (and spaces), as the server stores it after the area code. */
    public static String stripLeadingZero(String mobile) {
        if (mobile == null) {
            return "";
        }
        String number = mobile.replace(" ", "").trim();
        while (number.startsWith("0")) {
            number = number.substring(1);
        }
        return number;
    }

    /**
     * The country's registerMobileDigits counts the local number with its leading 0 (it is also the
     * input's length limit): 0712345678 for ke, 08031234567 for ng; without the 0, one digit less.
     */
    public static boolean isValidPhoneLength(String mobile) {
        String number = mobile == null ? "" : mobile.replace(" ", "").trim();
        int digits = CountryManager.getRegisterMobileDigits();
        return number.matches("\\d+") && number.length() == (number.startsWith("0") ? digits : digits - 1);
    }

    /** The number matches the country's registerMobileRule, a pattern (no rule allows every number). */
    public static boolean isValidPhonePrefix(String mobile) {
        String rule = CountryManager.getRegisterMobileRule();
        return TextUtils.isEmpty(rule) || stripLeadingZero(mobile).matches(rule);
    }

    /** Passwords are 6 to 16 characters. */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login, null);
        areaCodeText = view.findViewById(R.id.login_area_code_text);
        phoneInput = view.findViewById(R.id.login_phone_input);
        passwordInput = view.findViewById(R.id.login_password_input);
        loginButton = view.findViewById(R.id.login_button);
        errorText = view.findViewById(R.id.login_error_text);
        errorText.setVisibility(View.GONE);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.login_forgot_text).setOnClickListener(this);
        view.findViewById(R.id.login_register_text).setOnClickListener(this);
        view.findViewById(R.id.login_facebook_button).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSimpleTitle(getString(R.string.login));
        actionFrom = getIntent().getStringExtra("actionFrom");
        areaCode = CountryManager.getCountryCode();
        areaCodeText.setText("+" + areaCode);
        // A sibling app with a logged-in user offers its account (AuthorizeLoginActivity answers 1 once logged in).
        AppConfig2.AppPackage authorizedApp = AppTokenLookup.findAuthorizedApp();
        if (authorizedApp != null) {
            startActivityForResult(new Intent(this, AuthorizeLoginActivity.class).putExtra("authLogin", authorizedApp), REQUEST_AUTHORIZE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_button) {
            login();
        } else if (id == R.id.login_forgot_text) {
            Intent intent = new Intent(this, FindAccountForMobileActivity.class);
            intent.putExtra("area_code", areaCode);
            intent.putExtra("from", 1);
            startActivity(intent);
        } else if (id == R.id.login_register_text) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("actionFrom", actionFrom);
            startActivity(intent);
        } else if (id == R.id.login_facebook_button) {
            loginWithFacebook();
        }
    }

    /** The Facebook SDK starts on the first tap (as WebViewActivity does), so the screen opens without it. */
    private void loginWithFacebook() {
        if (callbackManager == null) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    facebookAccount = new FacebookBindBean();
                    facebookAccount.setToken(loginResult.getAccessToken().getToken());
                    facebookAccount.setSecretKey(loginResult.getAccessToken().getUserId());
                    MelnofenApi.bindPhoneByFacebook(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId(),
                            loginResult.getAccessToken().getApplicationId(), mApiHandler, "ApiHandleFacebookLogin");
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    ToastUtil.showMessage(error.getMessage());
                }
            });
        }
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    private void login() {
        if (submitting) {
            return;
        }
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (!isValidPhoneLength(phone) || !isValidPhonePrefix(phone)) {
            showError(getString(R.string.error_mobile_format));
            return;
        }
        if (!isPasswordValid(password)) {
            showError(getString(R.string.error_password_format));
            return;
        }
        errorText.setVisibility(View.GONE);
        submitting = true;
        loginButton.setEnabled(false);
        MelnofenApi.login(buildLoginParams(this, areaCode + stripLeadingZero(phone), CommonUtils.md5Str(password + "YOUR_PASSWORD_SALT")),
                mApiHandler, "ApiHandleLogin");
    }

    /** {account, password (already hashed), platform 3, device {udid}} as JSON text. */
    static String buildLoginParams(Context context, String account, String hashedPassword) {
        JSONObject param = new JSONObject();
        try {
            param.put("account", account);
            param.put("password", hashedPassword);
            param.put("platform", 3);
            JSONObject device = new JSONObject();
            String udid = Build.SERIAL;
            if (udid == null || udid.equals("unknown")) {
                udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            device.put("udid", udid);
            param.put("device", device);
        } catch (JSONException e) {
            CommonUtils.logError(e, 602);
        }
        return param.toString();
    }

    private void showError(String text) {
        errorText.setText(text);
        errorText.setVisibility(View.VISIBLE);
    }

    private void loginFailed(String text) {
        submitting = false;
        loginButton.setEnabled(true);
        if (!TextUtils.isEmpty(text)) {
            showError(text);
        }
    }

    /** 1005 is a disabled account and 1001 a wrong password; success fetches the user info. */
    public void ApiHandleLogin(Message msg) {
        if (msg.arg1 != 1) {
            loginFailed(null);
            return;
        }
        ApiResponse response = (ApiResponse) msg.obj;
        if (response.result == 1 && response.data instanceof LoginData) {
            LoginData loginData = (LoginData) response.data;
            UserUtils.setSecretKey(loginData.secretKey);
            MelnofenApi.getUserInfoLogin(loginData.token, mApiHandler, "ApiHandleGetUserInfo");
        } else if (response.result == 1005) {
            loginFailed(getString(R.string.login_disable));
        } else if (response.result == 1001) {
            loginFailed(getString(R.string.reset_password_error));
        } else {
            loginFailed(response.info);
        }
    }

    /**
     * A Facebook account with a bound mobile logs in (the reply holds its session); one without goes
     * on to bind a mobile, carrying the Facebook token and user id as "facebook_bean".
     */
    public void ApiHandleFacebookLogin(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1 && response.data instanceof com.alibaba.fastjson.JSONObject) {
                FacebookBindBean bean = ((com.alibaba.fastjson.JSONObject) response.data).toJavaObject(FacebookBindBean.class);
                UserUtils.setSecretKey(bean.getSecretKey());
                MelnofenApi.getUserInfoLogin(bean.getToken(), mApiHandler, "ApiHandleGetUserInfo");
            } else if (response.result != 1 && facebookAccount != null) {
                Intent intent = new Intent(this, AddMobileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("facebook_bean", facebookAccount);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtil.showMessage(response.info);
            }
        }
    }

    /** Stores the user, marks that this device has logged in (pref "isLogin"), posts event 1. */
    public void ApiHandleGetUserInfo(Message msg) {
        if (msg.arg1 == 1 && ((ApiResponse) msg.obj).result == 1 && ((ApiResponse) msg.obj).data instanceof UserInfo) {
            UserUtils.login(JSON.toJSONString(((ApiResponse) msg.obj).data));
            PrefsUtil.putInt("isLogin", 1);
            Message loginMessage = new Message();
            loginMessage.what = 1;
            EventBusHelper.sendEvent(loginMessage);
            setResult(RESULT_OK);
            if (!TextUtils.isEmpty(actionFrom) && !"virtuals_url_place_holder".equals(actionFrom)) {
                WebNavigator.openPageByPath(this, actionFrom);
            }
            finish();
        } else {
            loginFailed(msg.arg1 == 1 ? ((ApiResponse) msg.obj).info : null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTHORIZE && resultCode == 1) {
            PrefsUtil.putInt("isLogin", 1);
            setResult(RESULT_OK);
            finish();
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
