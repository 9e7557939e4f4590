package com.melnofen.android.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

class HistoryItemAdapter extends RecyclerView.Adapter<HistoryItemAdapter.ViewHolder> {
    private Context context;
    private View.OnClickListener clickListener;
    private ArrayList<MenuItem2> items;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (items != null) {
            holder.itemLayout.setTag(position);
            MenuItem2 item = items.get(position);
            if (item != null) {
                String icon = item.getMenu_icon();
                String menuText = item.getMenu_name();

                if(!CommonUtils.isNullOrEmpty(menuText)){
                    if(menuText.equals("Message")){
                        holder.nameText.setText(MyApp.appInstance.getResources().getText(R.string.txt_message));
                    }
                    else if(menuText.equals("Sports History")){
                        holder.nameText.setText(MyApp.appInstance.getResources().getText(R.string.txt_sports_betting_history));
                    }
                    else if(menuText.equals("Casino History")){
                        holder.nameText.setText(MyApp.appInstance.getResources().getText(R.string.txt_casino_history));
                    }
                    else if(menuText.equals("Transactions")){
                        holder.nameText.setText(MyApp.appInstance.getResources().getText(R.string.txt_transactions));
                    }
                    else{
                        holder.nameText.setText(menuText);
                    }
                }

                if (!CommonUtils.isNullOrEmpty(icon)) {
                    Glide.with(context).load(icon).into(holder.iconImage);
                }

                if(position == 0){
                    String msgCount = PrefsUtil.getString2("message_num", "");
                    boolean bLogin = UserUtils.isLogin();
                    if(bLogin){
                        if(!CommonUtils.isNullOrEmpty(msgCount) && !msgCount.equals("0")){
                            holder.badgeText.setVisibility(View.VISIBLE);
                            holder.badgeText.setText(msgCount);
                        }
                        else{
                            holder.badgeText.setVisibility(View.GONE);
                        }
                    }
                    else{
                        holder.badgeText.setVisibility(View.GONE);
                    }

                }
                else{
                    holder.badgeText.setVisibility(View.GONE);
                }
            }
        }
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout itemLayout;
        private final TextView nameText;
        private final ImageView iconImage;
        private final ImageView arrowIcon;
        private final TextView badgeText;

        public ViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            iconImage = view.findViewById(R.id.icon_image);
            nameText = view.findViewById(R.id.menu_name_text);
            arrowIcon = view.findViewById(R.id.arrow_icon);
            badgeText = view.findViewById(R.id.badge_text);
            itemLayout.setOnClickListener(clickListener);
        }
    }

    public void setData(Context context, ArrayList<MenuItem2> items, View.OnClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }
}
