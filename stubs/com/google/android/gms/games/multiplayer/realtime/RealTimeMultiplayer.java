// Plain stand-in for Google Play services
// (com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer); not the real library.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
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
    private int roomCount;
    private int tokenCount;

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent(ACTION_SELECT_OPPONENTS);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent(ACTION_WAITING_ROOM);
    }

    /**
     * Makes a room of the signed-in player ("p_me") and each invited player X (as "p_X") and
     * reports it created and connected.
     */
    public void create(GoogleApiClient client, RoomConfig config) {
        ArrayList<Participant> participants = new ArrayList<Participant>();
        participants.add(me(client));
        for (String playerId : config.getInvitedPlayerIds()) {
            participants.add(new Participant("p_" + playerId, playerId, playerId));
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
        Invitation invitation = Games.Invitations.getDeliveredInvitation(config.getInvitationId());
        ArrayList<Participant> participants = new ArrayList<Participant>();
        participants.add(invitation.getInviter());
        participants.add(me(client));
        Room room = newRoom(participants);
        config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
        config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
    }

    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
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

    private Participant me(GoogleApiClient client) {
        Player player = Games.Players.getCurrentPlayer(client);
        return new Participant("p_" + player.getPlayerId(), player.getDisplayName(), player.getPlayerId());
    }

    // a new room starts without sent messages
    private Room newRoom(ArrayList<Participant> participants) {
        sentMessages.clear();
        return new Room("room_" + (++roomCount), participants);
    }
}
