package c.f.a.a.feedback;

import android.util.Log;

import h.f_2;
import h.p;

import java.io.IOException;

public class ProgressForwardingSink extends f_2 {

    private final ProgressRequestBody progressBody;

    public ProgressForwardingSink(ProgressRequestBody progressBody, p delegate) {
        super(delegate);
        this.progressBody = progressBody;
    }

    @Override
    public void write(h.c_2 source, long byteCount) throws IOException {
        super.write(source, byteCount);
        progressBody.bytesWritten += byteCount;
        Log.d("UploadLogViewModel", "getProgressRequestBody writeTo=> contentLength="+progressBody.a()+"  uploadLength="+progressBody.bytesWritten+"");
        progressBody.updateProgress(progressBody.bytesWritten, progressBody.a());
    }
}
