package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Transforms a resource into one fitted to the given size.
 *
 * @param <T> The type of data contained by the resource.
 */
public interface ResourceTransformation<T> extends com.bumptech.glide.load.e {
  /**
   * outWidth and outHeight give the size that the returned resource should fit.
   */
  @NonNull
  ResourceHandle<T> transform(@NonNull Context context, @NonNull ResourceHandle<T> resource, int outWidth, int outHeight);
}
