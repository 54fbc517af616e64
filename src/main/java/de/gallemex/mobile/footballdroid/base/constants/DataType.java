package de.gallemex.mobile.footballdroid.base.constants;

import java.util.Locale;

/**
 * The data type of an attribute's value in the card deck: a whole number, a decimal number or a
 * date.
 */
public enum DataType {
    NUMBER,
    FLOAT,
    DATE;

    /**
     * Matches "number", "float" or "date" in any case, lowered with a fixed locale; any other text
     * throws IllegalArgumentException, null throws NullPointerException.
     */
    public static DataType fromString(String arg) {
        if ("number".equals(arg.toLowerCase(Locale.GERMAN))) {
            return NUMBER;
        } else if ("float".equals(arg.toLowerCase(Locale.GERMAN))) {
            return FLOAT;
        } else if ("date".equals(arg.toLowerCase(Locale.GERMAN))) {
            return DATE;
        } else {
            throw new IllegalArgumentException("Unknown argument: " + arg);
        }
    }
}
