package unnamed;

/**
 * Runtime exception that wraps another throwable.
 */
public class WrappedRuntimeException extends RuntimeException {
  /**
   * RuntimeException(Throwable) sets the message to t.toString(), or to null when t is null.
   */
  public WrappedRuntimeException(Throwable t) {
    super(t);
  }
}
