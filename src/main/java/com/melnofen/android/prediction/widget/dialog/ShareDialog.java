/*
 * Lets the user share a prepared text to several apps or copy it to the clipboard. The caller
 * supplies the text through setShareText. Tapping a social button requests storage permission, and
 * when it is granted the clicked view is posted to a Handler, which calls dispatchShare.
 * dispatchShare then routes to the matching ShareHelper method with an empty image path. Copying
 * the link switches the visible views to a done state. Each action is logged to both Firebase
 * Analytics and AppsFlyer through logShareEvent.
 */
package com.melnofen.android.prediction.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.share.ShareHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PermissionUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class ShareDialog extends Dialog {

    private Activity activity;

    private FirebaseAnalytics analytics;

    private com.facebook.share.widget.ShareDialog shareWidget = null;

    /**
     * Stays null until setShareText is called. Copying and every share route read the value
     * current at the time of the tap.
     */
    private String shareText;

    private TextView titleText;

    private LinearLayout whatsappButton;

    private LinearLayout telegramButton;

    private LinearLayout facebookButton;

    private LinearLayout messengerButton;

    private LinearLayout twitterButton;

    private LinearLayout copyLinkButton;

    private TextView linkLabel;

    private ImageView successIcon;

    private TextView doneLabel;

    private View closeButton;

    // Dispatches the share for the clicked button once storage permission is granted
    private Handler handler = new Handler() {
        // msg.obj must be the clicked share button. The image path passed on is always empty.
        @Override
        public void handleMessage(Message msg) {
            final View view = (View) msg.obj;
            dispatchShare(view, "");
        }
    };


    /**
     * The context must be an Activity; it is cast directly and also used for permission requests
     * and analytics.
     */
    public ShareDialog(@NonNull Context context) {
        super(context, R.style.bet_result_dialog_theme_style);
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        activity = (Activity) context;
        // The content view has to be set before the findViewById calls below, because
        // Dialog.findViewById searches only the content view and would return null otherwise.
        setContentView(R.layout.share_dialog_layout);

        analytics = FirebaseAnalytics.getInstance(activity);
        titleText = findViewById(R.id.item_share_dialog_title);


        closeButton = findViewById(R.id.item_share_dialog_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing logs an event and posts a Message with what 60 and obj "Success" before
                // dismissing.
                logShareEvent("PD_CREATE_SHARE_DIALOG_CLOSE_BTN");
                Message msg = new Message();
                msg.what = 60;
                msg.obj = "Success";
                EventBusHelper.sendEvent(msg);
                dismiss();
            }
        });
        whatsappButton = findViewById(R.id.item_share_dialog_whatsapp_btn);
        telegramButton = findViewById(R.id.item_share_dialog_telegram_btn);
        facebookButton = findViewById(R.id.item_share_dialog_fb_btn);
        messengerButton = findViewById(R.id.item_share_dialog_messenger_btn);
        twitterButton = findViewById(R.id.item_share_dialog_twitter_btn);
        copyLinkButton = findViewById(R.id.item_share_dialog_copy_link_btn);
        linkLabel = findViewById(R.id.item_share_dialog_link_label);
        successIcon = findViewById(R.id.item_share_dialog_succes_icon);
        doneLabel = findViewById(R.id.item_share_dialog_done_label);

        // clickListener is declared below the constructor, but field initializers run before the
        // constructor body, so it is already non-null here.
        whatsappButton.setOnClickListener(clickListener);
        telegramButton.setOnClickListener(clickListener);
        facebookButton.setOnClickListener(clickListener);
        messengerButton.setOnClickListener(clickListener);
        twitterButton.setOnClickListener(clickListener);
        copyLinkButton.setOnClickListener(clickListener);

        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

    }

    /**
     * Any exception thrown while handling a click, including a clipboard failure, is caught and
     * logged with code 419.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            try {
                // Each of the five social buttons goes through the permission request first;
                // nothing is shared until the callback reports a grant.
                if (view.equals(whatsappButton) || view.equals(facebookButton) || view.equals(messengerButton)
                        || view.equals(twitterButton) || view.equals(telegramButton)) {
                    shareWithPermission(view);
                } else if (view.equals(copyLinkButton)) {
                    // The clipboard service is checked through the application context and then
                    // fetched through the dialog's context.
                    if (MyApp.appInstance.getSystemService(
                            Context.CLIPBOARD_SERVICE) != null) {
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(shareText);
                        ToastUtil.showMessage("Copyed Successfully.");
                        // After a copy, the title, messenger button, link label and copy button
                        // are hidden, and the facebook button, success icon and done label are
                        // shown. The copy button is gone after this, so a second copy is not
                        // possible.
                        titleText.setVisibility(View.GONE);
                        messengerButton.setVisibility(View.GONE);
                        linkLabel.setVisibility(View.GONE);
                        copyLinkButton.setVisibility(View.GONE);

                        facebookButton.setVisibility(View.VISIBLE);
                        successIcon.setVisibility(View.VISIBLE);
                        doneLabel.setVisibility(View.VISIBLE);
                    }
                    // The copy event is logged even when the clipboard service is unavailable and
                    // nothing was copied.
                    logShareEvent("pd_create_share_dialog_copy_link");
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 419);
            }
        }
    };

    /**
     * Request code 8 ties this request to its callback. Only a result code of 1 with that request
     * code posts the view to the handler; any other result shares nothing.
     */
    private void shareWithPermission(final View view) {
        PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(int requestCode, int resultCode, String message) {
                if (requestCode == 8 && resultCode == 1) {
                    Message msg = new Message();
                    msg.obj = view;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void shareViaFacebook(String path) {
        ShareHelper.shareToFacebook(shareText, path, shareWidget);
    }

    private void shareViaTelegram(String path) {
        ShareHelper.shareToTelegram(shareText, path);
    }

    private void shareViaTwitter(String path) {
        ShareHelper.shareToTwitter(shareText, path);
    }

    private void shareViaWhatsapp(String imagePath) {
        ShareHelper.shareToWhatsApp(shareText, imagePath);
    }


    /**
     * Facebook and Messenger both take the Facebook route and log the same event. Any view that
     * matches no branch, such as the copy button, does nothing.
     */
    private void dispatchShare(View view, String imagePath) {
        if (view.equals(whatsappButton)) {
            logShareEvent("pd_create_share_dialog_whatsapp");
            shareViaWhatsapp(imagePath);
        } else if (view.equals(facebookButton) || view.equals(messengerButton)) {
            logShareEvent("pd_create_share_dialog_fb");
            shareViaFacebook(imagePath);
        } else if (view.equals(twitterButton)) {
            logShareEvent("pd_create_share_dialog_twitter");
            shareViaTwitter(imagePath);
        } else if (view.equals(telegramButton)) {
            logShareEvent("pd_create_share_dialog_telegram");
            shareViaTelegram(imagePath);
        }
    }

    /**
     * The Firebase event name gets the channel name appended, so "pd_create_share_dialog_whatsapp"
     * with channel "abc" becomes "pd_create_share_dialog_whatsapp_abc". AppsFlyer receives the
     * bare name with an empty value map.
     */
    public void logShareEvent(String metrics) {
        analytics.logEvent(metrics + "_" + CommonUtils.getChannelName(), new Bundle());
        AppsFlyerLib.getInstance().
                logEvent(activity, metrics, new HashMap<>());
    }

    /**
     * Must be called before the user taps a button; otherwise the copy and share routes receive
     * null.
     */
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
