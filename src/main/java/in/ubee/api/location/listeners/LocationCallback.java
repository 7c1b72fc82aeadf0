package in.ubee.api.location.listeners;

/**
 * Common type of every callback the location receiver keeps.
 */
public interface LocationCallback {
}
