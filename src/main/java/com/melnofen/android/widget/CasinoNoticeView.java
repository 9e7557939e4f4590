/*
 * Scrolls a single line of reward notices across the screen, showing the next notice on each pass.
 * setDataSource stores the list, and startLoop sets running and starts the first pass. Each pass
 * sets the next text and slides the container from the right screen edge to the left one over ten
 * seconds. The end of each pass starts the next pass for as long as running is true.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.model.ActivityReward;
import com.melnofen.android.uitls.DeviceUtils;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

public class CasinoNoticeView extends RelativeLayout {

    private Context context;
    private LinearLayout container;
    private TextView textView;
    private Disposable disposable = null;
    private ArrayList<ActivityReward> notices;
    /**
     * Position of the notice currently shown. setDataSource sets it to -1 so that the first
     * updateText moves it to 0.
     */
    private int index = 0;

    public CasinoNoticeView(Context context) {
        super(context);
    }

    public CasinoNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_casino_home_playing,this);
        container = findViewById(R.id.rl_homepage);
        textView = findViewById(R.id.tv_noticecontent);
    }

    public CasinoNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CasinoNoticeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Boolean running = false;
    /**
     * Moves the view horizontally from one full screen width to the right of its position to one
     * full screen width to the left, which takes the text right across the screen.
     */
    final TranslateAnimation scrollAnimation = new TranslateAnimation(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenWidth() * -1, 0, 0);
    private Interpolator interpolator = null;
    final AnimationSet animationSet = new AnimationSet(true);

    /**
     * Moves index to the next notice and wraps around. For example, with 3 notices an index of 2
     * goes back to 0. An empty list leaves the text unchanged.
     */
    private void updateText(){
        int total = notices.size();
        if(total > 0){
            if(index +1 < total){
                index += 1;
            }else{
                index = 0;
            }
            ActivityReward reward = notices.get(index);
            textView.setText(reward.strContent);
        }
    }

    private void restartScroll(){
            startScroll();
    }

    /**
     * Clears the old animation, moves to the next notice and starts a new pass. The interpolator
     * null check makes the duration and interpolator setup run only on the first pass. The
     * listener is set again on every pass, and its onAnimationEnd calls startScroll, which keeps
     * the loop going.
     */
    private void startScroll(){
        container.clearAnimation();
        updateText();
        if(interpolator == null){
            interpolator = new LinearInterpolator();
            scrollAnimation.setInterpolator(interpolator);
            scrollAnimation.setDuration(10000);
        }
        container.setAnimation(scrollAnimation);
        scrollAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(running){
                    startScroll();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scrollAnimation.start();

    }

    public void  startLoop(){
        running = true;
        restartScroll();
    }

    /**
     * Keeps a reference to the caller's list, so changes the caller makes to that list later show
     * up in later passes.
     */
    public void setDataSource(ArrayList<ActivityReward> source){
        notices = source;
        index = -1;
    }
}
