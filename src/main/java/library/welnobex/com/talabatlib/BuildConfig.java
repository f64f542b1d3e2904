package library.welnobex.com.talabatlib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "library.welnobex.com.talabatlib";
  public static final String LIBRARY_PACKAGE_NAME = "library.welnobex.com.talabatlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "otlob";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String WELNOBEX_STAGGING_UAID = "UA-XXXXXXXX-2";
  public static final String WELNOBEX_LIVE_UAID = "UA-XXXXXXXX-1";
  public static final String OTLOB_LIVE_UAID = "UA-YYYYYYYY-1";
  public static final String OTLOB_STAGGING_UAID = "UA-YYYYYYYY-2";
}
