/*
 * Passes bytes through to the wrapped sink, adds each write's size to the owning
 * ProgressRequestBody's running total, and lets that body decide whether a progress update is
 * sent.
 */
package c.f.a.a.feedback;

import android.util.Log;

import okio.ForwardingSink;
import okio.Sink;

import java.io.IOException;

public class ProgressForwardingSink extends ForwardingSink {

    private final ProgressRequestBody progressBody;

    public ProgressForwardingSink(ProgressRequestBody progressBody, Sink delegate) {
        super(delegate);
        this.progressBody = progressBody;
    }

    @Override
    public void write(okio.Buffer source, long byteCount) throws IOException {
        // Bytes are counted only after the delegate write returns, so a write that throws adds
        // nothing to bytesWritten.
        super.write(source, byteCount);
        progressBody.bytesWritten += byteCount;
        Log.d("UploadLogViewModel", "getProgressRequestBody writeTo=> contentLength="+progressBody.contentLength()+"  uploadLength="+progressBody.bytesWritten+"");
        progressBody.updateProgress(progressBody.bytesWritten, progressBody.contentLength());
    }
}
