package in.ubee.api.ads;

/**
 * Where an AdView is in loading its ad.
 */
public enum LoadState {
    UNLOADED, LOADING, LOADED, ON_AD_ERROR, DESTROYED
}
