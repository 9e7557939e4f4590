/*
 * Callback with a string value method and a separate done signal.
 */
package com.melnofen.android.listener;

public interface ValueListener {
    void onValue(String value);

    void onDone();

}
