package com.melnofen.android.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.j;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.h_2;
import com.bumptech.glide.manager.m;

public class AppRequestManager extends j {
    public AppRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull h_2 lifecycle, @NonNull m treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> e(@NonNull Class<ResourceType> resourceClass) {
        // Builds this app's builder directly, passing the inherited fields d and e through
        // unchanged.
        return new AppRequestBuilder<>(d, this, resourceClass, e);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> g() {
        // Cast succeeds only if the parent result comes from the e override above; the same holds
        // for l, m, r and s.
        return (AppRequestBuilder<Bitmap>) super.g();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> l() {
        return (AppRequestBuilder<Drawable>) super.l();
    }

    @Override
    protected void x(@NonNull com.bumptech.glide.p.h_2 toSet) {
        // Options of the app type pass through; any other are applied via a to a fresh
        // AppRequestOptions, so the parent always stores this class.
        if (toSet instanceof AppRequestOptions) {
            super.x(toSet);
        } else {
            super.x(new AppRequestOptions().a(toSet));
        }
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<GifDrawable> m() {
        return (AppRequestBuilder<GifDrawable>) super.m();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> r(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>)super.r(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> s(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.s(string);
    }
}
