package com.obtarel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obtarel.icewinddale";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "iwdeeEtc2";
  public static final int VERSION_CODE = 5596;
  public static final String VERSION_NAME = "2.6.6.13";
  // Field from product flavor: compression
  public static final String FLAVOR_compression = "etc2";
  // Field from product flavor: sku
  public static final String FLAVOR_sku = "iwdee";
}
