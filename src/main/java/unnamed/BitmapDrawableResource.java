package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Presents a bitmap handle as a BitmapDrawable. Size and recycling go to the wrapped handle.
 */
public final class BitmapDrawableResource implements ResourceHandle<BitmapDrawable>, InitializableResource {
    private final Resources resources;
    private final ResourceHandle<Bitmap> bitmapResource;

    @Deprecated
    public static BitmapDrawableResource fromBitmap(Context context, Bitmap bitmap) {
        // The cast passes null through when wrap returns null.
        return (BitmapDrawableResource) wrap(context.getResources(), BitmapHandle.obtain(bitmap, com.bumptech.glide.Glide.get(context).getBitmapPool()));
    }

    @Deprecated
    public static BitmapDrawableResource fromBitmapWithPool(Resources resources, BitmapReusePool bitmapPool, Bitmap bitmap) {
        return (BitmapDrawableResource) wrap(resources, BitmapHandle.obtain(bitmap, bitmapPool));
    }

    /**
     * A null bitmap handle gives null instead of an exception.
     */
    @Nullable
    public static ResourceHandle<BitmapDrawable> wrap(@NonNull Resources resources, @Nullable ResourceHandle<Bitmap> bitmapResource) {
        if (bitmapResource == null) {
            return null;
        }
        return new BitmapDrawableResource(resources, bitmapResource);
    }

    private BitmapDrawableResource(@NonNull Resources resources, @NonNull ResourceHandle<Bitmap> bitmapResource) {
        this.resources = Checks.checkNotNull(resources);
        this.bitmapResource = Checks.checkNotNull(bitmapResource);
    }

    @Override
    public void initialize() {
        ResourceHandle<Bitmap> resource = this.bitmapResource;
        // Initialization is forwarded only when the wrapped handle supports it.
        if (resource instanceof InitializableResource) {
            ((InitializableResource) resource).initialize();
        }
    }

    @Override
    @NonNull
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    /**
     * Each call builds a new BitmapDrawable around the same bitmap, so callers must not rely on
     * getting the same instance twice.
     */
    @Override
    @NonNull
    public BitmapDrawable get() {
        return new BitmapDrawable(this.resources, this.bitmapResource.get());
    }

    @Override
    public int getSize() {
        return this.bitmapResource.getSize();
    }

    /**
     * Recycles the wrapped handle. Drawables already returned by get() still point at its bitmap.
     */
    @Override
    public void recycle() {
        this.bitmapResource.recycle();
    }
}
