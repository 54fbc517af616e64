package de.gallemex.mobile.footballdroid.base.data;

/**
 * The countries of the players in the card deck. Each has a flag in the assets named
 * images/flags/flag_ followed by the lower-case constant name and .png.
 */
public enum Nationality {
    GERMANY,
    FRANCE,
    ITALY,
    SPAIN,
    BRAZIL,
    ARGENTINA,
    NETHERLANDS;

}
