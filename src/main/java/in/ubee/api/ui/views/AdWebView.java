package in.ubee.api.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.ubee.api.ads.AdError;
import in.ubee.api.models.AdModel;

/**
 * A web view that renders one ad: its html, or else its image linked to its click URL. The page
 * events reach the {@link AdWebViewClient}: the first finished load, each link the user opens
 * (never followed inside the view) and load errors.
 */
public class AdWebView extends WebView {
    private static final String MIME_TYPE = "text/html";

    private static final String ENCODING = "UTF-8";

    private AdWebViewClient mAdWebViewClient = new AdWebViewClient();

    private AdModel mAd;

    private boolean mPageFinished;

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mPageFinished) {
                    mPageFinished = true;
                    mAdWebViewClient.onPageFinished(AdWebView.this);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mAdWebViewClient.onUrlClick(AdWebView.this, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AdError error = (errorCode == ERROR_TIMEOUT) ? AdError.TIMEOUT : AdError.NETWORK_ERROR;
                mAdWebViewClient.onError(AdWebView.this, error, description, failingUrl);
            }
        });
    }

    public void setAdWebViewClient(AdWebViewClient client) {
        this.mAdWebViewClient = client;
    }

    public AdModel getAd() {
        return mAd;
    }

    public void loadAd(AdModel ad) {
        mAd = ad;
        mPageFinished = false;
        String html = ad.getHtml();
        if (TextUtils.isEmpty(html)) {
            String image = "<img src=\"" + TextUtils.htmlEncode(ad.getImageUrl()) + "\" style=\"width:100%\"/>";
            html = ad.getClickUrl() == null ? image : "<a href=\"" + TextUtils.htmlEncode(ad.getClickUrl()) + "\">" + image + "</a>";
        }
        loadDataWithBaseURL(null, "<html><body style=\"margin:0\">" + html + "</body></html>", MIME_TYPE, ENCODING, null);
    }

    /**
     * Makes a loaded ad ready to be put on screen: it fills its new parent and takes touches.
     */
    public void prepare() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusableInTouchMode(true);
    }

    /**
     * Replaces the content with an error text. The page load it starts reports nothing.
     */
    public void showError(AdError error, String message) {
        mPageFinished = true;
        loadDataWithBaseURL(null, "<html><body>" + TextUtils.htmlEncode(error + ": " + message) + "</body></html>", MIME_TYPE, ENCODING, null);
    }

    /**
     * Receives the events of an {@link AdWebView}. Every method does nothing by default.
     */
    public static class AdWebViewClient {
        /** The ad's content finished loading (reported once per {@link #loadAd}). */
        public void onPageFinished(AdWebView view) {
        }

        /** The user opened a link of the ad. */
        public void onUrlClick(AdWebView view, String url) {
        }

        public void onError(AdWebView view, AdError error, String description, String failingUrl) {
        }
    }
}
