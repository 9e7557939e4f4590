/*
 * Floating draggable image that stays inside its parent, docks against the nearer side when
 * released and can slide half out of view. The hidden flag is set only by the end listeners of the
 * hide and show animations. moveToEdge reads that flag to decide whether to hide the view or bring
 * it back out. onDraw and ACTION_DOWN cache the size and window position of the view and its
 * parent, and the touch handler clamps and docks against those values. A tap without movement
 * performs a click when the view is visible and slides it back out when it is hidden.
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

import androidx.appcompat.widget.AppCompatImageView;

import com.melnofen.android.uitls.CommonUtils;

/**
 * Calls that touch dockRunnable all run on the Handler field, and each cancels or reschedules it,
 * so at most one dock is queued at a time.
 */
public class CustomView extends androidx.appcompat.widget.AppCompatImageView {
    private float downRawX;

    private float downRawY;

    private float pressRawX;

    private float pressRawY;

    private int parentWidth = 0;

    private int parentHeight = 0;

    private int parentTop = 0;

    private int parentLeft = 0;

    private int height, width;

    private boolean hidden = false;

    /**
     * When false, releasing a drag docks the view but never schedules the automatic half-hide.
     */
    private boolean autoAdsorbent = true;

    private int margin = 5;//贴边距离

    public CustomView(Context context) {
        super(context, null);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view.
     */
    Handler handler = new Handler();
    /**
     * Works against the cached width and parentWidth, so it needs a prior onDraw or ACTION_DOWN to
     * have filled them in. The first branch hides the view and the second shows it; the end
     * listeners flip hidden after the 100 ms animation.
     */
    private void moveToEdge() {
        if(!hidden) {
            // If the centre of the view is in the left half, it slides to x = -width/2, with half
            // the view off-screen at 50% alpha. With parentWidth 1000 and width 100, x 300 gives
            // 350 < 500, so the target is -50.
            if (getX() + width / 2 < parentWidth / 2) {
                animate().setInterpolator(new DecelerateInterpolator()).setListener(hideEndListener).setDuration(100).setStartDelay(0).x(-width / 2).alpha(0.5f).start();
            } else if (getX() <= parentWidth - width) {
                animate().setInterpolator(new DecelerateInterpolator()).setListener(hideEndListener).setDuration(100).setStartDelay(0).x(parentWidth - width / 2).alpha(0.5f).start();
            }
        }else {
            // A hidden view with x below 0 was hidden on the left, so it comes back to the margin
            // there. Otherwise it returns to parentWidth - width - margin.
            if (getX() < 0) {
                animate().setInterpolator(new DecelerateInterpolator())
                        .setListener(showEndListener)
                        .setDuration(100)
                        .setStartDelay(0)
                        .x(CommonUtils.dpToPx(getContext(),margin))
                        .alpha(1)
                        .start();
            } else {
                animate().setInterpolator(new DecelerateInterpolator())
                        .setListener(showEndListener)
                        .setDuration(100)
                        .setStartDelay(0)
                        .x(parentWidth - width -CommonUtils.dpToPx(getContext(),margin))
                        .alpha(1)
                        .start();
            }
        }
    }

    Runnable dockRunnable = new Runnable() {
        @Override
        public void run() {
            moveToEdge();
        }
    };

    /**
     * Replaces any queued dock with one that runs 2 seconds later. dockEndListener calls this when
     * a release animation finishes.
     */
    private void scheduleAutoHide() {
        if(autoAdsorbent) {
            handler.removeCallbacks(dockRunnable);
            handler.postDelayed(dockRunnable, 2000); // 重新计划新的方法调用，延时2秒钟
        }
    }

    /**
     * When the view is visible it starts hiding now and queues another moveToEdge 1.5 seconds
     * later. That later call sees hidden set to true once the hide has finished, and then slides
     * the view back out.
     */
    public void scheduleDock() {
        if (!hidden) {
            moveToEdge();
            this.handler.removeCallbacks(this.dockRunnable); // 取消已经计划调用的方法
            this.handler.postDelayed(this.dockRunnable, 1500); // 重新计划新的方法调用，延时1.5秒钟
        } else {
            this.handler.removeCallbacks(this.dockRunnable); // 取消已经计划调用的方法
            this.handler.postDelayed(this.dockRunnable, 1500); // 重新计划新的方法调用，延时1.5秒钟
        }
    }

    /**
     * Runs after the release animation, so the countdown to the automatic hide starts only once
     * the view has settled at the side.
     */
    Animator.AnimatorListener dockEndListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
            CustomView.this.scheduleAutoHide();

        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    };

    Animator.AnimatorListener hideEndListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
            CustomView.this.hidden = true;
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    };

    Animator.AnimatorListener showEndListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
            CustomView.this.hidden = false;
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * Stores the view size and the parent's measured size and window offset on every draw.
     * moveToEdge and the drag clamping depend on these values.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.width = getWidth();
        this.height = getHeight();


        ViewGroup parent = (ViewGroup)getParent();
        if(parent != null) {
            int[] loc = new int[2];
            parent.getLocationInWindow(loc);
            this.parentHeight = parent.getMeasuredHeight();
            this.parentWidth = parent.getMeasuredWidth();
            this.parentTop = loc[1];
            this.parentLeft = loc[0];
        }


    }

    /**
     * 用于判断此Touch是否为滑动，是的话就不响应onclick事件
     */
    private float pressMoveSlop = 5.0F;

    /**
     * The default case comes first, but Java switch matching still dispatches these actions to
     * their own cases; only other actions go to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            default:
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                this.handler.removeCallbacks(this.dockRunnable); // 取消已经计划调用的方法
                // 移动
                if(!this.hidden) {
                    // While visible, a pointer outside the parent's window bounds is consumed
                    // without moving the view.
                    if(rawX < this.parentLeft || rawX > parentWidth + this.parentLeft
                       || rawY < this.parentTop || rawY > parentHeight + parentTop
                       ){
                        return true;
                    }

                    // Moves by the distance travelled since the last event, then clamps to [0,
                    // parentWidth - width] and [0, parentHeight - height]. downRawX and downRawY
                    // are then updated, so each move applies only the new delta.
                    float targetX = rawX - this.downRawX;
                    float targetY = rawY - this.downRawY;
                    float x = getX();
                    float y = getY();
                    targetX = x + targetX;
                    targetY += y;
                    float maxX = this.parentWidth - getWidth();
                    float maxY = this.parentHeight - getHeight();
                    if(targetX < 0){
                        targetX = 0;
                    }else if(targetX > maxX){
                        targetX = maxX;
                    }

                    if(targetY < 0){
                        targetY = 0;
                    }else if(targetY > maxY){
                        targetY = maxY;
                    }

                    setX(targetX);
                    setY(targetY);
                    this.downRawX = rawX;
                    this.downRawY = rawY;
                    return true;
                }else{
                    return true;
                }
            case MotionEvent.ACTION_DOWN:
                // 清除已有动画
                this.clearAnimation();
                // Removing the listener before cancel stops a cancelled hide or show from changing
                // hidden in the middle of the touch.
                animate().setListener(null).cancel();
                this.handler.removeCallbacks(this.dockRunnable); // 取消已经计划调用的方法
                this.downRawX = rawX;
                this.downRawY = rawY;
                this.pressRawX = rawX;
                this.pressRawY = rawY;
                ViewGroup parent = (ViewGroup)getParent();
                if(parent != null) {
                    int[] loc = new int[2];
                    parent.getLocationInWindow(loc);
                    this.parentHeight = parent.getMeasuredHeight();
                    this.parentWidth = parent.getMeasuredWidth();
                    this.parentTop = loc[1];
                    this.parentLeft = loc[0];
                }
                return true;
            case MotionEvent.ACTION_UP:
                // 停靠动画
                if(!this.hidden) {
                    // On release the view docks at the side nearer to its centre, ending margin
                    // away from that edge. On the right side xBy adds parentWidth - width - x -
                    // margin, which lands at parentWidth - width - margin.
                    if ((getX() + this.width / 2) > this.parentWidth / 2) {
                        animate().setInterpolator(new DecelerateInterpolator()).setListener(dockEndListener).setDuration(500).setStartDelay(0).xBy(this.parentWidth - this.width - getX()-CommonUtils.dpToPx(getContext(),margin)).alpha(1f).start();
                    } else {
                        animate().setInterpolator(new DecelerateInterpolator()).setListener(dockEndListener).setDuration(500).setStartDelay(0).alpha(1f).x(CommonUtils.dpToPx(getContext(),margin)).start();
                    }
                }
                // downRawX and downRawY hold the last move position, so this measures the total
                // drag from the press point. It counts as a tap when both axes stay within 5 px. A
                // hidden view never updates them, so a press on it always counts as a tap.
                if (this.downRawX - this.pressRawX < this.pressMoveSlop && this.downRawX - this.pressRawX > -this.pressMoveSlop && this.downRawY - this.pressRawY < this.pressMoveSlop && this.downRawY - this.pressRawY > -this.pressMoveSlop) {
                    if(this.hidden) {
                        moveToEdge();
                    }else{
                        // callOnClick runs the registered click listener. A hidden view is brought
                        // back out instead of being clicked.
                        return super.callOnClick();
                    }
                }
                return true;

        }

    }

    /**
     * Affects only scheduleAutoHide. Explicit scheduleDock calls and taps still move the view.
     */
    public void setAutoAdsorbent(boolean autoAdsorbent) {
        this.autoAdsorbent = autoAdsorbent;
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
