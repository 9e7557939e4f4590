/*
 * Flashes the background of a market row in the slide bar. At animation start it cancels the
 * animation and shows the selected background. At the end it clears the market's
 * isMarketSlidebarOpenItem flag and switches to the success background. The stored context and
 * position are not read by the callbacks.
 */
package com.melnofen.android.anim;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.Market;

public class SlidebarAnimListener implements Animation.AnimationListener
{
    private RelativeLayout backgroundLayout;
    private Context context;
    private int position;
    private Market market;

    public SlidebarAnimListener(RelativeLayout backgroundView, Context context, int position, Market market)
    {
        this.backgroundLayout = backgroundView;
        this.context = context;
        this.position = position;
        this.market = market;
    }


    @Override
    public void onAnimationStart(Animation animation)
    {
        animation.cancel();
        // The drawable is loaded through the application-wide resources, not the stored context.
        backgroundLayout.setBackground(MyApp.appInstance.getResources().getDrawable(R.drawable.bg_item_slide_market_selected));
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        market.isMarketSlidebarOpenItem = false; // remove flag open slide bar market item
        Resources resources = MyApp.appInstance.getResources();
        backgroundLayout.setBackground(resources.getDrawable(R.drawable.bg_item_match_success));
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
