/*
 * Lists the two difficulty levels a game can be played at.
 */
package de.gallemex.mobile.footballdroid.base.constants;

public enum GameDifficulty {
	EASY,
	HARD;

}
