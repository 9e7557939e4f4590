/*
 * Registers Glide components: network images load through an OkHttp client built on the platform
 * trust manager with 20-second timeouts, and SVG streams decode to SVG objects that are transcoded
 * into drawables. Manifest module scanning is turned off and Glide options stay at their defaults.
 */
package com.melnofen.android.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.melnofen.android.widget.picture.SvgDecoder;
import com.melnofen.android.widget.picture.SvgDrawableTranscoder;
import com.caverock.androidsvg.SVG;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@com.bumptech.glide.annotation.GlideModule
public class HttpsGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void registerComponents(final Context context, final com.bumptech.glide.Glide glide, final Registry registry) {
        // replace drops Glide's own loaders for this type pair, so every GlideUrl fetch goes
        // through the client built below.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientFactory.createClient()))
                .register(SVG.class, Drawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide then skips looking for modules declared in the manifest.
        return false;
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {

    }

    static class HttpClientFactory {

        public static OkHttpClient createClient() {
            try {
                // platform default trust store
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                // Only the first trust manager is used, and the cast assumes it is an
                // X509TrustManager.
                X509TrustManager tm = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                TrustManagerSocketFactory sslSocketFactory = new TrustManagerSocketFactory(tm);
                OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
                okBuilder.sslSocketFactory(sslSocketFactory , tm);
                okBuilder.connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS);
                return okBuilder.build();
            } catch (Exception e) {
                // Checked failures become unchecked, so component registration stops with the
                // original cause attached.
                throw new RuntimeException(e);
            }
        }
    }
}
