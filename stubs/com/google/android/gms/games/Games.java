// Plain stand-in for Google Play services (com.google.android.gms.games.Games); not the real library.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

/**
 * Entry point to the parts of the games service.
 */
public final class Games {

    /** Result extra of the select opponents screen: the chosen player ids (ArrayList of String). */
    public static final String EXTRA_PLAYER_IDS = "players";

    public static final Players Players = new Players();

    public static final Leaderboards Leaderboards = new Leaderboards();

    public static final Achievements Achievements = new Achievements();

    public static final Invitations Invitations = new Invitations();

    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

    private Games() {
    }
}
