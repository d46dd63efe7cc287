// Stand-in for RxEasyHttp's request base (com.zhouyou.http, not served by any registry).
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A request to url, resolved against the base url when it is relative. Base url and common
 * headers are taken from EasyHttp when the request is made; timeouts and retries when it is
 * executed.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected String baseUrl;
    protected final HttpHeaders headers;

    public BaseRequest(String url) {
        this.url = url;
        this.baseUrl = EasyHttp.getBaseUrl();
        this.headers = EasyHttp.getInstance().getCommonHeaders();
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders httpHeaders) {
        headers.put(httpHeaders);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The absolute URL; IOException when it cannot be formed. */
    protected HttpUrl buildUrl() throws IOException {
        HttpUrl absolute = url == null ? null : HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        String base = baseUrl;
        HttpUrl baseHttpUrl = base == null ? null : HttpUrl.parse(base);
        HttpUrl resolved = baseHttpUrl == null || url == null ? null : baseHttpUrl.resolve(url);
        if (resolved == null) {
            throw new IOException("Invalid url: base=" + base + " url=" + url);
        }
        return resolved;
    }

    /** A request builder with the URL and the headers. */
    protected Request.Builder newRequestBuilder() throws IOException {
        Request.Builder builder = new Request.Builder().url(buildUrl());
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    protected abstract Request buildRequest() throws IOException;

    /** Runs the request in the background; the returned Disposable cancels it. */
    public <T> Disposable execute(CallBack<T> callBack) {
        RequestTask<T> task = new RequestTask<>(this, callBack);
        task.start();
        return task;
    }

    static ApiException toApiException(Throwable e) {
        return ApiException.handleException(e);
    }
}
