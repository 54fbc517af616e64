// Plain stand-in for Google Play services (com.google.android.gms.games.multiplayer.realtime.RoomConfig);
// not the real library.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * What a room is created or joined with.
 */
public class RoomConfig {

    private final RoomUpdateListener roomUpdateListener;
    private final String invitationId;
    private final ArrayList<String> invitedPlayerIds;

    private RoomConfig(Builder builder) {
        roomUpdateListener = builder.roomUpdateListener;
        invitationId = builder.invitationId;
        invitedPlayerIds = builder.invitedPlayerIds;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    /**
     * @return criteria for auto-matched opponents.
     */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers,
            long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateListener getRoomUpdateListener() {
        return roomUpdateListener;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public ArrayList<String> getInvitedPlayerIds() {
        return invitedPlayerIds;
    }

    /**
     * Builds a {@link RoomConfig}.
     */
    public static class Builder {

        private final RoomUpdateListener roomUpdateListener;
        private String invitationId;
        private final ArrayList<String> invitedPlayerIds = new ArrayList<String>();

        private Builder(RoomUpdateListener listener) {
            roomUpdateListener = listener;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        /**
         * The stand-in has no peers, so the listener is never called.
         */
        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            return this;
        }

        /**
         * The stand-in has no peers, so the listener is never called.
         */
        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            invitedPlayerIds.addAll(playerIds);
            return this;
        }

        /**
         * The stand-in matches no one automatically.
         */
        public Builder setAutoMatchCriteria(Bundle criteria) {
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
