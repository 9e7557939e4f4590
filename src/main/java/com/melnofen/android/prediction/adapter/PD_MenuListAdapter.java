/*
 * Binds a list of MenuItem2 entries into pd_menu_list_item rows, the adapters
 * PD_MajorListViewAdapter places in its nested header lists. Selection state lives in each item's
 * isSelected. A selected row gets a bold dark title and a visible indicator, and a positive
 * iNumCount shows the count. Taps on the title report the position to OnMenuItemClickListener.
 * setItems does not notify, so the caller changes the selection and triggers the redraw.
 */
package com.melnofen.android.prediction.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.bet.model.MenuItem2;

import java.util.ArrayList;

public class PD_MenuListAdapter extends RecyclerView.Adapter<PD_MenuListAdapter.ViewHolder> {

    private final Context context;
    private final OnMenuItemClickListener listener;
    /**
     * Null until setItems is called, and getItemCount returns 0 while it stays null.
     */
    private ArrayList<MenuItem2> items;

    public PD_MenuListAdapter(Context context, OnMenuItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PD_MenuListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pd_menu_list_item, parent, false);
        return new ViewHolder(itemView);
    }
    public void setItems(ArrayList<MenuItem2> items) {
        this.items = items;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuItem2 menuItem2 = items.get(position);

        holder.titleText.setText(menuItem2.strMenuTitle);

        // Both branches set 12 sp, and only the typeface and color differ. Setting every property
        // in both branches keeps a recycled row from keeping the old style.
        if(menuItem2.isSelected){
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.titleText.setTextColor(0xFF32333D);
        }else{
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.titleText.setTextColor(0xFF9599A4);
        }


        // Zero or a negative count hides the count view.
        if(menuItem2.iNumCount > 0){
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText( ""+menuItem2.iNumCount);
        } else{
            holder.countText.setVisibility(View.GONE);
        }

        holder.indicator.setVisibility(menuItem2.isSelected ? View.VISIBLE : View.GONE);


        // Only the title text reacts to taps. It reports the position from this bind, and a null
        // listener is skipped.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final TextView countText;
        private final View indicator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_menu_title);
            indicator = itemView.findViewById(R.id.red_point_view);
            countText = itemView.findViewById(R.id.tv_num_count);
        }
    }

    /**
     * Implemented by the caller and given the tapped row's position.
     */
    public interface OnMenuItemClickListener{
        void onItemClick(int position );
    }

}
