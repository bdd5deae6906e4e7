/*
 * Compile-time build constants for a release build. As static final primitives and strings they
 * are inlined into callers, so a change needs those callers recompiled.
 */
package unnamed;

/**
 * 构建信息配置类
 */

public final class BuildInfo
{

  public static final boolean IS_DEBUG = false;

  public static final String APPLICATION_ID = "com.pelveren.map";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "0.1.10";

}
