/*
 * Binds a grid of AppConfig2.MenuItem2 entries in a RecyclerView that must use a
 * GridLayoutManager. Items whose getRowColumns() is 5 become view type 1, take one span and are
 * drawn as menu tiles; any other item becomes type 0, takes five spans and is a placeholder that
 * is never bound. Binding a tile sets its click tag, count badge or red dot, localized label,
 * Glide-loaded icon, tag chip and selected styling. A touch listener added in onCreateViewHolder
 * re-tints the same views while the tile is pressed. The CrazySaturday badge reads chanceText, the
 * logged-in user and stored preference flags.
 */
package com.melnofen.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.picture.DrawableRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class SportMenuAdapter  extends RecyclerView.Adapter {

    private Activity activity;
    private List<AppConfig2.MenuItem2> items;
    private View.OnClickListener clickListener;

    private boolean plainBackground = false;
    /**
     * When true, unselected tiles use the alternate background, both at bind time and when a touch
     * is cancelled.
     */
    private boolean altBackground = false;

    /**
     * This constructor always leaves altBackground false.
     */
    public SportMenuAdapter(Activity activity, List<AppConfig2.MenuItem2> items, View.OnClickListener clickListener, boolean plainBackground){
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.plainBackground = plainBackground;
        this.altBackground = false;
    }

    public SportMenuAdapter(Activity activity, List<AppConfig2.MenuItem2> items, View.OnClickListener clickListener, boolean plainBackground, boolean altBackground){
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.plainBackground = plainBackground;
        this.altBackground = altBackground;
    }

    /**
     * Only swaps the list reference; callers must notify the adapter for the grid to change.
     */
    public void setItems(List<AppConfig2.MenuItem2> items) {
        this.items = items;
    }

    /**
     * When set and non-empty it overrides the user's lotteryChance for the CrazySaturday badge,
     * and it must hold a decimal integer because Integer.parseInt throws otherwise.
     */
    private String chanceText;

    public void setChanceText(String chanceText){
        this.chanceText = chanceText;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of throwing.
        if (this.items == null) {
            return 0;
        }else{
            return this.items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Example: an item with 5 row columns gives type 1; 4, 0 or any other value gives type 0.
        if(items.get(position).getRowColumns() == 5){
            return 1;
        }else {
            return 0;
        }


    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The cast throws unless the RecyclerView's layout manager is a GridLayoutManager. With
        // these span sizes, five type-1 tiles take the same width as one type-0 row.
        GridLayoutManager lookup = (GridLayoutManager) recyclerView.getLayoutManager();
        lookup.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if(getItemViewType(position) == 1){
                    return 1;
                }else {
                    return 5;
                }


            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Only type 1 has a case here; type-0 placeholders keep their inflated layout as is.
        switch (getItemViewType(position)){
            case 1:
                final MenuItemHolder menuItemHolder = (MenuItemHolder) holder;

                    // The tag is the position at bind time, which the shared clickListener can use
                    // to look up the tapped item. The tag is set only when a listener exists.
                    if (clickListener != null) {
                        menuItemHolder.itemLayout.setTag(position);
                        menuItemHolder.itemLayout.setOnClickListener(clickListener);
                    }
                    // Badge and red dot are hidden first because holders are reused. Example: num
                    // 3 shows "3", and num 0 leaves the badge hidden.
                    menuItemHolder.badgeView.setVisibility(View.GONE);
                    menuItemHolder.redDot.setVisibility(View.GONE);
                    int num = items.get(position).getNum();
                    menuItemHolder.badgeView.setText(String.valueOf(num));
                    if(num > 0){
                        menuItemHolder.badgeView.setVisibility(View.VISIBLE);
                    }

                    // getSid() must not be null here because equals is called on it.
                    if(items.get(position).getSid().equals("CrazySaturday")){
                        //若已登录，查看是否玩了，没玩就有抽奖次数
                        if(UserUtils.isLogin()) {

                            // For a logged-in user, a stored click flag keyed by the user id keeps
                            // lotteryChange at 0. Otherwise, a non-empty chanceText wins over the
                            // user's lotteryChance. A positive value replaces the num badge text;
                            // example: 7 shows "7", and 150 shows "99+".
                            int lotteryChange = 0;

                            if(UserUtils.getUserInfo() != null && PrefsUtil.getBoolean2("CrazySaturdayLoginClick" + UserUtils.getUserInfo().userId, false)){
                                //点击过了，啥都不显示
                            }else{
                                if(!CommonUtils.isNullOrEmpty(chanceText)){
                                    lotteryChange = Integer.parseInt(chanceText);
                                }else{
                                    if(UserUtils.getUserInfo() != null){
                                        lotteryChange = UserUtils.getUserInfo().lotteryChance;
                                    }
                                }
                            }

                            if(lotteryChange > 0){
                                //有几次，显示几次
                                menuItemHolder.badgeView.setVisibility(View.VISIBLE);
                                if(lotteryChange > 99){
                                    menuItemHolder.badgeView.setText("99+");
                                }else{
                                    menuItemHolder.badgeView.setText(lotteryChange + "");
                                }
                            }

                        }else{
                            //未登录状态下，如果同一天点击过了就不显示红点；否则显示
                            String currentTime = System.currentTimeMillis() +"";
                            // A missing stored click reads as 0. Both timestamps are passed as
                            // strings, and the red dot shows unless they fall on the same day.
                            String lastClick =  PrefsUtil.getLong2("CrazySaturdayUnLoginClick", 0)+"";

                            boolean isToday = CommonUtils.isSameDayTimestamp(currentTime, lastClick);

                            if(!isToday){
                                menuItemHolder.redDot.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    //按当前语言显示名称
                    int savedLanguage = LanguageManager.getInstance().getSavedLanguage();
                    // Language 0 shows the server name as is, and language 1 maps six known
                    // English names to string resources. Any other language value, or an empty
                    // name under language 1, leaves labelView untouched, so a reused holder keeps
                    // its previous text.
                    if(savedLanguage == 0){
                        //直接使用接口返回的名字
                        menuItemHolder.labelView.setText(items.get(position).getName());
                    }else if(savedLanguage == 1){
                        //按英文名称换成本地化文字
                        String name = items.get(position).getName();
                        if(!CommonUtils.isNullOrEmpty(name)){
                            if(name.equals("QuickBet")){
                                menuItemHolder.labelView.setText(MyApp.appInstance.getResources().getString(R.string.quick_bet));
                            }else if(name.equals("Load Code")){
                                menuItemHolder.labelView.setText(MyApp.appInstance.getResources().getString(R.string.enter_bet_code));
                            }else if(name.equals("Jackpot")){
                                menuItemHolder.labelView.setText(MyApp.appInstance.getResources().getString(R.string.jackpot));
                            }else if(name.equals("Gifts")){
                                menuItemHolder.labelView.setText(MyApp.appInstance.getResources().getString(R.string.gifts));
                            }else if(name.equals("Promotions")){
                                menuItemHolder.labelView.setText(MyApp.appInstance.getResources().getString(R.string.promotion));
                            }else if(name.equals("Results")){
                                menuItemHolder.labelView.setText(MyApp.appInstance.getResources().getString(R.string.results));
                            }else{
                                menuItemHolder.labelView.setText(items.get(position).getName());
                            }

                        }
                    }





                    // SVG icons are loaded as Drawables through DrawableRequestListener plus a
                    // listener that tints them; all other icons load directly into the view
                    // untinted.
                    if(!CommonUtils.isNullOrEmpty(items.get(position).getIcon()) && items.get(position).getIcon().endsWith(".svg")){
                        Glide.with(activity).as(Drawable.class).load(items.get(position).getIcon())
                                .addListener(new DrawableRequestListener()).addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                // The tint must be applied on the UI thread, so callbacks on any
                                // thread not named "main" are posted with runOnUiThread. Both
                                // paths read isSelect() when the callback runs and assume the
                                // decoded drawable is a BitmapDrawable.
                                if(!Thread.currentThread().getName().equals("main")){
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(items.get(position).isSelect()) {
                                                BitmapDrawable drawable = (BitmapDrawable) resource;
                                                drawable.setTint(Color.WHITE);
                                                menuItemHolder.iconView.setImageDrawable(drawable);
                                            }else{
                                                BitmapDrawable drawable = (BitmapDrawable) resource;
                                                drawable.setTint(Color.BLACK);
                                                menuItemHolder.iconView.setImageDrawable(drawable);
                                            }
                                        }
                                    });
                                }else {
                                    if (items.get(position).isSelect()) {
                                        BitmapDrawable drawable = (BitmapDrawable) resource;
                                        drawable.setTint(Color.WHITE);
                                        menuItemHolder.iconView.setImageDrawable(drawable);
                                    } else {
                                        BitmapDrawable drawable = (BitmapDrawable) resource;
                                        drawable.setTint(Color.BLACK);
                                        menuItemHolder.iconView.setImageDrawable(drawable);
                                    }
                                }
                                // Returning false lets Glide still put the resource into iconView
                                // itself after this tint.
                                return false;

                            }
                        }).into(menuItemHolder.iconView);
                    }else {
                        Glide.with(activity).load(items.get(position).getIcon()).into(menuItemHolder.iconView);
                    }

                    if (!plainBackground) {
                        menuItemHolder.iconView.setBackground(activity.getDrawable(R.drawable.menu_icon_bg));
                    }

                    // The chip follows the displayed, possibly localized, label compared
                    // case-insensitively, not the sid. "casino" gets a red "Hot" chip,
                    // "prediction" gets a green "New" chip, and all other labels hide it.
                    if(menuItemHolder.labelView.getText().toString().equalsIgnoreCase("casino")){
                        menuItemHolder.tagView.setVisibility(View.VISIBLE);
                        menuItemHolder.tagView.setText("Hot");
                        menuItemHolder.tagView.setBackground(activity.getDrawable(R.drawable.red_round_bg));
                    }else if(menuItemHolder.labelView.getText().toString().equalsIgnoreCase("prediction")){
                        menuItemHolder.tagView.setVisibility(View.VISIBLE);
                        menuItemHolder.tagView.setText("New");
                        menuItemHolder.tagView.setBackground(activity.getDrawable(R.drawable.green_round_bg));
                    }else{
                        menuItemHolder.tagView.setVisibility(View.GONE);
                    }



                    if (items.get(position).isSelect()) {
                        // The selected flag on iconView is what the touch listener reads on
                        // ACTION_CANCEL to restore this tile's bound look.
                        menuItemHolder.iconView.setSelected(true);
                        menuItemHolder.labelView.getPaint().setFakeBoldText(true);

                        // The icon may not be loaded yet when binding; the tint is applied here
                        // only if a drawable is already present, and the SVG listener tints later
                        // loads.
                        if(menuItemHolder.iconView.getDrawable() != null){
                            BitmapDrawable drawable = (BitmapDrawable) menuItemHolder.iconView.getDrawable();
                            drawable.setTint(Color.WHITE);
                            menuItemHolder.iconView.setImageDrawable(drawable);
                        }
                        menuItemHolder.selectedBar.setVisibility(View.VISIBLE);
                        menuItemHolder.labelView.setTextColor(Color.parseColor("#10A310"));

                        menuItemHolder.iconView.setBackground(activity.getResources().getDrawable(R.drawable.selected_menu_item_bg));
                    }else{
                        menuItemHolder.iconView.setSelected(false);
                        // Only the unselected branch resets highlightLayout to white; the selected
                        // branch leaves it as it was.
                        menuItemHolder.highlightLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        menuItemHolder.labelView.getPaint().setFakeBoldText(false);

                        if(menuItemHolder.iconView.getDrawable() != null){
                            BitmapDrawable drawable = (BitmapDrawable) menuItemHolder.iconView.getDrawable();
                            drawable.setTint(Color.BLACK);
                            menuItemHolder.iconView.setImageDrawable(drawable);
                        }
                        menuItemHolder.selectedBar.setVisibility(View.GONE);
                        menuItemHolder.labelView.setTextColor(Color.parseColor("#32333D"));

                        // The unselected background set here replaces the one set from
                        // plainBackground above.
                        if (altBackground) {
                            menuItemHolder.iconView.setBackground(activity.getResources().getDrawable(R.drawable.menu_item_bg_alt));
                        }else{
                            menuItemHolder.iconView.setBackground(activity.getResources().getDrawable(R.drawable.menu_item_bg));
                        }


                    }

                break;
        }



    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType == 1){
            // Inflating with the parent and attachToRoot false keeps the item layout's own layout
            // parameters.
            View v = LayoutInflater.from(activity).inflate(R.layout.item_menu, parent, false);
            MenuItemHolder holder = new MenuItemHolder(v);


            // This gives press feedback. ACTION_DOWN shows the selected look, and ACTION_CANCEL
            // restores the look the item had when bound. Returning false passes the event on,
            // so clicks still reach itemLayout's listener.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    {
                        // Touches do nothing until an icon drawable is present, so a tile whose
                        // image has not loaded gets no press feedback.
                        if(holder.iconView.getDrawable() != null) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                BitmapDrawable drawable = (BitmapDrawable) holder.iconView.getDrawable();
                                drawable.setTint(Color.WHITE);
                                holder.iconView.setImageDrawable(drawable);
                                holder.labelView.setTextColor(Color.parseColor("#10A310"));
                                holder.iconView.setBackground(activity.getResources().getDrawable(R.drawable.selected_menu_item_bg));
                            }else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                boolean selected = holder.iconView.isSelected();
                                BitmapDrawable drawable = (BitmapDrawable) holder.iconView.getDrawable();
                                drawable.setTint(selected ? Color.WHITE : Color.BLACK);
                                holder.iconView.setImageDrawable(drawable);
                                holder.labelView.setTextColor(Color.parseColor(selected ? "#10A310" : "#32333D"));
                                holder.iconView.setBackground(activity.getResources().getDrawable(selected ? R.drawable.selected_menu_item_bg
                                        : (altBackground ? R.drawable.menu_item_bg_alt : R.drawable.menu_item_bg)));
                            }
                        }
                    }

                    return false;
                }
            });

            holder.getAdapterPosition();
            return holder;
        }else{
            // Placeholders are inflated without a parent, so the root's layout parameters from the
            // XML are not applied.
            View v = LayoutInflater.from(activity).inflate(R.layout.item_menu_holder, null);
            return new EmptyViewHolder(v);
        }
    }


    /**
     * Holds one menu tile's views. onBindViewHolder and the touch listener both change these same
     * views, so both must keep matching colors and backgrounds.
     */
    class MenuItemHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout, highlightLayout;
        public ImageView iconView;
        public TextView labelView;

        /**
         * The bar under a tile is visible only for the selected item.
         */
        private final View selectedBar;

        public TextView badgeView;
        public TextView tagView;

        public View redDot;


        public MenuItemHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            highlightLayout = itemView.findViewById(R.id.highlightLayout);
            selectedBar = itemView.findViewById(R.id.selectedBar);
            iconView = itemView.findViewById(R.id.iconView);
            labelView = itemView.findViewById(R.id.labelView);
            badgeView = itemView.findViewById(R.id.badgeView);
            tagView = itemView.findViewById(R.id.tagView);

            redDot = itemView.findViewById(R.id.redDot);
        }
    }

    /**
     * Wraps a type-0 placeholder view, which no bind step changes.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
