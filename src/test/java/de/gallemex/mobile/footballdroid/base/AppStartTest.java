package de.gallemex.mobile.footballdroid.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.gallemex.mobile.footballdroid.base.view.start.StartActivity;

/**
 * The app starts in its host as on a phone: the Application loads the card deck and the start
 * screen shows its menu buttons. README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithDeckAndMenu() {
        StartActivity start = TestSupport.startApp().get();

        FootballdroidApplication application = (FootballdroidApplication) start.getApplication();
        assertNotNull(application.getCardDeck().getA1PlayerId());
        assertFalse(application.getCardDeck().getPlayers().isEmpty());
        for (int id : new int[] {R.id.buttonQuickGame, R.id.buttonGameSelection, R.id.buttonMultiplayer,
                R.id.buttonCardDeck, R.id.buttonInformation, R.id.buttonLeaderboard, R.id.buttonAchievement}) {
            assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
        }
    }
}
