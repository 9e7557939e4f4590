/*
 * Glide listener for drawable loads. When a drawable arrives, it switches the ImageView behind the
 * target to a software layer; when loading fails, it sets the layer back to none. On success it
 * also reports the stored path through PathCallback, but only when both path and callback are set.
 * Both methods return false, so Glide still hands the result or the error to the target as usual.
 */
package com.melnofen.android.widget.picture;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class DrawableRequestListener implements RequestListener<Drawable> {
    private String path = null;
    private PathCallback callback = null;

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
            DataSource dataSource, boolean isFirstResource) {

        // The target must be an ImageViewTarget. Any other Target type throws ClassCastException here.
        ImageView imageView = (ImageView) (((com.bumptech.glide.request.target.ImageViewTarget) target).getView());
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (this.path != null && this.callback != null) {
            this.callback.onSaved(this.path);
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

        ImageView imageView = (ImageView) (((com.bumptech.glide.request.target.ImageViewTarget) target).getView());
        imageView.setLayerType(View.LAYER_TYPE_NONE, null);
        return false;
    }

    /**
     * Receives the stored path and is called only from onResourceReady.
     */
    public interface PathCallback {
        void onSaved(String path);
    }
}
