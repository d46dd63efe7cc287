/*
 * Static logging facade that hands each call to a replaceable Logger. The static initializer
 * builds a default Logger writing to android.util.Log, and setLogger swaps it for another
 * implementation or null. Messages are format strings, applied with String.format only when
 * arguments are supplied.
 */
package app.net;

import android.util.Log;

public class AppLog {

    public static Logger logger;
    public static Logger defaultLogger;
    public static boolean enabled=false;
    public static int level=6;

    static {
        defaultLogger = new Logger() {

            @Override
            public void w(String tag, String message, Object... args) {
                // With no arguments the message is logged verbatim, so a literal % is kept; with
                // arguments it must be a valid format string or String.format throws
                // IllegalFormatException.
                Log.w(tag, args == null || args.length == 0 ? message : String.format(message, args));
            }

            @Override
            public void i(String tag, String message, Object... args) {
                Log.i(tag, args == null || args.length == 0 ? message : String.format(message, args));
            }

            @Override
            public void e(String tag, String message, Object... args) {
                Log.e(tag, args == null || args.length == 0 ? message : String.format(message, args));
            }

            @Override
            public void d(String tag, String message, Object... args) {
                Log.d(tag, args == null || args.length == 0 ? message : String.format(message, args));
            }

            @Override
            public void printErrStackTrace(String tag, Throwable e, String reason, Object... args) {
                // Formats the reason first; the stack trace text from Log.getStackTraceString is
                // then appended after two spaces.
                if (args != null && args.length > 0) {
                    reason = String.format(reason, args);
                }

                // A null reason without arguments becomes an empty string so the log line does not
                // start with the word null.
                if (reason == null) reason = "";
                Log.e(tag, reason + "  " + Log.getStackTraceString(e));
            }
        };

        logger = defaultLogger;
    }

    /**
     * Passing null silences all output, since each entry point below skips the call when logger is
     * null.
     */
    public static void setLogger(Logger logger) {
        AppLog.logger = logger;
    }

    public static void error(String tag, String message, Object... args) {
        if (logger != null) {
            logger.e(tag, message, args);
        }
    }

    public static void info(String tag, String message, Object... args) {
        if (logger != null) {
            logger.i(tag, message, args);
        }
    }

    public static void warn(String tag, String message, Object... args) {
        if (logger != null) {
            logger.w(tag, message, args);
        }
    }

    public static void debug(String tag, String message, Object... args) {
        if (logger != null) {
            logger.d(tag, message, args);
        }
    }

    public static void errorStack(String tag, Throwable e, String reason, Object... args) {
        if (logger != null) {
            logger.printErrStackTrace(tag, e, reason, args);
        }
    }

    public interface Logger {

        void d(String tag, String message, Object... args);

        void e(String tag, String message, Object... args);

        void i(String tag, String message, Object... args);

        void printErrStackTrace(String tag, Throwable e, String reason, Object... args);

        void w(String tag, String message, Object... args);
    }

}
