// Plain stand-in for Google Play services (com.google.android.gms.common.ConnectionResult);
// not the real library.
package com.google.android.gms.common;

/**
 * Result codes of a connection to Google Play services.
 */
public final class ConnectionResult {

    /** The connection or check succeeded. */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
