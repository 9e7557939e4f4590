/*
 * A RecyclerView adapter that lists RewardRecord entries. Each row shows the record's title and
 * content and reports taps through OnItemClickListener2 with the record and its position. The
 * adapter keeps the caller's list reference itself rather than a copy. Later edits to that list
 * reach the screen only when the caller notifies the adapter of them.
 */
package com.melnofen.android.widget.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.RewardRecord;

import java.util.ArrayList;

public class RcvLcbAdapter extends RecyclerView.Adapter<RcvLcbAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<RewardRecord> items;
    private OnItemClickListener2 listener;

    public RcvLcbAdapter(Context context, ArrayList<RewardRecord> items, OnItemClickListener2 listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RcvLcbAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_lcb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RcvLcbAdapter.ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so a null list never gets here.
        final RewardRecord model = items.get(position);
        holder.titleView.setText(model.title);
        holder.contentView.setText(model.content);
        holder.bindListener(model, position, listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which shows no rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView titleView, contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
        }

        /**
         * Runs on every bind and replaces the click listener left from whatever item a recycled
         * holder showed before. The position it reports is the one captured at bind time.
         */
        public void bindListener(RewardRecord model, int position, OnItemClickListener2 listener) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener supplied, a tap on the row does nothing.
                    if (listener != null) {
                        listener.onItemClick(model, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(RewardRecord model, int position);
    }
}
