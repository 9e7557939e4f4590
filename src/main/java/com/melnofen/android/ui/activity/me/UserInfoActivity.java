package com.melnofen.android.ui.activity.me;

import com.melnofen.android.ui.activity.BaseActivity;

public class UserInfoActivity extends BaseActivity {
}
