// Plain stand-in for Google Play services (com.google.android.gms.games.GamesStatusCodes);
// not the real library.
package com.google.android.gms.games;

/**
 * Status codes reported by the games service.
 */
public final class GamesStatusCodes {

    public static final int STATUS_OK = 0;

    private GamesStatusCodes() {
    }
}
