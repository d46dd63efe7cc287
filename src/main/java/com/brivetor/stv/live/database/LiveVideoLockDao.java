/*
 * Maps LiveVideoLock objects to the two-column LIVE_VIDEO_LOCK table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues fills insert and update statements, and
 * readKey and readEntity turn cursor rows back into entities. Property ordinals, the CREATE TABLE
 * order, bind indexes and cursor offsets all put id first and Void second.
 */
package com.brivetor.stv.live.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_VIDEO_LOCK" in the shape greenDAO generates.
 */
public class LiveVideoLockDao extends AbstractDao<LiveVideoLock, Long> {

    public static final String TABLENAME = "LIVE_VIDEO_LOCK";

    /**
     * Properties of entity LiveVideoLock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property name "Void" matches the entity field exactly, including the capital letter;
         * the column itself is VOID.
         */
        public final static Property Void = new Property(1, String.class, "Void", false, "VOID");
    }

    public LiveVideoLockDao(DaoConfig config) {
        super(config);
    }

    public LiveVideoLockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are never reused after
        // deletes. VOID has no NOT NULL or UNIQUE constraint, so it accepts both null values and
        // duplicate entries.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_VIDEO_LOCK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"VOID\" TEXT );"); // 1: Void
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_VIDEO_LOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveVideoLock entity) {
        // Clearing first stops a reused statement from carrying the previous entity's values into
        // slots skipped for null: a lock with a null id binds only index 2 and lets SQLite assign
        // the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String Void = entity.getVoid();
        if (Void != null) {
            stmt.bindString(2, Void);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveVideoLock entity) {
        // Must bind the same values at the same indexes as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String Void = entity.getVoid();
        if (Void != null) {
            stmt.bindString(2, Void);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveVideoLock readEntity(Cursor cursor, int offset) {
        // Reads id from column offset and Void from offset+1, mapping SQL NULL to null for both.
        LiveVideoLock entity = new LiveVideoLock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // Void
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveVideoLock entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveVideoLock entity, long rowId) {
        // Writes the assigned rowid back, so a lock inserted without an id can later be updated or
        // deleted by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveVideoLock entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveVideoLock entity) {
        // Throws NullPointerException on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
