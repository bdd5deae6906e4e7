/*
 * Configures the app-wide Glide instance: source loads run on one thread named after SOURCE_KEY,
 * so they are fetched one at a time, and Glide logs at verbose level.
 */
package com.pelveren.lercenker.main.model;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;

@com.bumptech.glide.annotation.GlideModule
public class GlideModule extends AppGlideModule {
    private static final String SOURCE_KEY = "source";

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 单线程执行器，线程名为 source
        GlideExecutor sourceExecutor = GlideExecutor.newSourceExecutor(
                1,
                SOURCE_KEY,
                GlideExecutor.UncaughtThrowableStrategy.DEFAULT
        );
        builder.setSourceExecutor(sourceExecutor);
        // At verbose level, Glide writes details of each load to logcat.
        builder.setLogLevel(Log.VERBOSE);
    }
}
