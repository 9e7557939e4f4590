/*
 * Shows a lock notice 250dp wide whose close button calls dismiss. When the dialog is built with
 * dismissable false, the overridden dismiss ignores every call, so it cannot be closed through
 * dismiss at all.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

public class LockableDialog extends Dialog {

    private boolean dismissable;

    public LockableDialog(@NonNull Context context, boolean dismissable) {
        super(context, R.style.ThreeOptionDialog);

        this.dismissable = dismissable;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lock, null, false);
        // Fixes the width at 250dp converted to pixels for the current density; the height follows
        // the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, 250.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.lock_dialog_layout).setLayoutParams(params);
        view.findViewById(R.id.lock_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
    }

    @Override
    public void dismiss() {
        // This guard applies to the close button and to every other caller of dismiss(), so a
        // locked dialog stays on screen.
        if (!dismissable) return;
        super.dismiss();
    }
}
