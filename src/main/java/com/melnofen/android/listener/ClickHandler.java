/*
 * Abstract handler; subclasses must implement the click, long-click, selection and event
 * callbacks.
 */
package com.melnofen.android.listener;

import android.view.View;

public abstract class ClickHandler {
    public abstract void onViewClick(View view, String data);

    public abstract void onViewLongClick(View view, String data);

    public abstract void onSelect(int type);

    public abstract void onEvent(int otherAction, String target, int type);
}
