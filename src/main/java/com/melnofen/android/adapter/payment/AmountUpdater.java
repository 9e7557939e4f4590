/*
 * Declares a single callback that takes an amount held as a string.
 */
package com.melnofen.android.adapter.payment;

public interface AmountUpdater {
    void updatePayAmount(String amount);
}
