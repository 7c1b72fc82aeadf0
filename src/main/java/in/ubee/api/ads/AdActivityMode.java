package in.ubee.api.ads;

/**
 * What an {@link AdActivity} was started for; each mode shows its own fragment.
 */
public enum AdActivityMode {
    SHOW_INTERSTITIAL_AD_BANNER, SHOW_NOTIFICATION_AD_BANNER, SHOW_AD_CONTENT_IN_WEB_VIEW, MANAGE_AD_CLICK
}
