package in.ubee.private_;

public enum CacheMode {
    /** A cached copy is used when there is one. */
    DEFAULT,
    /** The server is always asked; its answer replaces the cached copy. */
    FORCE_UPDATE
}
