/*
 * Builds a bottom sheet for contacting support, with the layout chosen by country code. For "ug",
 * "ng" and "gh" it shows up to two operator rows from CountryManager.getCallUsList(); for "ke" it
 * shows one phone number, taken from the first entry. Every button sends its clicks to the one
 * caller listener. Each call button's tag holds the number it should dial, so the listener can
 * read the tag to place the call. All of the setup runs inside a try block that catches only a
 * missing resource.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.model.OperatorInfo;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;

import java.util.ArrayList;

public class OperatorPhoneDialog2 extends Dialog {

    private View contentView;
    private TextView operatorName1;
    private TextView operatorPhone1;
    private TextView operatorName2;
    private TextView operatorPhone2;
    private TextView phoneText;
    private LinearLayout operatorLayout;
    private Context context;


    /**
     * country must be non-null, because equals is called on it directly.
     */
    public OperatorPhoneDialog2(@NonNull Context context, View.OnClickListener listener, String country) {
        super(context, R.style.ThreeOptionDialog);
        this.context = context;
        try {
            if (country.equals("ug") || country.equals("ng") || country.equals("gh")) {
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_operator_phone_ug2, null, false);
                contentView.findViewById(R.id.customer_service_button).setOnClickListener(listener);
                contentView.findViewById(R.id.operator_call_button1).setOnClickListener(listener);
                contentView.findViewById(R.id.operator_call_button2).setOnClickListener(listener);
                contentView.findViewById(R.id.dialog_cancel_button).setOnClickListener(listener);
                operatorLayout = contentView.findViewById(R.id.operator_layout);
                operatorName1 = contentView.findViewById(R.id.operator_name1);
                operatorPhone1 = contentView.findViewById(R.id.operator_phone1);
                operatorName2 = contentView.findViewById(R.id.operator_name2);
                operatorPhone2 = contentView.findViewById(R.id.operator_phone2);
                // Both this branch and the "ke" branch read the same list, so the country passed
                // in only picks the layout, not the data.
                ArrayList<OperatorInfo> operators = CountryManager.getCallUsList();
                if (operators != null && operators.size() > 0) {
                    // With exactly one operator, its row appears only if it has a name; otherwise
                    // the operator area and both call buttons are hidden.
                    if (operators.size() == 1) {
                        if (!TextUtils.isEmpty(operators.get(0).getOperatorName())) {
                            // The operator name is passed as the format argument of the
                            // ussd_operator_title string.
                            operatorName1.setText(String.format(context.getResources().getString(R.string.ussd_operator_title), operators.get(0).getOperatorName()));
                            operatorPhone1.setText(operators.get(0).getOperatorPhone());
                            // The tag is how the shared listener learns which number this button
                            // dials.
                            contentView.findViewById(R.id.operator_call_button1).setTag(operators.get(0).getOperatorPhone());
                            contentView.findViewById(R.id.operator_divider).setVisibility(View.GONE);
                            contentView.findViewById(R.id.operator_call_button2).setVisibility(View.GONE);
                        } else {
                            contentView.findViewById(R.id.operator_layout1).setVisibility(View.GONE);
                            contentView.findViewById(R.id.operator_call_button1).setVisibility(View.GONE);
                            contentView.findViewById(R.id.operator_divider).setVisibility(View.GONE);
                            contentView.findViewById(R.id.operator_call_button2).setVisibility(View.GONE);
                        }
                    } else {
                        // With two or more operators, the first two fill the rows and the rest are
                        // ignored, so a list of three shows entries 0 and 1 only. The names are
                        // not checked for emptiness on this path.
                        operatorName1.setText(String.format(context.getResources().getString(R.string.ussd_operator_title), operators.get(0).getOperatorName()));
                        operatorPhone1.setText(operators.get(0).getOperatorPhone());
                        operatorName2.setText(String.format(context.getResources().getString(R.string.ussd_operator_title), operators.get(1).getOperatorName()));
                        operatorPhone2.setText(operators.get(1).getOperatorPhone());
                        contentView.findViewById(R.id.operator_call_button1).setTag(operators.get(0).getOperatorPhone());
                        contentView.findViewById(R.id.operator_call_button2).setTag(operators.get(1).getOperatorPhone());
                    }
                } else {
                    // A null or empty list hides the same views as the one-operator case with no
                    // name.
                    contentView.findViewById(R.id.operator_layout1).setVisibility(View.GONE);
                    contentView.findViewById(R.id.operator_call_button1).setVisibility(View.GONE);
                    contentView.findViewById(R.id.operator_divider).setVisibility(View.GONE);
                    contentView.findViewById(R.id.operator_call_button2).setVisibility(View.GONE);
                }
            } else if (country.equals("ke")) {
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_operator_phone2, null, false);
                contentView.findViewById(R.id.operator_button).setOnClickListener(listener);
                contentView.findViewById(R.id.customer_call_button).setOnClickListener(listener);
                contentView.findViewById(R.id.operator_call_button).setOnClickListener(listener);
                contentView.findViewById(R.id.dialog_cancel_button).setOnClickListener(listener);
                operatorLayout = contentView.findViewById(R.id.operator_layout);
                phoneText = contentView.findViewById(R.id.operator_phone);
                ArrayList<OperatorInfo> operators = CountryManager.getCallUsList();
                // Only the first operator is used; with a null or empty list, the phone text and
                // the call button tag stay as the layout sets them.
                if (operators != null && operators.size() > 0) {
                    phoneText.setText(operators.get(0).getOperatorPhone());
                    contentView.findViewById(R.id.operator_call_button).setTag(operators.get(0).getOperatorPhone());
                }
            }
            setContentView(contentView);
            setCancelable(true);
            if (getWindow() != null) {
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                getWindow().setGravity(Gravity.BOTTOM);
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The sheet spans the full width at the bottom of the screen and uses the
                // BottomDialog window animation.
                getWindow().setWindowAnimations(R.style.BottomDialog);
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.logError(e, 213);
        }

    }
}
