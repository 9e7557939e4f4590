/*
 * Shows an empty-state page with one action link that opens a fixed deep-link URI through
 * DeepLinkHandler. It also has a main-thread EventBus handler for Message events that currently
 * ignores every message.
 */
package com.melnofen.android.prediction.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.widget.alphaview.AlphaTextView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@AutoRegister
public class PD_CreatePredictionNoneBetOrderFragment extends BaseFragment implements View.OnClickListener{


    private AlphaTextView actionText;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not applied.
        View contentView=inflater.inflate(R.layout.pd_layout_none_order,null);

        actionText = contentView.findViewById(R.id.action);
        actionText.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {

        // Only the action view is handled; the URI is parsed on each tap and resolved against the
        // host activity.
        switch (v.getId()){
            case R.id.action: {
                Uri uri = Uri.parse("melnofen://home_football_today");
                DeepLinkHandler.handleMelnofenUri(this.getActivity(), uri);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Receives Message events on the main thread; the switch has no cases, so no message has any
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        switch (msg.what) {

        }
    }
}
