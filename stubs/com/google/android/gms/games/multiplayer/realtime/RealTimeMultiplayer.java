// Plain stand-in for Google Play services
// (com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer); not the real library.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * The real-time multiplayer server. Rooms connect at once; no peer answers, and the messages sent in
 * the current room are kept for {@link #getSentMessages()}.
 */
public class RealTimeMultiplayer {

    /** Action of the select opponents screen. */
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";

    /** Action of the waiting room screen. */
    public static final String ACTION_WAITING_ROOM = "com.google.android.gms.games.WAITING_ROOM";

    /**
     * Hears that a reliable message was sent.
     */
    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private final List<byte[]> sentMessages = new ArrayList<byte[]>();
    private Room currentRoom;
    private int roomCount;
    private int tokenCount;

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent(ACTION_SELECT_OPPONENTS);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent(ACTION_WAITING_ROOM);
    }

    /**
     * Makes a room of the signed-in player, its creator, and each invited player and reports it
     * created and connected.
     */
    public void create(GoogleApiClient client, RoomConfig config) {
        ArrayList<Participant> participants = new ArrayList<Participant>();
        Player player = Games.Players.getCurrentPlayer(client);
        enter(participants, player.getDisplayName(), player.getPlayerId());
        for (String playerId : config.getInvitedPlayerIds()) {
            enter(participants, playerId, playerId);
        }
        Room room = newRoom(participants);
        config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, room);
        config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
    }

    /**
     * Makes a room of the delivered invitation's inviter and the signed-in player and reports it
     * joined and connected.
     */
    public void join(GoogleApiClient client, RoomConfig config) {
        Participant inviter = Games.Invitations.getDeliveredInvitation(config.getInvitationId()).getInviter();
        Player player = Games.Players.getCurrentPlayer(client);
        ArrayList<Participant> participants = new ArrayList<Participant>();
        enter(participants, inviter.getDisplayName(), inviter.getPlayerId());
        enter(participants, player.getDisplayName(), player.getPlayerId());
        Room room = newRoom(participants);
        config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
        config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
    }

    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        currentRoom = null;
        listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
    }

    /**
     * Keeps the bytes and reports them sent.
     *
     * @return the token of the message.
     */
    public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] data,
            String roomId, String recipientParticipantId) {
        sentMessages.add(data);
        int token = ++tokenCount;
        callback.onRealTimeMessageSent(GamesStatusCodes.STATUS_OK, token, recipientParticipantId);
        return token;
    }

    /**
     * @return the messages sent in the current room, oldest first.
     */
    public List<byte[]> getSentMessages() {
        return sentMessages;
    }

    /**
     * @return the room the signed-in player is in, null after leaving it.
     */
    public Room getCurrentRoom() {
        return currentRoom;
    }

    // participant ids in the order the players enter the room, its creator first: "p_1", "p_2", ...
    private static void enter(ArrayList<Participant> participants, String displayName, String playerId) {
        participants.add(new Participant("p_" + (participants.size() + 1), displayName, playerId));
    }

    // a new room starts without sent messages
    private Room newRoom(ArrayList<Participant> participants) {
        sentMessages.clear();
        currentRoom = new Room("room_" + (++roomCount), participants);
        return currentRoom;
    }
}
