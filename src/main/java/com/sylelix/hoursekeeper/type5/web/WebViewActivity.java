package com.sylelix.hoursekeeper.type5.web;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.type5.databinding.WebviewActivityBinding;

/**
 * Shows one web page (terms of service, registration rules, lock user guide, FAQ answers).
 * Extras: "KEY_URL" the page to load, "title_name" the title bar text (optional).
 */
public class WebViewActivity extends BaseAntsActivity<WebviewActivityBinding> {
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "title_name";

    /**
     * Also opened from registration, before any login.
     */
    @Override
    public boolean isNeedLogin() {
        return false;
    }

    @Override
    protected WebviewActivityBinding setViewBinding() {
        return WebviewActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // Captured here and read again in onReceivedTitle to decide whether the page title may
        // replace it.
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (StringUtils.isNotEmpty(title)) {
            mDataBinding.titleBar.setTitle(title);
        }

        WebSettings settings = mDataBinding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together these lay the page out at its viewport width and scale it down to fit the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Links open inside this screen rather than in an outside browser.
        mDataBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, whatever its scheme, is loaded in this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        mDataBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears when a later load reports progress.
                if (newProgress >= 100) {
                    mDataBinding.progressBar.setVisibility(View.GONE);
                } else {
                    mDataBinding.progressBar.setVisibility(View.VISIBLE);
                    mDataBinding.progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when the caller gave none.
                if (StringUtils.isEmpty(title) && StringUtils.isNotEmpty(pageTitle)) {
                    mDataBinding.titleBar.setTitle(pageTitle);
                }
            }
        });

        String url = getIntent().getStringExtra(KEY_URL);
        // Without a URL the page stays blank.
        if (StringUtils.isNotEmpty(url)) {
            mDataBinding.webView.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> finish());
    }

    /**
     * Back steps through the page history first and closes the screen only on the first page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mDataBinding.webView.canGoBack()) {
            mDataBinding.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops any pending load before destroy releases the WebView. The view must not be used
        // after this point.
        mDataBinding.webView.stopLoading();
        mDataBinding.webView.destroy();
        super.onDestroy();
    }
}
