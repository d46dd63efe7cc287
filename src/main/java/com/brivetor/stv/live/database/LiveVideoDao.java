/*
 * Maps LiveVideo objects to rows of table LIVE_VIDEO for greenDAO's AbstractDao, which calls these
 * methods. bindValues writes an entity's fields into an insert or update statement. readEntity and
 * readKey turn a cursor row back into an object, and updateKeyAfterInsert hands the new row id to
 * the entity. The column layout is fixed in three places that must agree: the Properties ordinals,
 * the bind indexes and the cursor offsets. createTable and dropTable are static, so the schema can
 * be built or removed without a DAO instance.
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
 * DAO for table "LIVE_VIDEO" in the shape greenDAO generates.
 */
public class LiveVideoDao extends AbstractDao<LiveVideo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LIVE_VIDEO";

    /**
     * Properties of entity LiveVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key. Its column is "_id", the name Android's
         * CursorAdapter requires.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VoId = new Property(1, String.class, "voId", false, "VO_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Filter = new Property(4, String.class, "filter", false, "FILTER");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property PlayType = new Property(6, String.class, "playType", false, "PLAY_TYPE");
        public final static Property ProType = new Property(7, String.class, "proType", false, "PRO_TYPE");
        public final static Property Category = new Property(8, String.class, "category", false, "CATEGORY");
        public final static Property Httpurl = new Property(9, String.class, "httpurl", false, "HTTPURL");
        public final static Property Filmid = new Property(10, String.class, "filmid", false, "FILMID");
        public final static Property Codec = new Property(11, String.class, "codec", false, "CODEC");
        public final static Property Server = new Property(12, String.class, "server", false, "SERVER");
        public final static Property MediaType = new Property(13, String.class, "mediaType", false, "MEDIA_TYPE");
    }

    public LiveVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "LIVE_VIDEO" (...)
        // and does nothing when the table already exists. With false, it fails on an existing
        // table. AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here defines the cursor positions 0 to 13 that readEntity reads. A new
        // column must be appended here and given matching entries in Properties and in both
        // bindValues methods.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"VO_ID\" TEXT," + // 1: voId
                "\"NAME\" TEXT," + // 2: name
                "\"IMG\" TEXT," + // 3: img
                "\"FILTER\" TEXT," + // 4: filter
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"PLAY_TYPE\" TEXT," + // 6: playType
                "\"PRO_TYPE\" TEXT," + // 7: proType
                "\"CATEGORY\" TEXT," + // 8: category
                "\"HTTPURL\" TEXT," + // 9: httpurl
                "\"FILMID\" TEXT," + // 10: filmid
                "\"CODEC\" TEXT," + // 11: codec
                "\"SERVER\" TEXT," + // 12: server
                "\"MEDIA_TYPE\" TEXT );"); // 13: mediaType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is missing. With either flag, an
        // existing table is removed together with all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveVideo entity) {
        // Clearing first matters because AbstractDao reuses its prepared statements. A field that
        // is null now is simply not bound, so without clearBindings it would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Bind indexes start at 1, so the column with ordinal n is bound at n+1, and id goes to 1.
        Long id = entity.getId();
        // A new entity has a null id, which leaves parameter 1 NULL so that SQLite picks the row
        // id. For example, if the largest id ever used was 6, the insert gets 7, and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String voId = entity.getVoId();
        if (voId != null) {
            stmt.bindString(2, voId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }

        String filter = entity.getFilter();
        if (filter != null) {
            stmt.bindString(5, filter);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String playType = entity.getPlayType();
        if (playType != null) {
            stmt.bindString(7, playType);
        }

        String proType = entity.getProType();
        if (proType != null) {
            stmt.bindString(8, proType);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(9, category);
        }

        String httpurl = entity.getHttpurl();
        if (httpurl != null) {
            stmt.bindString(10, httpurl);
        }

        String filmid = entity.getFilmid();
        if (filmid != null) {
            stmt.bindString(11, filmid);
        }

        String codec = entity.getCodec();
        if (codec != null) {
            stmt.bindString(12, codec);
        }

        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(13, server);
        }

        // mediaType is the last column, at index 14. A new column would take index 15 here and
        // offset 14 in readEntity.
        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(14, mediaType);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but on Android's own
     * SQLiteStatement. AbstractDao calls whichever overload matches the statement it holds, so
     * both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveVideo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String voId = entity.getVoId();
        if (voId != null) {
            stmt.bindString(2, voId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }

        String filter = entity.getFilter();
        if (filter != null) {
            stmt.bindString(5, filter);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String playType = entity.getPlayType();
        if (playType != null) {
            stmt.bindString(7, playType);
        }

        String proType = entity.getProType();
        if (proType != null) {
            stmt.bindString(8, proType);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(9, category);
        }

        String httpurl = entity.getHttpurl();
        if (httpurl != null) {
            stmt.bindString(10, httpurl);
        }

        String filmid = entity.getFilmid();
        if (filmid != null) {
            stmt.bindString(11, filmid);
        }

        String codec = entity.getCodec();
        if (codec != null) {
            stmt.bindString(12, codec);
        }

        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(13, server);
        }

        String mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindString(14, mediaType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong cannot return null, so a NULL id comes back as
        // null and not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveVideo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the row. With offset 0, name comes
        // from column 2; with offset 3, name comes from column 5. Each column is null-checked, so
        // NULL stays null rather than becoming a default value.
        LiveVideo entity = new LiveVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // voId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filter
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // playType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // proType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // category
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // httpurl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // filmid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // codec
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // server
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // mediaType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveVideo entity, int offset) {
        // This overload refills an existing object in place through the setters and overwrites
        // every field, including id, so nothing from the object's former state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlayType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHttpurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFilmid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCodec(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setServer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMediaType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveVideo entity, long rowId) {
        // Called after an insert with the id SQLite assigned. Storing it on the entity lets later
        // update or delete calls address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveVideo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveVideo entity) {
        // True once the entity has an id, whether from the constructor, a read or
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refresh or update this entity in place through
        // readEntity(cursor, entity, offset).
        return true;
    }

}
