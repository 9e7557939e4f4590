package com.melnofen.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The calls a client makes on the push socket held by PushSocketService. The service runs in the
 * app's own process, so the binder is used locally and no call is marshalled.
 */
public interface WebsocketInterface extends IInterface {

    void start();

    void close();

    void restart();

    void sendRequest(String action, String packet);

    void reportState(int matchID, long marketTime, boolean hasUnLoadedMarket, float rate, double providerID, String token);

    abstract class Stub extends Binder implements WebsocketInterface {
        private static final String DESCRIPTOR = "com.melnofen.android.service.WebsocketInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface behind a binder of this process; null for any other binder. */
        public static WebsocketInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof WebsocketInterface ? (WebsocketInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
