// Plain stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient);
// not the real library.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

/**
 * The connection to the games service. Connecting succeeds at once.
 */
public class GoogleApiClient {

    /**
     * Hears about the state of the connection.
     */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /**
     * Connects (at once) and reports {@link ConnectionCallbacks#onConnected(Bundle)} without a hint.
     */
    public void connect() {
        connected = true;
        callbacks.onConnected(null);
    }

    /**
     * Ends the connection.
     */
    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }
}
