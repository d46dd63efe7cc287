/*
 * IntentService that asks a server whether a hot-fix patch exists and downloads it. onHandleIntent
 * loads the package name, version code and patch version from PatchApplyState, then runs
 * checkFixPatch on an RxJava io thread. checkFixPatch sends these to the stored CMS URL plus
 * "/app/api/fixcheck"; result 0 means up to date, 1 starts downloadPatch. downloadPatch picks a
 * file named by the patch MD5, reuses, resumes or restarts it, and calls httpDownload; on success
 * the path and patch version go to PatchApplyState.save. savePath and fileLength are set by
 * downloadPatch and read by httpDownload, so downloadPatch must run first.
 */
package com.brivetor.stv.live.upgrade;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import app.bridge.http.HttpClientHolder;
import app.util.ConfigReader;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.PrefsUtil;

import common.hotfix.patch.model.PatchInfo;
import com.tools.patch.manager.PatchApplyState;

import com.brivetor.stv.live.application.LocalApplication;
import com.zenroza.tinkerlib.bean.CheckPatchBean;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class FixPatchServer extends IntentService {

    public String appPackageName;
    public String appVersionCode;
    public String patchVersion = "";
    public String savePath;
    /**
     * Remote size taken in downloadPatch; httpDownload succeeds only if the local file ends at
     * exactly this length.
     */
    public long fileLength;
    public String errorMessage;
    /**
     * Set true just before the request and cleared on every exit path; if it is already true on
     * entry, checkFixPatch clears it and returns without a request.
     */
    public boolean downloading = false;
    /**
     * Limits downloadPatch to one retry: true only while the nested retry call runs.
     */
    private boolean retrying = false;

    public FixPatchServer() {
        super(FixPatchServer.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Logger.info("FixPatchServer", "checkFixPatch....");
        // Runs before the check is scheduled so the three fields read by checkFixPatch are filled.
        loadPackageInfo();
        // onHandleIntent returns without waiting; the emitter never emits, so the check is the
        // only effect.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                checkFixPatch();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public final void checkFixPatch() {
        Logger.info("FixPatchServer", "checkFixPatch....start");
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("packageName", appPackageName);
        dataMap.put("versionCode", appVersionCode);
        dataMap.put("patchVersion", patchVersion);
        // With no stored URL the target becomes "/app/api/fixcheck", which fails the
        // startsWith("http") test below and ends the check.
        String cmsUrl = (String) PrefsUtil.get(LocalApplication.mContext, "socket_cms_url", "");
        String targetUrl = cmsUrl + "/app/api/fixcheck";
        Logger.info("FixPatchServer","URL: "+targetUrl +"  PackageName:"+ appPackageName +"  VersionCode:" + appVersionCode +"  PatchVersion:"+patchVersion);

        if (TextUtils.isEmpty(targetUrl) || !targetUrl.startsWith("http") || downloading) {
            downloading = false;
            Logger.info("FixPatchServer", "升级启动失败...." + "=>" + targetUrl);
            return;
        }

        try {
            downloading = true;
            Response response = HttpClientHolder.getInstance().executeRequest(targetUrl, dataMap);
            if (response.isSuccessful()) {
                downloading = false;

                String jsonString = response.body().string();
                Logger.info("FixPatchServer","Response: " + jsonString);

                CheckPatchBean patchBean = JsonUtils.fromJson(jsonString, CheckPatchBean.class);
                Logger.info("FixPatchServer",patchBean.toString());

                // Result 0 means nothing new, 1 means a patch is offered, and any other value is
                // only logged.
                if(patchBean.getResult() == 0){
                    Logger.info("FixPatchServer", "已经是最新补丁");
                    return;
                }

                if(patchBean.getResult() ==  1) {
                    boolean downloadState = downloadPatch(patchBean);
                    if (downloadState) {
                        // PatchApplyState.save is subscribed on the Android main thread, reading
                        // savePath through getSavePath.
                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) {
                                Logger.info("FixPatchServer", "检查下载文件成功");
                                Logger.info("FixPatchServer","ReceiveUpgradePatch getPatchVersion:" + patchBean.getPatchVersion());
                                PatchApplyState.save(getSavePath(FixPatchServer.this),patchBean.getPatchVersion()+"");
                            }
                        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
                    }else{
                        Logger.info("FixPatchServer", "文件下载失败");
                    }

                    // errorMessage is cleared at the start of downloadPatch and set only on its
                    // early failures.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Logger.info("FixPatchServer", "未知异常-上报 " + errorMessage);
                    }
                }else{
                    Logger.info("FixPatchServer", "未知异常-上报 result = " + patchBean.getResult());
                }

            } else {
                downloading = false;
                Logger.info("FixPatchServer", "网络请求修复信息失败");
            }

        } catch (Exception e) {
            downloading = false;
            Logger.error("FixPatchServer", "Exception....." + e.getMessage());
        }
    }

    public void loadPackageInfo(){
        PatchInfo packageInfo = PatchApplyState.getPatchInfo();
        appPackageName = packageInfo.getAppPackageName();
        appVersionCode = packageInfo.getAppVersionCode();
        patchVersion = packageInfo.getPatchVersion();
    }

    public final boolean downloadPatch(CheckPatchBean patchBean) throws IOException {
        errorMessage="";
        if (TextUtils.isEmpty(patchBean.getMd5()) || TextUtils.isEmpty(patchBean.getUrl())) {
            errorMessage = "data exception";
            return false;
        }
        // MD5 of the last download started; when the server offers a different MD5, that older
        // file is deleted.
        String localMd5 = (String)PrefsUtil.get(FixPatchServer.this,"app_patch_md5","");
        //有新版升级包删除旧版
        if(!TextUtils.isEmpty(localMd5)) {
            if (!localMd5.equals(patchBean.getMd5())) {
                File oldfile = patchFile(localMd5);
                if (oldfile != null) {
                    oldfile.delete();
                }
            }
        }

        //计算文件保存路径
        File targetFile = patchFile(patchBean.getMd5());
        // patchFile gives null when the MD5 would place the file outside the external files
        // directory.
        if (targetFile == null) {
            errorMessage = "data exception";
            return false;
        }
        savePath = targetFile.getPath();
        Logger.info("FixPatchServer","fixPatch savaPath"+ savePath);
        fileLength = FileUtils.getRemoteFileSize(patchBean.getUrl());

        // A size of zero or less is treated as a bad remote file, and nothing is downloaded.
        if (fileLength <= 0) {
            Logger.info("FixPatchServer","升级文件有问题");
            errorMessage = "FileLength = " + fileLength;
            return false;
        }

        File file = new File(savePath);
        long pos = 0;
        // Example: 600 bytes on disk of a 1000-byte patch gives pos 600 and the file is kept only
        // if the server supports range requests. With 1000 or more bytes, a matching MD5 returns
        // true at once; otherwise the file is deleted.
        if (file.exists() && file.isFile()) {
            pos = file.length();
            if (pos >= fileLength) {
                boolean validate = ConfigReader.checkMd5(savePath, patchBean.getMd5());
                if (validate) {
                    Logger.info("FixPatchServer","文件已經下載完成");
                    return true;
                }
                boolean delete = file.delete();
                Logger.info("FixPatchServer","文件下载完成，但是Md校验失败，说明文件已损毁" + "  delete=" + delete);
            }
            if (!FileUtils.supportsRangeRequests(patchBean.getUrl())) {
                boolean delete = file.delete();
                Logger.info("FixPatchServer","不支持断点下载，删除文件，从头开始下载" + " delete=" + delete);
            }
        }

        // A fresh file records its MD5 in prefs, so a later offer with another MD5 can find and
        // delete it.
        if (!file.exists()) {
            boolean newFile = file.createNewFile();
            Logger.info("FixPatchServer","如果文件不存在創建" + " newFile=" + newFile);
            PrefsUtil.put(FixPatchServer.this,"app_patch_md5", patchBean.getMd5());
            pos = 0;
        }

        // After a failure, waits 15 seconds and runs the whole method once more; a second failure
        // returns false because retrying is then true, and finally resets it for the next call.
        if (!httpDownload(patchBean.getUrl(), savePath, patchBean.getMd5(), pos)) {
            if (retrying) {
                return false;
            }
            Logger.info("FixPatchServer","downLoadFail - 重试");
            SystemClock.sleep(15000L);
            retrying = true;
            try {
                return downloadPatch(patchBean);
            } finally {
                retrying = false;
            }
        }
        Logger.info("FixPatchServer","downLoadSuccess");
        return true;
    }

    private File patchFile(String md5) throws IOException {
        File baseDir = getApplicationContext().getExternalFilesDir(null);
        // Canonical paths stop an MD5 containing "../" from escaping the base directory; such a
        // file resolves elsewhere and null is returned.
        File file = new File(baseDir + "/" + "patch_" + md5 + ".apk");
        String basePath = new File(String.valueOf(baseDir)).getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            return null;
        }
        return file;
    }

    public final boolean httpDownload(String uri, String tempLoadPath, String md5, long position) throws IOException {

        Logger.info("FixPatchServer","start httpDownload url=" + uri + " pos=" + position);
        // 回退16KB后续传
        long startPos = position - 1024 * 16;
        if (startPos < 0) {
            startPos = 0;
        }
        Logger.info("FixPatchServer","back seek pos to " + startPos);

        URL url = new URL(uri);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(60 * 1000);
        connection.setReadTimeout(30 * 1000);
        // The User-Agent comes from prefs, with the literal as the default.
        String agent = (String) PrefsUtil.get(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1");
        connection.setRequestProperty("User-Agent", agent);
        if (startPos > 0) {
            connection.setRequestProperty("RANGE", "bytes=" + startPos + "-");
        }

        connection.connect();

        InputStream is = connection.getInputStream();
        // Mode "rw" does not truncate, so bytes past the written range stay and the file length
        // never shrinks here.
        RandomAccessFile rf = new RandomAccessFile(tempLoadPath, "rw");

        if (startPos > 0) {
            rf.seek(startPos);
        }

        byte[] data = new byte[1024 * 4];
        int len;
        while ((len = is.read(data, 0, data.length)) > 0) {
            rf.write(data, 0, len);
        }

        long loadFileLength = rf.length();
        is.close();
        rf.close();
        // Success needs the file length to equal fileLength and the MD5 of the file at savePath,
        // which downloadPatch passes in as tempLoadPath, to match.
        return loadFileLength == fileLength && ConfigReader.checkMd5(savePath, md5);
    }

    /**
     * Returns the path last chosen by downloadPatch, or null before any download.
     */
    public static String getSavePath(FixPatchServer patchServer){
        return patchServer.savePath;
    }

    /**
     * Calls checkFixPatch on the caller's thread without loadPackageInfo, so it uses whatever
     * package fields were last loaded.
     */
    public static void runCheck(FixPatchServer patchServer){
        patchServer.checkFixPatch();
    }
}
