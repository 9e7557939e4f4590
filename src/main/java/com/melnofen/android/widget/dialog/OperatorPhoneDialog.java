/*
 * Shows a cancelable dialog listing up to two operator phone lines from
 * CountryManager.getCallUsList. Each line and the cancel view report taps to the caller's
 * listener. The first two list entries fill the two title views as "name: phone", and entries past
 * the second are not shown.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.model.OperatorInfo;
import com.melnofen.android.uitls.CountryManager;

import java.util.ArrayList;

public class OperatorPhoneDialog extends Dialog
{
    private Context context;
    private View.OnClickListener listener;
    private View contentView;

    public OperatorPhoneDialog(@NonNull Context context, View.OnClickListener listener)
    {
        super(context);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.phone_call_view, null, false);
        setContentView(contentView);
        contentView.findViewById(R.id.cancel).setOnClickListener(listener);

        ArrayList<OperatorInfo> infos = CountryManager.getCallUsList();
        // The rows are filled only when the list has at least two items. With a null, empty or
        // one-item list, both title views keep their layout text and stay visible.
        if(infos!=null && infos.size()>1){
            if(infos.get(0)!=null)
            {
                TextView titleView1 = contentView.findViewById(R.id.call_controller_title1);
                // A null or empty operator name blanks the row even if a phone number exists. For
                // example, name "A" and phone "123" give "A: 123".
                titleView1.setText(TextUtils.isEmpty(infos.get(0).getOperatorName())?"":(infos.get(0).getOperatorName()+": "+infos.get(0).getOperatorPhone()));
            }
            else
            {
                // A null entry hides its row instead of leaving the layout text in place.
                contentView.findViewById(R.id.call_controller_title1).setVisibility(View.GONE);
            }

            if(infos.get(1)!=null)
            {
                TextView titleView2 = contentView.findViewById(R.id.call_controller_title2);
                titleView2.setText(TextUtils.isEmpty(infos.get(1).getOperatorName())?"":(infos.get(1).getOperatorName()+": "+infos.get(1).getOperatorPhone()));
            }
            else
            {
                contentView.findViewById(R.id.call_controller_title2).setVisibility(View.GONE);
            }
        }

        // Both rows get the listener even if one was hidden. One listener receives the row and
        // cancel taps and can tell them apart by view id.
        contentView.findViewById(R.id.call_controller_title1).setOnClickListener(listener);
        contentView.findViewById(R.id.call_controller_title2).setOnClickListener(listener);
        setCancelable(true);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
