/*
 * Shows a placeholder screen: it inflates layout_spare_develop into the content area of
 * BaseActivity and otherwise relies entirely on the base class lifecycle.
 */
package com.melnofen.android.spare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.melnofen.android.R;
import com.melnofen.android.ui.activity.BaseActivity;

public class SpareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.layout_spare_develop, null);
    }
}
