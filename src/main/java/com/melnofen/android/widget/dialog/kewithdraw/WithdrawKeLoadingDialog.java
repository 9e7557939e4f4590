/*
 * Shows a centered, screen-wide withdrawal progress dialog and can switch it to a failure message.
 * Its close icon, container and confirm button all report to the one listener given to the
 * constructor, so the caller tells taps apart by the view it receives.
 */
package com.melnofen.android.widget.dialog.kewithdraw;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class WithdrawKeLoadingDialog extends Dialog {
    private final AlphaTextView confirmButton;
    private final TextView titleView;
    private final TextView subtitleView;
    private final LinearLayout container;
    private final LoadingView loadingView;

    public WithdrawKeLoadingDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context);
        setContentView(R.layout.dialog_loading_center_white_ke_withdraw);
        ImageView closeButton = findViewById(R.id.iv_loading_close);
        titleView = findViewById(R.id.tv_loading_title);
        subtitleView = findViewById(R.id.subtitle_text);
        loadingView = findViewById(R.id.loadingView);
        container = findViewById(R.id.loading_container);
        confirmButton = findViewById(R.id.confirm_button);

        closeButton.setOnClickListener(clickListener);
        container.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // Touches outside do not close it, but cancelable stays at the Dialog default, so back
        // still cancels.
        setCanceledOnTouchOutside(false);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    /**
     * The subtitle argument becomes the confirm button's label; subtitleView is written only by
     * showFailure.
     */
    public void setTexts(String title, String subtitle) {
        titleView.setText(title);
        confirmButton.setText(subtitle);
    }

    public void showFailure(String msg) {
        subtitleView.setText(MyApp.appInstance.getString(R.string.t_BankDidNotRespond));
        // A null or empty msg falls back to the generic error title, and the subtitle is always
        // the fixed bank-no-response text.
        if(CommonUtils.isNullOrEmpty(msg)){
            titleView.setText(MyApp.appInstance.getString(R.string.t_SomethingWrong));
        }else{
            titleView.setText(msg);
        }
        // With the confirm button gone, only the close icon and the container remain tappable.
        confirmButton.setVisibility(View.GONE);
    }
}
