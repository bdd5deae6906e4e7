package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Maps a {@link Status} to an exception.
 */
@KeepForSdk
public interface StatusExceptionMapper {
  /**
   * Maps a status to an exception.
   *
   * @param status the status to map.
   * @return the resulting exception.
   */
  @KeepForSdk
  Exception toException(Status status);
}
