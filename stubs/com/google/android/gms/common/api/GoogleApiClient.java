// Plain stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient);
// not the real library.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * The connection to the games service. Connecting succeeds at once.
 */
public class GoogleApiClient {

    /**
     * Hears about the state of the connection.
     */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /**
     * Connects (at once) and reports {@link ConnectionCallbacks#onConnected(Bundle)}, with the
     * invitation that arrived while nobody listened as its hint, else without one.
     */
    public void connect() {
        connected = true;
        Bundle connectionHint = null;
        Invitation invitation = Games.Invitations.takePendingInvitation();
        if (invitation != null) {
            connectionHint = new Bundle();
            connectionHint.putSerializable(Multiplayer.EXTRA_INVITATION, invitation);
        }
        callbacks.onConnected(connectionHint);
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
