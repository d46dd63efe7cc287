package app.bridge.http;

import android.os.Handler;
import android.os.Looper;

import app.util.AesUtil;
import app.util.Logger;
import app.util.PrefsUtil;

import com.brivetor.stv.live.application.LocalApplication;

import g.b0;
import g.r;
import g.u;
import g.x;
import g.z;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

//okhttp的主要工具
public class HttpClientHolder {
    public static HttpClientHolder instance;

    public x client;
    public HttpLoggingInterceptor loggingInterceptor;

    public HttpClientHolder() {
        new Handler(Looper.getMainLooper());
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.info("OkHttpUtil", message);
            }
        });

        new HashMap<>();
        // This default-constructed client is kept if any configuration below throws, for example
        // while creating the SSL socket factory.
        client = new x();
        x.b_2 clientBuilder = null;
        try {
            clientBuilder = new x.b_2();
            // These fixed headers are added to every request this client sends.
            clientBuilder.a(new u() {//添加拦截器
                @Override
                public b0 intercept(u.a_2 chain) throws IOException {
                    z original = chain.request();
                    z.a_2 requestBuilder = original.f();
                    requestBuilder.a("Content-Type", "application/octet-stream")
                            .a("Connection", "keep-alive")
                            .a("Accept", "*/*")
                            .a("Cookie", "add cookies here")
                            .a("mode", "1")
                            .a("resultType", "1")
                            .a("Api-Version", "3.0");
                    return chain.proceed(requestBuilder.a());
                }
            });
            // Three separate 20-second timeouts are set.
            clientBuilder.a(20, TimeUnit.SECONDS);
            clientBuilder.c(20, TimeUnit.SECONDS);
            clientBuilder.b(20, TimeUnit.SECONDS);
            //https支持
            clientBuilder.a(SslHelper.createSslSocketFactory(LocalApplication.mContext));
            clientBuilder.b(loggingInterceptor);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("OkHttpUtil", "NoSuchAlgorithmException=>" + e.getMessage());
            clientBuilder = null;
        }
//若要显示完整信息，请将日志级别设置为Level.BODY：
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (clientBuilder != null) {
            client = clientBuilder.a();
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
    public b0 executeRequest(String url, Map<String, String> heads)
            throws IOException {
        // A null header map is treated as empty, and a null header value is sent as an empty
        // string.
        r.a_2 headBuilder = new r.a_2();
        if (heads == null) {
            heads = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : heads.entrySet()) {
            headBuilder.a(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue());
        }
        r okHeaders = headBuilder.a();

        z.a_2 request = new z.a_2();
        request.a(okHeaders);
        request.a("User-Agent");
        // 获取设置的User-Agent
        String userAgent = PrefsUtil.getString(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1");
        // User-Agent comes from the "socket_agent" preference, falling back to the built-in
        // default.
        request.a("User-Agent", userAgent);
        // Client-ID, Client-MID and Access-Token are computed on every call, and the token is
        // derived from the url.
        request.a("Client-ID", AesUtil.getClientId());
        request.a("Client-MID", AesUtil.getClientMid());
        request.a("Access-Token", AesUtil.parseAndStoreToken(url));
        request.b(url);

        z _request = request.a();
        b0 response = client.a(_request).execute();
        return response;
    }

    //释放资源
    public void release(){
        // After release this holder's client is null. Callers must fetch a new holder through
        // getInstance() rather than reuse an old reference.
        if(client != null){
            client = null;//等待垃圾回收
        }
        if(instance != null){
            instance = null;//等待垃圾回收
        }

    }
}
