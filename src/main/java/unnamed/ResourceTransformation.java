package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Transforms a resource into one fitted to the given size.
 *
 * @param <T> The type of data contained by the resource.
 */
public interface ResourceTransformation<T> extends Key {
  /**
   * outWidth and outHeight give the size that the returned resource should fit.
   */
  @NonNull
  Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}
