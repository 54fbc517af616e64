package de.gallemex.mobile.footballdroid.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import de.gallemex.mobile.footballdroid.base.constants.GameDialogType;
import de.gallemex.mobile.footballdroid.base.util.GameController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import de.gallemex.mobile.footballdroid.base.view.start.StartActivity;

/**
 * Starts the app in the host as a phone does and follows it from screen to screen.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The Application is created by Robolectric; this starts the launcher activity on it. Sounds
     * get a length so that the host's media player can play them, and background tasks run at
     * once on the calling thread.
     */
    public static ActivityController<StartActivity> startApp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        controller.windowFocusChanged(true);
        idle();
        return controller;
    }

    private static final List<ShadowMediaPlayer> SOUNDS = new ArrayList<>();

    /**
     * From now on, the host's media player of every sound the app creates is kept, for
     * {@link #lastSound(int)}.
     */
    public static void recordSounds() {
        SOUNDS.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> SOUNDS.add(shadow));
    }

    /**
     * The media player created last for the raw sound (e.g. R.raw.hymn_short) since
     * {@link #recordSounds()}, or null.
     */
    public static ShadowMediaPlayer lastSound(int rawResId) {
        for (int i = SOUNDS.size() - 1; i >= 0; i--) {
            if (SOUNDS.get(i).getSourceResId() == rawResId) {
                return SOUNDS.get(i);
            }
        }
        return null;
    }

    /**
     * Runs everything that is due on the main looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the activity that {@code from} started last, checks its class and starts it.
     */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        controller.windowFocusChanged(true);
        idle();
        return controller;
    }

    /**
     * A game controller listener, as the game screen is one, that only records the dialogs asked for.
     */
    public static class DialogRecorder implements GameController.OnGameControllerListener {
        public final List<GameDialogType> dialogs = new ArrayList<>();

        @Override
        public void onIsInitialized() {
        }

        @Override
        public void scoreUpdate() {
        }

        @Override
        public void onDialogRequired(GameDialogType dialogType) {
            dialogs.add(dialogType);
        }

        @Override
        public void onPostExecute(Void aVoid) {
        }
    }
}
