package com.melnofen.android.widget.dialog;

import android.app.Dialog;

public class BaseDialog extends Dialog {

    /**
     * Protected no-argument constructor that hands Dialog a null context.
     */
    protected BaseDialog() {
        super(null);
    }
}
