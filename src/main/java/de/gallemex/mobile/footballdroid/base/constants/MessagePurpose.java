/*
 * Enumerates message kinds, from a prepared game to version checks.
 */
package de.gallemex.mobile.footballdroid.base.constants;

public enum MessagePurpose {	
	MESSAGE_GAME_PREPARED,
	MESSAGE_ATTRIBUTE,
	MESSAGE_DIALOG, MESSAGE_APP_VERSION, MESSAGE_VERSION_OK, MESSAGE_VERSION_INCOMPATIBLE;

	
}
