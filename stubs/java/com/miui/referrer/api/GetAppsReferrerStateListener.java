// Stand-in for the Xiaomi store's install-referrer library, which no registry serves: only the listener type that
// AppsFlyer's classes name. AppsFlyer looks for GetAppsReferrerClient by name and, finding none, skips this referrer.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
