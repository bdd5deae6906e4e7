/*
 * A final class with no members; its private constructor prevents instances from outside.
 */
package unnamed;

public final class UtilityHolder {

    private UtilityHolder() {
    }
}
