/*
 * Declares the callbacks of a Glide load target: size negotiation, load start, failure, clearing
 * and the ready resource, plus holding the request. Extending LifecycleListener adds start, stop
 * and destroy events.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

public interface GlideTarget<R> extends LifecycleListener {
    /**
     * Integer.MIN_VALUE is a sentinel for the resource's original size, not a pixel count.
     */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void getSize(@NonNull SizeReadyCallback cb);

    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    void setRequest(@Nullable Request request);

    void removeCallback(@NonNull SizeReadyCallback cb);

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    @Nullable
    Request getRequest();

    void onLoadCleared(@Nullable Drawable placeholder);
}
