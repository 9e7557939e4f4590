/*
 * Collects a phone number, checks it with LoginActivity's length and prefix rules, and asks the
 * server whether a user exists for the area code plus that number before moving to the next
 * screen. initArgs picks areaCode and fromType from the intent extras, or from CountryManager when
 * there are none. initContentView binds the views and input listeners. Focus and text events drive
 * updateMobileHint and setSubmitState. The requesting flag, raised by STATE_LOADING and cleared by
 * ApiHandleCheckUser, keeps edits made during a request from re-enabling the button.
 */
package com.melnofen.android.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.api.AppConfig;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;

public class FindAccountForMobileActivity extends BaseActivity implements OnClickListener{
	ImageView titleBackButton;
	ImageView titleCloseButton;
	LinearLayout mobileContainer;
	EditText mobileInput;
	ImageView clearMobileButton;
	TextView mobileHintText;
	LinearLayout submitContainer;
	LoadingView loadingView;
	TextView submitText;
	/**
	 * Button states passed to setSubmitState; only STATE_LOADING changes requesting.
	 */
	private final int STATE_NORMAL = 1;
	private final int STATE_VALID = 2;
	private final int STATE_LOADING = 3;
	/**
	 * True from STATE_LOADING until ApiHandleCheckUser clears it; while true, STATE_NORMAL and
	 * STATE_VALID calls leave the button untouched.
	 */
	private boolean requesting = false;
	/**
	 * When it equals fromPhone, a successful check opens the SMS screen; any other value opens the
	 * password screen with this value forwarded.
	 */
	private int fromType;
	private String areaCode = "";
	/**
	 * Three outcomes. Empty input and valid input both show the default hint, and only while
	 * focused. Invalid input shows the red format error with the invalid background, whatever the
	 * focus.
	 */
	private void updateMobileHint(boolean isFocus) {
		if (TextUtils.isEmpty(mobileInput.getText())) {
			mobileContainer.setBackgroundResource(R.drawable.bg_login_item_normal);
			mobileHintText.setText(getMobileHint());
			if (isFocus) {
				mobileHintText.setVisibility(View.VISIBLE);
				mobileContainer.setBackgroundResource(R.drawable.bg_login_item_normal);
			} else {
				mobileHintText.setVisibility(View.INVISIBLE);
				mobileContainer.setBackgroundResource(R.drawable.bg_login_item_empty);
			}
			mobileHintText.setTextColor(getResources().getColor(
					R.color.color_content_color));
		} else {
			// Both checks are needed here, because afterTextChanged tests only the length, so a
			// wrong prefix is reported only through this method.
			if (LoginActivity.isValidPhoneLength(mobileInput.getText().toString())&&LoginActivity.isValidPhonePrefix(mobileInput.getText().toString())) {
				mobileHintText.setText(getMobileHint());
				if (isFocus) {
					mobileHintText.setVisibility(View.VISIBLE);
					mobileContainer.setBackgroundResource(R.drawable.bg_login_item_normal);
				} else {
					mobileHintText.setVisibility(View.INVISIBLE);
					mobileContainer.setBackgroundResource(R.drawable.bg_login_item_empty);
				}
				mobileHintText.setTextColor(getResources().getColor(
						R.color.color_content_color));
			} else {
				mobileContainer.setBackgroundResource(R.drawable.bg_login_item_invalid);
				mobileHintText.setText(getResources().getString(
						R.string.error_mobile_format));
				mobileHintText.setVisibility(View.VISIBLE);
				mobileHintText.setTextColor(getResources().getColor(
						R.color.red));
			}
		}
	}

	private void setSubmitState(int state) {
		switch (state) {
		case STATE_NORMAL:
			if (!requesting) {
				loadingView.setVisibility(View.GONE);
				submitText.setText(getResources().getString(R.string.next));
				submitText.setTextColor(getResources().getColor(R.color.white50));
				submitContainer.setBackgroundResource(R.drawable.bg_login_button);
				submitContainer.setEnabled(false);
			}
			break;
		case STATE_VALID:
			if (!requesting) {
				loadingView.setVisibility(View.GONE);
				submitText.setText(getResources().getString(R.string.next));
				submitText.setTextColor(getResources().getColor(R.color.white));
				submitContainer.setBackgroundResource(R.drawable.bg_login_button);
				submitContainer.setEnabled(true);
			}
			break;
		// Applies even while a request is running, and is the only case that sets requesting.
		case STATE_LOADING:
			submitText.setText(getResources().getString(R.string.loading));
			submitText.setTextColor(getResources().getColor(R.color.white));
			loadingView.setVisibility(View.VISIBLE);
			submitContainer.setBackgroundResource(R.drawable.bt_login_loading);
			submitContainer.setEnabled(false);
			requesting = true;
			break;
		}
	}

	/**
	 * The hint comes from CountryManager rather than a string resource.
	 */
	private String getMobileHint() {
		return CountryManager.getDefaultString();
	}

	private View createTitleView() {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.view_custom_title_view, null, false);
		titleBackButton = layout.findViewById(R.id.title_back_button);
		titleCloseButton = (ImageView) layout
				.findViewById(R.id.title_close_button);
		titleBackButton.setOnClickListener(this);
		titleCloseButton.setOnClickListener(this);
		return layout;
	}

	private void bindInputListeners() {
		mobileInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updateMobileHint(hasFocus);
			}
		});
		mobileInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while there is text to clear.
				if (TextUtils.isEmpty(mobileInput.getText())) {
					clearMobileButton.setVisibility(View.GONE);
				} else {
					clearMobileButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length alone enables the button. A number of the right length but with a bad
				// prefix can still be tapped, and onClick then shows the format error instead of
				// sending.
				if (LoginActivity.isValidPhoneLength(s.toString())) {
					setSubmitState(STATE_VALID);
				} else {
					setSubmitState(STATE_NORMAL);
				}
			}
		});
	}

	/**
	 * arg1 of 1 means msg.obj holds an ApiResponse. Result 0 goes on to the next screen, 1 marks
	 * the number as unregistered, and any other result shows the server's info text. Every branch
	 * clears requesting before STATE_VALID, because that state is ignored while requesting is
	 * true. The name given as a string with mApiHandler in onClick matches this method's name.
	 */
	public void ApiHandleCheckUser(Message msg){
		if (msg.arg1 == 1){
			ApiResponse response = (ApiResponse) msg.obj;
			int result = response.result;
			if (result==0){
				requesting = false;
				setSubmitState(STATE_VALID);
				if (fromType==fromPhone){
					Intent intent = new Intent(FindAccountForMobileActivity.this, FindAccountForSendSmsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("area_code", areaCode);
					// The area code travels as a separate extra, and the number is sent without
					// its leading zero.
					bundle.putString("mobile", LoginActivity.stripLeadingZero(mobileInput.getText().toString()));
					bundle.putInt("from", fromPhone);
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					Intent intent = new Intent(FindAccountForMobileActivity.this, FindAccountForPasswordActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("area_code", areaCode);
					bundle.putString("mobile", LoginActivity.stripLeadingZero(mobileInput.getText().toString()));
					bundle.putInt("from", fromType);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}else if (result==1){
				requesting = false;
				setSubmitState(STATE_VALID);
				mobileContainer.setBackgroundResource(R.drawable.bg_login_item_invalid);
				mobileHintText.setText(getResources().getString(
						R.string.error_mobile_no_regist));
				mobileHintText.setVisibility(View.VISIBLE);
				mobileHintText.setTextColor(getResources().getColor(
						R.color.red));
			}else {
				requesting = false;
				setSubmitState(STATE_VALID);
				ToastUtil.showMessage(response.info);
			}
		}else {
			// No usable response: only the button is restored, and the hint is left as it was.
			requesting = false;
			setSubmitState(STATE_VALID);
		}
	}

	/**
	 * Its value 1 is the same value FindAccountForPasswordActivity tests fromType against to send
	 * the password directly.
	 */
	private static final int fromPhone = 1;

	@Override
	public void initArgs() {
		super.initArgs();
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		Bundle bundle=intent.getExtras();
		if (bundle==null){
			if (!TextUtils.isEmpty(CountryManager.getCountryCode())){
				fromType = fromPhone;
				areaCode = CountryManager.getCountryCode();
			}else {
				finish();
				return;
			}
		}else {
			areaCode = bundle.getString("area_code","");
			fromType = bundle.getInt("from",0);
		}
		// Catches an empty area_code extra as well, so the request never goes out without a
		// prefix.
		if (TextUtils.isEmpty(areaCode)){
			finish();
		}
	}

	@Override
	protected View initContentView() {
		View v=LayoutInflater.from(this).inflate(R.layout.activity_find_account_input, null);
		mobileContainer = v.findViewById(R.id.mobile_container);
		mobileInput = v.findViewById(R.id.mobile_input);
		clearMobileButton = v.findViewById(R.id.clear_mobile_button);
		mobileHintText = v.findViewById(R.id.mobile_hint_text);
		submitContainer = v.findViewById(R.id.post_container);
		loadingView = v.findViewById(R.id.loading_view);
		submitText = v.findViewById(R.id.post_text);
		// Caps typed characters at AppConfig.registerMobileDigits.
		InputFilter[] filters = {new InputFilter.LengthFilter(AppConfig.registerMobileDigits)}; 
		mobileInput.setFilters(filters);
		
		// The button starts disabled until afterTextChanged sees a valid length.
		setSubmitState(STATE_NORMAL);
		clearMobileButton.setOnClickListener(this);
		submitContainer.setOnClickListener(this);
		bindInputListeners();
		addLayoutListener(v, submitContainer);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			finish();
			break;
		case R.id.title_close_button:
			// In the phone flow only this screen closes. Otherwise ActivityStack unwinds to
			// LoginActivity.
			if (fromType==fromPhone){
				finish();
			}else {
				ActivityStack.getInstance().finishAboveAndMaybe(LoginActivity.class, true);
			}
			break;
		case R.id.clear_mobile_button:
			mobileInput.setText("");
			break;
		case R.id.post_container:
			// Rechecks length and prefix on tap. Calling updateMobileHint(false) on both paths
			// hides the plain hint when valid and shows the red error when invalid.
			if (LoginActivity.isValidPhoneLength(mobileInput.getText().toString())&&LoginActivity.isValidPhonePrefix(mobileInput.getText().toString())) {
				updateMobileHint(false);
				// The server gets areaCode directly followed by the stripped number. The callback
				// is named by the string "ApiHandleCheckUser".
				MelnofenApi.checkUserExists(areaCode+LoginActivity.stripLeadingZero(mobileInput.getText().toString()), mApiHandler, "ApiHandleCheckUser");
				setSubmitState(STATE_LOADING);
			} else {
				updateMobileHint(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createTitleView registers this activity as the click listener for back and close, which
		// onClick handles.
		setCoustomTitle(createTitleView());
		setCustomTitleBgColor(getResources().getColor(R.color.white));
	}
}
