package de.gallemex.mobile.footballdroid.base.constants;

/**
 * Play mode of a game; single-player games carry no mode (null).
 */
public enum GamePlayMode {
	MULTIPLAYER;

}
