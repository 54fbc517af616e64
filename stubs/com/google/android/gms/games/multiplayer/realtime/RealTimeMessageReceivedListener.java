// Plain stand-in for Google Play services
// (com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener); not the real library.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Hears the messages of the other participants.
 */
public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
