/*
 * Binds image URLs to banner pages, loading each with Glide into an ImageView and showing a
 * placeholder container instead when loading fails. Each item's isLoadFailed flag is written by
 * the load callbacks and read on the next bind. On API 23 and above that flag chooses the disk
 * cache strategy, and Glide loads straight into the image view. Below API 23 the request is
 * submitted without a view target, the data item is stored in the view tag, and the callbacks
 * apply the drawable themselves. Callbacks that run off the main thread are moved onto it with
 * runOnUiThread before any view is touched.
 */
package com.melnofen.android.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.model.ImageLoadItem;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The second type parameter ties the adapter to the holder below, which caches the image view and
 * the failure container.
 */
public class imagesAdapter extends BannerAdapter<ImageLoadItem,imagesAdapter.BannerViewHolder> {

    /**
     * The same list is handed to the banner superclass. The callbacks write isLoadFailed into its
     * items, so bind-time flags and callback updates share state.
     */
    List<ImageLoadItem> banners;
    Activity activity;

    public imagesAdapter(List<ImageLoadItem> banners,Activity activity) {
        //设置数据
        super(banners);
        this.banners = banners;
        this.activity = activity;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent for layout parameters but not attached, which RecyclerView
        // requires of holder views.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
        BannerViewHolder bannerViewHolder = new BannerViewHolder(view);
        return bannerViewHolder;
    }

    @Override
    public void onBindView(final BannerViewHolder holder, final ImageLoadItem data, final int position, int size) {

        // ALL keeps both the source data and the decoded resource on disk. After a failed load,
        // AUTOMATIC lets Glide choose what to cache based on where the data comes from.
        com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
        if(data.isLoadFailed){
            cacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC;
        }
        // Below API 23, the fixed setting passed to diskCacheStrategy() ignores isLoadFailed, and
        // the image is applied as a background instead of as the image drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // The callbacks below leave the views alone once the holder shows another item.
            holder.image.setTag(R.id.imageView, data);
            com.bumptech.glide.Glide.with(activity)
                    .load(data.strImgUrl)
                    .placeholder(R.mipmap.placeholder_horizontal)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(final Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                            // Android's main thread is named "main". Anywhere else, the work is
                            // moved onto it via runOnUiThread, because views must only be changed
                            // there.
                            if (!Thread.currentThread().getName().equals("main")){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The return here only leaves the posted Runnable. The
                                        // listener itself has already returned false below.
                                        if(holder == null || holder.image == null || drawable == null)
                                        {
                                            return;
                                        }
                                        // Clearing the flag happens before the tag check, so the
                                        // item counts as loaded even if its holder has moved on.
                                        banners.get(position).isLoadFailed = false;
                                        if (holder.image.getTag(R.id.imageView) != data) return;
                                        holder.image.setVisibility(View.VISIBLE);
                                        holder.container.setVisibility(View.GONE);
                                        // A Handler made on this thread posts to the main looper,
                                        // and the background is applied 10 ms later. setAlpha(255)
                                        // makes the drawable fully opaque first.
                                        Handler handler = new Handler();
                                        drawable.setAlpha(255);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                holder.image.setBackground(drawable);
                                            }
                                        },10);
                                    }
                                });
                            }
                            else{

                                if(holder == null || holder.image == null || drawable == null)
                                {
                                    return false;
                                }
                                banners.get(position).isLoadFailed = false;
                                if (holder.image.getTag(R.id.imageView) != data) return false;
                                holder.image.setVisibility(View.VISIBLE);
                                holder.container.setVisibility(View.GONE);
                                Handler handler = new Handler();
                                drawable.setAlpha(255);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.image.setBackground(drawable);
                                    }
                                },10);


                            }

                            // Returning false lets Glide go on with its own handling. Since
                            // submit() has no view target, the image appears only through the code
                            // above.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            // Same main-thread hop as in onResourceReady. Flagging the item as
                            // failed makes the next bind on API 23 and above use AUTOMATIC
                            // caching.
                            if (!Thread.currentThread().getName().equals("main")){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        banners.get(position).isLoadFailed = true;
                                        if (holder.image.getTag(R.id.imageView) != data) return;
                                        holder.image.setVisibility(View.GONE);
                                        holder.container.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            else{
                                // On the main thread the flag and views are updated straight away,
                                // with the same tag check so a reused holder is left alone.
                                banners.get(position).isLoadFailed = true;
                                if (holder.image.getTag(R.id.imageView) != data) return false;
                                holder.image.setVisibility(View.GONE);
                                holder.container.setVisibility(View.VISIBLE);
                            }

                            return false;
                        }
                    }).submit();
        }
        else{
            // into(holder.image) makes Glide bind the request to the view and cancel any earlier
            // request on it when the holder is reused.
            com.bumptech.glide.Glide.with(activity)
                    .load(data.strImgUrl)
                    .placeholder(R.mipmap.placeholder_horizontal)
                    .diskCacheStrategy(cacheStrategy)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(final Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                            // The drawable is set directly here, so the result shows in the view
                            // even though the listener returns false.
                            if (!Thread.currentThread().getName().equals("main")){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        banners.get(position).isLoadFailed = false;
                                        holder.image.setVisibility(View.VISIBLE);
                                        holder.container.setVisibility(View.GONE);
                                        holder.image.setImageDrawable(drawable);
                                    }
                                });
                            }
                            else{
                                banners.get(position).isLoadFailed = false;
                                holder.image.setVisibility(View.VISIBLE);
                                holder.container.setVisibility(View.GONE);
                                holder.image.setImageDrawable(drawable);

                            }

                            // Returning false also lets Glide deliver the resource to the view
                            // target itself.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            if (!Thread.currentThread().getName().equals("main")){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Hides the image and shows the placeholder container.
                                        // Returning false still lets Glide apply its own error
                                        // handling to the target.
                                        banners.get(position).isLoadFailed = true;
                                        holder.image.setVisibility(View.GONE);
                                        holder.container.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            else{
                                banners.get(position).isLoadFailed = true;
                                holder.image.setVisibility(View.GONE);
                                holder.container.setVisibility(View.VISIBLE);
                            }

                            return false;
                        }
                    }).into(holder.image);
        }


    }

    /**
     * Both views are looked up once when the holder is created, and the load callbacks toggle
     * their visibility to switch between image and failure placeholder.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout container;
        public BannerViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
            container = view.findViewById(R.id.placeholder_container);
        }
    }





}
