/*
 * Builds a dialog with a transparent background whose window spans the full width of the default
 * display. The dialog closes when either of two views in its inflated layout is tapped. All setup
 * happens in the constructor, so the dialog is ready to show once created.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.cards;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;

public class TransparentCloseDialog extends Dialog {
    private Context context;
    private String payPackage = "team.opay.pay";
    private View contentView;
    public TransparentCloseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_transparent_close_layout, null, false);
        setContentView(contentView);
        setCancelable(true);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The width set from WRAP_CONTENT above is replaced here by the default display width,
        // taken through the application instance, while the height stays wrapped.
        Display display= ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        contentView.findViewById(R.id.close_opay_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() lets any cancel listener run before the dialog
                // closes; the text view below does the same.
                cancel();
            }
        });

        contentView.findViewById(R.id.close_opay_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });



    }
}
