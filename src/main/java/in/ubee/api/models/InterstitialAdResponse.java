package in.ubee.api.models;

/**
 * A fullscreen ad. It carries how long its request took, set by the loader once it is mapped.
 */
public class InterstitialAdResponse extends AdModel {
    private static final long serialVersionUID = 1L;

    private long timeout;

    public void setTimeout(long requestMillis) {
        this.timeout = requestMillis;
    }
}
