// Plain stand-in for Google Play services (com.google.android.gms.games.multiplayer.Invitation);
// not the real library.
package com.google.android.gms.games.multiplayer;

import java.io.Serializable;

/**
 * An invitation to a real-time multiplayer room. Serializable, so a connection hint Bundle can carry
 * it under {@link Multiplayer#EXTRA_INVITATION}.
 */
public class Invitation implements Serializable {

    private final String invitationId;
    private final Participant inviter;

    public Invitation(String invitationId, Participant inviter) {
        this.invitationId = invitationId;
        this.inviter = inviter;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public Participant getInviter() {
        return inviter;
    }
}
