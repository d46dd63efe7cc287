package c.f.a.a.feedback;

import android.os.SystemClock;
import android.util.Log;

import g.a0;
import g.v;

import h.k_2;

import java.io.IOException;

public class ProgressRequestBody extends a0 {

    private final a0 delegate;
    private final UploadLogViewModel viewModel;
    public h.d_2 bufferedSink;

    public long bytesWritten;
    public int lastPercent;
    public long lastBytesWritten;
    public long lastUpdateTime;

    public ProgressRequestBody(UploadLogViewModel viewModel, a0 requestBody) {
        this.viewModel = viewModel;
        delegate = requestBody;
    }

    @Override
    public v b() {
        Log.d("UploadLogViewModel", "getProgressRequestBody contentType=>"+delegate.b());
        return delegate.b();
    }

    public final h.d_2 wrapSink(h.d_2 sink) {
        return k_2.a(new ProgressForwardingSink(this, sink));
    }

    @Override
    public long a() {
        return delegate.a();
    }

    @Override
    public void a(h.d_2 sink) throws IOException {
        Log.d("UploadLogViewModel", "getProgressRequestBody writeTo sink=>"+sink);
        bufferedSink = wrapSink(sink);
        delegate.a(bufferedSink);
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
            speedUnit = speed / 1024 + "." + (speed - 1024 * (speed / 1024)) / 100 + "MB/S";
        } else {
            speedUnit = speed + "KB/S";
        }
        return speedUnit;
    }
}
