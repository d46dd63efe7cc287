/*
 * Wraps another request body so its upload can be tracked. writeTo routes the delegate's output
 * through a ProgressForwardingSink, which adds to bytesWritten and calls updateProgress, and
 * throttled updates go to the UploadLogViewModel. Content type and length come straight from the
 * delegate.
 */
package c.f.a.a.feedback;

import android.os.SystemClock;
import android.util.Log;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.Okio;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final UploadLogViewModel viewModel;
    public okio.BufferedSink bufferedSink;

    /**
     * Running byte count written by ProgressForwardingSink; the last* fields hold the state at the
     * previous report and are compared on every write.
     */
    public long bytesWritten;
    public int lastPercent;
    public long lastBytesWritten;
    public long lastUpdateTime;

    public ProgressRequestBody(UploadLogViewModel viewModel, RequestBody requestBody) {
        this.viewModel = viewModel;
        delegate = requestBody;
    }

    @Override
    public MediaType contentType() {
        Log.d("UploadLogViewModel", "getProgressRequestBody contentType=>"+delegate.contentType());
        return delegate.contentType();
    }

    public final okio.BufferedSink wrapSink(okio.BufferedSink sink) {
        return Okio.buffer(new ProgressForwardingSink(this, sink));
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        Log.d("UploadLogViewModel", "getProgressRequestBody writeTo sink=>"+sink);
        bufferedSink = wrapSink(sink);
        delegate.writeTo(bufferedSink);
        // The wrapping buffered sink holds data until flushed, so without this flush the tail of
        // the body, and its progress, would not reach the real sink.
        bufferedSink.flush();
    }

    // Reports only when the percentage grew and more than 500 ms have passed since the last report.
    public final void updateProgress(long uploaded, long total) {
        int percent = (int) (uploaded * 100 / total);
        if (percent <= lastPercent) return;
        long now = SystemClock.uptimeMillis();
        long duration = now - lastUpdateTime;
        if (duration <= 500) return;
        long bytes = uploaded - lastBytesWritten;
        // Speed is bytes per millisecond since the last report, e.g. 512000 bytes over 1000 ms
        // gives 512 and the text "512KB/S".
        long speed = bytes / duration;
        String speedUnit = formatSpeed(speed);
        lastUpdateTime = now;
        lastBytesWritten = uploaded;
        lastPercent = percent;
        viewModel.notifyProgress(percent, uploaded, total, speedUnit);
    }

    public final String formatSpeed(long speed) {
        String speedUnit;
        if (speed > 1024) {
            // Example: 2560 gives 2560/1024 = 2 and remainder 512, and 512/100 = 5, so the text is
            // "2.5MB/S".
            speedUnit = speed / 1024 + "." + (speed - 1024 * (speed / 1024)) / 100 + "MB/S";
        } else {
            speedUnit = speed + "KB/S";
        }
        return speedUnit;
    }
}
