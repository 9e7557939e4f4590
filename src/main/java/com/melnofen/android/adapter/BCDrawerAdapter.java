/*
 * Binds CasinoListItem rows of a drawer list. Each row layout holds a section header, a hot-event
 * banner, a gift/deposit/withdrawal/message action row and a titled tab with an optional count.
 * convert first hides the sections it toggles, then shows the ones chosen by the item's section
 * name, its hotEventBean and its title, loading images with Glide from item or ApiConfig URLs.
 */
package com.melnofen.android.adapter;

import android.view.View;
import android.widget.ImageView;

import com.melnofen.android.R;
import com.melnofen.android.api.ApiConfig;
import com.melnofen.android.model.CasinoListItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BCDrawerAdapter extends BaseQuickAdapter<CasinoListItem, BaseViewHolder> {

    public BCDrawerAdapter(int layoutResId, List<CasinoListItem> data)
    {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder holder, CasinoListItem model) {

        // Recycled holders keep the visibility of the row they showed last, so these views start
        // hidden and each bind turns on only what this item needs.
        holder.getView(R.id.center_view).setVisibility(View.GONE);
        holder.getView(R.id.header_txt).setVisibility(View.GONE);

        holder.getView(R.id.viewHotEvent).setVisibility(View.GONE);

        holder.getView(R.id.viewHeader).setVisibility(View.GONE);
        holder.getView(R.id.hot_events_mainlayout).setVisibility(View.GONE);

        holder.getView(R.id.giftLayout).setVisibility(View.GONE);
        holder.getView(R.id.depositLayout).setVisibility(View.GONE);
        holder.getView(R.id.withdrawalsLayout).setVisibility(View.GONE);
        holder.getView(R.id.messagesLayout).setVisibility(View.GONE);

        holder.getView(R.id.gift_container).setVisibility(View.GONE);

        String sectionName = model.strSectionName;
        // Section names match ignoring case, and one name can turn on several views: "Hot Events"
        // shows center_view and hot_events_mainlayout, while the literal text "NULL" shows only
        // center_view.
        if(sectionName != null && sectionName.length() > 0) {
            // header_txt ends up GONE in both branches; only viewHotEvent and view depend on
            // isFirstItem.
            if(model.isFirstItem){
                holder.getView(R.id.viewHotEvent).setVisibility(View.VISIBLE);
                holder.getView(R.id.header_txt).setVisibility(View.GONE);
                holder.getView(R.id.view).setVisibility(View.VISIBLE);
            }
            else {
                holder.getView(R.id.header_txt).setVisibility(View.GONE);
                holder.getView(R.id.view).setVisibility(View.GONE);
                holder.getView(R.id.viewHotEvent).setVisibility(View.GONE);

            }
            if(model.strSectionName.equalsIgnoreCase("Games List"))
                holder.getView(R.id.viewHeader).setVisibility(View.VISIBLE);
            if(model.strSectionName.equalsIgnoreCase("Hot Events")) {
                holder.getView(R.id.center_view).setVisibility(View.VISIBLE);
                holder.getView(R.id.hot_events_mainlayout).setVisibility(View.VISIBLE);
            }
            if(model.strSectionName.equalsIgnoreCase("NULL")) {
                holder.getView(R.id.center_view).setVisibility(View.VISIBLE);
            }
        }

        // A row with a hotEventBean shows only the banner and its name, and its title is never
        // read.
        if(model.hotEventBean != null) {

            holder.getView(R.id.adt_container).setVisibility(View.VISIBLE);
            holder.getView(R.id.assets_tab_container).setVisibility(View.GONE);

            ImageView imgView = holder.getView(R.id.adt_background);

            // RoundedCorners takes its radius in pixels, so the corners are 10 px at any screen
            // density.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(getContext()).load(model.hotEventBean.bannerUrl).apply(requestOptions).into(imgView);

            holder.setText(R.id.tv_adt_title, model.hotEventBean.name);
        }
        else {
            holder.getView(R.id.adt_container).setVisibility(View.GONE);

            // From here on strTitle is dereferenced, so a row without a hotEventBean must have a
            // non-null title.
            if(model.strTitle.equalsIgnoreCase("GIFTS") || model.strTitle.equalsIgnoreCase("GIFT")){
                holder.getView(R.id.gift_container).setVisibility(View.VISIBLE);
                holder.getView(R.id.giftLayout).setVisibility(View.VISIBLE);
                holder.getView(R.id.depositLayout).setVisibility(View.VISIBLE);
                holder.getView(R.id.withdrawalsLayout).setVisibility(View.VISIBLE);
                holder.getView(R.id.messagesLayout).setVisibility(View.VISIBLE);

                ImageView imgGift = holder.getView(R.id.giftIcon);
                ImageView imgDeposit = holder.getView(R.id.depositIcon);
                ImageView imgWithdraw = holder.getView(R.id.withdrawIcon);
                ImageView imgMsg= holder.getView(R.id.messageIcon);

                Glide.with(getContext()).load(ApiConfig.giftIconUrl).into(imgGift);
                Glide.with(getContext()).load(ApiConfig.depositIconUrl).into(imgDeposit);
                Glide.with(getContext()).load(ApiConfig.withdrawIconUrl).into(imgWithdraw);
                Glide.with(getContext()).load(ApiConfig.messageIconUrl).into(imgMsg);

                holder.getView(R.id.assets_tab_container).setVisibility(View.GONE);
            }
            else if(model.strTitle.equalsIgnoreCase("DEPOSIT")){
                // DEPOSIT, WITHDRAW and MESSAGE rows hide the tab and show nothing of their own,
                // because the reset at the top already hid the action row.
                holder.getView(R.id.assets_tab_container).setVisibility(View.GONE);
            }else if(model.strTitle.equalsIgnoreCase("WITHDRAW")){
                holder.getView(R.id.assets_tab_container).setVisibility(View.GONE);
            }else if(model.strTitle.equalsIgnoreCase("MESSAGE")){
                holder.getView(R.id.assets_tab_container).setVisibility(View.GONE);
            }else{

                holder.getView(R.id.assets_tab_container).setVisibility(View.VISIBLE);

                holder.setText(R.id.assets_tab_text, model.strTitle);
                // The badge shows only for a positive count; 3 shows "3", while 0 or a negative
                // count hides it.
                if(model.iCount > 0) {
                    holder.setText(R.id.assets_tab_msg_count, ""+model.iCount);
                    holder.getView(R.id.assets_tab_msg_count).setVisibility(View.VISIBLE);
                }
                else
                    holder.getView(R.id.assets_tab_msg_count).setVisibility(View.GONE);

                ImageView imgView = holder.getView(R.id.assets_tab_icon_right);

                Glide.with(getContext()).load(model.strImgUrl).into(imgView);

            }
        }
    }

}
