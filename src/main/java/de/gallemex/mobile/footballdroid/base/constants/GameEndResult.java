package de.gallemex.mobile.footballdroid.base.constants;

/**
 * Outcome of a round or a game from the user's side.
 */
public enum GameEndResult {
	WIN,
	LOSE,
	DRAWN;

}
