// Plain stand-in for Google Play services (com.google.android.gms.games.Players); not the real library.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The players of the games service. The signed-in local player is "me".
 */
public class Players {

    // player id and display name of the signed-in local player
    private static final String CURRENT_PLAYER_ID = "me";

    public String getCurrentPlayerId(GoogleApiClient client) {
        return CURRENT_PLAYER_ID;
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        return new Player(CURRENT_PLAYER_ID, CURRENT_PLAYER_ID);
    }
}
