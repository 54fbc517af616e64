// Plain stand-in for Google Play services
// (com.google.android.gms.games.multiplayer.OnInvitationReceivedListener); not the real library.
package com.google.android.gms.games.multiplayer;

/**
 * Hears about invitations while it is registered with {@link Invitations}.
 */
public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
