/*
 * Uploads the app's logs through two paths and reports outcomes to an optional LogListener. In the
 * crash-log path, the presenter asks for an upload ID, this object receives it in showUploadId,
 * the file at logPath is uploaded, and crash.log is deleted on success. The play-log path,
 * uploadLog, goes through UploadLogViewModel and is guarded by the uploading flag. The handler
 * loop also starts it when the log grows past 5 MB. Presenter results arrive through the
 * FeedbackView methods, and UploadLogViewModel results arrive through onFinish and onError.
 */
package app.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import c.f.a.a.feedback.UploadLogViewModel;
import app.util.Logger;
import app.util.FileUtils;
import app.util.MessageListener;
import app.util.WeakHandler;

import com.brivetor.stv.live.application.LocalApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class LogUploader implements FeedbackView, MessageListener, UploadLogViewModel.UploadCallback {

    /**
     * File sent by showUploadId and size-checked by handlerMessage. uploadCrashLog repoints it to
     * the crash file.
     */
    public String logPath = LocalApplication.mLogPath + "/new_BLive_play_log.log";
    /**
     * Created with this object as its view, so presenter results come back to the show methods
     * below.
     */
    public FeedbackPresenter presenter = new FeedbackPresenterImpl(this);
    /**
     * Delivers message 0 to handlerMessage for the periodic size check.
     */
    public WeakHandler handler = new WeakHandler(this);
    public UploadLogViewModel uploader;
    public LogListener listener;
    /**
     * True from uploadLog until UploadLogViewModel reports onFinish or onError. The presenter path
     * never changes it.
     */
    public boolean uploading;

    public LogUploader() {
        new HashMap<>();
    }

    /**
     * The app's one uploader, the same object the menu and LocalApplication reach through
     * DefaultLogUploader.
     */
    public static LogUploader getInstance() {
        return DefaultLogUploader.getInstance();
    }

    @Override
    public void showUploadId(String startUpload) {
        String msg = "日志上传ID获取成功" + "_requestIdSuccess==>" + startUpload;
        Logger.info("BaseLogCollection", msg);
        // Second step of the crash-log path: the ID is used at once to upload the file at logPath.
        presenter.uploadLogFile(startUpload, logPath);
    }

    @Override
    public void showError(String errorMsg) {
        String msg = "日志上传ID获取失败requestIdError==>" + errorMsg;
        Logger.info("BaseLogCollection", msg);
        notifyListener(false,"requestIdError");
    }

    @Override
    public void showUploadSuccess() {
        String msg = "日志上传成功" + "_uploadRequestSuccess...";
        Logger.info("BaseLogCollection", msg);
        notifyListener(true,"uploadRequestSuccess");
        // Runs on any successful presenter upload. uploadCrashLog only sends when this file
        // exists, so a deleted file is not sent again.
        deleteOldLog(LocalApplication.mCacheDir + "/cloudtv/crash/crash.log");
    }

    @Override
    public void showUploadFailure(String errorMsg) {
        String msg = "日志上传失败" + "_uploadRequestError==>" + errorMsg;
        Logger.info("BaseLogCollection", msg);
        notifyListener(false,"uploadRequestError");
    }

    @Override
    public void handlerMessage(Message msg) {
        if (msg.what == 0) {
            try {
                logMemoryInfo();
                String filesize = FileUtils.getFileSizeText(logPath);
                String msg2 = "FileUtil.getFileSize=>" + logPath + "==日志大小=>" + filesize;
                Logger.info("BaseLogCollection", msg2);
                // The size text must contain MB and parse above 5. For example, 6.2MB parses to
                // 6.2 and triggers an upload, while 900KB lacks MB and is skipped.
                if (!TextUtils.isEmpty(filesize)
                        && filesize.contains("MB")
                        && Double.parseDouble(filesize.replace("MB", "").toString()) > 5.0f) {//判断日志是否大于5M
                    Logger.info("BaseLogCollection", "日志大于5M,立即发送");
                    uploadLog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removing pending 0 messages before re-sending keeps a single check queued. This also
            // runs after a failed check, so the 5-second loop continues.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onProgress(int progress, long currentLength, long totalLength, String extra) {

    }

    @Override
    public void onFinish() {
        // Results from UploadLogViewModel clear the flag so another uploadLog call can start, then
        // report to the listener.
        uploading = false;
        notifyListener(true, "uploadRequestSuccess");
    }

    @Override
    public void onError(String errorMsg) {
        uploading = false;
        // Reports the same requestIdError text as showError.
        notifyListener(false, "requestIdError");
    }

    public void uploadCrashLog() {
        final String path = LocalApplication.mCacheDir + "/cloudtv/crash/crash.log";
        File crashFolder = new File(path);
        // Nothing happens when no crash.log exists.
        if (crashFolder.exists()) {
            String msg = "日志存在上传==>" + path;
            Logger.info("BaseLogCollection", msg);
            try {
                // logPath must be set before the ID is requested, because showUploadId reads it
                // when the ID arrives. It keeps this value afterwards.
                logPath = path;
                presenter.requestUploadId();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void logMemoryInfo() {

        // maxMemory is in bytes and is cast to int before dividing by 1024*1024, so 536870912
        // bytes logs as 512. The memory classes read below are already in MB.
        int cacheSize = (int) Runtime.getRuntime().maxMemory();
        final ActivityManager activityManager = (ActivityManager) LocalApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int _memClass = activityManager.getMemoryClass();

        final ActivityManager activityManager2 = (ActivityManager) LocalApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager2.getMemoryInfo(memoryInfo);

        final Runtime runtime = Runtime.getRuntime();
        int largeMemoryClass = activityManager.getLargeMemoryClass();
        // System totals are bytes divided down to whole MB, so a totalMem of 2147483648 gives
        // 2048M. The app's free and allocated memory are logged in raw bytes.
        String memoryInfo2 = "系统总内存:" + memoryInfo.totalMem / (1024 * 1024) + "M"
                + " 系统剩余内存:"
                + (memoryInfo.availMem / (1024 * 1024)) + "M"
                + " 系统是否处于低内存运行:" + memoryInfo.lowMemory
                + " 系统剩余内存低于:" + (memoryInfo.threshold / (1024 * 1024))
                + "M" + "时为低内存运行\n                             "
                + "给应用分配的最大内存是: " + cacheSize / (1024 * 1024) + "=="
                + "原生OS默认值是memorySize=>" + _memClass + "==="
                + "扩充后内存largeMemorySize=>" + largeMemoryClass + "\n"
                + "                                         "
                + "本APP目前剩余的内存： " + runtime.freeMemory() + "=="
                + "本APP目前已分配的内存: " + runtime.totalMemory();
        Logger.info("BaseLogCollection", memoryInfo2);
    }

    public final void notifyListener(boolean result, String message) {
        // Without a listener the result is dropped.
        if (null != listener) {
            listener.onUploadResult(result, message);
        }
    }

    public void uploadLog() {
        // A second call while an upload is running only shows a toast.
        if (uploading) {
            Toast.makeText(LocalApplication.getmContext(), "Log uploading", Toast.LENGTH_LONG).show();
            return;
        }
        // Created once and reused, with this object as its callback.
        if (uploader == null) {
            uploader = new UploadLogViewModel();
            uploader.setCallback(this);
        }
        uploading = true;
        if (null != listener) {
            listener.onUploadStart();
        }
        // This path sends through UploadLogViewModel, not through the presenter.
        uploader.uploadLog("BLive日志", null);
    }

    public void clearListener() {
        setListener(null);
    }

    public void setListener(LogListener listener) {
        this.listener = listener;
    }

    public final void deleteOldLog(final String path) {
        String msg = "deleteOldLog===>" + path;
        Logger.info("BaseLogCollection", msg);
        // Emits nothing. The file is deleted on an io thread, and a missing file is ignored.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            File oldLogFile = new File(path);
            if (oldLogFile.exists()) {
                oldLogFile.delete();
                Logger.info("BaseLogCollection", "deleteOldLog_删除旧日志文件_ok=>" + path);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public interface LogListener {
        void onUploadStart();

        void onUploadResult(boolean isSuccess, String message);
    }
}
