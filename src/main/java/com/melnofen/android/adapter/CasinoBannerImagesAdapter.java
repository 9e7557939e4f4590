/*
 * Banner adapter that shows one image URL per page in a RoundImageView created by onCreateHolder.
 * Below Android M, onBindView loads with submit() and a BannerImageListener, and the image reaches
 * the view as a background through that listener's runnables. From M on, Glide loads straight into
 * the view. Both paths skip loading once the activity is destroyed.
 */
package com.melnofen.android.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class CasinoBannerImagesAdapter extends BannerAdapter<String, CasinoBannerImagesAdapter.BannerViewHolder> {

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    /**
     * Scopes the Glide requests, is checked with isDestroyed, and supplies the runOnUiThread used
     * by BannerImageListener.
     */
    Activity activity;
    public CasinoBannerImagesAdapter(List<String> data, Activity activity) {
        super(data);
        this.activity = activity;
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.M) {
            try {
                if (!activity.isDestroyed()){
                    // The listener's runnables leave the view alone once the holder shows another
                    // item.
                    BannerImageListener listener = new BannerImageListener(this, holder);
                    // The tag acts as an identity key: each runnable compares the listener it
                    // carries with the one stored here, and a later bind overwrites it.
                    holder.imageView.setTag(R.id.imageView, listener);
                    // RESOURCE caches the decoded image on disk, so a page shown again skips
                    // decoding its source; submit() has no view target, so on this path only the
                    // listener's runnables change the view.
                    Glide.with(activity)
                            .load(data)
                            .placeholder(R.drawable.ic_launcher_background)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                            .listener(listener)
                            .submit();
                }
            } catch (Exception e) {
                // A failure is logged, and this bind returns without loading.
                CommonUtils.logError(e, 119);
            }
        }
        else {
            if (!activity.isDestroyed()){
                // Both callbacks return false, which leaves Glide to set the image, or its failure
                // handling, on the view itself.
                Glide.with(activity)
                        .load(data)
                        .placeholder(R.drawable.ic_launcher_background)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.imageView);
            }
        }
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new RoundImageView(parent.getContext());
        // MATCH_PARENT in both directions makes each page fill the banner.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP scales the image to fill the view, and a background set on the older path
        // stretches to the view's bounds.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new BannerViewHolder(imageView);
    }
}
