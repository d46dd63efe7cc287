/*
 * Holds one shared OkHttp client, built on first getInstance with a header-adding interceptor,
 * 20-second timeouts, a socket factory from SslHelper and body-level logging. executeRequest sends
 * a blocking request that carries the caller's headers plus identity and token headers. release
 * drops both the client and the shared instance, so the next getInstance builds a fresh holder.
 */
package app.bridge.http;

import android.os.Handler;
import android.os.Looper;

import app.util.AesUtil;
import app.util.Logger;
import app.util.PrefsUtil;

import com.brivetor.stv.live.application.LocalApplication;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

//okhttp的主要工具
public class HttpClientHolder {
    public static HttpClientHolder instance;

    public OkHttpClient client;
    public HttpLoggingInterceptor loggingInterceptor;

    public HttpClientHolder() {
        new Handler(Looper.getMainLooper());
        // Sends every OkHttp log line to the app Logger; as a network interceptor it sees each
        // request after the header interceptor has run.
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.info("OkHttpUtil", message);
            }
        });

        new HashMap<>();
        // A default client is assigned first, so client is non-null even when building the
        // configured one fails below.
        client = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = null;
        try {
            clientBuilder = new OkHttpClient.Builder();
            // Every request through this client gets these fixed headers appended; addHeader does
            // not replace, so a header the caller already set is sent twice.
            clientBuilder.addInterceptor(new Interceptor() {//添加拦截器
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder requestBuilder = original.newBuilder();
                    requestBuilder.addHeader("Content-Type", "application/octet-stream")
                            .addHeader("Connection", "keep-alive")
                            .addHeader("Accept", "*/*")
                            .addHeader("Cookie", "add cookies here")
                            .addHeader("mode", "1")
                            .addHeader("resultType", "1")
                            .addHeader("Api-Version", "3.0");
                    return chain.proceed(requestBuilder.build());
                }
            });
            clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
            clientBuilder.readTimeout(20, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
            //https支持
            clientBuilder.sslSocketFactory(SslHelper.createSslSocketFactory(LocalApplication.mContext));
            clientBuilder.addNetworkInterceptor(loggingInterceptor);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("OkHttpUtil", "NoSuchAlgorithmException=>" + e.getMessage());
            clientBuilder = null;
        }
//若要显示完整信息，请将日志级别设置为Level.BODY：
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (clientBuilder != null) {
            client = clientBuilder.build();
        }
    }

    public static HttpClientHolder getInstance(){
        if(instance == null){
            synchronized (HttpClientHolder.class){
                if(instance == null){
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }



    //带公共请求头同步执行请求
    public Response executeRequest(String url, Map<String, String> heads)
            throws IOException {
        // A null map is treated as empty and a null value becomes an empty string. Request.Builder
        // defaults to GET, so this is a blocking GET on the calling thread, and the caller must
        // close the returned Response.
        Headers.Builder headBuilder = new Headers.Builder();
        if (heads == null) {
            heads = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : heads.entrySet()) {
            headBuilder.add(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue());
        }
        Headers okHeaders = headBuilder.build();

        Request.Builder request = new Request.Builder();
        request.headers(okHeaders);
        // Any User-Agent from the caller is removed, so only the value stored under socket_agent,
        // or the built-in default, is sent.
        request.removeHeader("User-Agent");
        // 获取设置的User-Agent
        String userAgent = PrefsUtil.getString(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1");
        request.addHeader("User-Agent", userAgent);
        request.addHeader("Client-ID", AesUtil.getClientId());
        request.addHeader("Client-MID", AesUtil.getClientMid());
        request.addHeader("Access-Token", AesUtil.parseAndStoreToken(url));
        request.url(url);

        Request _request = request.build();
        Response response = client.newCall(_request).execute();
        return response;
    }

    //释放资源
    public void release(){
        // Clears both references, so the next getInstance builds a new holder and client; code
        // that still holds this holder sees a null client.
        if(client != null){
            client = null;//等待垃圾回收
        }
        if(instance != null){
            instance = null;//等待垃圾回收
        }

    }
}
