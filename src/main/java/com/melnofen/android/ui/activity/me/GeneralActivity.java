/*
 * Shows general settings: a notification switch bound to the FCM setting, the current country
 * name, and a row that opens ChangeRegionActivity. The switch's listener is attached only after
 * its initial state is set, so only later changes reach FirebaseTokenManager and notifyChecked.
 * The class is marked for automatic event registration, and onEvent refreshes the country name
 * when a Message with what 3 arrives. On destroy a click event is logged depending on the last
 * value the switch reported.
 */
package com.melnofen.android.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.firebase.FirebaseTokenManager;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.SwitchButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoRegister
public class GeneralActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    SwitchButton notifySwitch;
    RelativeLayout regionItem;
    TextView regionText;

    /**
     * Starts false and is set only by the switch listener, so it holds the last value the switch
     * reported, or false if the user never toggled it.
     */
    private boolean notifyChecked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCoustomTitle(createTitleBar());

        // regionText must already be assigned by initContentView here; the stored country value is
        // turned into a display name.
        regionText.setText(CommonUtils.getCountryName(UserUtils.getCountry()));
    }


    @Override
    protected void onDestroy() {
        // The event is logged on leaving unless the last change turned notifications on.
        if (!notifyChecked) {
            clickEvent("General_Notify");
        }
        super.onDestroy();
    }

    private View createTitleBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.title_general, null, false);
        backButton = view.findViewById(R.id.general_back);
        backButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_general, null);
        notifySwitch = view.findViewById(R.id.notify_switch);
        regionItem = view.findViewById(R.id.region_item);
        regionText = view.findViewById(R.id.region_text);

        regionItem.setOnClickListener(this);

        // Both setChecked calls run before the listener is attached below, so neither one calls
        // setFcmEnabled. The final shown state is the FCM setting.
        notifySwitch.setChecked(true);


        notifySwitch.setShadowEffect(true);

        notifySwitch.setEnabled(true);
        notifySwitch.setEnableEffect(true);

        notifySwitch.setChecked(FirebaseTokenManager.getInstance().isFcmEnabled());

        notifySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                notifyChecked = isChecked;

                FirebaseTokenManager.getInstance().setFcmEnabled(isChecked);
            }
        });
        // Switch clicks reach onClick, which has no case for them and falls to default, so only
        // the checked-change listener acts on the switch.
        notifySwitch.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.general_back:
                finish();
                break;
            case R.id.region_item:
                Intent intent = new Intent(this, ChangeRegionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Every event delivered here is cast to Message; only what 3 is handled and any other
        // value is ignored.
        Message message = (Message)event;
        switch (message.what) {
            // region changed: refresh the shown country name
            case 3:
                regionText.setText(CommonUtils.getCountryName(UserUtils.getCountry()));
                break;

            default:
                break;
        }

    }
}
