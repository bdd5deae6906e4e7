package unnamed;

/**
 * Hands out values of T; a ProviderFactory makes one.
 */
public interface Provider<T> {
}
