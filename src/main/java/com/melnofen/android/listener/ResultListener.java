/*
 * Callback that either delivers a string result or reports cancellation.
 */
package com.melnofen.android.listener;

public interface ResultListener {
    void onResult(String result);

    void onCancel();
}
