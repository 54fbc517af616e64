/*
 * Copies each card's portrait and flag out of the assets on a background thread and advances the
 * welcome dialog one step per copied file. It then stores the summed size in the application and
 * builds the image cache. AssetsUtil reports each size in kb, and those sizes are added up. The
 * first -1 aborts with FALSE, which leaves the remaining cards uncopied and the cache unbuilt.
 * onPostExecute passes the result to the application and closes the dialog on either outcome.
 */
package de.gallemex.mobile.footballdroid.base.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.data.PlayerCard;
import de.gallemex.mobile.footballdroid.base.util.AssetsUtil;
import de.gallemex.mobile.footballdroid.base.view.start.dialog.WelcomeDialog;

import java.util.List;

public class ImageCopyTask extends AsyncTask<CardDeck, Integer, Boolean> {
    private static final String TAG = ImageCopyTask.class.getSimpleName();
    private final WelcomeDialog dialog;
    private final Activity activity;

    public ImageCopyTask(Activity activity, WelcomeDialog dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(CardDeck... cardDecks) {
        // Only the first deck is used, so execute must be given at least one.
        CardDeck playerCardDeck = cardDecks[0];
        Context context = activity.getApplicationContext();
        // Running total in kb, matching the unit of the copy methods and of the cache budget.
        int cacheSize = 0;
        List<PlayerCard> players = playerCardDeck.getPlayers();
        for (PlayerCard player : players) {
            int size = AssetsUtil.copyPlayerImage(context, player.getPlayerImageFileName());
            if (size == -1) {
                return Boolean.FALSE;
            } else {
                Log.d(TAG, "Copied " + player.getPlayerImageFileName() + " Size=" +  size);
                cacheSize += size;
                // One step per file: a deck of 20 players advances the dialog by 40 when every
                // copy succeeds.
                publishProgress(1);
            }
            // Flags are copied per player, so a nationality shared by two players is written twice
            // and counted twice in cacheSize.
            size = AssetsUtil.copyPlayerFlag(context, player.getNationality());
            if (size == -1) {
                return Boolean.FALSE;
            } else {
                Log.d(TAG, "Copied " + player.getNationality() + " Size=" +  size);
                cacheSize += size;
                publishProgress(1);
            }
        }
        Log.d(TAG, "Cache size = " + cacheSize);
        // tell cache size to application context
        ((FootballdroidApplication) activity.getApplication()).setCacheSize(cacheSize);
        // Built here with the freshly summed total; if a cache already exists, initializeCache
        // keeps it and this size is ignored.
        AssetsUtil.initializeCache(cacheSize);
        return Boolean.TRUE;
    }

    /**
     * Runs on UI thread
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is always 1 here, because doInBackground only publishes 1.
        dialog.incrementProgressBy(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        ((FootballdroidApplication) activity.getApplicationContext()).setImagesCopied(result);
        // Dismissed after a failed copy as well, so the dialog never stays open once the task
        // ends.
        dialog.dismiss();
    }
}
