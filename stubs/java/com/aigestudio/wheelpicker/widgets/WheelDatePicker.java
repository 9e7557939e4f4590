// Stand-in for WheelPicker (WheelDatePicker): year, month and day NumberPickers that keep a valid date and report picks.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelDatePicker extends LinearLayout {
    private static final int DEFAULT_YEAR_START = 1900;
    private static final int DEFAULT_YEAR_END = 2100;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final TextView yearLabel;
    private final TextView monthLabel;
    private final TextView dayLabel;
    private OnDateSelectedListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        yearWheel = addWheel(context);
        yearLabel = addLabel(context, "Year");
        monthWheel = addWheel(context);
        monthWheel.setFormatter(twoDigits);
        monthLabel = addLabel(context, "Month");
        dayWheel = addWheel(context);
        dayWheel.setFormatter(twoDigits);
        dayLabel = addLabel(context, "Day");

        Calendar today = Calendar.getInstance();
        yearWheel.setMinValue(DEFAULT_YEAR_START);
        yearWheel.setMaxValue(DEFAULT_YEAR_END);
        yearWheel.setValue(today.get(Calendar.YEAR));
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        monthWheel.setValue(today.get(Calendar.MONTH) + 1);
        dayWheel.setMinValue(1);
        updateDayRange();
        dayWheel.setValue(today.get(Calendar.DAY_OF_MONTH));

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker != dayWheel) {
                    updateDayRange();
                }
                if (listener != null) {
                    listener.onDateSelected(WheelDatePicker.this, getCurrentDate());
                }
            }
        };
        yearWheel.setOnValueChangedListener(onChange);
        monthWheel.setOnValueChangedListener(onChange);
        dayWheel.setOnValueChangedListener(onChange);
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private TextView addLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return label;
    }

    /** The day wheel offers only the days of the selected month. */
    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public Date getCurrentDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
        return c.getTime();
    }

    public void setSelectedYear(int year) {
        yearWheel.setValue(year);
        updateDayRange();
    }

    /** month runs from 1 to 12. */
    public void setSelectedMonth(int month) {
        monthWheel.setValue(month);
        updateDayRange();
    }

    public void setSelectedDay(int day) {
        dayWheel.setValue(day);
    }

    public void setYearEnd(int yearEnd) {
        yearWheel.setMinValue(Math.min(yearWheel.getMinValue(), yearEnd));
        yearWheel.setMaxValue(yearEnd);
        updateDayRange();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public TextView getTextViewYear() {
        return yearLabel;
    }

    public TextView getTextViewMonth() {
        return monthLabel;
    }

    public TextView getTextViewDay() {
        return dayLabel;
    }

    /** A platform wheel always shows three items. */
    public void setVisibleItemCount(int count) {
    }

    public void setSelectedItemTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            yearWheel.setTextColor(color);
            monthWheel.setTextColor(color);
            dayWheel.setTextColor(color);
        }
    }

    /** A platform wheel draws every item in one colour, the selected item's. */
    public void setItemTextColor(int color) {
    }

    public void setIndicator(boolean hasIndicator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int height = hasIndicator ? Math.max(1, Math.round(getResources().getDisplayMetrics().density)) : 0;
            yearWheel.setSelectionDividerHeight(height);
            monthWheel.setSelectionDividerHeight(height);
            dayWheel.setSelectionDividerHeight(height);
        }
    }

    /** A platform wheel keeps its theme's divider colour. */
    public void setIndicatorColor(int color) {
    }

    public void setDividerPadding(int padding) {
        yearWheel.setPadding(padding / 2, 0, padding / 2, 0);
        monthWheel.setPadding(padding / 2, 0, padding / 2, 0);
        dayWheel.setPadding(padding / 2, 0, padding / 2, 0);
    }

    /** A platform wheel is always flat. */
    public void setCurved(boolean curved) {
    }

    /** A platform wheel keeps its own item spacing. */
    public void setItemSpace(int space) {
    }

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }
}
