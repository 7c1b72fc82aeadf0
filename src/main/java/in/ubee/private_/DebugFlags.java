/*
 * Holds three package-visible switches, each written by its own setter and read as a plain field
 * by code in this package. All three start false.
 */
package in.ubee.private_;

/**
 * Debug switches set by the environment block of Ubee2.
 */
public final class DebugFlags {
    static boolean debugging;
    static boolean logging;
    static boolean tracing;

    private DebugFlags() {
    }

    public static void setDebuggingEnabled(boolean enabled) {
        debugging = enabled;
    }

    public static void setLoggingEnabled(boolean enabled) {
        logging = enabled;
    }

    public static void setTracingEnabled(boolean enabled) {
        tracing = enabled;
    }
}
