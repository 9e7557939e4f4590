/*
 * Lazily creates one shared BonusCalculator and resets its settings on every getInstance call.
 */
package com.melnofen.android.bet;

public class BetSlipHolder
{
    public static BonusCalculator instance;

    public static BonusCalculator getInstance()
    {
        if(instance == null)
            instance = new BonusCalculator();

        instance.resetSettings();

        return instance;
    }
}
