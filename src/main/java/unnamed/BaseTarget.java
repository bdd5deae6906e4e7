/*
 * Abstract base for a target that implements GlideTarget. It keeps the Glide request passed to
 * setRequest so getRequest can return it, and gives empty bodies to every load and lifecycle
 * callback, so a subclass overrides only the ones it needs.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import com.bumptech.glide.request.Request;

@Deprecated
public abstract class BaseTarget<Z> implements GlideTarget<Z> {
    /**
     * Null until setRequest is first called, and null again after setRequest(null).
     */
    private Request request;

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Nullable
    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
