package de.gallemex.mobile.footballdroid.base.constants;

/**
 * The side on turn, or GAMEWASADRAW as the winner of a drawn game.
 */
public enum CurrentPlayer {
	USER,
	OPPONENT,
	GAMEWASADRAW;

}
