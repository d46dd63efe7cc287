package app.util;

import android.util.Log;

/**
 * Static logging front. Every call goes through printer; until setLogger installs another one,
 * the built-in printer writes to android.util.Log. setLogger(null) turns all calls into no-ops.
 */
public class Logger {

    public static LogPrinter printer;
    public static LogPrinter defaultPrinter;

    static {
        defaultPrinter = new LogPrinter() {

            @Override
            public void info(String tag, String msg) {
                Log.i(tag, String.valueOf(msg));
            }

            @Override
            public void debug(String tag, String msg) {
                Log.d(tag, String.valueOf(msg));
            }

            @Override
            public void warn(String tag, String msg, Throwable tr) {
                Log.w(tag, String.valueOf(msg), tr);
            }

            @Override
            public void error(String tag, String msg, Throwable tr) {
                Log.e(tag, String.valueOf(msg), tr);
            }

            @Override
            public void error(String tag, String msg) {
                Log.e(tag, String.valueOf(msg));
            }
        };

        // defaultPrinter still holds the built-in printer after setLogger replaces this one.
        printer = defaultPrinter;
    }

    public static void setLogger(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void info(String tag, String msg) {
        if (printer != null) {
            printer.info(tag, msg);
        }
    }

    /**
     * Same as info.
     */
    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (printer != null) {
            printer.debug(tag, msg);
        }
    }

    /**
     * Debug level, with the stack trace of tr appended to the message.
     */
    public static void debugException(String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.debug(tag, msg + "\n" + Log.getStackTraceString(tr));
        }
    }

    public static void error(String tag, String msg) {
        if (printer != null) {
            printer.error(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.error(tag, msg, tr);
        }
    }

    public interface LogPrinter {

        void info(String tag, String msg);

        void debug(String tag, String msg);

        void warn(String tag, String msg, Throwable tr);

        void error(String tag, String msg, Throwable tr);

        void error(String tag, String msg);
    }
}
