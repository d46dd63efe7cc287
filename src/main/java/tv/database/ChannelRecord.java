/*
 * Builds tuning parameters for one transport-stream row read through the TV content provider.
 * fillFromCursor reads the row's "src" column as a mode and its "freq" column. It then reads the
 * columns that mode needs and passes them to one TVChannelParams factory. Both constructors run it
 * on the cursor's current row. listBySatellite and findByDbId query ts_table through rdDbUri,
 * build records row by row and close the cursor in finally. Both lock on ChannelRecord.class, so
 * the two never query at the same time from different threads.
 */
package tv.database;

import android.content.Context;
import android.database.Cursor;

import com.amlogic.tvutil.TVChannelParams;
import com.amlogic.tvutil.TVSatelliteParams;

import java.util.ArrayList;

public class ChannelRecord {
    /**
     * Set only by fillFromCursor, and it stays null when the row's mode matches none of the
     * handled values, since no branch then assigns it.
     */
    public TVChannelParams params;

    /**
     * Reads the row the cursor is on, so the caller must first move the cursor to a valid row. The
     * mode picks the factory, and isDtmb matters only for modes 1 and 6, where true selects b and
     * false selects a.
     */
    public final void fillFromCursor(Context cur, Cursor c, boolean isDtmb) {
        int progNum = c.getInt(c.getColumnIndex(""));
        int videoPID = c.getInt(c.getColumnIndex(""));
        int mode = c.getInt(c.getColumnIndex("src"));
        int freq = c.getInt(c.getColumnIndex("freq"));
        if (mode == 1) {
            int modulation = c.getInt(c.getColumnIndex("mod"));
            int attrs = c.getInt(c.getColumnIndex("symb"));
            int audioPID = c.getInt(c.getColumnIndex(""));
            if (isDtmb)
                this.params = TVChannelParams.b(cur, audioPID, freq, modulation, attrs);
            else
                this.params = TVChannelParams.a(cur, audioPID, freq, modulation, attrs);
        } else if (mode == 2) {
            int audioPID = c.getInt(c.getColumnIndex(""));
            int signalInfo1 = c.getInt(c.getColumnIndex(""));
            // Mode 2 splits on whether this column is zero: zero goes to d, any other value to c.
            if (signalInfo1 == 0) {
                this.params = TVChannelParams.d(freq, audioPID);
            } else {
                this.params = TVChannelParams.c(freq, audioPID);
            }
        } else if (mode == 3) {
            int modulation = c.getInt(c.getColumnIndex("mod"));
            this.params = TVChannelParams.a(freq, modulation);
        } else if (mode == 4) {
            int bandwidth = c.getInt(c.getColumnIndex(""));
            int modulation = c.getInt(c.getColumnIndex(""));
            int lp = c.getInt(c.getColumnIndex("flags"));
            this.params = TVChannelParams.a(freq, bandwidth, modulation, lp);
        } else if (mode == 0) {
            int attrs = c.getInt(c.getColumnIndex("symb"));
            int polar = c.getInt(c.getColumnIndex(""));
            int audioStd = c.getInt(c.getColumnIndex("polar"));
            this.params = TVChannelParams.c(cur, freq, attrs, polar, audioStd);
        } else if (mode == 5) {
            int audioPID = c.getInt(c.getColumnIndex(""));
            this.params = TVChannelParams.b(freq, audioPID);
        } else if (mode == 6) {
            int modulation = c.getInt(c.getColumnIndex(""));
            int attrs = c.getInt(c.getColumnIndex(""));
            int tsId = c.getInt(c.getColumnIndex(""));
            if (isDtmb) {
                this.params = TVChannelParams.b(cur, tsId, freq, modulation);
            } else {
                this.params = TVChannelParams.a(cur, tsId, freq, modulation);
            }
            // Mode 6 is the only branch that calls a on the built params after construction,
            // passing attrs.
            this.params.a(attrs);

        }
    }

    /**
     * Defaults isDtmb to true; findByDbId relies on this default, while listBySatellite passes
     * false.
     */
    public ChannelRecord(Context con, Cursor c) {
        fillFromCursor(con, c, true);
    }
    public ChannelRecord(Context con, Cursor c, boolean isDtmb) {
        fillFromCursor(con, c, isDtmb);
    }

    /**
     * Returns one params object per ts_table row linked to satDatabaseId, with satellitePara
     * assigned to its k. The list is empty when the query yields no cursor or no rows.
     */
    public static ArrayList<TVChannelParams> listBySatellite(Context cur, int satDatabaseId, TVSatelliteParams satellitePara) {
        ArrayList<TVChannelParams> params = new ArrayList<TVChannelParams>();
        // The id is concatenated into the SQL text, which goes into the selection slot of query
        // with no selection arguments.
        String channelQuery = "select * from ts_table where db_sat_para_id = " + satDatabaseId;
        synchronized (ChannelRecord.class) {
            Cursor channels = null;
            try {
                channels = cur.getContentResolver().query(TvProviderUris.rdDbUri, null, channelQuery, null, null);
                // moveToFirst must succeed before any column is read; the loop then advances with
                // moveToNext until isAfterLast.
                if (channels != null && channels.getCount() > 0 && channels.moveToFirst()) {
                    while (!channels.isAfterLast()) {
                        ChannelRecord rec = new ChannelRecord(cur, channels, false);
                        TVChannelParams p = rec.getParams();
                        p.k = satellitePara;
                        params.add(p);
                        channels.moveToNext();
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when building a record throws.
                if (channels != null) channels.close();
            }
        }
        return params;
    }

    /**
     * Returns a record for the first row whose db_id equals dbId, or null when the cursor is null
     * or has no rows. The record is built inside try before finally closes the cursor, so its
     * values are read while the cursor is still open.
     */
    public static ChannelRecord findByDbId(Context CT, int dbId) {
        String query = "select * from ts_table where ts_table.db_id = " + dbId;
        synchronized (ChannelRecord.class) {
            Cursor c = null;
            try {
                c = CT.getContentResolver().query(TvProviderUris.rdDbUri, null, query, null, null);
                if (c != null && c.moveToFirst())
                    return new ChannelRecord(CT, c);
            } finally {
                if (c != null) c.close();
            }
        }
        return null;
    }

    public TVChannelParams getParams() {return params;}
}
