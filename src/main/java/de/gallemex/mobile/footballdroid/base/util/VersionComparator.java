package de.gallemex.mobile.footballdroid.base.util;

/**
 * Compares the app's version code with the opponent's before a multiplayer game.
 */
public class VersionComparator {

    /**
     * The result of a version check.
     */
    public enum VersionCheckResult {
        /** both versions are equal */
        COMPATIBLE,
        /** this user has to update */
        USER,
        /** the opponent has to update */
        OPPONENT,
        /** a version is unknown */
        ERROR
    }

    /**
     * Compares the version codes of both sides.
     *
     * @param myVersionCode this app's version code
     * @param opponentVersionCode the opponent's version code
     * @return COMPATIBLE for equal codes, USER when mine is lower, OPPONENT when mine is higher,
     * ERROR when a code is 0 or less
     */
    public static VersionCheckResult compareVersions(int myVersionCode, int opponentVersionCode) {
        if (myVersionCode <= 0 || opponentVersionCode <= 0) {
            return VersionCheckResult.ERROR;
        }
        if (myVersionCode < opponentVersionCode) {
            return VersionCheckResult.USER;
        }
        if (myVersionCode > opponentVersionCode) {
            return VersionCheckResult.OPPONENT;
        }
        return VersionCheckResult.COMPATIBLE;
    }
}
