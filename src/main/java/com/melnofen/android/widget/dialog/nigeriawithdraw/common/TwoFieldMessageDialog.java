package com.melnofen.android.widget.dialog.nigeriawithdraw.common;

import android.content.Context;

/**
 * A result popup: type 0 reports success, 1 an error. It shows the message as the common
 * ErrorMessageDialog does.
 */
public class TwoFieldMessageDialog extends ErrorMessageDialog {
    public final int type;

    public TwoFieldMessageDialog(Context context, int type) {
        super(context);
        this.type = type;
    }
}
