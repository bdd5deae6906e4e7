package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public interface AuthOptions {
  @SdkApi
  public static final int DEFAULT_MODE = 1;

  @SdkApi
  public static final int EXTENDED_MODE = 3;

  public abstract Bundle getExtras();

  /**
   * May return null, so callers must check before iterating the scopes.
   */
  @Nullable
  @SdkApi
  public abstract List<Scope> getScopes();

  @SdkApi
  int getMode();
}
