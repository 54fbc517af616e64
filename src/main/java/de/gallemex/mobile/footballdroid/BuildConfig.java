package de.gallemex.mobile.footballdroid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "de.gallemex.mobile.footballdroid.sl_benfica.free.season1415";
  public static final int VERSION_CODE = 2010241;
  public static final String VERSION_NAME = "2.1.2 (2014/15)";
  // Fields from product flavor: flavor_default
  public static final String FLAVOR = "flavor_default";
  public static final String BUILD_TYPE = "free";
}
