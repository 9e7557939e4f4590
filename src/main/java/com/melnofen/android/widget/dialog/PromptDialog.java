/*
 * Cancelable prompt whose two texts depend on the current country code: "ng" gets its own
 * instructions and rules label, while "ke", any other code and an empty name share the default
 * pair. The caller's listener receives clicks on both the rules text and the close area; the
 * dialog dismisses itself on neither, so that listener decides what happens. The window is
 * centered, full display width and full height, on a rounded background.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;

public class PromptDialog extends Dialog {

    public PromptDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cash_out_prompt, null, false);
        setContentView(view);

        TextView doneButton = view.findViewById(R.id.tv_text_prompt);
        TextView seeRulesButton = view.findViewById(R.id.tv_see_rules);
        seeRulesButton.setOnClickListener(clickListener);
        String currentCountry = CountryManager.getCountryName();
        // Null or empty country names fail both checks and fall through to the default texts;
        // matching ignores case.
        if (!CommonUtils.isNullOrEmpty(currentCountry) && currentCountry.equalsIgnoreCase("ke")) {
            doneButton.setText(MyApp.appInstance.getResources().getString(R.string.afraid_of_missing_out));
            seeRulesButton.setText(MyApp.appInstance.getResources().getString(R.string.see_prompt_rules));
        } else if (!CommonUtils.isNullOrEmpty(currentCountry) && currentCountry.equalsIgnoreCase("ng")) {
            doneButton.setText(MyApp.appInstance.getResources().getString(R.string.cashout_instructions));
            seeRulesButton.setText(MyApp.appInstance.getResources().getString(R.string.see_prompt_rules_ng));
        } else {
            doneButton.setText(MyApp.appInstance.getResources().getString(R.string.afraid_of_missing_out));
            seeRulesButton.setText(MyApp.appInstance.getResources().getString(R.string.see_prompt_rules));
        }
        View closeButton = view.findViewById(R.id.lay_top_bar_left);
        closeButton.setOnClickListener(clickListener);
        seeRulesButton.setOnClickListener(clickListener);
        setCancelable(true);

        // Window setup is skipped when the dialog has no window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.shape_round_corner_bg0);

            int screenWidth = DeviceUtils.getScreenWidth();
            int screenHeight = DeviceUtils.getScreenHeight();
            int minHeight = CommonUtils.dpToPx(MyApp.appInstance, 160.0f);
            // Height fills the parent; the width set here is replaced below by the display width.
            getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setGravity(Gravity.CENTER);

            Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = display.getWidth();
            getWindow().setAttributes(p);     //设置生效
        }
    }
}
