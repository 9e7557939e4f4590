/*
 * Shows a bet submission in a full-width dialog with three states. The caller first calls
 * showLoading with the bet, then showResult or showError once the outcome is known. Each state
 * method sets the visibility of the same shared views, and showLoading and showResult also fill in
 * the match details through bindBetInfo. The close, share and success buttons each post a Message
 * with its own code through EventBusHelper and then cancel the dialog. Because the dialog is not
 * cancelable, those buttons are the only way for the user to close it.
 */
package com.melnofen.android.prediction.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.model.BetInfo;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BetResultDialog extends Dialog {

  private FirebaseAnalytics analytics;

  private final Activity activity;

  private final TextView titleText;

  private final LoadingView loadingView;

  private final View statusPanel;

  private final TextView messageText;

  private final View alertView;

  private final TextView homeTeamName;

  private final TextView awayTeamName;

  private final TextView tournamentName;

  private final TextView kickoffTime;

  private final TextView progressTitle;

  private final TextView betNumber;

  private final TextView betMoneyTitle;

  private final TextView betMoney;

  private final TextView platformChargeTitle;

  private final TextView platformCharge;

  private final TextView alertText;

  private final LinearLayout progressView;

  private final ImageView closeButton;

  private final AlphaTextView successButton;

  private final AlphaTextView shareButton;

  private final LinearLayout subButton;

  /**
   * The context must be an Activity: it is cast directly, and its window manager supplies the
   * display width used to size the dialog.
   */
  public BetResultDialog(Context context) {
    super(context, R.style.bet_result_dialog_theme_style);
    // A non-Activity context such as the application context fails here with a ClassCastException.
    activity = (Activity) context;
    View view = LayoutInflater.from(context).inflate(R.layout.bet_result_dialog_layout, null, false);
    setContentView(view);
    analytics = FirebaseAnalytics.getInstance(activity);
    closeButton = view.findViewById(R.id.dialog_share_text1);
    loadingView = view.findViewById(R.id.dialog_share_text);
    statusPanel = view.findViewById(R.id.recommendDialog_imageView_4);
    titleText = view.findViewById(R.id.dialog_share_text2);
    progressView = view.findViewById(R.id.recommendDialog_imageView_1);
    homeTeamName = view.findViewById(R.id.recommend_bet_startteamname1);
    awayTeamName = view.findViewById(R.id.recommend_bet_endteamname);
    tournamentName = view.findViewById(R.id.recommend_teamname);
    kickoffTime = view.findViewById(R.id.recommend_bet_time);
    progressTitle = view.findViewById(R.id.recommend_id1);
    betNumber = view.findViewById(R.id.layout_share_dialog_recommend_1);
    alertText = view.findViewById(R.id.layout_share_dialog_recommend_2);
    betMoneyTitle = view.findViewById(R.id.layout_share_dialog_recommend_3);
    betMoney = view.findViewById(R.id.layout_share_dialog_recommend_4);
    platformChargeTitle = view.findViewById(R.id.layout_share_dialog_text_1);
    platformCharge = view.findViewById(R.id.success_bt);
    messageText = view.findViewById(R.id.share_bt);
    successButton = view.findViewById(R.id.layout_share_dialog_linearLayout_1);
    shareButton = view.findViewById(R.id.recommend_dialog_text);
    subButton = view.findViewById(R.id.layout_share_dialog_sub_next_view);
    alertView = view.findViewById(R.id.recommend_id4);

    // The three button handlers follow one pattern: post a Message with a distinct what code (70,
    // 63 or 64) for listeners elsewhere, then cancel the dialog.
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Message msg = new Message();
        msg.what = 70;
        EventBusHelper.sendEvent(msg);
        cancel();
      }
    });
    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Message msg = new Message();
        msg.what = 63;
        EventBusHelper.sendEvent(msg);
        cancel();
      }
    });
    successButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Message msg = new Message();
        msg.what = 64;
        EventBusHelper.sendEvent(msg);
        cancel();
      }
    });
    // The back key and touches outside the dialog no longer close it, so it only goes away through
    // the three buttons or a call to cancel or dismiss.
    setCancelable(false);
    Display display = activity.getWindowManager().getDefaultDisplay();
    // The window is null-checked before it is sized; without a window, the width and gravity set
    // in the theme style stay in effect.
    if (getWindow() != null) {
      WindowManager.LayoutParams params = getWindow().getAttributes();
      // The dialog window is made as wide as the screen in pixels and centred.
      params.width = display.getWidth();
      params.gravity = Gravity.CENTER;
      getWindow().setAttributes(params);
    }
  }

  /**
   * Fills the match details shared by the loading and result states. A null bet leaves whatever
   * the views already show, so a later null call keeps the previous bet's text.
   */
  private void bindBetInfo(BetInfo betInfo) {
    if (betInfo != null) {
      homeTeamName.setText(!CommonUtils.isNullOrEmpty(betInfo.betHomeName) ? betInfo.betHomeName : "");
      awayTeamName.setText(!CommonUtils.isNullOrEmpty(betInfo.betAwayName) ? betInfo.betAwayName : "");
      tournamentName.setText(!CommonUtils.isNullOrEmpty(betInfo.tournamentName) ? betInfo.tournamentName : "");
      // scheduledTime is read as epoch milliseconds and formatted in the device's default time
      // zone, for example 5 March at 14:30 becomes "05/03 14:30".
      Date date = new Date(betInfo.scheduledTime);
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
      String dateValue = String.format("%s", sdf.format(date));
      kickoffTime.setText(dateValue);

      // A betType of 0 hides the bet count and the extra-match line. Any other type shows
      // betNumber and fills the extra-match string with betNumber - 1, so a betNumber of 3
      // displays 2.
      if (betInfo.betType == 0) {
        progressTitle.setText(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_bet_type_text_3));
        betNumber.setVisibility(View.GONE);
        alertText.setVisibility(View.GONE);
      } else {
        progressTitle.setText(MyApp.appInstance.getResources().getString((R.string.m_tv_pd_details_bet_type_text)));
        betNumber.setVisibility(View.VISIBLE);
        betNumber.setText(String.valueOf(betInfo.betNumber));
        alertText.setVisibility(View.VISIBLE);
        alertText.setText(
                String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_bet_match_more_text), betInfo.betNumber - 1));
      }
      // The stake is formatted together with the current country's currency unit into the total
      // string resource.
      betMoney.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_total_commission_value_text),
              CountryManager.getCurrencyUnit(), betInfo.betStake));
      // betCommission is a fraction scaled by 100 and rounded to two decimals for display, so 0.5
      // is shown as "50.0".
      platformCharge.setText(String.format(MyApp.appInstance.getResources().getString(R.string.m_tv_pd_details_commission_text), "",
              String.valueOf(Math.round(betInfo.betCommission * 10000) / 100.0)));
    }
  }

  /**
   * Switches to the failure state: it shows the status panel with the failure icon, hides the
   * spinner and the bet details, shows the alert view and hides the success button. An
   * errorMessage that is null or empty falls back to a default string.
   */
  public void showError(String errorMessage) {
    statusPanel.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    progressView.setVisibility(View.GONE);

    statusPanel.setBackground(getContext().getResources().getDrawable(R.mipmap.status_panel_icon));
    titleText.setText(MyApp.appInstance.getResources().getString(R.string.title_text_4));

    messageText.setVisibility(View.VISIBLE);
    subButton.setVisibility(View.VISIBLE);
    alertView.setVisibility(View.VISIBLE);
    successButton.setVisibility(View.GONE);

    if (!CommonUtils.isNullOrEmpty(errorMessage)) {
      messageText.setText(errorMessage);
    } else {
      messageText.setText(MyApp.appInstance.getResources().getString(R.string.message_text_2));
    }
  }

  /**
   * Switches to the waiting state, with the spinner and bet details visible and the message and
   * button row hidden. alertView and successButton are not touched, so they keep whatever an
   * earlier state set.
   */
  public void showLoading(BetInfo info) {
    statusPanel.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    progressView.setVisibility(View.VISIBLE);

    titleText.setText(MyApp.appInstance.getResources().getString(R.string.title_text_2));

    messageText.setVisibility(View.GONE);
    subButton.setVisibility(View.GONE);
    bindBetInfo(info);
  }

  /**
   * Switches to the completed state: it shows the status panel with the second icon, keeps the bet
   * details visible, hides the alert view and shows the success button. The message is
   * errorMessage when it is non-empty, otherwise message_text_3.
   */
  public void showResult(String errorMessage, BetInfo info) {
    statusPanel.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    progressView.setVisibility(View.VISIBLE);

    statusPanel.setBackground(getContext().getResources().getDrawable(R.mipmap.status_panel_icon_2));
    titleText.setText(MyApp.appInstance.getResources().getString(R.string.title_text_3));

    messageText.setVisibility(View.VISIBLE);
    subButton.setVisibility(View.VISIBLE);
    alertView.setVisibility(View.GONE);
    successButton.setVisibility(View.VISIBLE);

    messageText.setText(MyApp.appInstance.getResources().getString(R.string.message_text_2));
    if (!CommonUtils.isNullOrEmpty(errorMessage)) {
      messageText.setText(errorMessage);
    } else {
      messageText.setText(MyApp.appInstance.getResources().getString(R.string.message_text_3));
    }

    bindBetInfo(info);
  }
}
