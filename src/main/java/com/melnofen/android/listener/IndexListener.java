/*
 * Callback reporting a single int index to its implementer.
 */
package com.melnofen.android.listener;

public interface IndexListener {
    void onIndex(int index);
}
