package com.melnofen.android.widget.picture;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A view that is drawn off screen into a picture to share (PictureDrawer). populate() fills it
 * from its data just before it is drawn.
 */
public abstract class ViewPicture extends LinearLayout {

    public ViewPicture(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract void populate();
}
