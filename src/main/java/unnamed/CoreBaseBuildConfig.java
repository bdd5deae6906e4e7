/*
 * Fixed constants for a release build of the core base package: debug off, an empty flavor and
 * version code 3.
 */
package unnamed;

public final class CoreBaseBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelveren.android.corebase.share";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "0.2.5";
}
