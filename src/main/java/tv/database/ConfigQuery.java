/*
 * Reads one boolean setting from the provider's config URI, with the key as selection and
 * "Boolean" as its argument. A nonzero first-row "value" counts as true, and defaultValue is
 * returned when no cursor or row comes back.
 */
package tv.database;

import android.content.Context;
import android.database.Cursor;

public class ConfigQuery {
    public static boolean getBooleanConfig(Context context, String key, boolean defaultValue) {
        synchronized (ConfigQuery.class) {
            Cursor v = null;
            try {
                v = context.getContentResolver().query(TvProviderUris.rdConfigUri, null, key, new String[] {"Boolean"}, null);
                if (v != null && v.moveToFirst()) {
                    int column_index = v.getColumnIndex("value");
                    int val = v.getInt(column_index);
                    return val != 0;
                }
            } finally {
                if (v != null) v.close();
            }
            return defaultValue;
        }
    }
}
