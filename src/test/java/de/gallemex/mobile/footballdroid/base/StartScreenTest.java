/*
 * Drives the start screen in Robolectric and checks its menu animation, the saved game state, the
 * first-start image copy and the sound setting. Each test starts the app with
 * TestSupport.startApp. It then advances the main looper, moves the activity through its lifecycle
 * or clicks views, and checks visibility, the shared application object, the shown dialogs and the
 * recorded media players. The second test also resets static state in AssetsUtil between two
 * starts.
 */
package de.gallemex.mobile.footballdroid.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GameType;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.data.PlayerCard;
import de.gallemex.mobile.footballdroid.base.util.AssetsUtil;
import de.gallemex.mobile.footballdroid.base.view.information.InformationActivity;
import de.gallemex.mobile.footballdroid.base.view.play.GameActivity;
import de.gallemex.mobile.footballdroid.base.view.start.StartActivity;

/**
 * The start screen: its menu, the first start that copies the images, a saved game, and the sound.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * The six buttons that must end up away from the quick game button once the start animation
     * has run.
     */
    private static final int[] MENU = {R.id.buttonInformation, R.id.buttonCardDeck, R.id.buttonGameSelection,
            R.id.buttonAchievement, R.id.buttonLeaderboard, R.id.buttonMultiplayer};

    private final FootballdroidApplication application = (FootballdroidApplication) RuntimeEnvironment.getApplication();

    @Test
    public void menuButtonsFlyOutAndASavedGameTurnsQuickGameIntoResume() {
        ActivityController<StartActivity> controller = TestSupport.startApp();
        StartActivity start = controller.get();
        // Gives the fly-out animations two seconds of main looper time, so the buttons are
        // measured at their end positions rather than at their start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View quick = start.findViewById(R.id.buttonQuickGame);
        // Centre of the quick game button. Each menu button's centre is compared with it.
        float quickX = quick.getX() + quick.getWidth() / 2f;
        float quickY = quick.getY() + quick.getHeight() / 2f;
        for (int id : MENU) {
            View button = start.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            double distance = Math.hypot(button.getX() + button.getWidth() / 2f - quickX,
                    button.getY() + button.getHeight() / 2f - quickY);
            // A button still on top of the quick game button has a distance near 0 and fails. One
            // pushed a full width away passes.
            assertTrue("button " + id + " did not fly out", distance > button.getWidth() / 2f);
        }
        assertEquals(View.VISIBLE, start.findViewById(R.id.cycleQuickGameText).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.cycleResumeGameText).getVisibility());

        // Installing a game management object makes the app hold a saved game. Pause and resume
        // make the screen evaluate it again.
        application.setGameManagement(application.initializeGameManagement(GameDifficulty.EASY, GameType.GAMES,
                10, null, null, null));
        controller.pause().resume();
        assertEquals(View.GONE, start.findViewById(R.id.cycleQuickGameText).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.cycleResumeGameText).getVisibility());
    }

    @Test
    public void firstStartCopiesTheImagesUnderTheWelcomeDialogAndALaterStartUsesTheStoredCacheSize()
            throws Exception {
        ActivityController<StartActivity> first = TestSupport.startApp();
        CardDeck deck = application.getCardDeck();

        Dialog welcome = ShadowDialog.getLatestDialog();
        ProgressBar progress = (ProgressBar) welcome.findViewById(R.id.progressBar_welcomeDialog);
        // Two steps per player, one for the image and one for the flag, matching the two files the
        // loop below checks. For example, 20 players give a maximum of 40.
        assertEquals(deck.getPlayers().size() * 2, progress.getMax());
        assertEquals(progress.getMax(), progress.getProgress());
        // The dialog is closed again once the copy has reached its maximum.
        assertFalse(welcome.isShowing());
        for (PlayerCard player : deck.getPlayers()) {
            assertTrue(AssetsUtil.resolvePlayerImageFileFromApplicationDir(application,
                    player.getPlayerImageFileName()).length() > 0);
            assertTrue(AssetsUtil.resolveFlagFileByCountryCodeFromApplicationDir(application,
                    player.getNationality()).length() > 0);
        }
        assertTrue(application.isImagesCopied());
        assertTrue(application.getCacheSize() > 0);

        // The app ends and starts again: no welcome dialog, the cache is set up from the stored size.
        first.pause().stop().destroy();
        // Clears the static imageCache through reflection. Without this, the next start would
        // reuse the old cache and never build one from the stored size.
        Field cache = AssetsUtil.class.getDeclaredField("imageCache");
        cache.setAccessible(true);
        cache.set(null, null);
        application.setCacheSize(100);
        // Counts the dialogs before the second start. An unchanged count proves that no welcome
        // dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();

        TestSupport.startApp();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The second debug value is expected to be the stored size of 100, counted twice, plus
        // 512. A cache built from any other size gives another total.
        assertEquals(100 + 100 + 512, AssetsUtil.getPlayerBitmapCacheDebugInfos()[1]);
    }

    @Test
    public void soundToggleIsStoredAndTheHymnPlaysOncePerStartOfTheApp() {
        // Must come before startApp, or the hymn's player created at start would not be recorded.
        TestSupport.recordSounds();
        ActivityController<StartActivity> controller = TestSupport.startApp();
        StartActivity start = controller.get();
        // The host's clock runs on while the start screen animates: the short hymn may be over already.
        assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
                .contains(TestSupport.lastSound(R.raw.hymn_short).getState()));

        View sound = start.findViewById(R.id.toggleSound);
        // Four clicks: off, then on (the hymn plays), then off (the hymn pauses), then on again.
        // The last click leaves sound enabled, so the information screen's toggle below turns it
        // off.
        sound.performClick();
        assertFalse(application.isSoundEnabled());
        sound.performClick();
        assertTrue(application.isSoundEnabled());
        assertEquals(ShadowMediaPlayer.State.STARTED, TestSupport.lastSound(R.raw.hymn_short).getState());
        sound.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, TestSupport.lastSound(R.raw.hymn_short).getState());
        sound.performClick();

        // Coming back to the start screen does not play the hymn again.
        controller.pause().stop().restart().start().resume();
        TestSupport.idle();
        // The newest hymn player is only prepared, not started, after the activity comes back.
        assertEquals(ShadowMediaPlayer.State.PREPARED, TestSupport.lastSound(R.raw.hymn_short).getState());

        // The toggles of the information and the game screen store the setting as well.
        start.findViewById(R.id.buttonInformation).performClick();
        InformationActivity information = TestSupport.follow(start, InformationActivity.class).get();
        information.findViewById(R.id.toggleSound).performClick();
        assertFalse(application.isSoundEnabled());

        start.findViewById(R.id.buttonQuickGame).performClick();
        TestSupport.idle();
        // The quick game button opens a dialog, and its back button leads on to the game screen
        // here.
        View playOffline = ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonSigninBack);
        playOffline.performClick();
        TestSupport.idle();
        GameActivity game = TestSupport.follow(start, GameActivity.class).get();
        game.findViewById(R.id.toggleSound).performClick();
        // The game screen's toggle flips the setting back to enabled.
        assertTrue(application.isSoundEnabled());
    }
}
