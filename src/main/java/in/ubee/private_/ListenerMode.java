/*
 * Selects whether a listener drives location requests (ACTIVE) or only listens (PASSIVE).
 */
package in.ubee.private_;

public enum ListenerMode {
    PASSIVE,
    ACTIVE
}
