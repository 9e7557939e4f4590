/*
 * Shows a list of operators in a RecyclerView as a cancelable popup anchored to the window's
 * top-start corner. Because of that anchor, setPosition's x and y act as pixel offsets from that
 * corner. The adapter is built once from the caller's list and click listener. After that,
 * refreshData only tells the adapter its data changed, and setListWidth resizes the list itself.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.ChoiceOperatorPhoneAdapter;
import com.melnofen.android.model.OperatorInfo;

import java.util.ArrayList;

public class OperatorChoiceDialog extends Dialog {
    RecyclerView recyclerView;
    private Context context;
    private ArrayList<OperatorInfo> operators;
    private View contentView;
    private ChoiceOperatorPhoneAdapter adapter;
    private View.OnClickListener clickListener;

    public OperatorChoiceDialog(@NonNull Context context, View.OnClickListener listener, ArrayList<OperatorInfo> operators) {
        super(context, R.style.operator_choice_dialog_theme_style);
        this.context = context;
        this.operators = operators;
        this.clickListener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.operator_choice_dialog_layout, null, false);
        recyclerView = contentView.findViewById(R.id.operator_list);
        setContentView(contentView);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With TOP | START gravity, the x and y written in setPosition are offsets from the
        // top-start corner rather than from the center.
        getWindow().setGravity(Gravity.TOP | Gravity.START);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshAdapter();
    }

    /**
     * The first call creates the adapter and layout manager. Since the constructor makes that
     * call, every later call, including refreshData, takes the notify branch.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ChoiceOperatorPhoneAdapter(context, operators, clickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshData() {
        refreshAdapter();
    }

    /**
     * The argument order is y before x. Both are offsets that follow the gravity set in the
     * constructor.
     */
    public void setPosition(int y, int x) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.y = y;
        attributes.x = x;
        getWindow().setAttributes(attributes);
    }

    public void setListWidth(int width) {
        // The layout params type comes from the list's parent, so this cast needs that parent to
        // be a LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.width = width;
        recyclerView.setLayoutParams(params);
    }
}
