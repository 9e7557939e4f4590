/*
 * A floating text view that the user drags around inside its parent. On release it glides to the
 * side its center is nearer, leaving a small margin. After a pause it slides half off that edge at
 * lower opacity. Parent size and window position are cached on each draw and again on touch down;
 * those values bound the drag and pick the target side. The hidden flag changes only in the end
 * callbacks of the hide and show animations, and it gates dragging, the release glide and what a
 * tap does. Auto tucking is a single delayed runnable on the handler: it is rescheduled after each
 * release glide and removed on each new touch.
 */
package com.melnofen.android.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.melnofen.android.uitls.CommonUtils;

public class DepositIssueView extends AppCompatTextView {

    /**
     * downRaw holds where the gesture began and is compared on ACTION_UP to tell a tap from a
     * drag; lastRaw holds the last accepted pointer position, from which each move delta is taken.
     */
    private float downRawX, downRawY;
    private float lastRawX, lastRawY;
    /**
     * Parent bounds stay zero until the first draw or touch down fills them in.
     */
    private int parentHeight = 0;
    private int parentWidth = 0;
    private int parentTop = 0;
    private int parentLeft = 0;
    /**
     * View size cached in onDraw; the snap and release targets use these cached values.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean hidden = false;
    private boolean autoAdsorbent = true;
    /**
     * Margin in dp, converted to pixels with CommonUtils.dpToPx at each use.
     */
    private int margin = 5;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * runnable runs there.
     */
    Handler handler = new Handler();//设置延时动作==自动吸附

    Runnable autoAdsorbRunnable = new Runnable() {
        @Override
        public void run() {
            snapToEdge();
        }
    };

    /**
     * Attached to the release glide; when that glide ends, the delayed tuck is queued.
     */
    Animator.AnimatorListener adsorbListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            scheduleAutoAdsorb();//等一段时间回弹
        }
    };

    /**
     * Hide and show listeners are the only places hidden changes, so the flag flips only once an
     * animation reaches its end.
     */
    Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            hidden = true;
        }
    };


    Animator.AnimatorListener showListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            hidden = false;
        }
    };

    /**
     * Toggles between tucked and shown in 100 ms. Example with parentWidth 1000 and viewWidth 200:
     * x 100 gives center 200 < 500, so it tucks to x -100; x 700 passes 700 <= 800 and tucks to x
     * 900. When x is beyond 800, neither tuck branch runs. When hidden, a negative x means it is
     * tucked left, so it returns to the left margin; otherwise it returns to the right edge minus
     * the margin.
     */
    private void snapToEdge() {
        if (!hidden) {
            //自动吸附动画
            if (getX() + viewWidth / 2 < parentWidth / 2) {
                animate().setInterpolator(new DecelerateInterpolator()).setListener(hideListener).setDuration(100).setStartDelay(0).x(-viewWidth / 2).alpha(0.5f).start();
            } else if (getX() <= parentWidth - viewWidth) {
                animate().setInterpolator(new DecelerateInterpolator()).setListener(hideListener).setDuration(100).setStartDelay(0).x(parentWidth - viewWidth / 2).alpha(0.5f).start();
            }

        } else {
            if (getX() < 0) {
                animate().setInterpolator(new DecelerateInterpolator()).setListener(showListener).setDuration(100).setStartDelay(0).x(CommonUtils.dpToPx(getContext(), margin)).alpha(0.8f).start();
            } else {
                animate().setInterpolator(new DecelerateInterpolator()).setListener(showListener).setDuration(100).setStartDelay(0).x(parentWidth - viewWidth - CommonUtils.dpToPx(getContext(), margin)).alpha(0.8f).start();
            }
        }
    }

    /**
     * Removing first leaves at most one pending tuck, which runs 2000 ms after the latest call.
     */
    private void scheduleAutoAdsorb() {
        if (autoAdsorbent) {
            handler.removeCallbacks(autoAdsorbRunnable);
            handler.postDelayed(autoAdsorbRunnable, 2000);//等一段时间回弹
        }
    }

    public DepositIssueView(Context context) {
        this(context, null);
    }

    public DepositIssueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepositIssueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Refreshes the cached sizes on every draw. The parent must be a ViewGroup for the cast.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            int[] rectLocation = new int[2];
            parent.getLocationInWindow(rectLocation);
            parentHeight = parent.getMeasuredHeight();
            parentWidth = parent.getMeasuredWidth();
            parentTop = rectLocation[1];
            parentLeft = rectLocation[0];
        }

    }

    /**
     * Returns true for down, move and up, so the whole gesture is handled here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running glide, tuck or show, plus any pending tuck, so the finger
                // takes over from wherever the view currently sits.
                clearAnimation();
                // The listener is detached before cancel so the cancelled animation cannot queue a
                // tuck or flip hidden.
                animate().setListener(null).cancel();
                handler.removeCallbacks(autoAdsorbRunnable);
                lastRawX = rawX;
                lastRawY = rawY;

                downRawX = rawX;
                downRawY = rawY;

                // Parent bounds are re-read at the start of each gesture, because moves are
                // bounded by them.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    int[] rectLocation = new int[2];
                    parent.getLocationInWindow(rectLocation);
                    parentHeight = parent.getMeasuredHeight();
                    parentWidth = parent.getMeasuredWidth();
                    parentTop = rectLocation[1];
                    parentLeft = rectLocation[0];
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacks(autoAdsorbRunnable);
                // While hidden, moves are ignored, so a half-tucked view cannot be dragged.
                if (!hidden) {
                    // Raw coordinates are screen based. A move outside parentLeft..parentLeft +
                    // parentWidth or parentTop..parentTop + parentHeight is dropped without
                    // updating the last position, so the next accepted move applies the whole
                    // delta.
                    if (rawX < parentLeft || rawX > (parentWidth + parentLeft) || rawY < parentTop || rawY > (parentHeight + parentTop)) {
                        return true;
                    }
                    float dx = rawX - lastRawX;
                    float dy = rawY - lastRawY;
                    float viewX = getX();
                    float viewY = getY();
                    float newX = viewX + dx;//控件当前X坐标+偏移量
                    float newY = viewY + dy;
                    // Clamp range keeps the whole view inside the parent. Example: parentWidth
                    // 1000, width 200, newX 850 becomes 800.
                    float newMaxX = parentWidth - getWidth();
                    float newMinX = 0;
                    float newMaxY = parentHeight - getHeight();
                    float newMinY = 0;

                    if (newX < newMinX) {
                        newX = newMinX;
                    } else if (newX > newMaxX) {
                        newX = newMaxX;
                    }

                    if (newY < newMinY) {
                        newY = newMinY;
                    } else if (newY > newMaxY) {
                        newY = newMaxY;
                    }
                    setX(newX);
                    setY(newY);
                    // Updated only after an applied move, so the next delta is measured from here.
                    lastRawX = rawX;
                    lastRawY = rawY;
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (!hidden) {
                    // xBy with target minus current x ends at the same right-side spot as an
                    // absolute x() would. Both glides take 500 ms to reach 0.8 alpha, and their
                    // end queues the tuck.
                    if (getX() + viewWidth / 2 > parentWidth / 2) {
                        animate().setInterpolator(new DecelerateInterpolator()).setListener(adsorbListener).setDuration(500).setStartDelay(0).xBy(parentWidth - viewWidth - getX() - CommonUtils.dpToPx(getContext(), margin)).alpha(0.8f).start();
                    } else {
                        animate().setInterpolator(new DecelerateInterpolator()).setListener(adsorbListener).setDuration(500).setStartDelay(0).alpha(0.8f).x(CommonUtils.dpToPx(getContext(), margin)).start();
                    }
                }
                // A tap is a gesture whose last accepted point lies within 5 raw pixels of the
                // down point on both axes. Example: down (100,100), last (103,98) counts as a tap.
                // Because lastRaw does not advance while hidden, any gesture that starts on a
                // hidden view counts.
                float diff = 5;
                if (lastRawX - downRawX < diff && lastRawX - downRawX > -diff && lastRawY - downRawY < diff && lastRawY - downRawY > -diff) {
                    // A tap on a tucked view brings it back in through snapToEdge. A tap on a
                    // shown view fires its click, and the release glide above has already started.
                    if (hidden) {
                        snapToEdge();
                    } else {
                        return super.callOnClick();
                    }
                    return true;
                }
                return true;
        }
        // Other actions, such as cancel, fall through to the TextView default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Only future scheduling checks this flag; a tuck already posted still runs.
     */
    public void setAutoAdsorbent(boolean autoAdsorbent) {
        this.autoAdsorbent = autoAdsorbent;
    }
}
