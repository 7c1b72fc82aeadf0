/*
 * A FrameLayout base whose ad format is fixed once, at construction, and never changes for the
 * view's life. The first load creates a single web view that fills the layout, and later loads
 * reuse it. Each load binds that web view's callbacks to the model just loaded and forwards them
 * to the subclass hooks. Window attach and detach callbacks keep the attachment flag current.
 */
package in.ubee.api.ads.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import in.ubee.android.R;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.models.Ad;
import in.ubee.api.models.AdModel;
import in.ubee.api.ui.views.AdWebView;

/**
 * View to show advertisement images: renders an ad's content in an {@link AdWebView} it hosts, and
 * reports when the content is ready, failed, or a link in it was clicked. The format comes from the
 * ubAdFormat attribute (small banner by default).
 */
public abstract class AdContentView extends FrameLayout {
    private final AdType mType;

    private AdWebView mWebView;

    private boolean mAttached;

    public AdContentView(Context context) {
        super(context);
        mType = readType(context, null);
    }

    public AdContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mType = readType(context, attrs);
    }

    public AdContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mType = readType(context, attrs);
    }

    public AdContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mType = readType(context, attrs);
    }

    /**
     * Views built in code have no attributes, so they get the small banner. From XML, ubAdFormat
     * is read as an AdType ordinal: for example, 6 gives DISPLAY_FULLSCREEN. The value must stay
     * within the enum's ordinals.
     */
    private static AdType readType(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return AdType.DISPLAY_BANNER_SMALL;
        }
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ubAdView);
        int ordinal = styledAttrs.getInt(R.styleable.ubAdView_ubAdFormat, AdType.DISPLAY_BANNER_SMALL.ordinal());
        styledAttrs.recycle();
        return AdType.values()[ordinal];
    }

    public AdType getType() {
        return mType;
    }

    /**
     * False until the first attach and again after each detach, as set by the two overrides below.
     */
    public boolean isAttachedToTheWindow() {
        return mAttached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    /**
     * Renders the ad, replacing the one shown. Call on the main thread.
     */
    public void loadFrom(Ad ad) {
        // The ad passed in must be an AdModel; the cast throws ClassCastException for any other
        // Ad.
        final AdModel model = (AdModel) ad;
        if (mWebView == null) {
            mWebView = new AdWebView(getContext());
            addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Each load installs a fresh client, which replaces the previous one, so every callback
        // reports the model of the latest load.
        mWebView.setAdWebViewClient(new AdWebView.AdWebViewClient() {
            @Override
            public void onPageFinished(AdWebView view) {
                onAdReadyToBeShown(model);
            }

            @Override
            public void onUrlClick(AdWebView view, String url) {
                // A URL opened inside the content contains "://", so AdClickTarget uses it as the
                // target instead of the ad's click URL.
                onAdClick(model, AdClickTarget.create(model, url));
            }

            @Override
            public void onError(AdWebView view, AdError error, String description, String failingUrl) {
                onAdErrorReceived(error);
            }
        });
        mWebView.loadAd(model);
    }

    protected abstract void onAdReadyToBeShown(AdModel ad);

    protected abstract void onAdErrorReceived(AdError adError);

    /**
     * Clicks are ignored by default; subclasses that report clicks override this.
     */
    protected void onAdClick(AdModel ad, AdClickTarget target) {
    }
}
