package com.melnofen.android.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j;
import com.bumptech.glide.p.h_2;

/**
 * Every override calls super and casts, so chained calls keep this type; each cast holds only
 * while the parent returns an instance of this class, and throws ClassCastException otherwise.
 * AppRequestManager converts any plain options into this class before storing them.
 */
public final class AppRequestOptions extends h_2 implements Cloneable {

    @NonNull
    @Override
    public AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions V() {
        return (AppRequestOptions) super.V();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions W() {
        return (AppRequestOptions) super.W();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions X() {
        return (AppRequestOptions) super.X();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a0(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.a0(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b0(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.b0(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c0(@NonNull g_2 priority) {
        return (AppRequestOptions) super.c0(priority);
    }


    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions g0(@NonNull com.bumptech.glide.load.h_2<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.g0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions h0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (AppRequestOptions) super.h0(key);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions i0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is a lint annotation, not a runtime check.
        return (AppRequestOptions) super.i0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions j0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.j0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions k0(@NonNull m<Bitmap> transformation) {
        return (AppRequestOptions) super.k0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions o0(boolean isTransformationRequired) {
        return (AppRequestOptions) super.o0(isTransformationRequired);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull com.bumptech.glide.p.a_2<?> o) {
        return (AppRequestOptions) super.a(o);
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @Override
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    /**
     * The cast relies on the parent clone keeping the runtime class.
     */
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions h(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.h(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions i(@NonNull j strategy) {
        return (AppRequestOptions) super.i(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions j(@NonNull com.bumptech.glide.load.q.d.m strategy) {
        return (AppRequestOptions) super.j(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions k(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.k(resourceId);
    }

}
