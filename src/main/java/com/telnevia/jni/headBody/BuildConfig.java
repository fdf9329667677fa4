package com.telnevia.jni.headBody;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.telnevia.jni.headBody";
  public static final String BUILD_TYPE = "debug";
}
