// Plain stand-in for Google Play services
// (com.google.android.gms.games.multiplayer.realtime.RealTimeMessage); not the real library.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * A message received from a participant of the room.
 */
public class RealTimeMessage {

    private final byte[] data;

    public RealTimeMessage(byte[] data) {
        this.data = data;
    }

    public byte[] getMessageData() {
        return data;
    }
}
