package unnamed;

import androidx.annotation.NonNull;

public abstract class TransformableResult<R extends ApiResult> {

  public abstract void setResultCallback(@NonNull ResultCallbackHandler<? super R> cb);

  /**
   * then yields a new result whose type S is produced by the transformer.
   */
  @NonNull
  public abstract <S extends ApiResult> TransformableResult<S> then(@NonNull ResultTransformer<? super R, ? extends S> then);
}
