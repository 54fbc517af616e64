// Plain stand-in for Google Play services (com.google.android.gms.games.multiplayer.Participant);
// not the real library.
package com.google.android.gms.games.multiplayer;

import java.io.Serializable;

/**
 * A player taking part in a room or an invitation.
 */
public class Participant implements Serializable {

    private final String participantId;
    private final String displayName;
    private final String playerId;

    public Participant(String participantId, String displayName, String playerId) {
        this.participantId = participantId;
        this.displayName = displayName;
        this.playerId = playerId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }
}
