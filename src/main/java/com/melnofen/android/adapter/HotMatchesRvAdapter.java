/*
 * Shows a ranked list of hot matches where the row at position n displays rank n + 1. Each bind
 * sets the level medal, rank styling, producer, bet and status badges and the texts from one
 * HotMatch, then attaches a click listener that opens DetailsActivity with the match's producer,
 * sport id and betradar id. The list is read without a null check, so it must be non-null.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.HotMatch;
import com.melnofen.android.ui.activity.DetailsActivity;

import java.util.ArrayList;

public class HotMatchesRvAdapter extends RecyclerView.Adapter<HotMatchesRvAdapter.MatchViewHolder> {

    private ArrayList<HotMatch> matches;
    private Context context;

    public HotMatchesRvAdapter(Context context, ArrayList<HotMatch> matches) {
        this.matches = matches;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        final HotMatch match = matches.get(position);
        int level = match.getLevel();

        // Level 1 shows the platinum medal, 2 the gold one, and 0 hides it while keeping its
        // space; any other level leaves the icon as the recycled row last had it.
        if (level == 1){
            holder.levelIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_medal_platinum));
            holder.levelIcon.setVisibility(View.VISIBLE);
        }
        if (level == 2){
            holder.levelIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_medal_gold));
            holder.levelIcon.setVisibility(View.VISIBLE);
        }
        if (level == 0){
            holder.levelIcon.setVisibility(View.INVISIBLE);
        }
        // The first three rows (ranks 1 to 3) are bold in text_gm; every other row is set back to
        // normal weight and fontcolor, which a recycled top-three row needs.
        if (position < 3){
            holder.rank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.rank.setTextColor(context.getResources().getColor(R.color.text_gm));
        }else {
            holder.rank.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.rank.setTextColor(context.getResources().getColor(R.color.fontcolor));
        }
        // Producer, bet and status each show their view only when the value equals 1.
        if (match.getProducer() == 1){
            holder.producerBadge.setVisibility(View.VISIBLE);
        }else {
            holder.producerBadge.setVisibility(View.GONE);
        }
        if (match.getBet() == 1){
            holder.betBadge.setVisibility(View.VISIBLE);
        }else {
            holder.betBadge.setVisibility(View.GONE);
        }
        // Status uses INVISIBLE rather than GONE, so its space stays reserved.
        if (match.getStatus() == 1){
            holder.statusText.setVisibility(View.VISIBLE);
        }else {
            holder.statusText.setVisibility(View.INVISIBLE);
        }
        holder.heatText.setText(String.valueOf(match.getHeat()));
        holder.tournamentName.setText(match.getTournamentName());
        holder.matchName.setText(match.getName());
        holder.rank.setText(String.valueOf((position+1)));
        // The favourite icon is reset to the not-favourite drawable on every bind.
        holder.favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_not));
        // A new listener per bind captures this match, so a recycled row opens the match it now
        // shows. The extra named matchId carries getBetradarId, not a separate match id.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("producer", match.getProducer());
                intent.putExtra("sportId", match.getSportId());
                intent.putExtra("matchId", match.getBetradarId());
                context.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_hot_matches, parent, false);
        return new MatchViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // matches must be non-null here.
        return matches.size();
    }

    /**
     * Static, so it holds no adapter reference and only caches view lookups; onBindViewHolder
     * writes all row data.
     */
    static class MatchViewHolder extends RecyclerView.ViewHolder {
        private final TextView tournamentName;
        private final TextView matchName;
        private final ImageView logo;
        private final TextView rank;
        private final ImageView levelIcon;
        private final ImageView favoriteIcon;
        private final TextView heatText;
        private final TextView betBadge;
        private final TextView producerBadge;
        private final TextView statusText;
        private final RelativeLayout container;

        public MatchViewHolder(View itemView) {
            super(itemView);
            tournamentName = itemView.findViewById(R.id.tv_tour_name);
            matchName = itemView.findViewById(R.id.tv_match_name);
            logo = itemView.findViewById(R.id.img_logo);
            rank = itemView.findViewById(R.id.tv_rank);
            levelIcon = itemView.findViewById(R.id.img_level);
            favoriteIcon = itemView.findViewById(R.id.img_note);
            heatText = itemView.findViewById(R.id.tv_heat);
            betBadge = itemView.findViewById(R.id.tv_bet_badge);
            producerBadge = itemView.findViewById(R.id.tv_producer_badge);
            statusText = itemView.findViewById(R.id.tv_status);
            container = itemView.findViewById(R.id.root_view_rec_hot_item);


        }
    }
}
