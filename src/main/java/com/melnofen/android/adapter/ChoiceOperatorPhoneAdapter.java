/*
 * Lists operators, one name and phone number pair per row. The click listener is attached once per
 * holder while each bind tags the row container with its OperatorInfo, so the listener receives
 * the operator of the row that was tapped, even after the row has been recycled.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.OperatorInfo;

import java.util.ArrayList;

public class ChoiceOperatorPhoneAdapter extends RecyclerView.Adapter<ChoiceOperatorPhoneAdapter.OperatorViewHolder> {

    private Context context;
    private ArrayList<OperatorInfo> operators;

    private View.OnClickListener clickListener;

    public ChoiceOperatorPhoneAdapter(Context context,ArrayList<OperatorInfo> operators, View.OnClickListener clickListener){
        this.context = context;
        this.operators = operators;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull OperatorViewHolder holder, int position) {
        final OperatorInfo operatorInfo = operators.get(position);
        holder.container.setTag(operatorInfo);
        // The name gets a trailing ": ", so an operator named A shows "A: " next to its phone
        // number.
        holder.operatorName.setText(operatorInfo.getOperatorName() + ": ");
        holder.operatorPhone.setText(operatorInfo.getOperatorPhone());
    }

    @NonNull
    @Override
    public OperatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OperatorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choice_operator,parent,false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return operators != null ? operators.size() : 0;
    }

    class OperatorViewHolder extends RecyclerView.ViewHolder{

        LinearLayout container;
        TextView operatorName;
        TextView operatorPhone;

        public OperatorViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.root_view_item_choice_operator);
            operatorName = itemView.findViewById(R.id.tv_choice_operator_name);
            operatorPhone = itemView.findViewById(R.id.tv_choice_operator_phone);
            // Attached once here; the tag set on each bind is what tells rows apart.
            container.setOnClickListener(clickListener);
        }
    }
}
