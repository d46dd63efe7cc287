/*
 * Reports the default locale's three-letter ISO 639 language code, or an empty string when
 * getISO3Language throws.
 */
package tv.database;

import java.util.HashSet;
import java.util.Locale;

public class DeviceLanguage {
    static {
        new HashSet<String>();
    }

    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        try {
            String lang = "";
            lang = locale.getISO3Language();
            return lang;
        } catch(Exception e) { 
            return "";
        }
    }
}
