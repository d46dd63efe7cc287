// Stand-in for FileTreeIo (com.yoostar.fileloggingutil, a file logging library; not served by any
// registry): appends log lines to a file in the folder given to setup, and collects the log files
// into one file for upload.
package com.yoostar.fileloggingutil;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Lines go to {@code <dir>/new_BLive_play_log.log} on one background thread, in call order.
 * getCollectFile joins every *.log file of the folder into {@code <dir>/collect/log_<time>.log}
 * after the lines logged so far are written, and hands that file to the listener (on the
 * logging thread).
 */
public class FileTreeIo {
    public static final String LOG_FILE_NAME = "new_BLive_play_log.log";
    private static final String COLLECT_DIR = "collect";

    public interface OnFileCollectListener {
        void onError(String message);

        void onNext(File file);
    }

    private static volatile FileTreeIo instance;

    private final File dir;
    private final boolean printToLogcat;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FileTreeIo");
            t.setDaemon(true);
            return t;
        }
    });

    private FileTreeIo(String dir, boolean printToLogcat) {
        this.dir = dir == null || dir.isEmpty() ? null : new File(dir);
        this.printToLogcat = printToLogcat;
    }

    /** Makes the instance that writes into dir; getInstance returns it from then on. */
    public static synchronized FileTreeIo setup(String dir, boolean printToLogcat) {
        instance = new FileTreeIo(dir, printToLogcat);
        return instance;
    }

    public static FileTreeIo getInstance() {
        if (instance == null) {
            synchronized (FileTreeIo.class) {
                if (instance == null) {
                    instance = new FileTreeIo(null, false);
                }
            }
        }
        return instance;
    }

    public void log(final int priority, final String tag, final String message, final Throwable t) {
        if (printToLogcat) {
            Log.println(priority, tag == null ? "FileTreeIo" : tag, message == null ? "" : message);
        }
        if (dir == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder line = new StringBuilder();
                line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)))
                        .append(' ').append(priorityLetter(priority)).append('/').append(tag).append(": ")
                        .append(message == null ? "" : message).append('\n');
                if (t != null) {
                    StringWriter sw = new StringWriter();
                    t.printStackTrace(new PrintWriter(sw));
                    line.append(sw).append('\n');
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try (Writer out = new FileWriter(new File(dir, LOG_FILE_NAME), true)) {
                    out.write(line.toString());
                } catch (IOException e) {
                    Log.w("FileTreeIo", "write failed: " + e.getMessage());
                }
            }
        });
    }

    public void getCollectFile(final OnFileCollectListener listener) {
        if (dir == null) {
            listener.onError("log folder not set up");
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                File[] logs = dir.listFiles();
                if (logs != null) {
                    logs = Arrays.stream(logs).filter(f -> f.isFile() && f.getName().endsWith(".log")).sorted()
                            .toArray(File[]::new);
                }
                if (logs == null || logs.length == 0) {
                    listener.onError("no log file in " + dir);
                    return;
                }
                File collectDir = new File(dir, COLLECT_DIR);
                collectDir.mkdirs();
                File target = new File(collectDir, "log_"
                        + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".log");
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (File log : logs) {
                        try (InputStream in = new FileInputStream(log)) {
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                } catch (IOException e) {
                    target.delete();
                    listener.onError("collect failed: " + e.getMessage());
                    return;
                }
                listener.onNext(target);
            }
        });
    }

    private static char priorityLetter(int priority) {
        switch (priority) {
            case Log.VERBOSE: return 'V';
            case Log.DEBUG: return 'D';
            case Log.INFO: return 'I';
            case Log.WARN: return 'W';
            case Log.ERROR: return 'E';
            case Log.ASSERT: return 'A';
            default: return '?';
        }
    }
}
