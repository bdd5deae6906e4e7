/*
 * Reports whether a value is present and gives access to that value.
 */
package unnamed;

public interface OptionalValue<T> {
  public boolean isPresent();
  public T get();
}
