/*
 * An abstract holder that delivers its Result to callbacks, or chains a transform that yields a
 * new holder for another Result type.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.ResultTransform;

public abstract class TransformableResult<R extends Result> {

  public abstract void setResultCallback(@NonNull ResultCallbacks<? super R> cb);

  @NonNull
  public abstract <S extends Result> TransformableResult<S> then(@NonNull ResultTransform<? super R, ? extends S> then);
}
