/*
 * Compile-time build constants: debugging off, a release build type, and a package name string.
 */
package unnamed;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.hjq.toast";
    public static final String BUILD_TYPE = "release";
}
