package de.gallemex.mobile.footballdroid.base.constants;

import java.util.Locale;

/**
 * How an attribute is compared: HIGHER lets the larger value win, LOWER the smaller one.
 */
public enum ComparingRule {
    HIGHER,
    LOWER;

    /**
     * Matches "higher" or "lower" in any case, lowered with a fixed locale; any other text throws
     * IllegalArgumentException, null throws NullPointerException.
     */
    public static ComparingRule fromString(String arg) {
        if ("higher".equals(arg.toLowerCase(Locale.GERMAN))) {
            return HIGHER;
        } else if ("lower".equals(arg.toLowerCase(Locale.GERMAN))) {
            return LOWER;
        } else {
            throw new IllegalArgumentException("Unknown argument: " + arg);
        }
    }
}
