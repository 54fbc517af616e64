/*
 * Builds the shared image cache on a background thread from the cache size already stored in the
 * application object, then marks the application as warmed up on the UI thread.
 */
package de.gallemex.mobile.footballdroid.base.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.util.AssetsUtil;

public class ImageCacheWarmupTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = ImageCacheWarmupTask.class.getSimpleName();
    private final Activity activity;

    public ImageCacheWarmupTask(Activity activity) {
        this.activity = activity;

    }

    @Override
    protected Boolean doInBackground(Void... args) {
        AssetsUtil.initializeCache(((FootballdroidApplication) activity.getApplication()).getCacheSize());

        // The result is always TRUE: initializeCache returns nothing and keeps any existing cache,
        // so setCacheWarmedUp always receives true.
        return Boolean.TRUE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        ((FootballdroidApplication) activity.getApplicationContext()).setCacheWarmedUp(result);
    }
}
