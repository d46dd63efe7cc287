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
import com.brivetor.stv.core.session.SessionManager;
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
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import e.a.j_2;
import e.a.k_2;
import e.a.l_2;
import e.a.t.b.a_2;
import e.a.w.f_2;

import g.a0;
import g.b0;
import g.e_2;
import g.v;
import g.z;

import i.a.a.c_2;

import java.io.File;

public class UpgradeService extends Service implements MessageListener {

    public static boolean instanceActive = false;

    private Context context;
    private String packageName;

    private UpgradeBean upgradeBean;
    private WeakHandler handler;
    private boolean running = false;
    private String savePath = "";

    private int retryCount;
    private String downloadUrl = "";
    private String installItselfAction = "app.install.itself.action";
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 10:
            case 100:
                running = false;
                break;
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
            case 7:
                if (upgradeBean != null) {
                    Logger.info("UpgradeService", "UPGRADE_MSG_MD5CHECK_SUCCESS_默认升级...");
                    UpgradeEvent upgradeEvent = new UpgradeEvent(false, upgradeBean, savePath);
                    c_2.b().c(upgradeEvent);
                }
                break;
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
        if (running || ConfigUtils.getNetworkType(LocalApplication.mContext) == 0 || SessionManager.getSession() == null) {
            Logger.info("UpgradeService", "upgrade already running !!!!!!!!!!!!!!!!");
            return;
        }
        Logger.info("UpgradeService", "启动检测=>check upgrade !!!!!!!!!!!!!!!!!!!!!!!!!");

        j_2.a(new l_2<UpgradeBean>() {
            @Override
            public void subscribe(k_2<UpgradeBean> o) throws Exception
            {
                String requestParam = AesUtil.encryptAesBase64Flag2(JsonUtils.toJson(new UploadInfo2(LocalApplication.mContext).updateAccountInfo()), "YOUR_AES_KEY");

                z.a_2 builder = new z.a_2();
                builder.a("NoEncryption", "NoEncryption");
                builder.b("https://upgrade.example/app_manager/check_upgrade");
                builder.a(a0.a(v.a("text/plain"), requestParam));
                final z request = builder.a();

                e_2 call = OkHttpHelper.getInterceptedClient().a(request);
                o.setCancellable(() -> call.cancel());
                b0 response = call.execute();
                if (response.q())
                {
                    String responseResult = response.l().string();
                    String decodeData = AesUtil.decryptAes(responseResult, "YOUR_AES_KEY");
                    Logger.debug("UpgradeService", "requestUpgrade response data=>" + responseResult + "   decodeData=>" + decodeData);
                    o.onNext(JsonUtils.fromJson(decodeData, UpgradeBean.class));
                    o.onComplete();
                }
                else
                {
                    o.onError(new IllegalStateException("requestUpgrade http response code=" + response.n()));
                }

            }
        }).b(e.a.a0.a_2.b())
                .a(a_2.a()).a(new f_2<UpgradeBean>() {
            @Override
            public void accept(UpgradeBean upgradeBean)
            {
                    Logger.debug("UpgradeService", "upgradeBean  >> " + upgradeBean);
                    UpgradeService.this.upgradeBean = upgradeBean;
                    handler.removeMessages(1001);

                if (upgradeBean.getResult() == 1) {//有可用版本
                    handler.sendEmptyMessage(11);
                }
            }
        }, new f_2<Throwable>() {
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
        if (upgradeBean == null || upgradeBean.getUrl() == null || upgradeBean.getUrl().equals("")) {
            return;
        }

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
        c.k.a.a_2.k().a(headers);

        c.k.a.j.b_2  download = c.k.a.a_2.b(downloadUrl);
        download.b(savePath);

        download.a(upgradeBean.getMd5() + ".apk");
        download.a(new c.k.a.e.c_2<String>() {
            @Override
            public void a(long bytesRead, long contentLength, boolean done) {
                Logger.info("UpgradeService", "update:::" + (int)(bytesRead * 100/contentLength) + "% ");
                if (done) {//下载完成
                    Logger.info("UpgradeService", "下载完成");
                }
            }

            @Override
            public void a(String result) {
                Logger.info("UpgradeService", "onTaskComplete==>" + result);
                savePath=result;
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(5, 5000);
            }

            @Override
            public void a(ApiException e) {
                Logger.info("UpgradeService", "onError==>" + e.getMessage());
                if (retryCount < 2) {
                    running = false;
                    handler.removeMessages(1000);
                    handler.sendEmptyMessageDelayed(1000, 10 * 1000);
                    retryCount++;
                }
            }
        });
        running = true;
    }

    /**
     * MD5 Check
     */
    private void verifyMd5() {
        j_2.a(new l_2<Boolean>() {
            @Override
            public void subscribe(k_2<Boolean> o) throws Exception
            {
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
        }).b(e.a.a0.a_2.b()).e();
    }
}
