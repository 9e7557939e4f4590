/*
 * Callback with one no-argument method for signalling an action.
 */
package com.melnofen.android.listener;

public interface ActionListener {
    void onAction();
}
