/*
 * Receives crash text through the start intent's "crash_log" extra and reports it from a
 * background thread. onStartCommand drops empty text. sendCrashInfo then appends the text to a
 * local log file via saveErrorLog, resets app state, sets the "lock_channel_unlock" preference to
 * "false", and posts the AES-encrypted text with its MD5 in the query string. The service never
 * binds, and every failure is only printed, so a report is best-effort.
 */
package com.brivetor.stv.live.feedback;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import app.core.base.common.net.HttpUtil;
import app.util.AesUtil;
import app.util.AppUtil;
import app.util.ConfigReader;
import app.util.Logger;
import app.util.PrefsUtil;

import com.brivetor.stv.live.application.LocalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * 用于上传日志
 */
public class LogCollectorService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent throws here and ends in the catch block, so nothing is sent.
            String errorInfo = intent.getStringExtra("crash_log");
            if (!TextUtils.isEmpty(errorInfo)) {
                sendCrashInfo(errorInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传错误日志到服务器
     */
    public final void sendCrashInfo(final String ex) {
        // A new thread does the work so that file and network I/O stay off the main thread, where
        // onStartCommand runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.info("LogCollectorService", "sendCrashInfoToService....");
                    // Checked again because sendCrashInfo is public and can be called without the
                    // filter in onStartCommand.
                    if (!TextUtils.isEmpty(ex)) {
                        // The local copy is written before the post, so the text is kept even if
                        // the upload fails.
                        saveErrorLog(ex);
                        AppUtil.resetAppState();
                        Logger.info("LogCollectorService", "1111111=>" + ex);
                        PrefsUtil.putString(LocalApplication.mContext, "lock_channel_unlock", "false");
                        // The MD5 is taken over the plain text, while the request body carries the
                        // encrypted text.
                        String md5 = ConfigReader.getMd5(ex);
                        String aesErrorInfo = AesUtil.encryptByMd5Key("YOUR_AES_KEY", ex);
                        String sendStatus = HttpUtil.post("http://logs.example:8082/aicollector/collect/logcollector.do?md5=" + md5, aesErrorInfo);
                        Logger.info("LogCollectorService", "提交崩溃日志 sendStatus=" + sendStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 把exception信息保存到文件里面
     */
    public final void saveErrorLog(String ex) {
        String logFilename;
        // External storage is used when it is mounted, otherwise the download cache directory;
        // both paths end in the same file name.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logFilename = Environment.getExternalStorageDirectory().toString() + File.separator + "zenroza_log.txt";
        } else {
            logFilename = Environment.getDownloadCacheDirectory().toString() + File.separator + "zenroza_log.txt";
        }
        Logger.info("LogCollectorService", "saveErrorLog.......................=>" + logFilename);
        try {
            File logFile = new File(logFilename);
            if (!logFile.exists()) {
                File dir = new File(logFile.getParent());
                dir.mkdirs();
                logFile.createNewFile();
            }
            // Opened only to read the current size, then closed at once; the write goes through a
            // separate stream.
            RandomAccessFile randomAccessFile = new RandomAccessFile(logFile, "rw");
            long length = randomAccessFile.length();
            randomAccessFile.close();
            FileOutputStream errFile; //log文件大于1m则删除文件重新写入
            // Example: a file of 1048575 bytes is appended to, while one of 1048576 bytes is
            // truncated and then holds only this report.
            if (length >= 1024 * 1024) {
                errFile = new FileOutputStream(logFile, false);
            } else {
                errFile = new FileOutputStream(logFile, true);
            }
            errFile.write(ex.getBytes("UTF-8"));
            errFile.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
