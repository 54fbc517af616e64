// Plain stand-in for Google Play services (com.google.android.gms.games.Player); not the real library.
package com.google.android.gms.games;

/**
 * A player of the games service.
 */
public class Player {

    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
