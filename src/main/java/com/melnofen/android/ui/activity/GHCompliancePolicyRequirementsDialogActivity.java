package com.melnofen.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnofen.android.R;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.uitls.UserUtils;

/**
 * Ghana compliance notice (translucent dialog), opened by HomeFragment and WebNavigator's withdraw
 * route for "gh" users whose kycPassV1 is 0 (verification required: withdraw is blocked) or 2 (a
 * daily reminder). The button closes it. No extras.
 */
public class GHCompliancePolicyRequirementsDialogActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gh_compliance_policy_requirements_dialog);
        TextView messageText = findViewById(R.id.gh_compliance_message);
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null && userInfo.kycPassV1 == 0) {
            messageText.setText(R.string.gh_compliance_required_message);
        } else {
            messageText.setText(R.string.gh_compliance_reminder_message);
        }
        findViewById(R.id.gh_compliance_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gh_compliance_confirm) {
            finish();
        }
    }
}
