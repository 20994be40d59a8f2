/*
 * Holds compile-time build constants for the pay module variant in this package: debugging off,
 * release i18n build, version name 3.12.42.
 */
package gsdk.impl.pay.toutiao;

public final class ToutiaoBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.bytedance.ttgame.module.pay.toutiao";

  public static final String BUILD_TYPE = "release";

  public static final String REGION = "i18n";

  public static final String VERSION_NAME = "3.12.42";

  public static final int VERSION_CODE = -1;
}
