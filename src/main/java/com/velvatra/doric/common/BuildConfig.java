package com.velvatra.doric.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean TEST = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "issueArm64V8a";
  public static final String ABI = "arm64V8a";
  public static final String CHANNEL = "";
  // Field from product flavor: issue
  public static final String FLAVOR_env = "issue";
  // Field from product flavor: arm64V8a
  public static final String FLAVOR_api = "arm64V8a";

  public static final String LIBRARY_PACKAGE_NAME = "com.velvatra.briralio.common";
}
