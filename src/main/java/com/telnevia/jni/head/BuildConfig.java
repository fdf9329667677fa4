package com.telnevia.jni.head;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.telnevia.jni.head";
  public static final String BUILD_TYPE = "debug";
}
