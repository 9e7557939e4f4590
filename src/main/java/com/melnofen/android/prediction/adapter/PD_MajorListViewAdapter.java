/*
 * Binds RecommendItem rows for a BaseQuickAdapter list with load-more support. convert takes one
 * of two paths. When bIsUserDetails is set, iType and category decide which header, nested menu
 * list, follow buttons and summary blocks are visible. Otherwise the row shows the user's avatar,
 * nickname, win streak and hit rate. Header rows of iType 1, 3 and 5 to 8 return early. All other
 * rows go on to the shared fields: quoted description, weight background, no-commission tag, hot
 * stars, sport icon, keyword-highlighted sport name, price and odds. The keyword and the two
 * nested menu adapters are state held here and set by callers. Changing them takes effect on the
 * next bind.
 */
package com.melnofen.android.prediction.adapter;

import android.graphics.Color;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.event.BusConfig;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PD_MajorListViewAdapter extends BaseQuickAdapter<RecommendItem, BaseViewHolder> implements LoadMoreModule {
    // 关键字
    private String keyword;
    /**
     * Attached to the nested rlv_bet_busylist of iType 5 and 6 header rows. While it is null,
     * those rows leave the nested list as it was.
     */
    private PD_MenuListAdapter menuAdapterA = null;
    /**
     * Plays the same role as menuAdapterA but for iType 7 and 8 header rows.
     */
    private PD_MenuListAdapter menuAdapterB = null;

    /**
     * A null or empty keyword turns off highlighting in highlightKeyword.
     */
    public PD_MajorListViewAdapter(@LayoutRes int layoutResId, @Nullable List<RecommendItem> data, String keyword) {
        super(layoutResId, data);
        this.keyword = keyword;
    }

    /**
     * Matches without regard to case and colors only the first match. Example: "Arsenal vs
     * Chelsea" with keyword "CHEL" finds "chel" at index 11 and colors 11 to 15. A null input
     * gives an empty spannable, so callers can set it directly.
     */
    private SpannableString highlightKeyword(String s) {
        if (s == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(s);
        if (keyword == null || keyword.length() == 0) {
            return spannableString;
        }
        String lowerText = s.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();
        int index = lowerText.indexOf(lowerKeyword);
        int length = lowerKeyword.length();
        int endIndex = index + length;
        // With no match, indexOf returns -1 and endIndex is computed but never used.
        if (index >= 0) {// 如果找到了
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#10A310")), index, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

    /**
     * @param sportId 运动项目的id（如 sr:sport:1）
     * @return 对应的运动图标资源id
     */
    private int getSportIconRes(String sportId) {
        // A null or empty id, and any id not listed below, falls back to icon_bet_ball, the same
        // icon as sr:sport:1. The comparisons are exact and case-sensitive.
        if (TextUtils.isEmpty(sportId))
            return R.drawable.icon_bet_ball;

        if (sportId.equals("sr:sport:1")) {
            return R.drawable.icon_bet_ball;
        } else if (sportId.equals("sr:sport:2")) {
            return R.drawable.icon_bet_basketball;
        } else if (sportId.equals("sr:sport:21")) {
            return R.drawable.icon_bet_table_tennis;
        } else if (sportId.equals("sr:sport:12")) {
            return R.drawable.icon_bet_pingpang_qiu;
        } else if (sportId.equals("sr:sport:5")) {
            return R.drawable.icon_bet_table_tennis_girl;
        } else if (sportId.equals("sr:sport:20")) {
            return R.drawable.icon_bet_rugby;
        } else if (sportId.equals("sr:sport:22")) {
            return R.drawable.icon_bet_golf;
        } else if (sportId.equals("sr:sport:4")) {
            return R.drawable.icon_bet_tennis;
        } else if (sportId.equals("sr:sport:23")) {
            return R.drawable.icon_bet_water_ball;
        } else if (sportId.equals("sr:sport:6")) {
            return R.drawable.icon_bet_frisbee;
        } else if (sportId.equals("sr:sport:16")) {
            return R.drawable.icon_bet_baseball;
        }
        return R.drawable.icon_bet_ball;

    }


    /**
     * BaseQuickAdapter calls this for each visible row. Views that a branch does not touch keep
     * the state left by the row's previous bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommendItem item) {


        // The three user blocks are hidden first, and the iType branches below show only the ones
        // each header type needs.
        if (item.bIsUserDetails) {

            helper.getView(R.id.ll_user).setVisibility(View.GONE);
            helper.getView(R.id.ll_bet_user_info).setVisibility(View.GONE);
            helper.getView(R.id.stl_bet_user_info).setVisibility(View.GONE);

            // Each tap posts a new Message whose what is BusConfig.defaultLimit. arg1 is 0 for
            // tv_follow and 12 for tv_unfollow, and the bus receivers decide what each value
            // means.
            helper.getView(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = BusConfig.defaultLimit;
                    msg.arg1 = 0;
                    EventBusHelper.sendEvent(msg);
                }
            });
            helper.getView(R.id.tv_unfollow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = BusConfig.defaultLimit;
                    msg.arg1 = 12;
                    EventBusHelper.sendEvent(msg);
                }
            });


            // iType 1 shows only stl_bet_user_info and iType 2 only ll_bet_user_info. iType 3
            // shows both without the summary. iType 5 and 6 show a titled summary with
            // menuAdapterA, and iType 7 and 8 the same with menuAdapterB.
            if (item.iType == 1) {
                helper.getView(R.id.stl_bet_user_info).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_bet_sumary_info).setVisibility(View.GONE);
                helper.getView(R.id.tvSimpleContent).setVisibility(View.GONE);
                helper.getView(R.id.tvSimpleContent).setVisibility(View.GONE);

            } else if (item.iType == 2) {
                helper.getView(R.id.ll_bet_user_info).setVisibility(View.VISIBLE);
            } else if (item.iType == 3) {
                helper.getView(R.id.stl_bet_user_info).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_bet_user_info).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_bet_sumary_info).setVisibility(View.GONE);
            } else if (item.iType == 5 || item.iType == 6) {
                helper.getView(R.id.stl_bet_user_info).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_bet_sumary_info).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_bet_title_text).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_bet_title_text, item.strStartTitleString);
                helper.getView(R.id.tvSimpleContent).setVisibility(View.GONE);
                helper.getView(R.id.llSimpleInfo).setVisibility(View.GONE);

                if (menuAdapterA != null) {
                    // The same rlv_bet_busylist view receives A or B depending on iType.
                    // notifyDataSetChanged makes it redraw from the adapter's current items.
                    RecyclerView menuRVA = helper.getView(R.id.rlv_bet_busylist);
                    menuRVA.setAdapter(menuAdapterA);
                    menuAdapterA.notifyDataSetChanged();

                }
                // 标题可伸缩
                if (item.iType == 6 && item.bIsTitleOpen) {
                    helper.getView(R.id.view_070f).setVisibility(View.VISIBLE);
                    if (UserUtils.isLogin() && UserUtils.getUserInfo().booleanRecommend) {
                        helper.getView(R.id.tv_follow).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_unfollow).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_follow).setVisibility(View.GONE);
                        helper.getView(R.id.tv_unfollow).setVisibility(View.VISIBLE);
                    }
                } else {
                    helper.getView(R.id.view_070f).setVisibility(View.GONE);
                }
                // iType 6 shows ll_bet_user_info again after the reset at the top, whether the
                // title is open or closed.
                if (item.iType == 6) {
                    helper.getView(R.id.ll_bet_user_info).setVisibility(View.VISIBLE);
                }
            } else if (item.iType == 7 || item.iType == 8) {
                helper.getView(R.id.stl_bet_user_info).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_bet_sumary_info).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_bet_title_text).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_bet_title_text, item.strStartTitleString);
                helper.getView(R.id.tvSimpleContent).setVisibility(View.GONE);
                helper.getView(R.id.llSimpleInfo).setVisibility(View.GONE);

                if (menuAdapterB != null) {
                    RecyclerView menuRVB = helper.getView(R.id.rlv_bet_busylist);
                    menuRVB.setAdapter(menuAdapterB);
                    menuAdapterB.notifyDataSetChanged();
                }

                // Uses the same open-title rule as iType 6 above, applied to iType 8.
                if (item.iType == 8 && item.bIsTitleOpen) {
                    helper.getView(R.id.view_070f).setVisibility(View.VISIBLE);
                    if (UserUtils.isLogin() && UserUtils.getUserInfo().booleanRecommend) {
                        helper.getView(R.id.tv_follow).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_unfollow).setVisibility(View.GONE);

                    } else {
                        helper.getView(R.id.tv_follow).setVisibility(View.GONE);
                        helper.getView(R.id.tv_unfollow).setVisibility(View.VISIBLE);
                    }
                } else {
                    helper.getView(R.id.view_070f).setVisibility(View.GONE);
                }
                if (item.iType == 8) {
                    helper.getView(R.id.ll_bet_user_info).setVisibility(View.VISIBLE);
                }
            }

            String strTitle = item.strStartTitleString;
            // 标题后追加数量
            if (item.iType == 1 ||
                    item.iType == 3
                    || item.iType == 7
                    || item.iType == 8
                    || item.iType == 5
                    || item.iType == 6
            ) {
                // A count is appended only for category 0 or 1 with a positive count. Example:
                // "Hot" with 12 gives "Hot (12)", and the green span covers 5..7. A category 3 row
                // of iType 5 to 8 without the count keeps the title text already set.
                if (item.iNumOfCount > 0 && (item.category == 0 || item.category == 1)) {
                    String tempstrTitle = strTitle + " (";
                    int iStart = tempstrTitle.length();
                    tempstrTitle += item.iNumOfCount;
                    int iEnd = tempstrTitle.length();
                    tempstrTitle += ")";
                    SpannableStringBuilder builder = new SpannableStringBuilder(tempstrTitle);
                    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                    ForegroundColorSpan gSpan = new ForegroundColorSpan(0xFF10A310);
                    builder.setSpan(gSpan, iStart, iEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    helper.setText(R.id.tv_bet_title_text, builder);
                } else if (item.category != 3 || item.iType == 1 || item.iType == 3) {
                    helper.setText(R.id.tv_bet_title_text, strTitle);
                }
                // Open titles show the up arrow. iType 1 and 3 then hide the simple content. Other
                // iTypes show the simple content for category 1 and the nested menu list for every
                // other category.
                if (item.bIsTitleOpen) {
                    helper.setImageDrawable(R.id.iv_bet_title_open, getContext().getResources().getDrawable(R.drawable.bet_jiantou_up));
                    int iType = item.iType;
                    if (iType == 1 || iType == 3) {
                        helper.getView(R.id.llSimpleInfo).setVisibility(View.GONE);
                        helper.getView(R.id.tvSimpleContent).setVisibility(View.GONE);
                    } else {
                        if (item.category == 1) {
                            View tvcontent = helper.getView(R.id.llSimpleInfo);
                            tvcontent.setVisibility(View.VISIBLE);

                            TextView tv = helper.getView(R.id.tvSimpleContent);
                            tv.setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.rlv_bet_busylist).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    helper.setImageDrawable(R.id.iv_bet_title_open, getContext().getResources().getDrawable(R.drawable.bet_jiantou));
                    helper.getView(R.id.llSimpleInfo).setVisibility(View.GONE);
                    helper.getView(R.id.tvSimpleContent).setVisibility(View.GONE);
                    helper.getView(R.id.ll_bet_user_info).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rlv_bet_busylist).setVisibility(View.GONE);
                }
                // Header rows end here, so the description, stars, sport, price and odds below are
                // never set on them.
                return;
            }

            // Rows that reach this point always show the simple content and info. The status
            // branches below may hide the content again.
            helper.getView(R.id.tvSimpleContent).setVisibility(View.VISIBLE);
            helper.getView(R.id.llSimpleInfo).setVisibility(View.VISIBLE);


            // Category 0 shows exactly one of three follow views. iFollowType 1 gives view_071f.
            // Otherwise bIsSelfDetail gives tv_followed, and view_0720 covers the rest. All
            // summary blocks are hidden.
            if (item.category == 0) {
                if (item.iFollowType == 1) {
                    helper.getView(R.id.tv_followed).setVisibility(View.GONE);
                    helper.getView(R.id.view_071f).setVisibility(View.VISIBLE);
                    helper.getView(R.id.view_0720).setVisibility(View.GONE);
                } else {
                    if (item.bIsSelfDetail) {
                        helper.getView(R.id.tv_followed).setVisibility(View.VISIBLE);
                        helper.getView(R.id.view_0720).setVisibility(View.GONE);
                        helper.getView(R.id.view_071f).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_followed).setVisibility(View.GONE);
                        helper.getView(R.id.view_0720).setVisibility(View.VISIBLE);
                        helper.getView(R.id.view_071f).setVisibility(View.GONE);
                    }
                }
                helper.getView(R.id.rl_sumary_other).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_L).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_G).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_H).setVisibility(View.GONE);
            } else if (item.category == 1) {
                helper.getView(R.id.view_071f).setVisibility(View.GONE);
                helper.getView(R.id.view_0720).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_other).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_sumary_L).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_G).setVisibility(View.GONE);
                helper.getView(R.id.tv_followed).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_H).setVisibility(View.GONE);
            } else if (item.category == 2 || item.category == 3) {
                helper.getView(R.id.view_071f).setVisibility(View.GONE);
                helper.getView(R.id.view_0720).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_other).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_L).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_G).setVisibility(View.GONE);
                helper.getView(R.id.rl_sumary_H).setVisibility(View.GONE);
                if (item.iIssueStatus == 1) {
                    helper.getView(R.id.rl_sumary_G).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tvSimpleContent).setVisibility(View.GONE);
                    String currentcyUnit = CountryManager.getCurrencyUnit();
                    // dTotalProfile is narrowed to float before formatMoney, and the currency unit
                    // and a space go in front.
                    String incomeStr = currentcyUnit + " " + CommonUtils.formatMoney((float) item.dTotalProfile);
                    TextView tv = helper.getView(R.id.tv_sumary_incomed);
                    tv.setText(incomeStr);
                } else if (item.iIssueStatus == 3) {
                    helper.getView(R.id.rl_sumary_H).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tvSimpleContent).setVisibility(View.GONE);
                    String currentcyUnit = CountryManager.getCurrencyUnit();
                    // strAmount must parse as a float here. Float.parseFloat throws
                    // NumberFormatException on other text and NullPointerException on null.
                    String incomeStr = currentcyUnit + " " + CommonUtils.formatMoney(Float.parseFloat(item.strAmount));
                    TextView tv = helper.getView(R.id.tv_sumary_income);
                    tv.setText(incomeStr);
                } else if (item.iIssueStatus == 2) {
                    helper.getView(R.id.rl_sumary_L).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tvSimpleContent).setVisibility(View.GONE);
                }
                helper.getView(R.id.tv_followed).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.view_0720).setVisibility(View.GONE);
            }
        } else {
            // The non-details path shows the user row and hides the header block.
            helper.getView(R.id.ll_user).setVisibility(View.VISIBLE);
            helper.getView(R.id.stl_bet_user_info).setVisibility(View.GONE);

            if (item.iFollowType == 1) {
                helper.getView(R.id.view_071f).setVisibility(View.VISIBLE);
                helper.getView(R.id.view_0720).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.view_071f).setVisibility(View.GONE);
                helper.getView(R.id.view_0720).setVisibility(View.VISIBLE);
            }

            // Glide shows default_avatar while loading and crops the result to a circle.
            Glide.with(getContext()).load(item.strAvatar).placeholder(R.drawable.default_avatar).circleCrop().into((ImageView) helper.getView(R.id.iv_head));

            helper.setText(R.id.tv_nike_name, item.strNickName);


            // A streak of 0 hides the streak block. Any other value, including a negative one,
            // shows it.
            if (item.iWinsInARow == 0) {
                LinearLayout winInRowLayout = helper.getView(R.id.llSimpleSteaks);
                winInRowLayout.setVisibility(View.GONE);
            } else {
                LinearLayout winInRowLayout = helper.getView(R.id.llSimpleSteaks);
                winInRowLayout.setVisibility(View.VISIBLE);
            }

            // Exactly 1 uses the singular d_session string, and every other count uses d_sessions.
            if (item.iWinsInARow == 1) {
                String temp = String.format(MyApp.appInstance.getResources().getString(R.string.d_session), item.iWinsInARow);
                helper.setText(R.id.tvSimpleSteakCount, temp);
            } else {
                String temp = String.format(MyApp.appInstance.getResources().getString(R.string.d_sessions), item.iWinsInARow);
                helper.setText(R.id.tvSimpleSteakCount, temp);
            }

            // The rate view is hidden for null, empty, "0" or "0%", but the formatted text below
            // is set in every case.
            if (item.strWinningRate == null || item.strWinningRate.length() == 0 || item.strWinningRate.equals("0") || item.strWinningRate.equals("0%")) {
                helper.setVisible(R.id.tvSimpleRate, false);
            } else {
                helper.setVisible(R.id.tvSimpleRate, true);
            }
            String temp = String.format(MyApp.appInstance.getResources().getString(R.string.hit_rate_colon), item.strWinningRate);

            helper.setText(R.id.tvSimpleRate, temp);

        }


        String inputStr = item.strDescrption;
        // A non-empty description is wrapped in quotes, with one color on both quote marks and
        // another on the text between them. Example: "Good pick" becomes 11 characters, with spans
        // 0 to 1, 1 to 10 and 10 to 11. An empty or null description clears the text, so a reused
        // row drops its old text.
        if (inputStr != null && inputStr.length() > 0) {
            String strMsg = "\"" + item.strDescrption + "\"";
            SpannableString spannable = new SpannableString(strMsg);
            ForegroundColorSpan gSpan = new ForegroundColorSpan(0xFF9599A4);
            ForegroundColorSpan gSpanL = new ForegroundColorSpan(0xFF10A310);
            ForegroundColorSpan gSpanR = new ForegroundColorSpan(0xFF10A310);

            spannable.setSpan(gSpanL, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(gSpan, 1, strMsg.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(gSpanR, strMsg.length() - 1, strMsg.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.tvSimpleContent, spannable);
        } else {
            helper.setText(R.id.tvSimpleContent, "");
        }

        // Any positive iWeight shows the weight icon and the bet_bg_light background. Zero or a
        // negative weight uses bet_bg.
        helper.getView(R.id.iv_weight).setVisibility(item.iWeight > 0 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.llbgfull).setBackground(item.iWeight > 0 ? MyApp.appInstance.getResources().getDrawable(R.drawable.bet_bg_light) : MyApp.appInstance.getResources().getDrawable(R.drawable.bet_bg));


        helper.setText(R.id.tvSimpleSubContent, item.strBetTitle);

        if (item.strNoCommissionTag != null && item.strNoCommissionTag.length() > 0) {
            helper.setVisible(R.id.tv_no_commission_tag, true);
            helper.setText(R.id.tv_no_commission_tag, item.strNoCommissionTag);
        } else {
            helper.setVisible(R.id.tv_no_commission_tag, false);
        }

        // Shows the first iHotNum of the five stars. For example, 3 shows star_1 to star_3 and
        // hides star_4 and star_5. Values of 5 or more show all five, and 0 or less shows none.
        int iRedStar = item.iHotNum;
        List<View> starViews = new ArrayList<>();
        if (starViews.size() == 0) {
            starViews.add(helper.getView(R.id.star_1));
            starViews.add(helper.getView(R.id.star_2));
            starViews.add(helper.getView(R.id.star_3));
            starViews.add(helper.getView(R.id.star_4));
            starViews.add(helper.getView(R.id.star_5));
        }


        for (int i = 0; i < starViews.size(); i++) {
            if (i < iRedStar) {
                starViews.get(i).setVisibility(View.VISIBLE);
            } else {
                starViews.get(i).setVisibility(View.GONE);
            }
        }

        helper.setImageResource(R.id.ivSimpleSportImg, getSportIconRes(item.strSportID));

        if (!CommonUtils.isNullOrEmpty(item.strSportName)) {
            // The " vs " span is added only when the separator is found after index 0. In "Arsenal
            // vs Chelsea" it sits at 7 and the span covers 7 to 11. A null or empty sport name
            // leaves tvSimpleSports unchanged.
            int vsIndex = item.strSportName.indexOf(" vs ");

            if (vsIndex > 0) {
                SpannableString spannableString = highlightKeyword(item.strSportName);
                ForegroundColorSpan gSpan = new ForegroundColorSpan(0xFF9599A4);
                spannableString.setSpan(gSpan, vsIndex, vsIndex + " vs ".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                TextView tv = helper.getView(R.id.tvSimpleSports);
                tv.setText(spannableString);
            } else {

                TextView tv = helper.getView(R.id.tvSimpleSports);
                tv.setText(highlightKeyword(item.strSportName));

            }
        }


        // strAmount is shown as it stands, after the currency unit and a space.
        helper.setText(R.id.tvPrice, CountryManager.getCurrencyUnit() + " " + item.strAmount);

        // An odds value of exactly 0 hides the bottom bar. Otherwise the double goes through
        // string concatenation, so 1.85 shows "1.85" and 2 shows "2.0".
        if (item.dTotalOdds == 0) {
            helper.setVisible(R.id.ll_bet_bottom, false);
        } else {
            helper.setVisible(R.id.ll_bet_bottom, true);
            String temp = item.dTotalOdds + "";
            helper.setText(R.id.tv_sumary_bet_odd, temp);
        }


    }

    /**
     * Only stores the two adapters without rebinding, so header rows pick them up on their next
     * bind.
     */
    public void setSubMenuAdapters(PD_MenuListAdapter menuAdapterA, PD_MenuListAdapter menuAdapterB) {
        this.menuAdapterA = menuAdapterA;
        this.menuAdapterB = menuAdapterB;
    }

    /**
     * Sets no redraw in motion. The new keyword colors sport names on their next bind.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
