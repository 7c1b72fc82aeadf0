package in.ubee.private_;

/**
 * Switch for the extra consistency checks of debug builds.
 */
public final class DebugChecks {
    static boolean enabled;

    private DebugChecks() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
