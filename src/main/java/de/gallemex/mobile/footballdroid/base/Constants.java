package de.gallemex.mobile.footballdroid.base;

/**
 * Constants maintained for the whole application.
 */
public final class Constants {
    /** constant to store/identify the player within a Bundle or store results within intents */
    public static final String BUNDLE_PLAYEROBJECT = "bundle.player.object";

    /** constant to store/identify the players within a Bundle or store results within intents */
    public static final String BUNDLE_PLAYEROBJECTS = "bundle.player.objects";

    /** constant to store/identify the game start mode within a Bundle or store results within intents */
    public static final String BUNDLE_GAME_START_MODE = "bundle.game.start.mode";

    /** constant to store/identify the game type within a Bundle */
    public static final String BUNDLE_GAMEMODE = "bundle.game.mode";

    /** constant to store/identify the rounds that have to be played within a Bundle */
    public static final String BUNDLE_GAMEMODE_ROUNDS = "bundle.game.mode.rounds";

    /**
     * constant to store/identify a player object (used in conjunction with the user selection of an opponent in
     * single-player mode) within a Bundle
     */
    public static final String BUNDLE_OPPONENT_PLAYER = "bundle.player.opponent";

    /** constant to store/identify the disabled item of a category within a Bundle or store results within intents */
    public static final String BUNDLE_DISABLEDATTRIBUTES = "bundle.disabled.attribute";

    /** constant to store/identify the game difficulty mode within a Bundle or store results within intents */
    public static final String BUNDLE_GAMEDIFFICULTY = "bundle.game.difficulty";

    /** constant to store/identify the URL with a Bundle or store results within intents */
    public static final String BUNDLE_URL_STRING = "bundle.url.string";

    /** constant to store/identify the multiplayer mode within a Bundle or store results within intents */
    public static final String BUNDLE_IS_MULTIPLAYER = "bundle.game.multiplayer";

    /** constant to indicate that the game should skip the shuffle animation */
    public static final String BUNDLE_SHUFFLE_ANIMATION = "bundle.shuffle.animation";

    /**
     * indicator passed with the startup intent to inform if this is an already stored game or a new game going to be
     * started
     */
    public static final String BUNDLE_GAME_IS_RESUME = "game.play.is.resume";

    /** constant to identify the saved game actions within a bundle */
    public static final String GAME_MANAGEMENT = "game.management";

    /** constant to remember if the user already has activated sound or not */
    public static final String PREFERENCES_SOUND = "sound_enabled";

    /** constant to store the offline score of a player between game sessions */
    public static final String OFFLINE_SCORE = "offline_score";

    /**
     * Keep this literal stable: anything stored or looked up under this folder name is found only
     * while the value stays the same.
     */
    public static final String DEFAULT_FOLDER_NAME = "default";

    /** preference flag remembering whether the images have already been copied */
    public static final String IMAGES_IMAGES_COPIED = "images_copied";

    /** constant for app version information */
    public static final String PREFERENCES_VERSION = "version";

    /** Cache size app preference */
    public static final String PREFERENCE_CACHE_SIZE = "cache_size";

    /** constant to identify the update dialog fragment */
    public static final String DIALOG_VERSION_UPDATE = "dialog.version.update";

    /**
     * Utility class that hides the constructor.
     */
    private Constants() {
    }
}
