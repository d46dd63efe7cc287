/*
 * Gives greenDAO one session over the seven live-video tables. For each DAO class it copies the
 * shared config from the master's map, attaches an identity scope of the requested type to the
 * copy, builds the DAO on it and registers it under its entity class. Instances come from
 * LiveDaoMaster.newSession. Its map must hold an entry for every DAO class named here, or the
 * constructor fails with a NullPointerException on the missing get.
 */
package app.database;

import com.brivetor.stv.live.database.LiveVideo;
import com.brivetor.stv.live.database.LiveVideoDao;
import com.brivetor.stv.live.database.LiveVideoFav;
import com.brivetor.stv.live.database.LiveVideoFavDao;
import com.brivetor.stv.live.database.LiveVideoHistory;
import com.brivetor.stv.live.database.LiveVideoHistoryDao;
import com.brivetor.stv.live.database.LiveVideoLock;
import com.brivetor.stv.live.database.LiveVideoLockDao;
import com.brivetor.stv.live.database.LiveVideoSubscribeDao;
import com.brivetor.stv.live.database.RequestEpgMd5;
import com.brivetor.stv.live.database.RequestEpgMd5Dao;
import com.brivetor.stv.live.database.RequestMd5;
import com.brivetor.stv.live.database.RequestMd5Dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity, each with its own copy of the DAO config.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries this session's identity scope and
     * is handed to exactly one DAO.
     */
    public final DaoConfig liveVideoConfig;
    public final DaoConfig favConfig;
    public final DaoConfig historyConfig;
    public final DaoConfig lockConfig;
    public final DaoConfig subscribeConfig;
    public final DaoConfig epgMd5Config;
    public final DaoConfig md5Config;

    /**
     * One DAO per entity, built in the constructor; the getters below return these same instances.
     */
    public final LiveVideoDao liveVideoDao;
    public final LiveVideoFavDao liveVideoFavDao;
    public final LiveVideoHistoryDao liveVideoHistoryDao;
    public final LiveVideoLockDao liveVideoLockDao;
    public final LiveVideoSubscribeDao liveVideoSubscribeDao;
    public final RequestEpgMd5Dao requestEpgMd5Dao;
    public final RequestMd5Dao requestMd5Dao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the master's shared config untouched, so several
        // sessions built from one map can each get their own scope.
        liveVideoConfig = daoConfigMap.get(LiveVideoDao.class).clone();
        liveVideoConfig.initIdentityScope(type);

        favConfig = daoConfigMap.get(LiveVideoFavDao.class).clone();
        favConfig.initIdentityScope(type);

        historyConfig = daoConfigMap.get(LiveVideoHistoryDao.class).clone();
        historyConfig.initIdentityScope(type);

        lockConfig = daoConfigMap.get(LiveVideoLockDao.class).clone();
        lockConfig.initIdentityScope(type);

        subscribeConfig = daoConfigMap.get(LiveVideoSubscribeDao.class).clone();
        subscribeConfig.initIdentityScope(type);

        epgMd5Config = daoConfigMap.get(RequestEpgMd5Dao.class).clone();
        epgMd5Config.initIdentityScope(type);

        md5Config = daoConfigMap.get(RequestMd5Dao.class).clone();
        md5Config.initIdentityScope(type);


        // DAOs are built only after all configs carry their scope, and each receives this session
        // as its owner.
        liveVideoDao = new LiveVideoDao(liveVideoConfig, this);
        liveVideoFavDao = new LiveVideoFavDao(favConfig, this);
        liveVideoHistoryDao = new LiveVideoHistoryDao(historyConfig, this);
        liveVideoLockDao = new LiveVideoLockDao(lockConfig, this);
        liveVideoSubscribeDao = new LiveVideoSubscribeDao(subscribeConfig, this);
        requestEpgMd5Dao = new RequestEpgMd5Dao(epgMd5Config, this);
        requestMd5Dao = new RequestMd5Dao(md5Config, this);

        // registerDao keys each DAO by entity class so the base session's generic entity
        // operations can find it; LiveVideoSubscribe here is the class from this package.
        registerDao(LiveVideo.class, liveVideoDao);
        registerDao(LiveVideoFav.class, liveVideoFavDao);
        registerDao(LiveVideoHistory.class, liveVideoHistoryDao);
        registerDao(LiveVideoLock.class, liveVideoLockDao);
        registerDao(LiveVideoSubscribe.class, liveVideoSubscribeDao);
        registerDao(RequestEpgMd5.class, requestEpgMd5Dao);
        registerDao(RequestMd5.class, requestMd5Dao);
    }


    public LiveVideoDao getLiveVideoDao() {
        return liveVideoDao;
    }

    public LiveVideoFavDao getLiveVideoFavDao() {
        return liveVideoFavDao;
    }

    public LiveVideoHistoryDao getLiveVideoHistoryDao() {
        return liveVideoHistoryDao;
    }

    public LiveVideoLockDao getLiveVideoLockDao() {
        return liveVideoLockDao;
    }

    public LiveVideoSubscribeDao getLiveVideoSubscribeDao() {
        return liveVideoSubscribeDao;
    }

    public RequestEpgMd5Dao getRequestEpgMd5Dao() {
        return requestEpgMd5Dao;
    }

}
