/*
 * Renders a mixed list of coupon rows in a RecyclerView: strings become a header, a placeholder or
 * a banner image URL, NonActivatedCoupon items become bonus progress rows, and every other item is
 * treated as a Coupon card. getItemViewType classifies each item, onCreateViewHolder inflates the
 * matching layout, and GiftViewHolder looks up only that layout's views before onBindViewHolder
 * fills them. A coupon card goes through one of four bind helpers, chosen by type and activation
 * time, then through applyTextColors and the shared condition, minimum-bet and expiry code.
 * pageType, couponFilter, selectableCount and listMode shape the selection UI, and the setters
 * only affect rows bound after they are called.
 */
package com.melnofen.android.adapter.me;

import android.content.Context;
import android.text.TextUtils;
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
import com.melnofen.android.adapter.HighlightTagAdapter;
import com.melnofen.android.bet.CouponCalculator;
import com.melnofen.android.model.NonActivatedCoupon;
import com.melnofen.android.model.Coupon;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.widget.ProgressTextView;
import com.melnofen.android.widget.RotateTextView;
import com.bumptech.glide.Glide;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The item list is kept by reference, not copied, so when the caller adds or removes entries it
 * must call the usual notify methods before the RecyclerView sees the change. Click handling uses
 * shared listeners: a clicked view carries its Coupon or NonActivatedCoupon as its tag, and that
 * tag is how the listener knows which row was tapped.
 */
public class GiftsAdapter extends RecyclerView.Adapter<GiftsAdapter.GiftViewHolder> {

    /**
     * View type codes returned by getItemViewType. A string that matches none of the string rules
     * falls back to RecyclerView's default type, which is 0, so it is inflated and bound exactly
     * like typeNoData.
     */
    private final int typeNoData = 0;
    private final int typeCoupon = 1;
    private final int typeBonus = 2;
    private final int typePlaceholder = 3;
    private final int typeImage = 4;
    private final int typeExtra = 5;
    private final int optionOne = 1;
    private final int optionTwo = 2;
    private final int optionThree = 3;
    private final int kindOne = 1;
    private final int kindTwo = 2;
    private final int kindThree = 3;
    private final int kindFour = 4;
    private final int kindFive = 5;
    private final int kindSix = 6;
    private final int kindDefault = 3;
    /**
     * Each entry is either a String (header marker, placeholder marker or image URL), a
     * NonActivatedCoupon, or an object that onBindViewHolder casts to Coupon. There is no other
     * category: anything else reaches the Coupon cast.
     */
    private ArrayList<Object> items;
    /**
     * Attached by the holder constructor to the root, divider, action and progress views, and
     * attached again to root and action on each coupon bind, because bind helpers and
     * applyTextColors may clear those two.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener selectClickListener;
    private Context context;
    /**
     * Values 2 and 4 turn on the selection icon in the coupon helpers. Value 2 also hides the
     * progress bar and its hint in bonus rows and in not-yet-active rows.
     */
    private int pageType;
    /**
     * A null filter makes every coupon count as usable. On pages 2 and 4 it then gets a selection
     * icon instead of the action area, unless another check in the helper rules it out.
     */
    private CouponCalculator couponFilter;
    /**
     * Only bindSelectableCoupon reads this. Above 1 it hides the selection icon for type 2, 3 and
     * 5 coupons.
     */
    private int selectableCount = 0;
    /**
     * When set to 1, type 2, 3 and 5 coupons are treated as active up to 2 seconds before their
     * activation time.
     */
    private int listMode;
    private View.OnClickListener detailClickListener;
    /**
     * Compared with "1" while binding the no-data header, so it must be non-null whenever the list
     * holds a header row.
     */
    private String headerFlag;
    private final int displayMode;

    /**
     * itemClickListener has to be passed in here, not set later: each holder copies it onto its
     * views the moment the holder is created.
     */
    public GiftsAdapter(Context context, ArrayList<Object> list, View.OnClickListener onClickListener, int pageType, CouponCalculator filter, String headerFlag, int displayMode) {
        this.context = context;
        this.items = list;
        this.itemClickListener = onClickListener;
        this.pageType = pageType;
        this.couponFilter = filter;
        this.headerFlag = headerFlag;
        this.displayMode = displayMode;
    }

    /**
     * Fills a bonus progress row. The amount strings go through Float.parseFloat, so a non-numeric
     * value throws NumberFormatException. The bar scale is start divided by total: start "30" and
     * total "100" give 0.3, the text "30/100" and a bar 30% wide. Start equal to total gives 1.0,
     * which shows the take text at full width.
     */
    private void bindBonusItem(@NonNull GiftViewHolder holder, NonActivatedCoupon nonActivatedCoupon) {
        holder.tvDivider.setVisibility(View.GONE);
        if (pageType == 2) {
            holder.progressBar.setVisibility(View.GONE);
            holder.tvProgressHint.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.tvProgressHint.setVisibility(View.VISIBLE);
        }
        // The bonus amount arrives as a string, so it is parsed to a float before being formatted
        // as money.
        holder.tvAmount.setText(CommonUtils.formatMoney(Float.parseFloat(nonActivatedCoupon.getBonusAmount())));
        holder.tvTypeLabel.setText(context.getResources().getString(R.string.coupon_bonus));
        holder.rlAction.setVisibility(View.VISIBLE);
        holder.tvProgressHint.setText(String.format(context.getResources().getString(R.string.get_bonus_tips), String.valueOf(nonActivatedCoupon.getTotalAmount()), CountryManager.getCurrencyUnit()));
        // With total "0", a positive start gives Infinity, which counts as at least 1 and takes
        // this branch. A start of "0" gives 0/0 = NaN, which fails the comparison and lands in the
        // else branch.
        if (Float.parseFloat(nonActivatedCoupon.getStartAmount()) / Float.parseFloat(nonActivatedCoupon.getTotalAmount()) >= 1.0) {
            holder.progressBar.setText(context.getResources().getString(R.string.inprogress_take));
            holder.progressBar.setWidthScale(1);
        } else {
            holder.progressBar.setText(nonActivatedCoupon.getStartAmount() + "/" + nonActivatedCoupon.getTotalAmount());
            holder.progressBar.setWidthScale(Float.parseFloat(nonActivatedCoupon.getStartAmount()) / Float.parseFloat(nonActivatedCoupon.getTotalAmount()));
        }
        holder.tvSubLabel.setText(CountryManager.getCurrencyUnit());
        holder.rlRoot.setBackgroundResource(R.drawable.coupon_redeemed_bg);
        // The progress view is the click target for bonus rows. It gets the shared listener in the
        // holder constructor, and this tag tells that listener which bonus was tapped.
        holder.progressBar.setTag(nonActivatedCoupon);
        // Removes the root listener that the holder constructor attached, so tapping the card body
        // does nothing for bonus rows. Bonus rows get their own holders, so coupon binds never put
        // it back.
        holder.rlRoot.setOnClickListener(null);
    }

    /**
     * Fills a coupon that is not active yet. The bar shows the not-started text at zero width, and
     * the hint shows the activation time. Title: types 1 and 2 show the percentage title, type 6
     * the activated title, and every other type the plain bonus title.
     */
    private void bindActiveCoupon(@NonNull GiftViewHolder holder, Coupon coupon) {
        holder.tvDivider.setVisibility(View.GONE);
        if (pageType == 2) {
            holder.progressBar.setVisibility(View.GONE);
            holder.tvProgressHint.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.tvProgressHint.setVisibility(View.VISIBLE);
        }
        String title = context.getResources().getString(R.string.coupon_bonus);

        if (coupon.getType() == 1 || coupon.getType() == 2) {
            title = context.getResources().getString(R.string.coupon_bonus_percentage);
        } else if (coupon.getType() == 3) {
            title = context.getResources().getString(R.string.coupon_bonus);
        } else if (coupon.getType() == 6) {
            title = context.getResources().getString(R.string.coupon_bonus_actived);
        }
        holder.tvTypeLabel.setText(title);

        holder.rlAction.setVisibility(View.VISIBLE);
        holder.tvProgressHint.setText(String.format(context.getResources().getString(R.string.get_coupon_plan), CommonUtils.formatTime("dd/MM/yyyy HH:mm", coupon.getActiveTime())));
        holder.progressBar.setText(context.getResources().getString(R.string.inprogress_not_start));
        holder.progressBar.setWidthScale(0);
        holder.tvSubLabel.setText(CountryManager.getCurrencyUnit());
        // The amount depends on type and status. Type 3, or status 2 for any type, shows the
        // reduce amount. Type 6 shows it with a leading "+". Anything else, such as types 1, 2 and
        // 5 with another status, shows a discount percentage.
        if (coupon.getType() == 3 || coupon.getStatus() == 2) {
            holder.tvAmount.setText(CommonUtils.formatMoney(coupon.getReduceAmount()));
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_redeemed_bg);
        } else if (coupon.getType() == 6) {
            holder.tvAmount.setText("+" + CommonUtils.formatMoney(coupon.getReduceAmount()));
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_active_bg);
        } else {
            // The discount is the fraction of the price that remains to pay, and the cast to int
            // truncates. A discount of 0.8 gives (int) 80.0 = 80, so the card shows "20%".
            holder.tvAmount.setText((100 - (int) (coupon.getDiscount() * 100)) + "%");
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_discount_bg);
        }
    }

    /**
     * Fills a type 6 coupon once it is active. The amount always carries a "+". A status of 0 or
     * -1 is checked after the type and overrides the type's background with the expired one and
     * shows the rotated status stamp.
     */
    private void bindRedeemedCoupon(GiftViewHolder holder, Coupon coupon) {
        holder.tvDivider.setVisibility(View.GONE);
        // Detail views hide the selection box, and list views show it.
        if (!coupon.isDetail()) {
            holder.llSelectBox.setVisibility(View.VISIBLE);
        } else {
            holder.llSelectBox.setVisibility(View.GONE);
        }
        holder.tvAmount.setText("+" + CommonUtils.formatMoney(coupon.getReduceAmount()));
        holder.tvSubLabel.setText(CountryManager.getCurrencyUnit());
        holder.tvSubLabel.setVisibility(View.VISIBLE);
        if (coupon.getType() == 6) {
            holder.tvTypeLabel.setText(context.getResources().getString(R.string.coupon_bonus_actived));
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_active_bg);
        } else {
            holder.tvTypeLabel.setText(context.getResources().getString(R.string.coupon_bonus));
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_redeemed_bg);
        }
        if (coupon.getStatus() == 0 || coupon.getStatus() == -1) {
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_expired_bg);
            holder.tvDivider.setVisibility(View.GONE);
            holder.rotateStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvDivider.setVisibility(View.GONE);
            holder.rotateStatus.setVisibility(View.GONE);
        }

        // On pages 2 and 4 a coupon is selectable when the filter is null or accepts it, and it is
        // not flagged unavailable. Selectable coupons show the check or empty circle. Others hide
        // the icon and show the action area, except unavailable coupons, which hide that too.
        if (pageType == 2 || pageType == 4) {
            if ((null == couponFilter || couponFilter.isCouponUsable(coupon)) && !coupon.getUnavailableCoupons()) {
                holder.rlAction.setVisibility(View.GONE);
                holder.tvDivider.setVisibility(View.GONE);
                holder.ivSelectIcon.setVisibility(View.VISIBLE);
                if (coupon.isSelect()) {
                    holder.ivSelectIcon.setBackgroundResource(R.drawable.wallet_coupon_selected);
                    holder.ivSelectIcon.setImageResource(R.mipmap.ic_check);
                } else {
                    holder.ivSelectIcon.setImageResource(0);
                    holder.ivSelectIcon.setBackgroundResource(R.drawable.coupon_unselect_bg);
                }
            } else {
                if (coupon.getUnavailableCoupons()){
                    holder.rlAction.setVisibility(View.GONE);
                } else {
                    holder.rlAction.setVisibility(View.VISIBLE);
                }
                holder.progressBar.setVisibility(View.GONE);
                holder.tvProgressHint.setVisibility(View.GONE);
                holder.tvDivider.setVisibility(View.GONE);
                holder.ivSelectIcon.setVisibility(View.GONE);
                // Clears the action listener for non-selectable rows. onBindViewHolder attaches it
                // again before calling any helper, so a recycled holder gets it back on its next
                // bind.
                holder.rlAction.setOnClickListener(null);

            }
        } else {
            holder.rlAction.setVisibility(View.GONE);
        }


    }

    /**
     * Fills an active coupon of type 2, 3 or 5. Types 3 and 5 with cost deduction 1 are shown as
     * virtual balance, type 2 as a percentage coupon, and the rest as a plain bonus. The amount
     * always comes from the reduce amount, as money.
     */
    private void bindSelectableCoupon(@NonNull GiftViewHolder holder, Coupon coupon) {
        holder.tvDivider.setVisibility(View.GONE);
        if (!coupon.isDetail()) {
            holder.llSelectBox.setVisibility(View.VISIBLE);
        } else {
            holder.llSelectBox.setVisibility(View.GONE);
        }
        holder.tvAmount.setText(CommonUtils.formatMoney(coupon.getReduceAmount()));
        holder.tvSubLabel.setText(CountryManager.getCurrencyUnit());
        holder.tvSubLabel.setVisibility(View.VISIBLE);

        if ((coupon.getType() == 3 || coupon.getType() == 5) && coupon.getCostDeduction() == 1) {
            // One-time hint icon. The preferences hold a coupon id and a state. When the id
            // matches this coupon and the state is 1, the icon shows and the state is written as
            // 2. Example: stored id 42, state 1, coupon 42 shows the icon once. Every later bind,
            // including scrolling the same row back into view, reads state 2 and hides it.
            int twoCouponId = PrefsUtil.getInt2("TWO_COUPON_ID", -1);
            int fingerState = PrefsUtil.getInt2("BENEFIT_COUPON_FINGER_STATE", 0);
            if (twoCouponId == coupon.getCouponId() && fingerState == 1) {
                holder.ivStatusIcon.setVisibility(View.VISIBLE);
                PrefsUtil.putInt("BENEFIT_COUPON_FINGER_STATE", 2);
            } else {
                holder.ivStatusIcon.setVisibility(View.GONE);
            }
            if (coupon.getType() == 5) {
                // Type 5 adds a top-up subtitle made of the label followed by the coupon's base
                // amount, and shows the title tag.
                holder.tvSubtitleTag.setText(context.getResources().getString(R.string.top_up) + coupon.getBaseAmount());
                holder.tvSubtitleTag.setVisibility(View.VISIBLE);
                holder.tvTitleTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvSubtitleTag.setVisibility(View.GONE);
                holder.tvTitleTag.setVisibility(View.GONE);

            }
            holder.tvTypeLabel.setText(context.getResources().getString(R.string.virtual_balance));
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_virtual_bg);

        } else if (coupon.getType() == 2) {
            holder.tvTypeLabel.setText(context.getResources().getString(R.string.coupon_bonus_percentage));
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_discount_bg);
        } else {
            holder.tvTypeLabel.setText(this.context.getResources().getString(R.string.coupon_bonus));
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_redeemed_bg);
        }
        // Checked after the type branch, so an expired status (0 or -1) replaces the background
        // chosen above.
        if (coupon.getStatus() == 0 || coupon.getStatus() == -1) {
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_expired_bg);
            holder.tvDivider.setVisibility(View.GONE);
            holder.rotateStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvDivider.setVisibility(View.GONE);
            holder.rotateStatus.setVisibility(View.GONE);
        }

        // Colours are applied here and again at the end of onBindViewHolder. For an unavailable
        // coupon this sets the expired background and removes the root click.
        applyTextColors(holder, coupon);

        if (pageType == 2 || pageType == 4) {
            // Once more than one coupon can be selected, no coupon bound by this helper shows a
            // selection icon. The same happens when the filter rejects the coupon or it is flagged
            // unavailable. The action area shows unless the coupon is unavailable.
            boolean isMultiSelect = selectableCount > 1;
            if (isMultiSelect || (null != couponFilter && !couponFilter.isCouponUsable(coupon)) || coupon.getUnavailableCoupons()) {
                if (coupon.getUnavailableCoupons()){
                    holder.rlAction.setVisibility(View.GONE);
                }else {
                    holder.rlAction.setVisibility(View.VISIBLE);
                }
                holder.progressBar.setVisibility(View.GONE);
                holder.tvProgressHint.setVisibility(View.GONE);
                holder.tvDivider.setVisibility(View.GONE);
                holder.ivSelectIcon.setVisibility(View.GONE);
                holder.rlAction.setOnClickListener(null);
            } else {
                holder.rlAction.setVisibility(View.GONE);
                holder.tvDivider.setVisibility(View.GONE);
                holder.ivSelectIcon.setVisibility(View.VISIBLE);
                if (coupon.isSelect()) {
                    holder.ivSelectIcon.setBackgroundResource(R.drawable.wallet_coupon_selected);
                    holder.ivSelectIcon.setImageResource(R.mipmap.ic_check);
                } else {
                    holder.ivSelectIcon.setImageResource(0);
                    holder.ivSelectIcon.setBackgroundResource(R.drawable.coupon_unselect_bg);
                }
            }
        } else {
            holder.rlAction.setVisibility(View.GONE);
        }
    }

    /**
     * Fills an active type 1 coupon as a percentage discount. The currency is hidden and the
     * discount tag is shown. The background is the expired one for status 0 or -1, and the
     * discount one otherwise.
     */
    private void bindDiscountCoupon(@NonNull GiftViewHolder holder, Coupon coupon) {
        holder.rlAction.setVisibility(View.GONE);
        holder.tvDivider.setVisibility(View.GONE);
        if (!coupon.isDetail()) {
            holder.llSelectBox.setVisibility(View.VISIBLE);
        } else {
            holder.llSelectBox.setVisibility(View.GONE);
        }
        float limitDiscount = coupon.getDiscount();
        // The same truncating formula as in bindActiveCoupon: a discount of 0.75 gives (int) 75.0
        // = 75, so the card shows "25%".
        holder.tvAmount.setText((100 - (int) (limitDiscount * 100)) + "%");
        holder.tvTypeLabel.setText(context.getResources().getString(R.string.coupon_bonus_percentage));
        holder.tvSubLabel.setText(CountryManager.getCurrencyUnit());
        holder.tvSubLabel.setVisibility(View.GONE);
        holder.tvDiscountTag.setVisibility(View.VISIBLE);
        if (coupon.getStatus() == 0 || coupon.getStatus() == -1) {
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_expired_bg);
            holder.tvDivider.setVisibility(View.GONE);
            holder.rotateStatus.setVisibility(View.VISIBLE);
        } else {
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_discount_bg);
            holder.tvDivider.setVisibility(View.GONE);
            holder.rotateStatus.setVisibility(View.GONE);
        }
        if (pageType == 2 || pageType == 4) {
            // Here the filter alone decides whether the coupon is selectable. The unavailable flag
            // is applied afterwards by applyTextColors, which onBindViewHolder calls after this
            // helper.
            if (null == couponFilter || couponFilter.isCouponUsable(coupon)) {
                holder.rlAction.setVisibility(View.GONE);
                holder.tvDivider.setVisibility(View.GONE);
                holder.ivSelectIcon.setVisibility(View.VISIBLE);
                if (coupon.isSelect()) {
                    holder.ivSelectIcon.setImageResource(R.mipmap.ic_check);
                    holder.ivSelectIcon.setBackgroundResource(R.drawable.wallet_coupon_selected);
                } else {
                    holder.ivSelectIcon.setImageResource(0);
                    holder.ivSelectIcon.setBackgroundResource(R.drawable.coupon_unselect_bg);
                }
            } else {
                // A non-selectable discount coupon shows the action area and keeps the action
                // listener that onBindViewHolder attached.
                holder.rlAction.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.tvProgressHint.setVisibility(View.GONE);
                holder.tvDivider.setVisibility(View.GONE);
                holder.ivSelectIcon.setVisibility(View.GONE);
            }
        } else {
            holder.rlAction.setVisibility(View.GONE);
        }
    }

    /**
     * Besides text colours, this sets the root background and click for unavailable coupons and
     * always hides the more-bets line. Unavailable coupons get the light grey palette, the expired
     * background and a root with no click. Description and minimum bet use the tag colour in that
     * case. Available coupons get the primary dark palette and stroke badge, and their background
     * is left as the helper set it.
     */
    private void applyTextColors(GiftViewHolder holder, Coupon coupon) {
        if (coupon.getUnavailableCoupons()) {
            holder.rlRoot.setBackgroundResource(R.drawable.coupon_expired_bg);
            holder.rlRoot.setOnClickListener(null);
            holder.tvTypeLabel.setBackgroundResource(R.drawable.light_stroke_2_round_bg);
            holder.tvTypeLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvSubLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvAmount.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvDiscountTag.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvTitleTag.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvTypeLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvSubtitleTag.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvLeftTag.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvDescription.setTextColor(MyApp.appInstance.getResources().getColor(R.color.description_tag_color));
            holder.tvConditionEmpty.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvMinBet.setTextColor(MyApp.appInstance.getResources().getColor(R.color.description_tag_color));
            holder.tvGetTime.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            holder.tvExpireTime.setTextColor(MyApp.appInstance.getResources().getColor(R.color.light_stroke_color));
            // Both branches hide the more-bets line. onBindViewHolder decides it afterwards from
            // isUnavailableCouponsMoreBets, so it must run after this method.
            holder.tvMoreBets.setVisibility(View.GONE);
        } else {
            holder.tvMoreBets.setVisibility(View.GONE);
            holder.tvTypeLabel.setBackgroundResource(R.drawable.primary_stroke_2_round_bg);
            holder.tvTypeLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvSubLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvAmount.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvDiscountTag.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvTitleTag.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvTypeLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvSubtitleTag.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvLeftTag.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvDescription.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvConditionEmpty.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvMinBet.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvGetTime.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
            holder.tvExpireTime.setTextColor(MyApp.appInstance.getResources().getColor(R.color.primary_dark_color));
        }

    }

    /**
     * Chooses the layout by view type. Coupon and bonus rows share the coupon card layout, image
     * rows use the banner layout, and placeholder rows, typeExtra and any other code use the
     * placeholder layout. The view type is passed on so the holder looks up only this layout's
     * views.
     */
    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == typeNoData) {
            view = LayoutInflater.from(context).inflate(R.layout.history_no_data_item, parent, false);
        } else if (viewType == typeCoupon || viewType == typeBonus) {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_item, parent, false);
        } else if (viewType == typeImage) {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_noline_banner_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.placeholder_item, parent, false);
        }
        return new GiftViewHolder(view, viewType);
    }

    /**
     * String checks run in order, so "placeholder.png" counts as a placeholder, not an image.
     * "no_data" must match exactly. The image test is case-sensitive and only looks at the end, so
     * "a.PNG" and "a.jpg" match nothing and come back as type 0, the header type.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);
        if (o instanceof String) {
            if (o.equals("no_data")) {
                return typeNoData;
            } else if (((String) o).contains("placeholder")) {
                return typePlaceholder;
            } else if (((String) o).endsWith("png")) {
                return typeImage;
            } else {
                return super.getItemViewType(position);
            }
        } else if (o instanceof NonActivatedCoupon) {
            return typeBonus;
        } else {
            return typeCoupon;
        }
    }

    /**
     * Recomputes the view type from the item instead of reading it from the holder. It must agree
     * with the type the holder was created for, because only that layout's fields are non-null.
     */
    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == typeCoupon) {
            List<String> tagList = new ArrayList<>();
            Coupon coupon = (Coupon) items.get(position);
            // The holder attaches one shared click listener to these views, and it receives only
            // the clicked view. Each clickable view therefore carries the coupon as its tag. Bonus
            // rows are tagged in bindBonusItem.
            holder.rlRoot.setTag(coupon);
            // tvDivider and progressBar get their listener only in the holder constructor, so only
            // their tags need refreshing here.
            holder.tvDivider.setTag(coupon);
            holder.rlAction.setTag(coupon);
            holder.progressBar.setTag(coupon);
            holder.llSelectBox.setTag(coupon);
            // Attached again on every bind because the helpers and applyTextColors may set these
            // listeners to null for the previous coupon shown in this holder.
            holder.rlRoot.setOnClickListener(itemClickListener);
            holder.rlAction.setOnClickListener(itemClickListener);

            // Only bindDiscountCoupon shows the discount tag, and only bindSelectableCoupon the
            // title tag, top-up subtitle and hint icon, so they are hidden first. Without this,
            // a recycled holder would keep them visible.
            holder.tvDiscountTag.setVisibility(View.GONE);
            // The title tag, top-up subtitle and hint icon are only ever shown by
            // bindSelectableCoupon, for types 3 and 5.
            holder.tvTitleTag.setVisibility(View.GONE);
            holder.tvSubtitleTag.setVisibility(View.GONE);
            holder.ivStatusIcon.setVisibility(View.GONE);

            // Activation compares the current time in seconds with the activation time, also in
            // seconds. Only a strictly positive difference counts as active: at now 1000 and
            // activation 1000 the difference is 0, so the not-active layout is used. Types outside
            // 1, 2, 3, 5 and 6 skip every helper, and only the shared code below fills them.
            switch (coupon.getType()) {
                case 1:
                    if (System.currentTimeMillis() / 1000 - coupon.getActiveTime() > 0) {
                        bindDiscountCoupon(holder, coupon);
                    } else {
                        bindActiveCoupon(holder, coupon);
                    }
                    break;
                case 2:
                case 3:
                case 5:
                    // In list mode 1 the threshold is -2 instead of above 0. Activation 1002 at
                    // now 1000 gives -2, which already counts as active.
                    if (listMode == 1) {
                        // 此模式下提前 2 秒即视为已生效
                        if (System.currentTimeMillis() / 1000 - coupon.getActiveTime() >= -2) {
                            bindSelectableCoupon(holder, coupon);
                        } else {
                            bindActiveCoupon(holder, coupon);
                        }
                    } else {
                        if (System.currentTimeMillis() / 1000 - coupon.getActiveTime() > 0) {
                            bindSelectableCoupon(holder, coupon);
                        } else {
                            bindActiveCoupon(holder, coupon);
                        }
                    }

                    break;
                case 6:
                    if (System.currentTimeMillis() / 1000 - coupon.getActiveTime() > 0) {
                        bindRedeemedCoupon(holder, coupon);
                    } else {
                        bindActiveCoupon(holder, coupon);
                    }
                    break;
                default:
                    break;

            }

            // Runs after the helper so that, for unavailable coupons, the grey palette, the
            // expired background and the cleared root click replace whatever the helper set.
            applyTextColors(holder, coupon);
            // 注释
            if (!TextUtils.isEmpty(coupon.getDescription())) {
                // The description is prefixed with its label. An empty or null description hides
                // the line, so a recycled row loses the previous coupon's text.
                holder.tvDescription.setVisibility(View.VISIBLE);
                holder.tvDescription.setText(context.getResources().getString(R.string.coupon_label_desc) + coupon.getDescription());
            } else {
                holder.tvDescription.setVisibility(View.GONE);
            }
            // 使用条件
            StringBuilder stringBuilder = new StringBuilder();
            // '#' separates condition entries, and the string is later split into tags. Any '#'
            // inside a sport, tournament, event or market name therefore splits that name into two
            // tags. The new condition format wins whenever present. When both formats are null
            // this path still runs, but every append needs the new object, so nothing is added and
            // the empty-condition text shows.
            if (coupon.getCouponUseConditionNew() != null || coupon.getCouponUseCondition() == null) {
                // 如果限制类型为所有
                if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "all".equals(coupon.getLimitBetType())) {
                    // Bet type "all" shows a single-odds entry and, for multiples, one combined
                    // entry whose parts are joined with ", " rather than '#'. Example: a single
                    // minimum and a multiple of type 1 produce two tags, "<min odds><single min>"
                    // and "<multiple>, <min count><n>, <total odds><multi min>".
                    if (coupon.getCouponUseConditionNew() != null) {
                        if (coupon.getCouponUseConditionNew().getSingle() != null) {
                            // 拼接最小赔率条件
                            stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_min_odds));
                            // Appends the single-bet minimum from the new condition after its
                            // label.
                            stringBuilder.append(coupon.getCouponUseConditionNew().getSingle().getMin());
                            stringBuilder.append("#");
                        }
                        if (coupon.getCouponUseConditionNew().getMuti() != null) {
                            // 拼接串关单注 或者串关数量 type=1
                            if (coupon.getCouponUseConditionNew().getMuti().getType() == 1) {
                                // Multiple type 1 ends with the total-odds label. Types 2 and 3
                                // below differ only in the last label: minimum odds and odds
                                // change. Other type values add nothing.
                                stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_multiple_conditions));
                                stringBuilder.append(", ");
                                stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_multiple_min));
                                stringBuilder.append(coupon.getCouponUseConditionNew().getMinMultiOutcomeNum());
                                stringBuilder.append(", ");
                                stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.total_multi_odds));
                                stringBuilder.append(coupon.getCouponUseConditionNew().getMuti().getMin());
                                stringBuilder.append("#");
                            }
                            // 拼接串关单注 或者串关数量 type=2
                            else if (coupon.getCouponUseConditionNew().getMuti().getType() == 2) {
                                // Multiple type 2: the same entry as type 1, with the minimum-odds
                                // label before the multiple minimum.
                                stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_multiple_conditions));
                                stringBuilder.append(", ");
                                stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_multiple_min));
                                stringBuilder.append(coupon.getCouponUseConditionNew().getMinMultiOutcomeNum());
                                stringBuilder.append(", ");
                                stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.odds_min));
                                stringBuilder.append(coupon.getCouponUseConditionNew().getMuti().getMin());
                                stringBuilder.append("#");
                            }
                            // 拼接串关单注 或者串关数量 type=3
                            else if (coupon.getCouponUseConditionNew().getMuti().getType() == 3) {
                                // Multiple type 3: the same entry as type 1, with the odds-change
                                // label before the multiple minimum.
                                stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_multiple_conditions));
                                stringBuilder.append(", ");
                                stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_multiple_min));
                                stringBuilder.append(coupon.getCouponUseConditionNew().getMinMultiOutcomeNum());
                                stringBuilder.append(", ");
                                stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_odds_change));
                                stringBuilder.append(coupon.getCouponUseConditionNew().getMuti().getMin());
                                stringBuilder.append("#");
                            }
                        }
                    }
                }
                // 如果限制类型为单注
                else if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "single".equals(coupon.getLimitBetType())) {
                    // Bet type "single" gives two tags, the single-bet heading and the line
                    // minimum odds. Nothing is added when the new condition has no single part.
                    if (coupon.getCouponUseConditionNew() != null && coupon.getCouponUseConditionNew().getSingle() != null) {
                        // 拼接单注最小赔率
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_single_conditions));
                        stringBuilder.append("#");
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.line_min_odds));
                        stringBuilder.append(coupon.getCouponUseConditionNew().getSingle().getMin());
                        stringBuilder.append("#");
                    }
                }
                // 如果限制类型为串关
                else if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "multiple".equals(coupon.getLimitBetType())
                        && coupon.getCouponUseConditionNew() != null && coupon.getCouponUseConditionNew().getMuti() != null) {
                    // 拼接串关单注 或者串关数量 type=1
                    if (coupon.getCouponUseConditionNew().getMuti().getType() == 1) {
                        // Bet type "multiple" puts each part in its own tag, separated by '#',
                        // instead of one comma-joined entry as for "all". Example for type 1:
                        // heading, "<min count><n>", "<total odds><multi min>".
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_multiple_conditions));
                        stringBuilder.append("#");
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_multiple_min));
                        stringBuilder.append(coupon.getCouponUseConditionNew().getMinMultiOutcomeNum());
                        stringBuilder.append("#");
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.total_multi_odds));
                        stringBuilder.append(coupon.getCouponUseConditionNew().getMuti().getMin());
                        stringBuilder.append("#");
                    }
                    // 拼接串关单注 或者串关数量 type=2
                    else if (coupon.getCouponUseConditionNew().getMuti().getType() == 2) {
                        // Multiple type 2: the same three tags as type 1, with the minimum-odds
                        // label on the last one.
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_multiple_conditions));
                        stringBuilder.append("#");
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_multiple_min));
                        stringBuilder.append(coupon.getCouponUseConditionNew().getMinMultiOutcomeNum());
                        stringBuilder.append("#");
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.odds_min));
                        stringBuilder.append(coupon.getCouponUseConditionNew().getMuti().getMin());
                        stringBuilder.append("#");
                    }
                    // 拼接串关单注 或者串关数量 type=3
                    else if (coupon.getCouponUseConditionNew().getMuti().getType() == 3) {
                        // Multiple type 3: the same three tags as type 1, with the odds-change
                        // label on the last one.
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_multiple_conditions));
                        stringBuilder.append("#");
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_multiple_min));
                        stringBuilder.append(coupon.getCouponUseConditionNew().getMinMultiOutcomeNum());
                        stringBuilder.append("#");
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_odds_change));
                        stringBuilder.append(coupon.getCouponUseConditionNew().getMuti().getMin());
                        stringBuilder.append("#");
                    }
                }
                // Extra scope tags are added in a fixed order for every bet type: sport, then live
                // or real-bet producer (producer 1 or 3 only), then tournament, event and market
                // names, each skipped when empty.
                if (coupon.getCouponUseConditionNew() != null) {
                    // 拼接比赛条件
                    if (!CommonUtils.isNullOrEmpty(coupon.getCouponUseConditionNew().getSportName())) {
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_sport));
                        stringBuilder.append(coupon.getCouponUseConditionNew().getSportName());
                        stringBuilder.append("#");
                    }
                    // 拼接 producer=1 条件
                    if (coupon.getCouponUseConditionNew().getProducer() == 1) {
                        stringBuilder.append(context.getResources().getString(R.string.inplay_play));
                        stringBuilder.append("#");
                    }
                    // 拼接 producer=3 条件
                    else if (coupon.getCouponUseConditionNew().getProducer() == 3) {
                        stringBuilder.append(context.getResources().getString(R.string.real_bet));
                        stringBuilder.append("#");
                    }

                    // Tournament, event and market names are appended without a label, each as its
                    // own tag.
                    if (!TextUtils.isEmpty(coupon.getCouponUseConditionNew().getTournamentName())) {
                        stringBuilder.append(coupon.getCouponUseConditionNew().getTournamentName());
                        stringBuilder.append("#");
                    }
                    if (!TextUtils.isEmpty(coupon.getCouponUseConditionNew().getEventName())) {
                        stringBuilder.append(coupon.getCouponUseConditionNew().getEventName());
                        stringBuilder.append("#");
                    }
                    if (!TextUtils.isEmpty(coupon.getCouponUseConditionNew().getMarketName())) {
                        stringBuilder.append(coupon.getCouponUseConditionNew().getMarketName());
                        stringBuilder.append("#");
                    }
                }
                // With no conditions, the fallback text depends on the coupon. Types 3 and 5 with
                // cost deduction 1 show the balance description, and everything else shows general
                // use. removeAllViews clears tags a recycled row still holds from an earlier
                // coupon.
                if (CommonUtils.isNullOrEmpty(stringBuilder.toString())) {
                    if (coupon.getType() == 3 || coupon.getType() == 5) {
                        if (coupon.getCostDeduction() == 1) {
                            holder.tvConditionEmpty.setText(context.getResources().getString(R.string.balance_condition_desc));
                        }else {
                            holder.tvConditionEmpty.setText(context.getResources().getString(R.string.general_use));
                        }
                    } else {
                        holder.tvConditionEmpty.setText(context.getResources().getString(R.string.general_use));
                    }
                    holder.tvConditionEmpty.setVisibility(View.VISIBLE);
                    holder.tagConditions.removeAllViews();
                } else {
                    // Every appended entry ends with '#', so the final character is a separator.
                    // It is removed before splitting, so the last piece is the final entry.
                    if (stringBuilder.lastIndexOf("#") == stringBuilder.length() - 1) {
                        stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
                    }
                    holder.tvConditionEmpty.setVisibility(View.GONE);
                    tagList.clear();
                    String[] simpleConditions = stringBuilder.toString().split("#");
                    if (simpleConditions.length > 0) {
                        tagList.addAll(Arrays.asList(simpleConditions));
                    }

                    // A new tag adapter is built on every bind. The unavailable flag is passed so
                    // the tags can be drawn in the greyed state.
                    HighlightTagAdapter tagAdapter = new HighlightTagAdapter(context, tagList, coupon.getUnavailableCoupons());
                    holder.tagConditions.setAdapter(tagAdapter);
                    tagAdapter.notifyDataChanged();
                }

            } else {
                // 如果限制类型为所有
                if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "all".equals(coupon.getLimitBetType())) {
                    // Legacy "all" conditions give two tags that both use the one legacy minimum
                    // odds: one labelled for singles and one for multiples.
                    if (coupon.getCouponUseCondition() != null) {
                        // 拼接单注与串关的最小赔率
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_min_odds));
                        stringBuilder.append(coupon.getCouponUseCondition().getMinOdds());
                        stringBuilder.append("#");
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.coupon_multiple_min_odds));
                        stringBuilder.append(coupon.getCouponUseCondition().getMinOdds());
                        stringBuilder.append("#");
                    }
                }
                // 如果限制类型为单注
                else if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "single".equals(coupon.getLimitBetType())) {
                    // 拼接单注最小赔率
                    stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_single_conditions));
                    // The legacy condition is non-null on this path, because the branch is reached
                    // only when the new condition is null and the legacy one is not.
                    stringBuilder.append("#");
                    stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.line_min_odds));
                    stringBuilder.append(coupon.getCouponUseCondition().getMinOdds());
                    stringBuilder.append("#");
                }
                // 如果限制类型为串关
                else if (!CommonUtils.isNullOrEmpty(coupon.getLimitBetType()) && "multiple".equals(coupon.getLimitBetType())) {
                    // 拼接串关最小赔率
                    stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_multiple_conditions));
                    // Legacy "multiple" gives the heading and a minimum-odds tag, with no count or
                    // subtype as in the new format.
                    stringBuilder.append("#");
                    stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.odds_min));
                    stringBuilder.append(coupon.getCouponUseCondition().getMinOdds());
                    stringBuilder.append("#");
                }
                // Same scope tags and order as the new-format path: sport, producer, tournament,
                // event, market.
                if (coupon.getCouponUseCondition() != null) {
                    // 拼接比赛条件
                    if (!CommonUtils.isNullOrEmpty(coupon.getCouponUseCondition().getSportName())) {
                        stringBuilder.append(MyApp.appInstance.getResources().getString(R.string.dialog_sport));
                        stringBuilder.append(coupon.getCouponUseCondition().getSportName());
                        stringBuilder.append("#");
                    }
                    // 拼接 producer=1 条件
                    if (coupon.getCouponUseCondition().getProducer() == 1) {
                        stringBuilder.append(context.getResources().getString(R.string.inplay_play));
                        stringBuilder.append("#");
                    }
                    // 拼接 producer=3 条件
                    else if (coupon.getCouponUseCondition().getProducer() == 3) {
                        stringBuilder.append(context.getResources().getString(R.string.real_bet));
                        stringBuilder.append("#");
                    }

                    if (!TextUtils.isEmpty(coupon.getCouponUseCondition().getTournamentName())) {
                        stringBuilder.append(coupon.getCouponUseCondition().getTournamentName());
                        stringBuilder.append("#");
                    }
                    if (!TextUtils.isEmpty(coupon.getCouponUseCondition().getEventName())) {
                        stringBuilder.append(coupon.getCouponUseCondition().getEventName());
                        stringBuilder.append("#");
                    }
                    if (!TextUtils.isEmpty(coupon.getCouponUseCondition().getMarketName())) {
                        stringBuilder.append(coupon.getCouponUseCondition().getMarketName());
                        stringBuilder.append("#");
                    }
                }
                // Same fallback rules and tag building as the new-format path above.
                if (CommonUtils.isNullOrEmpty(stringBuilder.toString())) {
                    if (coupon.getType() == 3 || coupon.getType() == 5) {
                        if (coupon.getCostDeduction() == 1) {
                            holder.tvConditionEmpty.setText(context.getResources().getString(R.string.balance_condition_desc));
                        }else {
                            holder.tvConditionEmpty.setText(context.getResources().getString(R.string.general_use));
                        }
                    } else {
                        holder.tvConditionEmpty.setText(context.getResources().getString(R.string.general_use));
                    }
                    holder.tvConditionEmpty.setVisibility(View.VISIBLE);
                    holder.tagConditions.removeAllViews();
                } else {
                    // Trims the last '#' before splitting, as in the new-format path.
                    if (stringBuilder.lastIndexOf("#") == stringBuilder.length() - 1) {
                        stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
                    }
                    holder.tvConditionEmpty.setVisibility(View.GONE);
                    tagList.clear();
                    String[] simpleConditions = stringBuilder.toString().split("#");
                    if (simpleConditions.length > 0) {
                        tagList.addAll(Arrays.asList(simpleConditions));
                    }

                    HighlightTagAdapter tagAdapter = new HighlightTagAdapter(context, tagList, coupon.getUnavailableCoupons());
                    holder.tagConditions.setAdapter(tagAdapter);
                    tagAdapter.notifyDataChanged();
                }
            }

            // Zero or a negative minimum hides the minimum-bet line. Any positive value is shown
            // after its label.
            if (coupon.getLimitMinBetAmount() > 0) {
                holder.tvMinBet.setVisibility(View.VISIBLE);
                holder.tvMinBet.setText(context.getResources().getString(R.string.single_min_amount) + coupon.getLimitMinBetAmount());
            } else {
                holder.tvMinBet.setVisibility(View.GONE);
            }

            // Must come after applyTextColors, which always hides this line.
            if (coupon.isUnavailableCouponsMoreBets()){
                holder.tvMoreBets.setVisibility(View.VISIBLE);
                holder.tvMoreBets.setText(MyApp.appInstance.getResources().getString(R.string.bet_continue_others));
            }else {
                holder.tvMoreBets.setVisibility(View.GONE);
            }
            // A positive receive time is formatted with its label. Otherwise only the visibility
            // is set and the text is left as it was.
            if (coupon.getGetTime() > 0) {
                holder.tvGetTime.setText(context.getResources().getString(R.string.coupon_get_time) + CommonUtils.formatTime("dd/MM/yyyy HH:mm", coupon.getGetTime()));
            } else {
                holder.tvGetTime.setVisibility(View.VISIBLE);
            }
            // The current time and the expiry are both turned into Dates before the day difference
            // is computed.
            Date currentDate = new Date(System.currentTimeMillis());
            // The expiry is stored in seconds. 1000L makes the multiplication long, so it cannot
            // overflow the way an int product would for any value above 2,147,483.
            Date couponExpireDate = new Date(coupon.getExpireTime() * 1000L);
            // 将要过期的
            if (CommonUtils.getDayDiff(couponExpireDate, currentDate) < 3 && coupon.getStatus() == 1) {
                // When the day difference is below 3 and the status is 1, the expiry uses the
                // highlight colour, whether or not the coupon is unavailable.
                holder.tvExpireTime.setTextColor(context.getResources().getColor(R.color.primary_light_color));
                // A difference of 0 or 1 gets the today or tomorrow label followed by only the
                // time. Larger differences get the full date and time.
                if (CommonUtils.getDayDiff(couponExpireDate, currentDate) == 0) {
                    String expireTimeStr = CommonUtils.formatTime("dd/MM/yyyy HH:mm", coupon.getExpireTime());
                    // With the "dd/MM/yyyy HH:mm" pattern the only space separates date and time,
                    // so the text after it is the HH:mm part. If no space is present, indexOf
                    // gives -1 and substring(0) keeps the whole string.
                    int spaceIndex = expireTimeStr.indexOf(" ");
                    holder.tvExpireTime.setText(context.getResources().getString(R.string.expire_today) + expireTimeStr.substring(spaceIndex + 1));
                } else if (CommonUtils.getDayDiff(couponExpireDate, currentDate) == 1) {
                    String expireTimeStr = CommonUtils.formatTime("dd/MM/yyyy HH:mm", coupon.getExpireTime());
                    int spaceIndex = expireTimeStr.indexOf(" ");
                    holder.tvExpireTime.setText(context.getResources().getString(R.string.expire_tomorrow) + expireTimeStr.substring(spaceIndex + 1));
                } else {
                    holder.tvExpireTime.setText(context.getResources().getString(R.string.expire_other_day) + CommonUtils.formatTime("dd/MM/yyyy HH:mm", coupon.getExpireTime()));
                }
            } else {
                // Other coupons always show the full expiry date. The colour follows the
                // unavailable flag, so greyed cards keep a grey expiry.
                holder.tvExpireTime.setText(context.getResources().getString(R.string.expire_other_day) + CommonUtils.formatTime("dd/MM/yyyy HH:mm", coupon.getExpireTime()));
                if (coupon.getUnavailableCoupons()){
                    holder.tvExpireTime.setTextColor(context.getResources().getColor(R.color.light_stroke_color));
                } else {
                    holder.tvExpireTime.setTextColor(context.getResources().getColor(R.color.primary_dark_color));
                }
            }

        } else if (type == typeNoData) {
            // Only the value "1" picks the total-coupon heading. Any other non-null value shows
            // the get-new-coupon heading.
            if (headerFlag.equals("1")) {
                holder.tvHeader.setText(context.getResources().getString(R.string.total_coupon));
            } else {
                holder.tvHeader.setText(context.getResources().getString(R.string.get_new_coupon));
            }
            // The header and the footer row open the redeem-code dialog (gifts tab "1").
            holder.itemView.setOnClickListener(detailClickListener);
        } else if (type == typePlaceholder) {
            // Placeholder rows open the same detail action as the header. The listener is read at
            // bind time, so it must be set before the row binds.
            holder.itemView.setOnClickListener(detailClickListener);
        } else if (type == typeBonus) {
            // Bonus rows only go through bindBonusItem and skip the shared condition and expiry
            // code.
            bindBonusItem(holder, (NonActivatedCoupon) items.get(position));
        } else if (type == typeImage) {
            // For image rows the string item is the URL passed to Glide, and taps go to
            // selectClickListener.
            String itemUrl = (String) items.get(position);
            Glide.with(context).load(itemUrl).into(holder.ivBanner);
            holder.ivBanner.setOnClickListener(selectClickListener);
        }
    }

    /**
     * A null list counts as empty. Any other list reports its current size, so changes made by the
     * caller show up once they are notified.
     */
    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Read when image rows bind. Rows already on screen keep the old listener until they are bound
     * again.
     */
    public void setSelectClickListener(View.OnClickListener listener) {
        this.selectClickListener = listener;
    }

    /**
     * Read when header and placeholder rows bind. Set it before the first layout or rebind
     * afterwards.
     */
    public void setDetailClickListener(View.OnClickListener listener) {
        this.detailClickListener = listener;
    }

    /**
     * Only changes the activation threshold for type 2, 3 and 5 coupons bound after this call.
     */
    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    /**
     * Only rows bound after this call see the new count. Visible rows need a rebind to update
     * their selection icons.
     */
    public void setSelectableCount(int selectableCount) {
        this.selectableCount = selectableCount;
    }

    /**
     * An inner class, so it can read the adapter's type constants and itemClickListener while it
     * is being constructed.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {

        /**
         * Card root. It carries the coupon tag, and its background shows the coupon kind and its
         * expired or unavailable state.
         */
        RelativeLayout rlRoot;
        RelativeLayout rlAction;
        ImageView ivStatusIcon;
        TextView tvTypeLabel;
        TextView tvSubtitleTag;
        TextView tvDescription; // 优惠券描述
        TextView tvAmount;
        TextView tvSubLabel;
        /**
         * Always hidden by the bind helpers, but it keeps the shared listener and the coupon tag.
         */
        TextView tvDivider;
        /**
         * Status stamp, shown only for status 0 or -1.
         */
        RotateTextView rotateStatus;
        /**
         * Progress view with a width scale from 0 to 1. In bonus rows it is the click target that
         * carries the bonus tag.
         */
        ProgressTextView progressBar;
        TextView tvProgressHint;
        TextView tvExpireTime;
        TextView tvGetTime;
        TextView tvMinBet;
        TextView tvLeftTag;
        TextView tvMoreBets;
        TextView tvDiscountTag;
        TextView tvTitleTag;

        // 使用条件布局
        TagFlowLayout tagConditions;
        /**
         * Looked up with the other coupon views. The condition tags themselves go into
         * tagConditions.
         */
        LinearLayout llConditionBox;
        // 空使用条件来路提示
        TextView tvConditionEmpty;
        /**
         * Selection box, shown in list views and hidden in detail views. It carries the coupon
         * tag.
         */
        LinearLayout llSelectBox;
        // 多选选中icon
        ImageView ivSelectIcon;
        // 标题
        TextView tvHeader;
        /**
         * Banner image filled by Glide. Only image rows look it up.
         */
        ImageView ivBanner;

        /**
         * Only the views of the inflated layout are looked up, so fields for the other types stay
         * null. Bind code may touch them only for the matching type. The coupon layout's click
         * listener is attached here, and again on each bind for the views a bind may clear.
         */
        public GiftViewHolder(@NonNull View itemView, int type) {
            // itemView is kept by the base class. The field lookups below depend on the view type
            // chosen in getItemViewType.
            super(itemView);
            // Placeholder rows and any other type match no case, so they look up no views at all.
            switch (type) {
                case typeNoData:
                    tvHeader = itemView.findViewById(R.id.tv_header);
                    break;
                case typeCoupon:
                case typeBonus:
                    ivStatusIcon = itemView.findViewById(R.id.iv_status);

                    tvTitleTag = itemView.findViewById(R.id.tv_title_tag);
                    tvSubtitleTag = itemView.findViewById(R.id.tv_subtitle_tag);
                    rlRoot = itemView.findViewById(R.id.rl_parent);
                    tvTypeLabel = itemView.findViewById(R.id.tv_type_label);
                    tvSubLabel = itemView.findViewById(R.id.tv_currency);
                    tvAmount = itemView.findViewById(R.id.tv_amount);
                    tvDivider = itemView.findViewById(R.id.text_bet_now);
                    rotateStatus = itemView.findViewById(R.id.rv_status);
                    rlAction = itemView.findViewById(R.id.use_text);
                    progressBar = itemView.findViewById(R.id.text_active);
                    tvProgressHint = itemView.findViewById(R.id.tv_progress_tip);
                    llSelectBox = itemView.findViewById(R.id.ll_select_box);
                    ivSelectIcon = itemView.findViewById(R.id.iv_select);
                    tvLeftTag = itemView.findViewById(R.id.tv_left_tag);
                    tvDescription = itemView.findViewById(R.id.tv_coupon_desc);

                    tvMoreBets = itemView.findViewById(R.id.tv_more_bets);
                    tvConditionEmpty = itemView.findViewById(R.id.tv_coupon_empty);
                    llConditionBox = itemView.findViewById(R.id.ll_condition_box);
                    tagConditions = itemView.findViewById(R.id.tl_conditions);
                    tvMinBet = itemView.findViewById(R.id.tv_min_bet);

                    // 有效截止时间
                    tvExpireTime = itemView.findViewById(R.id.tv_expire_time);
                    // 获得日期
                    tvGetTime = itemView.findViewById(R.id.tv_get_time);
                    // 折扣标识
                    tvDiscountTag = itemView.findViewById(R.id.tv_discount_tag);

                    // The listener is read from the adapter at this moment. A null listener here
                    // leaves these views without one until bind re-attaches root and action;
                    // progress and divider are not re-attached.
                    rlRoot.setOnClickListener(itemClickListener);
                    tvDivider.setOnClickListener(itemClickListener);
                    rlAction.setOnClickListener(itemClickListener);
                    progressBar.setOnClickListener(itemClickListener);
                    break;
                case typeImage:
                    ivBanner = itemView.findViewById(R.id.iv_banner);
                    break;
            }
        }
    }
}
