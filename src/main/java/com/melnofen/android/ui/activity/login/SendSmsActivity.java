package com.melnofen.android.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.FacebookBindBean;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;

/**
 * The "no code received" way out of FindAccountForSendSmsActivity: the user sends the code by SMS
 * instead (see UpLinkSmsActivity), then the flow goes on as a typed code would. Extra "from": 1
 * find account (on to the new password), 2 sign-up (register, log in), 3 Facebook bind (binds
 * the mobile to "facebook_bean"). "password" is the plain password of a sign-up.
 */
public class SendSmsActivity extends UpLinkSmsActivity {

    @Override
    protected boolean needsPassword() {
        return from == 2;
    }

    /** from 1 checks type 2, from 3 type 3, a sign-up type 1, as FindAccountForSendSmsActivity does. */
    @Override
    protected int getCodeType() {
        return from == 1 ? 2 : from == 3 ? 3 : 1;
    }

    @Override
    protected String loginPassword() {
        return CommonUtils.md5Str(password + "YOUR_PASSWORD_SALT");
    }

    @Override
    protected void onCodeVerified(String codeReference) {
        if (from == 1) {
            Intent intent = new Intent(this, FindAccountForPasswordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("area_code", areaCode);
            bundle.putString("codeReference", codeReference);
            bundle.putString("mobile", mobile);
            bundle.putInt("from", from);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (from == 3) {
            Object bean = getIntent().getSerializableExtra("facebook_bean");
            if (bean instanceof FacebookBindBean) {
                MelnofenApi.bindPhone(areaCode + LoginActivity.stripLeadingZero(mobile), ((FacebookBindBean) bean).getToken(),
                        ((FacebookBindBean) bean).getSecretKey(), codeReference, mApiHandler, "ApiHandlePhoneBindFaceBook");
            } else {
                finish();
            }
        } else {
            super.onCodeVerified(codeReference);
        }
    }

    public void ApiHandlePhoneBindFaceBook(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1 && response.data instanceof FacebookBindBean) {
                FacebookBindBean bindBean = (FacebookBindBean) response.data;
                UserUtils.setSecretKey(bindBean.getSecretKey());
                MelnofenApi.getUserInfoLogin(bindBean.getToken(), mApiHandler, "ApiHandleGetUserInfo");
            } else {
                ToastUtil.showMessage(response.info);
            }
        }
    }
}
