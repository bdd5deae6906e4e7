/*
 * Loads a bundled FAQ HTML page, chosen by the app language setting, into the base fragment's
 * WebView, and sets a fixed title.
 */
package com.pelveren.lercenker.main.view;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseWebFragment;

import unnamed.ActivityTracker;

public class FaqFragment extends BaseWebFragment {

    @Override
    public void loadContent() {
        int language = ActivityTracker.getInstance().getLanguage();
        String url;
        // Language 3 selects the Hant page and 1 the En page; any other value falls back to the
        // Hans page.
        if (language == 3) {
            url = "file:///android_asset/LercenkerFAQ_Hant.html";
        } else if (language == 1) {
            url = "file:///android_asset/LercenkerFAQ_En.html";
        } else {
            url = "file:///android_asset/LercenkerFAQ_Hans.html";
        }
        webView.loadUrl(url);
    }

    @Override
    public void setHeaderTitle(String webUrl) {
        // The URL argument is ignored; the title is always the FAQ menu string.
        titleView.setText(getString(R.string.setting_menu_item_title_faq));
    }
}
