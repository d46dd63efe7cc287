/*
 * Stores and reads a TV app's play history, favourites, channel locks and scheduled subscriptions
 * through the greenDAO session that DbManager returns, and turns stored rows back into
 * ChannelListBean lists inside a CategorysBean. A channel bean is flattened into one row: tag ids
 * and each of the five link fields are joined with "#", and the read methods split them again by
 * position to rebuild the tags and links. Writes that take a bean list or build a row run inside
 * an RxJava Observable on the io scheduler and return at once, while most lookups, clears and
 * deletes run on the caller's thread. History and favourite saves delete any row with the same
 * voId before inserting, so each voId keeps a single row. Short wrapper methods such as
 * removeFavorite or clearWatchHistory only delegate to the method that does the work.
 */
package app.database;

import android.text.TextUtils;

import app.player.PlayerManager;
import app.util.Logger;
import app.util.PrefsUtil;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.LinksBean;
import com.brivetor.stv.live.bean.TagListBean;
import com.brivetor.stv.live.database.LiveVideoFav;
import com.brivetor.stv.live.database.LiveVideoFavDao;
import com.brivetor.stv.live.database.LiveVideoHistory;
import com.brivetor.stv.live.database.LiveVideoHistoryDao;
import com.brivetor.stv.live.database.LiveVideoLock;
import com.brivetor.stv.live.database.LiveVideoLockDao;
import com.brivetor.stv.live.database.LiveVideoSubscribeDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds no fields; every method is static, so all state lives in the database behind the shared
 * DAO session.
 */
public class LiveDaoUtil {

    /**
     * Deletes synchronously on the calling thread, which is why removeExpiredSubscribe can call it
     * from inside its own io task.
     */
    public static void removeSubscribe(LiveVideoSubscribe item) {
        deleteSubscribe(item);
    }

    /**
     * Only schedules the write on the io scheduler and returns at once. The emitter never emits or
     * completes, so subscribing just runs the update as a side effect, and the caller cannot tell
     * when it has finished.
     */
    public static void updateAddPlayingHistory(LiveVideoHistory liveVideoHistory) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // update matches the row by primary key, which saveClickChannel sets from the voId.
                LiveVideoHistoryDao liveVideoHistoryDao = DbManager.getDaoSession()
                        .getLiveVideoHistoryDao();
                Logger.info("LiveDaoUtil", "已存在历史节目更新最新数据到播放历史_updateAddPlayingHistory==>" + liveVideoHistory.toString());
                liveVideoHistoryDao.update(liveVideoHistory);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Removes every history row whose voId matches, one delete per row. Any exception is printed
     * and swallowed, so saveHistory still goes on to its insert when this step fails.
     */
    public static void deleteHistoryByVoId(String voId) {
        try {
            QueryBuilder<LiveVideoHistory> queryBuilder = DbManager.getDaoSession()
                    .getLiveVideoHistoryDao()
                    .queryBuilder();
            List<LiveVideoHistory> historyList = queryBuilder
                    .where(LiveVideoHistoryDao.Properties.VoId.eq(voId))
                    .build()
                    .list();
            // A null list is skipped; an empty list simply runs the loop zero times.
            if (historyList != null) {
                for (int i = 0; i < historyList.size(); i++) {
                    DbManager.getDaoSession()
                            .getLiveVideoHistoryDao()
                            .delete(historyList.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unlockChannel(String id) {
        deleteLockByVoId(id);
    }

    /**
     * Deletes every lock row whose Void matches. There is no try/catch here, so a query or delete
     * failure reaches the caller of unlockChannel.
     */
    public static void deleteLockByVoId(String id) {
        QueryBuilder<LiveVideoLock> queryBuilder =
                DbManager.getDaoSession().getLiveVideoLockDao().queryBuilder();
        List<LiveVideoLock> list =
                queryBuilder
                        .where(LiveVideoLockDao.Properties.Void.eq(id))
                        .build()
                        .list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DbManager.getDaoSession().getLiveVideoLockDao().delete(list.get(i));
            }
        }
    }

    /**
     * True when at least one favourite row has this voId. Runs on the calling thread.
     */
    public static boolean isFavorite(String voId) {
        List<LiveVideoFav> list = DbManager.getDaoSession()
                .getLiveVideoFavDao()
                .queryBuilder()
                .where(LiveVideoFavDao.Properties.VoId.eq(voId))
                .build()
                .list();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    public static CategorysBean queryLiveHisAll() {
        return queryHistoryAll();
    }

    /**
     * Loads every history row in query order and rebuilds each into a ChannelListBean. Tags come
     * from the "#"-joined filter, and links from five parallel "#"-joined fields, where position j
     * in each split array belongs to the same link. Returns an empty channel list, never null,
     * when there are no rows.
     */
    public static CategorysBean queryHistoryAll() {
        List<LiveVideoHistory> list = DbManager.getDaoSession()
                .getLiveVideoHistoryDao()
                .queryBuilder()
                .build()
                .list();
        CategorysBean categorysBean = new CategorysBean();
        ArrayList<ChannelListBean> channelListBeen = new ArrayList<>();

        if (list != null) {
            Logger.info("LiveDaoUtil", "queryHisAll=>" + list.toString());
            for (int i = 0; i < list.size(); i++) {
                // A fresh list per row means a row without stored links still gets an empty links
                // list rather than null.
                ArrayList<LinksBean> linksBeans = new ArrayList<>();
                ChannelListBean channelListBean = new ChannelListBean();
                channelListBean.setCategoryId(list.get(i).getCategoryId());
                channelListBean.setId(list.get(i).getVoId());
                channelListBean.setImg(list.get(i).getImg());
                channelListBean.setName(list.get(i).getName());
                channelListBean.setPlayType(list.get(i).getPlayType());
                // Tagging "HISTORY" makes addFavorite keep the stored play type when this entry
                // is saved as a favourite.
                channelListBean.setFtype("HISTORY");
                channelListBean.setDescription(list.get(i).getDescription());
                // Example: a filter of "5#7#" splits to ["5","7"], because String.split drops
                // trailing empty strings, giving two TagListBeans that carry only an id.
                if (list.get(i).getFilter() != null && !list.get(i).getFilter().equals("")) {
                    //split分割后,按#读取数据
                    Logger.info("LiveDaoUtil", "queryLiveHisAll filter=>" + list.get(i).getFilter());
                    String[] tagId = list.get(i).getFilter().split("#");
                    ArrayList<TagListBean> tagList = new ArrayList<>();
                    for (int j = 0; j < tagId.length; j++) {
                        TagListBean tagListBean = new TagListBean();
                        tagListBean.setId(tagId[j]);
                        tagList.add(tagListBean);
                    }
                    channelListBean.setTagList(tagList);
                }

                if (list.get(i).getHttpurl() != null && !list.get(i).getHttpurl().equals("")) {
                    //split分割后,按#读取数据
                    Logger.info("LiveDaoUtil", "queryLiveHisAll httpurl=>" + list.get(i).getHttpurl());

                    Logger.info("LiveDaoUtil", "queryLiveHisAll codec=>" + list.get(i).getCodec());
                    Logger.info("LiveDaoUtil", "queryLiveHisAll server=>" + list.get(i).getServer());
                    Logger.info("LiveDaoUtil", "queryLiveHisAll filmid=>" + list.get(i).getFilmid());
                    Logger.info("LiveDaoUtil", "queryLiveHisAll medType=>" + list.get(i).getMediaType());
                    // Example: "a#b#" splits to ["a","b"], matching the trailing "#" that
                    // saveClickChannel and addHistoryForPlay append after every link.
                    String[] httpUrl = list.get(i).getHttpurl().split("#");

                    // These fields are read only when httpurl is non-empty, and then they must be
                    // non-null. saveClickChannel writes all five together in the same links block.
                    String[] codec = list.get(i).getCodec().split("#");
                    String[] server = list.get(i).getServer().split("#");
                    String[] filmid = list.get(i).getFilmid().split("#");
                    String[] medType = list.get(i).getMediaType().split("#");
                    // A codec string made only of separators, such as "#", splits to an empty
                    // array, and then this row gets no links even if httpurl has entries.
                    if (codec.length != 0) {
                        // The loop runs over httpUrl's length and reads the other four arrays at
                        // the same index, so each of them must have at least as many entries as
                        // httpUrl.
                        for (int j = 0; j < httpUrl.length; j++) {
                            LinksBean linksBean = new LinksBean();
                            linksBean.setHttpurl(httpUrl[j]);
                            linksBean.setCodec(codec[j]);
                            linksBean.setServer(server[j]);
                            linksBean.setFilmid(filmid[j]);
                            linksBean.setMediaType(medType[j]);
                            // Every restored link is typed "History"; queryFavAll sets the same
                            // type on links it restores from favourites.
                            linksBean.setType("History");
                            linksBeans.add(linksBean);
                        }
                    }
                }
                channelListBean.setLinks(linksBeans);
                channelListBeen.add(channelListBean);
            }
        }
        categorysBean.setChannelListBeen(channelListBeen);
        return categorysBean;
    }

    /**
     * True when any history row has this voId. saveClickChannel and addHistoryForPlay use it to
     * choose between update and insert.
     */
    public static boolean isInHistory(String detailsId) {
        List<LiveVideoHistory> list = DbManager.getDaoSession()
                .getLiveVideoHistoryDao()
                .queryBuilder()
                .where(LiveVideoHistoryDao.Properties.VoId.eq(detailsId))
                .build()
                .list();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Exact match on the stored start time. unique() expects at most one matching row and gives
     * null when there is none, and the null is returned as is.
     */
    public static LiveVideoSubscribe querySubscribeByStartTime(String time) {
        Logger.info("LiveDaoUtil", "querySubscribe 查询当前时间是否存在节目=>" + time);
        LiveVideoSubscribe list = DbManager.getDaoSession()
                .getLiveVideoSubscribeDao()
                .queryBuilder()
                .where(LiveVideoSubscribeDao.Properties.StartTime.eq(time))
                .unique();
        if (list != null) {
            Logger.info("LiveDaoUtil", "querySubscribe 查询到了当前时间段已经存在的节目=>" + list.getName());
        }
        return list;
    }

    /**
     * Same lookup as querySubscribeByStartTime but keyed on oneId; returns null when nothing
     * matches.
     */
    public static LiveVideoSubscribe querySubscribeByOneId(String oneId) {
        LiveVideoSubscribe list = DbManager.getDaoSession()
                .getLiveVideoSubscribeDao()
                .queryBuilder()
                .where(LiveVideoSubscribeDao.Properties.OneId.eq(oneId))
                .unique();
        if (list != null) {
            Logger.info("LiveDaoUtil", "querySubscribe=>" + list.getName());
            return list;
        }
        return null;
    }

    /**
     * Uses SQL LIKE with the argument as given and adds no wildcards, so without a "%" in week it
     * behaves like an equality match.
     */
    public static ArrayList<LiveVideoSubscribe> queryWeekSubscribe(String week) {
        Logger.info("LiveDaoUtil", "queryWeekSubscribe 根据星期获取数据=>" + week);
        ArrayList<LiveVideoSubscribe> list = (ArrayList<LiveVideoSubscribe>) DbManager.getDaoSession()
                .getLiveVideoSubscribeDao()
                .queryBuilder()
                .where(LiveVideoSubscribeDao.Properties.Week.like(week))
                .list();
        if (list != null && list.size() > 0) {
            Logger.info("LiveDaoUtil", "queryWeekSubscribe=>" + list.size());
        }
        return list;
    }


    /**
     * 添加到播放历史，成人节目不添加
     */
    public static void saveClickChannel(final int index, final ArrayList<ChannelListBean> data) {
        // Nothing is recorded for a null or empty list, an index at or past the end, or a null
        // entry. The index must also be non-negative, because get is called with it.
        if (data != null && data.size() > 0) {
            if (index < data.size() && data.get(index) != null) {
                String proType = data.get(index).getProType();
                // Entries whose proType is "2" return here, before any work is scheduled.
                if (proType != null && proType.equals("2")) {
                    Logger.info("LiveDaoUtil", "成人节目不需要添加到播放历史=>" + proType);
                    return;
                }
                // The bean is read again inside the io task after this method returns, so the list
                // passed in must not be changed before the task has run.
                Observable.create(new ObservableOnSubscribe<Boolean>() {

                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                        ChannelListBean channelListBeen = data.get(index);
                        if (channelListBeen != null) {
                            LiveVideoHistory liveVideoHistory = new LiveVideoHistory();
                            String name = channelListBeen.getName();
                            if (!TextUtils.isEmpty(name)) {
                                liveVideoHistory.setName(name);
                            }
                            // The channel id doubles as the numeric primary key. Long.valueOf
                            // throws on a non-numeric id, which ends the task before anything is
                            // written.
                            String id = data.get(index).getId();
                            if (!TextUtils.isEmpty(id)) {
                                liveVideoHistory.setVoId(id);
                                liveVideoHistory.setId(Long.valueOf(id));
                            }
                            String img = data.get(index).getImg();
                            if (!TextUtils.isEmpty(img)) {
                                liveVideoHistory.setImg(img);
                            }
                            ArrayList<TagListBean> tagList = channelListBeen.getTagList();
                            if (tagList != null && tagList.size() > 0) {
                                // Example: tags with ids 5 and 7 give the filter "5#7#";
                                // queryHistoryAll splits it back into the same two ids.
                                String str = "";
                                for (int i = 0; i < tagList.size(); i++) {
                                    str += tagList.get(i).getId() + "#";
                                }
                                if (!str.equals("")) {
                                    liveVideoHistory.setFilter(str);
                                }
                            }
                            if (!TextUtils.isEmpty(channelListBeen.getDescription())) {
                                // When the bean has any description, a fixed string resource is
                                // stored in its place; the bean's own text is not kept.
                                liveVideoHistory.setDescription(LocalApplication.mContext.getString(R.string.isdb_local_tv));
                            }
                            //点播和直播
                            String ftype = channelListBeen.getFtype();
                            // Play type is set only for beans tagged "FAV", and it comes from
                            // getType; for any other ftype it stays unset.
                            if (ftype != null && ftype.equals("FAV")) {
                                liveVideoHistory.setPlayType(data.get(index).getType());
                            }
                            // Category is the column currently playing in ColumnManager, not a
                            // category read from the bean.
                            liveVideoHistory.setCategoryId(ColumnManager.getInstance().getPlayColumnId());
                            ArrayList<LinksBean> linksBeen = channelListBeen.getLinks();
                            if (linksBeen != null && linksBeen.size() > 0 && linksBeen.get(0) != null) {
                                String httpurls = "";
                                String filmids = "";
                                String codecs = "";
                                String servers = "";
                                String mediaTypes = "";
                                // Each field gets one value plus "#" per link, so two links give
                                // "u1#u2#". A null getter result is appended as the text "null"
                                // and reads back as that text.
                                for (int i = 0; i < linksBeen.size(); i++) {
                                    Logger.info("LiveDaoUtil", "添加的httpurl=》" + linksBeen.get(i).toString());
                                    httpurls += linksBeen.get(i).getHttpurl() + "#";
                                    filmids += linksBeen.get(i).getFilmid() + "#";
                                    codecs += linksBeen.get(i).getCodec() + "#";
                                    servers += linksBeen.get(i).getServer() + "#";
                                    mediaTypes += linksBeen.get(i).getMediaType() + "#";
                                }
                                if (!httpurls.equals("")) {
                                    liveVideoHistory.setHttpurl(httpurls);
                                }
                                if (!filmids.equals("")) {
                                    liveVideoHistory.setFilmid(filmids);
                                }

                                if (!codecs.equals("")) {
                                    liveVideoHistory.setCodec(codecs);
                                }

                                if (!servers.equals("")) {
                                    liveVideoHistory.setServer(servers);
                                }

                                if (!"".equals(mediaTypes)) {
                                    liveVideoHistory.setMediaType(mediaTypes);
                                }
                                // The list position is stored as the number, but only when the
                                // bean has links.
                                liveVideoHistory.setNumber(index);
                            }
                            // An existing row is overwritten by primary key through an async
                            // update; otherwise saveHistory inserts the row synchronously within
                            // this io task.
                            if (isInHistory(id)) {
                                updateAddPlayingHistory(liveVideoHistory);
                            }
                            if (!isInHistory(id)) {
                                saveHistory(liveVideoHistory);
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }
        }
    }

    /**
     * Delegates to clearHistory.
     */
    public static void clearWatchHistory() {
        clearHistory();
    }

    /**
     * Deletes every history row synchronously on the calling thread.
     */
    public static void clearHistory() {
        DbManager.getDaoSession().getLiveVideoHistoryDao().deleteAll();
    }

    public static void removeFavorite(String voId) {
        deleteFavByVoId(voId);
    }

    /**
     * Removes every favourite row with this voId and prints and swallows any exception, as
     * deleteHistoryByVoId does for history.
     */
    public static void deleteFavByVoId(String voId) {
        try {
            QueryBuilder<LiveVideoFav> queryBuilder = DbManager.getDaoSession()
                    .getLiveVideoFavDao()
                    .queryBuilder();
            List<LiveVideoFav> favList = queryBuilder
                    .where(LiveVideoFavDao.Properties.VoId.eq(voId))
                    .build()
                    .list();
            if (favList != null) {
                for (int i = 0; i < favList.size(); i++) {
                    DbManager.getDaoSession().getLiveVideoFavDao().delete(favList.get(i));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 清空预约节目数据
     */
    public static void clearSubscribe() {
        // Deletes every subscription row synchronously.
        DbManager.getDaoSession().getLiveVideoSubscribeDao().deleteAll();
    }

    public static CategorysBean queryVodFavAll() {
        return queryFavAll();
    }

    /**
     * Loads all favourites and rebuilds them into ChannelListBeans tagged "FAV", hiding some
     * entries depending on the lock switch. Returns an empty channel list, never null, when
     * nothing is stored or everything is filtered out.
     */
    public static CategorysBean queryFavAll() {
        // Prints the current call stack to standard error each time this runs; nothing is thrown.
        new Exception("queryVodFavAll >> ").printStackTrace();
        Logger.info("LiveDaoUtil", "queryVodFavAll=>");
        List<LiveVideoFav> list = DbManager.getDaoSession().getLiveVideoFavDao().queryBuilder().build().list();
        CategorysBean categorysBean = new CategorysBean();
        ArrayList<ChannelListBean> channelListBeen = new ArrayList<>();
        // The lock switch is read once before the loop, with "" as its default when the preference
        // is missing.
        String lock = PrefsUtil.getString(LocalApplication.mContext, "lock_switch", "");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList<LinksBean> linksBeans = new ArrayList<>();
                PrefsUtil.getString(LocalApplication.mContext, "live_play_params", "");
                String proType;
                //锁开关为空或开启时不列出成人节目
                if (lock != null && (lock.equals("") || lock.equals(LocalApplication.mContext.getString(R.string.lock_switch_on)))) {
                    proType = list.get(i).getProType();
                    if (proType != null && proType.equals("2")) {
                        continue;
                    }
                }
                ChannelListBean channelListBean = new ChannelListBean();
                // Favourites keep their category in getCategory, which becomes the bean's category
                // id here.
                channelListBean.setCategoryId(list.get(i).getCategory());
                channelListBean.setId(list.get(i).getVoId());
                channelListBean.setProType(list.get(i).getProType());
                channelListBean.setImg(list.get(i).getImg());
                channelListBean.setName(list.get(i).getName());
                channelListBean.setPlayType(list.get(i).getPlayType());
                // Tagging "FAV" makes addHistoryForPlay take the stored play type when this entry
                // is later saved to history.
                channelListBean.setFtype("FAV");
                channelListBean.setDescription(list.get(i).getDescription());

                if (list.get(i).getFilter() != null && !list.get(i).getFilter().equals("")) {
                    //split分割后,按#读取数据
                    Logger.info("LiveDaoUtil", "queryVodFavAll filter=>" + list.get(i).getFilter());
                    String[] tagId = list.get(i).getFilter().split("#");
                    ArrayList<TagListBean> tagList = new ArrayList<>();
                    for (int j = 0; j < tagId.length; j++) {
                        TagListBean tagListBean = new TagListBean();
                        tagListBean.setId(tagId[j]);
                        tagList.add(tagListBean);
                    }
                    channelListBean.setTagList(tagList);
                }

                String httpurl = list.get(i).getHttpurl();
                String codec = list.get(i).getCodec();
                String server = list.get(i).getServer();
                String filmid = list.get(i).getFilmid();
                String mediaType = list.get(i).getMediaType();
                // addFavorite stores "" for a channel without links, so such a favourite comes
                // back with an empty links list.
                if (httpurl != null && !httpurl.equals("")) {
                    //split分割后,按#读取数据
                    Logger.info("LiveDaoUtil", "queryVodFavAll httpurl=>" + httpurl);
                    String[] httpUrl = httpurl.split("#");
                    String[] codecs = codec.split("#");
                    String[] servers = server.split("#");
                    String[] filmids = filmid.split("#");
                    String[] mediaTypes = mediaType.split("#");
                    // No codec length check is made here; the codec, server, filmid and media type
                    // arrays must each have at least as many entries as httpUrl.
                    for (int j = 0; j < httpUrl.length; j++) {
                        LinksBean linksBean = new LinksBean();
                        linksBean.setHttpurl(httpUrl[j]);
                        linksBean.setCodec(codecs[j]);
                        linksBean.setServer(servers[j]);
                        linksBean.setFilmid(filmids[j]);
                        linksBean.setMediaType(mediaTypes[j]);
                        linksBean.setType("History");
                        linksBeans.add(linksBean);
                    }
                }
                channelListBean.setLinks(linksBeans);
                channelListBeen.add(channelListBean);
            }
        }
        categorysBean.setChannelListBeen(channelListBeen);
        return categorysBean;
    }

    /**
     * 清空数据LiveVideo
     */
    public static void clearLiveVideoAll() {
        // Deletes every LiveVideo row synchronously.
        DbManager.getDaoSession().getLiveVideoDao().deleteAll();
    }

    /**
     * 删除过期的数据
     */
    public static void removeExpiredSubscribe() {
        // The pattern yields year and month digits, a dash, then the day; removing the dash leaves
        // eight digits in yyyyMMdd order.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM-dd");
        String date = format.format(PlayerManager.getInstance().getCurrentTime());
        date = date.replaceAll("-", "");
        Logger.info("LiveDaoUtil", "移除过期的数据 当前时间=>" + date);
        String finalDate = date;
        // The date string is passed into a task that runs on the io scheduler, so this method
        // returns before any subscription is examined.
        Observable.just(finalDate).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                List<LiveVideoSubscribe> list = DbManager.getDaoSession()
                        .getLiveVideoSubscribeDao()
                        .queryBuilder()
                        .build()
                        .list();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LiveVideoSubscribe subscribe = list.get(i);
                        String week = subscribe.getWeek();
                        if (week != null && week.length() > 0) {
                            // The stored week is stripped of dashes and compared as a number with
                            // today's yyyyMMdd value. Only a strictly smaller value is removed, so
                            // entries for today stay. A week that is not numeric after stripping
                            // throws and stops the loop.
                            long currentTime = Long.parseLong(week.replaceAll("-", ""));
                            long l = Long.parseLong(s);
                            if (currentTime < l) {
                                Logger.info("LiveDaoUtil", "查询到过期数据，从数据库中移除...移除的时间是=>" + week + "####当前的日期是=>" + s);
                                // Deletes synchronously inside this io task.
                                removeSubscribe(subscribe);
                            }
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 清空锁
     */
    public static void clearLock() {
        // Deletes every lock row synchronously.
        DbManager.getDaoSession().getLiveVideoLockDao().deleteAll();
    }

    /**
     * 更新
     */
    public static void updateSubscribe(LiveVideoSubscribe item) {
        // Runs on the io scheduler and returns at once; the row is matched by the item's primary
        // key.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                DbManager.getDaoSession().getLiveVideoSubscribeDao().update(item);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Delegates to addHistoryForPlay with the same arguments.
     */
    public static void saveHistory(HashMap<String, ChannelBean> channel, ArrayList<ChannelListBean> data, int index, String playChannelTitle) {
        addHistoryForPlay(channel, data, index, playChannelTitle);
    }

    /**
     * Records the selected channel in play history on the io scheduler, following the same steps
     * as saveClickChannel. The differences are that the play type is always set, from getPlayType
     * for "FAV" beans and getType for any other, and that playChannelTitle is also checked.
     */
    public static void addHistoryForPlay(final HashMap<String, ChannelBean> channel, final ArrayList<ChannelListBean> data, final int index, final String playChannelTitle) {
        if (data != null && data.size() > 0) {
            if (index < data.size() && data.get(index) != null) {
                String proType = data.get(index).getProType();
                if (proType != null && proType.equals("2")) {
                    Logger.info("LiveDaoUtil", "成人节目不需要添加到播放历史=>" + proType);
                    return;
                }
                Observable.create(new ObservableOnSubscribe<Boolean>() {

                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                        ChannelListBean channelListBeen = data.get(index);
                        if (channelListBeen != null) {
                            LiveVideoHistory liveVideoHistory = new LiveVideoHistory();
                            String name = channelListBeen.getName();
                            if (!TextUtils.isEmpty(name)) {
                                liveVideoHistory.setName(name);
                            }
                            String id = data.get(index).getId();
                            if (!TextUtils.isEmpty(id)) {
                                liveVideoHistory.setVoId(id);
                                liveVideoHistory.setId(Long.valueOf(id));
                            }
                            String img = data.get(index).getImg();
                            if (!TextUtils.isEmpty(img)) {
                                liveVideoHistory.setImg(img);
                            }
                            ArrayList<TagListBean> tagList = channelListBeen.getTagList();
                            if (tagList != null && tagList.size() > 0) {
                                String str = "";
                                for (int i = 0; i < tagList.size(); i++) {
                                    str += tagList.get(i).getId() + "#";
                                }
                                if (!str.equals("")) {
                                    liveVideoHistory.setFilter(str);
                                }
                            }

                            // playChannelTitle must not be null, because equals is called on it
                            // inside the io task.
                            if (playChannelTitle.equals(LocalApplication.mContext.getString(R.string.live_play_favorite))) {
                                liveVideoHistory.setCategoryId(ColumnManager.getInstance().getPlayColumnId());
                            }

                            if (!TextUtils.isEmpty(channelListBeen.getDescription())) {
                                liveVideoHistory.setDescription(LocalApplication.mContext.getString(R.string.isdb_local_tv));
                            }
                            //点播和直播
                            String ftype = channelListBeen.getFtype();
                            if (ftype != null && ftype.equals("FAV")) {
                                liveVideoHistory.setPlayType(data.get(index).getPlayType());
                            } else {
                                liveVideoHistory.setPlayType(data.get(index).getType());
                            }
                            // Category always ends up as the current play column id, whatever the
                            // title check above did.
                            liveVideoHistory.setCategoryId(ColumnManager.getInstance().getPlayColumnId());
                            ArrayList<LinksBean> linksBeen = channelListBeen.getLinks();
                            if (linksBeen != null && linksBeen.size() > 0 && linksBeen.get(0) != null) {
                                String httpurls = "";
                                String filmids = "";
                                String codecs = "";
                                String servers = "";
                                String mediaTypes = "";
                                for (int i = 0; i < linksBeen.size(); i++) {
                                    Logger.info("LiveDaoUtil", "添加的httpurl=》" + linksBeen.get(i).toString());
                                    httpurls += linksBeen.get(i).getHttpurl() + "#";
                                    filmids += linksBeen.get(i).getFilmid() + "#";
                                    codecs += linksBeen.get(i).getCodec() + "#";
                                    servers += linksBeen.get(i).getServer() + "#";
                                    mediaTypes += linksBeen.get(i).getMediaType() + "#";
                                }
                                if (!httpurls.equals("")) {
                                    liveVideoHistory.setHttpurl(httpurls);
                                }
                                if (!filmids.equals("")) {
                                    liveVideoHistory.setFilmid(filmids);
                                }

                                if (!codecs.equals("")) {
                                    liveVideoHistory.setCodec(codecs);
                                }

                                if (!servers.equals("")) {
                                    liveVideoHistory.setServer(servers);
                                }

                                if (!"".equals(mediaTypes)) {
                                    liveVideoHistory.setMediaType(mediaTypes);
                                }
                                liveVideoHistory.setNumber(index);
                            }

                            // An existing voId is updated asynchronously by primary key; a new one
                            // is inserted by saveHistory within this task.
                            if (isInHistory(id)) {
                                updateAddPlayingHistory(liveVideoHistory);
                            }
                            if (!isInHistory(id)) {
                                saveHistory(liveVideoHistory);
                            }

                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }
        }
    }

    /**
     * Builds a subscription without saving it. lastChannelId goes into channelId, currentChannelId
     * into description and liveVideoType into savaState, and no id is set on the new object.
     */
    public static LiveVideoSubscribe createSubscribe(String imageUrl, int priority, String playUrl
            , String tag, String weeks, String name, String startTime, String endTime, String columnId
            , String lastChannelId, String keyId, String oneId, String currentChannelId, boolean state, String liveVideoType) {
        LiveVideoSubscribe item = new LiveVideoSubscribe();
        item.setImageUrl(imageUrl);
        item.setPriority(priority);
        item.setPlayUrl(playUrl);
        item.setTag(tag);
        item.setWeek(weeks);
        item.setName(name);
        item.setStartTime(startTime);
        item.setEndTime(endTime);
        item.setColumnId(columnId);
        item.setChannelId(lastChannelId);
        item.setKeyid(keyId);
        item.setOneId(oneId);
        item.setDescription(currentChannelId);
        item.setPlayState(state);
        item.setSavaState(liveVideoType);
        return item;
    }

    /**
     * 保存历史记录，重复添加直接替换
     */
    public static void saveHistory(LiveVideoHistory liveVideoHistory) {
        // Deleting by voId first removes a row for the same channel even if its key differs;
        // insertOrReplace then also replaces any row with the same primary key. Runs on the
        // calling thread.
        deleteHistoryByVoId(liveVideoHistory.getVoId());
        DbManager.getDaoSession().getLiveVideoHistoryDao().insertOrReplace(liveVideoHistory);
    }

    /**
     * Adds or removes a favourite on the io scheduler. The bounds check happens inside the task,
     * so an invalid list or index is silently ignored. With isAdd false, only the rows matching
     * the bean's id are deleted.
     */
    public static void addFavorite(final HashMap<String, ChannelBean> channel, final ArrayList<ChannelListBean> data, final int index, final boolean isAdd, final String playChannelTitle) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // The index must also be non-negative, because get is called with it.
                if (data != null && data.size() > 0 && index < data.size()) {
                    if (isAdd) {
                        Logger.info("LiveDaoUtil", "addFavDb=======>" + data.get(index).toString());
                        LiveVideoFav dbLiveVideo = new LiveVideoFav();
                        if (playChannelTitle.equals(LocalApplication.mContext.getString(R.string.live_play_history))) {
                            dbLiveVideo.setCategory(ColumnManager.getInstance().getPlayColumnId());
                        }

                        ArrayList<TagListBean> tagList = data.get(index).getTagList();
                        if (tagList != null && tagList.size() > 0) {
                            String str = "";
                            for (int i = 0; i < tagList.size(); i++) {
                                str += tagList.get(i).getId() + "#";
                            }
                            if (!str.equals("")) {
                                dbLiveVideo.setFilter(str);
                            }
                        }

                        if (!TextUtils.isEmpty(data.get(index).getDescription())) {
                            dbLiveVideo.setDescription(LocalApplication.mContext.getString(R.string.isdb_local_tv));
                        }
                        // Category is set again here without any condition, so the stored value is
                        // always the current play column id.
                        dbLiveVideo.setCategory(ColumnManager.getInstance().getPlayColumnId());
                        //点播和直播
                        String ftype = data.get(index).getFtype();
                        if (ftype != null && ftype.equals("HISTORY")) {
                            dbLiveVideo.setPlayType(data.get(index).getPlayType());
                        } else {
                            dbLiveVideo.setPlayType(data.get(index).getType());
                        }
                        // Storing proType lets queryFavAll hide these entries while the lock
                        // switch is empty or on.
                        dbLiveVideo.setProType(data.get(index).getProType());
                        dbLiveVideo.setVoId(data.get(index).getId());
                        dbLiveVideo.setImg(data.get(index).getImg());
                        dbLiveVideo.setName(data.get(index).getName());
                        ArrayList<LinksBean> nums = data.get(index).getLinks();
                        // Links are joined the same way as in history, one value plus "#" per
                        // link; a null getter result is stored as the text "null".
                        if (nums != null && nums.size() > 0 && nums.get(0) != null) {
                            String httpurls = "";
                            String filmids = "";
                            String codecs = "";
                            String servers = "";
                            String mediaTypes = "";
                            for (int i = 0; i < nums.size(); i++) {
                                httpurls += nums.get(i).getHttpurl() + "#";
                                filmids += nums.get(i).getFilmid() + "#";
                                codecs += nums.get(i).getCodec() + "#";
                                servers += nums.get(i).getServer() + "#";
                                mediaTypes += nums.get(i).getMediaType() + "#";
                            }
                            if (!TextUtils.isEmpty(httpurls)) {
                                dbLiveVideo.setHttpurl(httpurls);
                            }
                            if (!TextUtils.isEmpty(filmids)) {
                                dbLiveVideo.setFilmid(filmids);
                            }

                            if (!TextUtils.isEmpty(codecs)) {
                                dbLiveVideo.setCodec(codecs);
                            }

                            if (!TextUtils.isEmpty(servers)) {
                                dbLiveVideo.setServer(servers);
                            }

                            if (!TextUtils.isEmpty(mediaTypes)) {
                                dbLiveVideo.setMediaType(mediaTypes);
                            }
                            Logger.info("LiveDaoUtil", "httpurl=>" + httpurls);
                        } else {
                            dbLiveVideo.setHttpurl("");
                            dbLiveVideo.setFilmid("");
                            dbLiveVideo.setCodec("");
                            dbLiveVideo.setServer("");
                            dbLiveVideo.setMediaType("LOCALTV");
                        }
                        saveFav(dbLiveVideo);
                    } else {
                        deleteFavByVoId(data.get(index).getId());
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Keeps one favourite per voId by deleting existing matches before the insert. Runs on the
     * calling thread, which inside addFavorite is the io thread.
     */
    public static void saveFav(LiveVideoFav liveVideoFav) {
        deleteFavByVoId(liveVideoFav.getVoId());

        DbManager.getDaoSession().getLiveVideoFavDao().insertOrReplace(liveVideoFav);
    }

    /**
     * Delegates to clearFav.
     */
    public static void clearFavorite() {
        clearFav();
    }

    /**
     * Deletes every favourite row synchronously.
     */
    public static void clearFav() {
        DbManager.getDaoSession().getLiveVideoFavDao().deleteAll();
    }

    /**
     * Inserts only when no lock exists for this Void. isLocked answers true when its query throws,
     * so a failed check also skips the insert.
     */
    public static void addLock(LiveVideoLock liveVideoLock) {
        if (!isLocked(liveVideoLock.getVoid())) {
            DbManager.getDaoSession().getLiveVideoLockDao().insertOrReplace(liveVideoLock);
        }
    }

    /**
     * Builds the same subscription fields as createSubscribe, taking channelId and description by
     * those names, and inserts or replaces it on the io scheduler. Returns before the row is
     * written.
     */
    public static void addSubscribe(final String imageUrl, final int priority, final String playUrl
            , final String tag, final String week, final String name, final String startTime, final String endTime, final String columnId
            , final String channelId, final String keyId, final String oneId, final String description, final boolean state, final String liveVideoType) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                LiveVideoSubscribe item = new LiveVideoSubscribe();
                item.setImageUrl(imageUrl);
                item.setPriority(priority);
                item.setPlayUrl(playUrl);
                item.setTag(tag);
                item.setWeek(week);
                item.setName(name);
                item.setStartTime(startTime);
                item.setEndTime(endTime);
                item.setColumnId(columnId);
                item.setChannelId(channelId);
                item.setKeyid(keyId);
                item.setOneId(oneId);
                item.setDescription(description);
                item.setPlayState(state);
                item.setSavaState(liveVideoType);
                Logger.info("LiveDaoUtil", "addSubscribe 根据星期添加数据=>" + week);
                Logger.info("NNNN", "addSubscribe==>" + item.toString());
                DbManager.getDaoSession().getLiveVideoSubscribeDao().insertOrReplace(item);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Deletes one subscription by its entity; any exception is printed and swallowed.
     */
    public static void deleteSubscribe(LiveVideoSubscribe liveVideoSubscribe) {
        try {
            DbManager.getDaoSession().getLiveVideoSubscribeDao().delete(liveVideoSubscribe);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes every subscription with this oneId on the io scheduler and returns at once.
     */
    public static void deleteSubscribeByOneId(final String oneId) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                QueryBuilder<LiveVideoSubscribe> queryBuilder =
                        DbManager.getDaoSession().getLiveVideoSubscribeDao().queryBuilder();
                List<LiveVideoSubscribe> list =
                        queryBuilder
                                .where(LiveVideoSubscribeDao.Properties.OneId.eq(oneId))
                                .build()
                                .list();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Logger.info("LiveDaoUtil", "delSubscribe=》" + oneId);
                        DbManager.getDaoSession().getLiveVideoSubscribeDao().delete(list.get(i));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Rebuilds the whole row from the arguments and updates it asynchronously, matching on the id
     * passed in. Every other column is overwritten, including with null when a null argument is
     * given.
     */
    public static void updateSubscribeData(String imageUrl, int priority, String playUrl
            , String tag, Long id, String week, String name, String startTime, String endTime, String columnId
            , String channelId, String keyId, String oneId, String description, boolean state, String liveVideoType) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                LiveVideoSubscribe item = new LiveVideoSubscribe();
                item.setImageUrl(imageUrl);
                item.setPriority(priority);
                item.setPlayUrl(playUrl);
                item.setTag(tag);
                item.setId(id);
                item.setWeek(week);
                item.setName(name);
                item.setStartTime(startTime);
                item.setEndTime(endTime);
                item.setColumnId(columnId);
                item.setChannelId(channelId);
                item.setKeyid(keyId);
                item.setOneId(oneId);
                item.setDescription(description);
                item.setPlayState(state);
                item.setSavaState(liveVideoType);
                Logger.info("LiveDaoUtil", "updateSubscribeData=>" + item.toString());
                DbManager.getDaoSession().getLiveVideoSubscribeDao().update(item);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * Delegates to isLocked.
     */
    public static boolean isLockChannel(String Void) {
        return isLocked(Void);
    }

    /**
     * True when any lock row has this Void, false when none does. If the query throws, the
     * exception is printed and the channel is reported as locked.
     */
    public static boolean isLocked(String Void) {
        try {
            List<LiveVideoLock> list = DbManager.getDaoSession()
                    .getLiveVideoLockDao()
                    .queryBuilder()
                    .where(LiveVideoLockDao.Properties.Void.eq(Void))
                    .build()
                    .list();
            if (list != null && list.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
