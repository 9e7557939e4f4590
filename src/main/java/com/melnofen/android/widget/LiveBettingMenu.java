/*
 * Menu item view with a name label, an indicator and a count badge, inflated from its own layout
 * and driven by setName, setActive and setEventNum.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

public class LiveBettingMenu extends RelativeLayout {
    private TextView nameView;
    private View indicatorView;
    private TextView badgeView;
    public LiveBettingMenu(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_menu, this);

        nameView = findViewById(R.id.text_name);
        indicatorView = findViewById(R.id.view_indicator);
        badgeView = findViewById(R.id.text_badge);
    }

    /**
     * Returns "-1" instead of throwing if the text can't be read; the error is logged first.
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
        // INVISIBLE keeps the indicator's space, so the item's size doesn't change when it
        // toggles.
        indicatorView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The badge is always made visible. Counts from 1 to 999 show the number, larger counts show
     * "999+" (1500 gives "999+"), 0 shows blank, and a negative count keeps the previous text.
     */
    public void setEventNum(int number) {
        badgeView.setVisibility(View.VISIBLE);
        if (number > 0 && number <= 999) {
            badgeView.setText(number + "");
        }
        if (number > 999) {
            badgeView.setText("999+");
        }
        if (number == 0) {
            badgeView.setText("");
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
