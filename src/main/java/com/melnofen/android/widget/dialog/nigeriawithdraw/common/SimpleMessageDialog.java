package com.melnofen.android.widget.dialog.nigeriawithdraw.common;

import android.content.Context;

/**
 * A one-message popup (result or error text, OK closes it): the common ErrorMessageDialog.
 */
public class SimpleMessageDialog extends ErrorMessageDialog {
    public SimpleMessageDialog(Context context) {
        super(context);
    }
}
