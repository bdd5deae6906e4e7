/*
 * A callback that receives a single Result of the declared subtype.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Result;


@KeepForSdk
public interface ResultListener<T extends Result> {
  @KeepForSdk
  void onResult(T result);
}
