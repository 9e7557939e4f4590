/*
 * Second step of account recovery, where the user enters a new password. It needs area_code,
 * mobile and a non-zero from in its extras, plus an optional codeReference. The text listener
 * enables the button for 6–16 characters, and the focus listener restyles the hint, also applying
 * LoginActivity.isPasswordValid. On submit, fromType 1 sends a hashed password through
 * findPassword, whose reply ApiHandleFindPassword handles. Other fromType values pass the plain
 * password on to FindAccountForSendSmsActivity. The requesting flag gates button updates the same
 * way as on the mobile screen.
 */
package com.melnofen.android.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;

public class FindAccountForPasswordActivity extends BaseActivity implements
		OnClickListener {
	ImageView titleBackButton;
	ImageView titleCloseButton;
	LinearLayout passwordContainer;
	EditText passwordInput;
	ImageView clearPasswordButton;
	TextView toggleVisibilityText;
	TextView passwordHintText;
	LinearLayout submitContainer;
	LoadingView loadingView;
	TextView submitText;
	private final int STATE_NORMAL = 1;
	private final int STATE_VALID = 2;
	private final int STATE_LOADING = 3;
	/**
	 * These two values are stored as the tag of toggleVisibilityText. The tag holds the state the
	 * next tap will apply.
	 */
	private final int STATE_HIDE_PASSWORD = 4;
	private final int STATE_SHOW_PASSWORD = 5;
	private String areaCode;
	private String mobile;
	private int fromType;
	private boolean requesting = false;

	/**
	 * Hiding masks the text and sets the tag to SHOW. Showing removes the mask and sets the tag to
	 * HIDE, so taps alternate. Each branch puts the cursor back at the end of the text after
	 * switching.
	 */
	private void togglePasswordVisibility(int state) {
		switch (state) {
		case STATE_HIDE_PASSWORD:
			passwordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			passwordInput.setSelection(passwordInput.getText().toString()
					.length());
			toggleVisibilityText.setText(getResources().getString(
					R.string.show_password));
			toggleVisibilityText.setTag(STATE_SHOW_PASSWORD);
			break;
		case STATE_SHOW_PASSWORD:
			passwordInput
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			passwordInput.setSelection(passwordInput.getText().toString()
					.length());
			toggleVisibilityText.setText(getResources().getString(
					R.string.hide_password));
			toggleVisibilityText.setTag(STATE_HIDE_PASSWORD);
			break;
		}
	}

	/**
	 * Read from the "codeReference" extra, defaulting to empty. It is sent with findPassword, but
	 * initArgs does not require it.
	 */
	private String codeReference;

	/**
	 * The text is always error_password_format; only its visibility and colour change. Valid means
	 * 6 to 16 characters and passing isPasswordValid, so 5 characters, or 8 that fail
	 * isPasswordValid, both show red.
	 */
	private void updatePasswordHint(boolean isFocus) {
		if (TextUtils.isEmpty(passwordInput.getText())) {
			passwordHintText.setText(getResources().getString(
					R.string.error_password_format));
			if (isFocus) {
				passwordHintText.setVisibility(View.VISIBLE);
				passwordContainer.setBackgroundResource(R.drawable.bg_login_item_normal);
			} else {
				passwordHintText.setVisibility(View.INVISIBLE);
				passwordContainer.setBackgroundResource(R.drawable.bg_login_item_empty);
			}
			passwordHintText.setTextColor(getResources().getColor(
					R.color.color_content_color));
		} else {
			if (passwordInput.getText().length() >= 6
					&& passwordInput.getText().length() <= 16
					&&LoginActivity.isPasswordValid(passwordInput.getText().toString())) {
				passwordHintText.setText(getResources().getString(
						R.string.error_password_format));
				if (isFocus) {
					passwordContainer.setBackgroundResource(R.drawable.bg_login_item_normal);
					passwordHintText.setVisibility(View.VISIBLE);
				} else {
					passwordContainer.setBackgroundResource(R.drawable.bg_login_item_empty);
					passwordHintText.setVisibility(View.INVISIBLE);
				}
				passwordHintText.setTextColor(getResources().getColor(
						R.color.color_content_color));
			} else {
				passwordContainer.setBackgroundResource(R.drawable.bg_login_item_invalid);
				passwordHintText.setText(getResources().getString(
						R.string.error_password_format));
				passwordHintText.setVisibility(View.VISIBLE);
				passwordHintText.setTextColor(getResources().getColor(
						R.color.red));
			}
		}
	}
	/**
	 * Same state logic as the mobile screen: STATE_LOADING sets requesting, and the other two
	 * states do nothing until it is cleared.
	 */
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
		case STATE_LOADING:
			submitText
					.setText(getResources().getString(R.string.loading));
			loadingView.setVisibility(View.VISIBLE);
			submitText.setTextColor(getResources().getColor(R.color.white));
			submitContainer
					.setBackgroundResource(R.drawable.bt_login_loading);
			submitContainer.setEnabled(false);
			requesting = true;
			break;
		}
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
		passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updatePasswordHint(hasFocus);
			}
		});
		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button and the visibility toggle appear together, only while the field
				// has text.
				if (TextUtils.isEmpty(passwordInput.getText())) {
					clearPasswordButton.setVisibility(View.GONE);
					toggleVisibilityText.setVisibility(View.INVISIBLE);
				} else {
					clearPasswordButton.setVisibility(View.VISIBLE);
					toggleVisibilityText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only length is tested, for example 6 characters enables the button. onClick
				// applies the same bounds only, so isPasswordValid affects just the hint styling.
				int length = s.toString().length();
				if (length >= 6 && length <= 16) {
					setSubmitState(STATE_VALID);
				} else {
					setSubmitState(STATE_NORMAL);
				}
			}
		});
	}
	/**
	 * Success here is result 1, not 0 as in the mobile check. On success it stores a per-token
	 * set-password flag, shows a toast, and unwinds the activity stack. Any other result or a
	 * failed call clears requesting, then restores the button.
	 */
	public void ApiHandleFindPassword(Message msg){
		if (msg.arg1 == 1){
			ApiResponse response = (ApiResponse) msg.obj;
			int result = response.result;
			if (result==1){
				// The key appends the current token to "isSetPassword", so the flag is stored per
				// token.
				PrefsUtil.putInt("isSetPassword"+UserUtils.getToken(),1);
				ToastUtil.showMessage(getResources().getString(R.string.set_password_success));
				// Unwinds to LoginActivity when it is on the stack, otherwise to MainActivity,
				// passing false where the close button passes true.
				if (ActivityStack.getInstance().findActivity(LoginActivity.class) != null){
					ActivityStack.getInstance().finishAboveAndMaybe(LoginActivity.class,false);
				}else {
					ActivityStack.getInstance().finishAboveAndMaybe(MainActivity.class,false);
				}
			}else {
				submitContainer.setEnabled(true);
				loadingView.setVisibility(View.GONE);
				requesting = false;
				setSubmitState(STATE_VALID);
			}
		}else {
			requesting = false;
			setSubmitState(STATE_VALID);
		}
	}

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
			finish();
			return;
		}else {
			areaCode = bundle.getString("area_code","");
			codeReference =bundle.getString("codeReference","");
			mobile = bundle.getString("mobile","");
			fromType = bundle.getInt("from",0);
		}
		if (TextUtils.isEmpty(areaCode)||TextUtils.isEmpty(mobile)|| fromType ==0){
			finish();
		}

	}

	@Override
	protected View initContentView() {
		View v=LayoutInflater.from(this).inflate(R.layout.activity_find_account_verify, null);
		passwordContainer = v.findViewById(R.id.password_container);
		passwordInput = v.findViewById(R.id.password_input);
		clearPasswordButton = (ImageView) v
				.findViewById(R.id.clear_password_button);
		toggleVisibilityText = (TextView) v
				.findViewById(R.id.toggle_visibility_text);
		passwordHintText = v.findViewById(R.id.password_hint_text);
		submitContainer = v.findViewById(R.id.submit_container);
		loadingView = v.findViewById(R.id.submit_loading_view);
		submitText = v.findViewById(R.id.submit_text);

		setSubmitState(STATE_NORMAL);
		clearPasswordButton.setOnClickListener(this);
		submitContainer.setOnClickListener(this);
		toggleVisibilityText.setOnClickListener(this);
		bindInputListeners();
		// This screen passes submitText, where the mobile screen passes its submit container.
		addLayoutListener(v, submitText);
		// Starts as SHOW_PASSWORD, so the first tap on the toggle reveals the text.
		toggleVisibilityText.setTag(STATE_SHOW_PASSWORD);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			finish();
			break;
		case R.id.title_close_button:
			// Unlike the mobile screen, close always unwinds to LoginActivity regardless of
			// fromType.
			ActivityStack.getInstance().finishAboveAndMaybe(LoginActivity.class, true);
			break;
		case R.id.clear_password_button:
			passwordInput.setText("");
			break;
		case R.id.submit_container:
			if (passwordInput.getText().length() >= 6
					&& passwordInput.getText().length() <= 16) {
				updatePasswordHint(false);
				// fromType 1 submits here and now. Any other value forwards area_code, mobile, the
				// plain password and from to the SMS screen, which then does the submitting.
				if (fromType==1){
					setSubmitState(STATE_LOADING);
					// The server receives codeReference, the full number built from areaCode and
					// the stripped mobile, and the MD5 of the password with a constant string
					// appended. STATE_LOADING is set before the call.
					MelnofenApi.findPassword(codeReference,areaCode+ LoginActivity.stripLeadingZero(mobile), CommonUtils.md5Str(passwordInput.getText().toString()+"YOUR_PASSWORD_SALT"),mApiHandler,"ApiHandleFindPassword");
				}else {
					Intent intent = new Intent(FindAccountForPasswordActivity.this, FindAccountForSendSmsActivity.class);
					Bundle bundle  = new Bundle();
					bundle.putString("area_code", areaCode);
					bundle.putString("mobile", mobile);
					bundle.putString("password", passwordInput.getText().toString());
					bundle.putInt("from", fromType);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				updatePasswordHint(false);
			}
			break;
		case R.id.toggle_visibility_text:
			// The tag is always one of the two toggle states, set in initContentView and
			// togglePasswordVisibility, so the int cast holds.
			togglePasswordVisibility((int) v.getTag());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCoustomTitle(createTitleView());
		setCustomTitleBgColor(getResources().getColor(R.color.white));
	}
}
