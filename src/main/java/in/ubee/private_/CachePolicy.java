package in.ubee.private_;

/**
 * How a request uses CacheManager: the key its answer is cached under, and the mode.
 */
public final class CachePolicy {
    final String key;
    final CacheMode mode;

    public CachePolicy(String key, CacheMode mode) {
        this.key = key;
        this.mode = mode;
    }
}
