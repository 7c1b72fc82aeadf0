package in.ubee.private_;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** "pt-BR", "en"; the default locale for null. */
    public static String format(Locale locale) {
        Locale l = locale == null ? Locale.getDefault() : locale;
        return l.getCountry().length() == 0 ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
    }
}
