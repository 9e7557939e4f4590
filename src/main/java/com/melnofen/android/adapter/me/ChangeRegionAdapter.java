/*
 * Lists regions to choose from. The backing list mixes String elements, shown as header rows, with
 * AppConfig2.CountryConfig entries, shown as rows with an avatar, an alias and a check mark.
 * getItemViewType sorts elements by type, onCreateViewHolder inflates the header or the region
 * layout, and the holder attaches the shared click listener once when it is created.
 * onBindViewHolder then fills only region rows, since header rows bind no data.
 */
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

import com.melnofen.android.R;
import com.melnofen.android.model.AppConfig2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ChangeRegionAdapter extends RecyclerView.Adapter<ChangeRegionAdapter.RegionViewHolder> {
    private Context context;
    private View.OnClickListener itemClickListener;
    private ArrayList<Object> items;

    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;

    public ChangeRegionAdapter(Context context, View.OnClickListener listener, ArrayList<Object> items) {
        this.context = context;
        this.itemClickListener = listener;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeRegionAdapter.RegionViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == viewTypeItem) {
            AppConfig2.CountryConfig country = (AppConfig2.CountryConfig) items.get(position);

            // Glide loads the avatar into the image view without blocking the bind, and
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk for
            // later binds.
            Glide.with(context)
                    .load(country.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.avatarImage);
            holder.aliasText.setText(country.getAlias());
            // The tag passes the country to itemClickListener, which the holder attached to this
            // same layout.
            holder.itemLayout.setTag(country);
            // Both branches set an icon, so a recycled row never keeps the previous country's
            // check state.
            if(country.isSelect()){
                holder.checkIcon.setImageResource(R.drawable.ic_region_checked);
            }
            else{
                holder.checkIcon.setImageResource(R.drawable.ic_region_unchecked);
            }
        }
    }

    @NonNull
    @Override
    public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if(viewType == viewTypeHeader){
            view = LayoutInflater.from(context).inflate(R.layout.region_header_item, parent, false);
        }
        else{
            view = LayoutInflater.from(context).inflate(R.layout.region_item, parent, false);
        }
        return new RegionViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any String is a header, whatever its text; every other element must be a CountryConfig,
        // or the cast in onBindViewHolder fails.
        return items.get(position) instanceof String ? viewTypeHeader : viewTypeItem;
    }

    class RegionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView checkIcon;
        ImageView avatarImage;
        TextView aliasText;

        /**
         * Header holders look up no views, so all four fields stay null for them.
         */
        public RegionViewHolder(@NonNull View view, int viewType) {
            super(view);
            if (viewType == viewTypeItem) {
                itemLayout = view.findViewById(R.id.country_layout);
                checkIcon = view.findViewById(R.id.country_check_icon);
                avatarImage = view.findViewById(R.id.country_image);
                aliasText = view.findViewById(R.id.country_alias_text);
                itemLayout.setOnClickListener(itemClickListener);
            }
        }
    }
}
