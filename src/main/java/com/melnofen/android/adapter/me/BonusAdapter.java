/*
 * Shows bonus wallets in a RecyclerView whose backing list mixes BonusWallet objects with the
 * string marker "no_data" for an empty-state row. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout, and the holder looks up only that layout's
 * views. onBindViewHolder either fills the empty-state text or sends a wallet to showUsableItem or
 * showUnusableItem according to its canUse flag. Both of those run bindItem for the shared content
 * and then restyle colours and backgrounds. Each wallet's isExpand flag keeps its expanded state,
 * so a recycled row is redrawn the way the user left it.
 */
package com.melnofen.android.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.model.BonusWallet;
import com.melnofen.android.bet.model.TeamTitle;
import com.melnofen.android.prediction.widget.PDPopularTeamsListView;
import com.melnofen.android.uitls.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.BonusViewHolder> {
    private Context context;
    /**
     * Elements are String markers or wallets; any element that is not a String is cast to
     * BonusWallet when bound.
     */
    private ArrayList<Object> items;

    private final int viewTypeNoData = 0;
    private final int viewTypeItem = 1;

    /**
     * One listener is shared by every row's check icon; it receives the icon view, whose tag holds
     * that row's BonusWallet.
     */
    private View.OnClickListener clickListener;

    public BonusAdapter(Context context, ArrayList<Object> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    /**
     * Fills a wallet row: balance, optional name and title, selection icon, flow progress bar,
     * expiry time, transaction counts, bet-limit summary, rule list and expand state. Colours are
     * left to the calling show method, which overrides them after this returns.
     */
    private void bindItem(BonusViewHolder holder, BonusWallet wallet){
        holder.balanceText.setText(CommonUtils.formatMoney((float) wallet.balance));
        // The else branch matters because a recycled holder may still have the name visible from
        // an earlier wallet.
        if(!CommonUtils.isNullOrEmpty(wallet.name)){
            holder.nameText.setText(wallet.name);
            holder.nameText.setVisibility(View.VISIBLE);
        }
        else{
            holder.nameText.setVisibility(View.GONE);
        }

        if(wallet.isShowUnUseTitle){
            holder.titleText.setVisibility(View.VISIBLE);
        }
        else{
            holder.titleText.setVisibility(View.GONE);
        }

        if(wallet.isSelected){
            holder.checkIcon.setImageResource(R.mipmap.ic_bonus_wallet_selected);
        }
        else{
            holder.checkIcon.setImageDrawable(context.getDrawable(R.drawable.ic_deselect));
        }
        // The tag lets the shared clickListener find the tapped wallet without looking up a
        // position.
        holder.checkIcon.setTag(wallet);
        holder.checkIcon.setOnClickListener(clickListener);
        // update flow value
        final int nProgressMaxWidth = 180;
        // Width is the completed share of the flow, clamped to 0..1 and scaled to 180 dp; e.g.
        // flowOver 30 of flowAll 120 gives 0.25, so 45 dp. An overshoot caps at 180 dp, and
        // flowAll 0 skips the division and gives 0 dp.
        double fPercent = wallet.flowAll > 0 ? Math.max(0.0, Math.min(1.0, (double) wallet.flowOver / wallet.flowAll)) : 0.0;
        int progressWidth = (int)(fPercent * nProgressMaxWidth);
        ViewGroup.LayoutParams layoutParams = holder.progressLayout.getLayoutParams();
        // The dp value is converted to pixels and written back through setLayoutParams so the bar
        // is laid out again.
        if(layoutParams != null){
            layoutParams.width = CommonUtils.dpToPx(MyApp.appInstance, progressWidth);
            holder.progressLayout.setLayoutParams(layoutParams);
        }
        String text = String.format(context.getResources().getString(R.string.bonus_progress_template), CommonUtils.formatMoney((float) wallet.flowOver), CommonUtils.formatMoney((float) wallet.flowAll));
        holder.flowText.setText(text);
        // update expire time
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(wallet.expireTime);
        String timeFormated = formatter.format(calendar.getTime());
        calendar.clear();
        holder.expireText.setText(timeFormated);
        // update 'min transaction required'
        String strTransactionText = String.format(context.getResources().getString(R.string.min_transaction_required_template), wallet.transactions, wallet.transactionsRequired);
        holder.transactionsText.setText(strTransactionText);
        // bet limit and rules
        ArrayList<TeamTitle> teamTitles = new ArrayList<>();
        int i;
        int nLimitCnt = 0;
        if(wallet.betLimit != null){
            nLimitCnt = wallet.betLimit.size();
        }
        // Cleared first so a recycled holder does not keep the previous wallet's text when this
        // wallet has no bet limits.
        holder.betLimitText.setText("");
        for (i = 0; i < nLimitCnt; i++) {
            BonusWallet.BonusRule betLimit = wallet.betLimit.get(i);
            // bet limit
            TeamTitle teamTitle = new TeamTitle();
            teamTitle.strTitle = betLimit.frontText;
            teamTitles.add(teamTitle);
            // if bet limit is the 1st item, then shown it on the item
            if(i == 0){
                holder.betLimitText.setText(betLimit.frontText);
            }
        }
        int nRuleCnt = 0;
        if(wallet.rules != null){
            nRuleCnt = wallet.rules.size();
        }
        // Rules are added after the bet limits, so the expanded list shows all bet-limit texts
        // first and then all rule texts, each wrapped in a TeamTitle.
        for (i = 0; i < nRuleCnt; i++) {
            BonusWallet.BonusRule rule = wallet.rules.get(i);
            // rules
            TeamTitle teamTitle = new TeamTitle();
            teamTitle.strTitle = rule.frontText;
            teamTitles.add(teamTitle);
        }
        // The click callback is empty, so tapping a rule entry does nothing.
        holder.ruleListView.setTeams(teamTitles, new PDPopularTeamsListView.TeamClickListener() {
            @Override
            public void onTeamClick(int position) {

            }
        });

        // Restores the stored state so a rebind matches what the user last chose.
        if (wallet.isExpand) {
            expandItem(holder, wallet);
        } else {
            collapseItem(holder, wallet);
        }
        // expand icon
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wallet.isExpand) {
                    collapseItem(holder, wallet);
                } else {
                    expandItem(holder, wallet);
                }
            }
        });
        // expand text
        holder.expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wallet.isExpand) {
                    collapseItem(holder, wallet);
                } else {
                    expandItem(holder, wallet);
                }
            }
        });
    }

    /**
     * Styles a wallet that can be used: usable backgrounds, dark text colour, a visible check icon
     * and a hidden unusable-reason panel.
     */
    private void showUsableItem(BonusViewHolder holder, BonusWallet wallet){
        bindItem(holder, wallet);

        holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_bonus_walet_usable));
        holder.nameText.setTextColor(0xFF292A33);
        holder.balanceText.setTextColor(0xFF292A33);
        holder.statusText.setTextColor(0xFF292A33);
        holder.progressLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_bonus_progress_usable));
        holder.flowText.setTextColor(0xFF292A33);
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.expireText.setTextColor(0xFF292A33);
        holder.betLimitText.setTextColor(0xFF292A33);
        holder.expandText.setTextColor(0xFF292A33);
        holder.unusableLayout.setVisibility(View.GONE);
    }

    /**
     * Counterpart of showUsableItem for a wallet that cannot be used: greyed text, a hidden check
     * icon so it cannot be selected, and the reason panel filled from strUnusableReason. It resets
     * every view that showUsableItem sets, which keeps recycled holders right when a row switches
     * state.
     */
    private void showUnusableItem(BonusViewHolder holder, BonusWallet wallet){
        bindItem(holder, wallet);

        holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_bonus_walet_unusable));
        holder.nameText.setTextColor(0xFF6A6F7A);
        holder.balanceText.setTextColor(0xFF6A6F7A);
        holder.statusText.setTextColor(0xFF6A6F7A);
        holder.progressLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_bonus_progress_unusable));
        holder.flowText.setTextColor(0xFF6A6F7A);
        holder.checkIcon.setVisibility(View.GONE);
        holder.expireText.setTextColor(0xFF6A6F7A);
        holder.betLimitText.setTextColor(0xFF6A6F7A);
        holder.expandText.setTextColor(0xFF6A6F7A);
        holder.unusableLayout.setVisibility(View.VISIBLE);
        holder.unusableReasonText.setText(wallet.strUnusableReason);
    }

    /**
     * Collapsed: the one-line bet-limit summary shows and the detail section is hidden; the flag
     * on the wallet is what survives recycling.
     */
    private void collapseItem(BonusViewHolder holder, BonusWallet wallet) {
        holder.betLimitText.setVisibility(View.VISIBLE);
        holder.expandedLayout.setVisibility(View.GONE);
        holder.expandIcon.setImageResource(R.mipmap.ic_bonus_wallet_collapse);

        wallet.isExpand = false;
    }

    /**
     * Expanded: the detail section replaces the summary line.
     */
    private void expandItem(BonusViewHolder holder, BonusWallet wallet) {
        holder.betLimitText.setVisibility(View.GONE);
        holder.expandedLayout.setVisibility(View.VISIBLE);
        holder.expandIcon.setImageResource(R.mipmap.ic_bonus_wallet_expand);

        wallet.isExpand = true;
    }

    @Override
    public void onBindViewHolder(@NonNull BonusAdapter.BonusViewHolder holder, int position) {
        // The view type decides which fields the holder found: the empty-state type has only
        // noDataText, and the item type has every wallet view.
        int nItemViewType = getItemViewType(position);
        if(nItemViewType == viewTypeNoData){
            holder.noDataText.setText(context.getResources().getString(R.string.bonus_wallet_no_data));
        }
        else{
            BonusWallet wallet = (BonusWallet) items.get(position);
            if(wallet.canUse){
                showUsableItem(holder, wallet);
            }
            else{
                showUnusableItem(holder, wallet);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * A "no_data" string maps to the empty-state type and any non-String to a wallet row, while
     * other strings fall back to the base adapter's value.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        int type = 1;
        if (object instanceof String) {
            if ( ((String) object).equals("no_data") ) {
                type = viewTypeNoData;
            }
            else{
                type = super.getItemViewType(position);
            }
        }
        else{
            type = viewTypeItem;
        }

        return type;
    }

    @NonNull
    @Override
    public BonusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if(viewType == viewTypeNoData){
            view = LayoutInflater.from(context).inflate(R.layout.bonus_wallet_no_data_item, parent, false);
        }
        else{
            view = LayoutInflater.from(context).inflate(R.layout.bonus_wallet_item, parent, false);
        }
        return new BonusViewHolder(view, viewType);
    }

    /**
     * Holds the views of one of the two row layouts; fields that belong to the other layout stay
     * null, so a holder must only be bound as the type it was created with.
     */
    class BonusViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView noDataText;
        private LinearLayout rootLayout;
        private TextView nameText;
        private TextView statusText;
        private TextView balanceText;
        private TextView betLimitText;
        private PDPopularTeamsListView ruleListView;
        private LinearLayout progressLayout;
        private RelativeLayout progressContainer;
        private TextView flowText;
        private TextView expireText;
        private ImageView expandIcon;
        private LinearLayout expandedLayout;
        private TextView transactionsText;
        private ImageView checkIcon;
        private TextView expandText;
        private LinearLayout unusableLayout;
        private TextView unusableReasonText;

        public BonusViewHolder(@NonNull View view, int viewType) {
            super(view);
            if (viewType == viewTypeNoData) {
                noDataText = view.findViewById(R.id.no_data_text);
            } else {
                titleText = view.findViewById(R.id.title_text);
                rootLayout = view.findViewById(R.id.root_layout);
                nameText = view.findViewById(R.id.name_text);
                statusText = view.findViewById(R.id.status_text);
                balanceText = view.findViewById(R.id.balance_text);
                betLimitText = view.findViewById(R.id.bet_limit_text);
                ruleListView = view.findViewById(R.id.rules_list_view);
                progressLayout = view.findViewById(R.id.progress_layout);
                progressContainer = view.findViewById(R.id.progress_container);
                flowText = view.findViewById(R.id.flow_text);
                expireText = view.findViewById(R.id.expired_text);
                expandIcon = view.findViewById(R.id.expand_icon);
                expandedLayout = view.findViewById(R.id.expanded_layout);
                transactionsText = view.findViewById(R.id.min_transactions_text);
                checkIcon = view.findViewById(R.id.check_icon);
                expandText = view.findViewById(R.id.expand_text);
                unusableLayout = view.findViewById(R.id.unusable_layout);
                unusableReasonText = view.findViewById(R.id.unusable_reason_text);
            }
        }
    }
}
