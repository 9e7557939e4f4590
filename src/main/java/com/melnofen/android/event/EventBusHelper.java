/*
 * Thin wrappers over the default EventBus that post Message objects and register each subscriber
 * at most once.
 */
package com.melnofen.android.event;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
	/**
	 * EventBus throws if an object registers twice, hence the check.
	 */
	public static void register(Object o) {
		if (!EventBus.getDefault().isRegistered(o))
			EventBus.getDefault().register(o);
	}

	public static void unregister(Object o) {
		if (EventBus.getDefault().isRegistered(o))
			EventBus.getDefault().unregister(o);
	}

	public static void sendEvent(Message event) {
		EventBus.getDefault().post(event);
	}

	public static void sendStickyEvent(Message event) {
		EventBus.getDefault().postSticky(event);
	}
}
