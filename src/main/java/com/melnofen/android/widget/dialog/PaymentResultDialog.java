/*
 * Shows a payment result parsed from a JSON string. Its "param" picks the status image ("success",
 * "fail" or "pending"), and its "content" is rendered as HTML. A success result posts an event
 * with what 37 when the dialog is built and one with what 52 when the user closes it. A pending
 * result starts a four-second timer in onStart that closes the dialog, and onStop disposes that
 * timer. resultJson is shared by the constructor, both click handlers and the timer.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.HtmlTagHandler;

import java.util.concurrent.TimeUnit;

public class PaymentResultDialog extends Dialog {

    private io.reactivex.disposables.Disposable timer;
    private org.json.JSONObject resultJson;

    public PaymentResultDialog(@NonNull Context context, String result) {
        super(context, R.style.ThreeOptionDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_result, null, false);
        View image = view.findViewById(R.id.result_image);
        TextView contentView = view.findViewById(R.id.content_view);
        RelativeLayout statusContainer = view.findViewById(R.id.dialog_status_layout);
        try {
            // If the string is not valid JSON, resultJson stays null; the click handlers then only
            // dismiss, and onStart starts no timer.
            resultJson = new org.json.JSONObject(result);
            // A missing param, or any value other than the three checked below (for example
            // {"param":"refund"}), hides the whole status area.
            if (resultJson.has("param")) {
                if ("success".equals(resultJson.getString("param"))) {
                    image.setBackground(context.getResources().getDrawable(R.mipmap.receipt));
                    Message message = new Message();
                    message.what = 37;
                    // This event is sent while the dialog is being built, before it is shown.
                    EventBusHelper.sendEvent(message);
                } else if ("fail".equals(resultJson.getString("param"))) {
                    image.setBackground(context.getResources().getDrawable(R.mipmap.declined_button));
                } else if ("pending".equals(resultJson.getString("param"))) {
                    image.setBackground(context.getResources().getDrawable(R.mipmap.pending));
                } else {
                    statusContainer.setVisibility(View.GONE);
                }
            } else {
                statusContainer.setVisibility(View.GONE);
            }
            // A missing "content" key throws here and is logged with code 24; the text keeps its
            // layout value, and the status image set above stays.
            contentView.setText(Html.fromHtml(resultJson.getString("content"), null, new HtmlTagHandler("myfont")));
        } catch (org.json.JSONException e) {
            CommonUtils.logError(e, 24);
        }

        // Confirm and close behave the same: a success result sends event 52, then the dialog
        // closes. A missing "param" still closes it.
        view.findViewById(R.id.dialog_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (resultJson != null && resultJson.has("param") && "success".equals(resultJson.getString("param"))) {
                        Message message = new Message();
                        message.what = 52;
                        EventBusHelper.sendEvent(message);
                    }
                    dismiss();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        view.findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (resultJson != null && resultJson.has("param") && "success".equals(resultJson.getString("param"))) {
                        Message message = new Message();
                        message.what = 52;
                        EventBusHelper.sendEvent(message);
                    }
                    dismiss();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Only a pending result gets the timer. The check runs on every onStart, so a new
            // timer starts each time the dialog starts again after onStop disposed the previous
            // one.
            if (resultJson != null && resultJson.has("param") && "pending".equals(resultJson.getString("param"))) {
                //4秒后自动关闭
                timer = io.reactivex.Observable.timer(4L, TimeUnit.SECONDS)
                        .subscribe(new io.reactivex.functions.Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                // subscribe returns and assigns timer long before the four-second
                                // delay ends, so timer is set by the time this callback runs.
                                timer.dispose();
                                try {
                                    //成功则发送消息
                                    if ("success".equals(resultJson.getString("param"))) {
                                        Message message = new Message();
                                        message.what = 52;
                                        EventBusHelper.sendEvent(message);
                                    }
                                    dismiss();
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } catch (org.json.JSONException e) {
            CommonUtils.logError(e, 9);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the dialog before the four seconds are up cancels the auto-close, so a pending
        // dialog hidden early does not dismiss itself later.
        if (timer != null) {
            timer.dispose();
        }
    }
}
