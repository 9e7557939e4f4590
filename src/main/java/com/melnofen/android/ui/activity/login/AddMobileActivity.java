/*
 * Collects a mobile number to link to the Facebook sign-in passed in the "facebook_bean" extra.
 * The number is checked as it is typed. On submit, the country code plus the stripped number,
 * together with the bean's token and secret key, go to checkPhoneBindFacebook, and mApiHandler
 * delivers the reply to ApiHandleCheckPhoneIsBind by the name given. An accepted number opens
 * FindAccountForSendSmsActivity. The Back key and both title icons open an operator-contact dialog
 * whose right button unwinds the activity stack. The submit button works as a small state machine
 * guarded by isSubmitting.
 */
package com.melnofen.android.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.api.AppConfig;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.FacebookBindBean;
import com.melnofen.android.model.OperatorInfo;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.MessageDialog2;

import java.util.ArrayList;

public class AddMobileActivity extends BaseActivity implements View.OnClickListener {
    ImageView titleLeftIcon;
    ImageView titleRightIcon;
    LinearLayout phoneInputLayout;
    EditText phoneEditText;
    ImageView clearButton;
    TextView errorText;
    LinearLayout submitLayout;
    LoadingView loadingView;
    TextView submitText;
    private FacebookBindBean bindBean;
    private MessageDialog2 operatorDialog;
    private View dualOperatorView;
    private View singleOperatorView;
    /**
     * These three constants are the states setButtonState accepts: disabled, enabled, and waiting
     * for the server.
     */
    private final int stateDefault = 1;
    private final int stateValid = 2;
    private final int stateLoading = 3;
    /**
     * Set by the loading state and cleared only in the reply handler; while it is true, the
     * default and valid states are ignored.
     */
    private boolean isSubmitting = false;

    /**
     * A single listener shared by the dialog buttons and by the phone numbers inside its custom
     * views.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                case R.id.tv_compaign_name:
                    // Opens the campaign link only while MainActivity has a current instance that
                    // reports a non-empty target URL.
                    if (MainActivity.currentActivity != null && !TextUtils.isEmpty(MainActivity.currentActivity.getAppTargetUrl())) {
                        DeepLinkHandler.openUrl(AddMobileActivity.this, MainActivity.currentActivity.getAppTargetUrl());
                    }
                    break;
                case R.id.d_options1_phone:
                case R.id.d_options3_phone_1:
                case R.id.d_options3_phone_2:
                    // The tapped view's own text is the number that gets dialed.
                    CallSmsHelper.callPhone(AddMobileActivity.this, ((TextView) v).getText().toString());
                    break;
                case R.id.dialog_right_button:
                    dismissDialog();
                    // If a LoginActivity is on the stack, the stack unwinds to it passing false;
                    // otherwise it unwinds to MainActivity passing true.
                    if (ActivityStack.getInstance().findActivity(LoginActivity.class) != null) {
                        ActivityStack.getInstance().finishAboveAndMaybe(LoginActivity.class, false);
                    } else {
                        ActivityStack.getInstance().finishAboveAndMaybe(MainActivity.class, true);
                    }
                    break;
                case R.id.dialog_left_button:
                    dismissDialog();
                    break;
            }
        }
    };

    private void showOperatorDialog() {
        // The dialog is built once and reused, so the title and button texts are set only on the
        // first call.
        if (operatorDialog == null) {
            operatorDialog = new MessageDialog2(this, clickListener);
            operatorDialog.setTitleText(getResources().getString(R.string.cantact_operator_custoemr_service));
            operatorDialog.setLeftButtonText(getResources().getString(R.string.cancel));
            operatorDialog.setRightButtonText(getResources().getString(R.string.home_return_app));
        }
        ArrayList<OperatorInfo> callUsList = CountryManager.getCallUsList();
        // One operator uses the single-entry layout, and more than one uses the two-entry layout,
        // which shows only the first two. A null or empty list leaves the dialog's custom view as
        // it was.
        if (callUsList != null && callUsList.size() == 1) {
            // The inflated views are cached, so later changes to the call list do not reach a view
            // that is already built.
            if (singleOperatorView == null) {
                singleOperatorView = LayoutInflater.from(AddMobileActivity.this).inflate(R.layout.dialog_options_contant, null, false);
                singleOperatorView.findViewById(R.id.d_options1_phone).setOnClickListener(clickListener);
                // An empty operator phone keeps whatever text the layout defines.
                if (!TextUtils.isEmpty(callUsList.get(0).getOperatorPhone())) {
                    ((TextView) singleOperatorView.findViewById(R.id.d_options1_phone)).setText(callUsList.get(0).getOperatorPhone());
                }
            }
            operatorDialog.setCustomView(singleOperatorView);
        } else if (callUsList != null && callUsList.size() > 1) {
            if (dualOperatorView == null) {
                dualOperatorView = LayoutInflater.from(AddMobileActivity.this).inflate(R.layout.dialog_options2_contant, null, false);
                dualOperatorView.findViewById(R.id.d_options3_phone_1).setOnClickListener(clickListener);
                dualOperatorView.findViewById(R.id.d_options3_phone_2).setOnClickListener(clickListener);
                if (callUsList.get(0) != null) {
                    String operatorName1;
                    operatorName1 = "";
                    // A name is appended only when it is not all digits; isDigitsOnly returns true
                    // for an empty string, so an empty name adds nothing.
                    if (!TextUtils.isDigitsOnly(callUsList.get(0).getOperatorName())) {
                        operatorName1 = String.format(getResources().getString(R.string.cantact_operator_name), callUsList.get(0).getOperatorName());
                    }
                    ((TextView) dualOperatorView.findViewById(R.id.d_options2_message_1)).setText(getResources().getString(R.string.cantact_operator) + operatorName1);
                    ((TextView) dualOperatorView.findViewById(R.id.d_options3_phone_1)).setText(callUsList.get(0).getOperatorPhone());
                }

                // Index 1 exists because this branch runs only when the list size is above 1.
                if (callUsList.get(1) != null) {
                    String operatorName2;
                    operatorName2 = "";
                    if (!TextUtils.isDigitsOnly(callUsList.get(1).getOperatorName())) {
                        operatorName2 = String.format(getResources().getString(R.string.cantact_operator_name), callUsList.get(1).getOperatorName());
                    }
                    ((TextView) dualOperatorView.findViewById(R.id.d_options2_message_2)).setText(getResources().getString(R.string.cantact_operator) + operatorName2);
                    ((TextView) dualOperatorView.findViewById(R.id.d_options3_phone_2)).setText(callUsList.get(1).getOperatorPhone());
                }
            }
            operatorDialog.setCustomView(dualOperatorView);
        }
        operatorDialog.show();
    }


    /**
     * Both title icons route to onClick, which opens the operator dialog.
     */
    private View createTitleView() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.base_title_layout, null, false);
        titleLeftIcon = titleView.findViewById(R.id.bt_button_left);
        titleRightIcon = titleView.findViewById(R.id.bt_button_right);
        titleLeftIcon.setOnClickListener(this);
        titleRightIcon.setOnClickListener(this);
        return titleView;
    }

    /**
     * Cancels the dialog without discarding it, so the next showOperatorDialog reuses it.
     */
    private void dismissDialog() {
        if (operatorDialog != null) {
            operatorDialog.cancel();
        }
    }


    /**
     * 根据焦点刷新手机号输入框的状态
     */
    private void updatePhoneHint(boolean hasFocus) {
        //为空时显示默认状态
        if (TextUtils.isEmpty(phoneEditText.getText())) {
            // The theme border set here is overridden by the gray border when the field has no
            // focus.
            phoneInputLayout.setBackgroundResource(R.drawable.shape_stroke_et_theme);
            // In the empty state the country's default hint is shown, and only while the field has
            // focus.
            errorText.setText(getHintText());
            if (hasFocus) {
                errorText.setVisibility(View.VISIBLE);
                phoneInputLayout.setBackgroundResource(R.drawable.shape_stroke_et_theme);
            } else {
                errorText.setVisibility(View.INVISIBLE);
                phoneInputLayout.setBackgroundResource(R.drawable.shape_stroke_et_gray);
            }
            errorText.setTextColor(getResources().getColor(R.color.font_gray2));
        } else {
            //不为空时显示是否合法的状态
            if (LoginActivity.isValidPhoneLength(phoneEditText.getText().toString()) && LoginActivity.isValidPhonePrefix(phoneEditText.getText().toString())) {
                // A valid number looks the same as an empty field: hint text in gray, visible only
                // while the field has focus.
                errorText.setText(getHintText());
                if (hasFocus) {
                    errorText.setVisibility(View.VISIBLE);
                    phoneInputLayout.setBackgroundResource(R.drawable.shape_stroke_et_theme);
                } else {
                    errorText.setVisibility(View.INVISIBLE);
                    phoneInputLayout.setBackgroundResource(R.drawable.shape_stroke_et_gray);
                }
                errorText.setTextColor(getResources().getColor(R.color.font_gray2));
            } else {
                // An invalid number shows the red error whether or not the field has focus.
                phoneInputLayout.setBackgroundResource(R.drawable.error_et_bg);
                errorText.setText(getResources().getString(R.string.invalid_mobile_number2));
                errorText.setVisibility(View.VISIBLE);
                errorText.setTextColor(getResources().getColor(R.color.font_red));
            }
        }
    }

    /**
     * The default and valid states change nothing while a request is in flight. For example,
     * editing the number during the check leaves the loading look in place until the reply handler
     * clears isSubmitting.
     */
    private void setButtonState(int state) {
        switch (state) {
            case stateDefault:
                if (!isSubmitting) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.common_next));
                    submitText.setTextColor(getResources().getColor(R.color.font_theme_disable));
                    submitLayout.setBackgroundResource(R.drawable.shape_rect_btn_selector);
                    submitLayout.setEnabled(false);
                }
                break;

            case stateValid:
                if (!isSubmitting) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(getResources().getString(R.string.common_next));
                    submitText.setTextColor(getResources().getColor(R.color.white));
                    submitLayout.setBackgroundResource(R.drawable.shape_rect_btn_selector);
                    submitLayout.setEnabled(true);
                }
                break;
            // Only this state sets isSubmitting, and it applies even if a request is already
            // running.
            case stateLoading:
                submitText.setText(getResources().getString(R.string.register_hint_sending_sms_code));
                submitText.setTextColor(getResources().getColor(R.color.white));
                loadingView.setVisibility(View.VISIBLE);
                submitLayout.setBackgroundResource(R.drawable.shape_rect_btn_disabled_selector);
                submitLayout.setEnabled(false);
                isSubmitting = true;
                break;
        }
    }

    /**
     * The hint is the country's default string from CountryManager.
     */
    private String getHintText() {
        return CountryManager.getDefaultString();
    }

    private void setupInputListeners() {
        //手机号码输入EditText
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updatePhoneHint(hasFocus);
            }
        });
        // The focus listener and this watcher together keep the hint, the clear button and the
        // submit state in step with the field.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text.
                if (TextUtils.isEmpty(phoneEditText.getText())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length check is applied here, so the button can be enabled with a bad
                // prefix; submit checks the prefix and shows the error.
                if (LoginActivity.isValidPhoneLength(s.toString())) {
                    setButtonState(stateValid);
                } else {
                    setButtonState(stateDefault);
                }
            }
        });
    }

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_mobile, null);
        phoneInputLayout = view.findViewById(R.id.input_layout_phone);
        phoneEditText = view.findViewById(R.id.input_edit_phone);
        clearButton = view.findViewById(R.id.input_clear_phone);
        errorText = view.findViewById(R.id.input_error);
        submitLayout = view.findViewById(R.id.btn_submit);
        loadingView = view.findViewById(R.id.loading_view);
        submitText = view.findViewById(R.id.submit_text);
        // The LengthFilter stops typing beyond AppConfig.registerMobileDigits characters.
        phoneEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(AppConfig.registerMobileDigits)
        });
        // The button starts disabled until the watcher sees a number of valid length.
        setButtonState(stateDefault);
        clearButton.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        setupInputListeners();
        addLayoutListener(view, submitLayout);

        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
        setCustomTitleBgColor(getResources().getColor(R.color.white));
        Bundle extras = getIntent().getExtras();
        // Without extras or a bean the screen closes, because submit needs the bean's token and
        // secret key.
        if (extras == null) {
            finish();
            return;
        }
        bindBean = (FacebookBindBean) extras.getSerializable("facebook_bean");
        if (bindBean == null) {
            finish();
        }
    }

    /**
     * 检查手机号是否已绑定的返回
     */
    public void ApiHandleCheckPhoneIsBind(Message msg) {
        // An arg1 other than 1 only resets the button; a result of 1 moves on, and any other
        // result shows the facebook_bind_hint error.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                // isSubmitting has to be cleared before setButtonState, or the valid state would
                // be ignored and the button would stay locked.
                isSubmitting = false;
                setButtonState(stateValid);
                Intent intent = new Intent(AddMobileActivity.this, FindAccountForSendSmsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("area_code", CountryManager.getCountryCode());
                // The number sent on is stripped the same way as the one checked, and it travels
                // with the area code, "from" set to 3 and the same bean.
                bundle.putString("mobile", LoginActivity.stripLeadingZero(phoneEditText.getText().toString()));
                bundle.putInt("from", 3);
                bundle.putSerializable("facebook_bean", bindBean);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // The button is re-enabled so the user can correct the number and submit again.
                isSubmitting = false;
                setButtonState(stateValid);
                phoneInputLayout.setBackgroundResource(R.drawable.error_et_bg);
                errorText.setText(getResources().getString(R.string.facebook_bind_hint));
                errorText.setVisibility(View.VISIBLE);
                errorText.setTextColor(getResources().getColor(R.color.font_red));
            }
        } else {
            isSubmitting = false;
            setButtonState(stateValid);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_clear_phone:
                phoneEditText.setText("");
                break;
            case R.id.bt_button_left:
            case R.id.bt_button_right:
                showOperatorDialog();
                showOperatorDialog();
                break;
            case R.id.btn_submit:
                //手机号可用 跳转发送短信页面
                if (LoginActivity.isValidPhoneLength(phoneEditText.getText().toString()) && LoginActivity.isValidPhonePrefix(phoneEditText.getText().toString())) {
                    updatePhoneHint(false);
                    // The request number is the country code joined directly to the stripped
                    // input, and the string names the handler method that receives the reply.
                    MelnofenApi.checkPhoneBindFacebook(CountryManager.getCountryCode() + LoginActivity.stripLeadingZero(phoneEditText.getText().toString()),
                            bindBean.getToken(), bindBean.getSecretKey(), mApiHandler, "ApiHandleCheckPhoneIsBind");
                    // The loading state is set after the request is sent and is undone only by
                    // ApiHandleCheckPhoneIsBind.
                    setButtonState(stateLoading);
                } else {
                    //手机号不合法
                    updatePhoneHint(false);
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the contact dialog instead of closing the screen, so leaving goes through the
        // dialog's right button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showOperatorDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
