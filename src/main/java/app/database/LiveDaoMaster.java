/*
 * Entry point of the greenDAO schema for the live-video database. It holds the schema version, can
 * create or drop all seven tables, and registers every DAO class so their configs land in the map
 * that sessions copy. The OpenHelper subclasses plug table creation and upgrades into the SQLite
 * open cycle; DbManager uses DevOpenHelper, so any version change wipes and recreates all tables.
 * Every DAO must appear in the create, drop and register lists and in DaoSession, or it will lack
 * a table or a config.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivetor.stv.live.database.LiveVideoDao;
import com.brivetor.stv.live.database.LiveVideoFavDao;
import com.brivetor.stv.live.database.LiveVideoHistoryDao;
import com.brivetor.stv.live.database.LiveVideoLockDao;
import com.brivetor.stv.live.database.LiveVideoSubscribeDao;
import com.brivetor.stv.live.database.RequestEpgMd5Dao;
import com.brivetor.stv.live.database.RequestMd5Dao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class LiveDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes an existing database go through onUpgrade on its
     * next open.
     */
    public static final int SCHEMA_VERSION = 40;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LiveVideoDao.createTable(db, ifNotExists);
        LiveVideoFavDao.createTable(db, ifNotExists);
        LiveVideoHistoryDao.createTable(db, ifNotExists);
        LiveVideoLockDao.createTable(db, ifNotExists);
        LiveVideoSubscribeDao.createTable(db, ifNotExists);
        RequestEpgMd5Dao.createTable(db, ifNotExists);
        RequestMd5Dao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LiveVideoDao.dropTable(db, ifExists);
        LiveVideoFavDao.dropTable(db, ifExists);
        LiveVideoHistoryDao.dropTable(db, ifExists);
        LiveVideoLockDao.dropTable(db, ifExists);
        LiveVideoSubscribeDao.dropTable(db, ifExists);
        RequestEpgMd5Dao.dropTable(db, ifExists);
        RequestMd5Dao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here because onCreate only runs on a database with no schema
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true keeps tables absent from the old schema from failing the
            // upgrade; everything is then recreated at the current version and stored rows are
            // lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public LiveDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public LiveDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LiveVideoDao.class);
        registerDaoClass(LiveVideoFavDao.class);
        registerDaoClass(LiveVideoHistoryDao.class);
        registerDaoClass(LiveVideoLockDao.class);
        registerDaoClass(LiveVideoSubscribeDao.class);
        registerDaoClass(RequestEpgMd5Dao.class);
        registerDaoClass(RequestMd5Dao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument session uses the Session identity scope, so entities loaded through it
        // are cached per session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
