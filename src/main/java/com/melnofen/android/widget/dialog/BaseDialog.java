package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    /**
     * Protected constructor that hands Dialog the context it is shown in.
     */
    protected BaseDialog(Context context) {
        super(context);
    }
}
