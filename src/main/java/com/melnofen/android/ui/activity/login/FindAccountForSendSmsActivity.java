/*
 * Drives the SMS-code step for three flows picked by the from extra: 1 recovers an account, 2
 * finishes a registration, 3 links a phone to a Facebook login. Half a second after creation a
 * background thread posts EventBus message 7, and onEvent on the main thread starts the 60-second
 * resend countdown and requests the code. Typing 4 or 6 characters enables submit, which checks
 * the code. Each request names the public method that takes its reply, and those methods chain
 * further requests: register, then login, then user info for flow 2, and bind, then user info for
 * flow 3. The submitting flag keeps the button in its loading state until a reply handler clears
 * it.
 */
package com.melnofen.android.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.api.AppConfig;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ActivityBean;
import com.melnofen.android.model.ActivityItem;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.FacebookBindBean;
import com.melnofen.android.model.LoginData;
import com.melnofen.android.model.OperatorInfo;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.countdown.CountdownTextTimer;
import com.melnofen.android.widget.countdown.FinishListener;
import com.melnofen.android.widget.dialog.ContactDialog;
import com.melnofen.android.widget.dialog.MessageDialog;
import com.melnofen.android.widget.dialog.MessageDialog2;

import com.alibaba.fastjson.JSON;
import org.json.JSONObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoRegister
public class FindAccountForSendSmsActivity extends BaseActivity implements View.OnClickListener {

    ImageView backIcon;

    ImageView serviceIcon;

    TextView hintText;

    LinearLayout inputLayout;

    /**
     * Only the length of this text gates submission, and both 4 and 6 are accepted in every flow.
     */
    EditText codeInput;

    ImageView clearIcon;

    /**
     * Disabled while the countdown writes its waiting text here, and enabled again by the timer's
     * finish callback or by a rejected send.
     */
    TextView resendButton;

    /**
     * Hidden with INVISIBLE rather than GONE, so the layout keeps its space; setInputFocusStyle
     * hides it on every edit or focus change.
     */
    TextView errorText;

    LinearLayout submitLayout;

    /**
     * Visible only in submit state 3.
     */
    LoadingView loadingView;

    TextView submitText;

    TextView noCodeText;

    LinearLayout conditionLayout;

    TextView conditionText;

    /**
     * Built on first use and reused; its custom view is chosen from the call-us list each time it
     * is shown.
     */
    private MessageDialog2 operatorDialog;

    private MessageDialog promptDialog;

    private ContactDialog tipDialog;

    /**
     * Inflated once and cached, so later openings reuse the phone text filled in on the first
     * build.
     */
    private View singleOperatorView;

    /**
     * Inflated once and cached like the single view, so names and numbers come from the list as it
     * was on the first build.
     */
    private View operatorListView;

    /**
     * Created in onCreate and set to null in onDestroy.
     */
    private CountdownTextTimer countDownTimer;

    private String areaCode;

    private String mobile;

    /**
     * Holds 1, 2 or 3 as the constants below; 0, the default when the extra is missing, makes
     * initArgs finish the activity.
     */
    private int from;
    private final int fromFindAccount = 1;
    private final int fromRegister = 2;
    private final int fromFacebookBind = 3;

    /**
     * Read from the extras only in the register flow; it is hashed both for registerMini and for
     * the follow-up login.
     */
    private String password;

    /**
     * Required in flow 3, where its token and secret key are sent to bindPhone.
     */
    private FacebookBindBean facebookBean;

    /**
     * Set only by state 3. While it is true, states 1 and 2 return early, so every reply path that
     * gives up sets it to false before restoring state 2.
     */
    private boolean submitting = false;

    /**
     * Token returned by a successful code check; in flow 1 it is passed on to the password screen.
     */
    private String codeReference;

    /**
     * When empty, a finished registration goes straight to MainActivity instead of requesting the
     * free-bet page.
     */
    private String freeBetCode;

    /**
     * Inflates the custom title bar and routes its back and service icons to onClick.
     */
    private View createTitleView() {
        View view = LayoutInflater.from(this).inflate(R.layout.account_title_bar, null, false);
        backIcon = view.findViewById(R.id.back_icon);
        serviceIcon = view.findViewById(R.id.service_icon);
        backIcon.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);
        return view;
    }

    /**
     * Counts 60000 ms in 1000 ms ticks and shows the wait text on resendButton, so a resend is
     * possible at most once a minute. It must exist before the first message 7, which calls start
     * on it.
     */
    private void initResendTimer() {
        countDownTimer = new CountdownTextTimer(this, 60000, 1000, resendButton, R.string.reset_resend_wait_text, new FinishListener() {
            @Override
            public void onFinish() {
                setResendEnabled(true);
            }
        });
    }

    private void bindInputListeners() {
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            setInputFocusStyle(hasFocus);
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(codeInput.getText())) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
                // Every edit restores the focused outline and, through setInputFocusStyle, hides
                // any earlier error.
                setInputFocusStyle(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "1234" or "123456" moves to state 2 and enables submit, while
                // "12345" moves back to state 1; while a request is running both calls are
                // ignored.
                int length = s.toString().length();
                if (length == 4 || length == 6) {
                    updateSubmitState(2);
                } else {
                    updateSubmitState(1);
                }
            }
        });
    }

    /**
     * Fills the call-us dialog from CountryManager. One operator uses the single layout, while two
     * or more use the list layout with only the first two entries. A null or empty list sets no
     * new custom view before showing.
     */
    private void showOperatorDialog() {
        if (operatorDialog == null) {
            operatorDialog = new MessageDialog2(this, clickListener);
            operatorDialog.setTitleText(getResources().getString(R.string.txt_call_us));
            operatorDialog.setLeftButtonText(getResources().getString(R.string.dialog_cancel));
            operatorDialog.setRightButtonText(getResources().getString(R.string.btn_confirm));
        }
        ArrayList<OperatorInfo> operatorInfoList = CountryManager.getCallUsList();
        if (operatorInfoList != null && operatorInfoList.size() == 1) {
            if (singleOperatorView == null) {
                singleOperatorView = LayoutInflater.from(this).inflate(R.layout.layout_call_us_age, null, false);
                singleOperatorView.findViewById(R.id.operator_phone1).setOnClickListener(clickListener);
                if (!TextUtils.isEmpty(operatorInfoList.get(0).getOperatorPhone())) {
                    TextView phoneText = singleOperatorView.findViewById(R.id.operator_phone1);
                    phoneText.setText(operatorInfoList.get(0).getOperatorPhone());
                }
            }
            operatorDialog.setCustomView(singleOperatorView);
        } else if (operatorInfoList != null && operatorInfoList.size() > 1) {
            if (operatorListView == null) {
                operatorListView = LayoutInflater.from(this).inflate(R.layout.layout_call_us, null, false);
                operatorListView.findViewById(R.id.operator_phone2).setOnClickListener(clickListener);
                operatorListView.findViewById(R.id.operator_phone4).setOnClickListener(clickListener);
                OperatorInfo operatorFirst = operatorInfoList.get(0);
                String nameFirst = "";
                if (operatorFirst != null) {
                    // Names made only of digits add no "from" suffix, and neither do empty names,
                    // because isDigitsOnly returns true for them. Any other name is formatted into
                    // txt_call_us_from.
                    if (!TextUtils.isDigitsOnly(operatorInfoList.get(0).getOperatorName())) {
                        nameFirst = String.format(getResources().getString(R.string.txt_call_us_from), operatorInfoList.get(0).getOperatorName());
                    }
                    TextView operator1 = operatorListView.findViewById(R.id.operator1);
                    // The first row joins the hours text with the optional name suffix; the second
                    // row below shows only its suffix.
                    operator1.setText(getResources().getString(R.string.txt_call_us_time) + nameFirst);
                    TextView operatorPhone2 = operatorListView.findViewById(R.id.operator_phone2);
                    operatorPhone2.setText(operatorInfoList.get(0).getOperatorPhone());
                }
                OperatorInfo operatorSecond = operatorInfoList.get(1);
                String nameSecond = "";
                if (operatorSecond != null) {
                    if (!TextUtils.isDigitsOnly(operatorInfoList.get(1).getOperatorName())) {
                        nameSecond = String.format(getResources().getString(R.string.txt_call_us_from), operatorInfoList.get(1).getOperatorName());
                    }
                    TextView operator3 =  operatorListView.findViewById(R.id.operator3);
                    operator3.setText(nameSecond);
                    TextView operatorPhone4 =  operatorListView.findViewById(R.id.operator_phone4);
                    operatorPhone4.setText(operatorInfoList.get(1).getOperatorPhone());
                }
            }
            operatorDialog.setCustomView(operatorListView);
        }
        operatorDialog.show();
    }

    private void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new ContactDialog(this);
        }
        tipDialog.show();
    }

    private void showPromptDialog() {
        if (promptDialog == null) {
            promptDialog = new MessageDialog(this);
        }
        promptDialog.show();
    }

    /**
     * Enabled draws the text in orange and disabled draws it in the greyed colour; the countdown's
     * finish callback and a rejected send both land here with true.
     */
    private void setResendEnabled(boolean enabled) {
        if (enabled) {
            resendButton.setEnabled(true);
            resendButton.setTextColor(getResources().getColor(R.color.spannable_orange));
        } else {
            resendButton.setEnabled(false);
            resendButton.setTextColor(getResources().getColor(R.color.wpss_f9));
        }
    }

    private void dismissOperatorDialog() {
        if (operatorDialog != null) {
            operatorDialog.cancel();
        }
    }

    /**
     * Hides the error and resets its colour to red, so a shown error clears as soon as focus
     * changes or the text is edited; the outline follows focus.
     */
    private void setInputFocusStyle(boolean focused) {
        errorText.setVisibility(View.INVISIBLE);
        if (focused) {
            inputLayout.setBackgroundResource(R.drawable.drawable_focused_textview);
        } else {
            inputLayout.setBackgroundResource(R.drawable.drawable_unfocused_textview);
        }
        errorText.setTextColor(getResources().getColor(R.color.spannable_red));
    }

    /**
     * State 1 shows an inactive Next button, 2 an active one, and 3 a disabled button with the
     * spinner and loading text. Only 3 sets submitting, and 1 and 2 do nothing while it is set, so
     * edits during a request cannot re-enable the button.
     */
    private void updateSubmitState(int flag) {
        switch (flag) {
            case 1:
                if (submitting) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                submitText.setText(getResources().getString(R.string.reset_password_next));
                submitText.setTextColor(getResources().getColor(R.color.textColor_50_white));
                submitLayout.setBackgroundResource(R.drawable.drawable_profile_save);
                submitLayout.setEnabled(false);
                break;
            case 2:
                if (submitting) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                submitText.setText(getResources().getString(R.string.reset_password_next));
                submitText.setTextColor(getResources().getColor(R.color.textColor_100_white));
                submitLayout.setBackgroundResource(R.drawable.drawable_profile_save);
                submitLayout.setEnabled(true);
                break;
            case 3:
                submitText.setText(getResources().getString(R.string.payment_loading));
                submitText.setTextColor(getResources().getColor(R.color.textColor_100_white));
                loadingView.setVisibility(View.VISIBLE);
                submitLayout.setBackgroundResource(R.drawable.drawable_profile_save_disabled);
                submitLayout.setEnabled(false);
                submitting = true;
                break;
            default:
                break;
        }
    }

    /**
     * Uses the subject of AppConfig.currentSettings as an HTML title when settings exist, else the
     * plain call-us title. Nothing happens before the dialog has been built, so onClick calls
     * showOperatorDialog first.
     */
    private void updateDialogSubject(String areaInfo) {
        if (operatorDialog != null) {
            ActivityItem currentSettings = AppConfig.currentSettings;
            if (currentSettings != null) {
                operatorDialog.setTitleHtml(currentSettings.getSubject());
            } else {
                operatorDialog.setTitleText(getResources().getString(R.string.txt_call_us));
            }
        }
    }

    /**
     * Sends the typed code with check type 2, 1 or 3 for flows 1, 2 and 3. The account is areaCode
     * followed by mobile as returned by LoginActivity.stripLeadingZero.
     */
    private void submitCode() {
        if (from == fromFindAccount) {
            MelnofenApi.checkCode(2, areaCode + LoginActivity.stripLeadingZero(mobile), codeInput.getText().toString(), mApiHandler, "ApiHandleCheckCode");
        } else if (from == fromRegister) {
            MelnofenApi.checkCode(1, areaCode + LoginActivity.stripLeadingZero(mobile), codeInput.getText().toString(), mApiHandler, "ApiHandleCheckCode");
        } else if (from == fromFacebookBind) {
            MelnofenApi.checkCode(3, areaCode + LoginActivity.stripLeadingZero(mobile), codeInput.getText().toString(), mApiHandler, "ApiHandleCheckCode");
        }
    }

    /**
     * Handles the reply to checkCode. Any arg1 other than 1, or any result other than 1, returns
     * the button to state 2. Result 1004 also outlines the input in red and shows the server's
     * info text under it. On success the data holds a token string, and the next step depends on
     * the flow.
     */
    public void ApiHandleCheckCode(Message msg) {
        if (msg.arg1 != 1) {
            submitting = false;
            updateSubmitState(2);
        } else {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                codeReference = (String) response.data;
                // Flow 1 ends here: the password screen gets the token, and the button is restored
                // for when the user comes back.
                if (from == fromFindAccount) {
                    Intent intent= new Intent(this, FindAccountForPasswordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("area_code", areaCode);
                    bundle.putString("codeReference", codeReference);
                    bundle.putString("mobile", mobile);
                    bundle.putInt("from", from);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    submitting = false;
                    updateSubmitState(2);
                } else if (from == fromRegister) {
                    // Flow 2 keeps the loading state and registers with the same account, the
                    // code, the hashed password and the check token; ApiHandleRegister continues
                    // the chain.
                    MelnofenApi.registerMini(UserUtils.getCountry(), areaCode + LoginActivity.stripLeadingZero(mobile), codeInput.getText().toString(), CommonUtils.md5Str(password + "YOUR_PASSWORD_SALT"), (String) response.data, CountryManager.getStoredAppId(), 3, mApiHandler, "ApiHandleRegister", null);
                } else if (from == fromFacebookBind) {
                    // Flow 3 exchanges the check token and the Facebook credentials for a bound
                    // account, and the reply goes to ApiHandlePhoneBindFaceBook.
                    String token = (String) response.data;
                    MelnofenApi.bindPhone(areaCode + LoginActivity.stripLeadingZero(mobile), facebookBean.getToken(), facebookBean.getSecretKey(), token, mApiHandler, "ApiHandlePhoneBindFaceBook");
                }
            } else if (response.result == 1004) {
                submitting = false;
                updateSubmitState(2);
                inputLayout.setBackgroundResource(R.drawable.drawable_red_input);
                errorText.setText(response.info);
                errorText.setVisibility(View.VISIBLE);
                errorText.setTextColor(getResources().getColor(R.color.wpss_f25));
            } else {
                submitting = false;
                updateSubmitState(2);
            }
        }
    }

    /**
     * Last step of flows 2 and 3. The user object is stored as fastjson text through
     * UserUtils.login, messages 1 and 72 are posted, and the app moves on. Any failure, or missing
     * data, falls through to restore state 2.
     */
    public void ApiHandleGetUserInfo(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data != null) {
                    UserInfo userInfo = (UserInfo) response.data;
                    String userString = JSON.toJSONString(userInfo);
                    UserUtils.login(userString);
                    Message loginMessage = new Message();
                    loginMessage.what = 1;
                    EventBusHelper.sendEvent(loginMessage);
                    Message registerMessage = new Message();
                    registerMessage.what = 72;
                    EventBusHelper.sendEvent(registerMessage);
                    submitting = false;
                    updateSubmitState(2);
                    // With no free-bet code, MainActivity is started through ActivityStack with
                    // RegisterActivity as the anchor; otherwise ApiHandlerFreeBet chooses the
                    // page.
                    if (TextUtils.isEmpty(freeBetCode)) {
                        ActivityStack.getInstance().finishAboveAndStart(RegisterActivity.class, true,
                                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        MelnofenApi.openFreeBetApp(mApiHandler, "ApiHandlerFreeBet");
                    }
                    return;
                }
            }
        }
        submitting = false;
        updateSubmitState(2);
    }

    /**
     * Handles the reply to the login sent by loginAfterRegister. Success stores the secret key and
     * fetches the user with the returned token, leaving the loading state on. Result 1005 shows
     * the disabled-account text and 1001 the password error. Anything else, including success
     * without data, shows the server's info.
     */
    public void ApiHandleLogin(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data != null) {
                    LoginData loginData = (LoginData) response.data;
                    UserUtils.setSecretKey(loginData.secretKey);
                    MelnofenApi.getUserInfoLogin(loginData.token, mApiHandler, "ApiHandleGetUserInfo");
                    return;
                }
            }
            if (response.result == 1005) {
                submitting = false;
                updateSubmitState(2);
                ToastUtil.showMessage(getResources().getString(R.string.login_disable));
            } else if(response.result == 1001){
                submitting = false;
                updateSubmitState(2);
                ToastUtil.showMessage(getResources().getString(R.string.reset_password_error));
            } else {
                submitting = false;
                updateSubmitState(2);
                ToastUtil.showMessage(response.info);
            }
        } else {
            submitting = false;
            updateSubmitState(2);
        }
    }

    /**
     * Handles the reply to bindPhone. The success data is a FacebookBindBean whose secret key is
     * stored and whose token loads the user. Result 1004 marks the input like a wrong code, and
     * any other outcome restores state 2.
     */
    public void ApiHandlePhoneBindFaceBook(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                FacebookBindBean facebookBindBean = (FacebookBindBean) response.data;
                UserUtils.setSecretKey(facebookBindBean.getSecretKey());
                MelnofenApi.getUserInfoLogin(facebookBindBean.getToken(), mApiHandler, "ApiHandleGetUserInfo");
            } else if (response.result == 1004) {
                submitting = false;
                updateSubmitState(2);
                inputLayout.setBackgroundResource(R.drawable.drawable_red_input);
                errorText.setText(response.info);
                errorText.setVisibility(View.VISIBLE);
                errorText.setTextColor(getResources().getColor(R.color.wpss_f25));
            } else {
                submitting = false;
                updateSubmitState(2);
            }
        } else {
            submitting = false;
            updateSubmitState(2);
        }
    }

    /**
     * Handles the reply to registerMini. On success it shows a toast, posts message 14 and logs in
     * at once with the same credentials; the loading state stays on until the login chain ends.
     */
    public void ApiHandleRegister(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ToastUtil.showMessage(getResources().getString(R.string.register_success_new));
                Message registeredMessage = new Message();
                registeredMessage.what = 14;
                EventBusHelper.sendEvent(registeredMessage);
                loginAfterRegister(this);
            } else {
                submitting = false;
                updateSubmitState(2);
            }
        } else {
            submitting = false;
            updateSubmitState(2);
        }
    }

    /**
     * Handles the reply to sendSmsCode. Result 1015 shows the failure text inline. Any other
     * non-success cancels the countdown and runs its finish callback, so resend is enabled at
     * once. A reply with arg1 other than 1 changes nothing, and the countdown keeps running.
     */
    public void ApiHandleSendSms(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ToastUtil.showMessage(getResources().getString(R.string.reset_resend_sms_tips));
            } else if (response.result == 1015) {
                inputLayout.setBackgroundResource(R.drawable.drawable_red_input);
                errorText.setText(getResources().getString(R.string.message_failed));
                errorText.setVisibility(View.VISIBLE);
                errorText.setTextColor(getResources().getColor(R.color.wpss_f25));
            } else {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }
    }

    /**
     * Only flow 2 with a free-bet code opens the returned activity URL in WebViewActivity; every
     * other case, including a failed or empty reply, goes to MainActivity.
     */
    public void ApiHandlerFreeBet(Message msg) {
        if (from == fromRegister && !TextUtils.isEmpty(freeBetCode)) {
            if (msg.arg1 == 1) {
                ApiResponse response = (ApiResponse) msg.obj;
                if (response.result == 1 && response.data != null) {
                    ActivityBean activityBean = (ActivityBean) response.data;
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", activityBean.getActivityUrl());
                    ActivityStack.getInstance().finishAboveAndStart(RegisterActivity.class, true, intent);
                    return;
                }
            }
            ActivityStack.getInstance().finishAboveAndStart(RegisterActivity.class, true,
                    new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            ActivityStack.getInstance().finishAboveAndStart(RegisterActivity.class, true,
                    new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Builds the login body by hand. The account has the same form as in the code check, and the
     * password is hashed with the same suffix as for registerMini so the two match. The body also
     * sets platform 3 and a device object.
     */
    public void loginAfterRegister(Context context) {
        JSONObject param = new JSONObject();
        try {
            param.put("account", areaCode + LoginActivity.stripLeadingZero(mobile));
            param.put("password", CommonUtils.md5Str(password + "YOUR_PASSWORD_SALT"));
            param.put("platform", 3);
            JSONObject deviceParam = new JSONObject();
            // Uses the serial the platform reports, falling back to ANDROID_ID when the serial is
            // the literal "unknown".
            String uniqueDeviceId = Build.SERIAL;
            if (uniqueDeviceId.equals("unknown")) {
                uniqueDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            deviceParam.put("udid", uniqueDeviceId);
            param.put("device", deviceParam);
        } catch (Exception e) {}
        MelnofenApi.login(param.toString(), mApiHandler, "ApiHandleLogin");
    }

    /**
     * Reads areaCode, mobile and from, plus the password or the Facebook bean depending on the
     * flow. A missing intent, extras, area code, mobile or flow, or a flow-3 start without a bean,
     * calls finish. Calling finish does not return early, so later setup still runs with the
     * defaults read here.
     */
    @Override
    public void initArgs() {
        super.initArgs();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                finish();
            } else {
                areaCode = bundle.getString("area_code", "");
                mobile = bundle.getString("mobile", "");
                from = bundle.getInt("from", 0);
                if (from == fromRegister) {
                    password = bundle.getString("password", "");
                }
                if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(mobile) || from == 0) {
                    finish();
                } else if (from == fromFacebookBind) {
                    facebookBean = (FacebookBindBean) bundle.getSerializable("facebook_bean");
                    if (facebookBean == null) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Binds the views and sets the starting state 1. It reads from, so initArgs must have run
     * first.
     */
    @Override
    protected View initContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_send_sms, null);
        hintText = contentView.findViewById(R.id.hint_text);
        inputLayout = contentView.findViewById(R.id.input_layout);
        codeInput = contentView.findViewById(R.id.code_input);
        clearIcon = contentView.findViewById(R.id.clear_icon);
        resendButton = contentView.findViewById(R.id.resend_button);
        errorText = contentView.findViewById(R.id.error_text);
        submitLayout = contentView.findViewById(R.id.submit_layout);
        loadingView = contentView.findViewById(R.id.loading_view);
        submitText = contentView.findViewById(R.id.submit_Text);
        noCodeText = contentView.findViewById(R.id.no_code_text);
        // For these two country codes the no-code link is hidden but keeps its space.
        if (UserUtils.getCountry().equals("gh") || UserUtils.getCountry().equals("ug")) {
            noCodeText.setVisibility(View.INVISIBLE);
        }
        conditionLayout = contentView.findViewById(R.id.condition_layout);
        conditionText = contentView.findViewById(R.id.condition_text);
        // Only the registration flow shows the terms row and lets it open the condition page.
        if (from == fromRegister) {
            conditionLayout.setVisibility(View.VISIBLE);
            conditionText.setText(getResources().getString(R.string.register_prompt));
            conditionLayout.setOnClickListener(this);
        } else {
            conditionLayout.setVisibility(View.GONE);
            conditionText.setText(getResources().getString(R.string.login_title_change));
        }
        clearIcon.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        noCodeText.setOnClickListener(this);
        resendButton.setEnabled(true);
        bindInputListeners();
        updateSubmitState(1);
        addLayoutListener(contentView, submitLayout);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            // Flows 2 and 3 open the call-us dialog with a flow-specific title; flow 1 returns to
            // MainActivity through ActivityStack.
            case R.id.service_icon:
                if (from == fromRegister) {
                    showOperatorDialog();
                    updateDialogSubject(UserUtils.getAreaInfo());
                } else if (from == fromFacebookBind) {
                    showOperatorDialog();
                    operatorDialog.setTitleText(getResources().getString(R.string.account_facebook_select_tip));
                } else {
                    ActivityStack.getInstance().finishAboveAndMaybe(MainActivity.class, false);
                }
                break;
            case R.id.clear_icon:
                codeInput.setText("");
                break;
            // The isEnabled check drops taps during the countdown. The send itself happens in
            // onEvent for message 7, which disables the button and starts the countdown again.
            case R.id.resend_button:
                if (resendButton.isEnabled()) {
                    if (from == fromRegister) {
                        clickEvent("Register_Again");
                    } else {
                        clickEvent("FindAcc_Again");
                    }
                    setResendEnabled(false);
                    countDownTimer.start();
                    Message resendMessage = new Message();
                    resendMessage.what = 7;
                    EventBusHelper.sendEvent(resendMessage);
                }
                break;
            case R.id.no_code_text:
                if (from == fromRegister) {
                    clickEvent("Register_NoRe");
                } else {
                    clickEvent("FindAcc_NoRe");
                }
                // Hands all flow state to SendSmsActivity, including a password or bean that may
                // be null in flows that do not use them.
                Intent intent = new Intent(this, SendSmsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("area_code", areaCode);
                bundle.putString("mobile", mobile);
                bundle.putString("password", password);
                bundle.putInt("from", from);
                bundle.putSerializable("facebook_bean", facebookBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.submit_layout:
                // The length is checked again here, separately from the enabled state, so "12345"
                // does nothing. State 3 is set before the request, so a second tap finds the
                // button disabled.
                if (codeInput.getText().toString().length() == 4 || codeInput.getText().toString().length() == 6) {
                    if (from == fromRegister) {
                        clickEvent("Register_Verify");
                    } else {
                        clickEvent("FindAcc_Verify");
                    }
                    updateSubmitState(3);
                    submitCode();
                }
                break;
            case R.id.condition_layout:
                WebNavigator.openPageByPath(this, "/condition.html");
                break;
            default: break;
        }

    }

    /**
     * areaCode and hintText must be set by this point, so initArgs and initContentView must run
     * inside super.onCreate. The timer is created before the thread starts because the delayed
     * message 7 starts it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
        setCustomTitleBgColor(getResources().getColor(R.color.textColor_100_white));
        initResendTimer();
        hintText.setText(String.format(getResources().getString(R.string.find_account_send_sms_hint), areaCode, mobile));
        // Waits 500 ms off the main thread, then posts message 7 for the first automatic send. An
        // interrupt is logged with code 206, and the message is still posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    CommonUtils.logError(e, 206);
                }
                Message resendMessage = new Message();
                resendMessage.what = 7;
                EventBusHelper.sendEvent(resendMessage);
            }
        }).start();
    }

    /**
     * Cancels the countdown so it stops updating the button after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Shared by the call-us dialog and its phone views.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_right_button:
                    // Opens the deep link of MainActivity.currentActivity when it has a target
                    // URL.
                    ActivityItem activityItem = MainActivity.currentActivity;
                    if (activityItem != null && !TextUtils.isEmpty(activityItem.getAppTargetUrl())) {
                        DeepLinkHandler.openUrl(FindAccountForSendSmsActivity.this, MainActivity.currentActivity.getAppTargetUrl());
                    }
                    break;
                case R.id.prompt_confirm:
                    dismissOperatorDialog();
                    // Goes back to RegisterActivity when it is in the stack, else to MainActivity.
                    if (ActivityStack.getInstance().findActivity(RegisterActivity.class) != null) {
                        ActivityStack.getInstance().finishAboveAndMaybe(RegisterActivity.class, true);
                    } else {
                        ActivityStack.getInstance().finishAboveAndMaybe(MainActivity.class, false);
                    }
                    break;
                case R.id.dialog_left_button:
                    dismissOperatorDialog();
                    break;
                case R.id.operator_phone1:
                case R.id.operator1:
                case R.id.operator_phone2:
                case R.id.operator_phone4:
                    // The tapped view's own text is the number dialed, so each of these views must
                    // show a phone number.
                    CallSmsHelper.callPhone(FindAccountForSendSmsActivity.this, ((TextView) view).getText().toString());
                    break;
                default: break;
            }
        }
    };

    /**
     * Runs on the main thread. Message 7 disables resend, starts the countdown and requests a code
     * of length 6 for flows 1 and 3 and length 4 for flow 2, with send types 2, 1 and 3. Messages
     * 11 and 12 show the lazily built prompt and contact dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message.what == 7) {
            setResendEnabled(false);
            countDownTimer.start();
            if (from == fromFindAccount) {
                MelnofenApi.sendSmsCode(2, areaCode + LoginActivity.stripLeadingZero(mobile), 6, mApiHandler, "ApiHandleSendSms");
            } else if (from == fromRegister) {
                MelnofenApi.sendSmsCode(1, areaCode + LoginActivity.stripLeadingZero(mobile), 4, mApiHandler, "ApiHandleSendSms");
            } else if (from == fromFacebookBind) {
                MelnofenApi.sendSmsCode(3, areaCode + LoginActivity.stripLeadingZero(mobile), 6, mApiHandler, "ApiHandleSendSms");
            }
        } else if (message.what == 11) {
            showPromptDialog();
        } else if (message.what == 12) {
            showTipDialog();
        }
    }
}
