/*
 * CVV input that rewrites the field after a context-menu paste. The platform paste runs first in
 * onTextContextMenuItem. The field is then replaced with the first clipboard text item cut to at
 * most three characters, the cursor moves to the end, and the value goes to an optional
 * CVVPasteListener.
 */
package com.melnofen.android.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

public class MyCVVCardEditText extends AppCompatEditText implements MenuItem.OnMenuItemClickListener{

    private final Context context;
    private CVVPasteListener pasteListener;


    public MyCVVCardEditText(final Context context) {
        super(context);
        this.context = context;
    }

    public MyCVVCardEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyCVVCardEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Only clip item 0 is used, and empty or non-text content is ignored. Characters are not
     * filtered, only truncated: 12345 becomes 123, and 12 stays 12.
     */
    public void pasteFromClipboard() {
        final android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null) {

            if (clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence copiedText = item.getText();

                if (!TextUtils.isEmpty(copiedText)) {
                   String cvv = copiedText.toString();
                   if (cvv.length() > 3){
                       cvv = cvv.substring(0,3);
                   }
                   setText(cvv);
                    setSelection(cvv.length());

                    if (pasteListener != null) pasteListener.onPasted(cvv);
                }
            }
        }
    }

    /**
     * Sends menu item ids to onTextContextMenuItem so menu clicks share the paste handling.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return onTextContextMenuItem(item.getItemId());
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Returns the platform's result for the action. The handling below runs after it, so a paste
     * ends with the truncated value in the field.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        final boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                onCut();
                break;
            case android.R.id.copy:
                onCopy();
                break;
            case android.R.id.paste:
                pasteFromClipboard();
                break;
            default:
                break;
        }
        return consumed;
    }

    /**
     * Empty hooks run after a cut or a copy.
     */
    public void onCopy() {
    }

    public void onCut() {
    }


    public interface CVVPasteListener {
        void onPasted(final String cvv);
    }
}
