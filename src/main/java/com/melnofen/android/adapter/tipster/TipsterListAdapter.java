/*
 * A list adapter that turns RecommendItem records into rows of a tipster list. getView inflates
 * item_simple_bet only when no recycled view is given, caches its child views in a
 * TipsterViewHolder stored as the view's tag, then binds every field of the item at that position.
 * Because rows are reused, each visibility or text that depends on the item is set in both
 * branches, so values from an earlier row never show. The details and weight buttons share the
 * listener passed to the constructor and carry their row position as a tag, so the listener can
 * look up the item. Text in the sport name is highlighted where it matches searchKeyword.
 */
package com.melnofen.android.adapter.tipster;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.uitls.CountryManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TipsterListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before setItems is called; setItems swaps in
     * the caller's list itself, and getCount calls size() on it, so it must not be null.
     */
    private ArrayList<RecommendItem> items = new ArrayList<RecommendItem>();
    /**
     * One listener serves every row; the tapped row is identified only by the Integer position tag
     * set in getView.
     */
    private final View.OnClickListener clickListener;
    /**
     * When this is null or empty, highlightKeyword returns the text with no span.
     */
    private String searchKeyword;

    public TipsterListAdapter(Context context, View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * 获取关键词高亮后的SpannableString
     */
    private SpannableString highlightKeyword(String text) {
        // A null text becomes an empty SpannableString, so the TextView is cleared rather than
        // given null.
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString ss = new SpannableString(text);
        if (searchKeyword == null || searchKeyword.length() == 0) {
            return ss;
        }
        // Both sides are lowercased so the match ignores case, and indexOf finds only the first
        // match. Example: text "Arsenal vs Chelsea" and keyword "CHEL" give start 11 and end 15,
        // so the span covers "Chel".
        String textLower = text.toLowerCase();
        String keywordLower = searchKeyword.toLowerCase();
        int start = textLower.indexOf(keywordLower);
        // end is worked out before the check but is only used when start is 0 or more, so a miss
        // (start -1) adds no span.
        int end = start + keywordLower.length();
        if (start >= 0) {
            int color = MyApp.appInstance.getResources().getColor(R.color.tab_text_color_4);
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    /**
     * 根据sportId返回对应的图标resId
     */
    private int getSportIconRes(String sportId) {
        // A null or empty id and any id not listed here fall back to sport_icon_1, the same icon
        // as "sr:sport:1", so a valid drawable is always returned.
        if (TextUtils.isEmpty(sportId)) return R.drawable.sport_icon_1;
        if (sportId.equals("sr:sport:1")) return R.drawable.sport_icon_1;
        if (sportId.equals("sr:sport:2")) return R.drawable.sport_icon_2;
        if (sportId.equals("sr:sport:21")) return R.drawable.sport_icon_3;
        if (sportId.equals("sr:sport:12")) return R.drawable.sport_icon_4;
        if (sportId.equals("sr:sport:5")) return R.drawable.sport_icon_5;
        if (sportId.equals("sr:sport:20")) return R.drawable.sport_icon_6;
        if (sportId.equals("sr:sport:22")) return R.drawable.sport_icon_7;
        if (sportId.equals("sr:sport:4")) return R.drawable.sport_icon_8;
        if (sportId.equals("sr:sport:23")) return R.drawable.sport_icon_9;
        if (sportId.equals("sr:sport:6")) return R.drawable.sport_icon_10;
        if (sportId.equals("sr:sport:16")) return R.drawable.sport_icon_11;
        // 未知运动类型使用icon1
        return R.drawable.sport_icon_1;
    }

    public void setItems(ArrayList<RecommendItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built only when there is no view to reuse; a recycled view already has its
        // holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_bet, null);
            TipsterViewHolder holder = new TipsterViewHolder();

            // 1. 头像
            holder.avatar = convertView.findViewById(R.id.iv_avatar);
            // 2. 昵称
            holder.nicknameText = convertView.findViewById(R.id.tv_nick_name);
            // 3. 胜利badge
            holder.winsBadge = convertView.findViewById(R.id.ll_wins_badge);
            holder.winsText = convertView.findViewById(R.id.tv_wins_in_a_row);
            holder.winRateText = convertView.findViewById(R.id.winning_percentage);
            // 4. 描述
            holder.descriptionText = convertView.findViewById(R.id.tv_description);
            // 5. 推荐人气
            holder.weightButton = convertView.findViewById(R.id.ll_weight_button);
            holder.weightText = convertView.findViewById(R.id.tv_weight);
            // 6. 竞猜标题
            holder.betTitleText = convertView.findViewById(R.id.tv_bet_title);
            // 7. 备用区（No Commission Tag）
            holder.noCommissionText = convertView.findViewById(R.id.tv_no_commission);
            holder.spareLayout = convertView.findViewById(R.id.ll_spare);
            // 热门图标
            holder.hotIcon1 = convertView.findViewById(R.id.hot_icon_1);
            holder.hotIcon2 = convertView.findViewById(R.id.hot_icon_2);
            holder.hotIcon3 = convertView.findViewById(R.id.hot_icon_3);
            holder.hotIcon4 = convertView.findViewById(R.id.hot_icon_4);
            holder.hotIcon5 = convertView.findViewById(R.id.hot_icon_5);
            // 9. 体育图标（sport icon）
            holder.sportIcon = convertView.findViewById(R.id.iv_odds_image);
            // 10. 体育项目+子事件
            holder.sportNameText = convertView.findViewById(R.id.tv_sport_name);
            // 11. 金额
            holder.amountText = convertView.findViewById(R.id.tv_amount_money);
            // 12. 赔率
            holder.oddsLayout = convertView.findViewById(R.id.ll_odds_layout);
            holder.oddsText = convertView.findViewById(R.id.tv_total_odds);
            holder.unfollowLayout = convertView.findViewById(R.id.ll_unfollow);
            holder.followLayout = convertView.findViewById(R.id.ll_follow);
            holder.detailsButton = convertView.findViewById(R.id.ll_details_button);

            // The holder stored here is read back below for both new and recycled views.
            convertView.setTag(holder);
        }

        TipsterViewHolder holder = (TipsterViewHolder) convertView.getTag();
        RecommendItem item = items.get(position);

        // 1. 头像
        if (item.iFollowType == 1) {
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.unfollowLayout.setVisibility(View.GONE);
        } else {
            holder.followLayout.setVisibility(View.GONE);
            holder.unfollowLayout.setVisibility(View.VISIBLE);
        }
        Glide.with(this.context)
                .load(item.strAvatar)
                .placeholder(R.drawable.avatar_default)
                .circleCrop()
                .into(holder.avatar);

        // 点击事件
        holder.detailsButton.setTag(position);
        holder.detailsButton.setOnClickListener(this.clickListener);
        holder.weightButton.setTag(position);
        holder.weightButton.setOnClickListener(this.clickListener);

        // 2. 昵称
        holder.nicknameText.setText(item.strNickName);

        // 3. 胜利badge
        if (item.iWinsInARow == 0) {
            holder.winsBadge.setVisibility(View.GONE);
        } else {
            holder.winsBadge.setVisibility(View.VISIBLE);
        }
        // 1 uses the singular string and any other count uses the plural one; e.g. 3 formats
        // str_wins_in_a_rows with 3.
        if (item.iWinsInARow == 1) {
            holder.winsText.setText(String.format(this.context.getResources().getString(R.string.str_wins_in_a_row), item.iWinsInARow));
        } else {
            holder.winsText.setText(String.format(this.context.getResources().getString(R.string.str_wins_in_a_rows), item.iWinsInARow));
        }
        // 胜率
        if (item.strWinningRate == null || item.strWinningRate.length() == 0 || item.strWinningRate.equals("0") || item.strWinningRate.equals("0%")) {
            holder.winRateText.setVisibility(View.GONE);
        } else {
            holder.winRateText.setVisibility(View.VISIBLE);
        }
        holder.winRateText.setText(String.format(this.context.getResources().getString(R.string.str_win_rate), item.strWinningRate));

        // 4. 描述
        if (item.strDescrption != null && item.strDescrption.length() > 0) {
            // The description is wrapped in quote marks, and the quotes get a different color span
            // from the text between them. Example: "Win" becomes a 5-character string with spans
            // [0,1), [1,4) and [4,5).
            String content = "\"" + item.strDescrption + "\"";
            SpannableString quoted = new SpannableString(content);
            ForegroundColorSpan textSpan = new ForegroundColorSpan(0xFF9599A4);
            ForegroundColorSpan openQuoteSpan = new ForegroundColorSpan(0xFF10A310);
            ForegroundColorSpan closeQuoteSpan = new ForegroundColorSpan(0xFF10A310);
            quoted.setSpan(openQuoteSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            quoted.setSpan(textSpan, 1, content.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            quoted.setSpan(closeQuoteSpan, content.length() - 1, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.descriptionText.setText(quoted);
        } else {
            // An empty or null description clears the text, so a recycled row does not keep the
            // previous row's quote.
            holder.descriptionText.setText("");
        }

        // 5. 推荐人气
        holder.weightText.setVisibility(item.iWeight > 0 ? View.VISIBLE : View.GONE);
        holder.weightButton.setBackground(item.iWeight > 0
                ? MyApp.appInstance.getResources().getDrawable(R.drawable.radius_blue_bg_20)
                : MyApp.appInstance.getResources().getDrawable(R.drawable.radius_gray_bg_20));

        // 6. 竞猜标题
        holder.betTitleText.setText(item.strBetTitle);

        // 7. 备用区 No Commission Tag
        if (item.strNoCommissionTag != null && item.strNoCommissionTag.length() > 0) {
            holder.noCommissionText.setVisibility(View.VISIBLE);
            holder.noCommissionText.setText(item.strNoCommissionTag);
        } else {
            holder.noCommissionText.setVisibility(View.GONE);
        }

        // 8. 热门图标
        ArrayList<ImageView> hotIcons = new ArrayList<>();
        if (hotIcons.size() == 0) {
            hotIcons.add(holder.hotIcon1);
            hotIcons.add(holder.hotIcon2);
            hotIcons.add(holder.hotIcon3);
            hotIcons.add(holder.hotIcon4);
            hotIcons.add(holder.hotIcon5);
        }
        for (int i = 0; i < hotIcons.size(); i++) {
            if (i < item.iHotNum) {
                hotIcons.get(i).setVisibility(View.VISIBLE);
            } else {
                hotIcons.get(i).setVisibility(View.GONE);
            }
        }

        // 9. 体育图标
        int iconId = getSportIconRes(item.strSportID);
        holder.sportIcon.setImageResource(iconId);

        // 10. 体育项目+子事件
        if (item.strSportName != null && item.strSportName.indexOf(" vs ") > 0) {
            SpannableString spannableString = highlightKeyword(item.strSportName);
            spannableString.setSpan(new ForegroundColorSpan(0xFF9599A4),
                    item.strSportName.indexOf(" vs "),
                    item.strSportName.indexOf(" vs ") + 4,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.sportNameText.setText(spannableString);
        } else {
            holder.sportNameText.setText(highlightKeyword(item.strSportName));
        }

        // 11. 金额
        holder.amountText.setText(CountryManager.getCurrencyUnit() + " " + item.strAmount);

        // 12. 赔率
        if (item.dTotalOdds == 0) {
            holder.oddsLayout.setVisibility(View.GONE);
        } else {
            holder.oddsLayout.setVisibility(View.VISIBLE);
            holder.oddsText.setText(item.dTotalOdds + "");
        }

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated, not on
     * every bind.
     */
    class TipsterViewHolder {
        // 1. 头像
        private ImageView avatar;
        // 2. 昵称
        private TextView nicknameText;
        // 3. 胜利badge
        private LinearLayout winsBadge;
        private TextView winsText;
        private TextView winRateText;
        // 4. 描述
        private TextView descriptionText;
        // 5. 推荐人气
        private LinearLayout weightButton;
        private TextView weightText;
        // 6. 竞猜标题
        private TextView betTitleText;
        // 7. 备用区
        private TextView noCommissionText;
        private LinearLayout spareLayout;
        // 8. 热门图标
        private ImageView hotIcon1, hotIcon2, hotIcon3, hotIcon4, hotIcon5;
        // 9. 体育图标
        private ImageView sportIcon;
        // 10. 体育项目+子事件
        private TextView sportNameText;
        // 11. 金额
        private TextView amountText;
        // 12. 赔率
        private LinearLayout oddsLayout;
        private TextView oddsText;

        // 关注相关
        private LinearLayout unfollowLayout;
        private LinearLayout followLayout;

        private LinearLayout detailsButton;
    }
}
