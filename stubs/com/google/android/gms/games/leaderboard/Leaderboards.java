// Plain stand-in for Google Play services (com.google.android.gms.games.leaderboard.Leaderboards);
// not the real library.
package com.google.android.gms.games.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The leaderboards of the games service: keeps the signed-in player's score per leaderboard in the
 * client's SharedPreferences file "games_service_standin".
 */
public class Leaderboards {

    /** Action of the screen showing all leaderboards. */
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    /**
     * Keeps the score as the player's score on the leaderboard.
     */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        store(client).edit().putLong("leaderboard." + leaderboardId, score).apply();
    }

    /**
     * @return the player's score on the leaderboard, 0 when there is none.
     */
    public long loadCurrentPlayerScore(GoogleApiClient client, String leaderboardId) {
        return store(client).getLong("leaderboard." + leaderboardId, 0);
    }

    private SharedPreferences store(GoogleApiClient client) {
        return client.getContext().getSharedPreferences("games_service_standin", Context.MODE_PRIVATE);
    }
}
