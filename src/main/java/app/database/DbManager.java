/*
 * Lazily creates one shared greenDAO stack. A DbManager picks the open helper for iptvstv.db,
 * which yields the writable database, the master over it and the session callers use. All four
 * live in static fields guarded by double-checked locking on DbManager.class. Any entry point can
 * start the chain, because getWritableDb builds the instance when the helper is still missing.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.device.BoxInfoHelper;
import app.util.Logger;

import com.brivetor.stv.live.application.LocalApplication;

public class DbManager {
    public static DbManager instance;
    public static LiveDaoMaster daoMaster;
    public static DaoSession daoSession;
    public static LiveDaoMaster.DevOpenHelper devOpenHelper;

    public DbManager(){

        // When the system time is judged valid, the helper gets a DatabaseContext wrapped around
        // the app context; otherwise it uses the app context directly.
        if(BoxInfoHelper.isSystemTimeValid()){

            Logger.info("DbManager","数据库写入根目录");
            devOpenHelper = new LiveDaoMaster.DevOpenHelper(new DatabaseContext(LocalApplication.mContext), "iptvstv.db");
        }else{

            Logger.info("DbManager","数据库写入apk安装目录下..");
            devOpenHelper = new LiveDaoMaster.DevOpenHelper(LocalApplication.mContext, "iptvstv.db");

        }
        // The helper must be set before these calls, since getDaoMaster reaches getWritableDb,
        // which would otherwise call back into getInstance.
        getDaoMaster();
        getDaoSession();
    }

    /**
     * 取得DaoMaster
     * @return DaoMaster
     */
    public static LiveDaoMaster getDaoMaster() {
        if (null == daoMaster) {
            synchronized (DbManager.class) {
                if (null == daoMaster) {
                    daoMaster = new LiveDaoMaster(getWritableDb());
                }
            }
        }
        return daoMaster;
    }

    /**
     * 取得DaoSession
     * @return DaoSession对象
     */
    public static DaoSession getDaoSession() {
        if (null == daoSession) {
            synchronized (DbManager.class) {
                if (null == daoSession) {
                    daoSession = getDaoMaster().newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * 取得DbManager实例
     * @return DBManager的实例
     */
    public static DbManager getInstance() {
        if(null == instance) {
            synchronized (DbManager.class) {
                if (null == instance) {
                    instance = new DbManager();
                }
            }
        }

        return instance;
    }

    /**
     * 取得可读写的数据库
     * @return SQLiteDatabase
     */
    public static SQLiteDatabase getWritableDb() {
        if(null == devOpenHelper){
            getInstance();
        }
        return devOpenHelper.getWritableDatabase();
    }


}
