package com.melnofen.android.ads;

import android.content.Context;

/**
 * Plain stand-in for the advertising-id lookup of Google Play services, which this host does not have:
 * there is no advertising id here, so none is returned (callers read null as "no id").
 */
public class AdIdProvider {

    public static AdIdInfo getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static class AdIdInfo {
        private final String id;

        public AdIdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
