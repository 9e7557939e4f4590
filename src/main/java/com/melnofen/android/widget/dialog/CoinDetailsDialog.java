/*
 * Shows a dialog with a collapsible detail section and one entry per event from setEvents,
 * skipping the third event unless the user's country is "ke". Tapping an entry either starts login
 * or, for a logged-in user, opens the url from the entry's JSON config with channel, country and
 * display parameters appended. showDialogSafely adds the dialog through a transaction that
 * tolerates a saved host state, and skips adding when the dialog is already present. The
 * constructor's context is used for the entries, login and urls, and it must be an Activity for
 * openUrl.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.GameInfo3;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.BpsAndCoinEventsBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class CoinDetailsDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Not saved in arguments, so a dialog re-created by the system has a null context and no
     * events.
     */
    private Context context;

    private ImageView closeButton;
    private ImageView expandButton;

    private LinearLayout eventsContainer;

    /**
     * Mirrors whether detailScroll is visible. It starts collapsed to match the view set up in
     * onCreateView.
     */
    private boolean expanded = false;
    private ArrayList<GameInfo3> events = new ArrayList<>();

    private ScrollView detailScroll;

    /** The system re-creates a shown dialog with this after a rotation or process death, without its events. */
    public CoinDetailsDialog() {
    }

    public CoinDetailsDialog(Context context) {
        this.context = context;
    }

    public void openUrl(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);

        // Picks ? or & for the first parameter. For example, "/promo" gets "?channel=" while
        // "/promo?a=1" gets "&channel=", and every later parameter starts with &.
        if (url.contains("?")) {
            sb.append("&channel="+ CommonUtils.getChannelName());
        }
        else {
            sb.append("?channel="+ CommonUtils.getChannelName());
        }

        sb.append("&country=" + UserUtils.getCountry()).append("&isInner=1").append("&platform=7")
                .append("&iframeType=inner").append("&wver=" + Math.random());

        // Throws ClassCastException if the constructor's context is not an Activity.
        DeepLinkHandler.openTitledUrl((Activity) context, sb.toString(), "Back");
    }

    /**
     * Stores the list itself and must run before onCreateView, the only place events are read.
     */
    public void setEvents(ArrayList<GameInfo3> events) {
        this.events = events;
    }

    public void showDialogSafely(FragmentManager fragmentManager,final String tag)
    {
        try {
            // Adds only when this instance is not attached and no fragment holds the tag, so
            // repeated calls show one dialog.
            if (!isAdded() && null == fragmentManager.findFragmentByTag(tag)) {
                // The remove is queued in the same transaction as the add, and
                // executePendingTransactions first flushes any earlier pending transactions of
                // this manager.
                FragmentTransaction transaction = fragmentManager.beginTransaction().remove(this);
                fragmentManager.executePendingTransactions();

                transaction.add(this, tag);
                // commitAllowingStateLoss lets the dialog be added even after the host has saved
                // its state, where commit would throw. Such an add can be lost when that state is
                // restored.
                transaction.commitAllowingStateLoss();
            }
        }
        catch (Exception e) {
            // Any failure is logged, and the dialog is simply not shown.
            CommonUtils.logError(e, 223);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.expand_bps_button:
                // The detail is shown while expanded; a tap flips both.
                if (expanded) {
                    expanded = false;
                    detailScroll.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    detailScroll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.prompt_close_button:
                dismiss();
                break;
            case R.id.event_button:
                if (!UserUtils.isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                else {
                    // The tag is the config string from onCreateView. It must parse to a JSON
                    // object, and an empty or missing url opens nothing.
                    JSONObject config = (JSONObject) JSON.parse((String) view.getTag());
                    String url = config.getString("url");
                    if (!CommonUtils.isNullOrEmpty(url)) {
                        openUrl(url);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);

        View rootView = inflater.inflate(R.layout.view_coins_prompt_layout, null);
        closeButton = rootView.findViewById(R.id.prompt_close_button);
        expandButton = rootView.findViewById(R.id.expand_bps_button);
        eventsContainer = rootView.findViewById(R.id.pools_event_list);
        detailScroll = rootView.findViewById(R.id.pools_detail_scroll);

        detailScroll.setVisibility(View.GONE);

        if (events.size() > 0) {
            // Clears the layout's children only when there are events to replace them.
            eventsContainer.removeAllViews();

            for (int i = 0; i < events.size(); i ++) {
                // the third event is only shown for Kenya
                if (i == 2 && !UserUtils.getCountry().equalsIgnoreCase("ke"))
                {
                    // Skips only index 2. With four events and country "ng", events 0, 1 and 3 are
                    // added, while "KE" also adds event 2, since the match ignores case.
                    continue;
                }
                BpsAndCoinEventsBean eventView = new BpsAndCoinEventsBean(context);
                eventView.setTitle(events.get(i).getName());
                eventView.setIcon(events.get(i).getImg());

                eventView.findViewById(R.id.event_button).setTag(events.get(i).getConfig());
                eventView.findViewById(R.id.event_button).setOnClickListener(this);

                eventsContainer.addView(eventView);
            }
        }

        expandButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * 在onStart()方法中去设置dialog的宽度
     */
    @Override
    public void onStart() {
        super.onStart();
        int width = DeviceUtils.getScreenWidth();

        // The height is the screen height plus 60 dp from CommonUtils.dpToPx, so the window
        // extends past the screen.
        int height = DeviceUtils.getScreenHeight() + CommonUtils.dpToPx(MyApp.appInstance, 60);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
