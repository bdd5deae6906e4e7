/*
 * Wraps a Glide `Resource<Bitmap>` so it can be handed out as a `Resource<BitmapDrawable>`. Size,
 * recycling and initialization all pass straight through to the wrapped bitmap resource. Each
 * `get()` builds a new drawable over that same bitmap using the stored `Resources`. `wrap` turns a
 * null bitmap resource into a null result, so the static factories built on it can also return
 * null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Preconditions;

public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable {
    private final Resources resources;
    private final Resource<Bitmap> bitmapResource;

    @Deprecated
    public static BitmapDrawableResource fromBitmap(Context context, Bitmap bitmap) {
        // Takes the bitmap pool from the Glide instance for this context. The cast cannot fail,
        // because `wrap` only ever returns an instance of this class or null.
        return (BitmapDrawableResource) wrap(context.getResources(), BitmapResource.obtain(bitmap, com.bumptech.glide.Glide.get(context).getBitmapPool()));
    }

    @Deprecated
    public static BitmapDrawableResource fromBitmapWithPool(Resources resources, BitmapPool bitmapPool, Bitmap bitmap) {
        return (BitmapDrawableResource) wrap(resources, BitmapResource.obtain(bitmap, bitmapPool));
    }

    @Nullable
    public static Resource<BitmapDrawable> wrap(@NonNull Resources resources, @Nullable Resource<Bitmap> bitmapResource) {
        // A null input gives a null result instead of an exception; the private constructor would
        // reject null through `checkNotNull`.
        if (bitmapResource == null) {
            return null;
        }
        return new BitmapDrawableResource(resources, bitmapResource);
    }

    private BitmapDrawableResource(@NonNull Resources resources, @NonNull Resource<Bitmap> bitmapResource) {
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
    }

    @Override
    public void initialize() {
        Resource<Bitmap> resource = this.bitmapResource;
        // Initialization is forwarded only when the wrapped resource supports it; otherwise this
        // method does nothing.
        if (resource instanceof Initializable) {
            ((Initializable) resource).initialize();
        }
    }

    @Override
    @NonNull
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    @NonNull
    public BitmapDrawable get() {
        // Each call creates a new drawable, but every drawable returned shares the one wrapped
        // bitmap.
        return new BitmapDrawable(this.resources, this.bitmapResource.get());
    }

    @Override
    public int getSize() {
        // The reported size is that of the wrapped bitmap resource; the drawable wrapper adds
        // nothing to it.
        return this.bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        // Recycles the wrapped bitmap resource, which drawables from earlier `get()` calls still
        // point at.
        this.bitmapResource.recycle();
    }
}
