/*
 * Loads the privacy policy page from the app's assets into the inherited WebView, choosing the
 * file by the stored language code: 3 traditional, 1 English, anything else simplified.
 */
package com.pelveren.lercenker.main.view;

import com.pelveren.lercenker.base.BaseWebFragment;

import unnamed.ActivityTracker;

public class PolicyFragment extends BaseWebFragment {

    @Override
    public void loadContent() {
        String resId;
        int localCode = ActivityTracker.getInstance().getLanguage();
        if (localCode == 3) {
            resId = "file:///android_asset/privacy-hant.html";
        } else if (localCode == 1) {
            resId = "file:///android_asset/privacy-en.html";
        } else {
            resId = "file:///android_asset/privacy-hans.html";
        }
        webView.loadUrl(resId);
    }
}
