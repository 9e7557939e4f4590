/*
 * Shows a free-bet notice whose content row is as wide as the screen less 32 dp. Its close view
 * dismisses it, and the caller's listener is attached only to the loading_request row. Outside
 * touches do not close it, but cancelable is left unchanged, so the back key still can.
 * showFreeBet writes the amount, prefixed with the currency unit from BetSlipHolder, into the text
 * line.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadingView;

public class FreeBetDialog extends Dialog {
    private Context context;
    private TextView freeBetText;

    public FreeBetDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context, R.style.bet_result_dialog_theme_style);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.free_bet_dialog_layout, null, false);
        setContentView(contentView);
        // The close view handles itself by dismissing; the caller is not notified of this.
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        freeBetText = contentView.findViewById(R.id.free_bet_text);
        LinearLayout loading_request = contentView.findViewById(R.id.loading_request);
        LoadingView loading_view = contentView.findViewById(R.id.loading_view);
        TextView send_text = contentView.findViewById(R.id.send_text);
        LinearLayout dialog_layout = contentView.findViewById(R.id.dialog_layout);
        // This row is the only view that reports to the caller's listener.
        loading_request.setOnClickListener(onClickListener);
        setCanceledOnTouchOutside(false);
        // The dialog content is the screen width minus a 32dp margin
        WindowManager wm = (WindowManager) MyApp.appInstance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Example: a 1080 px wide screen at density 3 gives 1080 − dpToPx(32) = 1080 − 96 = 984 px
        // for the content width, with the height wrapping the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - CommonUtils.dpToPx(MyApp.appInstance, 32.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog_layout.setLayoutParams(params);
    }

    /**
     * The first argument is the free bet's amount; the currency unit comes from the BetSlipHolder
     * singleton and is joined with no separator: "KES" and 100 give "KES100  FREEBET".
     */
    public void showFreeBet(String countryCurrency, String freebetId){
        freeBetText.setText(BetSlipHolder.getInstance().getCurrencyUnit() + countryCurrency + "  FREEBET");
    }
}
