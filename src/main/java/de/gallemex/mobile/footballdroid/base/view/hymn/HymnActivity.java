/*
 * Ties the playback of one raw sound to the activity lifecycle. The controller is built once in
 * onCreate, initialized in onStart, started in onResume only while the application reports sound
 * as enabled, stopped in onPause and destroyed in onStop. Coming back from the background runs
 * onStart and onResume again, so the controller is initialized anew before it plays.
 */
package de.gallemex.mobile.footballdroid.base.view.hymn;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.audio.AudioPlaybackController;

/**
 * Shows the anthem screen and plays the complete anthem while it is shown, if sound is on. The ready
 * button closes it.
 */
public class HymnActivity extends Activity implements View.OnClickListener {

    private static final String TAG = HymnActivity.class.getSimpleName();

    private AudioPlaybackController audioPlaybackCtl;
    private FootballdroidApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hymn);

        application = (FootballdroidApplication) getApplication();
        findViewById(R.id.buttonHymnReady).setOnClickListener(this);

        audioPlaybackCtl = new AudioPlaybackController(getApplicationContext(), R.raw.hymn_complete, "hymn_complete");
        // Makes the volume keys change the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        audioPlaybackCtl.initialize();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // The setting is checked on each resume, so a change to it takes effect the next time the
        // screen comes to the front.
        if (application.isSoundEnabled()) {
            audioPlaybackCtl.startPlayback();
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
        audioPlaybackCtl.stopPlayback();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        // Pairs with initialize in onStart, so each visible span of the screen gets its own
        // initialize and destroy.
        audioPlaybackCtl.destroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonHymnReady) {
            finish();
        }
    }
}
