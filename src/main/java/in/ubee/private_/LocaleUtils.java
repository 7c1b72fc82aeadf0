/*
 * Formats a locale as a language tag: a language alone, or language and country joined by a
 * hyphen.
 */
package in.ubee.private_;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** "pt-BR", "en"; the default locale for null. */
    public static String format(Locale locale) {
        Locale effective = locale == null ? Locale.getDefault() : locale;
        // A locale without a country yields the language alone.
        return effective.getCountry().length() == 0 ? effective.getLanguage() : effective.getLanguage() + "-" + effective.getCountry();
    }
}
