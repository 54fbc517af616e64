// Plain stand-in for Google Play services
// (com.google.android.gms.games.multiplayer.realtime.RealTimeMessage); not the real library.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * A message received from a participant of the room.
 */
public class RealTimeMessage {

    private final String senderParticipantId;
    private final byte[] data;

    public RealTimeMessage(String senderParticipantId, byte[] data) {
        this.senderParticipantId = senderParticipantId;
        this.data = data;
    }

    public byte[] getMessageData() {
        return data;
    }

    public String getSenderParticipantId() {
        return senderParticipantId;
    }
}
