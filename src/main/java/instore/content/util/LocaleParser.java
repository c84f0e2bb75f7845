package instore.content.util;

import java.util.Locale;

/**
 * Reads locales written as Locale.toString writes them: "en", "en_US".
 */
public class LocaleParser {

    private LocaleParser() {
    }

    /**
     * @param defaultLocale what an empty string gives
     */
    public static Locale parse(String locale, Locale defaultLocale) {
        if (locale.isEmpty())
            return defaultLocale;
        String[] parts = locale.split("_", 3);
        switch (parts.length) {
        case 1:
            return new Locale(parts[0]);
        case 2:
            return new Locale(parts[0], parts[1]);
        default:
            return new Locale(parts[0], parts[1], parts[2]);
        }
    }
}
