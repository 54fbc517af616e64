// Plain stand-in for Google Play services
// (com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener); not the real library.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Hears when a room is created, joined, connected or left.
 */
public interface RoomUpdateListener {
    void onRoomCreated(int statusCode, Room room);

    void onJoinedRoom(int statusCode, Room room);

    void onLeftRoom(int statusCode, String roomId);

    void onRoomConnected(int statusCode, Room room);
}
