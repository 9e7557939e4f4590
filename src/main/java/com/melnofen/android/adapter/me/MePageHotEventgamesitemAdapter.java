/*
 * Binds a list of GameInfo3 entries to cards with a rounded image, a title and a description, and
 * opens an entry's link when its card is tapped. setItems must supply the context and the list
 * before binding. The context is cast to Activity when a link opens, so it must be one. On a tap,
 * a signed-out user is sent to LoginActivity. Otherwise the entry's config JSON is parsed for its
 * url, query parameters are added according to the platform, and the result is opened through
 * DeepLinkHandler.openTitledUrl.
 */
package com.melnofen.android.adapter.me;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.model.GameInfo3;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ClickUtils;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

class MePageHotEventgamesitemAdapter extends RecyclerView.Adapter<MePageHotEventgamesitemAdapter.ViewHolder> {
    private Context context;
    private ArrayList<GameInfo3> items;

    /**
     * Stores the references only and does not notify the adapter, so the caller must refresh it
     * after changing items.
     */
    public void setItems(Context context, ArrayList<GameInfo3> items) {
        this.context = context;
        this.items = items;
    }

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotevents_gameslayout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {
        // Nothing is bound until setItems has given a context and a non-empty list; the click
        // listener below is attached either way.
        if (context != null && items != null && items.size() != 0) {
            if (holder.image != null) {
                // Corners are 12 dp converted to pixels with the application instance, and Glide
                // caches both the source and the transformed image on disk.
                Glide.with(context)
                        .load(items.get(position).getImg())
                      .apply(RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dp2px(MyApp.appInstance,12.0f))))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.image);
                GameInfo3 info = items.get(position);
                String platform = info.getPlatform();
                String description = info.getDescribtion();
                String name = info.getName();
                // A missing or empty value is written as "" so a recycled holder does not keep the
                // previous entry's text.
                if (!CommonUtils.isNullOrEmpty(name)) {
                    holder.title.setText(name);
                } else {
                    holder.title.setText("");
                }
                if (!CommonUtils.isNullOrEmpty(description)) {
                    holder.description.setText(description);
                } else {
                    holder.description.setText("");
                }
            }
        }
        // The listener keeps the position from this bind, and reads items and context only when
        // the card is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isDoubleClick()) {
                    if (!UserUtils.isLogin()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else if (items == null || TextUtils.isEmpty(items.get(position).getImg())) {
                        return;
                    } else {

                        GameInfo3 info = items.get(position);
                        String platform = info.getPlatform();
                        // config is parsed and cast to JSONObject; its "url" key holds the base
                        // link.
                        JSONObject responseData = (JSONObject) JSON.parse(info.getConfig());
                        // Platform "0" links get the channel, the country, fixed flags and a
                        // Math.random() wver value, which makes each URL differ. Other platforms
                        // get the URI-encoded token and secret key, plus the country.
                        if (platform.equals("0")) {
                            StringBuilder url = new StringBuilder();
                            String baseUrl = (String) responseData.get("url");
                            url.append(baseUrl);
                            // The first added parameter uses "?" or "&", depending on whether the
                            // base url already has a query; later parameters use "&".
                            if (baseUrl.contains("?")) {
                                url.append("&channel=" + CommonUtils.getChannelName());
                            } else {
                                url.append("?channel=" + CommonUtils.getChannelName());
                            }

                            url.append("&country=" + UserUtils.getCountry())
                                    .append("&isInner=1")
                                    .append("&platform=7")
                                    .append("&iframeType=inner")
                                    .append("&wver=" + Math.random());
                            DeepLinkHandler.openTitledUrl((Activity) context, url.toString(), "Back");
                        } else {
                            String url = (String) responseData.get("url");
                            String token = (url.contains("?") ? "&token=" : "?token=") + Uri.encode(UserUtils.getToken());
                            String skey = "&secretKey=" + Uri.encode(UserUtils.getSecretKey());
                            String country = "&country=" + UserUtils.getCountry();

                            // The page title is the entry name, or "" when there is none.
                            DeepLinkHandler.openTitledUrl(
                                    (Activity) context,
                                    url + token + skey + country,
                                    CommonUtils.isNullOrEmpty(items.get(position).getName())
                                            ? ""
                                            : items.get(position).getName()
                            );
                        }
                    }
                }

            }
        });

    }

    /**
     * Returns 0 before setItems.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the card's views once per inflation so that binding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView description;
        private final TextView tag;

        public ViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            tag = itemView.findViewById(R.id.tag);

        }
    }


}
