package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Caches availability results to speed up future queries to
 * the status of Google Play services.
 */
public class ApiAvailabilityCache {

  @NonNull
  private GoogleApiAvailabilityLight availability;

  /**
   * Keys are the values returned by apiClient.getMinApkVersion(). Because -1 is the lookup default used to detect
   * a miss, a stored -1 reads the same as no entry.
   */
  private final SparseIntArray errorCodeCache = new SparseIntArray();

  public ApiAvailabilityCache() {
    this(GoogleApiAvailability.getInstance());
  }

  public ApiAvailabilityCache(@NonNull GoogleApiAvailabilityLight availability) {
    Preconditions.checkNotNull(availability);
    this.availability = availability;
  }

  /**
   * Clears all cached Google Play services error codes.
   */
  public void clearCache() {
    errorCodeCache.clear();
  }

  /**
   * Checks if Google Play services is available for the given client, using cached results
   * where possible.
   */
  public int getErrorCode(@NonNull Context context, @NonNull Api.Client apiClient) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(apiClient);

    int cachedErrorCode = 0;

    // Clients that don't need Google Play services always succeed
    if (!apiClient.requiresGooglePlayServices()) {
      return 0;
    }

    int errorCode = apiClient.getMinApkVersion();

    // Check for cached error codes
    cachedErrorCode = errorCodeCache.get(errorCode, -1);

    if (cachedErrorCode != -1) {
      return cachedErrorCode;
    } else {
      // A higher key that was cached as success implies success for this one too
      for (int i = 0; i < errorCodeCache.size(); i++) {
        int cachedErrorCodeKey = errorCodeCache.keyAt(i);
        // Only a cached 0 at a larger key is reused. A larger key cached with any other code is
        // ignored, and the service is queried.
        if (cachedErrorCodeKey > errorCode && errorCodeCache.get(cachedErrorCodeKey) == 0) {
          cachedErrorCode = 0;
          break;
        }
      }

      // If nothing applicable is cached, query Google Play services
      if (cachedErrorCode == -1) {
        cachedErrorCode = availability.isGooglePlayServicesAvailable(context, errorCode);
      }

      // Results found by the scan are also stored under this key, so the next call hits the direct
      // lookup. Stored results, failures included, stay until clearCache.
      errorCodeCache.put(errorCode, cachedErrorCode);
      return cachedErrorCode;
    }
  }

}
