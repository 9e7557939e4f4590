/*
 * Shows the SMS number passed from ResetPasswordActivity and, on the send button, texts a fixed
 * message to it through CallSmsHelper. initArgs stores the "smsin" extra before initContentView
 * reads it to fill the "To:" label, so that call order is required. The title back button and the
 * cancel button both just close the screen.
 */
package com.melnofen.android.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.ClickUtils;

public class ResetPasswordInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout sendButton;
    private LinearLayout titleBackButton;
    private TextView cancelButton;
    private TextView phoneText;
    /**
     * Taken from the "smsin" extra; it stays null when the intent has no extras.
     */
    private String smsIn;

    private View createTitleView() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.activity_login_title_view, null, false);
        titleBackButton = titleView.findViewById(R.id.title_view_back_button_layout);
        titleBackButton.setOnClickListener(this);
        return titleView;
    }

    //----------------------------------- 系统回调 -------------------------------//

    @Override
    public void initArgs() {
        super.initArgs();
        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            smsIn = bundle.getString("smsin");
        }
    }

    @Override
    protected View initContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_reset_password_info, null, false);
        sendButton = contentView.findViewById(R.id.reset_password_info_back_button);
        phoneText = contentView.findViewById(R.id.reset_password_info_to_tv);
        cancelButton = contentView.findViewById(R.id.reset_password_info_cancel_button);
        if(smsIn!=null) {
            // The label is left at its layout default when no number was passed.
            phoneText.setText("To:"+smsIn);
        }
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back_button_layout:
            // Both the title back button and cancel fall through to finish.
            case R.id.reset_password_info_cancel_button:
                finish();
                break;
            case R.id.reset_password_info_back_button:
                if(ClickUtils.isDoubleClick()){
                    return;
                }
                // Double taps and an empty or missing number send nothing; otherwise the fixed
                // body "9*" goes to smsIn.
                if(TextUtils.isEmpty(smsIn)){
                    return;
                }
                CallSmsHelper.sendSms(this,smsIn,"9*");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
        // The title bar with its back button gets a red background.
        setCustomTitleBgColor(getResources().getColor(R.color.red));
    }
}
