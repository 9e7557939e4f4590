/*
 * Callback interface whose one method, onChanged, receives a single boolean flag.
 */
package com.melnofen.android.bet;

public interface BetSlipListener
{
    public void onChanged(boolean matchNotify);
}
