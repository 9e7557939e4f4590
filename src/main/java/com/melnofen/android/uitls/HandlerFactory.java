package com.melnofen.android.uitls;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A factory for creating weak handlers based on a callback.
 */
public class HandlerFactory {

    /**
     * The Interface MessageCallback.
     */
    public static interface MessageCallback {
        
        /**
         * Handle message.
         *
         * @param msg the msg
         */
        public void handleMessage(Message msg);
    }

    /**
     * Creates a new WeakMessageHandler object.
     *
     * @param keepAlive the keep alive
     * @param callback the callback
     * @return the weak message handler
     */
    public static WeakMessageHandler create(Object keepAlive ,
            MessageCallback callback) {
        // The handler binds to the looper of the calling thread, which must have one.
        WeakMessageHandler handler = new WeakMessageHandler(keepAlive);
        handler.setCallback(callback);
        return handler;
    }

    /**
     * Special weak reference based- handler. Does not create a message loop.
     */
    public static class WeakMessageHandler extends Handler {
        
        /** The keep alive. */
        private WeakReference<Object> keepAlive = null;
        
        /** The callback. */
        private MessageCallback callback;

        /**
         * Sets the callback.
         *
         * @param callback the new callback
         */
        public void setCallback(MessageCallback callback) {
            this.callback = callback;
        }

        /**
         * Creates a new WeakMessageHandler object.
         *
         * @param keepAlive the keep alive
         */
        private WeakMessageHandler(Object keepAlive) {
            // Only keepAlive is held weakly. The callback is held strongly, and this class never
            // releases it.
            this.keepAlive = new WeakReference<Object>(keepAlive);
        }

        /**
         * {@inheritDoc}
         * 
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once keepAlive has been collected, messages are dropped without reaching the
            // callback.
            if (keepAlive.get() == null) {
                return;
            }
            if (null != callback) {
                callback.handleMessage(msg);
            }
        }
    }
}
