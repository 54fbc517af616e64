/*
 * Drives the start screen to test sign-in to the games service, the screens it opens, where the
 * user's scores go, and the start screen's interstitial ads. Sign-in state comes from the
 * application's game helper, while scores and achievements are read through the service's load
 * calls on its api client. Ads are read by reflection from StartActivity's fields. Several checks
 * rely on order: the sign-in offer appears once per start until back is pressed on the start
 * screen, and a remembered sign-in only reconnects when a new StartActivity starts.
 */
package de.gallemex.mobile.footballdroid.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.util.GameController;
import de.gallemex.mobile.footballdroid.base.view.carddeck.CardDeckActivity;
import de.gallemex.mobile.footballdroid.base.view.play.GameActivity;
import de.gallemex.mobile.footballdroid.base.view.play.GameSelectionActivity;
import de.gallemex.mobile.footballdroid.base.view.start.StartActivity;

/**
 * Sign-in to the games service, its leaderboards and achievements, the user's scores, and the ads of
 * the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAndScoresTest {

    /**
     * The running Robolectric application; its game helper tells whether the user is signed in and
     * gives the api client for score and achievement lookups.
     */
    private final FootballdroidApplication application = (FootballdroidApplication) RuntimeEnvironment.getApplication();

    @Test
    public void signInIsOfferedAndTheAskedActionGoesOnAfterSignIn() {
        StartActivity start = TestSupport.startApp().get();

        // The first game selection offers the sign-in; back plays offline.
        start.findViewById(R.id.buttonGameSelection).performClick();
        // Back in the sign-in offer plays offline: the user stays signed out and game selection
        // still starts.
        answerSignInOffer(start, R.id.dialogButtonSigninBack);
        assertFalse(signedIn());
        assertStarted(start, GameSelectionActivity.class.getName());

        // Signed out, each games service button asks for sign-in first and goes on after it.
        int[] buttons = {R.id.buttonLeaderboard, R.id.buttonAchievement, R.id.buttonMultiplayer};
        String[] screens = {Leaderboards.ACTION_SHOW_LEADERBOARDS, Achievements.ACTION_SHOW_ACHIEVEMENTS,
                RealTimeMultiplayer.ACTION_SELECT_OPPONENTS};
        // Signed out, each button starts nothing but shows the sign-in offer; its sign-in button
        // signs in and then opens the screen that button asked for.
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            TestSupport.idle();
            assertNull(shadowOf(start).getNextStartedActivity());
            answerSignInOffer(start, R.id.sign_in_button);
            assertTrue(signedIn());
            assertEquals(screens[i], shadowOf(start).getNextStartedActivity().getAction());

            // The G+ toggle signs out.
            start.findViewById(R.id.button_gplus).performClick();
            TestSupport.idle();
            assertFalse(signedIn());
            assertTrue(ShadowToast.showedToast(start.getString(R.string.start_signout_successfull)));
        }

        // ... and in again.
        start.findViewById(R.id.button_gplus).performClick();
        TestSupport.idle();
        assertTrue(signedIn());
    }

    @Test
    public void signedInTheLeaderboardAndAchievementButtonsOpenTheServiceScreens() {
        StartActivity start = TestSupport.startApp().get();
        start.findViewById(R.id.button_gplus).performClick();
        TestSupport.idle();

        start.findViewById(R.id.buttonAchievement).performClick();
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, shadowOf(start).getNextStartedActivity().getAction());
        start.findViewById(R.id.buttonLeaderboard).performClick();
        Intent leaderboards = shadowOf(start).getNextStartedActivity();
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, leaderboards.getAction());

        // A screen that ends asking for a new connection signs the user out.
        shadowOf(start).receiveResult(leaderboards, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        TestSupport.idle();
        assertFalse(signedIn());
    }

    @Test
    public void scoresGoOfflineWhenSignedOutAndToTheModesLeaderboardWhenSignedIn() {
        StartActivity start = TestSupport.startApp().get();
        // A controller on its own, with a dialog recorder, so scores are posted without playing a
        // game; updateUserScore takes the result, difficulty and play mode.
        GameController controller = new GameController(application, new TestSupport.DialogRecorder());

        // Signed out, an easy win is kept as the offline score, worth the easy-win resource value.
        controller.updateUserScore(CurrentPlayer.USER, GameDifficulty.EASY, null);
        assertEquals(start.getResources().getInteger(R.integer.win_easy_game_score), application.getOfflineScore());

        // Signing in hands the offline score on to the single-player leaderboard.
        start.findViewById(R.id.button_gplus).performClick();
        TestSupport.idle();
        assertEquals(0, application.getOfflineScore());
        assertEquals(3, score(start, R.string.leaderboard_wincounter));
        assertTrue(unlocked(start, R.string.achievement_balljunge));
        assertFalse(unlocked(start, R.string.achievement_bankdruecker));

        // 3 + 5 + 2 reaches the next achievement exactly; a multiplayer game counts on its own board.
        controller.updateUserScore(CurrentPlayer.USER, GameDifficulty.HARD, null);
        controller.updateUserScore(CurrentPlayer.GAMEWASADRAW, GameDifficulty.EASY, null);
        controller.updateUserScore(CurrentPlayer.OPPONENT, GameDifficulty.EASY, GamePlayMode.MULTIPLAYER);
        assertEquals(10, score(start, R.string.leaderboard_wincounter));
        assertEquals(1, score(start, R.string.leaderboard_multiplayer));
        assertTrue(unlocked(start, R.string.achievement_bankdruecker));
        assertFalse(unlocked(start, R.string.achievement_hobbykicker));
        assertEquals(0, application.getOfflineScore());
    }

    @Test
    public void interstitialShowsBeforeGameSelectionQuickGameAndCardDeckAndClosingGoesOn() throws Exception {
        ActivityController<StartActivity> controller = TestSupport.startApp();
        StartActivity start = controller.get();
        // The banner ad has loaded by the time the start screen is shown.
        assertTrue(((AdView) start.findViewById(R.id.adView)).isLoaded());

        // Reads the private interstitial field by reflection; a loaded ad that reads as not loaded
        // after the click has been shown.
        InterstitialAd ad = interstitial(start, "startInterstitialAd");
        assertTrue(ad.isLoaded());
        start.findViewById(R.id.buttonGameSelection).performClick();
        answerSignInOffer(start, R.id.dialogButtonSigninBack);
        assertFalse(ad.isLoaded());
        assertStarted(start, GameSelectionActivity.class.getName());

        // Coming back loads a new one.
        controller.pause().stop().restart().start().resume();
        TestSupport.idle();
        ad = interstitial(start, "startInterstitialAd");
        start.findViewById(R.id.buttonQuickGame).performClick();
        TestSupport.idle();
        assertFalse(ad.isLoaded());
        assertStarted(start, GameActivity.class.getName());

        // The card deck button uses the second interstitial field, not the start one.
        ad = interstitial(start, "endInterstitialAd");
        start.findViewById(R.id.buttonCardDeck).performClick();
        TestSupport.idle();
        assertFalse(ad.isLoaded());
        assertStarted(start, CardDeckActivity.class.getName());
    }

    @Test
    public void signInOfferIsMadeOnlyOnceUntilBackIsPressedOnTheStartScreen() {
        ActivityController<StartActivity> first = TestSupport.startApp();
        StartActivity start = first.get();
        start.findViewById(R.id.buttonQuickGame).performClick();
        // The quick game offers sign-in first, and the game starts after the user signs in.
        answerSignInOffer(start, R.id.sign_in_button);
        assertTrue(signedIn());
        assertStarted(start, GameActivity.class.getName());

        // Signed out again, neither game button offers it a second time.
        start.findViewById(R.id.button_gplus).performClick();
        start.findViewById(R.id.buttonQuickGame).performClick();
        assertNoOffer(start);
        assertStarted(start, GameActivity.class.getName());
        start.findViewById(R.id.buttonGameSelection).performClick();
        assertNoOffer(start);
        assertStarted(start, GameSelectionActivity.class.getName());

        // Back on the start screen: the next start offers it again.
        start.onBackPressed();
        first.pause().stop().destroy();
        start = TestSupport.startApp().get();
        start.findViewById(R.id.buttonGameSelection).performClick();
        answerSignInOffer(start, R.id.dialogButtonSigninBack);
        assertStarted(start, GameSelectionActivity.class.getName());
    }

    @Test
    public void signInIsRememberedAcrossStartsUntilTheUserSignsOut() {
        ActivityController<StartActivity> first = TestSupport.startApp();
        // Signing in and then destroying the start screen disconnects, but the sign-in is
        // remembered for the next start.
        first.get().findViewById(R.id.button_gplus).performClick();
        TestSupport.idle();
        first.pause().stop().destroy();
        assertFalse(signedIn());

        // Connected again at the start, and no sign-in offer before a game.
        ActivityController<StartActivity> second = TestSupport.startApp();
        assertTrue(signedIn());
        second.get().findViewById(R.id.buttonQuickGame).performClick();
        assertNoOffer(second.get());

        // Signing out before destroy means the next start stays signed out.
        second.get().findViewById(R.id.button_gplus).performClick();
        second.pause().stop().destroy();
        TestSupport.startApp();
        assertFalse(signedIn());
    }

    private boolean signedIn() {
        return application.getGameHelper().isSignedIn();
    }

    private static void answerSignInOffer(StartActivity start, int buttonId) {
        // Idles first so the offer dialog is attached before the lookup, then clicks the chosen
        // button and idles again so its action runs.
        TestSupport.idle();
        DialogFragment offer = (DialogFragment) start.getFragmentManager().findFragmentByTag("dialogSignInAchievements");
        assertNotNull("no sign-in offer", offer);
        offer.getDialog().findViewById(buttonId).performClick();
        TestSupport.idle();
    }

    private static void assertNoOffer(StartActivity start) {
        TestSupport.idle();
        // The offer's tag must be missing after pending work has run.
        assertNull(start.getFragmentManager().findFragmentByTag("dialogSignInAchievements"));
    }

    private static void assertStarted(Activity from, String className) {
        // getNextStartedActivity takes the intent off the started list, so each call checks the
        // next started activity in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(className, next.getComponent().getClassName());
    }

    private long score(Activity activity, int leaderboardId) {
        GoogleApiClient client = application.getGameHelper().getApiClient();
        // The current player's score on the given leaderboard, resolved from its string resource
        // id.
        return Games.Leaderboards.loadCurrentPlayerScore(client, activity.getString(leaderboardId));
    }

    private boolean unlocked(Activity activity, int achievementId) {
        GoogleApiClient client = application.getGameHelper().getApiClient();
        return Games.Achievements.isUnlocked(client, activity.getString(achievementId));
    }

    private static InterstitialAd interstitial(StartActivity start, String name) throws Exception {
        // Reads a private StartActivity field by name, so renaming that field breaks the ad test.
        Field field = StartActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (InterstitialAd) field.get(start);
    }
}
