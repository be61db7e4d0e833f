package www.paymonk.com.whitelabelaeps;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "www.paymonk.com.edigitalaeps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "edigital";
  public static final int VERSION_CODE = 108;
  public static final String VERSION_NAME = "2.0.7";
  // Field from product flavor: edigital
  public static final String APP_ID = "edigital";
  // Field from product flavor: edigital
  public static final String APP_LOGO_URL = "/EDIGITAL";
  // Field from product flavor: edigital
  public static final String APP_NAME_FCM = "edigital";
  // Field from product flavor: edigital
  public static final String APP_NAME_REGISTER = "EDIGITAL";
  // Field from product flavor: edigital
  public static final String APP_VERSION_CHECK = "/EDIGITAL";
}
