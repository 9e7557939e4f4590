/*
 * Shows a plain loading screen by inflating pd_loading and painting its root white so it is
 * opaque. PD_SearchFragment places instances of this class into its two loading containers through
 * FragmentNavigator.
 */
package com.melnofen.android.prediction.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;

public class PD_LoadingFragment extends PD_BaseGroupFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pd_loading, null);
        rootView.setBackgroundColor(Color.WHITE);
        return rootView;
    }
}
