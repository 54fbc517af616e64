package de.gallemex.mobile.footballdroid.base.constants;

/**
 * The action that asked for sign-in, continued once sign-in succeeded.
 */
public enum ActivityFromDialog {
	DIALOG_SIGNIN_START,
	DIALOG_SIGNIN_LEADERBOARDS,
	DIALOG_SIGNIN_ACHIEVEMENT,
	DIALOG_SIGNIN_MULTIPLAYER,
	DIALOG_GAME_SELECTION,
	DIALOG_QUICK_GAME;

}
