/*
 * Compile-time switch; because it is a constant true, code guarded by it is always compiled in.
 */
package unnamed;

public final class DebugFlags {

  public static final boolean ENABLED = true;
}
