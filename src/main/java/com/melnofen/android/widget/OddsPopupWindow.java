/*
 * Popup that shows up to four odds figures from an OddsData, hiding each row whose value is
 * missing or zero. The constructor makes the window 240 dp wide with wrapped height, focusable and
 * closed by outside taps or taps on the llayout_bg frame. It then measures the content to record
 * its natural size. bindOdds can be called again to refresh the rows on the same content view.
 */
package com.melnofen.android.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.OddsData;
import com.melnofen.android.uitls.CommonUtils;

public class OddsPopupWindow extends PopupWindow {
    private final View contentView;
    private int contentHeight;
    private int contentWidth;

    public OddsPopupWindow(View contentView) {
        this.contentView = contentView;

        // The layout must contain llayout_bg or this setup throws; tapping that frame dismisses
        // the popup.
        FrameLayout llayout_bg = contentView.findViewById(R.id.llayout_bg);
        llayout_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setWidth(CommonUtils.dpToPx(MyApp.appInstance, 240));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A fully transparent colour, so the window paints nothing behind the content.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setContentView(contentView);
        //get the real height and width of content view
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the view take its natural size, so these numbers can differ from the
        // 240 dp width set on the window.
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
    }

    public void bindOdds(final OddsData data) {
        if (contentView != null) {
            // Values go to text views in this order: in-house to tv_in_house_label, ongoing to
            // tv_in_house_value, here to tv_open_label, other to tv_open_value.
            TextView tv_in_house_label = contentView.findViewById(R.id.tv_in_house_label);
            TextView tv_in_house_value = contentView.findViewById(R.id.tv_in_house_value);
            TextView tv_open_label = contentView.findViewById(R.id.tv_open_label);
            TextView tv_open_value = contentView.findViewById(R.id.tv_open_value);
            LinearLayout llayout_in_house = contentView.findViewById(R.id.llayout_in_house);
            LinearLayout llayout_on_going = contentView.findViewById(R.id.llayout_on_going);
            LinearLayout llayout_here = contentView.findViewById(R.id.llayout_here);
            LinearLayout llayout_other = contentView.findViewById(R.id.llayout_other);
            // With null data the rows keep the visibility and text they had before.
            if (data != null) {
                // A row shows only for text other than empty, "0" and "0.0"; for example "0.00"
                // still shows.
                if (!CommonUtils.isNullOrEmpty(data.getInHouseValue()) && !data.getInHouseValue().equals("0") && !data.getInHouseValue().equals("0.0")) {
                    llayout_in_house.setVisibility(View.VISIBLE);
                    tv_in_house_label.setText(String.valueOf(data.getInHouseValue()));
                } else {
                    llayout_in_house.setVisibility(View.GONE);
                }

                if (!CommonUtils.isNullOrEmpty(data.getOngoingValue()) && !data.getOngoingValue().equals("0") && !data.getOngoingValue().equals("0.0")) {
                    llayout_on_going.setVisibility(View.VISIBLE);
                    tv_in_house_value.setText(String.valueOf(data.getOngoingValue()));
                } else {
                    llayout_on_going.setVisibility(View.GONE);
                }
                if (!CommonUtils.isNullOrEmpty(data.getHereValue()) && !data.getHereValue().equals("0") && !data.getHereValue().equals("0.0")) {
                    llayout_here.setVisibility(View.VISIBLE);
                    tv_open_label.setText(String.valueOf(data.getHereValue()));
                } else {
                    llayout_here.setVisibility(View.GONE);
                }
                if (!CommonUtils.isNullOrEmpty(data.getOtherValue()) && !data.getOtherValue().equals("0") && !data.getOtherValue().equals("0.0")) {
                    llayout_other.setVisibility(View.VISIBLE);
                    tv_open_value.setText(String.valueOf(data.getOtherValue()));
                } else {
                    llayout_other.setVisibility(View.GONE);
                }
            }
        }
    }
}
