// Plain stand-in for Google Play services (com.google.android.gms.games.multiplayer.Multiplayer);
// not the real library.
package com.google.android.gms.games.multiplayer;

/**
 * Keys shared by the multiplayer parts of the games service.
 */
public final class Multiplayer {

    /** Result extra of the select opponents screen: least number of auto-matched players. */
    public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";

    /** Result extra of the select opponents screen: largest number of auto-matched players. */
    public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";

    /** Key of the {@link Invitation} in a connection hint. */
    public static final String EXTRA_INVITATION = "invitation";

    private Multiplayer() {
    }
}
