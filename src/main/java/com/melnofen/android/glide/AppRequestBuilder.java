package com.melnofen.android.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.i_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.q.d.m;
import com.bumptech.glide.p.g_2;

/**
 * Every override only calls super and casts back so chained calls keep this type. The generic cast
 * is unchecked: only the class is verified at runtime, never TranscodeType.
 */
public class AppRequestBuilder<TranscodeType> extends i_2<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in com.melnofen.android.glide, such as AppRequestManager.e,
     * creates builders.
     */
    AppRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, @NonNull j requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> p0(@Nullable g_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.p0(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.p.a_2<?> o) {
        return (AppRequestBuilder<TranscodeType>) super.a(o);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> e() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }


    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Cast holds only if the parent clone keeps the runtime class.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }


    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> h(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.h(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> i(@NonNull com.bumptech.glide.load.o.j strategy) {
        return (AppRequestBuilder<TranscodeType>) super.i(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> j(@NonNull m transformation) {
        return (AppRequestBuilder<TranscodeType>) super.j(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> k(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.k(resourceId);
    }


    // 加载

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> C0(@Nullable g_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.C0(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> D0(@Nullable Uri uri) {
        // The @Nullable argument here and in E0 and F0 lets callers pass null without a lint
        // warning; what null means is left to the parent.
        return (AppRequestBuilder<TranscodeType>) super.D0(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> E0(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.E0(model);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> F0(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.F0(string);
    }


    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> V() {
        return (AppRequestBuilder<TranscodeType>) super.V();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> W() {
        return (AppRequestBuilder<TranscodeType>) super.W();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> X() {
        return (AppRequestBuilder<TranscodeType>) super.X();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a0(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.a0(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> b0(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.b0(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> c0(@NonNull com.bumptech.glide.g_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.c0(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> g0(@NonNull com.bumptech.glide.load.h_2<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.g0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> h0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.h0(key);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> i0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Range is a lint annotation only; out-of-range values are not rejected here.
        return (AppRequestBuilder<TranscodeType>) super.i0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> j0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.j0(skipMemoryCache);
    }


    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> k0(@NonNull com.bumptech.glide.load.m<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.k0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> o0(boolean isTransformationRequired) {
        return (AppRequestBuilder<TranscodeType>) super.o0(isTransformationRequired);
    }



}
