/*
 * Loads a shared booking code into the bet slip. Typing more than two characters enables the load
 * button. Pressing it shows a spinner, keeps the code in lastCode and calls createBookingV2, whose
 * reply BaseFragment routes by name to ApiHandleBookingCode. A 1201 result shows the server's
 * message under the input. Any other result clears the input, stores shareBy and passes the
 * outcomes to addBookedBets. addBookedBets rebuilds them as events in BetSlipManager and tells the
 * host BetSlipActivity whether the code began with m.
 */
package com.melnofen.android.ui.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.BetOutcome;
import com.melnofen.android.model.BetSelection;
import com.melnofen.android.model.Market;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.ui.activity.BetSlipActivity;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.webview.WebNavigator;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BetslipBookCodeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Only their being distinct matters; setState uses them to pick the button look.
	 */
	private final int stateIdle = 3;
	private final int stateReady = 4;
	private final int stateLoading = 5;

	/**
	 * Set only by setState(stateLoading) and cleared only in ApiHandleBookingCode; while set, idle
	 * and ready requests are ignored, so typing cannot re-enable the button mid-request.
	 */
	private boolean isLoading = false;

	private LoadingView loadingView;
	private TextView loadLabel;
	private LinearLayout loadButton;
	private TextView errorText;
	private EditText codeInput;
	private View clearButton;
	private RelativeLayout codeContainer;
	private TextView helpText;
	private MessageDialog2 helpDialog;
	private ImageView shareImage;
	private LinearLayout shareLayout;
	private TextView openHistoryLink;
	private TextView openBetslipLink;

	/**
	 * The code of the latest load request, read by addBookedBets to pick the line-bet flag.
	 */
	private String lastCode;

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View fragView = inflater.inflate(R.layout.fragment_betslip_book_code, null);

		loadingView = fragView.findViewById(R.id.loading_view);
		loadLabel = fragView.findViewById(R.id.load_label);
		loadButton = fragView.findViewById(R.id.load_button);
		errorText = fragView.findViewById(R.id.error_text);
		codeInput = fragView.findViewById(R.id.code_input_box);
		clearButton = fragView.findViewById(R.id.clear_button);
		codeContainer = fragView.findViewById(R.id.code_container);

		helpText = fragView.findViewById(R.id.help_text);
		helpText.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		openBetslipLink = fragView.findViewById(R.id.open_betslip_link);
		openBetslipLink.setOnClickListener(this);
		openHistoryLink = fragView.findViewById(R.id.open_bets_history_link);
		openHistoryLink.setOnClickListener(this);
		shareImage = fragView.findViewById(R.id.code_share_image);
		shareImage.setOnClickListener(this);
		shareLayout = fragView.findViewById(R.id.code_share_layout);

		setState(stateIdle);

		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit after an error hides the message and restores the normal input border.
				if (errorText.getVisibility() == View.VISIBLE) {
					errorText.setVisibility(View.GONE);
					codeContainer.setBackground(getResources().getDrawable(R.drawable.bookcode_input_normal_bg));
				}
				// More than two characters enable loading: AB stays idle, ABC becomes ready.
				if (codeInput.getText().toString().length() > 2) {
					setState(stateReady);
				} else {
					setState(stateIdle);
				}
			}
		});

		messageHandler.onStatus(getClass().getName());
		return fragView;
	}

	/**
	 * stateLoading sets isLoading; idle and ready return early while it is set, and any other
	 * value does nothing.
	 */
	private void setState(int state) {
		switch (state) {
		case stateIdle:
			if (isLoading) {
				break;
			}

			loadingView.setVisibility(View.GONE);
			loadLabel.setText(getResources().getString(R.string.bet_slip_label_load_code));
			loadLabel.setTextColor(getResources().getColor(R.color.op_white_05));

			loadButton.setBackgroundResource(R.drawable.button_betslip_load);
			loadButton.setEnabled(false);

			break;
		case stateReady:
			if (isLoading) {
				break;
			}

			loadingView.setVisibility(View.GONE);
			loadLabel.setText(getResources().getString(R.string.bet_slip_label_load_code));
			loadLabel.setTextColor(Color.WHITE);

			loadButton.setBackgroundResource(R.drawable.button_betslip_load);
			loadButton.setEnabled(true);

			break;
		case stateLoading:
			loadLabel.setText(getResources().getString(R.string.bet_slip_label_loading_code));
			loadingView.setVisibility(View.VISIBLE);

			loadLabel.setTextColor(Color.WHITE);

			loadButton.setBackgroundResource(R.drawable.button_bg_full_circle_gray);
			loadButton.setEnabled(false);

			isLoading = true;
			break;
		default:
			break;
		}
	}

	public void ApiHandleBookingCode(Message msg) {
		// The latch must be cleared first, or setState would ignore the ready request.
		isLoading = false;
		setState(stateReady);
		hideKeyboard(getContext(), codeInput);
		// When arg1 is not 1, the reply only resets the button and hides the keyboard, with no
		// message shown.
		if (msg.arg1 == 1) {
			ApiResponse resp = (ApiResponse) msg.obj;
			// Keeps the typed code so the user can correct it; the error border stays until the
			// next edit.
			if (resp.result == 1201) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(resp.info);

				codeContainer.setBackground(getResources().getDrawable(R.drawable.bookcode_input_error_bg));

			} else {
				// Clearing the input fires the text watcher after isLoading is false, so the
				// button drops back to idle.
				codeInput.setText("");
				JSONObject data = (JSONObject) resp.data;
				ArrayList<BetOutcome> tickets = 
						(ArrayList<BetOutcome>) JSON.parseArray(data.get("items").toString(), BetOutcome.class);
				String shareBy = data.getString("shareBy");
				if (!CommonUtils.isNullOrEmpty(shareBy)) {
					PrefsUtil.putString("BOOKING_CODE_SHARE_BY_VALUE", shareBy);
				}
				addBookedBets(tickets, false);
			}
		}
	}

	public void addBookedBets(ArrayList<BetOutcome> tickets, boolean isFromHistory) {
		// A code load replaces the whole slip, while entries from history are added to what is
		// already there.
		if (!isFromHistory) {
			BetSlipManager.clearBets();
		}
		for (int i = 0; i < tickets.size(); i++) {

			BetOutcome outcome = tickets.get(i);

			BetSelection selection = new BetSelection();
			selection.id = outcome.outcomeId;
			selection.odds = outcome.odds;
			selection.desc = outcome.outcomeName;
			selection.active = outcome.active;

			Market market = new Market();
			market.id = outcome.marketId;
			market.name = outcome.marketName;
			market.specifiers = outcome.specifiers;
			market.specifiersKeys = outcome.specifierKeys;
			market.bestOdds = outcome.bestOdds;
			market.outcomes.add(selection);

			// The market is wrapped in a second Market whose markets list holds it, and the
			// event's marketList receives that wrapper.
			Market marketGroup = new Market();
			marketGroup.markets.add(market);

			MatchEvent event = new MatchEvent();
			event.active = true;
			// The event id fills both id and betradarId.
			event.betradarId = event.id = outcome.eventId;
			event.homeTeamName = outcome.homeTeamName;
			event.awayTeamName = outcome.awayTeamName;
			event.categoryId = outcome.categoryId;
			event.producer = outcome.producer;
			event.name = outcome.eventName;
			event.sportId = outcome.sportId;
			event.marketList.add(marketGroup);
			event.genBetId();
			// An outcome whose betId is already in the slip is skipped, so repeats are added once.
			if (!BetSlipManager.containsBet(selection.betId)) {
				BetSlipManager.putBet(selection.betId, event);
			}
		}
		boolean isLinebet = false;
		// A first letter of m in either case sets the flag: M7K2 and m7k2 give true and X7K2 gives
		// false. A null or empty lastCode leaves it false, and a history load reuses the last code
		// sent.
		if (lastCode != null) {
			if (lastCode.length() > 0) {
				if (lastCode.toLowerCase().substring(0, 1).equals("m")) {
					isLinebet = true;
				} else {
					isLinebet = false;
				}
			}
		}
		// The host must be BetSlipActivity, or this cast throws.
		BetSlipActivity activity = (BetSlipActivity) getActivity();
		activity.onLoginChanged(isLinebet);
	}

	private static void hideKeyboard(Context context, View view) {
		if (view == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With HIDE_NOT_ALWAYS, a keyboard the user opened explicitly stays open.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


	@Override
	public void onClick(View v) {
		if (v.equals(loadButton)) {
			logEvent("Betslip_LodeCode");
			// The loading state disables the button before the request, so a second tap cannot
			// send again.
			setState(stateLoading);

			lastCode = codeInput.getText().toString();
			MelnofenApi.createBookingV2(lastCode, messageHandler, "ApiHandleBookingCode");
		} else if (v.equals(clearButton)) {
			// The watcher fired by setText then turns the button idle, unless a request is in
			// flight.
			setState(stateReady);
			codeInput.setText("");

		} else if (v.equals(helpText)) {
			if (helpDialog == null) {
				helpDialog = new MessageDialog2(getContext(), cancelClickListener);
				helpDialog.rightButton.setVisibility(View.GONE);
				helpDialog.setLeftButtonText("OK");
				helpDialog.titleText.setGravity(Gravity.LEFT);
				helpDialog.leftButton.setBackgroundColor(Color.WHITE);
				helpDialog.leftButton.setTextColor(getResources().getColor(R.color.text_dark_blue));
				helpDialog.setTitleText(getResources().getString(R.string.betslip_load_code_message_title));
				helpDialog.setDetailText(getResources().getString(R.string.betslip_load_code_message_content1));
			}
			helpDialog.show();
		} else if (v.equals(openHistoryLink)) {
			Message msg = new Message();
			// Codes 67 and 66 go out on the event bus for whichever subscriber acts on them.
			msg.what = 67;
			EventBusHelper.sendEvent(msg);
		} else if (v.equals(openBetslipLink)) {
			Message msg = new Message();
			msg.what = 66;
			EventBusHelper.sendEvent(msg);
		} else if(v.equals(shareImage)) {
			// Does nothing until showShareImage has set a path.
			if(!TextUtils.isEmpty(shareUrl))
				WebNavigator.openPageByPath(getActivity(), shareUrl);
		}
	}

	/**
	 * Acts only on a view with id dialog_right_btn, cancelling the help dialog; any other click
	 * does nothing.
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.dialog_right_btn:
				helpDialog.cancel();
				break;

			default:
				break;
			}
		}
	};
	private String shareUrl;

	/**
	 * Needs the view built, since Glide loads imgurl into shareImage; path is what a later tap on
	 * the image opens.
	 */
	public void showShareImage(String imgurl, String path) {
		shareUrl = path;
		Glide.with(getContext()).load(imgurl)
				.into(shareImage);
	}

}
