/*
 * Maps LiveVideoSubscribe objects to the seventeen-column LIVE_VIDEO_SUBSCRIBE table for
 * greenDAO's AbstractDao; that class is imported from app.database, not this package. createTable
 * and dropTable manage the schema; bindValues fills a prepared insert or update statement from the
 * entity's getters, and readEntity builds or refreshes an entity from a cursor row. This table
 * stores a boolean, playState, as an integer and has two NOT NULL columns, PLAY_STATE and
 * PRIORITY. Properties, the CREATE TABLE text, both bindValues overloads and both readEntity
 * methods share one column order, which must change in all of them at once.
 */
package com.brivetor.stv.live.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.LiveVideoSubscribe;
import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_VIDEO_SUBSCRIBE" in the shape greenDAO generates.
 */
public class LiveVideoSubscribeDao extends AbstractDao<LiveVideoSubscribe, Long> {

    /**
     * Table name; it matches the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "LIVE_VIDEO_SUBSCRIBE";

    /**
     * Properties of entity LiveVideoSubscribe.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position counted from the cursor offset, and its bind index
         * is the ordinal plus one, so imageUrl at ordinal 16 binds to index 17.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Week = new Property(1, String.class, "week", false, "WEEK");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Tag = new Property(3, String.class, "tag", false, "TAG");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property ColumnId = new Property(5, String.class, "columnId", false, "COLUMN_ID");
        public final static Property ChannelId = new Property(6, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property Keyid = new Property(7, String.class, "keyid", false, "KEYID");
        public final static Property StartTime = new Property(8, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(9, String.class, "endTime", false, "END_TIME");
        public final static Property Description = new Property(10, String.class, "description", false, "DESCRIPTION");
        public final static Property OneId = new Property(11, String.class, "oneId", false, "ONE_ID");
        /**
         * Declared as boolean.class, but SQLite has no boolean type, so the column is an INTEGER
         * holding 1 or 0.
         */
        public final static Property PlayState = new Property(12, boolean.class, "playState", false, "PLAY_STATE");
        /**
         * The property and column names are spelled savaState and SAVA_STATE; queries must use
         * these exact names.
         */
        public final static Property SavaState = new Property(13, String.class, "savaState", false, "SAVA_STATE");
        public final static Property PlayUrl = new Property(14, String.class, "playUrl", false, "PLAY_URL");
        /**
         * Declared as int.class because the field is a primitive and the column is NOT NULL.
         */
        public final static Property Priority = new Property(15, int.class, "priority", false, "PRIORITY");
        public final static Property ImageUrl = new Property(16, String.class, "imageUrl", false, "IMAGE_URL");
    }

    public LiveVideoSubscribeDao(DaoConfig config) {
        super(config);
    }

    public LiveVideoSubscribeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps ids rising and never reuses one freed by a delete. The week, time
        // and id-like fields are all TEXT columns, so SQL comparisons on them order as strings
        // rather than as numbers or dates: "10" sorts before "9".
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_VIDEO_SUBSCRIBE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"WEEK\" TEXT," + // 1: week
                "\"NAME\" TEXT," + // 2: name
                "\"TAG\" TEXT," + // 3: tag
                "\"TIME\" TEXT," + // 4: time
                "\"COLUMN_ID\" TEXT," + // 5: columnId
                "\"CHANNEL_ID\" TEXT," + // 6: channelId
                "\"KEYID\" TEXT," + // 7: keyid
                "\"START_TIME\" TEXT," + // 8: startTime
                "\"END_TIME\" TEXT," + // 9: endTime
                "\"DESCRIPTION\" TEXT," + // 10: description
                "\"ONE_ID\" TEXT," + // 11: oneId
                "\"PLAY_STATE\" INTEGER NOT NULL," + // 12: playState
                "\"SAVA_STATE\" TEXT," + // 13: savaState
                "\"PLAY_URL\" TEXT," + // 14: playUrl
                "\"PRIORITY\" INTEGER NOT NULL," + // 15: priority
                "\"IMAGE_URL\" TEXT );"); // 16: imageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_VIDEO_SUBSCRIBE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveVideoSubscribe entity) {
        // Clearing first makes every null field below end up as SQL NULL, instead of a value left
        // over from the previous entity bound to the same reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 unbound, so SQLite assigns the next AUTOINCREMENT key on
            // insert.
            stmt.bindLong(1, id);
        }

        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(2, week);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String columnId = entity.getColumnId();
        if (columnId != null) {
            stmt.bindString(6, columnId);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(7, channelId);
        }

        String keyid = entity.getKeyid();
        if (keyid != null) {
            stmt.bindString(8, keyid);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(9, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(10, endTime);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(11, description);
        }

        String oneId = entity.getOneId();
        if (oneId != null) {
            stmt.bindString(12, oneId);
        }
        // playState is always bound, as 1 for true and 0 for false, because the column is NOT NULL
        // and the getter returns a primitive.
        stmt.bindLong(13, entity.isPlayState() ? 1L : 0L);

        String savaState = entity.getSavaState();
        if (savaState != null) {
            stmt.bindString(14, savaState);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(15, playUrl);
        }
        // priority is bound unconditionally, with no null check, matching its NOT NULL column.
        stmt.bindLong(16, entity.getPriority());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            // imageUrl is the last column, at index 17; a new column would need index 18 here and
            // offset+17 in both readEntity methods.
            stmt.bindString(17, imageUrl);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload, but on Android's SQLiteStatement; both
     * must bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveVideoSubscribe entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(2, week);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String columnId = entity.getColumnId();
        if (columnId != null) {
            stmt.bindString(6, columnId);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(7, channelId);
        }

        String keyid = entity.getKeyid();
        if (keyid != null) {
            stmt.bindString(8, keyid);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(9, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(10, endTime);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(11, description);
        }

        String oneId = entity.getOneId();
        if (oneId != null) {
            stmt.bindString(12, oneId);
        }
        // Same 1/0 encoding as in the other overload, so a row written through either path reads
        // back the same.
        stmt.bindLong(13, entity.isPlayState() ? 1L : 0L);

        String savaState = entity.getSavaState();
        if (savaState != null) {
            stmt.bindString(14, savaState);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(15, playUrl);
        }
        stmt.bindLong(16, entity.getPriority());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(17, imageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0; SQL NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveVideoSubscribe readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in column order, so the entity's constructor must take
        // them in this same order. playState is decoded with getShort(...) != 0, so 0 reads as
        // false and any non-zero stored value, such as 2, reads as true; priority uses getInt with
        // no null check, which relies on its NOT NULL column.
        LiveVideoSubscribe entity = new LiveVideoSubscribe( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // week
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // columnId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // channelId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // keyid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // startTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // endTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // description
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // oneId
            cursor.getShort(offset + 12) != 0, // playState
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // savaState
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // playUrl
            cursor.getInt(offset + 15), // priority
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // imageUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveVideoSubscribe entity, int offset) {
        // Refreshes an existing instance in place from the same column positions the
        // constructor-based readEntity uses; every field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeek(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColumnId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChannelId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKeyid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEndTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOneId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Same decoding as above: a stored 1 becomes true and a stored 0 becomes false.
        entity.setPlayState(cursor.getShort(offset + 12) != 0);
        entity.setSavaState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPlayUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPriority(cursor.getInt(offset + 15));
        entity.setImageUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveVideoSubscribe entity, long rowId) {
        // After an insert, the rowid SQLite produced is stored in the entity and returned as its
        // key; for example, the first insert into a new, empty table with a null id gets rowid 1,
        // and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveVideoSubscribe entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveVideoSubscribe entity) {
        // Dereferences entity without a check, so a null argument throws; an entity counts as
        // keyed only once its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updatable; updateKeyAfterInsert and the three-argument readEntity
        // rely on its setters to write into existing instances.
        return true;
    }

}
