package com.melnofen.android.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class GHCompliancePolicyRequirementsDialogActivity extends AppCompatActivity {
}
