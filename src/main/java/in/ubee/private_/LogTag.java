package in.ubee.private_;

/**
 * Builds log tags. Used from static initializers, so it never throws.
 */
public final class LogTag {
    private static final int MAX_LENGTH = 23;

    private LogTag() {
    }

    public static String forClass(Class<?> cls) {
        return forName(cls == null ? null : cls.getSimpleName());
    }

    public static String forName(String name) {
        String tag = "Ubee." + name;
        return tag.length() > MAX_LENGTH ? tag.substring(0, MAX_LENGTH) : tag;
    }
}
