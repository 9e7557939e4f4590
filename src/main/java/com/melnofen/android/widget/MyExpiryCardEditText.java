/*
 * Card-expiry input that rewrites the field after a context-menu paste. It takes the first
 * clipboard text item, passes it through CommonUtils.removeSlashes, cuts the result to four
 * characters, and shows the output of CommonUtils.formatWithSlashes. The cursor moves to the end.
 * An ExpiryPasteListener set through setExpiryPasteListener receives the four-character value
 * without formatting.
 */
package com.melnofen.android.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnofen.android.uitls.CommonUtils;

public class MyExpiryCardEditText extends AppCompatEditText implements MenuItem.OnMenuItemClickListener{

    private final Context context;
    private ExpiryPasteListener pasteListener;


    public MyExpiryCardEditText(final Context context) {
        super(context);
        this.context = context;
    }

    public MyExpiryCardEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyExpiryCardEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Replaces any earlier listener; null turns the callback off.
     */
    public void setExpiryPasteListener(final ExpiryPasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    /**
     * Uses only clip item 0. A missing clip, zero items, or empty or non-text content leaves the
     * field unchanged. Example: a stripped value of 122028 is cut to 1220 before formatting, and
     * the listener gets 1220.
     */
    public void pasteFromClipboard() {
        final android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null) {

            if (clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence copiedText = item.getText();

                if (!TextUtils.isEmpty(copiedText)) {
                   String letters = CommonUtils.removeSlashes(copiedText.toString());
                   if (letters.length() > 4){
                       letters = letters.substring(0,4);
                   }
                   String expiry = CommonUtils.formatWithSlashes(letters);
                   setText(expiry);
                    setSelection(expiry.length());

                    if (pasteListener != null) pasteListener.onPasted(letters);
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
     * The platform action runs first and its result is returned. For a paste, pasteFromClipboard
     * then overwrites the field with the formatted expiry.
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


    public interface ExpiryPasteListener {
        void onPasted(final String expiry);
    }
}
