/*
 * Fragment that shows a URL in a WebView. newInstance stores the URL in the arguments,
 * createAdView builds the view with JavaScript on and loads it, and the back key walks the page
 * history before falling through. It has no ad model.
 */
package in.ubee.private_;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.ubee.api.models.AdModel;

/**
 * Shows an ad's target page in a web view; links open inside it and back goes through its history.
 */
public class WebContentFragment extends AdFragment {
    private static final String ARG_URL = "url";

    private WebView mWebView;

    public static WebContentFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        WebContentFragment fragment = new WebContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AdModel getAdModel() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View createAdView() {
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading in this view instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getArguments().getString(ARG_URL));
        return mWebView;
    }

    @Override
    public boolean handleBackPressed() {
        // mWebView stays null until createAdView runs, so back is not consumed before then.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
