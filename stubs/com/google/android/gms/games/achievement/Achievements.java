// Plain stand-in for Google Play services (com.google.android.gms.games.achievement.Achievements);
// not the real library.
package com.google.android.gms.games.achievement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The achievements of the games service: keeps the unlocked ones in the client's SharedPreferences
 * file "games_service_standin".
 */
public class Achievements {

    /** Action of the screen showing the achievements. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public void unlock(GoogleApiClient client, String id) {
        store(client).edit().putBoolean("achievement." + id, true).apply();
    }

    public boolean isUnlocked(GoogleApiClient client, String id) {
        return store(client).getBoolean("achievement." + id, false);
    }

    private SharedPreferences store(GoogleApiClient client) {
        return client.getContext().getSharedPreferences("games_service_standin", Context.MODE_PRIVATE);
    }
}
