/*
 * Log tag shared by the share helpers; its value is "ShareIntents".
 */
package com.pelveren.android.corebase.share;

public interface ShareTag {

    String TAG = ShareIntents.class.getSimpleName();
}
