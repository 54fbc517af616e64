package de.gallemex.mobile.footballdroid.base.constants;

/**
 * What StartActivity starts once the interstitial ad is closed.
 */
public enum ProcessAfterInterstitial {
	GAME_SELECTION,
	QUICK_GAME;

}
