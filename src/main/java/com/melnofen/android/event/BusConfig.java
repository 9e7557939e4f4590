package com.melnofen.android.event;

public class BusConfig {
	/**
	 * Public and mutable, so a change affects every later reader.
	 */
	public static int defaultLimit = 50;

}
