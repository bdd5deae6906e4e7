/*
 * Inflates a shared web layout, sets up its WebView and back button, then lets the subclass choose
 * what to show through loadContent.
 */
package com.pelveren.lercenker.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.pelveren.lercenker.R;

/**
 * Description: base fragment for showing a webview
 */
public abstract class BaseWebFragment extends Fragment implements View.OnClickListener {
    public WebView webView;
    public AppCompatTextView titleView;

    @Override
    public void onClick(View v) {
        // The back button is the only view this fragment listens to, so every click acts as a
        // system back press.
        requireActivity().onBackPressed();
    }

    public abstract void loadContent();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        webView = view.findViewById(R.id.wv_web_content);
        titleView = view.findViewById(R.id.tv_file_header_title);
        ImageView backBtn = view.findViewById(R.id.iv_web_back);
        backBtn.setOnClickListener(this);
        // Settings are applied before loadContent so they already hold for the first page load.
        configureWebSettings();
        loadContent();
        // Runs after loadContent, so a title set synchronously inside loadContent is replaced by
        // an empty string.
        setHeaderTitle("");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * titleView is assigned only in onCreateView, so this must not be called before the view
     * exists.
     */
    public void setHeaderTitle(String title) {
        titleView.setText(title);
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        // File URLs may load, but scripts in them cannot reach other files or other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
    }
}
