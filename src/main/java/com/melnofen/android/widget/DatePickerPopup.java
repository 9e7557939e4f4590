/*
 * Shows a bottom-anchored popup with a wheel date picker, dims the activity while it is open, and
 * reports the chosen date as dd/MM/yyyy text. show(context) stores the context and builds the view
 * and popup. setConfirmListener then dims the screen, displays the popup and wires the confirm
 * button, so it must come after show. The picker starts at, and is held no later than, the date
 * minAge years before today. Dismissing the popup, by cancel or otherwise, clears the dim through
 * the dismiss listener.
 */
package com.melnofen.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerPopup {
    public AlphaTextView cancelView;
    public AlphaTextView confirmView;
    public WheelDatePicker datePicker;
    /**
     * Minimum age in years; it sets both the first selection and the last selectable year.
     */
    private final int minAge = 18;
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private SimpleDateFormat dateFormat;
    /**
     * Starts as the age-limit date and changes only in the date listener, so confirming without
     * scrolling reports the limit date.
     */
    private String selectedDate;

    /**
     * Draws a black rectangle over the root view at alpha 255*level, e.g. 0.5 gives 127; below API
     * 18 nothing is drawn.
     */
    private static void addDimOverlay(Activity activity, float level) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroup container = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            Drawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, container.getWidth(), container.getHeight());
            dim.setAlpha((int) (255 * level));
            container.getOverlay().add(dim);
        }
    }

    /**
     * Clears every drawable in the root overlay, so all dim layers go at once.
     */
    private static void removeDimOverlay(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroup container = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            container.getOverlay().clear();
        }
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.date_for_dkb, null);
        datePicker = contentView.findViewById(R.id.date_picker);
        cancelView = contentView.findViewById(R.id.date_cancel);
        confirmView = contentView.findViewById(R.id.date_confirm);
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // This calendar holds the limit date and is kept by the date listener below as its upper
        // bound.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -minAge);
        selectedDate = dateFormat.format(calendar.getTime());
        datePicker.setSelectedYear(calendar.get(Calendar.YEAR));
        // Calendar months count from 0 but the picker takes 1 to 12, hence the +1.
        datePicker.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setVisibleItemCount(3);//上下展示的数量
        datePicker.setSelectedItemTextColor(Color.parseColor("#32333D"));//选中条目字体颜色
        datePicker.setItemTextColor(Color.parseColor("#9CA0AB"));//未选中条目字体颜色
        datePicker.setIndicator(true);//中间那条线
        datePicker.setIndicatorColor(Color.parseColor("#10A310"));//中间那条线的颜色
        datePicker.setDividerPadding(CommonUtils.dpToPx(context,25));//条目左右空隙
        datePicker.setCurved(false);//是否曲线弯曲
        datePicker.setItemSpace(CommonUtils.dpToPx(context,25));//item空隙
        datePicker.getTextViewYear().setVisibility(View.INVISIBLE);
        datePicker.getTextViewMonth().setVisibility(View.INVISIBLE);
        datePicker.getTextViewDay().setVisibility(View.INVISIBLE);
        // The last wheel year is this year minus minAge; later months and days within that year
        // are handled by the listener.
        int currentYearUpdate = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        datePicker.setYearEnd(currentYearUpdate - minAge);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.BottomPopupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Restores full brightness however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        // keep the selection no later than the date exactly minAge years ago
        datePicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker picker, Date date) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);

                // An earlier year is accepted as is; the later branches compare only months and
                // days, treating the picked year as the limit year.
                if (calendar.get(Calendar.YEAR) - c.get(Calendar.YEAR) > 0) {
                    // allow
                    selectedDate = dateFormat.format(date);
                } else if (calendar.get(Calendar.MONTH) - c.get(Calendar.MONTH) > 0) {
                    // allow
                    selectedDate = dateFormat.format(date);
                } else if (calendar.get(Calendar.MONTH) - c.get(Calendar.MONTH) < 0) {
                    // reset month
                    datePicker.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
                    // Example: limit is day 10 of month index 4. Picking day 5 of index 6 resets
                    // the wheel month, keeps day 5 and stores day 5 of index 4. Picking day 20
                    // snaps fully to the limit date.
                    if (calendar.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH) < 0) {
                        // reset day
                        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
                        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
                        selectedDate = dateFormat.format(calendar.getTime());
                    } else {
                        // allow
                        Calendar adjusted = Calendar.getInstance();
                        adjusted.setTime(date);
                        // Adding the negative month difference moves the date back into the limit
                        // month with its day kept, e.g. index 6 plus -2 gives 4.
                        adjusted.add(Calendar.MONTH, calendar.get(Calendar.MONTH) - adjusted.get(Calendar.MONTH));
                        selectedDate = dateFormat.format(adjusted.getTime());
                    }
                } else {
                    // == 0
                    if (calendar.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH) < 0) {
                        // reset day
                        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
                        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
                        selectedDate = dateFormat.format(calendar.getTime());
                    } else {
                        // allow
                        selectedDate = dateFormat.format(date);
                    }
                }
            }
        });
    }

    private boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Exactly 1 removes all dimming; any other level adds a layer. The context must be an
     * Activity, or the cast fails.
     */
    public static void setBackgroundAlpha(Context context, float level) {
        if (level == 1f) {
            removeDimOverlay((Activity) context);
        } else {
            addDimOverlay((Activity) context, level);
        }
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only builds the view and popup; nothing appears until setConfirmListener. Each call makes a
     * new popup and resets the selection.
     */
    public void show(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Each call adds another dim layer and replaces the earlier confirm handler; confirming does
     * not close the popup.
     */
    public void setConfirmListener(final DateConfirmListener listener) {
        setBackgroundAlpha(context, 0.5f);

        if (!isPopupShowing()) {
            // show
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateConfirmed(selectedDate);
            }
        });
    }

    public interface DateConfirmListener {
        void onDateConfirmed(String dateStr);
    }
}
