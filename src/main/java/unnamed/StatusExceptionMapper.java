package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Maps a {@link Status} to an exception.
 */
@SdkApi
public interface StatusExceptionMapper {
  /**
   * Maps a status to an exception.
   *
   * @param status the status to map.
   * @return the resulting exception.
   */
  @SdkApi
  Exception toException(Status status);
}
