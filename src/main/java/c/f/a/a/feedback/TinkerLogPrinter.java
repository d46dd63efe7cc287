/*
 * Serves as the log sink for both Tinker and the app's AppLog, mapping each level method to an
 * Android priority and passing the call to log, which builds the text and forwards it to Timber.
 * No level filtering happens here: every call reaches Timber. Missing tags come from
 * createStackTag applied to a stack frame, and throwables become text through getStackTraceString.
 */
package c.f.a.a.feedback;

import android.os.Build;
import android.util.Log;

import app.net.AppLog;

import com.tencent.tinker.lib.util.TinkerLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TinkerLogPrinter implements TinkerLog.TinkerLogImp, AppLog.Logger {
    public static final Pattern ANONYMOUS_SUFFIX_PATTERN = Pattern.compile("(\\$\\d+)+$");

    public void log(int priority, String tag, Throwable t, String message,
                    Object... args) {
        // Without a tag, the calling class's simple name is used.
        StackTraceElement[] traces = new Throwable().getStackTrace();
        if (tag == null) {
            if (traces.length <= 3) {
                throw new IllegalStateException(
                        "Synthetic stacktrace didn't have enough elements: are you using proguard?");
            }
            // Index 3 skips the frames of the logging chain to reach the code that logged; the
            // check above guards stacks too short to hold that frame.
            tag = createStackTag(traces[3]);
        }

        if (message != null && message.length() == 0) {
            message = null;
        }
        if (message == null) {
            if (t == null) {
                return; // Swallow message if it's null and there's no throwable.
            }
            message = getStackTraceString(t);
        } else {
            if (args != null && args.length > 0) {
                // The varargs from v, d, i, w, e and printErrStackTrace serve as String.format
                // arguments only when some are present.
                message = String.format(message, args);
            }
            if (t != null) {
                message += "\n" + getStackTraceString(t);
            }
        }

        // Throwable text is already in message, so null keeps Timber from adding it again.
        timber.log.Timber.tag(tag).log(priority, (Throwable) null, message, new Object[0]);
    }

    @Override
    public void v(String tag, String msg, Object... objects) {
        log(Log.VERBOSE, tag, null, msg, objects);
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        log(Log.DEBUG, tag, null, msg, objects);
    }

    @Override
    public void i(String tag, String msg, Object... objects) {
        log(Log.INFO, tag, null, msg, objects);
    }

    @Override
    public void w(String tag, String msg, Object... objects) {
        log(Log.WARN, tag, null, msg, objects);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... objects) {
        // The format string becomes the message with the stack trace appended after a newline, or
        // the stack trace alone when the format is null or empty.
        log(Log.ERROR, tag, tr, format, objects);
    }

    public String createStackTag(StackTraceElement element) {
        String tag = element.getClassName();
        Matcher m = ANONYMOUS_SUFFIX_PATTERN.matcher(tag);
        if (m.find()) {
            // For example a.b.Foo$1 becomes a.b.Foo here, then Foo after the next line.
            tag = m.replaceAll("");
        }
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        // Below API 24 the tag is cut to 23 characters.
        if (tag.length() > 23 && Build.VERSION.SDK_INT < 24) {
            tag = tag.substring(0, 23);
        }
        return tag;
    }

    public final String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    @Override
    public void e(String tag, String msg, Object... objects) {
        log(Log.ERROR, tag, null, msg, objects);
    }
}
