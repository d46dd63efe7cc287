/*
 * Serves Glide's GlideUrl image loads through a custom OkHttp client. The interceptors are added
 * in order: server override, URL/header rewrite, the shared User-Agent and client identification
 * headers, then logging. Each image request leaves with the same headers as the other OkHttpHelper
 * traffic.
 */
package com.zenroza.requestapi;

import android.content.Context;

import app.net.AppLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

public class CustomGlideModule extends com.bumptech.glide.module.AppGlideModule {


    /**
     * Gets a three-element array for the request URL from OkHttpHelper.getClientInfo and sends its
     * entries in order as Client-ID, Client-MID and Access-Token.
     */
    public static Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String[] clientInfo = OkHttpHelper.getClientInfo(chain.request().url().toString());

             Request.Builder newBuilder = chain.request().newBuilder();

                 //默认情况下将UA移除，保持所有的请求UA相同
                 newBuilder.removeHeader("User-Agent");
                 // addHeader appends, so the removal above keeps a caller-set User-Agent from
                 // going out alongside the shared one.
                 newBuilder.addHeader("User-Agent", OkHttpHelper.userAgent);

            newBuilder.addHeader("Client-ID", clientInfo[0]);
            newBuilder.addHeader("Client-MID", clientInfo[1]);
            newBuilder.addHeader("Access-Token", clientInfo[2]);

            return chain.proceed(newBuilder.build());
        }
    };

    /**
     * Logs the URL before the call, then the status code, URL and response headers after it.
     * Request headers are never printed.
     */
    public static final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            //请求头里带有Access-Token，只打印url
            AppLog.debug("CustomGlideModule", String.format("request   url=%s", request.url()));

            Response response = chain.proceed(request);

            AppLog.debug("CustomGlideModule", String.format("response  accountId=%d  url=%s\nresponse headers:\n%s", response.code(),
                    request.url(), response.headers().toString()));

            return response;
        }
    };

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        AppLog.debug("CustomGlideModule", "registerComponents Custom OkHttpClient");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Interceptors run in the order they are added, so headerInterceptor and
        // loggingInterceptor see the request as the two OkHttpHelper interceptors passed it on.
        builder.addInterceptor(OkHttpHelper.serverOverrideInterceptor);
        //重写url+header拦截器
        builder.addInterceptor(OkHttpHelper.urlHeaderInterceptor);

        builder.addInterceptor(headerInterceptor);

        builder.addInterceptor(loggingInterceptor);

        final OkHttpClient interceptedClient = builder.build();

        // replace rather than append makes this client the only loader for GlideUrl to
        // InputStream.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(interceptedClient));
    }
}
