/*
 * Fills a support info dialog whose texts depend on an entry type and on the user's country from
 * UserUtils.getCountry(). Type 0 shows the code header and a country-specific code line. Any other
 * type hides the header, may load a banner image with Glide, and puts country-specific text on the
 * dial button. The close icon, dial button, call button and code view all send their clicks to the
 * one caller listener. The dialog is not cancelable, so closing it is left to that listener.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.AppConfig;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;

public class ServiceInfoDialog extends Dialog {

    private TextView callButton;
    private TextView ussdView;
    private ImageView image;
    /**
     * Only 0 is treated specially; every other value takes the banner path.
     */
    private int type;//0为ussd入口，1为banner入口

    public ServiceInfoDialog(@NonNull Context context, int type, String imgUrl, View.OnClickListener listener) {
        super(context);
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ussd_info, null, false);
        setContentView(view);
        TextView titleView = view.findViewById(R.id.ussd_title);
        TextView subTitleView = view.findViewById(R.id.dialog_sub_title);
        TextView ussdHeaderView = view.findViewById(R.id.ussd_code_header_view);
        TextView ghanaNote = view.findViewById(R.id.ghana_note_2);
        TextView ghanaDialogExtra = view.findViewById(R.id.ghana_note_3);

        ussdView = view.findViewById(R.id.ussd_code_view);
        image = view.findViewById(R.id.dialog_image);
        view.findViewById(R.id.close_icon).setOnClickListener(listener);
        TextView dialButton = view.findViewById(R.id.dial_button);
        dialButton.setOnClickListener(listener);
        callButton = view.findViewById(R.id.call_button);
        callButton.setOnClickListener(listener);
        ussdView.setOnClickListener(listener);
        // Countries other than "ke", "gh", "ng" and "ug" get the generic title and keep the
        // layout's code text.
        if (type == 0) {//入口为ussd
            ussdHeaderView.setVisibility(View.VISIBLE);
            if ("ke".equals(UserUtils.getCountry())) {
                titleView.setText(context.getString(R.string.mnotofy_ussd_info));
                // The literal code is the format argument of notify_ussd_ke2; the "ng" case below
                // uses the same string with its own code.
                ussdView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.notify_ussd_ke2), "*000*11#"));
            } else {
                if ("gh".equals(UserUtils.getCountry())) {
                    // The subtitle is replaced only when the settings exist and their subject is
                    // non-empty; otherwise it keeps the layout's text.
                    if (AppConfig.currentSettings != null && !CommonUtils.isNullOrEmpty(AppConfig.currentSettings.getSubject())) {
                        subTitleView.setText(AppConfig.currentSettings.getSubject());
                    }
                    // INVISIBLE rather than GONE, so the title still takes up its space above the
                    // subtitle.
                    titleView.setVisibility(View.INVISIBLE);
                    ghanaNote.setVisibility(View.VISIBLE);
                    // For "gh", the code line shows the WhatsApp number from CountryManager
                    // instead of a dial code.
                    ussdView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.notify_ussd_gh), CountryManager.getWhatsAppNumber()));
                    ghanaDialogExtra.setVisibility(View.GONE);
                    callButton.setVisibility(View.GONE);
                } else {
                    if ("ng".equals(UserUtils.getCountry())) {
                        ussdView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.notify_ussd_ke2), "*000*22#"));
                    } else if ("ug".equals(UserUtils.getCountry())) {
                        ussdView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.notify_ussd_ug), "0700000001"));
                    }
                    titleView.setText(context.getString(R.string.notify_ussd));
                }
            }
        } else {//入口为banner
            ussdHeaderView.setVisibility(View.GONE);
            // A null or empty imgUrl leaves the image view as the layout defines it.
            if (!CommonUtils.isNullOrEmpty(imgUrl)) {
                image.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context)
                        .load(imgUrl)
                        .into(image);
            }
            titleView.setText(context.getString(R.string.notify_ussd_new));
            // Any other country keeps the layout's dial button text and subtitle; "ug" and "gh"
            // share the notify_ussd_banner_ug format, each with its own number.
            if ("ke".equals(UserUtils.getCountry())) {
                dialButton.setText(String.format(MyApp.appInstance.getResources().getString(R.string.notify_ussd_banner), "*000*11#"));
                subTitleView.setText(context.getString(R.string.ussd_ke));
            } else if ("ng".equals(UserUtils.getCountry())) {
                dialButton.setText(String.format(MyApp.appInstance.getResources().getString(R.string.notify_ussd_banner), "*000*22#"));
                subTitleView.setText(context.getString(R.string.ussd_ke));
            } else if ("ug".equals(UserUtils.getCountry())) {
                dialButton.setText(String.format(MyApp.appInstance.getResources().getString(R.string.notify_ussd_banner_ug), "0700000001"));
                subTitleView.setText(context.getString(R.string.ussd_ug));
            } else if ("gh".equals(UserUtils.getCountry())) {
                dialButton.setText(String.format(MyApp.appInstance.getResources().getString(R.string.notify_ussd_banner_ug), "0200000002"));
                subTitleView.setText(context.getString(R.string.ussd_ug));
            }
            // On the banner path the code view always gets the fixed ussd_ke_2 text, whatever the
            // country.
            ussdView.setText(context.getString(R.string.ussd_ke_2));

        }
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
    }
}
