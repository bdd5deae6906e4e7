/*
 * Single-method contract for an object whose held resources are freed by calling `release()`.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;


@KeepForSdk
public interface Releasable {

  @KeepForSdk
  void release();
}
