// Plain stand-in for Google Play services (com.google.android.gms.games.multiplayer.Invitations);
// not the real library.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The invitations of the games service. {@link #deliver(Invitation)} plays the service side.
 */
public class Invitations {

    /** Action of the invitation inbox screen. */
    public static final String ACTION_SHOW_INBOX = "com.google.android.gms.games.SHOW_INVITATIONS";

    private OnInvitationReceivedListener listener;
    private Invitation delivered;
    private Invitation pending;

    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        this.listener = listener;
    }

    public void unregisterInvitationListener(GoogleApiClient client) {
        listener = null;
    }

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_INBOX);
    }

    /**
     * The service side: keeps the invitation for a later join and hands it to the registered
     * listener; without one, the next connection brings it ({@link #takePendingInvitation()}).
     */
    public void deliver(Invitation invitation) {
        delivered = invitation;
        if (listener != null) {
            listener.onInvitationReceived(invitation);
        } else {
            pending = invitation;
        }
    }

    /**
     * @return the invitation delivered while nobody listened, once; else null.
     */
    public Invitation takePendingInvitation() {
        Invitation invitation = pending;
        pending = null;
        return invitation;
    }

    /**
     * @return the delivered invitation with this id, or null.
     */
    public Invitation getDeliveredInvitation(String invitationId) {
        if (delivered != null && delivered.getInvitationId().equals(invitationId)) {
            return delivered;
        }
        return null;
    }
}
