/*
 * Prompts the user about a payment app. It shows a line with the user's number, a dismiss button,
 * and an action button. The action button opens the app if it is installed and otherwise opens a
 * web link and shows a toast. All wiring happens in the constructor, and the window is made
 * transparent and as wide as the default display.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.AppUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.uitls.ToastUtil;

public class OpayDownloadDialog extends Dialog {

    private Context context;
    private View rootView;
    /**
     * Package name used both to check installation and to fetch the launch intent.
     */
    private String opayPackage = "team.opay.pay";

    public OpayDownloadDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.boho_account_opay_download_dialog, null, false);

        setContentView(rootView);
        setCancelable(true);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Display display = ((WindowManager)MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = display.getWidth();
            getWindow().setAttributes(p);
        }

        // The shown number is the username with the phone-code prefix cut off by length: a
        // 3-character phone code drops the first 3 characters. Without user info a fixed mask is
        // shown instead.
        try {
            ((TextView) rootView.findViewById(R.id.text10)).setText(String.format(this.context.getResources().getString(R.string.text_mypays_any_256_1), UserUtils.getUserInfo() != null ? UserUtils.getUserInfo().username.substring(UserUtils.getPhoneCode().length()) : "*********"));
        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught. The fallback fills the same format string with
            // the mask.
            CommonUtils.logException(e, 214);
            ((TextView) rootView.findViewById(R.id.text10)).setText(String.format(this.context.getResources().getString(R.string.text_mypays_any_256_1), "*********"));
        }

        rootView.findViewById(R.id.submit_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog and runs any cancel listener.
                cancel();
            }
        });

        rootView.findViewById(R.id.submit_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An installed app is started directly through its package launch intent.
                if (AppUtils.isAppInstalled(context, opayPackage)) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(opayPackage);
                    context.startActivity(intent);
                } else {
                    try {
                        // The toast appears whether or not an activity handled the link; a missing
                        // handler is only logged.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://go.onelink.me/app/d1207d3e")));
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.logException(e, 215);
                    }
                    ToastUtil.showToast(context.getResources().getString(R.string.text_mypays_any_257));
                }
            }
        });
    }
}
