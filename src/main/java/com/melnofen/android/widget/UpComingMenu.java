/*
 * A menu item view showing a name, an event count and an active indicator inflated from a layout;
 * the two-argument constructor can give the indicator a different background.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

public class UpComingMenu extends RelativeLayout {
    private boolean highlighted = false;
    private View activeIndicator;
    private TextView nameView;
    private TextView eventNumView;

    public UpComingMenu(Context context) {
        super(context);
        initView();
    }

    public UpComingMenu(Context context, boolean isHighLight) {
        super(context);
        // Set before initView, which reads it when choosing the indicator background.
        highlighted = isHighLight;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.menu_up_coming_item, this);
        nameView = findViewById(R.id.name);
        activeIndicator = findViewById(R.id.tv_selected_indicator);
        if (highlighted) {
            activeIndicator.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.record_shape_bg_oval_girl));
        }
        eventNumView = findViewById(R.id.event_num);

    }

    /**
     * Logs any exception and returns -1 instead of the name.
     */
    public String getName() {
        try {
            return nameView.getText().toString();
        } catch (Exception e) {
            CommonUtils.logError(e, 242);
            return "-1";
        }
    }


    public void setActive(boolean active) {
        nameView.setSelected(active);
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout doesn't shift.
        activeIndicator.setVisibility(active ? VISIBLE : INVISIBLE);
    }

    /**
     * The count view is always made visible: 1500 shows 999+, 0 shows empty text, and a negative
     * count leaves the previous text in place.
     */
    public void setEventNum(int eventNum) {
        eventNumView.setVisibility( VISIBLE );
        if( eventNum > 0 && eventNum <= 999)
            eventNumView.setText( ""+eventNum );
        if(eventNum>999){
            eventNumView.setText( "999+" );
        }
        if(eventNum == 0){
            eventNumView.setText( "" );
        }

    }


    public void setName(String title) {
        nameView.setText( title );
    }

}
