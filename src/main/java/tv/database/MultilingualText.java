/*
 * Picks one language's text out of a string that packs several segments, each starting with a
 * three-letter language code. LanguageSegment splits a segment into that code and the text after
 * it. Both selectors split the input on the separator, wrap each piece in a LanguageSegment and
 * stop at the first code that matches. selectForLanguage takes the wanted code from the caller and
 * returns an empty string when nothing matches. selectForCurrentLocale takes the code from
 * DeviceLanguage and otherwise falls back to another segment's text.
 */
package tv.database;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class MultilingualText {
    public class LanguageSegment {
        public String langCode, text;

        /**
         * Null input or input shorter than three characters gets an empty code and keeps the whole
         * input as text. Otherwise, "engNews" gives the code "eng" and the text "News".
         */
        public LanguageSegment(Context CT, String tgt) {
            if (tgt == null || tgt.length() < 3) {
                langCode = "";
                text = tgt;
            } else {
                langCode = tgt.substring(0, 3);
                text = tgt.substring(3, tgt.length());
            }
        }

        public String getLangCode() {
            return langCode;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Returns an empty string when formatText or lang is null, formatText is empty or no segment
     * matches. "first" takes the first segment whatever its code, and "local" substitutes the
     * device language. Example: segments "engHello" and "fraBonjour" with lang "FRA" give
     * "Bonjour", because matching ignores case.
     */
    public static String selectForLanguage(Context CT, String formatText, String lang) {
        String rv = "";
        if (formatText != null && lang != null && !formatText.isEmpty()) {
            boolean isFirst = false;
            if (lang.equalsIgnoreCase("first")) {
                isFirst = true;
            } else if (lang.equalsIgnoreCase("local")) {
                Locale locale = Locale.getDefault();
                if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    lang = "";
                } else if (locale.equals(Locale.TRADITIONAL_CHINESE)){
                    lang = "";
                } else {
                    lang = Locale.getDefault().getISO3Language();
                }
            }

            // Segments are separated by 0x80; each starts with a 3-letter language code
            String[] segments;
            // The separator built from a byte is used when the text contains it; otherwise the
            // split uses the separator built from a char.
            if (formatText.contains(new String(new byte[] {-128}))) {
                segments = formatText.split(new String(new byte[] {-128}));
            } else {
                segments = formatText.split(new String(new char[] {128}));
            }

            for (int i = 0; segments != null && i < segments.length; i++) {
                String tgt = segments[i];
                MultilingualText.LanguageSegment segment = 
                    new MultilingualText().new LanguageSegment(CT, tgt);
                if (isFirst || segment.getLangCode().equalsIgnoreCase(lang)) {
                    rv = segment.getText();
                    break;
                }
            }
        }
        return rv;
    }

    /**
     * Unlike selectForLanguage, an unmatched lookup returns fallback text instead of an empty
     * string. The result is null only when the split yields no segments, as with text made only of
     * separators.
     */
    public static String selectForCurrentLocale(Context CT, String formatText) {
        String rv = "";
        if (formatText != null && !formatText.isEmpty()) {
            String lang = DeviceLanguage.getCurrentLanguage();
            Log.e("TVMultilingualText","formatText = " + formatText + "  ==> lang = " + lang);
            String[] segments;
            if (formatText.contains(new String(new byte[] {-128}))) {
                segments = formatText.split(new String(new byte[] {-128}));
            } else {
                segments = formatText.split(new String(new char[] {128}));
            }
            // Used when no segment matches the current language
            String fallback = null;

            // fallback starts as the first segment that fails to match. Later segments that pass
            // the literal comparison below overwrite it, so the last of those wins.
            for (int i = 0; i < segments.length; i++) {
                String tgt = segments[i];
                MultilingualText.LanguageSegment segment = 
                        new MultilingualText().new LanguageSegment(CT, tgt);
                if (segment.getLangCode().equalsIgnoreCase(lang)) {
                    rv = segment.getText();
                    break;
                }
                if ("".equalsIgnoreCase(segment.getLangCode())) {
                    fallback = segment.getText();
                } else if (fallback == null) {
                    fallback = segment.getText();
                }
            }
            // This also replaces a matched segment whose text is empty with the fallback.
            if(TextUtils.isEmpty(rv))
            	rv = fallback;
            
        }
        return rv;
    }
}
