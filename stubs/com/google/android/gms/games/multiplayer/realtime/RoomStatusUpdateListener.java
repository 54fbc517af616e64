// Plain stand-in for Google Play services
// (com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener); not the real library.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Hears about the peers of a room. The stand-in has no peers and never calls it.
 */
public interface RoomStatusUpdateListener {
    void onRoomConnecting(Room room);

    void onRoomAutoMatching(Room room);

    void onPeerInvitedToRoom(Room room, List<String> participantIds);

    void onPeerDeclined(Room room, List<String> participantIds);

    void onPeerJoined(Room room, List<String> participantIds);

    void onPeerLeft(Room room, List<String> participantIds);

    void onConnectedToRoom(Room room);

    void onDisconnectedFromRoom(Room room);

    void onPeersConnected(Room room, List<String> participantIds);

    void onPeersDisconnected(Room room, List<String> participantIds);

    void onP2PConnected(String participantId);

    void onP2PDisconnected(String participantId);
}
