package de.gallemex.mobile.footballdroid.base.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one raw sound of the app. {@link #initialize()} prepares the sound, {@link #startPlayback()} plays it
 * from its start, {@link #stopPlayback()} stops it and {@link #destroy()} releases the player.
 */
public class AudioPlaybackController {

    private static final String TAG = AudioPlaybackController.class.getSimpleName();

    private final Context context;
    private final int rawResId;
    private final String name;

    /**
     * The prepared player, null before {@link #initialize()} and after {@link #destroy()}.
     */
    private MediaPlayer mediaPlayer;

    /**
     * @param context  the context the raw resource is read from
     * @param rawResId the raw sound, e.g. R.raw.hymn_complete
     * @param name     the name of the sound, used in the log
     */
    public AudioPlaybackController(Context context, int rawResId, String name) {
        this.context = context;
        this.rawResId = rawResId;
        this.name = name;
    }

    /**
     * Prepares the sound. A player prepared before is released first.
     */
    public void initialize() {
        Log.d(TAG, "initialize(): " + name);
        destroy();
        mediaPlayer = MediaPlayer.create(context, rawResId);
    }

    /**
     * Plays the sound from its start.
     */
    public void startPlayback() {
        Log.d(TAG, "startPlayback(): " + name);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * Stops the sound if it is playing; the next {@link #startPlayback()} plays it from the start again.
     */
    public void stopPlayback() {
        Log.d(TAG, "stopPlayback(): " + name);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * Releases the player. {@link #initialize()} prepares the sound again.
     */
    public void destroy() {
        if (mediaPlayer != null) {
            Log.d(TAG, "destroy(): " + name);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
