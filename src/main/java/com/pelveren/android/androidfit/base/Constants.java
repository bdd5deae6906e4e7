package com.pelveren.android.androidfit.base;

/**
 * Values shared by the androidfit helpers.
 */
public class Constants {
    /** Log tag of the androidfit helpers. */
    public static final String TAG = "AndroidFit";
}
