package com.telnevia.jni.gesture_detect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.telnevia.jni.gesture_detect";
  public static final String BUILD_TYPE = "debug";
}
