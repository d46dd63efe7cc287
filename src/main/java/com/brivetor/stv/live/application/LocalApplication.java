/*
 * Process-wide application logic run through Tinker: it keeps static handles to the context and to
 * itself, shared storage paths and cache-key names, and drives startup and shutdown.
 * onBaseContextAttached must run first, since it sets mContext, which every later step reads. In
 * the main process only, onCreate sets the cache dir and OkHttp, starts the player login and
 * launches background init of data, logging and receivers. EasyHttp, network state and app config
 * are set up in every process. Shutdown runs through onDestory, reached when a HomeEvent arrives
 * over EventBus.
 */
package com.brivetor.stv.live.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.util.AppUtil;
import app.util.FileUtils;
import app.util.Logger;
import app.util.PrefsUtil;
import com.client.app.core.util.SessionCleaner;
import app.util.StorageUtil;
import app.util.ThreadPoolHolder;
import app.util.UiUtils;
import app.config.LiveConstants;
import app.bridge.BridgeManager;
import app.bridge.BridgeRegistry;
import c.f.a.a.feedback.TinkerLogPrinter;
import c.f.a.a.feedback.LogPrinter;
import app.net.AppLog;
import app.log.CrashHandler;
import app.log.DefaultLogUploader;
import app.menu.AppConfigManager;
import c.f.a.a.w.network.NetworkManager;
import c.f.a.a.dialog.NetworkStateManager;
import c.f.a.a.p2p.P2PHelper;
import app.player.PlayerManager;
import com.client.app.core.player.Utils;
import com.tools.patch.manager.PatchApplyState;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;

import com.brivetor.stv.live.base.AppActivityManager;
import com.brivetor.stv.live.events.HomeEvent;
import com.brivetor.stv.live.receivers.HomeWatcherReceiver;
import com.brivetor.stv.live.receivers.USBReceiver;
import com.brivetor.stv.live.util.PlatformUtil;
import com.zenroza.requestapi.OkHttpHelper;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;
import com.umeng.analytics.MobclickAgent;
import com.yoostar.fileloggingutil.FileTreeIo;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.InputStream;

public class LocalApplication extends DefaultApplicationLike {

    public static final String TAG = "LocalApplication";

    public static final boolean isTestOnlineRetailers = false;

    /**
     * 上下文引用。
     */
    public static Context mContext;

    public static LocalApplication mApplication;

    /**
     * Starts as a fixed path. In the main process, onCreate replaces it with
     * StorageUtil.getLiveCacheDir, and initData builds mLogPath from whatever value it then holds.
     */
    public static String mCacheDir = "/sdcard/stv/";

    /**
     * Empty until initData runs. initLog reads it once, when it plants the file logger, so it must
     * be set before that call.
     */
    public static String mLogPath = "";

    public static String mP2pPath = "";

    public static String mCheckSpeedPath = "";

    public static String mRequestType = "";

    public static boolean mLockOpen = false;
    
    public static boolean isRevOpen = false;

    /** 获取log固定存储的log文件名称 **/
    public static String mSuffix = "/supertv_play_log.log";

    /**********************************
     * 全局的缓存名称*
     **********************************/
    public static String CACHE_EPG_LIST = "channel_epg_list";

    public static String CACHE_CHANNEL_DEFAULT = "channel_list_default";
    public static String CACHE_CATEGORY = "category_list";
    public static String CACHE_ORIGINAL_CATEGORY = "Original_category_list";

    /** 缓存smc列表路径名称 **/
    public static String CACHE_SMC_LIST = "smc_list";

    public static String CACHE_FCCS_LIST = "fccs_list";

    public static String CACHE_CHANNEL_FILTER = "channel_filter";

    public static String CACHE_CHANNEL_SORT = "channel_list_sort";

    public static String CACHE_TAG_LIST = "tag_list";
    //频道
    public static String CACHE_CHANNEL = "channel_list";

    /**
     * Set only in initReceivers, on a background thread; onDestory unregisters it, so teardown
     * relies on that background init having run.
     */
    public USBReceiver mUSBReceiver;

    /**
     * 获取LocalApplication实例。
     *
     * @return LocalApplication实例。
     */
    public static LocalApplication getInstance() {
        return mApplication;
    }

    public static Context getmContext() {
        return mContext;
    }

    public LocalApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                       long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * 执行耗时的数据初始化。
     */
    private void initApplication() {
        NetworkManager.getDefault().init(getApplication());
        // The source never emits or completes; it only runs initData and then initReceivers on an
        // RxJava IO thread. subscribe() is given no error callback, so an exception thrown here is
        // passed to the RxJavaPlugins error handler.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                initData();
                initReceivers();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void initData() {
        // Registering here lets onEventHome receive HomeEvent. This runs before initReceivers, so
        // the HOME receiver is only registered once a subscriber exists.
        EventBus.getDefault().register(this);
        MobclickAgent.setCatchUncaughtExceptions(true);
        mP2pPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cloudtv/log";
        mCheckSpeedPath = StorageUtil.getLiveCacheDir(mContext) + "/checkspeed/";
        LiveConstants.emptyText = "self_channel";
        FileUtils.clearDirectory("/storage/emulated/0/cache/");
        FileUtils.createPath(mCacheDir);

        BridgeManager.init(mContext);
        mLogPath = mCacheDir + "/cloudtv/log/";
        BridgeRegistry.getInstance().start(mContext);
        // 重置相关配置
        ThreadPoolHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the shared pool, apart from this init thread. Each launch empties the
                // login token, IP address, client ids and P2P server, resets the unlock flag to
                // "false" and records the current package name and version code. commit is
                // synchronous on that pool thread, and its result is logged.
                SharedPreferences.Editor editor = PrefsUtil.getPreferences().edit();
                editor.putInt("supertvbarrage_switch", 2);
                editor.putLong("live_utc_time", 0);
                editor.putString("zenroza_login_token", "");
                editor.putString("ip_address", "");
                editor.putString("aes_client_id", "");
                editor.putString("aes_client_id_mac", "");
                editor.putString("play_server_p2p", "");
                editor.putString("lock_channel_unlock", "false");
                editor.putString("app_packagename", AppUtil.getPackageName(mContext));
                editor.putString("app_versionCode", AppUtil.getVersionCode(mContext));
                Logger.debug(TAG, "isCommit" + editor.commit());
            }
        });

        SessionCleaner.getInstance().clear();
        initLog();
    }

    private void initDisplayMetrics() {
        mCacheDir = StorageUtil.getLiveCacheDir(mContext);
        OkHttpHelper.setup(getApplication());
    }

    private void initLog() {
        timber.log.Timber.plant(new timber.log.Timber.Tree() {
            public final FileTreeIo fileTree = FileTreeIo.setup(mLogPath, false);

            @Override
            public void log(int priority, String tag, String message, Throwable t) {
                // Messages longer than 4096 characters are cut. For example, a 5000-character
                // message keeps its first 4096 characters plus the marker text before it reaches
                // the file tree.
                if (message != null && message.length() > 1024 * 4) {
                    message = message.substring(0, 1024 * 4) + "...Too much!!!";
                }
                fileTree.log(priority, tag, message, t);
            }
        });
        TinkerLog.setTinkerLogImp(new TinkerLogPrinter());
        AppLog.setLogger(new TinkerLogPrinter());
        Logger.setLogger(new LogPrinter());
    }

    /**
     * 注册广播
     */
    private void initReceivers() {
        // 注册USB连接状态广播监听
        mUSBReceiver = new USBReceiver();
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: data URI, and an IntentFilter without a data scheme only
        // matches intents that have no data, so without this line the USB events would not arrive.
        filter.addDataScheme("file");
        mContext.registerReceiver(mUSBReceiver, filter);
        // HOME key: the receiver posts HomeEvent, which onEventHome turns into the teardown.
        mContext.registerReceiver(new HomeWatcherReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void initRetrofit() {
        EasyHttp.init(getApplication());
        EasyHttp client = EasyHttp.getInstance();
        client.setBaseUrl("http://api.example/aicms/");
        client.debug("LIVETVHttp", false);
        // 超时时间
        final long TIME_OUT = 60;
        // TIME_OUT is multiplied into milliseconds: read and write limits become 60000 ms, and
        // connect becomes 60 × 500 = 30000 ms.
        client.setReadTimeOut(TIME_OUT * 1000);
        client.setWriteTimeOut(TIME_OUT * 1000);
        client.setConnectTimeout(TIME_OUT * 500);
        // 重试
        client.setRetryCount(3);
        client.setRetryDelay(500);
        client.setRetryIncreaseDelay(500);
        client.setCacheTime(-1L);
        client.setCacheDiskConverter(new SerializableDiskConverter());
        // The disk cache is capped at 1024 × 1024 × 100 = 104857600 bytes.
        client.setCacheMaxSize(1024 * 1024 * 100);
        client.setCacheVersion(1);
        client.setCertificates(new InputStream[0]);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // mContext and mApplication are set here, before onCreate, because onCreate and every init
        // step read them. The patch state is prepared and installed before Tinker.with binds to
        // the application.
        mContext = base;
        mApplication = this;
        PatchApplyState.setApplication(this);
        PatchApplyState.prepare();
        PatchApplyState.setEnabled(true);
        PatchApplyState.install(this);
        Tinker.with(getApplication());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //处理后缀
        if (!mCacheDir.endsWith("/")) {
            mCacheDir = mCacheDir + "/";
        }
        Utils.init(mContext);
        CrashHandler.getInstance().init(getApplication());
        // Logs any error RxJava cannot deliver. It is installed before initApplication starts its
        // background stream, which has no error callback of its own.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> Logger.error("RxJavaPlugins", "Throwable", throwable));
        // Only the process whose name equals the package name runs this block. Other processes of
        // the app skip the display, login and background init, but still run the three setup calls
        // below.
        if (!TextUtils.isEmpty(AppUtil.getPackageName(mContext)) && AppUtil.getPackageName(mContext).equals(UiUtils.getCurrentProcessName(mContext))) {
            initDisplayMetrics();
            // The session needs the HTTP clients and LoginPrefs, and the main thread; no build
            // names a channel code.
            new PlayerManager(getApplication(), "", AppUtil.getVersionName(mContext)).startLogin();
            initApplication();
        }
        initRetrofit();
        NetworkStateManager.init(mContext);
        AppConfigManager.init(mContext);
    }

    /**
     * 退出前执行数据存储和资源释放操作
     * 关闭所有页面
     */
    public void onDestory() {
        // Releases the player, network, P2P, USB receiver and bridge services, clears the session
        // and the unlock record, then stops the shared pool with shutdownNow and closes every
        // activity.
        Logger.info(TAG, "App_onDestory_start");
        DefaultLogUploader.getInstance().clearListener();
        if (PlayerManager.getInstance() != null)
            PlayerManager.getInstance().release();
        NetworkManager.getDefault().refresh();
        P2PHelper.getInstance().release();
        //关闭USB监听
        mContext.unregisterReceiver(mUSBReceiver);
        SessionCleaner.getInstance().clear();
        // 删除解锁记录
        PrefsUtil.put(mContext, "lock_channel_unlock", "false");
        BridgeManager.stopUpgradeServer(mContext);
        BridgeRegistry.getInstance().stop();
        // Unregistering stops further HomeEvents from reaching onEventHome, so a repeated HOME
        // broadcast does not run this teardown a second time.
        EventBus.getDefault().unregister(this);
        Logger.info(TAG, "App_onDestory_end" + Build.VERSION.SDK_INT);
        ThreadPoolHolder.getExecutor().shutdownNow();
        AppActivityManager.getInstance().popAllActivity();
        // The process is killed unless PlatformUtil.is_rk_Platform() is true and the SDK is above
        // 26. In that case the process is left running after the activities close.
        if (PlatformUtil.is_rk_Platform() && Build.VERSION.SDK_INT > 26) {
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    @Subscribe
    public void onEventHome(HomeEvent event) {
        Logger.info(TAG, "event.getKeyType()" + event.getKeyType());
        // Key types 1 and 2 both run the full teardown; any other value is only logged.
        switch (event.getKeyType()) {
            case 2:
                onDestory();
                break;
            case 1:
                onDestory();
                Logger.info(TAG, " HomeEvent.HOME_KEY: AppActivityManager.getInstance().popAllActivity()");
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

}
