// Stand-in for RxEasyHttp's EasyHttp (com.zhouyou.http, not served by any registry): one shared
// configuration (base url, common headers, timeouts, retries) and the request factories, on OkHttp 3.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.cache.converter.IDiskConverter;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The configuration is process-wide: every setter changes what the following requests use.
 * Requests run on a background pool; callbacks arrive on the Android main thread.
 * When the system property {@code stv.server} (for instance http://127.0.0.1:8080) is set, every
 * request goes to that server instead of the host in its URL; path and query are kept.
 */
public final class EasyHttp {
    public static final long DEFAULT_MILLISECONDS = 60000;
    public static final String SERVER_PROPERTY = "stv.server";

    private static Application sContext;
    private static volatile EasyHttp singleton;
    private static Handler sMainHandler;

    private String baseUrl;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private long readTimeOut = DEFAULT_MILLISECONDS;
    private long writeTimeOut = DEFAULT_MILLISECONDS;
    private long connectTimeout = DEFAULT_MILLISECONDS;
    private int retryCount = 0;
    private int retryDelay = 500;
    private int retryIncreaseDelay = 0;
    private long cacheTime = -1;
    private long cacheMaxSize;
    private int cacheVersion = 1;
    private IDiskConverter diskConverter;
    private boolean debug;
    private String debugTag = "EasyHttp";
    private OkHttpClient baseClient;
    private final ExecutorService executor;

    private EasyHttp() {
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "EasyHttp-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static void init(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        // Gives null when init was never called, where RxEasyHttp's getContext throws an
        // ExceptionInInitializerError; DownloadRequest.targetFile relies on that null to fall back
        // to the temp dir.
        return sContext;
    }

    public static EasyHttp getInstance() {
        if (singleton == null) {
            synchronized (EasyHttp.class) {
                if (singleton == null) {
                    singleton = new EasyHttp();
                }
            }
        }
        return singleton;
    }

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static ExecutorService getExecutor() {
        return getInstance().executor;
    }

    // ---- requests ----

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // ---- configuration ----

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            commonHeaders.put(headers);
        }
        return this;
    }

    /** A copy of the common headers as they are now. */
    public HttpHeaders getCommonHeaders() {
        HttpHeaders copy = new HttpHeaders();
        synchronized (commonHeaders) {
            copy.put(commonHeaders);
        }
        return copy;
    }

    public EasyHttp debug(String tag, boolean isPrintException) {
        this.debugTag = tag;
        this.debug = isPrintException;
        return this;
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public EasyHttp setWriteTimeOut(long writeTimeout) {
        this.writeTimeOut = writeTimeout;
        return this;
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must be >= 0");
        this.retryCount = retryCount;
        return this;
    }

    public static int getRetryCount() {
        return getInstance().retryCount;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        if (retryDelay < 0) throw new IllegalArgumentException("retryDelay must be >= 0");
        this.retryDelay = retryDelay;
        return this;
    }

    public static int getRetryDelay() {
        return getInstance().retryDelay;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        if (retryIncreaseDelay < 0) throw new IllegalArgumentException("retryIncreaseDelay must be >= 0");
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public static int getRetryIncreaseDelay() {
        return getInstance().retryIncreaseDelay;
    }

    /** Kept for the configuration; this stand-in keeps no response cache. */
    public EasyHttp setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        // This setter, setCacheMaxSize and setCacheVersion only store their value, which nothing
        // here reads; RxEasyHttp passes them to the RxCache that backs its cache modes.
        this.diskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        this.cacheMaxSize = maxSize;
        return this;
    }

    public EasyHttp setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
        return this;
    }

    /** Certificates are not pinned: the platform's trust store is used. */
    public EasyHttp setCertificates(InputStream... certificates) {
        // RxEasyHttp builds an SSL socket factory that trusts these certificates and sets it on
        // its OkHttp builder; here each stream is only closed, so the certificates have no effect
        // on connections.
        if (certificates != null) {
            for (InputStream in : certificates) {
                try {
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return this;
    }

    /** A client with the timeouts as they are now; all share one connection pool. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = redirect(request.url());
                    // This rewrite is not in RxEasyHttp. The identity test works because redirect
                    // returns the same HttpUrl instance when stv.server is unset, cannot be parsed
                    // or already matches, so the request is rebuilt only when the target really
                    // changes.
                    if (url != request.url()) {
                        request = request.newBuilder().url(url).build();
                    }
                    if (debug) {
                        android.util.Log.d(debugTag, "--> " + request.method() + " " + request.url());
                    }
                    Response response = chain.proceed(request);
                    if (debug) {
                        android.util.Log.d(debugTag, "<-- " + response.code() + " " + request.url());
                    }
                    return response;
                }
            }).build();
        }
        return baseClient.newBuilder()
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** The URL with scheme, host and port replaced by the stv.server property, when it is set. */
    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        if (target == null || (target.host().equals(url.host()) && target.port() == url.port()
                && target.scheme().equals(url.scheme()))) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
