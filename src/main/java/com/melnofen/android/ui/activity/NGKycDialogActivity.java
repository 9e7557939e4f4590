/*
 * Shows a full-screen KYC form for first name, last name, e-mail, birth date and BVN, and submits
 * it once every field passes its check. Text watchers and the three date pickers each set one
 * validity flag and then call refreshSubmitState, which enables or disables the submit button
 * through setSubmitState. A submit tap sends the fields through MelnofenApi with messageHandler
 * and a callback name. Each reply Message is routed by handleApiMessage, using reflection, to the
 * public method with that name; a successful submit fetches the user info, stores it with
 * UserUtils.login and closes the activity. The submitting flag keeps the button locked for the
 * whole round trip. Fields already present in the locally stored user info are pre-filled and
 * locked.
 */
package com.melnofen.android.ui.activity;

import com.alibaba.fastjson.JSON;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.PickerItem;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.TitledListPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * KYC dialog (NG): collects first name, last name, e-mail, date of birth (day, month, year) and BVN.
 */
public class NGKycDialogActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Clickable submit button; its enabled state and background are changed only inside
     * setSubmitState.
     */
    private LinearLayout submitLayout;


    private LinearLayout firstNameContainer;
    private EditText firstNameEdit;
    private LinearLayout lastNameContainer;
    private EditText lastNameEdit;
    private LinearLayout emailContainer;
    private EditText emailEdit;
    private TextView emailError;
    private EditText bvnEdit;
    private TextView bvnError;
    private TextView dayText;
    private LinearLayout dayContainer;
    private TextView monthText;
    private LinearLayout monthContainer;
    private TextView yearText;
    private LinearLayout yearContainer;
    private ScrollView scrollView;
    private ImageView backIcon;
    private TextView backText;
    private LinearLayout backLayout;
    private TextView submitText;
    private LinearLayout bvnContainer;
    /**
     * Seven validity flags, one per input; submit is enabled only when all seven are true.
     * Watchers, picker listeners and prefillFromUserInfo are what set them.
     */
    private boolean bvnValid;
    private boolean firstNameValid;
    private boolean lastNameValid;
    private boolean emailValid;
    private boolean dayValid;
    private boolean monthValid;
    private boolean yearValid;

    /**
     * Read from the "CAN_NOT_FINISH" intent extra in onCreate before initView runs. When true, the
     * back key does not close the activity and initView does not make the back controls visible.
     */
    private boolean canNotFinish;


    private TitledListPopup dayPicker;
    private TitledListPopup monthPicker;
    private TitledListPopup yearPicker;
    private ArrayList<PickerItem> dayItems;
    private ArrayList<PickerItem> monthItems;
    private ArrayList<PickerItem> yearItems;
    private String day;
    private String month;
    private String year;
    /**
     * Value strings of the most recently picked items; the submitted date is read back from the
     * day, month and year TextViews, not from these fields.
     */
    private String selectedDay;
    private String selectedMonth;
    private String selectedYear;
    /**
     * Filled from the EditTexts only at submit time, just before the request is sent.
     */
    private String firstName;
    private String lastName;
    private String email;

    /**
     * Builds the handler, picker listeners and text watchers before onCreate, so they already
     * exist when initView attaches them.
     */
    public NGKycDialogActivity() {
        // The final state fields have no initializer, so they are assigned here; 3, 4 and 5 match
        // the case labels in setSubmitState.
        STATE_INIT = 3;
        STATE_READY = 4;
        STATE_SUBMITTING = 5;
        submitting = false;
        firstNameValid = false;
        lastNameValid = false;
        emailValid = false;
        dayValid = false;
        monthValid = false;
        yearValid = false;
        // A Handler made with no Looper argument is bound to the constructing thread's looper;
        // every message it receives goes to handleApiMessage.
        messageHandler = new Handler() {
            public void handleMessage(Message message) {
                handleApiMessage(message);
            }
        };
        // -1 means nothing has been picked yet, so the listeners have no earlier item to uncheck.
        selectedDayIndex = -1;
        selectedMonthIndex = -1;
        selectedYearIndex = -1;
        // Stores the picked day, shows it and marks it valid, then clears the check on the item
        // picked before, and refreshes the submit button.
        dayItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((PickerItem) dayItems.get(position)).setChecked(true);
                selectedDay = dayItems.get(position).getValue();
                dayPicker.setLabel(selectedDay, false);
                dayText.setText(selectedDay);
                dayContainer.setSelected(true);
                dayValid = true;
                refreshSubmitState();
                // The new item is checked before this test, so picking the same position twice
                // leaves it checked; only a different earlier pick is cleared. Example: pick 3,
                // then 7: item 7 becomes checked, item 3 is unchecked, and the index becomes 7.
                if (selectedDayIndex != -1 && selectedDayIndex != position)
                    ((PickerItem)dayItems.get(selectedDayIndex)).setChecked(false);
                selectedDayIndex = position;
                if (dayPicker.isShowing())
                    dayPicker.dismiss();
            }
        };
        // Same steps as the day listener, applied to the month list, text and picker.
        monthItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((PickerItem) monthItems.get(position)).setChecked(true);
                selectedMonth = monthItems.get(position).getValue();
                monthText.setText(selectedMonth);
                monthContainer.setSelected(true);
                monthValid = true;
                refreshSubmitState();
                monthPicker.setLabel(selectedMonth, false);
                if (selectedMonthIndex != -1 && selectedMonthIndex != position)
                    ((PickerItem) monthItems.get(selectedMonthIndex)).setChecked(false);
                selectedMonthIndex = position;
                if (monthPicker.isShowing())
                    monthPicker.dismiss();
            }
        };
        // Same steps as the day listener, applied to the year list, text and picker.
        yearItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((PickerItem) yearItems.get(position)).setChecked(true);
                selectedYear = ((PickerItem) yearItems.get(position)).getValue();
                yearText.setText(selectedYear);
                yearPicker.setLabel(selectedYear, false);
                yearContainer.setSelected(true);
                yearValid = true;
                refreshSubmitState();
                if (selectedYearIndex != -1 && selectedYearIndex != position)
                    ((PickerItem) yearItems.get(selectedYearIndex)).setChecked(false);
                selectedYearIndex = position;
                if (yearPicker.isShowing())
                    yearPicker.dismiss();
            }
        };
        // Sorts the BVN by length into three cases. Empty: neutral background, invalid, error text
        // left as it was. Exactly 11 characters: valid, error hidden. Any other length: invalid,
        // error shown. Example: typing the tenth character shows the error; the eleventh makes the
        // field valid and hides it.
        bvnWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (bvnEdit.getText().toString().length() == 0) {
                    bvnContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    bvnValid = false;
                } else if (bvnEdit.getText().toString().length() == 11) {
                    bvnContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg_2));
                    bvnValid = true;
                    bvnError.setVisibility(View.GONE);
                } else {
                    bvnContainer.setBackground(getResources().getDrawable(R.drawable.bvn_container_bg));
                    bvnValid = false;
                    bvnError.setVisibility(View.VISIBLE);
                }
                refreshSubmitState();
            }

            public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
            }
        };
        // Any non-empty text counts as valid. The text is not trimmed, so a single space passes.
        firstNameWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (firstNameEdit.getText().toString().length() == 0) {
                    firstNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    firstNameValid = false;
                } else {
                    firstNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg_2));
                    firstNameValid = true;
                }
                refreshSubmitState();
            }

            public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
            }
        };
        lastNameWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (lastNameEdit.getText().toString().length() == 0) {
                    lastNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    lastNameValid = false;
                } else {
                    lastNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg_2));
                    lastNameValid = true;
                }
                refreshSubmitState();
            }

            public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
            }
        };
        emailWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (emailEdit.getText().toString().length() == 0) {
                    emailContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    emailValid = false;
                    emailError.setVisibility(View.GONE);
                } else if (isEmailValid(emailEdit.getText().toString().trim())) {
                    emailContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg_2));
                    emailValid = true;
                    emailError.setVisibility(View.GONE);
                } else {
                    emailContainer.setBackground(getResources().getDrawable(R.drawable.bvn_container_bg));
                    emailValid = false;
                    emailError.setVisibility(View.VISIBLE);
                }
                refreshSubmitState();
            }

            public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
            }
        };
    }

    /**
     * Reads the "callback" name from the message data and finds a public method with that name
     * that takes one Message. getMethod sees only public methods, so callback methods must stay
     * public and keep their names. The callback runs first; only after it does arg1 get inspected.
     */
    private void handleApiMessage(Message message) {
        String methodName;
        java.lang.reflect.Method handleMethod;
        methodName = message.getData().getString("callback");
        try {
            handleMethod = getClass().getMethod(methodName, new Class[]{
                    android.os.Message.class
            });
            handleMethod.invoke(NGKycDialogActivity.this, new Object[]{
                    message
            });
            // arg1 of -4 closes every activity above MainActivity through ActivityStack. Every
            // other value, -2 included, does nothing here.
            switch (message.arg1) {
                default:
                    break;

                case -2:
                    break;

                case -4:
                    ActivityStack.getInstance().finishAbove(com.melnofen.android.ui.activity.MainActivity.class);
                    break;
            }
        } catch (Exception exception) {
            // Catches both failures: a lookup failure (missing or null name) and any exception
            // thrown inside the callback. Both are logged with code 234 and go no further.
            CommonUtils.logError(exception, 234);
        }
    }

    /**
     * Must run after setContentView, and after the constructor has created the watchers it
     * attaches. canNotFinish must already be set, because it decides whether the back controls are
     * shown.
     */
    private void initView() {
        scrollView = findViewById(R.id.scroll_view_2);
        submitText = findViewById(R.id.submit_text_view_2);
        submitLayout = findViewById(R.id.submit_layout_view);
        firstNameEdit = findViewById(R.id.first_name_edit_view);
        firstNameContainer = findViewById(R.id.first_name_container);
        lastNameEdit = findViewById(R.id.last_name_edit_view);
        lastNameContainer = findViewById(R.id.last_name_container);
        emailEdit = findViewById(R.id.email_edit_view);
        emailContainer = findViewById(R.id.email_container);
        emailError = findViewById(R.id.email_error);
        dayText = findViewById(R.id.day_text);
        dayContainer = findViewById(R.id.day_container);
        dayContainer.setOnClickListener(this);
        monthText = findViewById(R.id.month_text);
        monthContainer = findViewById(R.id.month_container);
        monthContainer.setOnClickListener(this);
        yearText = findViewById(R.id.year_text);
        yearContainer = findViewById(R.id.year_container);
        yearContainer.setOnClickListener(this);
        bvnEdit = findViewById(R.id.bvn_edit);
        bvnEdit.addTextChangedListener(bvnWatcher);
        bvnContainer = findViewById(R.id.bvn_container);
        bvnError = findViewById(R.id.bvn_error);
        backIcon = findViewById(R.id.iv_close_dialog);
        backText = findViewById(R.id.back_text);
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        backText.setOnClickListener(this);
        if (!canNotFinish) {
            backLayout.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.VISIBLE);
            backText.setVisibility(View.VISIBLE);
        }
        submitLayout.setOnClickListener(this);
        firstNameEdit.addTextChangedListener(firstNameWatcher);
        lastNameEdit.addTextChangedListener(lastNameWatcher);
        emailEdit.addTextChangedListener(emailWatcher);
        // When any of the four text fields loses focus, its container goes back to the neutral
        // box_card_number_bg background, whatever its validity.
        bvnEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean status) {
                if (!status)
                    bvnContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
            }
        });
        firstNameEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean flag) {
                if (!flag)
                    if (firstNameValid)
                        firstNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    else
                        firstNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
            }
        });
        lastNameEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean status) {
                if (!status)
                    if (lastNameValid)
                        lastNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    else
                        lastNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
            }
        });
        emailEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean status) {
                if (!status)
                    if (emailValid)
                        emailContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    else
                        emailContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
            }
        });
    }

    // 3: not ready, 4: ready to submit, 5: submitting (locks the button until reset)
    private void setSubmitState(int state) {
        // States 3 and 4 leave the button alone while submitting is true, so watchers firing
        // during a request cannot re-enable it. The lock ends only when ApiHandleUpdateKYC clears
        // submitting and calls refreshSubmitState. Unknown states return with no change.
        switch (state) {
            case 3:
                if (!submitting) {
                    submitLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    submitLayout.setEnabled(false);
                }
                break;
            case 4:
                if (!submitting) {
                    submitLayout.setBackgroundResource(R.drawable.btn_confirm_bg);
                    submitLayout.setEnabled(true);
                }
                break;
            case 5:
                submitting = true;
                submitLayout.setBackgroundResource(R.drawable.pay_button_bg_2);
                submitLayout.setEnabled(false);
                submitting = true;
                break;

            default:
                return;
        }
    }

    private final int STATE_INIT;
    private final int STATE_READY;
    private final int STATE_SUBMITTING;

    /**
     * Null or empty input returns false. Otherwise matches() requires the whole string to fit the
     * pattern, not just a part of it. The pattern is compiled again on every call.
     */
    public static boolean isEmailValid(String s) {
        if (s != null && !"".equals(s)) {
            Pattern pattern;
            pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            return pattern.matcher(s).matches();
        } else {
            return false;
        }
    }

    /**
     * Set to true by state 5 on a submit tap and cleared only in ApiHandleUpdateKYC. It stays true
     * after a successful submit while the user info is fetched.
     */
    private boolean submitting;
    /**
     * Passed to each MelnofenApi call as the target for its reply.
     */
    public Handler messageHandler;
    private int selectedDayIndex;
    private int selectedMonthIndex;
    private int selectedYearIndex;
    /**
     * Handed to the TitledListPopup instances in onCreate; each listener changes the checked flag
     * on the shared PickerItem objects.
     */
    AdapterView.OnItemClickListener dayItemClickListener;
    AdapterView.OnItemClickListener monthItemClickListener;
    AdapterView.OnItemClickListener yearItemClickListener;
    private TextWatcher bvnWatcher;
    private TextWatcher firstNameWatcher;
    private TextWatcher lastNameWatcher;
    private TextWatcher emailWatcher;

    /**
     * Reached by name from the user-info request made in ApiHandleUpdateKYC. Only arg1 1, result 1
     * and non-null data act: the data is serialized to JSON with fastjson, passed to
     * UserUtils.login, and the activity finishes. Any other outcome changes nothing.
     */
    public void ApiHandleGetUserInfoMain(Message message) {
        ApiResponse response;
        switch (message.arg1) {
            case 1:
                response = (ApiResponse) message.obj;
                switch (response.result) {
                    case 1:
                        if (response.data != null) {
                            UserUtils.login(JSON.toJSONString((UserInfo) response.data));
                            finish();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reached by name through handleApiMessage; it casts message.obj only when arg1 is 1.
     */
    public void ApiHandleSendSms(Message message) {
        switch (message.arg1) {
            case 1:
                ApiResponse response = (ApiResponse) message.obj;
                switch (response.result) {
                    default:
                        break;

                    case 1:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Public, because it is reached by name. setSubmitState(STATE_READY) changes nothing while
     * submitting is still true. On success with data the button stays locked while the user info
     * is fetched; every other result clears submitting and refreshes. If arg1 is not 1, submitting
     * is also cleared and the button refreshed.
     */
    public void ApiHandleUpdateKYC(Message message) {
        switch (message.arg1) {
            case 1:
                setSubmitState(STATE_READY);
                ApiResponse response = (ApiResponse) message.obj;
                switch (response.result) {
                    default:
                        submitting = false;
                        refreshSubmitState();
                        break;

                    case 1:
                        if (response.data != null) {
                            ToastUtil.showMessage("Submitted Successfully.");
                            // The callback string must match ApiHandleGetUserInfoMain exactly,
                            // because handleApiMessage resolves it by reflection. submitting stays
                            // true, so the button remains locked.
                            MelnofenApi.getUserInfo(UserUtils.getToken(), messageHandler, "ApiHandleGetUserInfoMain");
                            break;

                        }
                        submitting = false;
                        refreshSubmitState();
                        break;

                    case 0:
                        submitting = false;
                        refreshSubmitState();
                        break;
                }
                break;

            default:
                submitting = false;
                refreshSubmitState();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context makes resources resolve in the chosen language; applyLocale is given
        // the unwrapped newBase.
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    /**
     * Fill the form from the locally-stored user info.
     * Fields already set:
     * - fill in the EditText / TextView
     * - disable the field (read-only)
     * - reset the container background
     * - mark the field as valid
     */
    public void prefillFromUserInfo() {
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {

            // These locals shadow the firstName, lastName and email fields, which stay unchanged
            // here.
            String firstName = userInfo.firstName;
            String lastName  = userInfo.lastName;
            String email     = userInfo.email;
            String birthday  = userInfo.birthday;
            String bvn       = userInfo.bvn;

            // --- first name ---
            if (!CommonUtils.isNullOrEmpty(firstName)) {
                // setText fires firstNameWatcher, which was attached in initView. The background
                // set two lines down then overrides the one the watcher applied.
                firstNameEdit.setText(firstName);
                firstNameEdit.setEnabled(false);
                firstNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                firstNameValid = true;
            }

            // --- last name ---
            if (!CommonUtils.isNullOrEmpty(lastName)) {
                lastNameEdit.setText(lastName);
                lastNameEdit.setEnabled(false);
                lastNameContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                lastNameValid = true;
            }

            // --- email ---
            if (!CommonUtils.isNullOrEmpty(email)) {
                // setText runs emailWatcher's regex check first. If the stored address fails it,
                // the watcher shows the error text, and emailValid is still forced to true below.
                emailEdit.setText(email);
                emailEdit.setEnabled(false);
                emailContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                emailValid = true;
            }

            // --- date of birth: split into day / month / year ---
            if (!CommonUtils.isNullOrEmpty(birthday)) {
                // Only a value with exactly three "/"-separated parts is used. Example:
                // "07/03/1990" gives day "07", month "03", year "1990". Any other shape leaves the
                // date pickers editable and their flags false. Picker items are not marked as
                // checked.
                String[] dateParts = birthday.split("/");
                if (dateParts.length == 3) {
                    // day
                    dayText.setText(dateParts[0]);
                    // month
                    monthText.setText(dateParts[1]);
                    // year
                    yearText.setText(dateParts[2]);
                    // A disabled container does not deliver clicks, so its picker cannot be
                    // opened.
                    dayContainer.setEnabled(false);
                    monthContainer.setEnabled(false);
                    yearContainer.setEnabled(false);
                    yearContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    monthContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    dayContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                    dayValid   = true;
                    monthValid = true;
                    yearValid  = true;
                }
            }

            // --- bvn ---
            if (!CommonUtils.isNullOrEmpty(bvn) && !bvn.equals("0000000000") && !bvn.equals("00000000000")) {
                // Values equal to either literal in the condition above are not prefilled. setText
                // fires bvnWatcher, which may show the error for a stored value that is not 11
                // characters long; the following lines hide it and force the flag to true.
                bvnEdit.setText(bvn);
                bvnEdit.setEnabled(false);
                bvnContainer.setBackground(getResources().getDrawable(R.drawable.box_card_number_bg));
                bvnValid = true;
                bvnError.setVisibility(View.GONE);
            }

            // Every field is already known: the button only closes the dialog.
            if (firstNameValid && lastNameValid && emailValid && dayValid && monthValid && yearValid && bvnValid) {
                // This label also acts as a mode flag: onClick compares the button text with "OK"
                // to decide between closing and submitting.
                submitText.setText("OK");
            }
        }

        // Runs even when there is no stored user info, so the button starts out matching the
        // current flags.
        refreshSubmitState();
    }

    /**
     * Combines the six arguments with the bvnValid field: all true gives the ready state, anything
     * else the initial state. While submitting is true, neither call has any effect.
     */
    public void updateSubmitState(boolean firstNameOk, boolean lastNameOk, boolean emailOk,
                                  boolean dayOk, boolean monthOk, boolean yearOk) {
        if (firstNameOk && lastNameOk && emailOk && dayOk && monthOk && yearOk && bvnValid) {
            setSubmitState(STATE_READY);
        } else {
            setSubmitState(STATE_INIT);
        }
    }

    public void onClick(View view) {
        int viewId;
        viewId = view.getId();
        switch (viewId) {
            default:
                break;

            case R.id.iv_close_dialog:
            case R.id.back_layout:
            case R.id.back_text:
                finish();
                break;

            case R.id.submit_layout_view:
                // The trimmed button text decides the action: "OK" means every field was
                // prefilled, so the tap only closes the activity.
                if (submitText.getText().toString().trim().equals("OK")) {
                    finish();
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                if (yearText != null) year = yearText.getText().toString();
                if (monthText != null) month = monthText.getText().toString();
                if (dayText != null) day = dayText.getText().toString();
                // Builds day/month/year with "/" separators, the same shape prefillFromUserInfo
                // splits. Example: "05/11/1992".
                stringBuilder.append(day + "/").append(month + "/").append(year);
                if (firstNameEdit != null) firstName = firstNameEdit.getText().toString();
                if (lastNameEdit != null) lastName = lastNameEdit.getText().toString();
                if (emailEdit != null) email = emailEdit.getText().toString();
                // The reply comes back through messageHandler and handleApiMessage to
                // ApiHandleUpdateKYC, found by this exact name.
                MelnofenApi.submitNgInformation(firstName, lastName, email, stringBuilder.toString(), bvnEdit.getText().toString(), messageHandler,
                        "ApiHandleUpdateKYC");
                // Locks the button only after the request has been issued.
                setSubmitState(STATE_SUBMITTING);
                break;

            case R.id.day_container:
                // Opens the day list anchored to its container; the month and year cases do the
                // same.
                dayPicker.showAt(dayContainer);
                break;

            case R.id.month_container:
                monthPicker.showAt(monthContainer);
                break;

            case R.id.year_container:
                yearPicker.showAt(yearContainer);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        PickerItem item;
        Calendar calendar;
        int year;
        int month;
        int idx;

        // Order matters here: canNotFinish is read before initView, which depends on it. The
        // pickers are built after the views exist. prefillFromUserInfo runs last, because it needs
        // both the views and the attached watchers.
        intent = getIntent();
        if (intent != null) canNotFinish = intent.getBooleanExtra(
                "CAN_NOT_FINISH", false);
        setContentView(R.layout.ng_kyc_dialog_activity_layout);
        initView();
        ActivityStack.getInstance().push(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The button starts disabled until refreshSubmitState finds every flag true.
        setSubmitState(STATE_INIT);
        dayItems = new ArrayList<PickerItem>();
        // Builds 31 zero-padded day labels whatever the month: i = 0 gives "01", i = 8 gives "09",
        // i = 9 gives "10".
        idx = 1;
        for (int i = 0; i < 31; i++) {
            item = new PickerItem();
            if (idx < 10) {
                item.setValue("0" + idx);
                idx++;
            } else {
                item.setValue(idx + "");
                idx++;
            }
            dayItems.add(item);
        }

        monthItems = new ArrayList<PickerItem>();
        // Builds the month labels "01" to "12" with the same padding rule as the days.
        month = 1;
        for (int i = 0; i < 12; i++) {
            PickerItem item1 = new PickerItem();
            if (month < 10) {
                item1.setValue("0" + month);
                month++;
            } else {
                item1.setValue(month + "");
                month++;
            }
            monthItems.add(item1);
        }

        calendar = Calendar.getInstance();
        // The list runs from the current year Y down to Y-99, newest first, 100 entries in all.
        year = calendar.get(Calendar.YEAR);
        yearItems = new ArrayList<PickerItem>();
        for (int i = 0; i < 100; i++) {
            PickerItem item1 = new PickerItem();
            item1.setValue(year + "");
            yearItems.add(item1);
            year--;
        }

        // Each popup gets its item list and the listener built in the constructor. The listeners
        // refer to these picker fields, so the popups must exist before any item is picked.
        dayPicker = new TitledListPopup(this, dayItems, dayItemClickListener);
        dayPicker.setLabel("Day", true);
        monthPicker = new TitledListPopup(this, monthItems, monthItemClickListener);
        monthPicker.setLabel("Month", true);
        yearPicker = new TitledListPopup(this, yearItems, yearItemClickListener);
        yearPicker.setLabel("Year", true);

        // ---- prefill from locally stored user info ----
        prefillFromUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; it closes the activity only when canNotFinish is false.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!canNotFinish)
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated on every start: the window fills the screen and gets a transparent background,
        // so the layout alone draws the dialog.
        Window window = getWindow();
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The single entry point that every watcher, picker listener and handler calls, passing in the
     * current flags.
     */
    public void refreshSubmitState() {
        updateSubmitState(firstNameValid, lastNameValid, emailValid,
                dayValid, monthValid, yearValid);
    }
}
