/*
 * Shows a dialog with a title line, a detail section that a button shows and hides, and one entry
 * per event from setEvents. Tapping an entry sends a logged-out user to the login screen. For a
 * logged-in user it reads the url from the entry's JSON config, appends channel, country and
 * display parameters, and opens it through DeepLinkHandler. setEvents must be called before the
 * view is created, since events are read only in onCreateView. The constructor's context is used
 * to build the entries, start login and open urls.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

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

public class BpsDetailsDialog extends DialogFragment implements View.OnClickListener{
    private String title;
    /**
     * Not kept in the arguments, so a dialog re-created by the system has a null context. openUrl
     * also needs it to be an Activity.
     */
    private Context context;

    private ImageView closeButton;
    private ImageView expandButton;
    private TextView titleText;

    private LinearLayout eventsContainer;

    /**
     * Mirrors whether detailScroll is visible. onCreateView hides the scroll to match the initial
     * false.
     */
    private boolean expanded = false;
    private ArrayList<GameInfo3> events = new ArrayList<>();

    private ScrollView detailScroll;

    /** The system re-creates a shown dialog with this after a rotation or process death, without its events. */
    public BpsDetailsDialog() {
    }

    public BpsDetailsDialog(Context context, String title) {
        this.context = context;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        setArguments(arguments);
    }

    public void openUrl(String url) {
        // The first added parameter starts with ? unless the url already has one. For example,
        // "/promo" becomes
        // "/promo?channel=…&country=…&isInner=1&platform=7&iframeType=inner&wver=0.37…", while
        // "/promo?a=1" continues with &channel=.
        StringBuilder sb = new StringBuilder();
        sb.append(url);

        if (url.contains("?")) {
            sb.append("&channel="+ CommonUtils.getChannelName());
        }
        else {
            sb.append("?channel="+ CommonUtils.getChannelName());
        }

        // wver takes a fresh Math.random() value on each call, so the opened url differs every
        // time.
        sb.append("&country=" + UserUtils.getCountry()).append("&isInner=1").append("&platform=7")
                .append("&iframeType=inner").append("&wver=" + Math.random());

        // Throws ClassCastException if the constructor's context is not an Activity.
        DeepLinkHandler.openTitledUrl((Activity) context, sb.toString(), "Back");
    }

    /**
     * Stores the list itself, not a copy. It must run before onCreateView to have any effect.
     */
    public void setEvents(ArrayList<GameInfo3> events) {
        this.events = events;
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
                    // The tag is the config string set in onCreateView. It must parse to a JSON
                    // object, and a missing or empty url opens nothing.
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

        View rootView = inflater.inflate(R.layout.view_pools_prompt_layout, null);
        closeButton = rootView.findViewById(R.id.prompt_close_button);
        expandButton = rootView.findViewById(R.id.expand_bps_button);
        eventsContainer = rootView.findViewById(R.id.pools_event_list);
        titleText = rootView.findViewById(R.id.description_text);
        detailScroll = rootView.findViewById(R.id.pools_detail_scroll);

        detailScroll.setVisibility(View.GONE);

        if (events.size() > 0) {
            // The layout's own children are cleared only when there are events to replace them.
            // With none, they stay.
            eventsContainer.removeAllViews();

            for (int i = 0; i < events.size(); i ++) {
                BpsAndCoinEventsBean eventView = new BpsAndCoinEventsBean(context);
                eventView.setTitle(events.get(i).getName());
                eventView.setIcon(events.get(i).getImg());

                // The raw config string is kept on the button for onClick to parse later.
                eventView.findViewById(R.id.event_button).setTag(events.get(i).getConfig());
                eventView.findViewById(R.id.event_button).setOnClickListener(this);

                eventsContainer.addView(eventView);
            }
        }

        // The title must have come through the two-argument constructor's arguments.
        title = getArguments().getString("title");
        titleText.setText(String.format(getResources().getString(R.string.pools_dialog_desc_2), title));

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

        // Full screen width and screen height plus 60 dp, the same sizing as
        // BpsAndCoinDetailsDialog.
        int height = DeviceUtils.getScreenHeight() + CommonUtils.dpToPx(MyApp.appInstance, 60);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
