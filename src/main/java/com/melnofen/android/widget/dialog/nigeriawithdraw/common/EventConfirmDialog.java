package com.melnofen.android.widget.dialog.nigeriawithdraw.common;

import android.content.Context;

/**
 * A one-message popup (result or error text, OK closes it): the common ErrorMessageDialog.
 */
public class EventConfirmDialog extends ErrorMessageDialog {
    public EventConfirmDialog(Context context) {
        super(context);
    }
}
