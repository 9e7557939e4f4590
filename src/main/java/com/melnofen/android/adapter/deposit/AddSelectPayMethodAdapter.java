/*
 * Shows PayMethodItem rows in a RecyclerView, each with a name split over two texts, a box that
 * follows the select flag and an optional remove icon. Whether the remove icon shows is fixed at
 * construction and applies to every row. One click listener is attached to each row container when
 * its holder is built, and each bind stores the current item in the container's tag, so the
 * listener can tell which method was tapped. The divider is hidden on the last row unless remove
 * mode is on.
 */
package com.melnofen.android.adapter.deposit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.PaystackResponses.PayMethodItem;
import com.melnofen.android.uitls.CommonUtils;

import java.util.List;

public class AddSelectPayMethodAdapter extends RecyclerView.Adapter<AddSelectPayMethodAdapter.PayMethodHolder> {

    private View.OnClickListener clickListener;

    private Context context;

    private List<PayMethodItem> payMethods;

    /**
     * When true, every row shows the remove icon and its divider, including the last row.
     */
    private final boolean showRemove;

    public AddSelectPayMethodAdapter(Context context, View.OnClickListener listener, List<PayMethodItem> data, boolean showRemove) {
        this.context = context;
        clickListener = listener;
        payMethods = data;
        this.showRemove = showRemove;
    }


    @Override
    public void onBindViewHolder(@NonNull PayMethodHolder holder, int position) {

        PayMethodItem item = payMethods.get(position);

        // Refreshed each bind so a recycled row reports the method it now shows.
        holder.container.setTag(item);
        // Each half of the name falls back to blank text when null or empty.
        holder.namePre.setText(CommonUtils.isNullOrEmpty(item.getPayMethodNamePre()) ? "" : item.getPayMethodNamePre());
        holder.nameEnd.setText(CommonUtils.isNullOrEmpty(item.getPayMethodNameEnd()) ? "" : item.getPayMethodNameEnd());
        if(item.isSelect()){
            holder.checkIcon.setBackgroundResource(R.drawable.box_checked_ic);
        }else{
            holder.checkIcon.setBackgroundResource(R.drawable.box_unchecked_ic);
        }
        // Example: with 3 methods and showRemove false, rows 0 and 1 show the divider and row 2
        // hides it.
        if (position == payMethods.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        /*显示删除图标和下划线*/
        if(showRemove){
            // Runs after the last-row rule so that, in remove mode, it overrides it and the last
            // row's divider shows too.
            holder.removeIcon.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }else{
            // GONE also frees the icon's space, so the row closes the gap.
            holder.removeIcon.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public PayMethodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_recycler_payway, parent, false);
        return new PayMethodHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(payMethods != null){
            return payMethods.size();
        }
        return 0;
    }

    class PayMethodHolder extends RecyclerView.ViewHolder{

        LinearLayout container;

        ImageView icon;

        TextView namePre;

        TextView nameEnd;

        ImageView checkIcon;

        View divider;

        private final ImageView removeIcon;

        public PayMethodHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.main_view);
            // This icon is looked up but never set in bind, so it shows whatever the layout gives
            // it.
            icon = itemView.findViewById(R.id.img_bank);
            namePre = itemView.findViewById(R.id.text_bank);
            nameEnd = itemView.findViewById(R.id.text_bank2);
            checkIcon = itemView.findViewById(R.id.select_icon);
            divider = itemView.findViewById(R.id.divider_line);
            removeIcon = itemView.findViewById(R.id.remove_icon);

            container.setOnClickListener(clickListener);

        }
    }
}
