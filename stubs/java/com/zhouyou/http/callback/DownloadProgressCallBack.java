// Stand-in for RxEasyHttp (com.zhouyou.http, not served by any registry): download progress callback.
package com.zhouyou.http.callback;

/**
 * update reports bytes written so far against the body length (only when the server gives a
 * length); onComplete gets the full path of the saved file. Main thread, like CallBack.
 */
public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onSuccess(T t) {
    }
}
