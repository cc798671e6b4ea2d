/*
 * Shows the terms of use in a WebView under a custom action bar with a small title and a back
 * button, without the navigation drawer. initView sets up the bar and configures the WebView. Link
 * navigation stays in place, and the loading view hides once a page finishes. The terms URL loads
 * without any condition. onResume swaps the content for an error layout whenever the device has no
 * connection.
 */
package com.almevik.jlptquiz.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.Const;
import com.almevik.jlptquiz.view.JlptTextView;

public class TermLoginActivity extends BaseActivity {

    @BindView(R.id.term_web_term)
    WebView mWebTerm;

    @Override
    protected int getContentView() {
        return R.layout.activity_term;
    }

    @Override
    protected void getArguments() {

    }

    @Override
    protected void initView() {
        setActionBar();

        mWebTerm.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebTerm.setWebViewClient(new WebBrowser() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                TermLoginActivity.this.findViewById(R.id.view_loading_data).setVisibility(View.GONE);
            }
        });

        WebSettings webSettings = mWebTerm.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        // Unlike the drawer screen, this screen has no extras and no empty-URL check; it always
        // loads the terms URL.
        mWebTerm.loadUrl(Const.URL_TERM);
    }

    private void setActionBar() {
        // Only the custom view is shown, so the default title and home icon do not appear.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_actionbar);
        // The custom view's parent is the Toolbar; zeroing its padding and content insets lets the
        // custom layout span the full width.
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        // The layout's large title is hidden, and the small title shows the terms heading instead.
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        JlptTextView mTitle = (JlptTextView) findViewById(R.id.tv_title_small);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.term_title));

        ImageView mBtnBack = (ImageView) findViewById(R.id.btn_left);
        mBtnBack.setImageResource(R.drawable.ic_back_act);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the application of the click before navigating back.
                getBaseApplication().onClickButton();
                onBackPressed();
            }
        });
    }

    private class WebBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps link navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume; when offline, the page and the loading view are hidden
        // and the error layout is shown.
        if (!CommonUtils.hasConnected(TermLoginActivity.this)) {
            findViewById(R.id.error_netwok_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.view_loading_data).setVisibility(View.GONE);
            mWebTerm.setVisibility(View.GONE);
        }
    }
}
