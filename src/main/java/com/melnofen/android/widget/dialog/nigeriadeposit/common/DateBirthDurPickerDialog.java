/*
 * Lets the user pick a birth date on a wheel picker limited to dates at least minAge years before
 * today, and passes it to a listener as a yyyy-MM-dd string on confirm. onCreateView computes that
 * cutoff date, preselects it and ends the year wheel at its year. A selection listener clamps any
 * later date in the cutoff year back to the cutoff. selectedDate holds the latest clamped value,
 * and the confirm tap hands it to the listener set through setListener.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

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

public class DateBirthDurPickerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Used both for the preselected cutoff date and for the last selectable year, so the two
     * agree.
     */
    private final int minAge = 18;
    public WheelDatePicker datePicker;
    public AlphaTextView cancelView, confirmView;
    private SimpleDateFormat dateFormat;
    /**
     * Starts at the cutoff date, so confirming without scrolling reports the day exactly minAge
     * years ago.
     */
    private String selectedDate;
    // 定义接口
    public interface OnDateConfirmListener {
        void onDateConfirmed(String selectedDate);
    }
    private DateBirthDurPickerDialog.OnDateConfirmListener listener;
    public static DateBirthDurPickerDialog newInstance() {
        return new DateBirthDurPickerDialog();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public DateBirthDurPickerDialog setListener(OnDateConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel_view:
                dismiss();
                break;
            case R.id.confirm_view:
                // With no listener, the confirm tap only closes the dialog.
                if (listener != null) {
                    listener.onDateConfirmed(selectedDate);
                }
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_birth_dur_picker, null);

        getDialog().setCanceledOnTouchOutside(false);

        datePicker = view.findViewById(R.id.date_picker);
        cancelView = view.findViewById(R.id.cancel_view);
        confirmView = view.findViewById(R.id.confirm_view);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        //显示设置的年月日
        calendar.add(Calendar.YEAR, -minAge);
        selectedDate = dateFormat.format(calendar.getTime());

        // Calendar months are zero-based while the wheel takes 1 to 12, so March (2) is passed as
        // 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        datePicker.setSelectedYear(calendar.get(Calendar.YEAR));
        datePicker.setSelectedMonth(month);
        datePicker.setSelectedDay(calendar.get(Calendar.DATE));


        datePicker.setVisibleItemCount(3);
        datePicker.setSelectedItemTextColor(Color.parseColor("#32333D"));
        datePicker.setItemTextColor(Color.parseColor("#9CA0AB"));
        // 设置是否可见选中项下、上的横线
        datePicker.setIndicator(true);
        datePicker.setIndicatorColor(Color.parseColor("#10A310"));
        //线跟滚轮字体之间的距离
        datePicker.setDividerPadding(CommonUtils.dpToPx(MyApp.appInstance, 25));
        //取消弯曲
        datePicker.setCurved(false);
        //设置条目之间的空隙,单位px
        datePicker.setItemSpace(CommonUtils.dpToPx(MyApp.appInstance, 25));
        // INVISIBLE hides the wheels' unit labels while keeping their space in the layout.
        datePicker.getTextViewYear().setVisibility(View.INVISIBLE);
        datePicker.getTextViewMonth().setVisibility(View.INVISIBLE);
        datePicker.getTextViewDay().setVisibility(View.INVISIBLE);
        // 获取当前日期
        Date currentDate = new Date();
        // 创建日期格式化对象
        SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy");
        // 格式化日期
        String year = currentDateFormat.format(currentDate);
        //设置可选的最大年份进行限制
        datePicker.setYearEnd(Integer.parseInt(year) - minAge);

        // 监听选择事件
        datePicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker picker, Date date) {
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.setTime(date);
                // calendar holds the cutoff date. Because the year wheel ends at the cutoff year,
                // any earlier year is kept as picked; the checks below only deal with the cutoff
                // year itself.
                if (calendar.get(Calendar.YEAR) - selectedCalendar.get(Calendar.YEAR) > 0) {
                    selectedDate = dateFormat.format(date);
                } else {
                    // Within the cutoff year, any earlier month is kept.
                    if (calendar.get(Calendar.MONTH) - selectedCalendar.get(Calendar.MONTH) > 0) {
                        selectedDate = dateFormat.format(date);
                    } else {
                        if (calendar.get(Calendar.MONTH) - selectedCalendar.get(Calendar.MONTH) < 0) {
                            // A later month in the cutoff year is too recent, so the month wheel
                            // moves back to the cutoff month.
                            datePicker.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
                            // If the picked day is also after the cutoff day, the day wheel and
                            // selectedDate snap to the cutoff date itself.
                            if (calendar.get(Calendar.DATE) - selectedCalendar.get(Calendar.DATE) < 0) {
                                datePicker.setSelectedDay(calendar.get(Calendar.DATE));
                                datePicker.setSelectedDay(calendar.get(Calendar.DATE));
                                selectedDate = dateFormat.format(calendar.getTime());
                            } else {
                                // Otherwise the picked day is kept and only the month shifts. For
                                // example, with the cutoff at month index 2, day 15, a pick at
                                // index 4, day 10 gives offset -2 and so day 10 of the cutoff
                                // month. That day exists there because it is not after the cutoff
                                // day.
                                Calendar resCalendar = Calendar.getInstance();
                                resCalendar.setTime(date);
                                // monthOffset is negative here, so the picked date moves back into
                                // the cutoff month.
                                int monthOffset = calendar.get(Calendar.MONTH) - resCalendar.get(Calendar.MONTH);
                                resCalendar.add(Calendar.MONTH, monthOffset);
                                selectedDate = dateFormat.format(resCalendar.getTime());
                            }
                        } else {
                            // Same month as the cutoff: a day on or before the cutoff day is kept,
                            // and a later one is snapped to the cutoff.
                            if (calendar.get(Calendar.DATE) - selectedCalendar.get(Calendar.DATE) >= 0) {
                                selectedDate = dateFormat.format(date);
                            } else {
                                datePicker.setSelectedDay(calendar.get(Calendar.DATE));
                                datePicker.setSelectedDay(calendar.get(Calendar.DATE));
                                selectedDate = dateFormat.format(calendar.getTime());
                            }
                        }
                    }
                }

            }
        });

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window != null){
            // 328 by 236 dp, centred, with a transparent window background so only the layout's
            // own drawing shows.
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328), CommonUtils.dpToPx(MyApp.appInstance, 236));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }

    }

}
