/*
 * Builds and holds two OkHttp clients that share one disk cache and a set of static interceptors,
 * plus helpers for building requests and reading bodies. setup must run before anything else: it
 * stores the context and builds plainClient, which has the server override, logging and
 * offline-cache steps. It also builds s_OkHttpClient, which adds ProxyHelper URL rewriting, client
 * identity headers, a 503 short-circuit for one host, and LoginManager body encryption and
 * decryption. The interceptors read the static fields userAgent, attackBlocked, cacheControl and
 * appContext on every request, so changing those fields affects later calls. buildEncryptedRequest
 * sets the PWType header that encryptionInterceptor reads.
 */
package com.zenroza.requestapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.net.AppLog;
import app.net.LoginPrefs;
import app.net.ProxyHelper;
import app.net.SslHelper;
import app.net.SslSocketFactories;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.internal.Util;

public class OkHttpHelper {

	/**
	 * Returns the context stored by setup, or null before setup has run.
	 */
	public static Context getContext() {
		return appContext;
	}

	/**
	 * Keeps cookies in memory only, keyed by URL host alone, so all ports and paths on one host
	 * share a single list.
	 */
	public static class MemoryCookieJar implements CookieJar {

		public Map<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();

		@Override
		public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
			AppLog.info("OkHttpHelper", "saveFromResponse   HttpUrl=>" + httpUrl.url().getHost() + "  cookies=>" + cookies.toString());
			// Replaces the host's whole list rather than merging, so cookies sent in an earlier
			// response and absent from this one are dropped.
			cookieStore.put(httpUrl.url().getHost(), cookies);
		}

		@Override
		public List<Cookie> loadForRequest(HttpUrl httpUrl) {
			List<Cookie> cookies = cookieStore.get(httpUrl.url().getHost());
			// An unknown host gets an immutable empty list stored for it, so later lookups for
			// that host find an entry instead of null.
			if (cookies == null) {
				cookies = Collections.emptyList();
				cookieStore.put(httpUrl.url().getHost(), cookies);
			}
			AppLog.info("OkHttpHelper", "loadForRequest   HttpUrl=>" + httpUrl.toString() + "  cookies=>" + cookies.toString());
			return cookies;
		}
	}

	/**
	 * Read on each request by both loggingInterceptor and clientInfoInterceptor, so setUserAgent
	 * takes effect for calls made afterwards.
	 */
	public static String userAgent = "MavisAgent/4.1";

	public static Context appContext;

	public static String requestBodyText(RequestBody body) throws IOException {
		return bodyToString(body);
	}

	public static boolean isAttackBlocked() {
		return attackBlocked;
	}

	/**
	 * Reset to false by setup; while true, serverAttackInterceptor answers requests to one host
	 * itself.
	 */
	public static boolean attackBlocked = false;

	/**
	 * Null until setup builds it; postRequest depends on it.
	 */
	public static OkHttpClient plainClient;

	public static OkHttpClient getInterceptedClient() {
		return s_OkHttpClient;
	}

	public static OkHttpClient getPlainClient() {
		return plainClient;
	}

	/**
	 * The client with the full chain built in setup, returned by getInterceptedClient; null before
	 * setup.
	 */
	public static OkHttpClient s_OkHttpClient;

	/**
	 * Application interceptor that forces the User-Agent and logs each request and response. On
	 * s_OkHttpClient it sits outside encryptionInterceptor, so it logs the plain request body and
	 * the already decrypted response.
	 */
	public static final Interceptor loggingInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {

			Request request = chain.request();

			Request.Builder builder = request.newBuilder();
			// 重置请求头User-Agent
			builder.removeHeader("User-Agent");
			builder.addHeader("User-Agent", userAgent);

			request = builder.build();

			RequestBody requestBody = request.body();

			// bodyToString already returns null for multipart or untyped bodies; the UploadFile
			// header also skips other upload bodies.
			String headerCategory = request.header("UploadFile");
			// 文件上传时不打印request body
			String strRequestParams = TextUtils.isEmpty(headerCategory) ? requestBodyText(requestBody) : "upload File";
			// Access-Token不写入日志
			AppLog.debug("OkHttpHelper", String.format("request   url=%s\nrequest headers:\n%s%s", request.url().toString(),
					request.headers().toString().replaceAll("(?m)^(Access-Token:).*$", "$1 ***"),
					requestBody != null ? "request    body:\n" + strRequestParams : ""));

			Response response = chain.proceed(request);

			// FILE header时不读取ResponseBody
			headerCategory = request.headers().get("FILE");

			String strResp = null;
			// string() consumes the one-shot body stream, so the text is wrapped in a new body for
			// the callers further up the chain; unsuccessful responses and requests with a FILE
			// header are passed through unread.
			if (response.isSuccessful() && response.body() != null && TextUtils.isEmpty(headerCategory)) {
				strResp = response.body().string();
				response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), strResp)).build();
			}
			AppLog.debug("OkHttpHelper", String.format("response code=%d  url=%s\nresponse headers:\n%s%s", response.code(),
					response.request().url().toString(), response.headers().toString(), strResp != null ? "response   body:\n" + strResp : ""));
			return response;
		}
	};

	/**
	 * Registered both as an application and as a network interceptor on each client, so the
	 * rewrite runs on cached answers and on responses fresh from the network.
	 */
	public static final Interceptor networkCacheInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			// While offline the request is rebuilt with the CacheControl.FORCE_CACHE policy before proceeding.
			if (!isNetworkAvailable(getContext())) {
				Request.Builder builder = request.newBuilder();
				builder.cacheControl(CacheControl.FORCE_CACHE);
				request = builder.build();
				AppLog.error("OkHttpHelper", "no network");
			}

			Response response = chain.proceed(request);
			if (isNetworkAvailable(getContext())) {
				String cacheControl = request.cacheControl().toString();
				return response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
			} else {
				return response.newBuilder().header("Cache-Control", "public, " + OkHttpHelper.getCacheControl()).removeHeader("Pragma").build();
			}
		}
	};


	public static String pwTypeHeader = "PWType";

	/**
	 * The type number is sent as the PWType header and passed to LoginManager as the key selector;
	 * a request without that header uses 0.
	 */
	public enum PwType {

		PY_SOURCE(1), PY_RESERVE(2);

		public int type;

		PwType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * Replaces a text request body with LoginManager's encrypted text as a text/plain POST, then
	 * decrypts the matching response with the same URL, plain body and type number.
	 */
	public static final Interceptor encryptionInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();

			int pwd = 0;

			String strRequestParams = null;

			String headerCategory = request.header("NoEncryption");
			// A NoEncryption or UploadFile header sends the request unchanged apart from dropping
			// NoEncryption; UploadFile stays on the request.
			if (!TextUtils.isEmpty(headerCategory) || !TextUtils.isEmpty(request.header("UploadFile"))) {
				// 移除NoEncryption请求头
				Request.Builder builder = request.newBuilder();
				builder.removeHeader("NoEncryption");
				return chain.proceed(builder.build());
			}

			// A null, multipart, untyped or empty body skips encryption, and because
			// strRequestParams then stays empty the response is not decrypted either.
			if (request.body() != null && !TextUtils.isEmpty(strRequestParams = requestBodyText(request.body()))) {
				String strPWType = request.header(pwTypeHeader);
				if (!TextUtils.isEmpty(strPWType)) {
					// A PWType value that is not an integer throws NumberFormatException out of
					// the chain.
					pwd = Integer.valueOf(strPWType);
				}
				String cdgbStr = LoginManager.getInstance().encryptRequest(request.url().toString(), strRequestParams, pwd);
				MediaType mediaType = MediaType.parse("text/plain");


				Request.Builder builder = request.newBuilder();
				// removes the header only on a separate builder, so PWType is still sent
				if (!TextUtils.isEmpty(strPWType)) request.newBuilder().removeHeader(pwTypeHeader);
				// post() also sets the method to POST, whatever the original method was.
				builder.post(RequestBody.create(mediaType, cdgbStr));
				request = builder.build();
			}

			Response response = chain.proceed(request);
			// FILE header时不读取ResponseBody
			headerCategory = request.headers().get("FILE");

			// Decryption uses strRequestParams, so only requests that were encrypted get their
			// responses decrypted.
			if (!TextUtils.isEmpty(strRequestParams) && response.isSuccessful() && response.body() != null && TextUtils.isEmpty(headerCategory)) {
				String resp = response.body().string();
				if (!TextUtils.isEmpty(resp)) {
					AppLog.debug("OkHttpHelper", "response source body：" + resp);
					// A body that already starts with "{" and ends with "}" is taken as plain JSON
					// and left undecrypted.
					if (!(resp.startsWith("{") && resp.endsWith("}"))) {
						resp = LoginManager.getInstance().decryptResponse(request.url().toString(), strRequestParams, resp, pwd);
					}
				}
				// The body was consumed by string(), so it is rebuilt from resp even when resp was
				// empty.
				response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), resp)).build();
			}

			return response;
		}
	};

	/**
	 * Returns null for a null body, when contentType() is null, or when contentType() mentions multipart, so upload
	 * parts are never buffered.
	 */
	public static String bodyToString(RequestBody requestBody) throws IOException {
		// Writing the body into an okio Buffer and reading it back as UTF-8 leaves the RequestBody
		// itself able to be sent afterwards.
		if (requestBody != null && requestBody.contentType() != null && !requestBody.contentType().toString().contains("multipart")) {
			okio.Buffer buffer = new okio.Buffer();
			requestBody.writeTo(buffer);
			return buffer.readUtf8();
		}
		return null;
	}

	/**
	 * Runs after serverOverrideInterceptor on s_OkHttpClient, so ProxyHelper sees the overridden
	 * URL; a non-null result replaces the whole URL.
	 */
	public static Interceptor urlHeaderInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			String strProxy = ProxyHelper.resolveProxyUrl(request.url().toString());
			if (strProxy != null) {
				Request.Builder builder = request.newBuilder();
				builder.url(strProxy);
				request = builder.build();
			}
			return chain.proceed(request);
		}
	};

	/**
	 * Placed after loggingInterceptor, so a short-circuited request and its synthetic 503 are
	 * still logged; the network is never reached for it.
	 */
	public static Interceptor serverAttackInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();

			if (isAttackBlocked()) {
				String strUrl = request.url().host();
				if (strUrl.equals("server.example")) {
					AppLog.error("OkHttpHelper", "ServerAttackInterceptor=> request url= " + request.url().toString() + " is attackHost");
					Response.Builder builder = new Response.Builder();
					// Util.EMPTY_RESPONSE gives callers a non-null body with no content.
					return builder.request(request).protocol(Protocol.HTTP_1_1).code(503).message("ServerAttack Url host").body(Util.EMPTY_RESPONSE).build();
				}
			}
			return chain.proceed(request);
		}
	};

	/**
	 * With the system property stv.server set (for instance http://127.0.0.1:8080), every request
	 * goes to that server instead of the host it names, keeping path and query. Unset, nothing
	 * changes.
	 */
	public static final Interceptor serverOverrideInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			HttpUrl server = serverOverride();
			if (server != null) {
				request = request.newBuilder().url(request.url().newBuilder().scheme(server.scheme())
						.host(server.host()).port(server.port()).build()).build();
			}
			return chain.proceed(request);
		}
	};

	public static HttpUrl serverOverride() {
		String server = System.getProperty("stv.server");
		// HttpUrl.parse returns null for an unparseable value, so a malformed property also leaves
		// requests unchanged.
		return TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
	}

	/**
	 * Runs synchronously on plainClient, so it skips encryption and client headers; the caller
	 * must close the returned Response.
	 */
	public static Response postRequest(String strUrl, RequestBody body) throws IOException {
		Request.Builder builder = new Request.Builder();
		builder.post(body);
		builder.url(strUrl);
		Request requestParams = builder.build();

		return plainClient.newCall(requestParams).execute();
	}

	public static Interceptor clientInfoInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			String strUrl = chain.request().url().toString();
			// Always three entries, empty strings when LoginManager gives no three-part value, so
			// the header calls below never index out of bounds.
			String[] clientInfo = getClientInfo(strUrl);
			Request request = chain.request();
			Request.Builder builder = request.newBuilder();
			builder.addHeader("Content-Type", "application/octet-stream");
			builder.addHeader("Connection", "keep-alive");
			builder.addHeader("Accept", "*/*");
			builder.addHeader("Cookie", "add cookies here");
			builder.addHeader("mode", "1");
			builder.addHeader("resultType", "1");
			// 重置请求头User-Agent
			builder.removeHeader("User-Agent");
			builder.addHeader("User-Agent", userAgent);

			builder.addHeader("Client-ID", clientInfo[0]);
			builder.addHeader("Client-MID", clientInfo[1]);
			builder.addHeader("Access-Token", clientInfo[2]);

			Response response = chain.proceed(builder.build());
			// A 432 status with a positive time header resyncs LoginManager's clock. A missing or
			// non-numeric header throws inside the try and is only logged. The response is
			// returned unchanged in every case.
			if (response.code() == 432) {
				try {
					long time = Long.valueOf(response.header("time"));
					if (time > 0) LoginManager.getInstance().updateServerTime(time, new String[0]);
				} catch (Exception e) {
					AppLog.errorStack("OkHttpHelper", e, "response.code() == 432 time");
				}
			}
			return response;
		}
	};

	public static void setup(Context context) {
		AppLog.debug("OkHttpHelper", "s_OkHttpClient setup");
		appContext = context;
		LoginPrefs.init(context);

		attackBlocked = false;
		// Both clients share this one 100 MiB cache (104,857,600 bytes) under the app cache
		// directory, but each client gets its own cookie jar.
		Cache cache = new Cache(new File(appContext.getCacheDir(), "HttpCache"), 1024 * 1024 * 100);

		SslHelper.ProxyTrustManager trustManager = new SslHelper.ProxyTrustManager();
		SSLSocketFactory sslSocketFactory = SslHelper.createSocketFactory(trustManager);

		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		OkHttpClient.Builder builder2 = new OkHttpClient.Builder();

		builder.cache(cache);
		builder.retryOnConnectionFailure(true);
		builder.cookieJar(new MemoryCookieJar());

		builder.connectTimeout(20L, TimeUnit.SECONDS);
		builder.writeTimeout(20L, TimeUnit.SECONDS);
		builder.readTimeout(20L, TimeUnit.SECONDS);

		builder.sslSocketFactory(sslSocketFactory, trustManager);

		builder.addInterceptor(serverOverrideInterceptor);
		builder.addInterceptor(loggingInterceptor);
		builder.addInterceptor(networkCacheInterceptor);

		builder.addNetworkInterceptor(networkCacheInterceptor);

		plainClient = builder.build();

		builder2.cache(cache);
		builder2.retryOnConnectionFailure(true);
		builder2.cookieJar(new MemoryCookieJar());
		builder2.connectTimeout(20L, TimeUnit.SECONDS);
		builder2.writeTimeout(20L, TimeUnit.SECONDS);
		builder2.readTimeout(20L, TimeUnit.SECONDS);

		// 设置SSL
		builder2.sslSocketFactory(sslSocketFactory, trustManager);

		// Application interceptors wrap in the order added, so each request passes override, proxy
		// URL, client headers, logging, the 503 check, encryption, then the cache rewrite.
		// Responses return in reverse order, so decryption happens before logging.
		builder2.addInterceptor(serverOverrideInterceptor);
		// 请求拦截器 All request (header, params) passes
		builder2.addInterceptor(urlHeaderInterceptor);
		builder2.addInterceptor(clientInfoInterceptor);

		builder2.addInterceptor(loggingInterceptor);
		builder2.addInterceptor(serverAttackInterceptor);
		builder2.addInterceptor(encryptionInterceptor);
		builder2.addInterceptor(networkCacheInterceptor);

		builder2.addNetworkInterceptor(networkCacheInterceptor);
		s_OkHttpClient = builder2.build();

		// A third client on the old key store; it is never kept. Its single-argument sslSocketFactory
		// throws where the platform has no trust manager to extract (JDK 9+), so a failure is only logged.
		try {
		OkHttpClient.Builder builderEx = new OkHttpClient.Builder();
		builderEx.cache(cache);
		builderEx.retryOnConnectionFailure(true);
		builderEx.cookieJar(new MemoryCookieJar());
		builderEx.connectTimeout(20L, TimeUnit.SECONDS);
		builderEx.writeTimeout(20L, TimeUnit.SECONDS);
		builderEx.readTimeout(20L, TimeUnit.SECONDS);
		builderEx.sslSocketFactory(SslSocketFactories.createSslSocketFactory(context));
		builderEx.addInterceptor(clientInfoInterceptor);
		builderEx.addInterceptor(loggingInterceptor);
		builderEx.addInterceptor(encryptionInterceptor);
		builderEx.build();
		} catch (Exception e) {
			AppLog.errorStack("OkHttpHelper", e, "builderEx");
		}
	}

	/**
	 * Expects LoginManager's value as three "|"-separated parts, for example "a|b|c" gives
	 * Client-ID a, Client-MID b and Access-Token c; any other part count yields three empty
	 * strings.
	 */
	public static String[] getClientInfo(String strBaseUrl) {
		if (!TextUtils.isEmpty(strBaseUrl)) {
			// The current time is divided by 1000 before it is passed to buildClientInfo.
			String strAES = LoginManager.getInstance().buildClientInfo(strBaseUrl, LoginManager.getInstance().getCurrentTime() / 1000);
			String[] info = strAES.split("\\|");
			// Access-Token不写入日志
			AppLog.debug("OkHttpHelper", "getClientInfo=>" + info[0]);
			if (info.length == 3) {
				return info;
			}
		}
		return new String[] { "", "", "" };
	}

	public static String getCacheControl() {
		return cacheControl;
	}

	/**
	 * Appended after "public, " to offline responses by networkCacheInterceptor; 86400 seconds is
	 * one day.
	 */
	public static String cacheControl = "only-if-cached, max-stale =86400";

	public static void setUserAgent(String userAgent) {
		OkHttpHelper.userAgent = userAgent;
	}

	/**
	 * Any exception, including the NullPointerException from a null context before setup, makes
	 * this report no network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = mgr.getActiveNetworkInfo();
			return ni != null && ni.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds a text/plain POST tagged with the PWType header, for example PY_RESERVE gives "2".
	 * Sent through s_OkHttpClient, encryptionInterceptor reads that header to choose the
	 * encryption type. Extra entries are added with addHeader, so a repeated name appends a value
	 * instead of replacing it.
	 */
	public static Request buildEncryptedRequest(String url, String postData, PwType pwType, Map.Entry<String, String>... args) {
		Request.Builder builder = new Request.Builder();

		String strPWType = String.valueOf(pwType.getType());

		builder.url(url);
		builder.addHeader(pwTypeHeader, strPWType);
		MediaType mediaType = MediaType.parse("text/plain");
		builder.post(RequestBody.create(mediaType, postData));
		if (args != null) {
			for (Map.Entry<String, String> header : args) {
				builder.addHeader(header.getKey(), header.getValue());
			}
		}
		Request request = builder.build();
		return request;
	}
}
