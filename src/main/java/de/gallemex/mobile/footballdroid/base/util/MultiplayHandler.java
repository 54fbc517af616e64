/*
 * Runs a two-player real-time match over Google Play Games services. It starts a room either from
 * the player-selection result or by accepting a stored invitation, then records the room and the
 * single opponent once the room connects. Only the host sends its app version; the peer compares
 * versions and replies OK or incompatible, and an OK leads to onGamePrepared. Incoming messages
 * are deserialized and sent to a pre-game listener, which setup must supply first, or to an
 * optional in-game listener. Sending, leaving and isHost all need a connected room.
 */
package de.gallemex.mobile.footballdroid.base.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDialogType;
import de.gallemex.mobile.footballdroid.base.constants.MessagePurpose;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.container.MultiplayerMessage;
import de.gallemex.mobile.footballdroid.base.container.Player;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance serves as every room, status, message, invitation and send-result callback, so it
 * is passed as the listener to the RoomConfig builders and to send and leave calls.
 */
public class MultiplayHandler implements RoomUpdateListener,
        RealTimeMessageReceivedListener, RoomStatusUpdateListener,
        OnInvitationReceivedListener, RealTimeMultiplayer.ReliableMessageSentCallback {

    private static final String TAG = MultiplayHandler.class.getSimpleName();

    /**
     * Request code for the "select players" UI.
     * Can be any number as long as it's unique.
     */
    public static final int RC_SELECT_PLAYERS = 10000;

    /**
     * Request code for the "see invitations" UI.
     * Can be any number as long as it's unique.
     */
    public static final int RC_INVITATION_INBOX = 10001;

    /**
     * Request code for the "waiting room" UI.
     * Can be any number as long as it's unique.
     */

    public static final int RC_WAITING_ROOM = 10002;

    /**
     * Supplies the GameHelper, the local version code and, in sendVersion, the handler itself.
     */
    private FootballdroidApplication application;

    /**
     * Set by onRoomCreated and onRoomConnected and cleared by destroy; sendToOpponent, isHost and
     * leaveRoom dereference it without a check.
     */
    private Room room;

    /**
     * Set only in onRoomConnected; the message handlers read its name and id without a null check.
     */
    private Participant opponent;

    /**
     * Assigned by setup and called without null checks by message, invitation and room-created
     * callbacks.
     */
    private OnGamePreparingListener onGamePreparingListener;

    /**
     * Optional; every use is null-checked except attribute delivery, which throws when it is
     * missing.
     */
    private OnMultiplayHandlerListener onMultiplayHandlerListener;

    public interface OnGamePreparingListener {
        void onGamePrepared(GameManagement gm, Player opponent);

        void onVersionsIncompatible(CurrentPlayer currentPlayer);

        void onOpponentInvited(Room room);

        void onInvitationReceived();
    }

    public interface OnMultiplayHandlerListener {
        void onAttributeReceived(Attribute attribute);

        void onDialogRequired(GameDialogType dialogType);

        void onScreenFlagNeeded();

        void onScreenFlagUnnecessary();
    }

    public MultiplayHandler(FootballdroidApplication application) {
        this.application = application;
    }

    private GameHelper gameHelper() {
        return application.getGameHelper();
    }

    public Participant getOpponent() {
        return opponent;
    }

    /**
     * Does nothing when the GameHelper holds no invitation id; the join outcome arrives in
     * onJoinedRoom and the connected room in onRoomConnected.
     */
    public void joinRoomOnInvitationReceived() {
        if (gameHelper().getInvitationId() != null) {
            RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
            roomConfigBuilder
                    .setInvitationIdToAccept(gameHelper().getInvitationId())
                    .setMessageReceivedListener(this)
                    .setRoomStatusUpdateListener(this);

            Games.RealTimeMultiplayer.join(gameHelper().getApiClient(),
                    roomConfigBuilder.build());
            Log.d(TAG, "Joined room invitation.");
        }
    }

    /**
     * Registers this instance as room, message and status listener, the same set the invitation
     * path builds by hand.
     */
    private RoomConfig.Builder makeBasicRoomConfigBuilder() {
        return RoomConfig.builder(this)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
    }

    /**
     * Turns the screen flag off through the in-game listener before dropping it; the pre-game
     * listener is kept, and the room is not left here (see leaveRoom).
     */
    public void destroy() {
        room = null;
        opponent = null;
        if (onMultiplayHandlerListener != null) {
            onMultiplayHandlerListener.onScreenFlagUnnecessary();
        }
        onMultiplayHandlerListener = null;
        Log.d(TAG, "destroy()");
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        // Every message carries a purpose that selects the branch and the cast applied to its
        // payload.
        MultiplayerMessage<?> data = MessageWrapper.deserialize(realTimeMessage.getMessageData());
        MessagePurpose purpose = data.getPurpose();
        Log.d(TAG, "onRealTimeMessageReceived() "+purpose);

        if (purpose == MessagePurpose.MESSAGE_GAME_PREPARED) {
            // The opponent Player is built from the participant stored in onRoomConnected, so that
            // callback must have run first.
            GameManagement gm = (GameManagement) data.getData();

            Player opponent = new Player();
            opponent.setName(this.opponent.getDisplayName());
            opponent.setId(this.opponent.getParticipantId());

            onGamePreparingListener.onGamePrepared(gm, opponent);
        } else if (purpose == MessagePurpose.MESSAGE_ATTRIBUTE) {

            if (onMultiplayHandlerListener == null) {
                throw new IllegalStateException("Theres no listener to hand attribute to");
            }
            onMultiplayHandlerListener.onAttributeReceived((Attribute) data.getData());
        } else if (purpose == MessagePurpose.MESSAGE_DIALOG) {
            if (onMultiplayHandlerListener != null) {
                onMultiplayHandlerListener.onDialogRequired((GameDialogType) data.getData());
            }
        } else if (purpose == MessagePurpose.MESSAGE_APP_VERSION) {
            // The payload is the peer's version code, compared with the local one by
            // VersionComparator.
            int opponentVersionCode = (Integer) data.getData();
            int myVersionCode = application.getVersionCode();

            VersionComparator.VersionCheckResult versionCheckResult =
                    VersionComparator.compareVersions(myVersionCode, opponentVersionCode);

            // ERROR is shown as a room disconnection; COMPATIBLE only replies VERSION_OK and
            // reports nothing locally.
            if (versionCheckResult == VersionComparator.VersionCheckResult.ERROR) {
                if (onMultiplayHandlerListener != null) {
                    onMultiplayHandlerListener.onDialogRequired(GameDialogType.DIALOG_ROOM_DISCONNECTED);
                }
            } else if (versionCheckResult == VersionComparator.VersionCheckResult.COMPATIBLE) {
                sendToOpponent(
                        new MultiplayerMessage<>(MessagePurpose.MESSAGE_VERSION_OK, null),
                        opponent.getParticipantId());
            } else if (versionCheckResult == VersionComparator.VersionCheckResult.USER) {
                sendToOpponent(
                        new MultiplayerMessage<>(
                                MessagePurpose.MESSAGE_VERSION_INCOMPATIBLE, CurrentPlayer.OPPONENT),
                                opponent.getParticipantId());
                onGamePreparingListener.onVersionsIncompatible(CurrentPlayer.USER);
            } else {
                sendToOpponent(
                        new MultiplayerMessage<>(
                                MessagePurpose.MESSAGE_VERSION_INCOMPATIBLE, CurrentPlayer.USER),
                        opponent.getParticipantId());
                onGamePreparingListener.onVersionsIncompatible(CurrentPlayer.OPPONENT);
            }
        } else if (purpose == MessagePurpose.MESSAGE_VERSION_OK) {
            // The GameManagement passed on is null here; only MESSAGE_GAME_PREPARED carries one.
            Player opponent = new Player();
            opponent.setName(this.opponent.getDisplayName());
            opponent.setId(this.opponent.getParticipantId());
            onGamePreparingListener.onGamePrepared(null, opponent);
        } else if (purpose == MessagePurpose.MESSAGE_VERSION_INCOMPATIBLE) {
            CurrentPlayer needsUpdate = (CurrentPlayer) data.getData();
            onGamePreparingListener.onVersionsIncompatible(needsUpdate);
        } else {
            // Any other purpose throws instead of being ignored.
            throw new IllegalStateException(data +
                    "is not an instance of a supported class, "
                    + "don't know how to handle incoming message");
        }
    }

    /**
     * Serializes the message and sends it reliably to one recipient in the current room; success
     * or failure arrives later in onRealTimeMessageSent.
     */
    public void sendToOpponent(MultiplayerMessage<?> data, String opponentId) {
        byte[] bytes = MessageWrapper.serialize(data);
        Games.RealTimeMultiplayer.sendReliableMessage(gameHelper().getApiClient(),
                this, bytes, room.getRoomId(), opponentId);
        Log.d(TAG, "sendToOpponent(): bytes="+new String(bytes));
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        // The invitation is stored on the GameHelper before the pre-game listener hears of it.
        gameHelper().setInvitation(invitation);
        onGamePreparingListener.onInvitationReceived();
        Log.d(TAG, "onInvitationReceived()");
    }

    @Override
    public void onInvitationRemoved(String s) {
    }

    @Override
    public void onRoomConnecting(Room room) {
        Log.d(TAG, "onRoomConnecting()");
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        Log.d(TAG, "onRoomAutoMatching()");
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {
        Log.d(TAG, "onPeerInvitedToRoom()");
    }

    @Override
    public void onPeerDeclined(Room room, List<String> list) {
        Log.d(TAG, "onPeerDeclined()");
    }

    @Override
    public void onPeerJoined(Room room, List<String> list) {
        Log.d(TAG, "onPeerJoined()");
    }

    @Override
    public void onPeerLeft(Room room, List<String> list) {
        // A departing peer is reported as a disconnection, but only while an in-game listener is
        // registered.
        if (onMultiplayHandlerListener != null) {
            onMultiplayHandlerListener.onDialogRequired(GameDialogType.DIALOG_ROOM_DISCONNECTED);
        }
        Log.d(TAG, "onPeerLeft()");
    }

    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom()");
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        Log.d(TAG, "onDisconnectedFromRoom()");
    }

    @Override
    public void onPeersConnected(Room room, List<String> list) {
        Log.d(TAG, "onPeersConnected()");
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> list) {
        if (onMultiplayHandlerListener != null) {
            onMultiplayHandlerListener.onDialogRequired(GameDialogType.DIALOG_ROOM_DISCONNECTED);
        }
        Log.d(TAG, "onPeersDisconnected()");
    }

    @Override
    public void onP2PConnected(String s) {
    }

    @Override
    public void onP2PDisconnected(String s) {
    }

    // ROOM CREATED/JOINED/CONNECTED
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        // On failure the screen flag is turned off and the room is not stored; on success the room
        // goes to the pre-game listener before any peer connects.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            if (onMultiplayHandlerListener != null) {
                onMultiplayHandlerListener.onScreenFlagUnnecessary();
            }
        } else {
            this.room = room;
            Log.d(TAG, "onRoomCreated()");
            onGamePreparingListener.onOpponentInvited(this.room);
        }
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom()");
        // Success is not acted on here; the room is stored once it connects in onRoomConnected.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            if (onMultiplayHandlerListener != null) {
                onMultiplayHandlerListener.onScreenFlagUnnecessary();
            }
        }
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        Log.d(TAG, "onLeftRoom()");
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected()");
        // A failed connection leaves room and opponent as they were.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            return;
        }
        this.room = room;
        ArrayList<Participant> participants = room.getParticipants();
        // Any participant whose id differs from this player's room id becomes the opponent; with
        // two players exactly one does, and with more the last one checked wins.
        for (Participant p : participants) {
            if (!p.getParticipantId().equals(room.getParticipantId(Games.Players
                    .getCurrentPlayerId(gameHelper().getApiClient())))) {
                opponent = p;
            }
        }
    }

    /**
     * Non-OK results return without creating a room.
     */
    public void onActivityResult(int response, Intent data) {
        Log.d(TAG, "onActivityResult("+response+")");

        if (response != Activity.RESULT_OK) {
            return;
        }
        ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

        Bundle autoMatchCriteria = null;

        // Auto-match is added only when a minimum above zero was chosen; for example min 1 and max
        // 1 give criteria for one extra player with no exclusive bit mask (0).
        if (minAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
        }

        RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
        // Invitees and auto-match criteria can be combined in one room.
        roomConfigBuilder.addPlayersToInvite(invitees);

        if (autoMatchCriteria != null) {
            roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }

        RoomConfig roomConfig = roomConfigBuilder.build();
        // The outcome arrives in onRoomCreated and, once peers connect, onRoomConnected.
        Games.RealTimeMultiplayer.create(gameHelper().getApiClient(), roomConfig);
    }

    public void setOnMultiplayHandlerListener(OnMultiplayHandlerListener onMultiplayHandlerListener) {
        this.onMultiplayHandlerListener = onMultiplayHandlerListener;
    }

    /**
     * A null listener is rejected because several callbacks call it without a check.
     */
    public void setup(OnGamePreparingListener listener) {
        if (listener == null) {
            throw new IllegalStateException("OnGamePreparingListener must not be null");
        }
        onGamePreparingListener = listener;
        Log.d(TAG, "setup()");
    }

    /**
     * Only the host sends, so each match has a single version exchange; non-hosts wait for the
     * host's MESSAGE_APP_VERSION.
     */
    public void sendVersion() {
        if (isHost()) {
            sendToOpponent(new MultiplayerMessage<>(MessagePurpose.MESSAGE_APP_VERSION,
                    application.getVersionCode()),
                    application.getMultiplayHandler().getOpponent().getParticipantId());
        }
    }

    /**
     * Each device sorts the same participant ids and checks whether its own comes first, so all
     * devices agree on one host without exchanging messages; for ids p_2 and p_1, the device with
     * p_1 is host.
     */
    public boolean isHost() {
        ArrayList<String> participantList = room.getParticipantIds();
        // Sorts the list returned by the room in place.
        Collections.sort(participantList);

        return participantList.get(0).equals(room.getParticipantId(
                Games.Players.getCurrentPlayerId(gameHelper().getApiClient())));
    }

    public void leaveRoom() {
        Log.d(TAG, "leaving room");
        // Completion is reported to onLeftRoom, which only logs.
        Games.RealTimeMultiplayer.leave(gameHelper().getApiClient(), this, room.getRoomId());
    }

    @Override
    public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientId) {
        // A reliable message that fails to send is handled like a lost connection, through the
        // disconnection dialog.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.w(TAG, "MESSAGE NOT SENT");
            if (onMultiplayHandlerListener != null) {
                onMultiplayHandlerListener.onDialogRequired(GameDialogType.DIALOG_ROOM_DISCONNECTED);
            }
        } else {
            Log.w(TAG, "MESSAGE SEND RELIABLE");
        }
    }
}
