/*
 * Turns a decoded SVG into a BitmapDrawable. It records the SVG as a Picture and draws that
 * Picture once into an ARGB_8888 bitmap of the same size, so Glide gets a raster image rather than
 * a vector drawable.
 */
package com.melnofen.android.widget.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder
        implements ResourceTranscoder<SVG, Drawable> {

    @Override
    @Nullable
    public Resource<Drawable> transcode(@NonNull Resource<SVG> toTranscode,
            @NonNull Options options) {
        Picture picture = toTranscode.get().renderToPicture();
        PictureDrawable pictureDrawable = new PictureDrawable(picture);

        // The bitmap takes the recorded Picture's width and height. Bitmap.createBitmap throws
        // IllegalArgumentException when either of them is zero or less.
        Bitmap svgBitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(),
                pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(svgBitmap);
        canvas.drawPicture(pictureDrawable.getPicture());

        Drawable drawable = new BitmapDrawable(MyApp.appInstance.getResources(), svgBitmap);
        return new SimpleResource<>(drawable);
    }

}
