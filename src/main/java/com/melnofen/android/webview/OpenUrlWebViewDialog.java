package com.melnofen.android.webview;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * Full-screen web page over the current screen (a help page such as "/cashHowPlay.html", or a
 * bank's card authentication page during a deposit), closed by its close button.
 */
public class OpenUrlWebViewDialog extends WebViewDialogFragment {

    public static OpenUrlWebViewDialog newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", url);
        OpenUrlWebViewDialog dialog = new OpenUrlWebViewDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /** The bank's authentication page of a card payment; the page itself shows bank and amount. */
    public static OpenUrlWebViewDialog newPaymentInstance(String url, String bankName, int payAmount) {
        return newInstance(url);
    }

    public void showSafely(FragmentManager fragmentManager, String tag) {
        showIfNotAdded(fragmentManager, tag);
    }
}
