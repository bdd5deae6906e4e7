package unnamed;

import androidx.annotation.Nullable;

/**
 * Implemented by objects that may carry an identifier.
 */
public interface Identifiable
{
  /**
   * @return the identifier, or null if there is none.
   */
  @Nullable String getIdentifier();
}
