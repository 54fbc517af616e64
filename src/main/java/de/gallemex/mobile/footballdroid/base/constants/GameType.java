package de.gallemex.mobile.footballdroid.base.constants;

/**
 * KO is played until one hand is empty, GAMES for a given number of rounds.
 */
public enum GameType {
	KO,
	GAMES;

}
