// Stand-in for RxEasyHttp's DownloadRequest (com.zhouyou.http, not served by any registry).
package com.zhouyou.http.request;

import android.content.Context;

import com.zhouyou.http.EasyHttp;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET the url into savePath/saveName. Without a save path the app's cache dir is used (else the
 * temp dir); without a name, the last segment of the URL.
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request buildRequest() throws IOException {
        return newRequestBuilder().get().build();
    }

    /** The file the body is written to. */
    File targetFile() throws IOException {
        String dir = savePath;
        if (dir == null || dir.isEmpty()) {
            Context context = EasyHttp.getContext();
            dir = context != null ? context.getCacheDir().getAbsolutePath() : System.getProperty("java.io.tmpdir");
        }
        String name = saveName;
        if (name == null || name.isEmpty()) {
            HttpUrl httpUrl = buildUrl();
            java.util.List<String> segments = httpUrl.pathSegments();
            name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (name.isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("Cannot create " + folder);
        }
        return new File(folder, name);
    }
}
