/*
 * Runs a bottom-sheet dialog that lets a user prove a phone number through up to five channels
 * listed in server config, then registers and logs the user in. onCreateView reads the arguments
 * and builds the channel rows from the config, fetching it if it is absent. It also fetches the
 * channel template that fills the row subtitles. A tap stores the channel in currentChannel and
 * dials, sends an SMS or asks the server to call; ApiHandlePhoneVerification then starts a thread
 * that polls the server every two seconds until a volatile flag is set. A successful poll leads
 * (for voice verify after a checkCode step) to registerMini, then ApiHandleRegister, requestLogin,
 * ApiHandleLogin and ApiHandleGetUserInfo, which stores the user and closes the dialog; OTP and
 * SMS-out taps hand off to OtpVerifyOtherWaysDialog instead.
 */
package com.melnofen.android.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.LoginData;
import com.melnofen.android.model.MessageHolder;
import com.melnofen.android.model.MobileWayData;
import com.melnofen.android.model.ResponseStatus;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.webview.WebNavigator;
import com.alibaba.fastjson.JSON;
import org.json.JSONObject;

public class VerifyMobileDialog extends BaseDialogFragment implements View.OnClickListener {

  /**
   * Used to dial, send SMS, open the OTP dialog and be finished after login; set in onAttach and
   * replaceable through attachActivity.
   */
  private AppCompatActivity activity;

  /**
   * Every verification, registration and login request sends these two combined as areaCode +
   * LoginActivity.stripLeadingZero(phoneNumber).
   */
  private String areaCode;

  private String phoneNumber;

  /**
   * Null when newInstance was given null; passed unchanged to registerMini and to the OTP dialog.
   */
  private String invitationCode;

  /**
   * Set only through setPassword or enableStandalone, which also store it in the arguments so
   * onCreateView can restore it; used for registerMini and requestLogin.
   */
  private String password;

  /**
   * Filled by ApiHandlerGetVerifyNumber; while it is null, taps on channels that need one of its
   * values return without doing anything.
   */
  private MobileWayData verifyChannels;

  /**
   * Comes from the arguments or from ApiHandlerGetConfigData; while it is null, the cancel button
   * closes the dialog directly instead of showing the help bubble.
   */
  private MessageHolder configData;

  /**
   * Visible from onCreateView until updateChannelTexts hides it.
   */
  private LinearLayout waitLayout;

  /**
   * When true, a successful login dismisses only this dialog and leaves the host activity running;
   * the flag is also passed on to the OTP dialog.
   */
  private boolean standalone;

  /**
   * Each poll thread increments its own counter after every 2-second sleep, and the matching
   * handler stops polling once the count reaches 30, which is about one minute.
   */
  private int ussdAttempts;
  private int smsAttempts;
  private int voiceInAttempts;
  private int voiceVerifyAttempts;

  /**
   * Volatile because the poll threads read them while the response handlers and onDestroyView
   * write them. Setting one to true ends its thread after the current sleep. The success branches
   * test the flag before setting it, so a later success response does not start a second
   * registration.
   */
  private volatile boolean ussdDone;
  private volatile boolean smsDone;
  private volatile boolean voiceInDone;
  private volatile boolean voiceVerifyDone;

  /**
   * Created on the first cancel tap that has config data, then reused.
   */
  private ServiceInfoDialog registerBubble;

  /**
   * Code returned by a successful voice-verify poll; it is sent to checkCode and later passed to
   * registerMini.
   */
  private String voiceCode;

  /**
   * Created once by showTip and reused for every later tip.
   */
  private MessageDialog2 tipDialog;

  /**
   * Stored only so it can be passed to the OTP dialog.
   */
  private String sourceTag;

  /**
   * Data of a successful sendSmsCode response, handed to the OTP dialog.
   */
  private String otpCode;

  private OtpVerifyOtherWaysDialog otpDialog;

  /**
   * Tag of the channel row tapped last. ApiHandlePhoneVerification and ApiHandlerCallUser branch
   * on it, so onClick sets it before sending the request.
   */
  private String currentChannel;

  // Channels
  private final String channelUssd = "ussd";
  /**
   * Compared, ignoring case, with the tokens of the config channel list that buildChannelList
   * stores as row tags.
   */
  private final String channelSmsIn = "smsIn";
  private final String channelSmsOut = "smsOut";
  private final String channelVoiceIn = "voiceIn";
  private final String channelVoiceOut = "voiceOut";
  private final String channelOtp = "otp";
  private final String channelVoiceVerify = "voiceVerify";

  /**
   * Parallel arrays over the layout's five entry rows: index i of each array belongs to the same
   * row. onCreateView fills them before any other method reads them.
   */
  private ConstraintLayout[] channelLayouts = new ConstraintLayout[5];
  private ImageView[] channelIcons = new ImageView[5];
  private TextView[] channelTitles = new TextView[5];
  private TextView[] channelSubtitles = new TextView[5];

  /**
   * The invitation code is stored only when it is non-null, so later reads of "strInvitationCode"
   * return null for it. Password and standalone are added later by setPassword and
   * enableStandalone.
   */
  public static VerifyMobileDialog newInstance(
      String areaCode, String phoneNumber, MessageHolder configData, String invitationCode) {
    VerifyMobileDialog dialog = new VerifyMobileDialog();
    Bundle arguments = new Bundle();
    arguments.putString("areaCode", areaCode);
    arguments.putString("phoneNumber", phoneNumber);
    arguments.putSerializable("configData", configData);
    if (invitationCode != null) {
      arguments.putString("strInvitationCode", invitationCode);
    }
    dialog.setArguments(arguments);
    return dialog;
  }

  /**
   * Keeps asking the server for the USSD verification state until ussdDone is set. Any exception,
   * including an interrupt during the sleep, is logged and ends the loop.
   */
  public class UssdPollThread extends Thread {

    @Override
    public void run() {
      try {
        while (!ussdDone) {
          requestUssdCheck();
          Thread.sleep(2000);
          ++ussdAttempts;
        }
      } catch (Exception ex) {
        CommonUtils.logError(ex, 179);
      }
    }
  }

  /**
   * The last argument matches the name of the handler method that receives the result. The four
   * check requests differ only in that name.
   */
  private void requestUssdCheck() {
    MelnofenApi.checkVerifyCodeResponse(
        apiHandler, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 1, "ApiHandlerCheckResponse");
  }

  /**
   * Same polling loop as UssdPollThread, for the SMS-in channel, stopped by smsDone.
   */
  public class SmsPollThread extends Thread {

    @Override
    public void run() {
      try {
        while (!smsDone) {
          requestSmsCheck();
          Thread.sleep(2000);
          ++smsAttempts;
        }
      } catch (Exception ex) {
        CommonUtils.logError(ex, 174);
      }
    }
  }

  private void requestSmsCheck() {
    MelnofenApi.checkVerifyCodeResponse(
        apiHandler, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 1, "ApiHandlerCheckSmsResponse");
  }

  /**
   * Same polling loop for the incoming-call channel, stopped by voiceInDone.
   */
  public class VoiceInPollThread extends Thread {

    @Override
    public void run() {
      try {
        while (!voiceInDone) {
          requestVoiceInCheck();
          Thread.sleep(2000);
          ++voiceInAttempts;
        }
      } catch (Exception ex) {
        CommonUtils.logError(ex, 180);
      }
    }
  }

  private void requestVoiceInCheck() {
    MelnofenApi.checkVerifyCodeResponse(
        apiHandler, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 1, "ApiHandlerCheckVoiceResponse");
  }

  /**
   * Same polling loop for the voice-verify channel, stopped by voiceVerifyDone; its result goes to
   * ApiHandlerChecktVoiceVerifyResponse.
   */
  public class VoiceVerifyPollThread extends Thread {

    @Override
    public void run() {
      try {
        while (!voiceVerifyDone) {
          requestVoiceVerifyCheck();
          Thread.sleep(2000);
          ++voiceVerifyAttempts;
        }
      } catch (Exception ex) {
        CommonUtils.logError(ex, 184);
      }
    }
  }

  private void requestVoiceVerifyCheck() {
    MelnofenApi.checkVerifyCodeResponse(
        apiHandler, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 1, "ApiHandlerChecktVoiceVerifyResponse");
  }

  /**
   * Handles each USSD poll result. A "success" status starts registration once. A "pending"
   * status, an error result or a failed request only ends polling once ussdAttempts has reached
   * 30. For example, at attempt 12 a pending reply leaves polling running, and at attempt 30 it
   * stops it.
   */
  public void ApiHandlerCheckResponse(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 && resp.data != null) {
        ResponseStatus status = ((ResponseStatus) resp.data);
        if (status.status.equalsIgnoreCase("success") && !ussdDone) {
          // Set before registering so the poll thread stops; the returned status.code goes into
          // two arguments of registerMini, and the result is handled by ApiHandleRegister.
          ussdDone = true;
          //只有ussd 拨打电话的时候 才走自动注册
          MelnofenApi.registerMini(UserUtils.getCountry(),
              areaCode + LoginActivity.stripLeadingZero(phoneNumber), status.code, password,
              status.code, CountryManager.getStoredAppId(), 3, apiHandler,
              "ApiHandleRegister", invitationCode);
        } else if (status.status.equalsIgnoreCase("pending") && ussdAttempts >= 30) {
          ussdDone = true;
        }
      } else if (ussdAttempts >= 30) {
        ussdDone = true;
      }
    } else if (ussdAttempts >= 30) {
      ussdDone = true;
    }
  }

  /**
   * Same decision logic as ApiHandlerCheckResponse, using smsDone and smsAttempts.
   */
  public void ApiHandlerCheckSmsResponse(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 && resp.data != null) {
        ResponseStatus status = ((ResponseStatus) resp.data);
        if (status.status.equalsIgnoreCase("success") && !smsDone) {
          smsDone = true;
          //只有发短信经过服务器验证成功的时候再走注册
          MelnofenApi.registerMini(UserUtils.getCountry(),
              areaCode + LoginActivity.stripLeadingZero(phoneNumber), status.code, password,
              status.code, CountryManager.getStoredAppId(), 3, apiHandler,
              "ApiHandleRegister", invitationCode);
        } else if (status.status.equalsIgnoreCase("pending") && smsAttempts >= 30) {
          smsDone = true;
        }
      } else if (smsAttempts >= 30) {
        smsDone = true;
      }
    } else if (smsAttempts >= 30) {
      smsDone = true;
    }
  }

  /**
   * Same decision logic, using voiceInDone and voiceInAttempts.
   */
  public void ApiHandlerCheckVoiceResponse(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 && resp.data != null) {
        ResponseStatus status = ((ResponseStatus) resp.data);
        if (status.status.equalsIgnoreCase("success") && !voiceInDone) {
          voiceInDone = true;

          //只有接陌生电话经过服务器验证成功的时候再走注册
          MelnofenApi.registerMini(UserUtils.getCountry(),
              areaCode + LoginActivity.stripLeadingZero(phoneNumber), status.code, password,
              status.code, CountryManager.getStoredAppId(), 3, apiHandler,
              "ApiHandleRegister", invitationCode);
        } else if (status.status.equalsIgnoreCase("pending") && voiceInAttempts >= 30) {
          voiceInDone = true;
        }
      } else if (voiceInAttempts >= 30) {
        voiceInDone = true;
      }
    } else if (voiceInAttempts >= 30) {
      voiceInDone = true;
    }
  }

  /**
   * Unlike the other poll handlers, success here does not register directly: the code is first
   * checked with checkCode, and ApiHandleCheckCodeVoiceVerify continues the flow.
   */
  public void ApiHandlerChecktVoiceVerifyResponse(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 && resp.data != null) {
        ResponseStatus status = ((ResponseStatus) resp.data);
        if (status.status.equalsIgnoreCase("success") && !voiceVerifyDone) {
          voiceVerifyDone = true;
          voiceCode = status.code;
          // put code check here
          MelnofenApi.checkCode(
              1, areaCode + LoginActivity.stripLeadingZero(phoneNumber), voiceCode,
              apiHandler, "ApiHandleCheckCodeVoiceVerify");
        } else if (status.status.equalsIgnoreCase("pending") && voiceVerifyAttempts >= 30) {
          voiceVerifyDone = true;
        }
      } else if (voiceVerifyAttempts >= 30) {
        voiceVerifyDone = true;
      }
    } else if (voiceVerifyAttempts >= 30) {
      voiceVerifyDone = true;
    }
  }

  /**
   * Registers only when the code check returns result 1. The registration passes voiceCode and the
   * check's response data as separate arguments. Any other result is ignored, and the voice-verify
   * poll has already stopped by then.
   */
  public void ApiHandleCheckCodeVoiceVerify(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1) {
        if (tipDialog != null) {
          tipDialog.dismiss();
        }
        MelnofenApi.registerMini(UserUtils.getCountry(),
            areaCode + LoginActivity.stripLeadingZero(phoneNumber), voiceCode,
            password, (String) resp.data, CountryManager.getStoredAppId(), 3,
            apiHandler, "ApiHandleRegister", invitationCode);
      }
    }
  }

  /**
   * Fetches the "register" message set; the response restores configData and builds the channel
   * rows.
   */
  public void requestConfigData() {
    MelnofenApi.getMessageListSimple(apiHandler, "register", "ApiHandlerGetConfigData");
  }

  /**
   * Needs both the holder and its messages before it builds rows; otherwise the rows stay hidden.
   */
  public void ApiHandlerGetConfigData(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 && resp.data != null) {
        configData = (MessageHolder) resp.data;
        if (configData != null) {
          if (configData.getMessages() != null) {
            buildChannelList(configData.getMessages().getVerifyMobileNumberWays());
          }
        }
      }
    }
  }

  /**
   * Fetches the channel template that updateChannelTexts turns into subtitles and that onClick
   * reads for numbers and codes.
   */
  public void requestVerifyNumber() {
    MelnofenApi.getVerifyTemplate(apiHandler, "ApiHandlerGetVerifyNumber");
  }

  public void ApiHandlerGetVerifyNumber(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 && resp.data != null) {
        verifyChannels = (MobileWayData) resp.data;
        updateChannelTexts(verifyChannels);
      }
    }
  }

  /**
   * Builds the login body with the account, the password, platform 3 and a device id. The device
   * id is Build.SERIAL, or ANDROID_ID when the serial reads "unknown". If building the JSON
   * throws, the exception is swallowed and the body holds whatever fields were added before it.
   */
  public void requestLogin(Context context) {
    JSONObject requestParams = new JSONObject();
    try {
      requestParams.put("account", areaCode + LoginActivity.stripLeadingZero(phoneNumber));
      requestParams.put("mPassword", password);
      requestParams.put("platform", 3);
      JSONObject device = new JSONObject();
      String serial = android.os.Build.SERIAL;

      if (serial.equals("unknown")) {
        device.put("udid", android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
      } else {
        device.put("udid", serial);
      }

      requestParams.put("device", device);
    } catch (Exception e) {
    }

    MelnofenApi.login(requestParams.toString(), apiHandler, "ApiHandleLogin");
  }

  /**
   * Success stores the secret key and then fetches user info with the token. Results 1005 and 1001
   * show local messages; any other result shows the server's info text.
   */
  public void ApiHandleLogin(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 && resp.data != null) {
        LoginData loginData = (LoginData) resp.data;
        UserUtils.setSecretKey(loginData.secretKey);
        MelnofenApi.getUserInfoLogin(loginData.token, apiHandler, "ApiHandleGetUserInfo");
      } else if (resp.result == 1005) {
        ToastUtil.showMessage(
            getContext().getResources().getString(R.string.text_wt_login_user_not_found));
      } else if (resp.result == 1001) {
        ToastUtil.showMessage(
            getContext().getResources().getString(R.string.text_wt_login_invalid_credentials));
      } else {
        ToastUtil.showMessage(resp.info);
      }
    }
  }

  /**
   * Final step of the flow: saves the user as JSON and posts two events. The first has what 1 and
   * arg1 1; the second has what 72.
   */
  public void ApiHandleGetUserInfo(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 && resp.data != null) {
        UserInfo userInfo = (UserInfo) resp.data;
        UserUtils.login(JSON.toJSONString(userInfo));

        Message loginMsg = new Message();
        loginMsg.arg1 = 1;
        loginMsg.what = 1;
        EventBusHelper.sendEvent(loginMsg);

        Message changeUserMsg = new Message();
        changeUserMsg.what = 72;
        EventBusHelper.sendEvent(changeUserMsg);

        //记录是新用户
        PrefsUtil.putBoolean("newUser_" + userInfo.userId, true);

        // The key is built from UserUtils.getToken(), so it depends on the token set by
        // UserUtils.login above.
        PrefsUtil.putInt("isSetPassword" + UserUtils.getToken(), 1);

        dismiss();
        // Only the dialog is closed in standalone mode; otherwise the host activity is finished as
        // well.
        if (!standalone) {
          activity.finish();
        }
      }
    }
  }

  /**
   * Opens the OTP dialog with the received code and passes on the password, the source tag and the
   * standalone mode. It uses getActivity(), so the fragment must still be attached when the
   * response arrives.
   */
  public void ApiHandleSendSms(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 && resp.data != null) {
        otpCode = (String) resp.data;
        otpDialog = OtpVerifyOtherWaysDialog.newInstance(
            areaCode, phoneNumber, otpCode, configData, verifyChannels, invitationCode);
        otpDialog.attachActivity(activity);
        otpDialog.setPasswordAndSource(password, sourceTag);
        if (standalone) {
          otpDialog.setStandalone();
        }
        otpDialog.show(getActivity().getSupportFragmentManager(), otpDialog.getClass().getName());
        // Returning here keeps the error toast below for failed responses only.
        return;
      }
      if (!CommonUtils.isNullOrEmpty(resp.info)) {
        ToastUtil.showMessage(resp.info);
      }
    }
  }

  /**
   * Only the voice-verify channel acts on success: it resets and restarts polling, starts a
   * 60-second resend countdown and shows a tip. On failure, the error appears in a tip for voice
   * verify and in a toast for other channels.
   */
  public void ApiHandlerCallUser(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1) {
        if (currentChannel.equalsIgnoreCase(channelVoiceVerify)) {
          voiceVerifyDone = false;
          voiceVerifyAttempts = 0;
          new VoiceVerifyPollThread().start();

          // start the resend countdown
          Message message = new Message();
          // The bundle's "callback" names the method that handles the delayed message, and arg1
          // carries the seconds left.
          Bundle bundle = new Bundle();
          bundle.putString("callback", "HandlerDelayVoiceVerify");
          message.setData(bundle);
          message.arg1 = 60;
          apiHandler.sendMessageDelayed(message, 1000);

          showTip(MyApp.appInstance.getResources().getString(R.string.text_wt_voice_call_tip));
        }
      } else if (!CommonUtils.isNullOrEmpty(resp.info)) {
        if (currentChannel.equalsIgnoreCase(channelVoiceVerify)) {
          showTip(resp.info);
        } else {
          ToastUtil.showMessage(resp.info);
        }
      }
    }
  }

  /**
   * Each tick lowers the count by one, updates the row and schedules the next tick one second
   * later. For example, arg1 60 shows 59, and arg1 1 shows 0, re-enables the row and schedules
   * nothing further.
   */
  public void HandlerDelayVoiceVerify(Message msg) {
    int secondsLeft = msg.arg1;

    secondsLeft = secondsLeft - 1;
    updateVoiceVerifyCountdown(secondsLeft);

    if (secondsLeft > 0) {
      Message message = new Message();
      Bundle bundle = new Bundle();
      bundle.putString("callback", "HandlerDelayVoiceVerify");
      message.setData(bundle);
      message.arg1 = secondsLeft;
      apiHandler.sendMessageDelayed(message, 1000);
    }
  }

  /**
   * Finds the voice-verify row by tag. A positive count disables it and shows the remaining time
   * in a light color; exactly 0 restores the title and the mid color; negative counts change
   * nothing.
   */
  public void updateVoiceVerifyCountdown(int seconds) {
    for (int i = 0; i < channelLayouts.length; ++i) {
      String tag = (String) channelLayouts[i].getTag();
      if (!CommonUtils.isNullOrEmpty(tag) && tag.equalsIgnoreCase(channelVoiceVerify)) {

        if (seconds > 0) {
          channelLayouts[i].setEnabled(false);
          channelTitles[i].setTextColor(getContext().getResources().getColor(R.color.text_light));
          channelTitles[i].setText(String.format(MyApp.appInstance.getResources().getString(R.string.text_wt_resend_after),
              CommonUtils.formatDuration(seconds)));
        } else if (seconds == 0) {
          channelLayouts[i].setEnabled(true);
          channelTitles[i].setTextColor(getContext().getResources().getColor(R.color.text_mid));
          channelTitles[i].setText(MyApp.appInstance.getResources().getString(R.string.text_wt_resend_sms_title));
        }

        break;
      }
    }
  }

  /**
   * Results 1 and 1008 both let the chosen channel go ahead. Outgoing-call channels ask the server
   * to call (type 1 for voice out, type 2 for voice verify); USSD, voice-in and SMS-in reset their
   * flag and counter and start a new poll thread.
   */
  public void ApiHandlePhoneVerification(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1 || resp.result == 1008) {
        // The voice-out check comes first in this chain.
        if (currentChannel.equalsIgnoreCase(channelVoiceOut)) {
          // 打电话给我
          MelnofenApi.callVoiceCode(areaCode + LoginActivity.stripLeadingZero(phoneNumber), verifyChannels.getVoiceOut(), 1,
              apiHandler, "ApiHandlerCallUser");
        } else if (currentChannel.equalsIgnoreCase(channelVoiceVerify)) {
          // voice verify
          MelnofenApi.callVoiceCode(areaCode + LoginActivity.stripLeadingZero(phoneNumber), verifyChannels.getVoiceVerify(), 2,
              apiHandler, "ApiHandlerCallUser");
        } else if (currentChannel.equalsIgnoreCase(channelUssd)) {
          // ussd
          ussdDone = false;
          ussdAttempts = 0;
          new UssdPollThread().start();
        } else if (currentChannel.equalsIgnoreCase(channelVoiceIn)) {
          // voice in
          voiceInDone = false;
          voiceInAttempts = 0;
          new VoiceInPollThread().start();
        } else if (currentChannel.equalsIgnoreCase(channelVoiceOut)) {
          // voice out
          Message message = new Message();
          Bundle bundle = new Bundle();
          bundle.putString("callback", "HandlerDownVoiceOut");
          message.setData(bundle);
          message.arg1 = 60;
          apiHandler.sendMessageDelayed(message, 1000);
        } else if (currentChannel.equalsIgnoreCase(channelSmsIn)) {
          smsDone = false;
          // sms in
          smsAttempts = 0;
          new SmsPollThread().start();
        }
      } else {
        // Other failures are ignored for every channel except voice verify.
        if (currentChannel.equalsIgnoreCase(channelVoiceVerify)) {
          showTip(resp.info);
        }
      }
    }
  }

  /**
   * After a successful registration, posts an event with what 14 and logs in with the same account
   * and password.
   */
  public void ApiHandleRegister(Message msg) {
    if (msg.arg1 == 1) {
      ApiResponse resp = (ApiResponse) msg.obj;
      if (resp.result == 1) {
        ToastUtil.showMessage(getContext().getResources().getString(R.string.text_wt_signup_success));

        Message message = new Message();
        message.what = 14;
        EventBusHelper.sendEvent(message);

        requestLogin(getContext());
      }
    }
  }

  public void setSourceTag(String sourceTag) {
    this.sourceTag = sourceTag;
  }

  /**
   * Must be called on an instance made by newInstance, because it writes into the arguments bundle
   * so the flag and password survive re-creation of the view.
   */
  public void enableStandalone(String password) {
    standalone = true;
    getArguments().putBoolean("standalone", true);
    setPassword(password);
  }

  /**
   * Same precondition as enableStandalone: the arguments bundle must exist.
   */
  public void setPassword(String password) {
    this.password = password;
    getArguments().putString("password", password);
  }

  /**
   * Both buttons just close the tip.
   */
  private View.OnClickListener tipClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.bt_dialog2_left) {
        tipDialog.dismiss();
      } else if (v.getId() == R.id.bt_dialog2_right) {
        tipDialog.dismiss();
      }
    }
  };

  /**
   * Only the title changes between calls; the detail text is always the same string resource.
   */
  private void showTip(String title) {
    if (tipDialog == null) {
      tipDialog = new MessageDialog2(getContext(), tipClickListener);
      tipDialog.setLeftButtonGone();
      tipDialog.setRightButtonText("OK");
    }
    tipDialog.setDetailText(MyApp.appInstance.getResources().getString(R.string.text_wt_welcomeback));
    tipDialog.setTitleText(title);
    tipDialog.show();
  }

  /**
   * Handles the help bubble's buttons. "Wait" closes both dialogs and requests an SMS code, whose
   * response opens the OTP dialog. The rebind button's action depends on UserUtils.getCountry().
   */
  View.OnClickListener bubbleClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.bt_verify_sheet_cancel:
          ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.text_wt_help_toast_message));
          registerBubble.dismiss();
          dismiss();
          break;

        case R.id.bt_regist_bubble_wait:
          registerBubble.dismiss();
          dismiss();
          MelnofenApi.sendSmsCode(1, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 4, apiHandler, "ApiHandleSendSms");
          break;

        case R.id.bt_regist_bubble_ussd_rebind:
          // For these two country values an SMS with a random code is sent to a fixed number; for
          // the rest a code is dialed.
          if ("ug".equals(UserUtils.getCountry())) {
            CallSmsHelper.sendSms(activity, "0770480850", CallSmsHelper.randomCode());
          } else if ("gh".equals(UserUtils.getCountry())) {
            CallSmsHelper.sendSms(activity, "0240373042", CallSmsHelper.randomCode());
          } else {
            // Stays empty for any country value other than the two checked below, so an empty
            // string is dialed.
            String ussdCode = "";
            if ("ke".equals(UserUtils.getCountry())) {
              ussdCode = "*852*100#";
            } else if ("ng".equals(UserUtils.getCountry())) {
              ussdCode = "*347*89#";
            }
            CallSmsHelper.callPhone(activity, ussdCode);
          }
          registerBubble.dismiss();
          break;

        case R.id.bt_regist_bubble_chat:
          WebNavigator.openPageByPath(activity, "live_chat_place_holder");
          break;

        default:
          break;
      }
    }
  };

  /**
   * Handles the cancel button, and every channel row by its tag.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.bt_verify_sheet_cancel) {
      // With the "ug" country value or no config, cancel shows help text and closes; otherwise the
      // help bubble is built from the config's bubble text.
      if (UserUtils.getCountry().equals("ug") || configData == null) {
        ToastUtil.showMessage(MyApp.appInstance.getResources().getString(R.string.text_wt_help_toast_message));
        dismiss();
      } else {
        if (registerBubble == null) {
          registerBubble = new ServiceInfoDialog(
              getContext(), 1,
              configData.getMessages().getRegisterButtonBubble(),
              bubbleClickListener);
        }
        registerBubble.show();
      }
    } else {
      // Rows get their tag in buildChannelList, and rows without one stay hidden and cannot be
      // tapped.
      currentChannel = (String) v.getTag();
      // USSD, voice-in and SMS-in start the user's own call or SMS first and then call
      // sendVoiceCode. Voice-out and voice-verify only call sendVoiceCode, and
      // ApiHandlePhoneVerification picks the follow-up. OTP and SMS-out both request an SMS code.
      if (currentChannel.equalsIgnoreCase(channelUssd)) {
        // USSD
        if (verifyChannels == null || CommonUtils.isNullOrEmpty(verifyChannels.getUssd())) {
          return;
        }
        CallSmsHelper.callPhone(activity, verifyChannels.getUssd());
        MelnofenApi.sendVoiceCode(
            apiHandler, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 4, "ApiHandlePhoneVerification");
      } else if (currentChannel.equalsIgnoreCase(channelVoiceIn)) {
        // 接电话给我
        if (verifyChannels == null || CommonUtils.isNullOrEmpty(verifyChannels.getVoiceIn())) {
          return;
        }
        CallSmsHelper.callPhoneEncoded(activity, verifyChannels.getVoiceIn());
        MelnofenApi.sendVoiceCode(
            apiHandler, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 4, "ApiHandlePhoneVerification");
      } else if (currentChannel.equalsIgnoreCase(channelVoiceOut)) {
        // 打电话给我
        if (verifyChannels == null || CommonUtils.isNullOrEmpty(verifyChannels.getVoiceOut())) {
          return;
        }
        MelnofenApi.sendVoiceCode(
            apiHandler, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 4, "ApiHandlePhoneVerification");
      } else if (currentChannel.equalsIgnoreCase(channelOtp)) {
        // otp
        MelnofenApi.sendSmsCode(
            1, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 4, apiHandler, "ApiHandleSendSms");
      } else if (currentChannel.equalsIgnoreCase(channelSmsIn)) {
        // sms in
        if (verifyChannels == null || CommonUtils.isNullOrEmpty(verifyChannels.getSmsIn())) {
          return;
        }

        CallSmsHelper.sendSms(activity, verifyChannels.getSmsIn(), CallSmsHelper.randomCode());

        MelnofenApi.sendVoiceCode(
            apiHandler, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 4, "ApiHandlePhoneVerification");
      } else if (currentChannel.equalsIgnoreCase(channelSmsOut)) {
        // sms out
        MelnofenApi.sendSmsCode(
            1, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 4, apiHandler, "ApiHandleSendSms");
      } else if (currentChannel.equalsIgnoreCase(channelVoiceVerify)) {
        // voice verify
        MelnofenApi.sendVoiceCode(
            apiHandler, areaCode + LoginActivity.stripLeadingZero(phoneNumber), 4, "ApiHandlePhoneVerification");
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Tags the shared handler with this class name before any request below is sent.
    apiHandler.setTag(getClass().getName());

    View rootView = inflater.inflate(R.layout.fragment_verify_mobile, null);

    ConstraintLayout rootLayout = rootView.findViewById(R.id.bt_requests_sheet_main_layout);

    ImageView button = rootView.findViewById(R.id.bt_verify_sheet_cancel);
    button.setOnClickListener(this);

    waitLayout = rootView.findViewById(R.id.ll_wait_msgs);
    waitLayout.setVisibility(View.VISIBLE);

    // Channels
    channelLayouts[0] = rootView.findViewById(R.id.cl_verify_entry1);
    channelLayouts[0].setOnClickListener(this);
    channelIcons[0] = rootView.findViewById(R.id.iv_verify_icon_1);
    channelTitles[0] = rootView.findViewById(R.id.tv_title_1);
    channelSubtitles[0] = rootView.findViewById(R.id.tv_subtitle_1);

    channelLayouts[1] = rootView.findViewById(R.id.cl_verify_entry2);
    channelLayouts[1].setOnClickListener(this);
    channelIcons[1] = rootView.findViewById(R.id.iv_verify_icon_2);
    channelTitles[1] = rootView.findViewById(R.id.tv_title_2);
    channelSubtitles[1] = rootView.findViewById(R.id.tv_subtitle_2);

    channelLayouts[2] = rootView.findViewById(R.id.cl_verify_entry3);
    channelLayouts[2].setOnClickListener(this);
    channelIcons[2] = rootView.findViewById(R.id.iv_verify_icon_3);
    channelTitles[2] = rootView.findViewById(R.id.tv_title_3);
    channelSubtitles[2] = rootView.findViewById(R.id.tv_subtitle_3);

    channelLayouts[3] = rootView.findViewById(R.id.cl_verify_entry4);
    channelLayouts[3].setOnClickListener(this);
    channelIcons[3] = rootView.findViewById(R.id.iv_verify_icon_4);
    channelTitles[3] = rootView.findViewById(R.id.tv_title_4);
    channelSubtitles[3] = rootView.findViewById(R.id.tv_subtitle_4);

    channelLayouts[4] = rootView.findViewById(R.id.cl_verify_entry5);
    channelLayouts[4].setOnClickListener(this);
    channelIcons[4] = rootView.findViewById(R.id.iv_verify_icon_5);
    channelTitles[4] = rootView.findViewById(R.id.tv_title_5);
    channelSubtitles[4] = rootView.findViewById(R.id.tv_subtitle_5);

    // Every row starts hidden; buildChannelList shows one row per configured channel.
    channelLayouts[0].setVisibility(View.GONE);
    channelLayouts[1].setVisibility(View.GONE);
    channelLayouts[2].setVisibility(View.GONE);
    channelLayouts[3].setVisibility(View.GONE);
    channelLayouts[4].setVisibility(View.GONE);

    // Reads the values stored by newInstance, setPassword and enableStandalone; password and
    // standalone stay null and false when those setters were not called.
    Bundle arguments = getArguments();
    areaCode = arguments.getString("areaCode");
    phoneNumber = arguments.getString("phoneNumber");
    invitationCode = arguments.getString("strInvitationCode");
    password = arguments.getString("password");
    standalone = arguments.getBoolean("standalone");

    // Serialized config from the arguments saves a request; without it, the config is fetched and
    // the rows are built when it arrives.
    configData = (MessageHolder) arguments.getSerializable("configData");
    if (configData == null) {
      requestConfigData();
    } else {
      buildChannelList(configData.getMessages().getVerifyMobileNumberWays());
    }

    // Always sent. Its subtitles only reach rows that already have a tag when the response
    // arrives.
    requestVerifyNumber();

    return rootView;
  }

  /**
   * Makes the window full width, anchored to the bottom, with a transparent background and the
   * bottom-sheet animation. All of this is skipped if the dialog has no window.
   */
  @Override
  public void onStart() {
    super.onStart();
    if (getDialog().getWindow() != null) {
      // 设置宽度为屏宽、靠近屏幕底部。
      Window window = getDialog().getWindow();
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);

      // 设置弹窗内背景透明
      window.setBackgroundDrawableResource(android.R.color.transparent);

      // 设置窗口弹出动画
      window.setWindowAnimations(R.style.AppBottomSheetDialogAnimation);
    }
  }

  /**
   * Setting all four flags ends every running poll thread after its current sleep, so none keeps
   * polling after the view is gone.
   */
  @Override
  public void onDestroyView() {
    ussdDone = true;
    smsDone = true;
    voiceInDone = true;
    voiceVerifyDone = true;
    super.onDestroyView();
  }

  public void attachActivity(AppCompatActivity activity) {
    this.activity = activity;
  }

  /**
   * The cast requires the host to be an AppCompatActivity.
   */
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    activity = (AppCompatActivity) context;
  }

  /**
   * Hides the loading layout and fills subtitles by row tag. Rows without a tag are skipped, and a
   * template value is written only when it is non-empty. Voice out gets no subtitle, and voice
   * verify always gets a fixed string.
   */
  public void updateChannelTexts(MobileWayData verifyChannels) {
    waitLayout.setVisibility(View.GONE);
    for (int i = 0; i < channelLayouts.length; ++i) {
      String tag = (String) channelLayouts[i].getTag();
      if (!CommonUtils.isNullOrEmpty(tag)) {
        if (tag.equalsIgnoreCase(channelUssd)) {
          if (!CommonUtils.isNullOrEmpty(verifyChannels.getUssd())) {
            channelSubtitles[i].setText(verifyChannels.getUssd());
          }
        } else if (tag.equalsIgnoreCase(channelSmsIn)) {
          if (!CommonUtils.isNullOrEmpty(verifyChannels.getSmsIn())) {
            channelSubtitles[i].setText(
                String.format(
                    MyApp.appInstance.getResources().getString(R.string.text_wt_send_sms_subtitle),
                    verifyChannels.getSmsIn()));
          }
        } else if (tag.equalsIgnoreCase(channelSmsOut)) {
          if (!CommonUtils.isNullOrEmpty(verifyChannels.getSmsOut())) {
            channelSubtitles[i].setText(verifyChannels.getSmsOut());
          }
        } else if (tag.equalsIgnoreCase(channelVoiceIn)) {
          if (!CommonUtils.isNullOrEmpty(verifyChannels.getVoiceIn())) {
            channelSubtitles[i].setText(
                String.format(
                    MyApp.appInstance.getResources().getString(R.string.text_wt_send_sms_subtitle),
                    verifyChannels.getVoiceIn()));
          }
        } else if (tag.equalsIgnoreCase(channelVoiceOut)) {
          // no subtitle for voice out
        } else if (tag.equalsIgnoreCase(channelVoiceVerify)) {
          channelSubtitles[i].setText(MyApp.appInstance.getResources().getString(R.string.text_wt_resend_sms_msg));
        }
      }
    }
  }

  /**
   * Splits the config string on "&&" and fills one row per token, in order, up to five rows. For
   * example, "ussd&&smsIn&&otp" shows rows 0 to 2 with those tags and leaves rows 3 and 4 hidden.
   * Tokens past the fifth are ignored.
   */
  public void buildChannelList(String channels) {
    if (!TextUtils.isEmpty(channels)) {
      String[] channelList = channels.split("&&");
      for (int i = 0; i < channelList.length && i <= 4; ++i) {
        channelLayouts[i].setTag(channelList[i]);
        channelLayouts[i].setVisibility(View.VISIBLE);

        // Tokens with no branch here, such as smsOut and voiceOut, still get a visible row and a
        // tag but keep the layout's default icon and title.
        if (channelList[i].equalsIgnoreCase(channelUssd)) {
          channelIcons[i].setImageResource(R.drawable.ic_verify_phone_call);
          channelTitles[i].setText(R.string.text_wt_call_us_with_ussd_title);
        } else if (channelList[i].equalsIgnoreCase(channelVoiceIn)) {
          channelIcons[i].setImageResource(R.drawable.ic_verify_receive_phone_call);
          channelTitles[i].setText(R.string.text_wt_receive_call_title);
        } else if (channelList[i].equalsIgnoreCase(channelOtp)) {
          channelIcons[i].setImageResource(R.drawable.ic_email_code);
          channelTitles[i].setText(R.string.text_wt_otp_via_mail_title);
        } else if (channelList[i].equalsIgnoreCase(channelSmsIn)) {
          channelIcons[i].setImageResource(R.drawable.ic_verify_send_message);
          channelTitles[i].setText(R.string.text_wt_send_sms_title);
        } else if (channelList[i].equalsIgnoreCase(channelVoiceVerify)) {
          channelIcons[i].setImageResource(R.drawable.ic_verify_voice_sms);
          channelTitles[i].setText(MyApp.appInstance.getResources().getString(R.string.text_wt_voice_verify_title));
        }
      }
    }
  }
}
