/*
 * Binds a list of AvatarItem entries into pd_avatar_grid_item rows of a RecyclerView. The caller
 * passes a click listener to the constructor and the list to setItems. onBindViewHolder loads the
 * round avatar with Glide, shows the red-point count and installs a listener on the row's
 * UpDownViewSwitcher that fills each view it switches in. Type 2 rows alternate between a
 * win-streak count and the alias, and other rows alternate between a formatted win amount and the
 * alias. Taps on the click area report the row position to the listener, and only the first row
 * can show the badge.
 */
package com.melnofen.android.prediction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.model.AvatarItem;
import com.melnofen.android.prediction.widget.PDAvatarListView;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.view_switcher.UpDownViewSwitcher;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PD_AvatarListAdapter extends RecyclerView.Adapter<PD_AvatarListAdapter.ViewHolder> {

    private final Context context;

    /**
     * Receives the position of a tapped row. It may be null, and the click handler checks for that
     * before calling it.
     */
    private final PDAvatarListView.PDAvatarClickListener listener;

    /**
     * Stays null until setItems is called, and getItemCount reports 0 until then, so no bind runs
     * on a null list.
     */
    ArrayList<AvatarItem> items = null;

    public PD_AvatarListAdapter(Context context, PDAvatarListView.PDAvatarClickListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @NonNull
    @Override
    public PD_AvatarListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pd_avatar_grid_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Keeps the caller's list reference and does not call notifyDataSetChanged, so the rows only
     * redraw when the caller triggers a refresh.
     */
    public void setItems(ArrayList<AvatarItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // RecyclerView passes a position from 0 to getItemCount() - 1, so the lookup stays inside
        // the list.
        AvatarItem avatarItem = items.get(position);


        // 头像
        if (avatarItem.headPortrait != null && avatarItem.headPortrait.length() > 0) {
            // This only runs for a non-empty headPortrait. With none, any pending load is
            // cleared and the default avatar is shown.
            Glide.with(context).load(avatarItem.headPortrait).placeholder(R.drawable.default_avatar).circleCrop().into(holder.avatar);
        } else {
            // Holders are recycled, so a Glide request started for an earlier row could still
            // finish later and replace the default image. Clearing it first keeps the default in
            // place.
            Glide.with(context).clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.default_avatar);
        }

        // 红点
        holder.countText.setVisibility(avatarItem.isShowRedPoint ? View.VISIBLE : View.GONE);
        // The count text is set even when the red point is hidden, and the int becomes its decimal
        // string, so 3 gives "3".
        holder.countText.setText(avatarItem.iNum + "");


        // Type 2 uses pd_updown_horizontal_view with a streak block, and every other type uses
        // pd_updown_view with an amount text.
        if (avatarItem.type == 2) {


            // A new listener replaces the old one on every bind and captures this bind's
            // avatarItem, so a recycled switcher always fills its views from the current row.
            holder.switcher.setSwitcheNextViewListener(new UpDownViewSwitcher.OnSwitchNextViewListener() {
                @Override
                public void onSwitchNextView(View view, int index) {

                    if (view == null) {
                        return;
                    }

                    // Even indexes show the streak and odd ones the alias, so 0, 2 and 4 give the
                    // streak and 1 and 3 the alias. A negative index leaves -1 in Java and takes
                    // the alias branch.
                    int pos = index % 2;

                    LinearLayout llStreak = view.findViewById(R.id.rl_hit_streak);
                    TextView tvStreakValue = view.findViewById(R.id.tv_hit_value);
                    TextView tvNormal = view.findViewById(R.id.tv_other_text);

                    if (pos == 0) {//连胜场次

                        llStreak.setVisibility(View.VISIBLE);
                        tvNormal.setVisibility(View.GONE);

                        // Fills the d_sessions string from the app-wide resources with the streak
                        // count.
                        tvStreakValue.setText(String.format(MyApp.appInstance.getResources().getString(R.string.d_sessions), avatarItem.streakAmount));

                    } else {//普通显示

                        llStreak.setVisibility(View.GONE);
                        tvNormal.setVisibility(View.VISIBLE);
                        // An empty or null alias leaves tvNormal with whatever text the reused
                        // view already had.
                        if (avatarItem.userAlias != null && avatarItem.userAlias.length() > 0) {
                            tvNormal.setText(avatarItem.userAlias);
                        }

                    }
                }
            });
            holder.switcher.setContentLayout(R.layout.pd_updown_horizontal_view);


        } else {


            holder.switcher.setSwitcheNextViewListener(new UpDownViewSwitcher.OnSwitchNextViewListener() {
                @Override
                public void onSwitchNextView(View view, int index) {

                    if (view == null) {
                        return;
                    }

                    // Alternates the same way as the type 2 listener: even indexes show the
                    // amount, odd ones the alias.
                    int pos = index % 2;

                    TextView tvAmount = view.findViewById(R.id.tv_amount_text);
                    TextView tvNormal = view.findViewById(R.id.tv_other_text);

                    if (pos == 0) {

                        tvAmount.setVisibility(View.VISIBLE);
                        tvNormal.setVisibility(View.GONE);

                        double amount = avatarItem.winAmount;

                        String countryId = UserUtils.getCountry();
                        // The M and K short forms are used only for country ids ke, ng and ug.
                        // Every other country shows the full amount.
                        if(countryId.equals("ke") || countryId.equals("ng") || countryId.equals("ug")) {
                            // Both comparisons are strict. 2,500,000 gives formatDouble(2.5) +
                            // "M". Exactly 1,000,000 fails the first test and gives
                            // formatDouble(1000) + "K". 50,000 gives formatDouble(50) + "K".
                            // Exactly 10,000 shows in full.
                            if(amount > 1000000){
                                tvAmount.setText(CommonUtils.formatDouble(amount / 1000000) + "M");
                            }else if(amount > 10000){
                                tvAmount.setText(CommonUtils.formatDouble(amount / 1000) + "K");
                            }else {
                                tvAmount.setText(CommonUtils.formatDouble(amount));
                            }
                        }else{
                            tvAmount.setText(CommonUtils.formatDouble(amount));

                        }

                    } else {//普通显示
                        tvAmount.setVisibility(View.GONE);
                        tvNormal.setVisibility(View.VISIBLE);

                        if (avatarItem.userAlias != null && avatarItem.userAlias.length() > 0) {
                            tvNormal.setText(avatarItem.userAlias);
                        }

                    }
                }
            });

            holder.switcher.setContentLayout(R.layout.pd_updown_view);

        }


        // The handler reports the position passed to this bind, not one looked up at tap time.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAvatarClick(position);
                }
            }
        });


        // Only position 0 with type 1 shows the badge. INVISIBLE rather than GONE keeps the
        // badge's space, so every row keeps the same layout.
        if (position == 0) {
            if (avatarItem.type == 1) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.badge.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Looks up each child view once when the row is inflated, so binding does no findViewById
     * calls on the row itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout clickArea;
        private final ImageView avatar;
        private final TextView countText;
        private final ImageView badge;
        private final UpDownViewSwitcher switcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            clickArea = itemView.findViewById(R.id.ll_pd_avatar_area);

            avatar = itemView.findViewById(R.id.iv_pd_avatar);
            countText = itemView.findViewById(R.id.tv_hit_count);
            badge = itemView.findViewById(R.id.iv_avatar_badge);
            switcher = itemView.findViewById(R.id.updown_switcher);
        }
    }

}
