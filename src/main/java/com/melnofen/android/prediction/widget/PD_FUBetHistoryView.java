/*
 * Shows one row of a bet-history list: who placed the bet, whether they are a recommend user, and
 * the stake, winnings and commission. The constructor inflates the row layout and caches its child
 * views, and bindData must then be called for each item to fill them. Each bindData call sets both
 * branches of every choice, so a reused row never keeps an earlier item's colour or label
 * visibility.
 */
package com.melnofen.android.prediction.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.model.BetDataModels;
import com.melnofen.android.prediction.adapter.FUBetHistoryAdapter;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

public class PD_FUBetHistoryView extends LinearLayout {

    private Context context;
    private FUBetHistoryAdapter adapter = null;
    private LinearLayout rootLayout;
    private TextView userNameText;
    private TextView recommendLabel1;
    private TextView recommendLabel2;
    private TextView recommendLabel3;
    private TextView payAmountText;
    private TextView winAmountText;
    private TextView commissionText;
    private final boolean compact;
    private BetDataModels.BetHistoryItem historyItem;

    /**
     * Views are inflated here, so bindData can be called as soon as the row is built; the adapter
     * and compact flag are only stored.
     */
    public PD_FUBetHistoryView(@NonNull Context context, FUBetHistoryAdapter adapter, boolean compact) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        this.compact = compact;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout to this LinearLayout, so the
        // returned view is this row and the lookups search its children.
        View parent = LayoutInflater.from(context).inflate(R.layout.pd_fu_bet_history_view, this);
        this.rootLayout = parent.findViewById(R.id.punter_item);
        this.userNameText = parent.findViewById(R.id.wonPunterName);
        this.recommendLabel1 = parent.findViewById(R.id.folllow_tip1);
        this.recommendLabel2 = parent.findViewById(R.id.folllow_tip2);
        this.recommendLabel3 = parent.findViewById(R.id.folllow_tip3);
        this.payAmountText = parent.findViewById(R.id.amount_pay);
        this.winAmountText = parent.findViewById(R.id.wonPunterPayoutAmount);
        this.commissionText = parent.findViewById(R.id.bet_commission);
    }

    public void bindData(final BetDataModels.BetHistoryItem historyItem) {
        try {
            this.historyItem = historyItem;

            String username = UserUtils.getUserInfo() != null ? UserUtils.getUserInfo().username : "";
            double stake = historyItem.getRecommendFollowMoneyPayAmount();
            double winAmount = historyItem.getWinAmount();
            historyItem.getSubmitCommission();
            int isRecommendUser = historyItem.getIsRecommendUser();
            String userName = historyItem.getUserName();

            // Only the value 1 tints the row and shows the three recommend labels; any other value
            // turns it white and hides them with GONE.
            if (isRecommendUser == 1) {
                rootLayout.setBackgroundColor(Color.parseColor("#DFF5D5"));

                recommendLabel1.setVisibility(VISIBLE);
                recommendLabel2.setVisibility(VISIBLE);
                recommendLabel3.setVisibility(VISIBLE);
            } else    {
                rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                recommendLabel1.setVisibility(GONE);
                recommendLabel2.setVisibility(GONE);
                recommendLabel3.setVisibility(GONE);
            }

            // Names starting with "0" are masked down to their last three characters. For example,
            // "0241234567" becomes "7*****567", becomes "5*****567" for country "gh", and becomes
            // "7******567" (six stars) for "ng".
            if (!CommonUtils.isNullOrEmpty(userName) && userName.startsWith("0")) {
                // A name of only one or two characters makes substring throw. The catch below then
                // logs it, and the amount texts keep whatever they held before.
                String lastChars = userName.substring(userName.length()-3);
                String maskedName = "7*****"+lastChars;
                if (UserUtils.getCountry().equalsIgnoreCase("gh"))  {
                    maskedName = "5*****"+lastChars;
                }   else if (UserUtils.getCountry().equalsIgnoreCase("ng"))  {
                    maskedName = "7******"+lastChars;
                }
                this.userNameText.setText(maskedName);
            }   else {
                this.userNameText.setText(userName);
            }
            // Exactly zero shows "--" in the title text colour; any other value is cast to float,
            // formatted and shown in green.
            if (winAmount != 0d) {
                this.winAmountText.setText(CommonUtils.formatMoney((float) winAmount));
                this.winAmountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.green));
            } else {
                this.winAmountText.setText("--");
                this.winAmountText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.punter_tips_game_title_text_color));
            }
            // The stake follows the same rule: zero shows "--", and other values go through
            // formatMoney as a float.
            if (stake != 0d)
                this.payAmountText.setText(CommonUtils.formatMoney((float) stake));
            else
                this.payAmountText.setText("--");
            // Commission is printed with String.valueOf rather than formatMoney, so 1.5 shows as
            // "1.5".
            if (historyItem.getSubmitCommission() != 0d)
                this.commissionText.setText(String.valueOf(historyItem.getSubmitCommission()));
            else
                this.commissionText.setText("--");

        } catch (Exception e) {
            // Any exception ends the bind early, so views set before the failure keep the new
            // values and the rest keep old ones.
            CommonUtils.logError(e, 245);
        }
    }
}
