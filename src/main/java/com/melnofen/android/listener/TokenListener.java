/*
 * Callback that receives a string token or is told to reset.
 */
package com.melnofen.android.listener;

public interface TokenListener {
    void onToken(String token);

    void onReset();
}
