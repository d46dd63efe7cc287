/*
 * Runs a background Android service that asks an upgrade server whether a newer app version
 * exists, downloads the package and checks its MD5 before announcing it. checkUpgrade posts
 * encrypted account info, stores the decoded UpgradeBean and, when its result is 1, queues code 11
 * on the handler, after which handlerMessage either publishes a forced-upgrade event or calls
 * startDownload. The download callback queues code 5, which runs verifyMd5 on an IO thread, and
 * its verdict comes back as code 7 (sticky event) or 6 (file deleted). The running flag,
 * upgradeBean and savePath are shared by these steps, and the handler codes set their order.
 */
package com.brivetor.stv.live.upgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import app.event.NameEvent;
import com.brivetor.stv.core.upgrade.UpgradeEvent;
import app.device.BoxInfoHelper;
import app.player.PlayerManager;
import app.util.AesUtil;
import app.util.ConfigReader;
import app.util.ConfigUtils;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.WeakHandler;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.UpgradeBean;
import com.brivetor.stv.live.bean.UploadInfo2;
import com.zenroza.requestapi.OkHttpHelper;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.DownloadRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Implements MessageListener so the WeakHandler built in onCreate, which is given this service,
 * has a callback for the numeric codes the steps queue.
 */
public class UpgradeService extends Service implements MessageListener {

    public static boolean instanceActive = false;

    private Context context;
    private String packageName;

    private UpgradeBean upgradeBean;
    private WeakHandler handler;
    /**
     * Set true right after a download is started and cleared by error callbacks and by handler
     * codes 5, 6, 10, 100 and 102; while true, checkUpgrade returns without contacting the server.
     */
    private boolean running = false;
    /**
     * Holds the target directory while a download runs, then the value reported by the download's
     * onComplete, which verifyMd5 checks and code 6 deletes.
     */
    private String savePath = "";

    /**
     * Never reset in this class, so at most two delayed re-checks are scheduled over the service's
     * lifetime.
     */
    private int retryCount;
    private String downloadUrl = "";
    private String installItselfAction = "app.install.itself.action";
    /**
     * Each case acts on the fields left by the previous step, so codes 5, 6, 7 and 11 assume
     * checkUpgrade has already stored upgradeBean.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 10:
            case 100:
                running = false;
                break;
            // Deletes whatever savePath points to when the checksum does not match, so the failed
            // package is not kept.
            case 6://UPGRADE_MSG_MD5CHECK_FAILED_校验失败
                running = false;
                //删除本地apk文件
                if(savePath!=null){
                    File savefile = new File(savePath);
                    savefile.delete();
                }
                break;
            case 5://下载完成，校验MD5
                running = false;
                verifyMd5();
                break;
            case 11://有可用版本
                if (upgradeBean != null) {
                    // A forced upgrade does not download here; the event carries the bean and the
                    // current savePath for the subscriber to act on.
                    if (upgradeBean.isForce()) {//强制升级
                        Logger.info("UpgradeService", "强制升级....." + upgradeBean);
                        Logger.info("UpgradeService", "强制升级....." + savePath);
                        RxBus.getInstance().post(new UpgradeEvent(true, upgradeBean, savePath));
                    } else {
                        Logger.info("UpgradeService", "默认升级...");
                        startDownload();
                    }
                }
                break;
            case 1000:
                checkUpgrade();
                break;
            // Posted as sticky so a subscriber that registers later still receives the verified
            // package's event.
            case 7:
                if (upgradeBean != null) {
                    Logger.info("UpgradeService", "UPGRADE_MSG_MD5CHECK_SUCCESS_默认升级...");
                    UpgradeEvent upgradeEvent = new UpgradeEvent(false, upgradeBean, savePath);
                    EventBus.getDefault().postSticky(upgradeEvent);
                }
                break;
            // Broadcasts the install action with this app's package name and the expected MD5 as
            // extras, then posts a user-facing message.
            case 1002:
                Logger.info("UpgradeService", "发送升级广播....=>MSG_COUNT");
                Intent intent = new Intent();
                intent.setAction(installItselfAction);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("app.install.itself.package", packageName);
                mBundle.putSerializable("app.install.itself.md5", upgradeBean.getMd5());
                intent.putExtras(mBundle);
                sendBroadcast(intent);
                RxBus.getInstance().post(new NameEvent(context.getString(R.string.download_complete_restarted)));

                break;
            case 102:
                running = false;
                break;
            default:
                break;
        }
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
        context = this;
        handler = new WeakHandler(this);
        // packageName is read once here and is only used as the package extra in the code 1002
        // broadcast.
        packageName = PrefsUtil.getString(context, "app_packagename", "");
        String appVersionCode = PrefsUtil.getString( context, "app_versionCode", "" );
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    /**
     * Every start command triggers a check; START_STICKY asks the system to recreate the service
     * if it is killed.
     */
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        checkUpgrade();
        return Service.START_STICKY;
    }

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 检查升级
     */
    private void checkUpgrade() {
        // Returns early while a download is running, when the network type code is 0, or when no
        // user info exists; the same log line is written for each of these cases.
        if (running || ConfigUtils.getNetworkTypeCode(LocalApplication.mContext) == 0 || PlayerManager.getInstance().getUserInfo() == null) {
            Logger.info("UpgradeService", "upgrade already running !!!!!!!!!!!!!!!!");
            return;
        }
        Logger.info("UpgradeService", "启动检测=>check upgrade !!!!!!!!!!!!!!!!!!!!!!!!!");

        Observable.create(new ObservableOnSubscribe<UpgradeBean>() {
            @Override
            public void subscribe(ObservableEmitter<UpgradeBean> o) throws Exception
            {
                // The account info is serialised to JSON and encrypted, and the result is sent as
                // the plain-text body of the POST.
                String requestParam = AesUtil.encryptAesBase64Flag2(JsonUtils.toJson(new UploadInfo2(LocalApplication.mContext).updateAccountInfo()), "YOUR_AES_KEY");

                Request.Builder builder = new Request.Builder();
                builder.addHeader("NoEncryption", "NoEncryption");
                builder.url("https://upgrade.example/app_manager/check_upgrade");
                builder.post(RequestBody.create(MediaType.parse("text/plain"), requestParam));
                final Request request = builder.build();

                Call call = OkHttpHelper.getInterceptedClient().newCall(request);
                // Disposing the subscription cancels the in-flight OkHttp call.
                o.setCancellable(() -> call.cancel());
                Response response = call.execute();
                // Only 2xx responses are decrypted and parsed; any other status becomes an error
                // carrying the HTTP code.
                if (response.isSuccessful())
                {
                    String responseResult = response.body().string();
                    String decodeData = AesUtil.decryptAes(responseResult, "YOUR_AES_KEY");
                    Logger.debug("UpgradeService", "requestUpgrade response data=>" + responseResult + "   decodeData=>" + decodeData);
                    o.onNext(JsonUtils.fromJson(decodeData, UpgradeBean.class));
                    o.onComplete();
                }
                else
                {
                    o.onError(new IllegalStateException("requestUpgrade http response code=" + response.code()));
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UpgradeBean>() {
            // Runs on the main thread, so the stored bean and the queued code 11 are handled on
            // the same thread as handlerMessage.
            @Override
            public void accept(UpgradeBean upgradeBean)
            {
                    Logger.debug("UpgradeService", "upgradeBean  >> " + upgradeBean);
                    UpgradeService.this.upgradeBean = upgradeBean;
                    handler.removeMessages(1001);

                // Results other than 1 keep the bean but start nothing further.
                if (upgradeBean.getResult() == 1) {//有可用版本
                    handler.sendEmptyMessage(11);
                }
            }
        }, new Consumer<Throwable>() {
            // Network, decryption and parse failures all end here, clearing running so the next
            // check can proceed.
            @Override
            public void accept(Throwable throwable)
            {
                Logger.info("UpgradeService", "onError:" + throwable.getMessage());
                running = false;
                handler.removeMessages(1001);
                if (throwable != null) {
                    Logger.info("UpgradeService", "UpgradeError =>" + throwable.getMessage());
                }
            }
        });
    }

    /**
     * 获取檔案下载路径
     * */
    private String getDownloadUrl() {
        String apk_file_img_url = PrefsUtil.getString(context, "file_img_url", "");
        String apkUrl = upgradeBean.getUrl();
        if ("".equals(apk_file_img_url)) {
            return apkUrl;
        }
        String finalUrl = apk_file_img_url;
        if ( !"".equals(apkUrl) ) {
            finalUrl = (apk_file_img_url.endsWith("/") ? apk_file_img_url : (apk_file_img_url + "/")) +
                    "file"+apkUrl.substring(apkUrl.lastIndexOf("/"), apkUrl.length());
        }
        Logger.info("UpgradeService", "getDownLoadUrl=>" + finalUrl);
        return finalUrl;
    }

    /**
     * 开启升级下载线程
     */
    private void startDownload() {
        // Returns without downloading when the bean or its URL is missing or empty, which also
        // keeps getDownloadUrl from reading a null URL.
        if (upgradeBean == null || upgradeBean.getUrl() == null || upgradeBean.getUrl().equals("")) {
            return;
        }

        // With a valid system time the package goes to a fixed directory on shared storage;
        // otherwise it goes under the app cache directory in a folder named by the MD5.
        if (BoxInfoHelper.isSystemTimeValid()) {

            //创建文件夹
            if (new File("/storage/emulated/0/BLive/Download").exists()) {
                Logger.info("UpgradeService","緩存路勁存在....");
            }else {

                Logger.info("UpgradeService", "緩存路勁不存在....");
                FileUtils.createPath("/storage/emulated/0/BLive/Download");
            }

            savePath = "/storage/emulated/0/BLive/Download"; 
        }
        else {

            savePath = LocalApplication.mCacheDir + "/" + upgradeBean.getMd5();
        }

        // File.delete returns false without throwing when nothing exists at savePath.
        File savefile = new File(savePath);
        savefile.delete();

        downloadUrl = getDownloadUrl();
        Logger.info("UpgradeService", "apk 缓存路径===>"+savePath+"####getDownLoadUrl=>"+downloadUrl);

        Logger.info("UpgradeService", "startDownloadThread=>" + downloadUrl + "\nsavePath=>" + savePath);
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Version", "");
        String token = AesUtil.parseAndStoreToken(downloadUrl);
        headers.put("Access-Token", token);
        headers.put("User-Agent", PrefsUtil.getString(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
        // The headers are added as common headers on the shared EasyHttp instance rather than set
        // on this one request.
        EasyHttp.getInstance().addCommonHeaders(headers);

        DownloadRequest  download = EasyHttp.downLoad(downloadUrl);
        download.savePath(savePath);

        // The file name is the expected MD5 plus ".apk", inside the savePath directory.
        download.saveName(upgradeBean.getMd5() + ".apk");
        download.execute(new DownloadProgressCallBack<String>() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Progress is a whole percent, for example 512 of 2048 bytes gives 25.
                Logger.info("UpgradeService", "update:::" + (int)(bytesRead * 100/contentLength) + "% ");
                if (done) {//下载完成
                    Logger.info("UpgradeService", "下载完成");
                }
            }

            @Override
            public void onComplete(String result) {
                Logger.info("UpgradeService", "onTaskComplete==>" + result);
                savePath=result;
                handler.removeMessages(5);
                // Any pending check is removed first so only one MD5 check is queued, and it runs
                // 5 seconds after completion.
                handler.sendEmptyMessageDelayed(5, 5000);
            }

            @Override
            public void onError(ApiException e) {
                Logger.info("UpgradeService", "onError==>" + e.getMessage());
                running = false;
                // Schedules a fresh upgrade check via code 1000 after 10 seconds, only while fewer
                // than two retries have been used.
                if (retryCount < 2) {
                    handler.removeMessages(1000);
                    handler.sendEmptyMessageDelayed(1000, 10 * 1000);
                    retryCount++;
                }
            }
        });
        // Set after execute returns, while the download continues in the background through the
        // callback above.
        running = true;
    }

    /**
     * MD5 Check
     */
    private void verifyMd5() {
        // The observable never emits a value; its only output is the code 7 or 6 it queues on the
        // handler.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> o) throws Exception
            {
                // Compares the MD5 of the file at savePath with the one from the server's bean.
                boolean md5Result = ConfigReader.checkMd5(savePath, upgradeBean.getMd5());
                if (md5Result) {
                    Logger.info("UpgradeService", "UPGRADE_MSG_MD5CHECK_SUCCESS_MD5校验成功");
                    handler.sendEmptyMessage(7);//默认升级
                }
                else {//校验失败
                    Logger.info("UpgradeService", "UPGRADE_MSG_MD5CHECK_FAILED_MD5校验失败");
                    handler.sendEmptyMessage(6);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }
}
