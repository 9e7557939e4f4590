/*
 * Lists countries for selection, each row showing the flag, the alias and the dialling code, with
 * the selected one highlighted. Selection comes from each CountryConfig's isSelect flag; the
 * adapter only reads it, and the click listener gets the row's CountryConfig through the container
 * tag. The view holder saves the layout's original text colours so rows bound as unselected can be
 * restored after recycling.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.AppConfig2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Raw adapter type; onCreateViewHolder only ever creates CountryViewHolder, so the cast in
 * onBindViewHolder holds.
 */
public class RegisterChoiceCountryAdapter extends RecyclerView.Adapter   {

    private ArrayList<AppConfig2.CountryConfig> countries;

    private Context context;
    private View.OnClickListener clickListener;

    public RegisterChoiceCountryAdapter(Context context,ArrayList<AppConfig2.CountryConfig> countries, View.OnClickListener clickListener){
        this.context = context;
        this.countries = countries;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // countries must be non-null here.
        return countries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        countryViewHolder.aliasText.setText(countries.get(position).getAlias());
        // The code is wrapped as "(+code)", so a code of 12 shows "(+12)".
        countryViewHolder.codeText.setText("(+"+countries.get(position).getCode()+")");
        Glide.with(context).load(countries.get(position).getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(countryViewHolder.avatar);
        // A selected country gets the colorSecond text colour, the check icon and the selected
        // state. The unselected branch restores the layout's text colours and clears the icon and the state.
        if (countries.get(position).isSelect()){
            countryViewHolder.codeText.setTextColor(context.getResources().getColor(R.color.colorSecond));
            countryViewHolder.aliasText.setTextColor(context.getResources().getColor(R.color.colorSecond));
            countryViewHolder.checkIcon.setVisibility(View.VISIBLE);
            countryViewHolder.container.setSelected(true);
        }else{
            countryViewHolder.codeText.setTextColor(countryViewHolder.codeDefaultColors);
            countryViewHolder.aliasText.setTextColor(countryViewHolder.aliasDefaultColors);
            countryViewHolder.checkIcon.setVisibility(View.GONE);
            countryViewHolder.container.setSelected(false);
        }
        // Tag and listener are set on every bind, so a recycled row always reports the country it
        // currently shows.
        countryViewHolder.container.setTag(countries.get(position));
        countryViewHolder.container.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_country, parent, false);
        return new CountryViewHolder(view);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder{
        private ConstraintLayout container;
        private ImageView avatar;
        private TextView aliasText;
        private ImageView checkIcon;
        private final TextView codeText;
        private final ColorStateList aliasDefaultColors;
        private final ColorStateList codeDefaultColors;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.root_view_select_country);
            avatar = itemView.findViewById(R.id.img_select_country_logo);
            aliasText = itemView.findViewById(R.id.tv_select_country_name);
            checkIcon = itemView.findViewById(R.id.img_select_country_icon);
            codeText = itemView.findViewById(R.id.tv_select_country_code);
            // Captured right after inflation, before any bind changes them, so the unselected
            // branch can restore the layout's own colours, including any state-dependent ones.
            aliasDefaultColors = aliasText.getTextColors();
            codeDefaultColors = codeText.getTextColors();
        }
    }

}
