package de.gallemex.mobile.footballdroid.base.constants;

/**
 * Whether GameActivity starts a new game or resumes the stored one.
 */
public enum GameStartMode {
	run_new,
	run_resume;

}
