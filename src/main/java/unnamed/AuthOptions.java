/*
 * Reports the authentication options a client reads: extra values as a Bundle, an optional list of
 * scopes, and a mode number.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Scope;

import java.util.List;
import com.google.android.gms.common.annotation.KeepForSdk;

public interface AuthOptions {
  /**
   * Only modes 1 and 3 are defined here, but getMode's int return type does not exclude other
   * values.
   */
  @KeepForSdk
  public static final int DEFAULT_MODE = 1;

  @KeepForSdk
  public static final int EXTENDED_MODE = 3;

  public abstract Bundle getExtras();

  @Nullable
  @KeepForSdk
  public abstract List<Scope> getScopes();

  @KeepForSdk
  int getMode();
}
