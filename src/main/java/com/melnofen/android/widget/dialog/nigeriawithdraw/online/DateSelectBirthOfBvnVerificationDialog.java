/*
 * Shows a wheel date picker pinned to the bottom of the screen for choosing a birth date no later
 * than the date exactly minAge years before today, and hands the choice to a listener as a
 * dd/MM/yyyy string. onCreateView works out that cutoff date and preselects it. It caps the year
 * wheel at the cutoff year and adds a selection listener that pulls any later pick in the cutoff
 * year back to the cutoff month or day. selectedDate holds the latest accepted value, and the
 * confirm button passes it on.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelectBirthOfBvnVerificationDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Years taken from today to get both the default selection and the latest date that can be
     * chosen.
     */
    private final int minAge = 18; // 设置最小年龄为 18 岁
    private SimpleDateFormat dateFormat;
    /**
     * Latest accepted date as dd/MM/yyyy. It is set to the cutoff on creation, so confirming
     * without scrolling returns the cutoff date.
     */
    private String selectedDate;
    public WheelDatePicker datePicker;
    public AlphaTextView cancelButton,confirmButton;

    private OnBirthDateConfirmListener listener;

    public static DateSelectBirthOfBvnVerificationDialog newInstance() {
        return new DateSelectBirthOfBvnVerificationDialog();
    }

    /**
     * Returns this so creation and listener setup can be chained. With no listener, confirm only
     * closes the dialog.
     */
    public DateSelectBirthOfBvnVerificationDialog setListener(OnBirthDateConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnBirthDateConfirmListener {
        void onConfirm(String date); // 确认时触发，返回选择的日期
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
                dismiss();
                break;
            // Passes selectedDate rather than the wheel's raw position, so the caller gets the
            // date after the clamping done in the selection listener.
            case R.id.button_confirm:
                if (listener != null) {
                    listener.onConfirm(selectedDate);
                }
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //noinspection InflateParams
        View view = inflater.inflate(R.layout.fragment_dialog_date_select_ng_common_verfiy, null);

        // Only the two buttons close the dialog; taps outside it are ignored.
        getDialog().setCanceledOnTouchOutside(false);

        datePicker = view.findViewById(R.id.date_picker);
        cancelButton = view.findViewById(R.id.button_cancel);
        confirmButton = view.findViewById(R.id.button_confirm);

        dateFormat = new SimpleDateFormat("dd/MM/yyyy");


        // 默认选中日期
        Calendar calendar = Calendar.getInstance();
        // Cutoff date: today's month and day, with the year lowered by minAge. A current year Y
        // gives year Y-18.
        calendar.add(Calendar.YEAR, -minAge);
        selectedDate = dateFormat.format(calendar.getTime());

        datePicker.setSelectedYear(calendar.get(Calendar.YEAR));
        // Calendar months are 0-based and the picker takes 1-based months, hence the +1.
        datePicker.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));

        datePicker.setVisibleItemCount(3);  // 显示 3 个项目
        datePicker.setSelectedItemTextColor(Color.parseColor("#32333D"));  // 选中项文字颜色
        datePicker.setItemTextColor(Color.parseColor("#9CA0AB"));  // 非选中项文字颜色
        datePicker.setIndicator(true);  // 显示指示器
        datePicker.setIndicatorColor(Color.parseColor("#10A310"));  // 设置指示器颜色
        datePicker.setDividerPadding(CommonUtils.dpToPx(MyApp.appInstance, 25));  // 设置分隔线的内边距
        datePicker.setCurved(false);  // 设置不弯曲
        datePicker.setItemSpace(CommonUtils.dpToPx(MyApp.appInstance, 25));  // 设置项目之间的空隙
        datePicker.getTextViewYear().setVisibility(View.INVISIBLE);
        datePicker.getTextViewMonth().setVisibility(View.INVISIBLE);
        datePicker.getTextViewDay().setVisibility(View.INVISIBLE);

        // 最大年份为当前年份减去 minAge
        int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new java.util.Date()));
        // Stops the year wheel at the cutoff year. Within that year, months and days are limited
        // by the listener below.
        datePicker.setYearEnd(currentYear - minAge);

        datePicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker picker, java.util.Date date) {
                // The year wheel ends at the cutoff year, so a pick is either in an earlier year
                // and accepted as is, or in the cutoff year, where its month and day are compared
                // with the cutoff.
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                if (calendar.get(Calendar.YEAR) - c.get(Calendar.YEAR) > 0) {
                    selectedDate = dateFormat.format(date);
                } else if (calendar.get(Calendar.MONTH) - c.get(Calendar.MONTH) > 0) {
                    selectedDate = dateFormat.format(date);
                } else if (calendar.get(Calendar.MONTH) - c.get(Calendar.MONTH) < 0) {
                    // A month after the cutoff month moves the month wheel back to the cutoff
                    // month, and then the day is checked.
                    datePicker.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
                    if (calendar.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH) < 0) {
                        // If the picked day is after the cutoff day, the day wheel is reset and
                        // the cutoff date itself is stored.
                        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
                        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
                        selectedDate = dateFormat.format(calendar.getTime());
                    } else {
                        // Otherwise the picked day is kept and only the month is moved back by the
                        // gap. For example, cutoff month index 2 and a pick of index 4 day 5 adds
                        // -2 months, which stores day 5 of month index 2 in that year.
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(date);
                        calendar2.add(Calendar.MONTH, calendar.get(Calendar.MONTH) - calendar2.get(Calendar.MONTH));
                        selectedDate = dateFormat.format(calendar2.getTime());
                    }
                } else {
                    // Same month as the cutoff: a later day is pulled back to the cutoff day, and
                    // an equal or earlier day is kept.
                    if (calendar.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH) < 0) {
                        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
                        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
                        selectedDate = dateFormat.format(calendar.getTime());
                    } else {
                        selectedDate = dateFormat.format(date);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is 360 x 290 dp, pinned to the bottom and transparent so the layout's own
        // background shows. This runs in onStart, when the dialog window is in place.
        Window window = getDialog().getWindow();

        int width = CommonUtils.dpToPx(MyApp.appInstance, 360);
        int height = CommonUtils.dpToPx(MyApp.appInstance, 290);

        if (null != window) {
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

}
