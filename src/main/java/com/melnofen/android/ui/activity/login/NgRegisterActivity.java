/*
 * Declares an activity that adds nothing to BaseActivity: onCreate only calls the superclass, and
 * initContentView returns null, so no content view is supplied.
 */
package com.melnofen.android.ui.activity.login;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnofen.android.ui.activity.BaseActivity;

public class NgRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initContentView() {
        return null;
    }

}
