package unnamed;

/**
 * Declares no constructors, so it can only be created without a message or cause.
 */
public final class HisnetException extends Exception {
    /**
     * Serial version UID for deserialization.
     */
    private static final long serialVersionUID = 7234796519009099506L;

}
