// Plain stand-in for Google Play services (com.google.android.gms.games.GamesActivityResultCodes);
// not the real library.
package com.google.android.gms.games;

/**
 * Result codes of the games service's screens.
 */
public final class GamesActivityResultCodes {

    /** The screen was closed because the connection must be made again. */
    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() {
    }
}
