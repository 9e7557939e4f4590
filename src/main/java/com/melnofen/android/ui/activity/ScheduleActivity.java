/*
 * Activity built on BaseActivity that supplies no content view and adds nothing to creation beyond
 * the base class.
 */
package com.melnofen.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public class ScheduleActivity extends BaseActivity {

    /**
     * Provides no content view.
     */
    @Override
    protected View initContentView() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
