/*
 * Copies player portraits and nationality flags from the packaged assets into private application
 * directories, scaling them to the player-card image size. It then serves them through one static
 * LRU bitmap cache whose budget is counted in kilobytes. The copy methods return each scaled
 * bitmap's in-memory size in kb so a caller can sum them and hand the total to initializeCache.
 * The load methods require that cache to exist. They look up player images by file name and flags
 * by nationality string, decode the copied file on a miss and store the result. Evicted bitmaps
 * are recycled by BitmapCache.
 */
package de.gallemex.mobile.footballdroid.base.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.data.Nationality;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class AssetsUtil {

    private static final String TAG = AssetsUtil.class.getSimpleName();

    private static final String IMAGES_PLAYERS_PATH = "images/players/";

    private static final String PATH_SEPARATOR = "/";

    private static final String IMAGES_FLAGS_PATH = "images/flags/";

    private static final String IMAGES_FLAGS_PREFIX = "flag_";

    private static final String APPLICATION_DIR_IMAGES = "images";

    private static final String APPLICATION_DIR_FLAGS = "flags";

    private static final String PNG_POSTFIX = ".png";

    /**
     * Headroom of 512 kb, used in initializeCache both in the budget and in the heap check.
     */
    private static final int CACHE_EXTRA_BUNCH = 1024 / 2;

    /**
     * Stays null until initializeCache runs; the load methods and the debug info read it without a
     * null check, so initializeCache must run first.
     */
    private static LruCache<String, Bitmap> imageCache = null;

    public static void initializeCache(int cacheSize) {
        // Only the first call sizes the cache; later calls just log, whatever size they pass.
        if (null != imageCache) {
            Log.i(TAG, "Cache already warmed up.");
        } else {
            // Example: a copied total of 1000 kb gives 1000 + (1000 + 512) = 2512 kb of budget.
            int cacheSizeKb = cacheSize + (cacheSize + CACHE_EXTRA_BUNCH);
            // calculate if enough memory, and not out of heap size err ...
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            Log.d(TAG, "initializeCache(): maxMemory=" + maxMemory);
            // With a 2512 kb budget, the cap applies only when the heap limit is below 3024 kb,
            // and the budget then becomes the whole heap limit.
            if (maxMemory < cacheSizeKb + CACHE_EXTRA_BUNCH) {
                Log.w(TAG, "Cache may be to small ...");
                cacheSizeKb = maxMemory;
            }
            // The budget is in kb because BitmapCache.sizeOf measures each entry in kb.
            imageCache = new BitmapCache(cacheSizeKb);
            Log.d(TAG, "initializeCache(): cache size=" + cacheSizeKb + "kb");
        }
    }

    private static InputStream resolvePlayerImage(Context ctx, String imageFile) throws IOException {
        AssetManager am = ctx.getAssets();
        return am.open(IMAGES_PLAYERS_PATH + imageFile);
    }

    /**
     * getDir creates the directory when needed; the file name is used unchanged, so the copy and
     * the load of one image resolve to the same path.
     */
    public static File resolvePlayerImageFileFromApplicationDir(Context ctx, String imageFile) {
        // Android names the directory with an "app_" prefix.
        File applicationDir = ctx.getDir(APPLICATION_DIR_IMAGES, Context.MODE_PRIVATE);
        return new File(applicationDir, imageFile);
    }

    private static InputStream resolveFlagByCountryCode(Context ctx, Nationality country) throws IOException {
        AssetManager am = ctx.getAssets();
        // Locale.GERMAN makes the lowercase name independent of the device locale; the asset name
        // carries the "flag_" prefix, but the copied file's name does not.
        String flagFilename = IMAGES_FLAGS_PREFIX + country.name().toLowerCase(Locale.GERMAN) + PNG_POSTFIX;
        return am.open(IMAGES_FLAGS_PATH + flagFilename);
    }


    public static File resolveFlagFileByCountryCodeFromApplicationDir(Context ctx, Nationality country) {
        File applicationDir = ctx.getDir(APPLICATION_DIR_FLAGS, Context.MODE_PRIVATE);
        // Same lowercase rule as the asset lookup, so each nationality maps to exactly one stored
        // file.
        String fileName = country.name().toLowerCase(Locale.GERMAN) + PNG_POSTFIX;
        return new File(applicationDir, fileName);
    }

    /**
     * Reads the image from assets directory, scales it, compresses it as PNG with quality 100 and writes that to
     * our output stream, which is an application directory bound file.
     * <p/>
     * <b>Note:</b> This one is not call on UI thread. {@link de.gallemex.mobile.footballdroid.base.tasks.ImageCopyTask}
     *
     * @param ctx           the context
     * @param file          the file to copy
     * @return              the size of bitmap in kb, or <code>-1</code> on failure
     */
    public static int copyPlayerImage(Context ctx, String file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolvePlayerImage(ctx, file);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int scaledWidth = ctx.getResources().getDimensionPixelSize(
                    R.dimen.playercard_image_relativ_layout_width);
            int scaledHeight = ctx.getResources().getDimensionPixelSize(
                    R.dimen.playercard_image_relativ_layout_height);
            // Scaled to the fixed card width and height without filtering, so the source aspect
            // ratio is not kept.
            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
            // Uncompressed pixel bytes, not the PNG file size, truncated: a 200x250 ARGB_8888
            // bitmap has 200000 bytes, which gives 195 kb.
            int bitmapKb = bitmap.getByteCount() / 1024;
            // Append is false, so a repeated copy overwrites the earlier file.
            out = new FileOutputStream(resolvePlayerImageFileFromApplicationDir(ctx, file), false);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return bitmapKb;
        } catch (IOException e) {
            Log.e(TAG, "Unable to load " + file, e);
        } finally {
            closeSilently(in);
            // Both streams are closed in finally, also after the successful return, and close
            // errors are swallowed so they cannot replace the result.
            closeSilently(out);
        }
        return -1;
    }

    /**
     * Loads the player image from the cache or the application directory.
     *
     * @param ctx     the context
     * @param imageFile   the name of the image to load
     * @param imageView   and this the image view to set it to
     */
    public static void loadPlayerImage(Context ctx, String imageFile, ImageView imageView) {
        // A recycled bitmap is treated like a miss and decoded again from the copied file.
        Bitmap bitmap = imageCache.get(imageFile);
        if (null == bitmap || bitmap.isRecycled()) {
            InputStream is = null;
            try {
                Log.d(TAG, "Cache miss for " + imageFile);
                is = new FileInputStream(resolvePlayerImageFileFromApplicationDir(ctx, imageFile));
                is = new BufferedInputStream(is);
                bitmap = BitmapFactory.decodeStream(is);
                imageCache.put(imageFile, bitmap);
            } catch (FileNotFoundException e) {
                // On a missing file, bitmap stays null, nothing is cached, and the view below is
                // set to null, which clears it.
                Log.e(TAG, "Unable to find file for " + imageFile, e);
            } finally {
                if (null != is) {
                    closeSilently(is);
                }
            }
        } else {
            Log.d(TAG, "Cache HIT for " + imageFile);
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Loads the flag image from the cache or the application directory.
     *
     * @param ctx       the context
     * @param nationality the nationality of the flag to load
     * @param imageView the image view to set it to
     */
    public static void loadFlagImage(Context ctx, Nationality nationality, ImageView imageView) {
        // Flags share the player cache under nationality.toString() keys and are counted against
        // the same kb budget.
        Bitmap bitmap = imageCache.get(nationality.toString());
        if (null == bitmap || bitmap.isRecycled()) {
            InputStream is = null;
            try {
                Log.d(TAG, "Cache miss for " + nationality);
                is = new FileInputStream(resolveFlagFileByCountryCodeFromApplicationDir(ctx, nationality));
                is = new BufferedInputStream(is);
                bitmap = BitmapFactory.decodeStream(is);
                imageCache.put(nationality.toString(), bitmap);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "Unable to find file for " + nationality, e);
            } finally {
                if (null != is) {
                    closeSilently(is);
                }
            }
        } else {
            Log.d(TAG, "Cache HIT for " + nationality);
        }
        // As with players, a missing file leaves the view without a bitmap.
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Same scaling, size rule and -1 failure value as copyPlayerImage, but it reads the prefixed
     * asset name and writes the unprefixed file.
     */
    public static int copyPlayerFlag(Context ctx, Nationality country) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolveFlagByCountryCode(ctx, country);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int scaledWidth = ctx.getResources().getDimensionPixelSize(
                    R.dimen.playercard_image_relativ_layout_width);
            int scaledHeight = ctx.getResources().getDimensionPixelSize(
                    R.dimen.playercard_image_relativ_layout_height);
            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
            int bitmapKb = bitmap.getByteCount() / 1024;
            out = new FileOutputStream(resolveFlagFileByCountryCodeFromApplicationDir(ctx, country), false);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return bitmapKb;
        } catch (IOException e) {
            Log.e(TAG, "Unable to load " + country, e);
        } finally {
            closeSilently(in);
            closeSilently(out);
        }
        return -1;
    }

    /**
     * @return always zeros since we did not use this cache for flags.
     */
    public static int[] getFlagsCacheDebugInfos() {
        // Seven zeros, so the array has the same length and layout as the player cache info.
        return new int[]{0,0,0,0,0,0,0};
    }

    public static int[] getPlayerBitmapCacheDebugInfos() {
        // Order is used kb, max kb, hits, misses, creates, puts and evictions; the sizes are in kb
        // because of sizeOf.
        int cacheUsedKb = imageCache.size();
        int cacheTotalKb = imageCache.maxSize();
        int cacheHitCount = imageCache.hitCount();
        int cacheMissCount = imageCache.missCount();
        // create is not overridden, so LruCache never creates values and this count stays 0.
        int cacheCreateCount = imageCache.createCount();
        int cachePutCount = imageCache.putCount();
        int cacheEvictionCount = imageCache.evictionCount();
        return new int[]{
                cacheUsedKb,
                cacheTotalKb,
                cacheHitCount,
                cacheMissCount,
                cacheCreateCount,
                cachePutCount,
                cacheEvictionCount};
    }

    /**
     * Accepts null so the finally blocks can call it when opening failed before the stream was
     * assigned.
     */
    private static void closeSilently(InputStream in) {
        if (null != in) {
            try {
                in.close();
            } catch (IOException e) {
                // silently ignore
            }
        }
    }

    private static void closeSilently(OutputStream out) {
        if (null != out) {
            try {
                out.close();
            } catch (IOException e) {
                // silently ignore
            }
        }
    }

    /**
     * Holds <code>Bitmaps</code> in cache and recycles them when removed
     */
    private static class BitmapCache extends LruCache<String, Bitmap> {

        public BitmapCache(int maxSize) {
            super(maxSize);
            Log.d(TAG, "BitmapCache.maxSize=" + maxSize + "kb");
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Truncating division: a bitmap under 1024 bytes counts as 0 kb against the budget.
            return value.getByteCount() / 1024;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            synchronized (this) {
                // Only LRU evictions recycle the bitmap; values removed or replaced by put are
                // left untouched.
                if (evicted) {
                    oldValue.recycle();
                }
            }
        }
    }
}
