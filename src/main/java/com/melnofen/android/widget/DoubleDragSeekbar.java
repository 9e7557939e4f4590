/*
 * A two-thumb range bar on a 0..19 scale. Everything is drawn in onDraw: the track, the chosen
 * range, both thumbs and a red number below each. Positions are stored as pixel offsets of the
 * thumb centers. onMeasure derives trackLength and stepWidth from the width, and the setters and
 * the span rule map a 0..19 value to an offset through trackLength. Touch works only while
 * editable: touch down classifies the hit area and may jump a thumb, and moves snap the pressed
 * thumb to step multiples while updating lowStep and highStep, which every draw reports to the
 * listener.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

import java.math.BigDecimal;

public class DoubleDragSeekbar extends AppCompatSeekBar {

    private static final int[] EMPTY_STATE = new int[]{};
    /**
     * The pressed set pairs state_pressed with window focus so the thumb selector shows its
     * pressed look.
     */
    private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused};
    private Drawable trackDrawable;
    private Drawable rangeDrawable;
    private Drawable highThumb;
    private Drawable lowThumb;
    private Context context;


    /**
     * Recomputed from the offsets on every draw, then read at ACTION_UP by the span rule.
     */
    private double highValue, lowValue;
    //lowOffset、highOffset:两个Thumb距左边的距离
    private double lowOffset = 0, highOffset = 0;

    /**
     * The thumb's intrinsic width also serves as its height and as the inset kept at each end of
     * the track.
     */
    private int thumbWidth;
    //控件宽度
    private int trackWidth;
    //轨道长度
    private int trackLength = 0;
    private int trackThickness;
    /**
     * Both statics are shared by every instance. textBaseline is never changed here.
     */
    private static int verticalPadding = CommonUtils.dp2px(MyApp.appInstance, 10.0F);
    private static int textBaseline = 0;
    //按下时触摸的区域
    private int pressedThumb = 0;

    /**
     * Values set through the setters on the 0..19 scale. onMeasure re-derives offsets from them
     * only when they differ from 0 and 19.
     */
    private double progressLow = 0;
    private double progressHigh = 19;
    private boolean editable = false;
    /**
     * 最小跨距：
     * 抬起时若高值小于低值加跨距，
     * 则把高值调整为低值加跨距
     **/
    private int extendSpan = 0;
    //上一次按下的X坐标，用于判断滑动方向
    private double previousTouchX = -1;

    //每个刻度的宽度、按下时的X坐标
    private double stepWidth;
    private double touchX;
    /**
     * Steps reported to the listener. Only touch handling changes them; the setters do not.
     */
    private int lowStep = 1;
    private int highStep = 19;

    public interface RangeChangeListener {
        void onRangeChanged(DoubleDragSeekbar DoubleDragSeekbar, double minValue, double maxValue);
    }

    private RangeChangeListener changeListener;

    /**
     * Shares SeekBar's method name but takes a RangeChangeListener, so it is an overload and does
     * not replace the SeekBar listener.
     */
    public void setOnSeekBarChangeListener(RangeChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
     */
    private int roundToInt(double number) {
        return new BigDecimal(number).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public DoubleDragSeekbar(Context context) {
        this(context, null);
    }

    public DoubleDragSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleDragSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        trackDrawable = context.getResources().getDrawable(R.drawable.dd_seekbar_track);
        rangeDrawable = this.context.getResources().getDrawable(R.drawable.dd_seekbar_range);
        lowThumb = this.context.getResources().getDrawable(R.drawable.dd_seekbar_thumb);
        highThumb = this.context.getResources().getDrawable(R.drawable.dd_seekbar_thumb);
        lowThumb.setState(EMPTY_STATE);
        highThumb.setState(EMPTY_STATE);
        trackThickness = CommonUtils.dp2px(this.context, 1.0F);
        // The thumb drawable needs an intrinsic width, because all geometry is built on it.
        thumbWidth = lowThumb.getIntrinsicWidth();
    }

    /**
     * Hit band height is thumbWidth + verticalPadding + 20dp, the same as the measured height. The
     * thumb checks come first, so overlapping thumbs resolve to the low one. Example with
     * lowOffset 100, highOffset 500, thumbWidth 40: x 90 gives 1; x 250 gives 3 (between 120 and
     * the midpoint 300); x 350 gives 4.
     */
    public int getTouchedThumb(MotionEvent event) {
        int textHeight = 0;
        textHeight = verticalPadding + CommonUtils.dp2px(MyApp.appInstance, 20.0F);
        int trackHeight = thumbWidth + textHeight;

        if ((event.getY() >= 0 && event.getY() <= trackHeight) &&
                (event.getX() >= lowOffset - thumbWidth / 2 && event.getX() <= lowOffset + thumbWidth / 2)) {
            return 1;
        } else if ((event.getY() >= 0 && event.getY() <= trackHeight) &&
                (event.getX() >= highOffset - thumbWidth / 2 && event.getX() <= highOffset + thumbWidth / 2)) {
            return 2;
            //点击左侧的滑块
        } else if ((event.getY() >= 0 && event.getY() <= trackHeight) &&
                ((event.getX() >= 0 && event.getX() < lowOffset - thumbWidth / 2)
                        || (event.getX() > lowOffset + thumbWidth / 2 && event.getX() <= ((highOffset + lowOffset) / 2)))) {
            return 3;
            //点击右侧侧的滑块
        } else if ((event.getY() >= 0 && event.getY() <= trackHeight) &&
                ((event.getX() > (highOffset + lowOffset) / 2 && event.getX() < highOffset - thumbWidth / 2)
                        || (event.getX() > highOffset + thumbWidth / 2 && event.getX() <= trackWidth))) {
            return 4;
        } else if ((event.getX() >= 0 && event.getX() <= trackWidth) &&
                (event.getY() >= 0 && event.getY() <= trackHeight)) {
            return 0;
        }
        return 5;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every dispatched event so a scrolling parent does not steal the drag. A parent
        // must be attached.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置画笔
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(20.0f);

        // Centers the track's thickness on the thumb's vertical center.
        int top = verticalPadding + thumbWidth / 2 - trackThickness / 2;
        int bottom = top + trackThickness;
        // The track and range are drawn only while editable; thumbs and labels are always drawn.
        if (editable) {
            //画轨道
            trackDrawable.setBounds(thumbWidth / 2, top, trackWidth - thumbWidth / 2, bottom);
            trackDrawable.draw(canvas);
            //已经选择的Range
            rangeDrawable.setBounds((int) lowOffset, top, (int) highOffset, bottom);
            rangeDrawable.draw(canvas);
        }
        //画一个Thumb
        lowThumb.setBounds((int) (lowOffset <= 0 ? 0 : lowOffset - thumbWidth / 2), verticalPadding, (int) (lowOffset <= 0 ? thumbWidth : lowOffset + thumbWidth / 2), thumbWidth + verticalPadding);
        lowThumb.draw(canvas);
        //画另一个Thumb
        highThumb.setBounds((int) (highOffset + thumbWidth / 2 > trackWidth ? trackWidth - thumbWidth : highOffset - thumbWidth / 2), verticalPadding, (int) (highOffset + thumbWidth / 2 > trackWidth ? trackWidth : highOffset + thumbWidth / 2), thumbWidth + verticalPadding);
        highThumb.draw(canvas);

        //计算Range左界和右界 两边圆心的刻度
        lowValue = roundToInt(((lowOffset - thumbWidth / 2) * 19) / trackLength);
        highValue = roundToInt(((highOffset - thumbWidth / 2) * 19) / trackLength);
        // Ascent is negative, so subtracting it puts the text's top at the bottom edge of the
        // thumb.
        int labelBaseline = thumbWidth + verticalPadding - (int) textPaint.ascent();
        canvas.drawText(((int) lowValue) + "", (int) lowOffset - 2 - 2, labelBaseline, textPaint);//左边值
        canvas.drawText(((int) highValue) + "", (int) highOffset - 2, labelBaseline, textPaint);//右边值

        // Fires on every draw with the step fields, not with the drawn values, including draws not
        // caused by a range change.
        if (changeListener != null) {
            changeListener.onRangeChanged(this, lowStep, highStep);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Uses the spec size whatever its mode. stepWidth comes from integer division: a width of 800
     * gives 42, not 42.1.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        trackWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        stepWidth = trackWidth / 19;

        // trackLength is still 0 only on the first pass, so the thumbs start at the ends; later
        // passes keep their offsets.
        if (trackLength == 0) {
            lowOffset = thumbWidth / 2;
            highOffset = trackWidth - thumbWidth / 2;
        }

        trackLength = trackWidth - thumbWidth;

        // Re-applies stored progress to the new length. Example: progressLow 5, trackLength 760,
        // thumbWidth 40 gives round(200) + 20 = 220.
        if (progressLow != 0) {
            lowOffset = roundToInt(progressLow / 19 * trackLength) + thumbWidth / 2;
        }
        if (progressHigh != 19) {
            highOffset = roundToInt(progressHigh / 19 * trackLength) + thumbWidth / 2;
        }
        // Height adds 20dp below the thumb for the labels.
        setMeasuredDimension(trackWidth, thumbWidth + verticalPadding + CommonUtils.dp2px(MyApp.appInstance, 20.0F));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass on while the bar is read-only.
        if (!editable) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedThumb = getTouchedThumb(event);
            touchX = event.getX();
            previousTouchX = touchX;
            if (pressedThumb == 1) {
                lowThumb.setState(PRESSED_STATE);
            } else if (pressedThumb == 2) {
                highThumb.setState(PRESSED_STATE);
//                点击了左边的滑块
            } else if (pressedThumb == 3) {
                lowThumb.setState(PRESSED_STATE);
                highThumb.setState(EMPTY_STATE);
                //判断是否滑动到头
                if (event.getX() < 0 || event.getX() <= thumbWidth / 2) {
                    lowOffset = thumbWidth / 2;
                    lowStep = 0;
                } else if (event.getX() > trackWidth - thumbWidth / 2) {
                    //判断是否滑动到头
                    lowOffset = trackLength + thumbWidth / 2;
                    lowStep = 19;
                    highStep = 19;
                } else {
                    // touchX is set only on ACTION_DOWN, and previousTouchX copies it there and on
                    // every move. So the two are equal and this first branch is the one taken.
                    if (touchX >= previousTouchX) {
                        if ((event.getX() - touchX) % stepWidth > stepWidth / 2) {
                            lowStep = (int) (event.getX() / stepWidth) + 1;
                        } else {
                            lowStep = (int) (event.getX() / stepWidth);
                        }
                        lowOffset = roundToInt(lowStep * stepWidth);
                    } else {
                        if ((event.getX() - touchX) % stepWidth > stepWidth / 2) {
                            lowStep = (int) (event.getX() / stepWidth) - 1;
                        } else {
                            lowStep = (int) (event.getX() / stepWidth);
                        }
                        lowOffset = roundToInt(lowStep * stepWidth);
                    }
                }
            } else if (pressedThumb == 4) {
                highThumb.setState(PRESSED_STATE);
                lowThumb.setState(EMPTY_STATE);
                //判断是否滑动到头
                if (event.getX() >= trackWidth - thumbWidth / 2) {
                    highOffset = trackLength + thumbWidth / 2;
                    highStep = 19;
                } else {
                    if (touchX >= previousTouchX) {
                        if ((event.getX() - touchX) % stepWidth > stepWidth / 2) {
                            highStep = (int) (event.getX() / stepWidth) + 1;
                        } else {
                            highStep = (int) (event.getX() / stepWidth);
                        }
                        highOffset = roundToInt(highStep * stepWidth);
                    } else {
                        if ((event.getX() - touchX) % stepWidth > stepWidth / 2) {
                            highStep = (int) (event.getX() / stepWidth) - 1;
                        } else {
                            highStep = (int) (event.getX() / stepWidth);
                        }
                        highOffset = roundToInt(highStep * stepWidth);
                    }
                }
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // During a move, touchX is still the down x, so the remainder is distance since down
            // modulo one step. Example: down 250, move to 290, step 42: 40 > 21, so the step is
            // 290/42 = 6 plus 1 = 7, and the offset is 294. Leftward moves give a negative
            // remainder in Java, so they truncate.
            if (pressedThumb == 1) {
                //判断是否滑动到头
                if (event.getX() < 0 || event.getX() <= thumbWidth / 2) {
                    lowOffset = thumbWidth / 2;
                    lowStep = 0;
                } else if (event.getX() >= trackWidth - thumbWidth / 2) {
                    //判断是否滑动到头
                    lowOffset = trackLength + thumbWidth / 2;
                    lowStep = 19;
                    highStep = 19;
                    highOffset = lowOffset;
                } else {
                    if (touchX >= previousTouchX) {
                        if ((event.getX() - touchX) % stepWidth > stepWidth / 2) {
                            lowStep = (int) (event.getX() / stepWidth) + 1;
                        } else {
                            lowStep = (int) (event.getX() / stepWidth);
                        }
                        // Keeps highStep from falling below lowStep while moving right.
                        if (lowStep > highStep) {
                            highStep = lowStep;
                        }
                        lowOffset = roundToInt(lowStep * stepWidth);
                    } else {
                        if ((event.getX() - touchX) % stepWidth > stepWidth / 2) {
                            lowStep = (int) (event.getX() / stepWidth) - 1;
                        } else {
                            lowStep = (int) (event.getX() / stepWidth);
                        }
                        lowOffset = roundToInt(lowStep * stepWidth);
                    }
                    //低值滑块越过高值滑块时，高值滑块跟随
                    if (highOffset - lowOffset <= 0) {
                        // The high thumb follows but is capped at the right end of the track.
                        highOffset = lowOffset <= trackLength + thumbWidth / 2 ? lowOffset : trackLength + thumbWidth / 2;
                    }
                }
                Log.e("OddsScreenActivity", "onTouchEvent mOffsetLow: " + lowOffset + "   mOffsetHigh: " + highOffset);
            } else if (pressedThumb == 2) {
                // Dragging the high thumb past the left end moves both thumbs there and sets both
                // steps to 1.
                if (event.getX() < thumbWidth / 2) {
                    highOffset = thumbWidth / 2;
                    lowOffset = thumbWidth / 2;
                    lowStep = 1;
                    highStep = 1;
                } else if (event.getX() > trackWidth - thumbWidth / 2) {
                    highOffset = trackLength + thumbWidth / 2;
                    highStep = 19;
                } else {
                    if (touchX >= previousTouchX) {
                        if ((event.getX() - touchX) % stepWidth > stepWidth / 2) {
                            highStep = (int) (event.getX() / stepWidth) + 1;
                        } else {
                            highStep = (int) (event.getX() / stepWidth);
                        }
                        highOffset = roundToInt(highStep * stepWidth);
                    } else {
                        if ((event.getX() - touchX) % stepWidth > stepWidth / 2) {
                            highStep = (int) (event.getX() / stepWidth) - 1;
                        } else {
                            highStep = (int) (event.getX() / stepWidth);
                        }
                        highOffset = roundToInt(highStep * stepWidth);
                    }
                    // Keeps lowStep from exceeding highStep.
                    if (lowStep > highStep) {
                        lowStep = highStep;
                    }
                    if (highOffset - lowOffset <= 0) {
                        // The low thumb is pushed left with the high thumb but not below half a
                        // thumb.
                        lowOffset = highOffset >= thumbWidth / 2 ? highOffset : thumbWidth / 2;
                    }
                }
            }
            invalidate();
            previousTouchX = touchX;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("LOGCAT", "ACTION UP:" + highValue + "-" + lowValue);
            lowThumb.setState(EMPTY_STATE);
            highThumb.setState(EMPTY_STATE);

//            固定跨度不为0并且跨度不足的时候
            if (extendSpan > 0 && highValue < lowValue + extendSpan) {
                highValue = lowValue + extendSpan;
                progressHigh = highValue;
                highOffset = (roundToInt(highValue / 19 * trackLength)) + thumbWidth / 2;
                invalidate();
            }
        }
        // Every action is consumed while editable, so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    /**
     * Before the first measure trackLength is 0, so the offset becomes thumbWidth/2 until
     * onMeasure re-derives it from the stored value. Example with trackLength 760: 10 gives
     * round(400) + 20 = 420.
     */
    public void setProgressHigh(double rightValue) {
        this.progressHigh = rightValue;
        highOffset = (roundToInt(progressHigh / 19 * trackLength)) + thumbWidth / 2;
        invalidate();
    }

    public void setProgressLow(double leftValue) {
        this.progressLow = leftValue;
        lowOffset = (roundToInt(progressLow / 19 * trackLength)) + thumbWidth / 2;
        invalidate();
    }
}
