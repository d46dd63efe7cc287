// Stand-in for RxEasyHttp's request execution (com.zhouyou.http, not served by any registry):
// runs one request on the EasyHttp pool with the configured retries and hands the result to the
// callback on the Android main thread.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class RequestTask<T> implements Disposable, Runnable {
    private final BaseRequest<?> request;
    private final CallBack<T> callBack;
    private volatile boolean disposed;
    private volatile boolean finished;
    private volatile Call call;
    private final OkHttpClient client;
    private final int retryCount;
    private final int retryDelay;
    private final int retryIncreaseDelay;

    RequestTask(BaseRequest<?> request, CallBack<T> callBack) {
        this.request = request;
        this.callBack = callBack;
        this.client = EasyHttp.getInstance().getOkHttpClient();
        this.retryCount = EasyHttp.getRetryCount();
        this.retryDelay = EasyHttp.getRetryDelay();
        this.retryIncreaseDelay = EasyHttp.getRetryIncreaseDelay();
    }

    void start() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && callBack != null) callBack.onStart();
            }
        });
        EasyHttp.getExecutor().execute(this);
    }

    @Override
    public void dispose() {
        disposed = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    @Override
    public boolean isDisposed() {
        return disposed || finished;
    }

    @Override
    public void run() {
        Throwable failure = null;
        for (int attempt = 0; attempt <= retryCount && !disposed; attempt++) {
            if (attempt > 0) {
                long delay = retryDelay + (long) retryIncreaseDelay * (attempt - 1);
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
                if (disposed) return;
            }
            try {
                if (request instanceof DownloadRequest) {
                    final String path = download((DownloadRequest) request);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (disposed) return;
                            finished = true;
                            if (callBack instanceof DownloadProgressCallBack) {
                                ((DownloadProgressCallBack<T>) callBack).onComplete(path);
                            }
                            callBack.onCompleted();
                        }
                    });
                } else {
                    final T result = fetch();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (disposed) return;
                            finished = true;
                            if (callBack != null) {
                                callBack.onSuccess(result);
                                callBack.onCompleted();
                            }
                        }
                    });
                }
                return;
            } catch (ApiException e) {
                // an HTTP status or body the server really sent: no retry
                failure = e;
                break;
            } catch (IOException e) {
                failure = e;
            } catch (Exception e) {
                failure = e;
                break;
            }
        }
        if (disposed) return;
        final ApiException error = BaseRequest.toApiException(failure);
        post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                finished = true;
                if (callBack != null) {
                    callBack.onError(error);
                    callBack.onCompleted();
                }
            }
        });
    }

    private Response send() throws IOException, ApiException {
        call = client.newCall(request.buildRequest());
        if (disposed) call.cancel();
        Response response = call.execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            String message = response.message();
            response.close();
            throw new ApiException("HTTP " + code + " " + message, code);
        }
        return response;
    }

    private T fetch() throws IOException, ApiException {
        Response response = send();
        String body;
        int code = response.code();
        try {
            ResponseBody responseBody = response.body();
            body = responseBody != null ? responseBody.string() : "";
        } finally {
            response.close();
        }
        try {
            return convert(body, code, callBack != null ? callBack.getType() : String.class);
        } catch (Exception e) {
            throw new ApiException(e, ApiException.ERROR.PARSE_ERROR);
        }
    }

    private String download(DownloadRequest downloadRequest) throws IOException, ApiException {
        Response response = send();
        File file = downloadRequest.targetFile();
        try {
            ResponseBody body = response.body();
            final long total = body != null ? body.contentLength() : -1;
            long read = 0;
            long lastPost = 0;
            InputStream in = body != null ? body.byteStream() : new java.io.ByteArrayInputStream(new byte[0]);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (disposed) throw new IOException("Canceled");
                    out.write(buffer, 0, n);
                    read += n;
                    long now = System.currentTimeMillis();
                    if (total > 0 && read < total && now - lastPost >= 200) {
                        lastPost = now;
                        postProgress(read, total, false);
                    }
                }
                out.flush();
            }
            if (total > 0 || read > 0) {
                postProgress(read, total > 0 ? total : read, true);
            }
        } finally {
            response.close();
        }
        return file.getAbsolutePath();
    }

    private void postProgress(final long read, final long total, final boolean done) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && callBack instanceof DownloadProgressCallBack) {
                    ((DownloadProgressCallBack<T>) callBack).update(read, total, done);
                }
            }
        });
    }

    private static void post(Runnable r) {
        EasyHttp.getMainHandler().post(r);
    }

    /**
     * The body as T: the text itself for String; for a bean with a no-argument constructor and a
     * String "data" (setData or field) the text goes there, with the HTTP status in "code"
     * (setCode or field) when it has one; for a bean with a (String) constructor, that; else JSON.
     */
    @SuppressWarnings("unchecked")
    static <T> T convert(String body, int code, Type type) throws Exception {
        // RxEasyHttp parses the body as JSON in its ApiResult envelope (code, msg, data) and
        // reports a non-zero code as an error. This stub never reads a code from the body: a bean
        // with a String data slot gets the raw text and the HTTP status instead.
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (raw == String.class || raw == Object.class || raw == CharSequence.class) {
            return (T) body;
        }
        Constructor<?> noArg = null;
        try {
            noArg = raw.getDeclaredConstructor();
        } catch (NoSuchMethodException ignored) {
        }
        if (noArg != null && hasDataSlot(raw)) {
            noArg.setAccessible(true);
            Object bean = noArg.newInstance();
            set(bean, "data", String.class, body);
            set(bean, "code", int.class, code);
            return (T) bean;
        }
        try {
            Constructor<?> withText = raw.getDeclaredConstructor(String.class);
            withText.setAccessible(true);
            return (T) withText.newInstance(body);
        } catch (NoSuchMethodException ignored) {
        }
        return new Gson().fromJson(body, type);
    }

    private static boolean hasDataSlot(Class<?> raw) {
        return findSetter(raw, "data", String.class) != null || findField(raw, "data", String.class) != null;
    }

    private static void set(Object bean, String name, Class<?> valueType, Object value) throws Exception {
        Method setter = findSetter(bean.getClass(), name, valueType);
        if (setter != null) {
            setter.setAccessible(true);
            setter.invoke(bean, value);
            return;
        }
        Field field = findField(bean.getClass(), name, valueType);
        if (field != null) {
            field.setAccessible(true);
            field.set(bean, value);
        }
    }

    private static Method findSetter(Class<?> cls, String name, Class<?> valueType) {
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(setterName, valueType);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private static Field findField(Class<?> cls, String name, Class<?> valueType) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (f.getType() == valueType) return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
