package com.melnofen.android.event;

public class BusConfig {
	/**
	 * Public and mutable, so a change affects every later reader.
	 */
	public static int defaultLimit = 50;

	/**
	 * Asks the home tab to show one of its sections: arg1 11 the casino, 12 the predictions.
	 */
	public static final int TO_HOME_FOOTBALL = 80;

}
