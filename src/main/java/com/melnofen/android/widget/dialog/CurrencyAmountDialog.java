/*
 * Shows a cancelable currency tip with an amount line and two buttons that both report to one
 * caller-supplied listener. The constructor inflates the view, wires the listener and sizes the
 * window to the display width and full height. The caller then fills the amount through setAmount,
 * whose unit suffix depends on the stored country code.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.DeviceUtils;

public class CurrencyAmountDialog extends Dialog {

    /**
     * The only field, because setAmount writes into it after construction.
     */
    private final TextView amountText;

    public CurrencyAmountDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.boho_account_currency_tip, null, false);
        setContentView(view);

        amountText = view.findViewById(R.id.currency_amount);
        TextView ok = view.findViewById(R.id.deposite_ok);
        // Both buttons report to listener, which must check the view id to tell OK from close.
        ok.setOnClickListener(listener);
        View closeButton = view.findViewById(R.id.close_currency_dialog);
        closeButton.setOnClickListener(listener);
        ok.setOnClickListener(listener);
        // Back press can cancel this dialog. Cancelling does not go through the click listener, so
        // the caller is not told.
        setCancelable(true);
        // The null check skips all window styling rather than failing when the dialog has no
        // window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.bet_slip_bg);
            int screenWidth = DeviceUtils.getScreenWidth();
            DeviceUtils.getScreenHeight();
            CommonUtils.dpToPx(MyApp.appInstance, 160.0F);
            // MATCH_PARENT height. The width is replaced below by the display width.
            getWindow().setLayout(screenWidth, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setGravity(Gravity.CENTER);
            Display display = ((WindowManager)MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = display.getWidth();
            getWindow().setAttributes(p);
        }
    }

    /**
     * Appends a currency code chosen by country, ignoring case. For "ke", an amount of "100"
     * becomes "100 KSH"; for "ng" it becomes "100 NGN". An empty country or any other code leaves
     * the previous text unchanged. The amount string is used as given, with no number formatting.
     */
    public void setAmount(String amount) {
        String country = CountryManager.getCountryCode();
        if (!CommonUtils.isEmpty(country) && country.equalsIgnoreCase("ke")) {
            amountText.setText(String.format("%s KSH", amount));
        } else if (!CommonUtils.isEmpty(country) && country.equalsIgnoreCase("ng")) {
            amountText.setText(String.format("%s NGN", amount));
        }
    }
}
