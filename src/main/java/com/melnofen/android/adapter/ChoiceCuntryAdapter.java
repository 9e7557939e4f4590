/*
 * Shows country configs in a RecyclerView, each row a flag image and a label built from the
 * country's alias and code. Every row container carries the shared click listener from creation
 * and is tagged with its CountryConfig on each bind, so the listener can read the clicked country
 * from the view tag. One LayoutParams object, built in the constructor, is applied to every row.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.uitls.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ChoiceCuntryAdapter extends RecyclerView.Adapter<ChoiceCuntryAdapter.CountryViewHolder> {

    private Context context;
    private ArrayList<AppConfig2.CountryConfig> countries;
    private final LinearLayout.LayoutParams itemLayoutParams;

    private View.OnClickListener clickListener;

    /**
     * isFlagCenter picks the side of a 10dp margin converted to pixels: true puts it on the right
     * of each row, false on the left.
     */
    public ChoiceCuntryAdapter(Context context,ArrayList<AppConfig2.CountryConfig> countries, View.OnClickListener clickListener, boolean isFlagCenter){
        this.context = context;
        this.countries = countries;
        this.clickListener = clickListener;
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isFlagCenter){
            itemLayoutParams.setMargins(0,0,CommonUtils.dpToPx(context,10f),0);
        }else {
            itemLayoutParams.setMargins(CommonUtils.dpToPx(context,10f),0,0,0);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
       // The tag is replaced on every bind so a recycled row reports its current country when
       // clicked.
       final AppConfig2.CountryConfig country = countries.get(position);
       holder.container.setTag(country);
       // Every row gets the same params instance, so changing it affects all rows.
       holder.container.setLayoutParams(itemLayoutParams);
       Glide.with(context).load(country.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);
       // role_miaoshu is formatted with two arguments in order: alias, then code.
       holder.label.setText(String.format(context.getResources().getString(R.string.role_miaoshu),country.getAlias(),country.getCode()));
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choice_country,parent,false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return countries != null ? countries.size() : 0;
    }

    class CountryViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;
        private ImageView avatar;
        private TextView label;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.root_view_item_choice);
            avatar = itemView.findViewById(R.id.img_choice_country);
            label = itemView.findViewById(R.id.tv_choice_country_info);
            container.setOnClickListener(clickListener);
        }
    }
}
