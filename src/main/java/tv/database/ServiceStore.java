/*
 * Caches the sat_para_table rows as a static ServiceStore array. getAll fills the cache on first
 * use and refresh clears it, both under the ServiceStore.class lock. getById searches that cache.
 * intOf and stringOf are the shared column readers that ProgramStore and ProgramEvent use too,
 * returning 0 or null for absent columns.
 */
package tv.database;

import android.content.Context;
import android.database.Cursor;

import com.amlogic.tvutil.TVSatelliteParams;

import java.util.ArrayList;

/**
 * One satellite (for terrestrial tuners: one region) that can be scanned, read from the TV
 * provider's sat_para_table. The list is kept until refresh.
 */
public class ServiceStore {
    /**
     * Shared cache, read and written only under the ServiceStore.class lock in getAll and refresh.
     */
    public static ServiceStore[] all;
    /** Set by setLocked: whether the tuner is held on one frequency. */
    public static boolean locked;

    public int id;
    public String name;
    public TVSatelliteParams satelliteParams = new TVSatelliteParams();

    public ServiceStore(Cursor c) {
        id = intOf(c, "db_id");
        name = stringOf(c, "sat_name");
        // Passes the lnb_state and power_state columns to satelliteParams through its n and a
        // methods.
        satelliteParams.n(intOf(c, "lnb_state"));
        satelliteParams.a(intOf(c, "power_state"));
    }

    /**
     * Every satellite, or null when the provider has none.
     */
    public static ServiceStore[] getAll(Context context) {
        synchronized (ServiceStore.class) {
            // The provider is read only while the cache is empty. Because an empty table leaves
            // all null, each later call queries again until rows exist.
            if (all == null) {
                ArrayList<ServiceStore> list = new ArrayList<ServiceStore>();
                Cursor c = null;
                try {
                    c = context.getContentResolver().query(TvProviderUris.rdDbUri, null,
                            "select * from sat_para_table order by db_id", null, null);
                    while (c != null && c.moveToNext()) {
                        list.add(new ServiceStore(c));
                    }
                } finally {
                    if (c != null) c.close();
                }
                all = list.isEmpty() ? null : list.toArray(new ServiceStore[0]);
            }
            return all;
        }
    }

    /**
     * Fills the cache on first use and then scans it linearly, returning null for an unknown id or
     * an empty table.
     */
    public static ServiceStore getById(Context context, int id) {
        ServiceStore[] stores = getAll(context);
        if (stores != null) {
            for (ServiceStore ss : stores) {
                if (ss.id == id) return ss;
            }
        }
        return null;
    }

    /**
     * Drops the kept list, so the next getAll reads the provider again (after a scan stored).
     */
    public static void refresh(Context context) {
        synchronized (ServiceStore.class) {
            // Taking the same lock as getAll means a concurrent getAll sees either the old array
            // or a fresh reload.
            all = null;
        }
    }

    public static void setLocked(Context context, boolean locked) {
        ServiceStore.locked = locked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TVSatelliteParams getSatelliteParams() {
        return satelliteParams;
    }

    /** The int in that column, or 0 when the provider has no such column. */
    public static int intOf(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // getColumnIndex gives -1 for an absent column, which maps to 0 instead of reading a bad
        // index.
        return index >= 0 ? c.getInt(index) : 0;
    }

    /** The text in that column, or null when the provider has no such column. */
    public static String stringOf(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index >= 0 ? c.getString(index) : null;
    }
}
