/*
 * Reads services and their EPG events from the TV provider. loadAll builds every ProgramStore from
 * srv_table, and getEvents builds ProgramEvent rows from evt_table for one service and time
 * window. Both queries pass raw SQL as the selection against TvProviderUris.rdDbUri and lock on
 * ProgramStore.class, so the two never query at the same time. Each ProgramStore keeps its Context
 * and tsId so that getChannel can look up its frequency record later through ChannelRecord.
 */
package tv.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One program (service) found by a scan, read from the TV provider's srv_table, with the
 * frequency it is on.
 */
public class ProgramStore {
    public int id;
    public String name;
    public int serviceType;
    public int hdLevel;
    public boolean scrambled;
    public int tsId;
    /**
     * Kept only so getChannel can query later.
     */
    public Context context;

    public ProgramStore(Context context, Cursor c) {
        this.context = context;
        id = ServiceStore.intOf(c, "db_id");
        name = ServiceStore.stringOf(c, "name");
        serviceType = ServiceStore.intOf(c, "service_type");
        hdLevel = ServiceStore.intOf(c, "hd_level");
        scrambled = ServiceStore.intOf(c, "scrambled_flag") != 0;
        tsId = ServiceStore.intOf(c, "db_ts_id");
    }

    /**
     * Every program by its id, in the provider's order.
     */
    public static Map<Integer, ProgramStore> loadAll(Context context) {
        Map<Integer, ProgramStore> programs = new LinkedHashMap<Integer, ProgramStore>();
        // Serializes this query with getEvents. Other classes' queries are not covered by this
        // lock.
        synchronized (ProgramStore.class) {
            Cursor c = null;
            try {
                c = context.getContentResolver().query(TvProviderUris.rdDbUri, null,
                        "select * from srv_table order by db_id", null, null);
                // A null cursor or an empty table yields an empty map, not null.
                while (c != null && c.moveToNext()) {
                    ProgramStore ps = new ProgramStore(context, c);
                    // Keyed by db_id in ascending query order. A repeated id would replace the
                    // earlier value and keep its first position.
                    programs.put(ps.id, ps);
                }
            } finally {
                if (c != null) c.close();
            }
        }
        return programs;
    }

    /**
     * The events of one program that overlap startTime..endTime, by start time; null when there
     * are none.
     */
    public static ProgramEvent[] getEvents(Context context, int programId, long startTime, long endTime) {
        ArrayList<ProgramEvent> events = new ArrayList<ProgramEvent>();
        synchronized (ProgramStore.class) {
            Cursor c = null;
            try {
                // A window of 100..200 keeps an event running 50..150 (end 150 > 100 and start 50
                // < 200). An event running 200..300 is dropped because start 200 < 200 fails.
                c = context.getContentResolver().query(TvProviderUris.rdDbUri, null,
                        "select * from evt_table where db_srv_id = ? and end > ? and start < ? order by start",
                        new String[]{String.valueOf(programId), String.valueOf(startTime), String.valueOf(endTime)}, null);
                while (c != null && c.moveToNext()) {
                    events.add(new ProgramEvent(c));
                }
            } finally {
                if (c != null) c.close();
            }
        }
        // No matching rows gives null rather than an empty array, so callers must check for null.
        return events.isEmpty() ? null : events.toArray(new ProgramEvent[0]);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getServiceType() {
        return serviceType;
    }

    public boolean isHd() {
        // hdLevel 1 counts as HD and 2 as UHD. Any other value is neither.
        return hdLevel == 1;
    }

    public boolean isUhd() {
        return hdLevel == 2;
    }

    public boolean isScrambled() {
        return scrambled;
    }

    /**
     * The frequency record the program is on, or null.
     */
    public ChannelRecord getChannel() {
        // Queried again on every call, with nothing cached.
        return ChannelRecord.findByDbId(context, tsId);
    }
}
