package com.melnofen.android.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.p.g_2;
import com.melnofen.android.widget.picture.SvgDecoder;
import com.melnofen.android.widget.picture.SvgDrawableTranscoder;
import com.caverock.androidsvg.SVG;

import e.d0;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsGlideModule extends com.bumptech.glide.n.a_2 {
    @Override
    public void a(final Context context, final com.bumptech.glide.c_2 glide, final h_2 registry) {
        // Image fetches go through OkHttpUrlLoader with the client below; SVG decoding and
        // transcoding to Drawable are registered alongside.
        registry.r(g_2.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientFactory.createClient()))
                .q(SVG.class, Drawable.class, new SvgDrawableTranscoder())
                .c(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {

    }

    static class HttpClientFactory {

        public static d0 createClient() {
            try {
                // platform default trust store
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                // Assumes the first trust manager is X509; otherwise the cast throws, which the
                // catch below wraps.
                X509TrustManager tm = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                TrustManagerSocketFactory sslSocketFactory = new TrustManagerSocketFactory(tm);
                d0.b_2 okBuilder = new d0.b_2();
                okBuilder.n(sslSocketFactory , tm);
                okBuilder.e(20, TimeUnit.SECONDS)
                        .k(20, TimeUnit.SECONDS)
                        .o(20, TimeUnit.SECONDS);
                return okBuilder.b();
            } catch (Exception e) {
                // Any setup failure becomes unchecked, so it surfaces when the module registers
                // its loaders.
                throw new RuntimeException(e);
            }
        }
    }
}
