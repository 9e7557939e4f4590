/*
 * Lets the app named in the "authLogin" extra sign in with the user's account. onCreate stores
 * that extra's secret key and requests user info with its token. The reply sets userInfo and shows
 * the formatted username. Confirming logs in locally, posts an event with what=1, and then either
 * returns result 1 or, when the stored area differs from the user's country, offers to restart the
 * app in that country. Cancel returns result 0, and register switches to RegisterActivity.
 */
package com.melnofen.android.ui.activity.login;

import com.alibaba.fastjson.JSON;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.dialog.MessageDialog2;

public class AuthorizeLoginActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout cancelLayout;
    private TextView usernameText;
    private TextView descriptionText;
    private LinearLayout confirmLayout;
    private TextView cancelButton;
    private TextView registerButton;
    private UserInfo userInfo;
    /**
     * Set from the "authLogin" extra in onCreate; a missing extra or an empty token closes the
     * screen.
     */
    public AppConfig2.AppPackage authInfo;
    private MessageDialog2 confirmDialog = null;

    /**
     * 确认登录
     */
    private void confirmLogin() {
        // Until ApiHandleGetUserInfo has filled userInfo, confirming does nothing.
        if (userInfo != null) {
            //登录后如果当前地区与用户所属国家不同，提示切换地区
            UserUtils.login(JSON.toJSONString(userInfo));
            Message eventMessage=new Message();
            eventMessage.what=1;
            EventBusHelper.sendEvent(eventMessage);
            // A country that differs from the stored area leads to the restart prompt, and no
            // result is set on that path.
            if (!UserUtils.getAreaInfo().equals(userInfo.country)) {
                showRegionChangeDialog();
            } else {
                setResult(1);
                finish();
            }
        }
    }


    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The left button (Cancel) logs out the user just logged in. The right one (OK) restarts in the
            // user's country.
            if (view.getId() == R.id.dialog_left_button) {
                // Cancel logs out the session that was just created, and this screen stays open.
                confirmDialog.dismiss();
                UserUtils.logout();
            } else if (view.getId() == R.id.dialog_right_button) {
                restartApp();
            }
        }
    };

    private void restartApp() {
        // The user's country is stored as the area before the process ends, so the next start runs
        // in that country.
        UserUtils.setAreaInfo(UserUtils.getUserInfo().country);
        PushSocketManager.getInstance().close();
        PushSocketManager.getInstance().disconnect();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK starts MainActivity in a fresh task, and then the current process is killed so
        // everything reloads.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showRegionChangeDialog() {
        // The dialog is built once; only its title is refreshed on each call.
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog2(this, dialogClickListener);
            confirmDialog.setLeftButtonText("Cancel");
            confirmDialog.setRightButtonText("OK");
        }
        if (UserUtils.getUserInfo() != null) {
            // The title uses the country's alias when CountryManager knows the name, and otherwise
            // a fixed English message.
            AppConfig2.CountryConfig country = CountryManager.getCountryByName(UserUtils.getUserInfo().country);
            if (country != null) {
                confirmDialog.setTitleText(String.format(getResources().getString(R.string.setting_change_region_hint), country.getAlias()));
            } else {
                confirmDialog.setTitleText("Change region need restart ExampleApp!");
            }
        } else {
            confirmDialog.setTitleText("Change region need restart ExampleApp!");
        }
        confirmDialog.show();
    }

    public void ApiHandleGetUserInfo(Message msg) {
        // Any failed or non-1 reply leaves userInfo null, so confirm stays inert and the username
        // is not shown.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                if (response.data != null) {
                    userInfo = (UserInfo) response.data;
                    usernameText.setText(CommonUtils.formatPhoneNumber(userInfo.username));
                }
            }
        }
    }

    @Override
    protected View initContentView() {

        View view = LayoutInflater.from(this).inflate(R.layout.activity_authorize_login, null);
        cancelLayout = view.findViewById(R.id.al_cancel_layout);
        usernameText = view.findViewById(R.id.al_username);
        descriptionText = view.findViewById(R.id.al_description);
        confirmLayout = view.findViewById(R.id.al_login_confirm);
        cancelButton = view.findViewById(R.id.al_cancel_button);
        registerButton = view.findViewById(R.id.al_register_button);
        cancelLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitle();
        setCustomTitleBgColor(Color.WHITE);
        if (getIntent() != null) {
            // A missing intent, a missing extra or an empty token closes the screen before any
            // request is sent.
            authInfo = (AppConfig2.AppPackage) getIntent().getSerializableExtra("authLogin");
            if (authInfo != null) {
                String description = getResources().getString(R.string.use_account_login_authentication, DeviceUtils.getAppLabel(authInfo.packageName));
                descriptionText.setText(description);
                if (!TextUtils.isEmpty(authInfo.token)) {
                    // The secret key is stored before the token request is sent.
                    UserUtils.setSecretKey(authInfo.secretKey);
                    MelnofenApi.getUserInfo(authInfo.token, mApiHandler, "ApiHandleGetUserInfo");
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by object rather than by id; the cancel text and the cancel area both
        // return result 0.
        if (v.equals(cancelButton) || v.equals(cancelLayout)) {
            setResult(0);
            finish();
        } else if (v.equals(confirmLayout)) {
            confirmLogin();
        } else if (v.equals(registerButton)) {
            Intent intent = new Intent(AuthorizeLoginActivity.this, RegisterActivity.class);
            startActivity(intent);
            // Register closes this screen without setting a result.
            finish();
        }
    }
}
