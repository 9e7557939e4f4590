/*
 * Feeds a RecyclerView casino lobby: position 0 is a header row, position 1 is a second fixed row
 * inflated from the foot layout, game cards follow from position 2, and a load-more row closes the
 * list while footerCount is non-zero. getItemViewType maps positions to these four view types,
 * onCreateViewHolder inflates one layout per type, and onBindViewHolder fills game cards from
 * games.get(position - 2). The load-more holder writes its views into adapter fields, which
 * setLoadMoreState and the load-more bind later use, so those only act once such a row has been
 * created. setGames and setGamesAndExtras replace the lists without calling any notify method.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.GameInfo2;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class CasinoGameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private View.OnClickListener clickListener;

    private ArrayList<Integer> pendingIds = new ArrayList<>();
    private ArrayList<GameInfo2> games = new ArrayList<>();
    /**
     * Only read for chip-mode games, where its size decides whether the jackpot and player-count
     * views start visible. It stays null until setGamesAndExtras supplies it, so chip games must
     * not be bound before that.
     */
    private ArrayList<GameInfo2> extraGames;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; typeFooter
     * marks position 1, not the end of the list.
     */
    private final int typeHeader = 0;
    private final int typeGame = 1;
    private final int typeLoading = 2;
    private final int typeFooter = 3;

    /**
     * Added straight into getItemCount; getItemViewType and isFooterPosition treat any non-zero
     * value as load-more rows starting at index games.size() + 2, and 0 as no such row.
     */
    private int footerCount = 1;

    /**
     * Text of the newest load-more row, set in the LoadMoreViewHolder constructor; it stays null
     * until such a row exists, and setLoadMoreState checks for that.
     */
    TextView loadMoreText = null;
    /**
     * Refers to the last load-more row this adapter inflated.
     */
    ImageView footerImage;

    /**
     * Overwritten on every game row that onBindViewHolder fills, so it only reflects the row being
     * bound at that moment.
     */
    private GameInfo2 currentGame;

    /**
     * Last header and second-row views inflated, kept for the getters; each new inflation replaces
     * them.
     */
    private View headerView;
    private View footerView;

    /**
     * Loading indicator of the newest load-more row, assigned together with loadMoreText.
     */
    private LoadingView loadingView;

    public CasinoGameListAdapter(Context context, View.OnClickListener clickListener){
        this.context = context;
        this.clickListener = clickListener;
    }

    public int getGameCount(){
        return games.size();
    }
    public ArrayList<GameInfo2> getGames(){
        return games != null ? games : null;
    }
    public View getFooterView(){
        return footerView;
    }
    public View getHeaderView(){
        return headerView;
    }

    /**
     * Example: with 5 games the rows are 0 to 7 and only position 7 (5 + 2) qualifies; with
     * footerCount 0 no position does.
     */
    public boolean isFooterPosition(int position){
        return footerCount != 0 && position >= getGameCount() + 2;
    }

    @Override
    public int getItemCount() {
        // Example: 5 games and footerCount 1 give 5 + 2 + 1 = 8 rows.
        return games.size() + 2 + footerCount; //Games + the two leading rows + the optional load-more row
    }

    @Override
    public int getItemViewType(int position) {
        int gameCount = getGameCount();
        if (position == 0){ //First item
            return typeHeader;
        }else if (position == 1){
            // Position 1 uses typeFooter, so the row from foot_casino_game_list sits between the
            // header and the first game.
            return typeFooter;
        }else if (footerCount != 0 && position >= gameCount + 2) {
            // With 3 games, positions 2 to 4 are games and position 5 is the load-more row.
            return typeLoading;
        }
        else {
            return typeGame;
        }
    }
    /**
     * State 0 shows the enabled text with its down arrow, state 1 shows only the loading view, and
     * anything else hides both. It only changes the newest load-more row's views and does nothing
     * before one has been created.
     */
    public void setLoadMoreState(int state){
        if (loadMoreText != null && loadingView != null){
            if (state == 0){ //Press to Load More
                loadMoreText.setEnabled(true);
                // Text and arrow are set again here because the other-state branch replaces the
                // text and removes the drawable.
                loadMoreText.setText(context.getResources().getString(R.string.view_more));
                loadMoreText.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_down);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                loadMoreText.setCompoundDrawables(null, null, drawable, null);

            }else if(state == 1){//Show Loading sign
                loadMoreText.setEnabled(false);
                loadMoreText.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

            }else{ //Any other state: hide both the text and the loading sign
                loadMoreText.setEnabled(false);
                loadMoreText.setVisibility(View.GONE);
                loadMoreText.setText(context.getResources().getString(R.string.synthesis));
                loadMoreText.setCompoundDrawables(null, null, null, null);
                loadingView.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Replaces the list reference; extraGames keeps whatever value it had.
     */
    public void setGames(ArrayList<GameInfo2> games){
        this.games = games;
    }
    /**
     * Replaces both lists; the extras only feed the visibility check for chip-mode games.
     */
    public void setGamesAndExtras(ArrayList<GameInfo2> games,ArrayList<GameInfo2> extraGames){
        this.games = games;
        this.extraGames = extraGames;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Cards alternate margins in pixels: even positions get start 24 and end 12, odd ones
        // start 12 and end 24, e.g. position 2 (first game) gives 24/12 and position 3 gives
        // 12/24.
        if (holder instanceof GameViewHolder){
            if (position > 1 && (position) % 2 == 0){
                ViewGroup.LayoutParams layoutParams = ((GameViewHolder)holder).rootView.getLayoutParams();
                if (layoutParams != null){
                    // New RelativeLayout params are built from the current ones so width and
                    // height carry over before the margins are set.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutParams);
                    lp.setMarginStart(24);
                    lp.setMarginEnd(12);
                    ((GameViewHolder)holder).rootView.setLayoutParams(lp);
                }

            }else {
                ViewGroup.LayoutParams layoutParams = ((GameViewHolder)holder).rootView.getLayoutParams();
                if (layoutParams != null){
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutParams);
                    lp.setMarginStart(12);
                    lp.setMarginEnd(24);
                    ((GameViewHolder)holder).rootView.setLayoutParams(lp);
                }
            }
            // Game content is bound whenever the list holds a game for this row.
            if (games != null && games.size() > 0) {
                // The two leading rows shift indices: position 2 reads games[0], position 3 reads
                // games[1].
                currentGame = games.get(position - 2);
                String type = currentGame.getGameMode();
                int thirdChannel = currentGame.getThirdChannel();
                // Only "chip" games, in any letter case, get jackpot and player-count handling;
                // every other mode falls to the picture-only branch.
                if (type.equalsIgnoreCase("chip")) {
                    // This sets the base visibility; the thirdChannel and jackpot checks below can
                    // still hide the jackpot text.
                    if (extraGames.size() == 0) {
                        ((GameViewHolder) holder).jackpotText.setVisibility(View.GONE);
                        ((GameViewHolder) holder).playerCountText.setVisibility(View.GONE);
                        ((GameViewHolder) holder).jackpotIcon.setVisibility(View.GONE);
                    } else {
                        ((GameViewHolder) holder).jackpotText.setVisibility(View.VISIBLE);
                        ((GameViewHolder) holder).playerCountText.setVisibility(View.VISIBLE);
                        ((GameViewHolder) holder).jackpotIcon.setVisibility(View.VISIBLE);
                    }

                    // A non-zero thirdChannel hides the jackpot label and text whatever the extras
                    // check decided.
                    if (thirdChannel != 0) {
                        ((GameViewHolder) holder).jackpotLabel.setVisibility(View.GONE);
                        ((GameViewHolder) holder).jackpotText.setVisibility(View.GONE);
                    } else {
                        // A null or empty jackpot and the string "0" both hide it; any other value
                        // is parsed with Float.valueOf, grouped with "#,##0" and placed after the
                        // currency code, which fills the %s.
                        if (!CommonUtils.isNullOrEmpty(currentGame.getJackpot())) {
                            if (currentGame.getJackpot().equals("0")) {
                                ((GameViewHolder) holder).jackpotText.setVisibility(View.GONE);
                                ((GameViewHolder) holder).jackpotLabel.setVisibility(View.GONE);
                            } else {
                                ((GameViewHolder) holder).jackpotText.setVisibility(View.VISIBLE);
                                ((GameViewHolder) holder).jackpotText.setText(String.format("%s " + CommonUtils.formatFloatWithPattern(Float.valueOf(currentGame.getJackpot()), "#,##0"), UserUtils.getCurrencyCode()));
                                ((GameViewHolder) holder).jackpotLabel.setVisibility(View.VISIBLE);
                            }

                        } else {
                            ((GameViewHolder) holder).jackpotText.setVisibility(View.GONE);
                            ((GameViewHolder) holder).jackpotLabel.setVisibility(View.GONE);
                        }
                    }
                    // With no player number, the text view is cleared.
                    if (!CommonUtils.isNullOrEmpty(currentGame.getPlayerNum())) {
                        ((GameViewHolder) holder).playerCountText.setText(CommonUtils.formatFloatWithPattern(Float.valueOf(currentGame.getPlayerNum()), "#,##0"));
                    } else {
                        ((GameViewHolder) holder).playerCountText.setText("");
                    }
                    // With a picture URL, Glide loads it with 12px rounded corners, full disk
                    // caching and a white placeholder; without one, clear cancels any pending load
                    // and empties the view so a recycled card does not keep another game's image.
                    if (!CommonUtils.isNullOrEmpty(currentGame.getPicture())) {
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(12));
                        Glide.with(context)
                                .load(currentGame.getPicture())

                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.default_image_white)

                                .apply(options)
                                .into(((GameViewHolder) holder).picture);
                    } else {
                        Glide.with(context).clear(((GameViewHolder) holder).picture);
                    }

                } else {
                    // Non-chip games load the picture without the empty check and hide all four
                    // jackpot and player-count views.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(12));
                    Glide.with(context)
                            .load(currentGame.getPicture())

                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_image_white)

                            .apply(options)
                            .into(((GameViewHolder) holder).picture);
                    ((GameViewHolder) holder).jackpotText.setVisibility(View.GONE);
                    ((GameViewHolder) holder).playerCountText.setVisibility(View.GONE);
                    ((GameViewHolder) holder).jackpotIcon.setVisibility(View.GONE);
                    ((GameViewHolder) holder).jackpotLabel.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof LoadMoreViewHolder){
            // Acts on the footerImage field, the newest load-more row's image, not on this holder.
            // Each listed country value hides the image, ke, gh and ng also swap its drawable, and
            // any other value keeps the layout's visibility.
            if (UserUtils.getCountry().equalsIgnoreCase("ke") || UserUtils.getCountry().equalsIgnoreCase("gh")){
                footerImage.setVisibility(View.GONE);
                footerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.footer_img_melnofen));
            }
            if (UserUtils.getCountry().equalsIgnoreCase("ng")){
                footerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_aviator_footer));
                footerImage.setVisibility(View.GONE);
            }
            if (UserUtils.getCountry().equalsIgnoreCase("ug")){
                footerImage.setVisibility(View.GONE);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // headerView and footerView are overwritten on every inflation so the getters return the
        // newest instance. getItemViewType only yields these four types, so the null return is not
        // reached for this adapter's own types.
        if(viewType == typeHeader) {
            headerView = LayoutInflater.from(context).inflate(R.layout.head_casino_game_list, parent, false);
            return new HeaderViewHolder(headerView);
        }else if (viewType == typeGame){
            View view = LayoutInflater.from(context).inflate(R.layout.item_casino_game_card, parent, false);
            return new GameViewHolder(view);
        }else if (viewType == typeLoading){
            View view = LayoutInflater.from(context).inflate(R.layout.cell_loadmore, parent, false);
            return new LoadMoreViewHolder(view);
        }else if (viewType == typeFooter){
            footerView = LayoutInflater.from(context).inflate(R.layout.foot_casino_game_list, parent, false);
            return new FooterViewHolder(footerView);
        }
        
        return null;
    }

    /**
     * Holds the card views; the shared click listener goes on the whole card, and onBindViewHolder
     * sets only the root margins, the picture and the jackpot and player-count views.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private final RelativeLayout clickArea;
        ImageView picture;
        TextView title;
        TextView subtitle;
        TextView jackpotText;
        TextView playerCountText;
        private final ImageView jackpotIcon;
        TextView jackpotLabel;
        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            clickArea = itemView.findViewById(R.id.click_area);
            picture = itemView.findViewById(R.id.img_pic);
            title = itemView.findViewById(R.id.tv_game_name);
            subtitle = itemView.findViewById(R.id.tv_game_name_eng);
            jackpotText = itemView.findViewById(R.id.tv_jackpot);
            playerCountText = itemView.findViewById(R.id.tv_player_num);
            jackpotIcon = itemView.findViewById(R.id.img_jackpot_icon);
            jackpotLabel = itemView.findViewById(R.id.tv_jackpot_label);

            itemView.setOnClickListener(clickListener);
        }
    }
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * The constructor rebinds adapter-wide fields to this new row: an earlier row's text, if any,
     * is hidden and turned red first, then loadingView, loadMoreText and footerImage point at this
     * row and its text and image get the shared click listener.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loadingLayout);
            if (loadMoreText != null){
                loadMoreText.setVisibility(View.GONE);
                loadMoreText.setTextColor(Color.RED);
            }
            loadMoreText = itemView.findViewById(R.id.loadMoreRl);
            footerImage = itemView.findViewById(R.id.img_footer);
            loadMoreText.setVisibility(View.GONE);
            footerImage.setOnClickListener(clickListener);
            loadMoreText.setOnClickListener(clickListener);
        }
    }
}
