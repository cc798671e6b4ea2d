/*
 * Shows either the help page or the terms page in a WebView on the navigation drawer screen,
 * chosen by the TEXT_TYPE extra: 0 means help, and any other value means terms. The same extra
 * also decides the title and the drawer's Type. The loading view hides once a page finishes.
 * onResume replaces the content with an error layout when there is no connection.
 */
package com.almevik.jlptquiz.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.NavigationDrawerActivity;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.util.StringUtils;

public class TermActivity extends NavigationDrawerActivity {

    @BindView(R.id.term_web_term)
    WebView mWebTerm;

    @Override
    protected int getContentView() {
        return R.layout.activity_term_nav;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        // With no extras bundle, no URL is loaded and the WebView stays empty.
        Bundle bundle = getIntent().getExtras();

        mWebTerm.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // WebBrowser keeps link navigation inside this WebView, and this subclass also hides the
        // loading view.
        mWebTerm.setWebViewClient(new WebBrowser() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // This runs after every finished page, including pages reached by following links.
                TermActivity.this.findViewById(R.id.view_loading_data).setVisibility(View.GONE);
            }
        });

        WebSettings webSettings = mWebTerm.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        if (bundle != null) {
            if (bundle.getInt(Const.TEXT_TYPE) == 0) {
                // An empty URL constant is skipped, so no page loads and the loading view stays
                // visible.
                if (!StringUtils.isEmpty(Const.URL_HELP)) {
                    mWebTerm.loadUrl(Const.URL_HELP);
                }
            } else {
                if (!StringUtils.isEmpty(Const.URL_TERM)) {
                    mWebTerm.loadUrl(Const.URL_TERM);
                }
            }
        }
    }

    @Override
    public String getTitleActivity() {
        // Example: a TEXT_TYPE of 0 gives the how-to-use title; 1 gives the terms title.
        return (getIntent().getExtras().getInt(Const.TEXT_TYPE) == 0) ? getString(R.string.menu_how_to_use) : getString(R.string.menu_term);
    }

    @Override
    public NavigationDrawerActivity.Type getType() {
        return (getIntent().getExtras().getInt(Const.TEXT_TYPE) == 0) ? Type.HELP : Type.TERM;
    }

    private class WebBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume; when offline, the page and the loading view are hidden
        // and the error layout is shown.
        if (!CommonUtils.hasConnected(TermActivity.this)) {
            findViewById(R.id.error_netwok_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.view_loading_data).setVisibility(View.GONE);
            mWebTerm.setVisibility(View.GONE);
        }
    }
}
