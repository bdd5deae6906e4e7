/*
 * Subclass of Glide's RequestManager whose builder methods return ImageRequest rather than a plain
 * RequestBuilder, so callers can chain ImageRequest calls without casting. The as method is the
 * one place an ImageRequest is built. The typed helpers (asBitmap, load, download and the rest)
 * call the superclass, and in Glide those calls go through as, so each downcast gets an
 * ImageRequest. setRequestOptions makes the stored default options an ImageOptions, so requests
 * built here start from ImageOptions settings.
 */
package com.pelveren.lercenker.main.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.net.URL;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link ImageRequest} builders and always applies
 * {@link ImageOptions}.
 */
public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    /**
     * The superclass calls this to store its default options; this override is what makes them an
     * ImageOptions.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Options of any other type are wrapped into ImageOptions first.
        if (options instanceof ImageOptions) {
            super.setRequestOptions(options);
        } else {
            // A plain RequestOptions is merged onto a fresh ImageOptions, which keeps its settings
            // and lets the instanceof check above pass for the stored value.
            super.setRequestOptions(new ImageOptions().apply(options));
        }
    }

    /**
     * Narrows the return type so chaining keeps ImageRequestManager; the cast holds because the
     * superclass returns this instance.
     */
    @Override
    @NonNull
    public ImageRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (ImageRequestManager) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Merges into the options already stored, which setRequestOptions has made an ImageOptions;
     * the cast holds because the superclass returns this.
     */
    @Override
    @NonNull
    public synchronized ImageRequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
        return (ImageRequestManager) super.applyDefaultRequestOptions(options);
    }

    /**
     * Replaces the stored options; the superclass hands the new value to setRequestOptions, so it
     * is wrapped in ImageOptions like any other.
     */
    @Override
    @NonNull
    public synchronized ImageRequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
        return (ImageRequestManager) super.setDefaultRequestOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> ImageRequest<ResourceType> as(@NonNull 
                                                Class<ResourceType> resourceClass) {
        // Every typed builder in this class ends up here through the superclass, which is why
        // their casts to ImageRequest hold.
        return new ImageRequest<>(glide, this, resourceClass, context);
    }
    
    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Bitmap> asBitmap() {
        // Glide's asBitmap calls as(Bitmap.class) and then applies bitmap options, so the returned
        // object was created by as above.
        return (ImageRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.asDrawable();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<File> asFile() {
        return (ImageRequest<File>) super.asFile();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<GifDrawable> asGif() {
        return (ImageRequest<GifDrawable>) super.asGif();
    }

    /**
     * In Glide this is downloadOnly() followed by load(model), so the result is a File request for
     * that model.
     */
    @CheckResult
    @Override
    @NonNull
    public ImageRequest<File> download(@Nullable Object model) {
        return (ImageRequest<File>) super.download(model);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<File> downloadOnly() {
        return (ImageRequest<File>) super.downloadOnly();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (ImageRequest<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Drawable> load(@Nullable Drawable drawable) {
        return (ImageRequest<Drawable>) super.load(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Drawable> load(@Nullable Uri uri) {
        return (ImageRequest<Drawable>) super.load(uri);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Drawable> load(@Nullable File file) {
        return (ImageRequest<Drawable>) super.load(file);
    }

    /**
     * The id may name either a drawable or a raw resource.
     */
    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (ImageRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Drawable> load(@Nullable Object model) {
        return (ImageRequest<Drawable>) super.load(model);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Drawable> load(@Nullable String string) {
        return (ImageRequest<Drawable>) super.load(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public ImageRequest<Drawable> load(@Nullable URL url) {
        return (ImageRequest<Drawable>) super.load(url);
    }

    /**
     * The image is decoded from the given bytes and not read from a path or URL.
     */
    @CheckResult
    @Override
    @NonNull
    public ImageRequest<Drawable> load(@Nullable byte[] model) {
        return (ImageRequest<Drawable>) super.load(model);
    }
}
