/*
 * Drives the information screen from the start screen's button and checks what it shows and
 * starts, reading the loaded page, started intents, toasts and media players through Robolectric
 * shadows. openInformation, shownPage, click and volumeUp are the shared steps. shownPage returns
 * the asset path of the last loaded page after checking that the asset opens and is not empty,
 * while click and volumeUp let queued main-thread work run before the next check. The hymn test
 * records sounds before opening the screen, so the hymn's media player can be looked up
 * afterwards.
 */
package de.gallemex.mobile.footballdroid.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import de.gallemex.mobile.footballdroid.base.util.AssetsUtil;
import de.gallemex.mobile.footballdroid.base.view.hymn.HymnActivity;
import de.gallemex.mobile.footballdroid.base.view.information.InformationActivity;
import de.gallemex.mobile.footballdroid.base.view.start.StartActivity;

/**
 * The information screen with its manual and about pages, links, debug dialog, and the hymn screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    private static InformationActivity openInformation() {
        StartActivity start = TestSupport.startApp().get();
        start.findViewById(R.id.buttonInformation).performClick();
        return TestSupport.follow(start, InformationActivity.class).get();
    }

    private static String shownPage(InformationActivity information) throws Exception {
        String url = shadowOf((WebView) information.findViewById(R.id.webViewInformation)).getLastLoadedUrl();
        String asset = url.substring("file:///android_asset/".length());
        try (InputStream page = information.getAssets().open(asset)) {
            // Reading one byte proves the page exists as an asset and is not empty.
            assertTrue(page.read() != -1);
        }
        return asset;
    }

    private static void click(InformationActivity information, int id) {
        information.findViewById(id).performClick();
        // Runs the main looper a second forward, so work posted by the click finishes before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void volumeUp(InformationActivity information) {
        // Only the up event is sent, straight to onKeyUp.
        information.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        TestSupport.idle();
    }

    @Test
    public void pagesFlipLinksStartAndVolumeUpAfterATapOpensTheDebugDialog() throws Exception {
        InformationActivity information = openInformation();
        Button manualAbout = (Button) information.findViewById(R.id.buttonManualAbout);
        assertEquals("html/default/manual.html", shownPage(information));
        // The button names the page it switches to, so on the manual page it shows the about
        // label.
        assertEquals(information.getString(R.string.information_btn_aboutLabel), manualAbout.getText());

        // Before any manual/about tap volume-up is only volume-up.
        volumeUp(information);
        assertNull(information.getFragmentManager().findFragmentByTag("debugdialog"));

        click(information, R.id.buttonManualAbout);
        assertEquals("html/default/about.html", shownPage(information));
        assertEquals(information.getString(R.string.information_btn_manualLabel), manualAbout.getText());
        // After one manual/about tap, volume-up opens the dialog tagged debugdialog.
        volumeUp(information);
        DialogFragment debug = (DialogFragment) information.getFragmentManager().findFragmentByTag("debugdialog");
        assertEquals("2010241", ((TextView) debug.getView().findViewById(R.id.textViewDebugVersionCodeValue)).getText());
        // The cache's maximum size shown in the dialog is the second value of the player bitmap
        // cache's debug infos.
        assertEquals(Integer.toString(AssetsUtil.getPlayerBitmapCacheDebugInfos()[1]),
                ((TextView) debug.getView().findViewById(R.id.textViewDebugCachePlayersMaxSize)).getText());
        debug.dismiss();

        click(information, R.id.buttonManualAbout);
        assertEquals("html/default/manual.html", shownPage(information));
        assertEquals(information.getString(R.string.information_btn_aboutLabel), manualAbout.getText());

        click(information, R.id.buttonLink1);
        // getNextStartedActivity takes the intent off the queue, so each later check sees only the
        // activity started after it.
        Intent link = shadowOf(information).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse(information.getString(R.string.information_url_Link1)), link.getData());
        click(information, R.id.buttonLink2);
        assertEquals(Uri.parse(information.getString(R.string.information_url_Link2)),
                shadowOf(information).getNextStartedActivity().getData());

        click(information, R.id.buttonSendToFriend);
        Intent chooser = shadowOf(information).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(information.getString(R.string.information_sendToFriend_mail_subject),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Without any app to send it, a toast says so.
        shadowOf(information.getApplication()).checkActivities(true);
        click(information, R.id.buttonSendToFriend);
        assertEquals(information.getString(R.string.information_sendToFriend_chooser_error_no_mailClient),
                ShadowToast.getTextOfLatestToast());
        shadowOf(information.getApplication()).checkActivities(false);

        click(information, R.id.buttonAnthem);
        TestSupport.follow(information, HymnActivity.class);
    }

    @Test
    public void theAboutPageKeepsTheManualLabelWhenRecreated() throws Exception {
        StartActivity start = TestSupport.startApp().get();
        start.findViewById(R.id.buttonInformation).performClick();
        ActivityController<InformationActivity> controller = TestSupport.follow(start, InformationActivity.class);
        click(controller.get(), R.id.buttonManualAbout);
        // recreate destroys and rebuilds the activity, so the about page and the manual label must
        // survive it.
        controller.recreate();
        InformationActivity information = controller.get();
        assertEquals("html/default/about.html", shownPage(information));
        // The button is looked up again, because the recreated activity has new views.
        Button manualAbout = (Button) information.findViewById(R.id.buttonManualAbout);
        assertEquals(information.getString(R.string.information_btn_manualLabel), manualAbout.getText());
        click(information, R.id.buttonManualAbout);
        assertEquals("html/default/manual.html", shownPage(information));
        assertEquals(information.getString(R.string.information_btn_aboutLabel), manualAbout.getText());
    }

    @Test
    public void hymnScreenPlaysTheHymnWhileShownAndItsButtonClosesIt() {
        // Must run before the screen opens, so the hymn's media player is recorded.
        TestSupport.recordSounds();
        InformationActivity information = openInformation();
        information.findViewById(R.id.buttonAnthem).performClick();
        ActivityController<HymnActivity> hymn = TestSupport.follow(information, HymnActivity.class);
        ShadowMediaPlayer sound = TestSupport.lastSound(R.raw.hymn_complete);
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());

        hymn.get().findViewById(R.id.buttonHymnReady).performClick();
        assertTrue(hymn.get().isFinishing());
        // Taking the activity through pause, stop and destroy must end the player, leaving it in
        // state END.
        hymn.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());

        // With sound off the screen stays silent.
        ((FootballdroidApplication) information.getApplication()).setSoundEnabled(false);
        information.findViewById(R.id.buttonAnthem).performClick();
        TestSupport.follow(information, HymnActivity.class);
        // With sound off the player is still prepared but never started.
        assertEquals(ShadowMediaPlayer.State.PREPARED, TestSupport.lastSound(R.raw.hymn_complete).getState());
    }
}
