/*
 * Persists and restores live-TV data in an ACacheStore: the column (category) list with its
 * version, filter tags, per-channel program lists and a map from category id to content version.
 * One lazily built instance binds the store and restores that version map, and the static cache
 * field it sets is what every read and write below goes through. Cached reads run on an RxJava io
 * thread and deliver on the Android main thread, handing results out as RxBus events or
 * SharedPreferences flags rather than return values. Writes are fire-and-forget on the io thread,
 * so a read started right after a save may still see the old entry.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.config.LiveConstants;
import app.event.ColumnEvent;
import app.event.ProgramClickEvent;
import app.event.TagEvent;
import app.util.ACacheStore;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;

import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.CategoryListBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ColumnBean;
import com.brivetor.stv.live.bean.TagTypesBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Callers reach the shared state through getInstance; getCache and the instance methods need that
 * first call to have bound the store.
 */
public class CacheManager{

    /**
     * Set once by getInstance; the constructor is public, so other instances can exist but only
     * this one gets the restored version map.
     */
    public  static  CacheManager instance;
    /**
     * Null until getInstance has run; every key is either a fixed LiveConstants.CacheKeys constant
     * or localTvNameKeyPrefix plus a channel id.
     */
    public static ACacheStore cache;
    /**
     * Set only when the "isopen_isdb" preference reads 0 at first getInstance; it is never reset
     * to false here.
     */
    public static  boolean isdbDisabled;
    /**
     * Once true, loadCachedColumn returns at once, so the cached column list is posted at most
     * once until setColumnCached(false) is called.
     */
    public static boolean columnCached;
    /**
     * In-memory copy of the map stored under tagCacheMapKey; each change rewrites the whole map
     * under that single key.
     */
    public HashMap<String,String> categoryVersions = new HashMap<>();

    public CacheManager() {
        new HashMap<>();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                    // Binds the store to the application context, so it lives independently of any
                    // activity.
                    cache = ACacheStore.get(LocalApplication.mContext);
                    try {
                        // A missing entry leaves the empty map from the field initialiser in
                        // place; a failed read or cast is caught and printed, and the same empty
                        // map is kept.
                        HashMap<String, String> storedVersions = (HashMap<String, String>) cache.getAsObject(LiveConstants.CacheKeys.tagCacheMapKey);
                        if (storedVersions != null) {
                            instance.categoryVersions = storedVersions;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A default of 1 means the flag stays false when the preference was never
                    // written.
                    int isOpen = PrefsUtil.getInt(LocalApplication.mContext, "isopen_isdb", 1);
                    if (isOpen == 0){
                        isdbDisabled = true;
                    }
                }
            }
        }
        return instance;
    }
    public static boolean isIsdbDisabled() {
        return isdbDisabled;
    }

    /**
     * Loads the saved column list and posts it as ColumnEvent(0, "cache", bean); nothing is posted
     * when the list is absent or empty.
     */
    public void loadCachedColumn() {

        // Stops a second load after the first successful one has already posted the cache to
        // listeners.
        if(columnCached){
            return;
        }

        // Exceptions thrown inside subscribe, including a failed cast, reach onError; under RxJava
        // 2 a null handed to onNext is also turned into an onError, so a missing entry is logged
        // there.
        Observable.create(new ObservableOnSubscribe<ColumnBean>() {
            @Override
            public void subscribe(ObservableEmitter<ColumnBean> emitter) {
                    ColumnBean columnBean = (ColumnBean) cache.getAsObject(LiveConstants.CacheKeys.liveColumnKey);
                    Logger.debug("ACacheUtils","columnBean >> " + columnBean);
                    emitter.onNext(columnBean);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ColumnBean>() {
            @Override
            public void onComplete() {
                Logger.info("ACacheUtils", "onComplete: ");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Logger.info("ACacheUtils", "getCachColumn Error: " + e.toString());
                }
            }

            @Override
            public void onNext(ColumnBean columnBean) {
                // Only a non-empty category list counts as cached; the flag is set before posting,
                // so a later call returns early.
                if (columnBean != null && columnBean.getCategorysBean() != null && columnBean.getCategorysBean().getCategoryListBean() != null && columnBean.getCategorysBean().getCategoryListBean().size() > 0) {
                    setColumnCached(true);
                    // With more than three entries, the entry at index 3 must be the local-TV
                    // category. If it is not and isdbDisabled is true, the default category is
                    // inserted there and later entries shift right. Example: five entries with
                    // "News" at index 3 become six, with "News" moved to index 4. A list of
                    // exactly three is left as is, and the change is not written back to the store
                    // here.
                    if(columnBean.getCategorysBean().getCategoryListBean().size() > 3){
                        if(!columnBean.getCategorysBean().getCategoryListBean().get(3).getName().equals(LiveConstants.LocalTvName.localTvName) && isIsdbDisabled()){
                            columnBean.getCategorysBean().getCategoryListBean().add(3,createDefaultCategory());
                        }

                    }
                    Logger.info("ACacheUtils", "获取栏目缓存数据为成功...getCachColumn:Key=>" + LiveConstants.CacheKeys.liveColumnKey);
                    RxBus.getInstance().post(new ColumnEvent(0, "cache", columnBean));
                } else {
                    Logger.info("ACacheUtils", "获取栏目缓存数据为null...getCachColumn:Key=>" + LiveConstants.CacheKeys.liveColumnKey);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                Logger.info("ACacheUtils", "onSubscribe: ");
            }
        });
    }

    /**
     * Builds the local-TV category inserted by loadCachedColumn, with fixed id, column type and
     * URL values and the name it compares against.
     */
    public static CategoryListBean createDefaultCategory(){
        CategoryListBean categoryListBean = new CategoryListBean();
        categoryListBean.setId("2018");
        categoryListBean.setColumnType("1");
        categoryListBean.setDetail("");
        categoryListBean.setUrl("/client/channel/2048");
        categoryListBean.setName(LiveConstants.LocalTvName.localTvName);
        return categoryListBean;
    }

    /**
     * Reports the saved filter tags as TagEvent(0, tags). TagEvent(4, null) is posted when there
     * is nothing usable, so listeners hear back whether the cache hit or missed.
     */
    public void loadCachedFilterTags() {
        Observable.create(new ObservableOnSubscribe<TagTypesBean>() {
            @Override
            public void subscribe(ObservableEmitter<TagTypesBean> emitter) {
                    TagTypesBean tagTypesBean = (TagTypesBean) cache.getAsObject(LiveConstants.CacheKeys.tagFilterTagKey);
                    emitter.onNext(tagTypesBean);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<TagTypesBean>() {
            @Override
            public void onComplete() {
                Logger.info("ACacheUtils", "getCacheFilterTag onComplete: ");
            }

            @Override
            public void onError(Throwable e) {
                // A failed read or a null entry lands here, so it posts the same empty event as an
                // empty tag list.
                RxBus.getInstance().post(new TagEvent(4, null));
                if (e != null) {
                    Logger.info("ACacheUtils", "getCacheFilterTag onError: " + e.toString());
                }
            }

            @Override
            public void onNext(TagTypesBean tagTypesBean) {
                // A bean whose tag-type list is null or empty counts as a miss, just like a
                // missing bean.
                if (tagTypesBean != null && tagTypesBean.getTagtypes() != null && tagTypesBean.getTagtypes().size() > 0) {
                    RxBus.getInstance().post(new TagEvent(0, tagTypesBean));
                    Logger.info("ACacheUtils", "获取到缓存数据....getCacheFilterTag=>" + tagTypesBean.toString());
                } else {
                    RxBus.getInstance().post(new TagEvent(4, null));
                    Logger.info("ACacheUtils", "未获取到缓存数据....getCacheFilterTag:Key");
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                Logger.info("ACacheUtils", "onSubscribe: ");
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike saveCategoryVersion; with an empty map nothing is
     * removed or rewritten.
     */
    public void removeCategoryVersion(final String categoryId) {
        if (categoryVersions != null && categoryVersions.size() > 0) {
            categoryVersions.remove(categoryId);
            // Rewrites the whole map, so the stored copy matches memory after the removal.
            cache.put(LiveConstants.CacheKeys.tagCacheMapKey, categoryVersions);
        }
    }

    /**
     * Drops one channel's program list, keyed the same way as saveProgram, loadProgramCache and
     * checkIsdbProgram.
     */
    public void removeProgramCache(final String channelId) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                cache.remove(LiveConstants.CacheKeys.localTvNameKeyPrefix + channelId);
                Logger.info("ACacheUtils", "removeCacheProgram_移除栏目数据成功");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Scans a server column list for the first category whose column type is "2" and saves its
     * fields to SharedPreferences. It sets "hot_data_lock" to "exitHot" when one is found and to
     * an empty string when none is. Returns without touching the preferences when the list or any
     * parent object is null.
     */
    public static void checkServerHotData(final  ColumnBean columnBean) {
        if (columnBean == null || columnBean.getCategorysBean() == null || columnBean.getCategorysBean().getCategoryListBean() == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                boolean noHotColumn = true;
                // Goes in list order and stops at the first match. Example: types "1", "2", "2"
                // store the entry at index 1 only.
                for (int i = 0; i < columnBean.getCategorysBean().getCategoryListBean().size(); i++) {
                    Logger.info("ACacheUtils", "checkServerHotData_getName===>" + columnBean.getCategorysBean().getCategoryListBean().get(i).getName());
                    String columnType = columnBean.getCategorysBean().getCategoryListBean().get(i).getColumnType();
                    if (!TextUtils.isEmpty(columnType) && columnType.equals("2")) {
                        PrefsUtil.putString(LocalApplication.mContext, "RequestHotColumnType", columnType);
                        PrefsUtil.putString(LocalApplication.mContext, "RequestHotDetail", columnBean.getCategorysBean().getCategoryListBean().get(i).getDetail());
                        PrefsUtil.putString(LocalApplication.mContext, "RequestHotID", columnBean.getCategorysBean().getCategoryListBean().get(i).getId());
                        PrefsUtil.putString(LocalApplication.mContext, "RequestHotName", columnBean.getCategorysBean().getCategoryListBean().get(i).getName());
                        PrefsUtil.putString(LocalApplication.mContext, "RequestHotUrl", columnBean.getCategorysBean().getCategoryListBean().get(i).getUrl());
                        Logger.info("ACacheUtils", "checkServerHotData_服务器下发的数据发现成人栏目数据................=>" + columnBean.getCategorysBean().getCategoryListBean().size());
                        PrefsUtil.putString(LocalApplication.mContext, "hot_data_lock", "exitHot");
                        noHotColumn = false;
                        break;
                    }
                }
                // When nothing matches, only the lock key is cleared; the RequestHot* values from
                // an earlier match stay in preferences.
                if (noHotColumn) {
                    PrefsUtil.putString(LocalApplication.mContext, "hot_data_lock", "");
                    Logger.info("ACacheUtils", "checkServerHotData_服务器下发的数据并没有发现成人栏目数据...............");
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Clears every entry, the stored version map included, but the in-memory categoryVersions
     * stays, and the next saveCategoryVersion writes all of it back.
     */
    public void removeAllCache() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                cache.clear();
                Logger.info("ACacheUtils", "清除所有的缓存数据...removeAllCach");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();

    }

    /**
     * Records in the "is_exit_isdb" preference whether a non-empty program list is cached for the
     * channel: "exit_isdb" if one is, "no_exit_isdb" otherwise.
     */
    public void checkIsdbProgram(final String channelId) {
        Observable.create(new ObservableOnSubscribe<ChannelBean>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelBean> emitter) {
                    ChannelBean channelBean = (ChannelBean) cache.getAsObject(LiveConstants.CacheKeys.localTvNameKeyPrefix + channelId);
                    emitter.onNext(channelBean);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ChannelBean>() {
            @Override
            public void onComplete() {
                Logger.info("ACacheUtils", "isExitISDBProgram onComplete: ");
            }

            @Override
            public void onError(Throwable e) {
                // A missing entry (null reaches onError) or a failed read counts as no program.
                PrefsUtil.putString(LocalApplication.mContext, "is_exit_isdb", "no_exit_isdb");
                if (e != null) {
                    Logger.info("ACacheUtils", "isExitISDBProgram onError_未获取到缓存数据: " + e.toString());
                }
            }

            @Override
            public void onNext(ChannelBean channelBean) {
                // A cached bean with a null or empty channel list also counts as absent.
                if (channelBean != null && channelBean.getCategorysBean() != null && channelBean.getCategorysBean().getChannelListBeen() != null && channelBean.getCategorysBean().getChannelListBeen().size() > 0) {
                    Logger.info("ACacheUtils", "isExitISDBProgram_ISDB_获取到缓存数据....=>" + LiveConstants.CacheKeys.localTvNameKeyPrefix + channelId);
                    PrefsUtil.putString(LocalApplication.mContext, "is_exit_isdb", "exit_isdb");
                } else {
                    PrefsUtil.putString(LocalApplication.mContext, "is_exit_isdb", "no_exit_isdb");
                    Logger.info("ACacheUtils", "isExitISDBProgram_ISDB_未获取到缓存数据....=>" + LiveConstants.CacheKeys.localTvNameKeyPrefix + channelId);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                Logger.info("ACacheUtils", "onSubscribe: ");
            }
        });

    }

    /**
     * Synchronous read of the version saved with the column list by saveCategory; returns "" when
     * the store is unbound, the entry is missing or it is empty.
     */
    public String getColumnVersion() {
        if (cache != null) {
            String version = cache.getAsString(LiveConstants.CacheKeys.contentVersionAreaKey);
            if (version != null && !version.equals("")) {
                Logger.info("ACacheUtils", "获取栏目缓存版本号成功:" + version);
                return version;
            }
        }
        return "";
    }

    /**
     * Posts ProgramClickEvent(channelId, bean) only when the channel has a non-empty cached
     * program list; a miss or an empty list posts nothing.
     */
    public void loadProgramCache(final String channelId) {
        Observable.create(new ObservableOnSubscribe<ChannelBean>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelBean> emitter) {
                    ChannelBean channelBean = (ChannelBean) cache.getAsObject(LiveConstants.CacheKeys.localTvNameKeyPrefix + channelId);
                    if (channelBean != null) {
                        Logger.info("ACacheUtils", "获取到缓存数据....getCacheProgram:Key=>" + channelId);
                    } else {
                        Logger.info("ACacheUtils", "未获取到缓存数据....getCacheProgram:Key=>" + channelId);
                    }
                    emitter.onNext(channelBean);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ChannelBean>() {
            @Override
            public void onComplete() {
                Logger.info("ACacheUtils", "getCacheProgram onComplete: ");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Logger.info("ACacheUtils", "getCacheProgram onError: " + e.toString());
                }
            }

            @Override
            public void onNext(ChannelBean channelBean) {
                if (channelBean != null && channelBean.getCategorysBean() != null && channelBean.getCategorysBean().getChannelListBeen() != null && channelBean.getCategorysBean().getChannelListBeen().size() > 0) {
                    RxBus.getInstance().post(new ProgramClickEvent(channelId, channelBean));
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                Logger.info("ACacheUtils", "onSubscribe: ");
            }
        });
    }

    /**
     * Overwrites the single filter-tag entry read by loadCachedFilterTags.
     */
    public void saveFilterTags(final TagTypesBean tagTypes) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                    cache.put(LiveConstants.CacheKeys.tagFilterTagKey, tagTypes);
                    Logger.info("ACacheUtils", "添加栏目数据成功");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Stores the column list and its version in the same background step, so getColumnVersion
     * describes the list that was saved with it.
     */
    public void saveCategory(final ColumnBean columnBean, final String version) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                    if (cache != null) {
                        cache.put(LiveConstants.CacheKeys.liveColumnKey, columnBean);
                        cache.put(LiveConstants.CacheKeys.contentVersionAreaKey, version);
                        Logger.info("ACacheUtils", "addCacheCategory_加栏目数据成功");
                    }
                }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();

    }

    /**
     * Stores one channel's program list under localTvNameKeyPrefix plus the channel id.
     */
    public void saveProgram(final ChannelBean channelBean, final String channelId) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                    cache.put(LiveConstants.CacheKeys.localTvNameKeyPrefix + channelId, channelBean);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Updates the in-memory map in the background, so getCategoryVersion on another thread may not
     * yet see the new value.
     */
    public void saveCategoryVersion(final String categoryId, final String contentVersion) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                if (categoryVersions != null) {
                    categoryVersions.put(categoryId, contentVersion);
                    cache.put(LiveConstants.CacheKeys.tagCacheMapKey, categoryVersions);
                    Logger.info("ACacheUtils", "添加栏目列表版本号:categoryId=>" + categoryId + "=====contentVersion=>" + contentVersion);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();

    }

    /**
     * Returns the stored version for the category, or "" when there is none or the lookup throws.
     */
    public String getCategoryVersion(String categoryId) {
        try {
            // Reloads the map from the store if it was set to null, then falls back to an empty
            // map, so later puts have a map to write into.
            if (categoryVersions == null) {
                categoryVersions = (HashMap<String, String>) cache.getAsObject(LiveConstants.CacheKeys.tagCacheMapKey);
            }
            if (categoryVersions == null) {
                categoryVersions = new HashMap<>();
            }
            if (categoryVersions.size() > 0 && categoryVersions.get(categoryId) != null) {
                Logger.info("ACacheUtils", "获取到对应栏目的版本号.getCachProgramVersion=>" + categoryVersions.get(categoryId) + "######categoryId=>" + categoryId);
                return categoryVersions.get(categoryId);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * Returns the value passed in, so it can be used inline.
     */
    public static boolean setColumnCached(boolean columnCached) {
        CacheManager.columnCached = columnCached;
        return columnCached;
    }

    /**
     * Null until getInstance has run once.
     */
    public static ACacheStore getCache() {
        return cache;
    }

}
