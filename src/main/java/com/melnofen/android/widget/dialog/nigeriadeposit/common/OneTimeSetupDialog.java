/*
 * Collects a date through a picker and submits it, with the stored reference and type status, to
 * the Paystack reference endpoint, then picks the next step from the status in the reply.
 * newInstance packs the arguments into a Bundle that onCreateView reads back into fields before
 * the views are wired. The submit button moves through three looks via setSubmitState, guarded by
 * the shared submitting flag. Tapping the bank row or the change method text requests the USSD
 * bank list; ApiHandlerGetPaystackBanksOneTime opens a USSD dialog when bankName matches a listed
 * bank, otherwise it requests a bank transfer account, which ApiHandlerDepositWithBankTransferCard
 * handles. Replies arrive as Messages whose arg1 of 1 marks a successful request.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PaystackResponses.BankItem3;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeInstantTransferPayDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ChangeUssdCodePayDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDateConfirmListener so the date picker opened by showDatePicker reports back
 * through onDateConfirmed.
 */
public class OneTimeSetupDialog extends BaseDialogFragment implements View.OnClickListener,
		DateBirthDurPickerDialog.OnDateConfirmListener {

	private RelativeLayout bankSelectLayout;
	private LinearLayout errorLayout;

	private TextView dateView;
	private ImageView clearButton;
	private TextView errorText;
	private TextView hintText;
	private TextView displayText;

	private LinearLayout submitButton;
	private LoadingView submitLoading;
	private TextView submitText;

	/**
	 * Filled from the arguments in onCreateView. reference and typeStatus go into the submit
	 * request, while bankName and payAmount are passed on to whichever follow-up dialog opens.
	 */
	private String typeStatus;
	private String reference;
	private String displayTextArg;
	private String bankName;

	private int payAmount;

	private TextView changeMethodText;
	private LinearLayout ussdPanel;
	private LinearLayout transferPanel;
	private ChangeInstantTransferPayDialog transferDialog;

	private DateBirthDurPickerDialog datePicker;
	private String selectedDate;

	private PaymentErrorDialog errorDialog;
	private DepositErrorDialog progressDialog;

	/**
	 * Values accepted by setSubmitState; any other value falls into the default branch and changes
	 * nothing.
	 */
	private final int STATE_INITIAL = 3;
	private final int STATE_READY = 4;
	private final int STATE_SUBMITTING = 5;

	/**
	 * The keys must match the ones read in onCreateView; note that displayTextArg is stored under
	 * "displayText". Values in the arguments Bundle are restored when the fragment is recreated.
	 */
	public static OneTimeSetupDialog newInstance(String typeStatus,
			String reference, String displayTextArg, String bankName,
			int payAmount) {
		OneTimeSetupDialog dialog = new OneTimeSetupDialog();
		Bundle args = new Bundle();
		args.putString("typeStatus", typeStatus);
		args.putString("reference", reference);
		args.putString("displayText", displayTextArg);
		args.putString("bankName", bankName);
		args.putInt("payAmount", payAmount);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Creates a fresh picker on each call and registers this dialog as its listener; if the
	 * fragment manager is null the picker is created but not shown.
	 */
	private void showDatePicker() {
		datePicker = DateBirthDurPickerDialog.newInstance();
		datePicker.setListener(this);
		if (getFragmentManager() != null) {
			datePicker.show(getFragmentManager(), "dateBirthDurPickerDialog");
		}
	}

	/**
	 * Set once a submission starts. While true, the STATE_INITIAL and STATE_READY branches leave
	 * the button untouched, so callers reset it to false before asking for STATE_READY.
	 */
	private boolean submitting;

	/**
	 * STATE_INITIAL gives a disabled button with grey text, STATE_READY the same button enabled
	 * with white text, and STATE_SUBMITTING shows the spinner, the submitting label and an active
	 * background while keeping the button disabled.
	 */
	private void setSubmitState(int state) {
		switch (state) {
		case STATE_INITIAL:
			if (!submitting) {
				submitLoading.setVisibility(View.GONE);
				submitText.setText(getResources().getString(R.string.confirm));
				submitText.setTextColor(getResources().getColor(
						R.color.Grey400));
				submitButton.setBackgroundResource(R.drawable.shape_yellow_btn);
				submitButton.setEnabled(false);
			}
			break;
		case STATE_READY:
			if (!submitting) {
				submitLoading.setVisibility(View.GONE);
				submitText.setText(getResources().getString(R.string.confirm));
				submitText.setTextColor(getResources().getColor(R.color.white));
				submitButton.setBackgroundResource(R.drawable.shape_yellow_btn);
				submitButton.setEnabled(true);
			}
			break;
		case STATE_SUBMITTING:
			submitting = true;
			submitLoading.setVisibility(View.VISIBLE);// 开启Loading
			submitText.setText(getResources().getString(
					R.string.withdrawal_submitting));
			submitText.setTextColor(getResources().getColor(
					R.color.white));
			submitButton
					.setBackgroundResource(R.drawable.shape_yellow_solid_active);
			submitButton.setEnabled(false);// 禁止重复提交
			submitting = true;
			break;
		default:
			break;

		}
	}

	/**
	 * Creates the dialog lazily and keeps it for later calls; the message is applied only while
	 * creating it, and an empty message is not set.
	 */
	private void showErrorDialog(String message) {
		if (getActivity() != null) {
			if (errorDialog == null) {
				errorDialog = new PaymentErrorDialog(getActivity());
				if (!CommonUtils.isNullOrEmpty(message)) {
					errorDialog.setMessage(message);
				}
			}
			errorDialog.show();
		}
	}

	/**
	 * Lazily creates a single DepositErrorDialog and shows it; nothing happens once the fragment
	 * has no activity.
	 */
	private void showProgressDialog(){
		if (getActivity() != null) {
			if (progressDialog == null) {
				progressDialog = new DepositErrorDialog(getActivity());
			}
			progressDialog.show();
		}
	}

	/**
	 * Handles the reply to the date submission. A failed request only re-enables the button. With
	 * result 1 it reads reference, status, display_text and url from data and opens the dialog for
	 * that status; for example "send_otp" opens EnterCardOtpDialog. An empty reference in the
	 * reply falls back to this dialog's reference, except for "pending", which falls back to an
	 * empty string.
	 */
	public void ApiHandlePaystackSubmit(Message msg) {
		if (msg.arg1 == 1) {// 请求成功
			submitting = false;
			setSubmitState(STATE_READY);// 更新按钮显示状态
			ApiResponse response = (ApiResponse) msg.obj;
			if (response.result == 1) { // 接口返回结果正常
				JSONObject data = (JSONObject) response.data;

				String referenceF = data.getString("reference");
				String statusF = data.getString("status");
				String displayText2 = data.getString("display_text");
				String urlF = data.getString("url");

				DialogFragment dialog;
				// An empty status skips every branch, but the dialog is still dismissed below.
				if (!CommonUtils.isNullOrEmpty(statusF)) {
					if (statusF.equalsIgnoreCase("send_pin")) {
						dialog = EnterCardPinDialog.newInstance(
								statusF,
								CommonUtils.isNullOrEmpty(referenceF) ? reference
										: referenceF,
								CommonUtils.isNullOrEmpty(displayText2) ? ""
										: displayText2,
								CommonUtils.isNullOrEmpty(bankName) ? ""
										: bankName, payAmount);
						if (getFragmentManager() != null) {
							dialog.show(getFragmentManager(),
									"enterCardPinDialog");
						}
					} else if (statusF.equalsIgnoreCase("send_otp")) {
						dialog = EnterCardOtpDialog
								.newInstance(
										statusF,
										CommonUtils.isNullOrEmpty(referenceF) ? reference
												: referenceF,
										CommonUtils.isNullOrEmpty(displayText2) ? ""
												: displayText2,
										CommonUtils.isNullOrEmpty(bankName) ? ""
												: bankName, payAmount);
						if (getFragmentManager() != null) {
							dialog.show(getFragmentManager(),
									"addYourCardOtp");
						}
					} else if (statusF.equalsIgnoreCase("send_phone")) {
						dialog = EnterCardPhoneDialog
								.newInstance(
										statusF,
										CommonUtils.isNullOrEmpty(referenceF) ? reference
												: referenceF,
										CommonUtils.isNullOrEmpty(displayText2) ? ""
												: displayText2,
										CommonUtils.isNullOrEmpty(bankName) ? ""
												: bankName, payAmount);
						if (getFragmentManager() != null) {
							dialog.show(getFragmentManager(),
									"addYourCardPhone");
						}
					} else if (statusF.equalsIgnoreCase("send_birthday")) {
						// A further "send_birthday" opens a new instance of this same dialog
						// carrying the new reference and display text.
						dialog = OneTimeSetupDialog
								.newInstance(
										statusF,
										CommonUtils.isNullOrEmpty(referenceF) ? reference
												: referenceF,
										CommonUtils.isNullOrEmpty(displayText2) ? ""
												: displayText2,
										CommonUtils.isNullOrEmpty(bankName) ? ""
												: bankName, payAmount);
						if (getFragmentManager() != null) {
							dialog.show(getFragmentManager(),
									"oneTimeSetupDialog");
						}
					} else if (statusF.equalsIgnoreCase("success")) {
						// Posts a Message with what 19 on the event bus instead of opening a
						// dialog.
						Message message = new Message();
						message.what = 19;
						EventBusHelper.sendEvent(message);

					} else if (statusF.equalsIgnoreCase("pending")) {
						dialog = PayPendingDialog
								.newInstance(
										statusF,
										CommonUtils
												.isNullOrEmpty(referenceF) ? ""
												: referenceF,
										CommonUtils
												.isNullOrEmpty(displayText2) ? ""
												: displayText2,
										CommonUtils.isNullOrEmpty(bankName) ? ""
												: bankName, payAmount);
						if (getFragmentManager() != null) {
							dialog.show(getFragmentManager(),
									"payPendingDialog");
						}
					} else if (statusF.equalsIgnoreCase("failed")) {
						showErrorDialog(displayText2);
					} else if (statusF.equalsIgnoreCase("open_url")) {
						// Shows BankAuthenticationDialog through the activity's fragment manager,
						// and only when a url came back.
						if (getActivity() != null) {
							if (!CommonUtils.isNullOrEmpty(urlF)) {

								if (getActivity() != null && !CommonUtils.isNullOrEmpty(urlF)) {
									BankAuthenticationDialog dialog2 = BankAuthenticationDialog
											.newInstance(urlF, CommonUtils
													.isNullOrEmpty(bankName) ? ""
													: bankName, payAmount);
									dialog2.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
								}

							}
						}
					}else{
						// Any other non-empty status shows the progress dialog.
						showProgressDialog();
					}
				}

				// Runs whenever result is 1, so this dialog closes even when no follow-up dialog
				// was opened.
				dismiss();
			} else {
				// When result is not 1, the server info appears as a toast and in red in the
				// inline error row; an empty info changes nothing, and the button stays ready.
				if (!CommonUtils.isNullOrEmpty(response.info)) {
					ToastUtil.showMessage(response.info);
					errorLayout.setBackgroundResource(R.drawable.shape_bgcolor_redf2);
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(response.info);
					errorText.setTextColor(getResources().getColor(R.color.red1));
				}
			}

		} else {
			submitting = false;
			setSubmitState(STATE_READY);// 更新按钮显示状态
		}
	}

	/**
	 * Handles the bank transfer account reply. With usable data it opens
	 * ChangeInstantTransferPayDialog with the amount, account, bank and reference, then closes
	 * this dialog. Every other outcome, including a null fragment manager, falls through to show
	 * the transfer panel again and hide the USSD panel.
	 */
	public void ApiHandlerDepositWithBankTransferCard(Message msg) {
		if (msg.arg1 == 1) {// 请求成功
			ApiResponse response = (ApiResponse) msg.obj;
			if (response.result == 1) { // 接口返回结果正常
				JSONObject data = (JSONObject) response.data;
				if (data != null) {
					String account = data.getString("transfer_account");
					String bank = data.getString("transfer_bank");
					String ref = data.getString("reference");

					transferDialog = ChangeInstantTransferPayDialog.newInstance(
							String.valueOf(payAmount),
							CommonUtils.isNullOrEmpty(account) ? "" : account,
							CommonUtils.isNullOrEmpty(bank) ? "" : bank,
							CommonUtils.isNullOrEmpty(ref) ? "" : ref,
							MyApp.appInstance.getResources().getString( R.string.transfer_tips),
							MyApp.appInstance.getResources().getString( R.string.keep_balance_tips));
					if (getFragmentManager() != null) {
						transferDialog.show(getFragmentManager(), "ChangeInstantTransfer");
						dismiss();
						return;
					}
				}
			}

		}
		transferPanel.setVisibility(View.VISIBLE);
		ussdPanel.setVisibility(View.GONE);
	}

	/**
	 * Handles the USSD bank list. The list is turned into BankItem3 entries by converting it to
	 * JSON text and parsing that text. An entry whose bank name equals bankName exactly, case
	 * included, opens ChangeUssdCodePayDialog with that entry's type as the bank code and the
	 * whole list text. If nothing matches, or the list or bankName is empty, a bank transfer
	 * deposit is requested instead. A failed request or result restores the transfer panel.
	 */
	public void ApiHandlerGetPaystackBanksOneTime(Message msg) {
		if (msg.arg1 == 1) {// 请求成功
			ApiResponse response = (ApiResponse) msg.obj;
			if (response.result == 1) { // 接口返回结果正常
				ArrayList<Object> list = (ArrayList<Object>) response.data;
				if (list != null && list.size() > 0 && !CommonUtils.isNullOrEmpty(bankName)) {
					List<BankItem3> bankItem3List = JSON.parseArray(list.toString(), BankItem3.class);
					// Stays true only when no entry matched, and decides whether the transfer
					// request below is sent.
					boolean goFlutter = true;
					for (int i = 0; i < bankItem3List.size(); i++) {
						if (bankItem3List.get(i).getBankName().equals(bankName)) {
							goFlutter = false;
							String bankCodeF = bankItem3List.get(i).getType();
							DialogFragment dialog = ChangeUssdCodePayDialog.newInstance(
									payAmount, bankCodeF, bankItem3List.get(i).getBankName(),
									MyApp.appInstance.getResources().getString(R.string.transfer_tips),
									MyApp.appInstance.getResources().getString(R.string.keep_balance_tips),
									MyApp.appInstance.getResources().getString(R.string.paystack_ussd_tips),
									list.toString());
								if (getFragmentManager() != null) {
									dialog.show(getFragmentManager(), "ChangeUssdCodePayDialog");
								}
								// Runs for each matching entry, even when the fragment manager was
								// null and no USSD dialog was shown.
								dismiss();
						}
					}
					if (goFlutter){
						MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount),
								"ApiHandlerDepositWithBankTransferCard");
					}
				}else{
					MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(payAmount),
							"ApiHandlerDepositWithBankTransferCard");
				}
			}else{
				transferPanel.setVisibility(View.VISIBLE);
				ussdPanel.setVisibility(View.GONE);
			}
		}else{
			transferPanel.setVisibility(View.VISIBLE);
			ussdPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after onCreateView has looked up the views, or the fields are still null.
	 * changeMethodText gets its listener separately in onCreateView.
	 */
	public void bindClickListeners() {
		bankSelectLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
	}

	@Override
	public void onDateConfirmed(String selectedDate) {
		this.selectedDate = selectedDate;
		dateView.setText(selectedDate);
		clearButton.setVisibility(View.VISIBLE);
		submitting = false;
		setSubmitState(STATE_READY);// 更新按钮显示状态
	}

	@Override
	public void onClick(View v) {
		// The bank row and the change method text share one branch, which requests the USSD list
		// and switches to the USSD panel until a handler switches back. Tapping the error row
		// opens the date picker.
		switch (v.getId()) {
			case R.id.bank_select_layout://选择银行
			case R.id.dialog_change_method_text://选择银行
				MelnofenApi.getPaystackUssds(apiHandler,
						"ApiHandlerGetPaystackBanksOneTime");
				transferPanel.setVisibility(View.GONE);
				ussdPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.dialog_confirm://确认按钮
				// An empty date shows the inline error and is not submitted.
				String date = dateView.getText().toString().trim();
				if (CommonUtils.isNullOrEmpty(date)) {
					errorLayout.setBackgroundResource(R.drawable.shape_bgcolor_redf2);
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(getResources().getString( R.string.add_paystack_birthday_tips));
					errorText.setTextColor(getResources().getColor(
							R.color.red1));
					date = null;
					break;
				}
				// The date sent is the trimmed text of dateView, so a date cleared with the clear
				// button is caught by the empty check above.
				setSubmitState(STATE_SUBMITTING);
				MelnofenApi.submitPaystackReferenceInfo(apiHandler, reference,
						typeStatus, date, "ApiHandlePaystackSubmit");

				break;

			case R.id.error_layout:
				showDatePicker();
				break;
			// Only empties the text and hides the clear button; the submit button keeps its
			// current state, and the empty check in the confirm branch stops the submission.
			case R.id.date_clear_button://日期清空按钮
				dateView.setText("");
				clearButton.setVisibility(View.GONE);
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// Arguments are read first because displayTextArg is used further down. getArguments is
		// used without a null check, which holds for instances made through newInstance.
		View view = inflater.inflate(R.layout.dialog_one_time_setup, null);

		Bundle bundle = getArguments();
		typeStatus = bundle.getString("typeStatus");
		reference = bundle.getString("reference");
		displayTextArg = bundle.getString("displayText");
		bankName = bundle.getString("bankName");
		payAmount = bundle.getInt("payAmount");

			getDialog().setCanceledOnTouchOutside(false);

		apiHandler.setTag("oneTimeSetupDialog");
		bankSelectLayout = (RelativeLayout) view
				.findViewById(R.id.bank_select_layout);
		errorLayout = view.findViewById(R.id.error_layout);

		dateView = (TextView) view
				.findViewById(R.id.date_select_view);
		clearButton = view.findViewById(R.id.date_clear_button);
		errorText = view.findViewById(R.id.date_select_error);
		hintText = view.findViewById(R.id.error_select_hint);
		displayText = view.findViewById(R.id.display_text);

		submitButton = (LinearLayout) view
				.findViewById(R.id.dialog_confirm);
		submitLoading = (LoadingView) view
				.findViewById(R.id.dialog_confirm_loading);
		submitText = (TextView) view
				.findViewById(R.id.dialog_confirm_text);

		changeMethodText = view.findViewById(R.id.dialog_change_method_text);
		changeMethodText.setOnClickListener(this);
		ussdPanel = view.findViewById(R.id.ussd_panel);
		transferPanel = view.findViewById(R.id.deposit_change_instant_transfer_panel);
		// The dialog opens on the transfer panel with the USSD panel hidden.
		transferPanel.setVisibility(View.VISIBLE);
		ussdPanel.setVisibility(View.GONE);

		if (!CommonUtils.isNullOrEmpty(displayTextArg)) {
			displayText.setText(displayTextArg);
		}

		bindClickListeners();
		// The button starts disabled and is enabled only when a date is confirmed.
		setSubmitState(STATE_INITIAL);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// The window exists by onStart, so it is sized here to 328 by 260 dp, converted to pixels
		// by CommonUtils.dpToPx, and centred on a transparent background.
		Window window = getDialog().getWindow();
		if (window != null) {

			window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328.0F),
					CommonUtils.dpToPx(MyApp.appInstance, 260.0F));
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.CENTER);

		}
	}
}
