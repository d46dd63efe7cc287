/*
 * Installs itself as the default handler for uncaught exceptions. On a crash it records device
 * details and the stack trace into a crash.log file, then ends the process. init must run first:
 * it stores the context and keeps the handler that was installed before. uncaughtException calls
 * handleException, which fills deviceInfo through collectDeviceInfo and then writes the file in
 * saveCrashInfo2File. The write is skipped when a required permission is denied.
 * LogUploader.uploadCrashLog later sends the same file path.
 */
package app.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.util.Logger;

import com.brivetor.stv.live.application.LocalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Permissions checked before the crash file is written. If either is denied, nothing is
     * written.
     */
    public String[] needPermissions;

    //CrashHandler实例
    public static CrashHandler instance = new CrashHandler();

    /**
     * Handler that was installed before init. It receives the exception only when handleException
     * returns false.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    //程序的Context对象
    public Context context;

    //用来存储设备信息
    public Map<String, String> deviceInfo = new HashMap<>();

    public CrashHandler() {
        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        needPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // This must run before any crash, because collectDeviceInfo and checkPermissions both use
        // this context and the handler is installed only here.
        this.context = context;
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the earlier handler runs
        // only in that case, and only if one existed. Every other case, including a null throwable
        // with no earlier handler, ends the process in the else branch.
        if (!handleException(ex) && defaultHandler != null) {
            Logger.info("CrashHandlerUtil", "uncaughtException........");
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                //Sleep一会后结束程序
                Logger.info("CrashHandlerUtil", "Thread.sleep(3000)........");
                // The process ends about 3 seconds after the crash file is written: System.exit(0)
                // runs first, then killProcess on the process's own pid.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.exit(0);
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 自定义错误处理,收集错误信息
     */
    public final boolean handleException(final Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // The stack trace is printed on a new thread that prepares a Looper and then blocks in its
        // loop. Device info collection and the file write run on the crashing thread without
        // waiting for it.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                throwable.printStackTrace();
                Looper.loop();
            }
        }.start();
        //收集设备参数信息
        collectDeviceInfo(context);
        //保存日志文件到指定目录
        saveCrashInfo2File(throwable);
        // Returns true even when no file was written, for example when a permission is denied, so
        // the process is still ended.
        return true;
    }

    /**
     * 保存错误信息到文件中
     */
    public final String saveCrashInfo2File(Throwable ex) {
        // checkPermissions returns true when a permission is denied, so true here means no file is
        // written and null is returned.
        boolean isPermiss = checkPermissions(context, needPermissions);
        if (isPermiss) {
            return null;
        }
        Logger.info("CrashHandlerUtil", "saveCrashInfo2File=>");
        StringBuffer sb = new StringBuffer();
        // Device info comes first as key=value lines in HashMap iteration order, followed by the
        // stack traces.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // After the main trace, each cause in the chain is printed again as its own trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        try {
            String fileName;
            fileName = "crash.log";
            // The file is written under LocalApplication.mCacheDir plus /cloudtv/crash/ only when
            // external storage is mounted. Otherwise nothing is written, but crash.log is still
            // returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = LocalApplication.mCacheDir + "/cloudtv/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Opening without append replaces any earlier crash.log, so only the latest crash
                // is kept.
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
                Logger.info("CrashHandlerUtil", "fileName=>" + path + fileName);
            }
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandlerUtil", "an error occured while writing file...", e);
        }
        return null;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // If the package is not found, the version entries are skipped silently and the Build
            // fields are still collected.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Each declared field of Build is read as a static value and stored under its field name.
        // A field whose read or toString throws, such as one holding null, is logged and skipped.
        // Entries stay in the map across calls, and later values replace earlier ones.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Logger.info("CrashHandlerUtil", "Exception==>" + e.getMessage());
            }
        }
    }

    /**
     * 含义：检测所有需要的权限是否被授予
     * 返回：true表示需要申请权限；false表示已被授予
     */
    public boolean checkPermissions(Context context, String[] permissions) {
        // Stops at the first denied permission. An empty array returns false.
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                Logger.error("CrashHandlerUtil", "-------没有开启权限");
                return true;
            }
        }
        Logger.error("CrashHandlerUtil", "-------权限已开启");
        return false;
    }

    /**
     * 含义：检查指定的权限是否被拒绝
     * 返回：true表示已拒绝；false表示已授权
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
