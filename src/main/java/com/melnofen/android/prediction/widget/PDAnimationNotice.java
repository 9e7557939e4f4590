/*
 * Cycles one notice card through a list of NoticeItem entries, showing each entry's avatar and
 * message in a slide-in, hold and fade-out loop. setData must come before start, because start at
 * once reads the list to pick the first entry. animateIn shows the next item and slides it in from
 * the left over 500 ms. When that ends, a 3-second RxJava timer fires animateOut on the main
 * thread, and the end of the exit animation calls animateIn again. A tap on the card reports the
 * item now shown to the click listener.
 */
package com.melnofen.android.prediction.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.melnofen.android.R;
import com.melnofen.android.bet.model.NoticeItem;
import com.melnofen.android.uitls.DeviceUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PDAnimationNotice extends RelativeLayout {

    private Context context = null;
    private Disposable disposable = null;
    private int currentIndex = 0;
    /**
     * Checked at the end of the slide-in and again when the timer fires; the cycle continues past
     * either point only while it is true.
     */
    private Boolean running = false;
    private ArrayList<NoticeItem> noticeList;
    private PDNoticeClickListener noticeClickListener = null;

    private LinearLayout container;
    private ImageView avatarView;
    private TextView titleText;
    private TextView messageText;

    /**
     * Starts one full screen width to the left and ends at the card's normal place, so the card
     * slides in from off screen.
     */
    final TranslateAnimation slideIn = new TranslateAnimation(0 - DeviceUtils.getScreenWidth(), 0, 0, 0);
    private Interpolator interpolator = null;

    final AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
    final TranslateAnimation slideOut = new TranslateAnimation(0, 0, 0, -20);
    /**
     * Passing true makes the child animations share the set's interpolator.
     */
    final AnimationSet exitAnimation = new AnimationSet(true);

    public PDAnimationNotice(Context context) {
        super(context);
    }

    public PDAnimationNotice(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.pd_animation_notice, this);

        container = findViewById(R.id.container);
        avatarView = findViewById(R.id.imageview_avatar);
        titleText = findViewById(R.id.textview_title);
        messageText = findViewById(R.id.textview_message);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyNoticeClicked();
            }
        });
    }

    public PDAnimationNotice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PDAnimationNotice(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void showNext() {

        // Needs the list from setData; with an empty list the card keeps whatever it showed
        // before.
        int size = noticeList.size();

        if (size > 0) {
            int index = currentIndex;
            // Steps forward one item and wraps to 0 after the last: with 3 items, index 2 goes to
            // 0, and the -1 left by setData also goes to 0, so the first cycle shows the first
            // item.
            if (index + 1 < size) {
                index++;
            } else {
                index = 0;
            }

            currentIndex = index;
            NoticeItem noticeItem = noticeList.get(index);
            // A missing or empty URL or text leaves the previous avatar or message in place.
            if (noticeItem.headurl != null && noticeItem.headurl.length() > 0) {
                Glide.with(context).load(noticeItem.headurl).circleCrop().into(avatarView);
            }

            if (noticeItem.text != null && noticeItem.text.length() > 0) {
                // Replace the %nickname placeholder and highlight the inserted name
                String message = noticeItem.text;
                // The placeholder's start is also where the name starts after replacement, so
                // from..to covers the inserted name: for "Hi %nickname!" and name "Ann", from is 3
                // and to is 6, which spans "Ann" in "Hi Ann!". Only the first placeholder is
                // coloured, though replace substitutes every one.
                int from = message.indexOf("%nickname");
                int to = from + noticeItem.name.length();

                message = message.replace("%nickname", noticeItem.name);

                SpannableString string = new SpannableString(message);
                // indexOf gives -1 when the text has no placeholder, and then no span is set.
                if (from >= 0) {
                    string.setSpan(new ForegroundColorSpan(Color.parseColor("#9599A4")), from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                messageText.setText(string);
            }

        }
    }

    private void notifyNoticeClicked() {
        // Guards against the -1 index left by setData before the first item is shown, and against
        // a list that was never set.
        if (noticeList != null && currentIndex >= 0 && currentIndex < noticeList.size()){
            NoticeItem noticeItem = noticeList.get(currentIndex);
            if (noticeClickListener != null)
                noticeClickListener.onNoticeClick(noticeItem);
        }
    }

    // Starts the exit animation after a fixed 3-second delay; nTimeout is not used
    private void scheduleNext(long nTimeout) {
        Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                
            }

            @Override
            public void onNext(Long aLong) {
                // Checked again when the timer fires, so a cycle that is no longer running does
                // not animate out.
                if (running){
                    animateOut();
                }
            }

            @Override
            public void onError(Throwable e) {
                
            }

            @Override
            public void onComplete() {
                
            }
        });
    }

    private void beginCycle() {
        animateIn();
    }

    private void animateIn() {
        // Clears the exit animation before the next item's content is bound.
        container.clearAnimation();
        showNext();
        // The interpolator also serves as a first-run flag, so the slide-in's interpolator and 500
        // ms duration are set once and reused on every cycle.
        if (interpolator == null){
            interpolator = new DecelerateInterpolator();
            slideIn.setInterpolator(interpolator);
            slideIn.setDuration(500);
        }
        container.setAnimation(slideIn);
        // Each cycle replaces the previous listener, so each slide-in schedules exactly one timer.
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (running) {
                    scheduleNext(4);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideIn.start();
    }

    private void animateOut() {

        container.clearAnimation();

        // An empty set means this is the first run; the children are added once, so repeated calls
        // do not stack extra slides or fades.
        if (exitAnimation.getAnimations().size() == 0) {
            exitAnimation.addAnimation(slideOut);

            // The fade starts 100 ms after the 20-pixel upward slide, so the card begins to move
            // before it fades.
            fadeOut.setStartOffset(100);
            exitAnimation.addAnimation(fadeOut);

            // A duration set on the set applies to both child animations.
            exitAnimation.setDuration(600);
        }

        container.setAnimation(exitAnimation);

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateIn();
                // Cleared after the next cycle has started; animateOut attaches a new listener
                // each time.
                exitAnimation.setAnimationListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        exitAnimation.start();
    }

    public void setData(ArrayList<NoticeItem> noticeItems, PDNoticeClickListener clickListener){
        noticeList = noticeItems;
        noticeClickListener = clickListener;
        // With -1, the next showNext call lands on index 0.
        currentIndex = -1;
    }

    public void start() {

        // Set before beginCycle, because the slide-in end and the timer callbacks continue the
        // loop only while running is true.
        running = true;

        beginCycle();
    }

    public interface PDNoticeClickListener {
        void onNoticeClick(NoticeItem item);
    }
}
