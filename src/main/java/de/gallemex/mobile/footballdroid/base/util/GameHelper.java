package de.gallemex.mobile.footballdroid.base.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;

/**
 * Wraps the connection to the games service: sign-in and sign-out, the invitation a connection brings
 * and the user's scores on the leaderboards and achievements.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = GameHelper.class.getSimpleName();

    /** Request code of the sign-in screen. */
    public static final int RC_SIGN_IN = 9001;

    /** Default preference: true while the user signed in and did not sign out. */
    private static final String PREFERENCE_SIGNED_IN = "game.helper.signed.in";

    /** Each achievement (string id) with the score (integer) that unlocks it. */
    private static final int[][] ACHIEVEMENTS = {
            {R.string.achievement_balljunge, R.integer.achievement_balljunge_score},
            {R.string.achievement_bankdruecker, R.integer.achievement_bankdruecker_score},
            {R.string.achievement_hobbykicker, R.integer.achievement_hobbykicker_score},
            {R.string.achievement_riesentalent, R.integer.achievement_riesentalent_score},
            {R.string.achievement_knipser, R.integer.achievement_knipser_score},
            {R.string.achievement_capitano, R.integer.achievement_capitano_score},
            {R.string.achievement_kaiser, R.integer.achievement_kaiser_score},
            {R.string.achievement_fussballgott, R.integer.achievement_fussballgott_score}};

    private final FootballdroidApplication application;

    private final GoogleApiClient apiClient;

    private GameHelperListener listener;

    private String invitationId;

    /**
     * Listener of the sign-in.
     */
    public interface GameHelperListener {
        /** The user is signed in. */
        void onSignInSucceeded();

        /** Signing in failed. */
        void onSignInFailed();

        /** The connection brought an invitation, which is now stored. */
        void onConnected();
    }

    public GameHelper(Activity activity) {
        application = (FootballdroidApplication) activity.getApplication();
        apiClient = new GoogleApiClient(activity, this);
    }

    /**
     * Sets the listener of the sign-in.
     */
    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Connects again when the user signed in before and did not sign out.
     */
    public void onStart(Activity activity) {
        if (PreferenceManager.getDefaultSharedPreferences(application).getBoolean(PREFERENCE_SIGNED_IN, false)) {
            Log.d(TAG, "onStart(): connecting again");
            apiClient.connect();
        }
    }

    /**
     * Disconnects; the sign-in is kept for the next start.
     */
    public void onStop() {
        apiClient.disconnect();
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Signs in because the user asked for it.
     */
    public void beginUserInitiatedSignIn() {
        Log.d(TAG, "beginUserInitiatedSignIn()");
        apiClient.connect();
    }

    /**
     * Signs out and remembers it, so the next start does not connect.
     */
    public void signOut() {
        Log.d(TAG, "signOut()");
        rememberSignedIn(false);
        apiClient.disconnect();
    }

    /**
     * Handles the result of the sign-in screen: a successful one connects again.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == RC_SIGN_IN && responseCode == Activity.RESULT_OK) {
            apiClient.connect();
        }
    }

    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitation(Invitation invitation) {
        invitationId = invitation.getInvitationId();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected()");
        rememberSignedIn(true);
        listener.onSignInSucceeded();

        if (connectionHint != null) {
            Invitation invitation = (Invitation) connectionHint.getSerializable(Multiplayer.EXTRA_INVITATION);
            if (invitation != null) {
                setInvitation(invitation);
                listener.onConnected();
            }
        }
    }

    /**
     * Hands the offline score on to the leaderboard (single player) and sets it back to 0.
     */
    public void synchronizeOfflineScore() {
        updateUserScore(application.getOfflineScore(), null);
        application.setOfflineScore(0);
    }

    /**
     * Adds the score to the offline score when not signed in, else to the user's total on the mode's
     * leaderboard, unlocking every achievement the new total reaches.
     */
    public void updateUserScore(int score, GamePlayMode mode) {
        if (!isSignedIn()) {
            application.setOfflineScore(application.getOfflineScore() + score);
            return;
        }
        String leaderboardId = application.getString(mode == GamePlayMode.MULTIPLAYER
                ? R.string.leaderboard_multiplayer : R.string.leaderboard_wincounter);
        long total = Games.Leaderboards.loadCurrentPlayerScore(apiClient, leaderboardId) + score;
        Games.Leaderboards.submitScore(apiClient, leaderboardId, total);
        Log.d(TAG, "updateUserScore(): " + leaderboardId + " = " + total);

        for (int[] achievement : ACHIEVEMENTS) {
            if (total >= application.getResources().getInteger(achievement[1])) {
                Games.Achievements.unlock(apiClient, application.getString(achievement[0]));
            }
        }
    }

    private void rememberSignedIn(boolean signedIn) {
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean(PREFERENCE_SIGNED_IN, signedIn).apply();
    }
}
