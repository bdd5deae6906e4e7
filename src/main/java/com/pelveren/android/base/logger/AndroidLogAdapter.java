/*
 * Sends log lines to logcat through Log.println under the adapter's tag, joined with the caller's
 * tag. A Builder sets the tag and an optional Loggable filter; Logger asks isLoggable before it
 * calls log, since log itself never checks.
 */
package com.pelveren.android.base.logger;

import android.util.Log;

/**
 * Writes log lines to logcat, prefixed with the adapter's tag, when its predicate lets them through.
 */
public class AndroidLogAdapter {

    public interface Loggable {
        boolean isLoggable(int priority, String tag);
    }

    private final String tag;
    private final Loggable loggable;

    private AndroidLogAdapter(Builder builder) {
        this.tag = builder.tag;
        this.loggable = builder.loggable;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isLoggable(int priority, String tag) {
        // With no Loggable set, every priority and tag passes.
        return loggable == null || loggable.isLoggable(priority, tag);
    }

    public void log(int priority, String tag, String message) {
        // With the default tag "Logger" and caller tag "GPSParser" the logcat tag is
        // "Logger-GPSParser"; a null caller tag uses the adapter tag alone.
        Log.println(priority, tag == null ? this.tag : this.tag + "-" + tag, message);
    }

    public static class Builder {
        private String tag = "Logger";
        private Loggable loggable;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder loggable(Loggable loggable) {
            this.loggable = loggable;
            return this;
        }

        public AndroidLogAdapter build() {
            return new AndroidLogAdapter(this);
        }
    }
}
