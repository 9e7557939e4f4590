/*
 * Gifts screen on BaseActivity; initContentView returns null, so it supplies no content view, and
 * onCreate only defers to the superclass.
 */
package com.melnofen.android.ui.activity.me;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnofen.android.ui.activity.BaseActivity;

public class GiftsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initContentView() {
        return null;
    }
}
