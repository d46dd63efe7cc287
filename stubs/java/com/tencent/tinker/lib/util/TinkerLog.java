// Stand-in for Tinker's TinkerLog (com.tencent.tinker, not served by any registry): log calls go
// to the TinkerLogImp given to setTinkerLogImp, else to android.util.Log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public interface TinkerLogImp {
        void v(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }

    private static final TinkerLogImp defaultImp = new TinkerLogImp() {
        private String format(String msg, Object... obj) {
            return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
        }

        @Override
        public void v(String tag, String msg, Object... obj) {
            Log.v(tag, format(msg, obj));
        }

        @Override
        public void i(String tag, String msg, Object... obj) {
            Log.i(tag, format(msg, obj));
        }

        @Override
        public void w(String tag, String msg, Object... obj) {
            Log.w(tag, format(msg, obj));
        }

        @Override
        public void d(String tag, String msg, Object... obj) {
            Log.d(tag, format(msg, obj));
        }

        @Override
        public void e(String tag, String msg, Object... obj) {
            Log.e(tag, format(msg, obj));
        }

        @Override
        public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
            Log.e(tag, (format == null ? "" : format(format, obj)) + "  " + Log.getStackTraceString(tr));
        }
    };

    private static TinkerLogImp tinkerLogImp = defaultImp;

    /**
     * A null imp restores the android.util.Log default here, while Tinker stores the null and its
     * log calls then print nothing.
     */
    public static void setTinkerLogImp(TinkerLogImp imp) {
        tinkerLogImp = imp != null ? imp : defaultImp;
    }

    public static void v(String tag, String msg, Object... obj) {
        tinkerLogImp.v(tag, msg, obj);
    }

    public static void d(String tag, String msg, Object... obj) {
        tinkerLogImp.d(tag, msg, obj);
    }

    public static void i(String tag, String msg, Object... obj) {
        tinkerLogImp.i(tag, msg, obj);
    }

    public static void w(String tag, String msg, Object... obj) {
        tinkerLogImp.w(tag, msg, obj);
    }

    public static void e(String tag, String msg, Object... obj) {
        tinkerLogImp.e(tag, msg, obj);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        tinkerLogImp.printErrStackTrace(tag, tr, format, obj);
    }
}
