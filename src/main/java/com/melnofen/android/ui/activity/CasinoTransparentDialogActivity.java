/*
 * Shows a web page, given by the "url" intent extra, in a dialog fragment sized 310 by 400 dp, and
 * closes this host activity when that dialog is dismissed or when an event-bus Message with what
 * 37 arrives. Registration with the event bus in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.melnofen.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.payment.PaymentDialogFragment;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.webview.WebViewDialogFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CasinoTransparentDialogActivity extends AppCompatActivity implements PaymentDialogFragment.DismissListener, WebViewDialogFragment.DismissListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before super sees it, so resources resolved by this activity use
        // the app's chosen language.
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        EventBusHelper.register(this);
        String url = getIntent().getStringExtra("url");
        if (!CommonUtils.isNullOrEmpty(url)) {
            // Width and height go to the fragment as pixel strings, converted from dp for this
            // screen density. With an empty or missing URL nothing is shown and the activity stays
            // open.
            WebViewDialogFragment fragment = WebViewDialogFragment.newInstance(url, String.valueOf(CommonUtils.dpToPx(this, 310.0F)), String.valueOf(CommonUtils.dpToPx(this, 400.0F)));
            fragment.setDismissListener(this);
            // The empty tag is passed as given; showIfNotAdded is relied on to avoid adding the
            // fragment twice.
            fragment.showIfNotAdded(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDismiss() {
        // Both dismiss interfaces share this method, so closing either dialog type ends the
        // activity.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        switch (msg.what) {
            // Any other what value is ignored.
            case 37:
                finish();
                break;
        }
    }
}
