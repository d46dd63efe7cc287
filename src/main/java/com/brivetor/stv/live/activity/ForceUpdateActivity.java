/*
 * Runs a mandatory update screen: onCreate reads an UpgradeBean from the intent and posts message
 * 0, which downloads the APK with EasyHttp while message 3 refreshes a network speed label every
 * second. When the download completes, message 5 checks the file's MD5 on an IO thread. A match
 * posts 7; a mismatch posts 6 and retries message 0 after ten seconds. Message 7 either sends an
 * install broadcast through message 1 or opens the package installer, depending on
 * BoxInfoHelper.isSystemTimeValid(). Every step runs through mHandler, shares savePath and
 * mUpgradeBean, and stops once onDestroy clears the handler.
 */
package com.brivetor.stv.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.Logger;
import app.util.PrefsUtil;
import app.util.StorageUtil;
import app.util.WeakHandler;
import app.util.MessageListener;
import app.util.ConfigReader;
import app.util.FileUtils;
import app.util.AesUtil;
import app.device.BoxInfoHelper;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseActivity;
import com.brivetor.stv.live.bean.UpgradeBean;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.callback.DownloadProgressCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;

/**
 * Receives its numbered steps in handlerMessage from the WeakHandler made in onCreate; Back is
 * consumed, so only the Home key handling leaves this screen.
 */
public class ForceUpdateActivity extends BaseActivity implements MessageListener {

    private static final String TAG = "ForceUpdateActivity";

    @BindView(R.id.sb_progress)
    public ProgressBar progressBar;
    @BindView(R.id.tv_speed)
    public TextView tvSpeed;
    @BindView(R.id.tv_net_speed)
    public TextView tvNetSpeed;
    @BindView(R.id.tv_conent)
    public TextView tvConent;

    @BindView(R.id.mv_lock)
    public TextView tvMsg;


    /**
     * Directory handed to the download request; onComplete replaces it with the result string the
     * library passes back, and verifyMd5 and installApk read that later value.
     */
    public String savePath;

    /**
     * Recomputed by getDownLoadUrl on every download attempt and also used to derive the
     * Access-Token header.
     */
    public String downloadUrl;

    /**
     * Device-wide received byte total at the previous speed tick; 0 means no sample yet, so the
     * first tick only records a baseline.
     */
    public long lastRxBytes;

    // 定义广播接收 系统home事件
    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a CLOSE_SYSTEM_DIALOGS intent whose reason extra is homekey leads to exitApp;
            // any other reason is only logged.
            String action = intent.getAction();
            Logger.info(TAG, "onReceive: action: " + action);
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // 短按Home键
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    Logger.info(TAG, "HomeWatcherReceiver_homekey");
                    exitApp();
                }

            }
        }
    };


    /**
     * 处理下载、校验与安装流程的消息
     */
    @Override
    public void handlerMessage(Message msg) {
        // Codes: 0 download, 3 speed tick, 5 verify MD5, 6 mismatch (nothing here because
        // verifyMd5 already schedules the retry), 7 match, 1 install broadcast, 2 finish.
        switch (msg.what) {
            case 0: // 开始下载
                startDownload();
                break;
            case 1:
                // 广播发送到系统
                Logger.info(TAG, "发送升级广播....=>MSG_COUNT");
                Intent intent = new Intent();
                intent.setAction("app.install.itself.action");
                Bundle extras = new Bundle();
                // Both extras are put as Serializable strings; the package name falls back to an
                // empty string when the preference is unset.
                extras.putSerializable("app.install.itself.package", PrefsUtil.getString(LocalApplication.mContext, "app_packagename", ""));
                extras.putSerializable("app.install.itself.md5", mUpgradeBean.getMd5());
                intent.putExtras(extras);
                sendBroadcast(intent);
                tvMsg.setText(getString(R.string.download_complete_restarted));
                tvMsg.setVisibility(View.VISIBLE);
                break;
            case 5:  //正在计算MD5值
                verifyMd5();
                break;
            case 6: //MD5校验失败
                break;
            case 7: //MD5校验成功
                // 走强制升级流程
                forceUpgrade();
                break;
            case 2:
                finish();
                break;
            case 3: // 刷新网速
                // Example: a total of 5,000,000 bytes at the last tick and 5,250,000 now gives rx
                // 250,000, shown as that size per second; when rx is 0 the label and baseline keep
                // their previous values.
                if (0 == lastRxBytes) {
                    tvNetSpeed.setText("OKB/S");
                    lastRxBytes = TrafficStats.getTotalRxBytes();
                } else {
                    long rx = TrafficStats.getTotalRxBytes() - lastRxBytes;
                    if (rx > 0) {
                        tvNetSpeed.setText(StorageUtil.formatSize(rx) + "/S");
                        lastRxBytes = TrafficStats.getTotalRxBytes();
                    }
                }
                // Removing pending ticks before reposting keeps a single one-second chain alive
                // even when startDownload posts 3 again on a retry.
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessageDelayed(3, 1000);
                break;
            default:
                break;
        }
    }

    public WeakHandler mHandler;
    public UpgradeBean mUpgradeBean;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_update_view);
        ButterKnife.bind(this);

        // Without an update_bean extra, no receiver is registered, no handler is created and no
        // download starts; the screen stays idle.
        mUpgradeBean = (UpgradeBean) getIntent().getSerializableExtra("update_bean");
        if (mUpgradeBean != null) {
            // 注册广播
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, homeFilter);
            Logger.info(TAG, "mUpgradeBean==>" + mUpgradeBean.toString());
            // The handler must exist before message 0 is sent, because startDownload and verifyMd5
            // use it directly.
            mHandler = new WeakHandler(this);
            mHandler.sendEmptyMessage(0);
            if (!TextUtils.isEmpty(mUpgradeBean.getVersion())) {
                tvConent.setText("Version: " + mUpgradeBean.getVersion()
                        + "\n" + mUpgradeBean.getDescription());
            }
        } else {
            Logger.info(TAG, "mUpgradeBean无数据");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all pending messages stops the speed ticks and delayed retries; the download
        // callbacks check for a null handler and return early after this.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the forced update cannot be dismissed; all other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * md5校验
     */
    public final void verifyMd5() {
        // The check runs on an RxJava IO thread, so its outcome reaches the UI only through
        // handler messages. On a mismatch, any pending download is replaced by one ten seconds
        // later, so downloading repeats until a file matches.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Reads the savePath that onComplete set from the library's result.
                if (ConfigReader.checkMd5(savePath, mUpgradeBean.getMd5())) {
                    Logger.info(TAG, "UPGRADE_MSG_MD5CHECK_SUCCESS_MD5校验成功");
                    mHandler.sendEmptyMessage(7);
                } else {
                    Logger.info(TAG, "UPGRADE_MSG_MD5CHECK_FAILED_MD5校验失败");
                    mHandler.sendEmptyMessage(6);
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 10000);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    /**
     * 强制升级
     */
    public final void forceUpgrade() {
        // The same isSystemTimeValid() test that chose the download folder in startDownload
        // chooses the install route: true sends the broadcast through message 1, false opens the
        // installer for savePath. Exceptions from either route are only logged.
        try {
            Logger.info("PreInstallAPPManager", "forceUpgrading");
            if (BoxInfoHelper.isSystemTimeValid()) {
                Logger.info(TAG, "發送升級廣播....");
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
            } else {
                installApk();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "forceUpgrading=>" + e.getMessage());
        }

    }

    /**
     * With no file_img_url preference, the bean URL is returned unchanged. Otherwise the result
     * joins the prefix, a slash if it lacks one, the word file and the last path segment of the
     * bean URL with its leading slash. Example: prefix P and URL ending /a/b.apk give
     * P/file/b.apk. An empty bean URL returns the prefix alone.
     */
    public final String getDownLoadUrl() {
        String img_head_url = PrefsUtil.getString(LocalApplication.mContext, "file_img_url", "");
        String file_url = mUpgradeBean.getUrl();
        if ("".equals(img_head_url)) {
            return file_url;
        }
        if (!"".equals(file_url)) {
            if (!img_head_url.endsWith("/")) {
                img_head_url = img_head_url + "/";
            }
            img_head_url = img_head_url + "file" + file_url.substring(file_url.lastIndexOf("/"), file_url.length());
        }
        Logger.info(TAG, "getDownLoadUrl=>" + img_head_url);
        return img_head_url;
    }

    /**
     * 安装apk
     */
    public final void installApk() {
        // A missing file is only logged, and no install starts.
        Logger.info(TAG, "installAPK_=>" + savePath);
        File file = new File(savePath);
        if (!file.exists()) {
            Logger.info(TAG, "installAPK_更新失敗,按照文件不存在");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N the file is shared as a FileProvider content URI with read permission
            // granted, and a plain file URI is used only below N. The authority is the package
            // name plus .fileprovider. Starting from the application context needs
            // FLAG_ACTIVITY_NEW_TASK, which both branches carry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(LocalApplication.mContext, LocalApplication.mContext.getPackageName() + ".fileprovider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            LocalApplication.mContext.startActivity(intent);
        }
    }


    /**
     * 退出app
     */
    public void exitApp() {
        // Unregisters the Home receiver and runs this activity's onDestroy body to clear the
        // handler. It then calls the application's onDestory; any exception from that call is only
        // printed.
        unregisterReceiver(homeKeyReceiver);
        onDestroy();
        try {
            LocalApplication.getInstance().onDestory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * 下载apk
     */
    public final void startDownload() {

        // A missing bean or an empty URL ends the attempt with no retry and no speed ticks.
        if (mUpgradeBean == null) {
            return;
        }
        if (mUpgradeBean.getUrl() == null) {
            return;
        }
        if (mUpgradeBean.getUrl().equals("")) {
            return;
        }
        // When isSystemTimeValid() is true, the download goes to a fixed external folder that is
        // created if absent; otherwise it goes under the application cache directory in a folder
        // named by the MD5.
        if (BoxInfoHelper.isSystemTimeValid()) {
            File file = new File("/storage/emulated/0/BLive/Download");
            if (file.exists()) {
                Logger.info(TAG, "緩存路勁存在....");
            } else {
                Logger.info(TAG, "緩存路勁不存在....");
                FileUtils.createPath("/storage/emulated/0/BLive/Download");
            }
            savePath = "/storage/emulated/0/BLive/Download";
        } else {
            savePath = LocalApplication.mCacheDir + "/" + mUpgradeBean.getMd5();
        }

        // The result of delete is ignored; on a directory it succeeds only when the directory is
        // empty.
        new File(savePath).delete();
        downloadUrl = getDownLoadUrl();
        Logger.info(TAG, "apk 缓存路径===>" + savePath + "####getDownLoadUrl=>" + downloadUrl);
        Logger.info(TAG, "startDownloadThread=>" + downloadUrl + "\nsavePath=>" + savePath);
        // These headers are registered as common headers on the EasyHttp singleton, not on this
        // request alone. The User-Agent falls back to a fixed default when the socket_agent
        // preference is unset.
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Version", "");
        headers.put("Access-Token", AesUtil.parseAndStoreToken(downloadUrl));
        headers.put("User-Agent", PrefsUtil.getString(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
        EasyHttp.getInstance().addCommonHeaders(headers);

        DownloadRequest request = EasyHttp.downLoad(downloadUrl);
        request.savePath(savePath);//保存路径
        // The saved file is named after the expected MD5, so each version gets its own file name.
        request.saveName(mUpgradeBean.getMd5()+".apk");//保存文件名

        request.execute(new DownloadProgressCallBack<String>() {
            @Override
            public void update(long downloadSize, long totalSize, boolean isCompleted) {
                // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25;
                // multiplying before dividing keeps whole-percent precision in integer maths.
                int progress = (int) ((downloadSize * 100) / totalSize);
                Logger.info(TAG, "update:::" + progress + "% ");
                progressBar.setProgress(progress);
                tvSpeed.setText(progress + "%");
                if (isCompleted) {
                    Logger.info(TAG, "下载完成");
                }
            }

            @Override
            public void onComplete(String result) {
                Logger.info(TAG, "onTaskComplete==>" + result);
                if (mHandler == null) {
                    return;
                }
                mHandler.removeMessages(3);
                tvNetSpeed.setText("OKB/S");
                // From here on, savePath holds what the library reports as the saved file, not the
                // directory; verification starts 800 ms later.
                savePath = result;
                mHandler.removeMessages(5);
                mHandler.sendEmptyMessageDelayed(5, 800);
            }

            @Override
            public void onError(ApiException e) {
                Logger.debug(TAG, "e >> " + e.getMessage());
                if (mHandler == null) {
                    return;
                }
                tvNetSpeed.setText("OKB/S");
                mHandler.removeMessages(3);
                // On failure the speed ticks stop and any pending attempt is replaced by one three
                // seconds later, so download errors retry without limit.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        });
        // Speed ticks start right after the request is queued and reset the chain on every retry.
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessage(3);
    }


}
