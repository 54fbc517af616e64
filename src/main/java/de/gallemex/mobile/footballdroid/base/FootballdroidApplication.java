package de.gallemex.mobile.footballdroid.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.constants.GameType;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.container.Player;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.util.GameHelper;
import de.gallemex.mobile.footballdroid.base.util.GameKI;
import de.gallemex.mobile.footballdroid.base.util.MultiplayHandler;
import de.gallemex.mobile.footballdroid.base.xml.CardDeckContentHandler;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Application container holding all important references of the application. Also stores the references to
 * {@link de.gallemex.mobile.footballdroid.base.container.GameManagement} in order to be globally accessible.
 */
public class FootballdroidApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final String TAG = FootballdroidApplication.class.getSimpleName();

    /**
     * CardDeck of this game
     */
    private CardDeck cardDeck;

    /**
     * GameManagement object
     */
    private GameManagement gm;

    /**
     * Created game helper if needed.
     */
    private GameHelper gameHelper;

    /**
     * Handler for the multi player sessions.
     */
    private MultiplayHandler multiplayHandler;

    /**
     * Flag if the cache has been warmed up
     */
    private boolean cacheWarmedUp;


    /**
     * Boxed so that null can mean "not read yet"; getVersionCode fills it on first call.
     */
    private Integer versionCode;

    /**
     * Flag to state if the google+ login dialog should be shown.
     */
    private boolean showGooglePlusSignInDialog = true;

    /**
     * Indicator that is set if the hymn should be played or not.
     */
    private boolean playHymn = true;


    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate()");
        super.onCreate();

        // initialize some important values. Passing false leaves values the user has already saved
        // untouched and only fills in defaults from the preferences XML.
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences, false);

        // we need to know if the preference for a sound setting changes
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).registerOnSharedPreferenceChangeListener(this);

        // initialize the available decks
        InputStream isXmlCardDeck = null;
        // If loading or parsing fails, cardDeck stays null and getCardDeck returns null.
        try {
            Log.d(TAG, "parsing xml content for card deck data");

            isXmlCardDeck = getAssets().open("xml/card_deck.xml");

            /** Handling XML */
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            SAXParser saxParser = spf.newSAXParser();
            CardDeckContentHandler contentHandler = new CardDeckContentHandler();

            /** parse the xml */
            saxParser.parse(isXmlCardDeck, contentHandler);

            // Get Parsed CardDeck object
            cardDeck = contentHandler.getDeck();

            Log.d(TAG, "card deck initialization completed");

        } catch (IOException e) {
            Log.e(TAG, "Unable to load XML data for card deck!", e);
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "Unable to load XML data for card deck!", e);
        } catch (SAXException e) {
            Log.e(TAG, "Unable to parse XML data for card deck!", e);
        } finally {
            if (isXmlCardDeck != null) {
                try {
                    isXmlCardDeck.close();
                } catch (IOException e) {
                    Log.w(TAG, "Unable to close XML data for card deck", e);
                }
            }
        }

        // initialize the universal image loader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheSizePercentage(90).build();
        // The loader must be initialized once before any image is requested; the memory cache may
        // take 90 percent of the app's available memory.
        ImageLoader.getInstance().init(config);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // OnSharedPreferenceChangeListener
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only logs changes; the values themselves are always read fresh from the preferences.
        if (Constants.PREFERENCES_SOUND.equals(key)) {
            Log.d(TAG, "PREFERENCES_SOUND changed to " + sharedPreferences.getBoolean(key, false));
        } else if (Constants.OFFLINE_SCORE.equals(key)) {
            Log.d(TAG, "OFFLINE_SCORE changed to " + sharedPreferences.getInt(Constants.OFFLINE_SCORE, 0));
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // settings getter/setter
    // ---------------------------------------------------------------------------------------------------------------

    public boolean isSoundEnabled() {
        // Sound defaults to on when the preference has never been written.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(Constants.PREFERENCES_SOUND, true);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        // apply() writes in the background, so the value is visible in memory at once but may not
        // be on disk yet.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(Constants.PREFERENCES_SOUND, soundEnabled).apply();
    }

    public int getOfflineScore() {
        // Defaults to 0 when no score has been stored.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(Constants.OFFLINE_SCORE, 0);
    }

    public void setOfflineScore(int userScore) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt(Constants.OFFLINE_SCORE, userScore).apply();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Card deck
    // ---------------------------------------------------------------------------------------------------------------

    /**
     * @return CardDeck for this application
     */
    public CardDeck getCardDeck() {
        return cardDeck;
    }

    /**
     * Initialize the game management object for this gaming session.
     */
    public GameManagement initializeGameManagement(GameDifficulty difficulty, GameType type, int rounds, GamePlayMode gamePlayMode, Player opponent, Player player) {
        // the game KI creates the game management from the card deck
        GameManagement gameMgmnt = GameKI.initialize(cardDeck);
        // The new object is not stored in gm; callers that need it globally must pass it to
        // setGameManagement.
        gameMgmnt.setGameDifficulty(difficulty);
        gameMgmnt.setGameType(type);
        gameMgmnt.setGameTypeRounds(rounds);
        gameMgmnt.setGamePlayMode(gamePlayMode);

        // store opponent and player into game management
        gameMgmnt.setOpponent(opponent);
        gameMgmnt.setPlayer(player);

        return gameMgmnt;
    }

    /**
     * Resets the initialized game management.
     */
    public void resetGameManagement() {
        // After this call getGameManagement returns null until setGameManagement is called again.
        gm = null;
    }

    /**
     * @return the reference to the game management
     */
    public GameManagement getGameManagement() {
        return gm;
    }

    /**
     * Sets the game management reference.
     */
    public void setGameManagement(GameManagement gm) {
        this.gm = gm;
    }

    /**
     * Returns the game helper reference.
     */
    public GameHelper getGameHelper() {
        // Throws instead of returning null, so a missing initializeGameHelper call shows up at the
        // first use.
        if (null == gameHelper) {
            throw new IllegalStateException("GameHelper is not initialized properly. Use initializeGameHelper(Activity activity) from the first starting point of your application.");
        }
        return gameHelper;
    }

    /**
     * Initialize the game helper for the given activity, which has to implement the GameHelperListener.
     */
    public void initializeGameHelper(final Activity activity) {
        gameHelper = new GameHelper(activity);

        if (activity instanceof GameHelper.GameHelperListener) {
            gameHelper.setup((GameHelper.GameHelperListener) activity);
        } else {
            throw new IllegalArgumentException("To initialize the GameHelper properly the activity needs to be of type " + GameHelper.GameHelperListener.class);
        }
    }

    /**
     * Initialize the multiplayer handler for this game passing the specified onGamePreparingListener.
     */
    public void initializeMultiplayHandler(MultiplayHandler.OnGamePreparingListener onGamePreparingListener) {
        // Each call replaces any previous handler with a new one bound to this application.
        multiplayHandler = new MultiplayHandler(this);
        multiplayHandler.setup(onGamePreparingListener);
    }

    /**
     * Returns the multiplayer handler.
     */
    public MultiplayHandler getMultiplayHandler() {
        if (null == multiplayHandler) {
            throw new IllegalStateException("multiplayHandler is not initializes. Use initializeMultiplayHandler from the first starting point of your application");
        }
        return multiplayHandler;
    }

    /**
     * Returns if the cache is warmed up or not.
     */
    public boolean isCacheWarmedUp() {
        return cacheWarmedUp;
    }

    /**
     * Sets the flag that the cache was warmed up.
     */
    public void setCacheWarmedUp(boolean cacheWarmedUp) {
        this.cacheWarmedUp = cacheWarmedUp;
    }

    public int getVersionCode() {
        // Only the first call asks the package manager; the result is cached, and that includes a
        // 0 from a failed lookup.
        if (versionCode != null) {
            return versionCode;
        } else {
            versionCode = extractVersionCode();
        }
        return versionCode;
    }

    private int extractVersionCode() {
        int result = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            result = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Failure returns 0 instead of throwing, unlike getAppVersion, which throws for the
            // same lookup.
            Log.e(TAG, "Unable to extract version code of the app, using '0'.", e);
        }
        return result;
    }

    public boolean isShowGooglePlusSignInDialog() {
        return showGooglePlusSignInDialog;
    }

    public void setShowGooglePlusSignInDialog(boolean showGooglePlusSignInDialog) {
        this.showGooglePlusSignInDialog = showGooglePlusSignInDialog;
    }

    /**
     * Sets a flag indicating that the hymn should be played or not.
     */
    public void setPlayHymn(boolean playHymn) {
        this.playHymn = playHymn;
    }

    /**
     * @return true if the hymn should be played, else false.
     */
    public boolean isPlayHymn() {
        return playHymn;
    }

    public boolean hasAds(){
        return getResources().getBoolean(R.bool.has_ads);
    }

    public boolean hasTestAds() {
        return getResources().getBoolean(R.bool.has_test_ads);
    }

    public InterstitialAd createInterstitialAd(String interstitialId) {
        // Create an interstitial ad.
        InterstitialAd ad = new InterstitialAd(this);

        // set id
        ad.setAdUnitId(interstitialId);

        // create the ad request, registering this device as test device if needed
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (hasTestAds()) {
            // AdMob identifies test devices by the uppercase MD5 hex of ANDROID_ID, for example 32
            // characters such as "9A3F...".
            adRequestBuilder.addTestDevice(this.getHashedDeviceId());
        }

        // load the ad
        ad.loadAd(adRequestBuilder.build());
        return ad;
    }

    public String getHashedDeviceId() {
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        return md5(android_id).toUpperCase();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // File copy
    // ---------------------------------------------------------------------------------------------------------------

    public void setImagesCopied(boolean imagesCopied) {
        // The current version code is stored together with the flag, so the flag only counts for
        // the build that wrote it.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean(Constants.IMAGES_IMAGES_COPIED, imagesCopied)
                .putInt(Constants.PREFERENCES_VERSION, getAppVersion())
                .apply();
    }

    public boolean isImagesCopied() {
        // Integer.MIN_VALUE never equals a real version code, so a missing entry, like an app
        // update, makes this return false and the images are copied again.
        int previous = PreferenceManager.getDefaultSharedPreferences(this).getInt(Constants.PREFERENCES_VERSION, Integer.MIN_VALUE);
        if (previous == getAppVersion()) {
            return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(Constants.IMAGES_IMAGES_COPIED, false);
        } else {
            return false;
        }


    }

    public void setCacheSize(int cacheSize) {
        // commit() writes synchronously, unlike the apply() calls above; its boolean result is not
        // checked.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putInt(Constants.PREFERENCE_CACHE_SIZE, cacheSize)
                .commit();
    }

    public int getCacheSize() {
        // -1 means no cache size has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getInt(Constants.PREFERENCE_CACHE_SIZE, -1);
    }

    private int getAppVersion() {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Unlike extractVersionCode, a failed lookup here aborts the caller.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private String md5(String s) {
        String hash = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // The mask keeps sign extension out of negative bytes: (byte) -1 gives "ff" and
                // not "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single digits so that every byte takes exactly two characters, for example
                // 0x0a gives "0a", and 16 digest bytes give 32 characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            hash = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Unable to create MD5 hash.", e);
        }
        // Returns the empty string if MD5 is not available.
        return hash;
    }
}
