/*
 * Builds a bottom-bar button from an inflated layout that holds a title and an icon. Both are read
 * from the BottomButton XML attributes when the view is created. setActive toggles the selected
 * state of both child views together.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.R;

public class BottomButton extends RelativeLayout {
    private TextView titleView;
    private ImageView iconView;
    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs){

        LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_bar_layout,this);
        titleView = findViewById(R.id.bottom_title);
        iconView = findViewById(R.id.bottom_img);

        // The styled attributes are read from the AttributeSet in the constructor and recycled
        // after use.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BottomButton);

        String buttonTitle = a.getString(R.styleable.BottomButton_bottom_button_title);
        // getResourceId returns -1 when bottom_button_src is not set, and that -1 is passed
        // straight to setBackgroundResource.
        Integer resId = a.getResourceId(R.styleable.BottomButton_bottom_button_src,-1);
        titleView.setText(buttonTitle);
        iconView.setBackgroundResource(resId);
        a.recycle();
    }

    /**
     * Setting the selected state on both children lets state-list resources change the icon and
     * the title together.
     */
    public void setActive(boolean active) {
        iconView.setSelected(active);
        titleView.setSelected(active);
    }
}
