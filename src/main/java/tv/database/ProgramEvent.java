/*
 * Copies one evt_table row out of a Cursor into plain fields at construction, so the cursor can be
 * closed afterwards. Text columns go through ServiceStore.stringOf and the id and rating through
 * ServiceStore.intOf. Missing columns therefore give null or 0.
 */
package tv.database;

import android.database.Cursor;

/**
 * One EPG event of a program, read from the TV provider's evt_table.
 */
public class ProgramEvent {
    public int id;
    public String name;
    public long startTime;
    public long endTime;
    public int parentalRate;
    public String description;
    public String extendedDescription;

    public ProgramEvent(Cursor c) {
        id = ServiceStore.intOf(c, "db_id");
        name = ServiceStore.stringOf(c, "name");
        // start and end are read straight by column index rather than through the ServiceStore
        // helpers.
        startTime = c.getLong(c.getColumnIndex("start"));
        endTime = c.getLong(c.getColumnIndex("end"));
        parentalRate = ServiceStore.intOf(c, "rating");
        description = ServiceStore.stringOf(c, "descr");
        extendedDescription = ServiceStore.stringOf(c, "ext_descr");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getParentalRate() {
        return parentalRate;
    }

    public String getDescription() {
        // Missing description text comes back as "", so callers can display it without null
        // checks. The same applies to the extended description.
        return description != null ? description : "";
    }

    public String getExtendedDescription() {
        return extendedDescription != null ? extendedDescription : "";
    }
}
