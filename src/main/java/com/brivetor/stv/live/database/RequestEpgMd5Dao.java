/*
 * Maps RequestEpgMd5 entities onto a one-column SQLite table through greenDAO's AbstractDao. The
 * static createTable and dropTable run raw DDL. bindValues fills insert statements, and readKey
 * and readEntity read column 0 of a cursor at a given offset. updateKeyAfterInsert stores the row
 * id SQLite assigned back in the entity. A null id is left unbound, so the AUTOINCREMENT column
 * chooses the next key.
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
 * DAO for table "REQUEST_EPG_MD5" in the shape greenDAO generates.
 */
public class RequestEpgMd5Dao extends AbstractDao<RequestEpgMd5, Long> {

    public static final String TABLENAME = "REQUEST_EPG_MD5";

    /**
     * Properties of entity RequestEpgMd5.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches the single cursor column and bind index 1; the true flag marks it as
         * the primary key, stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public RequestEpgMd5Dao(DaoConfig config) {
        super(config);
    }

    public RequestEpgMd5Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of failing
        // with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REQUEST_EPG_MD5\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUEST_EPG_MD5\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RequestEpgMd5 entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL after clearBindings, so SQLite
        // assigns the key; for example, the first insert into an empty table gets 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RequestEpgMd5 entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read where the entity's columns start after others in the cursor;
        // checking isNull first keeps a NULL column a null key instead of whatever getLong returns
        // for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RequestEpgMd5 readEntity(Cursor cursor, int offset) {
        RequestEpgMd5 entity = new RequestEpgMd5( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RequestEpgMd5 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(RequestEpgMd5 entity, long rowId) {
        // Copying the new row id into the entity lets a later update or delete of the same object
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RequestEpgMd5 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RequestEpgMd5 entity) {
        // greenDAO's save uses this to choose between update and insert, so an entity without an
        // id is always inserted as new.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against existing rows of this table.
        return true;
    }

}
