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

import g.a0;
import g.b0;
import g.c0;
import g.c_2;
import g.d_2;
import g.m;
import g.n;
import g.u;
import g.v;
import g.x;
import g.z;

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

	public static Context getContext() {
		return appContext;
	}

	/**
	 * Cookies are keyed by host only; each save replaces that host's whole list. Unknown hosts get
	 * an empty list stored and returned.
	 */
	public static class MemoryCookieJar implements n {

		public Map<String, List<m>> cookieStore = new HashMap<String, List<m>>();

		@Override
		public void a(HttpUrl httpUrl, List<m> cookies) {
			AppLog.info("OkHttpHelper", "saveFromResponse   HttpUrl=>" + httpUrl.q().getHost() + "  cookies=>" + cookies.toString());
			cookieStore.put(httpUrl.q().getHost(), cookies);
		}

		@Override
		public List<m> a(HttpUrl httpUrl) {
			List<m> cookies = cookieStore.get(httpUrl.q().getHost());
			if (cookies == null) {
				cookies = Collections.emptyList();
				cookieStore.put(httpUrl.q().getHost(), cookies);
			}
			AppLog.info("OkHttpHelper", "loadForRequest   HttpUrl=>" + httpUrl.toString() + "  cookies=>" + cookies.toString());
			return cookies;
		}
	}

	public static String userAgent = "MavisAgent/4.1";

	public static Context appContext;

	public static String requestBodyText(a0 body) throws IOException {
		return bodyToString(body);
	}

	public static boolean isAttackBlocked() {
		return attackBlocked;
	}

	public static boolean attackBlocked = false;

	public static x plainClient;

	public static x getInterceptedClient() {
		return s_OkHttpClient;
	}

	public static x getPlainClient() {
		return plainClient;
	}

	public static x s_OkHttpClient;

	public static final u loggingInterceptor = new u() {
		@Override
		public b0 intercept(u.a_2 chain) throws IOException {

			z request = chain.request();

			z.a_2 builder = request.f();
			// 重置请求头User-Agent
			builder.a("User-Agent");
			builder.a("User-Agent", userAgent);

			request = builder.a();

			a0 requestBody = request.a();

			String headerCategory = request.a("UploadFile");
			// 文件上传时不打印request body
			String strRequestParams = TextUtils.isEmpty(headerCategory) ? requestBodyText(requestBody) : "upload File";
			// Access-Token不写入日志
			AppLog.debug("OkHttpHelper", String.format("request   url=%s\nrequest headers:\n%s%s", request.g().toString(),
					request.c().toString().replaceAll("(?m)^(Access-Token:).*$", "$1 ***"),
					requestBody != null ? "request    body:\n" + strRequestParams : ""));

			b0 response = chain.proceed(request);

			// FILE header时不读取ResponseBody
			headerCategory = request.c().a("FILE");

			String strResp = null;
			// Reading the body consumes it, so the response is rebuilt from the buffered text for
			// later interceptors. Requests with a FILE header skip this so large downloads are not
			// held in memory.
			if (response.q() && response.l() != null && TextUtils.isEmpty(headerCategory)) {
				strResp = response.l().string();
				response = response.t().a(c0.create(response.l().contentType(), strResp)).a();
			}
			AppLog.debug("OkHttpHelper", String.format("response code=%d  url=%s\nresponse headers:\n%s%s", response.n(),
					response.x().g().toString(), response.p().toString(), strResp != null ? "response   body:\n" + strResp : ""));
			return response;
		}
	};

	public static final u networkCacheInterceptor = new u() {
		@Override
		public b0 intercept(u.a_2 chain) throws IOException {
			z request = chain.request();
			// While offline the request is rebuilt with the d_2.n policy before proceeding.
			if (!isNetworkAvailable(getContext())) {
				z.a_2 builder = request.f();
				builder.a(d_2.n);
				request = builder.a();
				AppLog.error("OkHttpHelper", "no network");
			}

			b0 response = chain.proceed(request);
			if (isNetworkAvailable(getContext())) {
				String cacheControl = request.b().toString();
				return response.t().b("Cache-Control", cacheControl).b("Pragma").a();
			} else {
				return response.t().b("Cache-Control", "public, " + OkHttpHelper.getCacheControl()).b("Pragma").a();
			}
		}
	};


	public static String pwTypeHeader = "PWType";

	public enum PwType {

		/**
		 * The number is sent as the PWType header text, "1" or "2".
		 */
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
	 * Requests carrying NoEncryption or UploadFile bypass encryption; only the NoEncryption header
	 * is stripped before sending.
	 */
	public static final u encryptionInterceptor = new u() {
		@Override
		public b0 intercept(a_2 chain) throws IOException {
			z request = chain.request();

			int pwd = 0;

			String strRequestParams = null;

			String headerCategory = request.a("NoEncryption");
			if (!TextUtils.isEmpty(headerCategory) || !TextUtils.isEmpty(request.a("UploadFile"))) {
				// 移除NoEncryption请求头
				z.a_2 builder = request.f();
				builder.a("NoEncryption");
				return chain.proceed(builder.a());
			}

			// Encryption runs only for a non-empty text body, so strRequestParams stays null
			// otherwise and the response is then left untouched. Without a PWType header the key
			// type defaults to 0.
			if (request.a() != null && !TextUtils.isEmpty(strRequestParams = requestBodyText(request.a()))) {
				String strPWType = request.a(pwTypeHeader);
				if (!TextUtils.isEmpty(strPWType)) {
					pwd = Integer.valueOf(strPWType);
				}
				String cdgbStr = LoginManager.getInstance().encryptRequest(request.g().toString(), strRequestParams, pwd);
				v mediaType = v.a("text/plain");


				z.a_2 builder = request.f();
				// removes the header only on a separate builder, so PWType is still sent
				if (!TextUtils.isEmpty(strPWType)) request.f().a(pwTypeHeader);
				builder.a(a0.a(mediaType, cdgbStr));
				request = builder.a();
			}

			b0 response = chain.proceed(request);
			// FILE header时不读取ResponseBody
			headerCategory = request.c().a("FILE");

			if (!TextUtils.isEmpty(strRequestParams) && response.q() && response.l() != null && TextUtils.isEmpty(headerCategory)) {
				String resp = response.l().string();
				if (!TextUtils.isEmpty(resp)) {
					AppLog.debug("OkHttpHelper", "response source body：" + resp);
					// A body already shaped like a JSON object, such as {"code":0}, is passed
					// through as is; anything else is decrypted with the same URL, plaintext and
					// key type used for the request.
					if (!(resp.startsWith("{") && resp.endsWith("}"))) {
						resp = LoginManager.getInstance().decryptResponse(request.g().toString(), strRequestParams, resp, pwd);
					}
				}
				// The body stream was consumed by string(), so the response is rebuilt around the
				// kept text.
				response = response.t().a(c0.create(response.l().contentType(), resp)).a();
			}

			return response;
		}
	};

	/**
	 * Returns null for a null body, when b() is null, or when b() mentions multipart, so upload
	 * parts are never buffered.
	 */
	public static String bodyToString(a0 requestBody) throws IOException {
		if (requestBody != null && requestBody.b() != null && !requestBody.b().toString().contains("multipart")) {
			h.c_2 buffer = new h.c_2();
			requestBody.a(buffer);
			return buffer.o();
		}
		return null;
	}

	public static u urlHeaderInterceptor = new u() {
		@Override
		public b0 intercept(a_2 chain) throws IOException {
			z request = chain.request();
			// A null result keeps the original URL.
			String strProxy = ProxyHelper.resolveProxyUrl(request.g().toString());
			if (strProxy != null) {
				z.a_2 builder = request.f();
				builder.b(strProxy);
				request = builder.a();
			}
			return chain.proceed(request);
		}
	};

	public static u serverAttackInterceptor = new u() {
		@Override
		public b0 intercept(a_2 chain) throws IOException {
			z request = chain.request();

			// While attackBlocked is set, matching requests get a synthetic 503 with an empty body
			// and never reach the network.
			if (isAttackBlocked()) {
				String strUrl = request.g().g();
				if (strUrl.equals("server.example")) {
					AppLog.error("OkHttpHelper", "ServerAttackInterceptor=> request url= " + request.g().toString() + " is attackHost");
					b0.a_2 builder = new b0.a_2();
					return builder.a(request).a(Protocol.HTTP_1_1).a(503).a("ServerAttack Url host").a(Util.EMPTY_RESPONSE).a();
				}
			}
			return chain.proceed(request);
		}
	};

	/**
	 * Uses plainClient, so no client headers or encryption are applied.
	 */
	public static b0 postRequest(String strUrl, a0 body) throws IOException {
		z.a_2 builder = new z.a_2();
		builder.a(body);
		builder.b(strUrl);
		z requestParams = builder.a();

		return plainClient.a(requestParams).execute();
	}

	public static u clientInfoInterceptor = new u() {
		@Override
		public b0 intercept(a_2 chain) throws IOException {
			String strUrl = chain.request().g().toString();
			// Always three entries; empty strings when client info is unavailable.
			String[] clientInfo = getClientInfo(strUrl);
			z request = chain.request();
			z.a_2 builder = request.f();
			builder.a("Content-Type", "application/octet-stream");
			builder.a("Connection", "keep-alive");
			builder.a("Accept", "*/*");
			builder.a("Cookie", "add cookies here");
			builder.a("mode", "1");
			builder.a("resultType", "1");
			// 重置请求头User-Agent
			builder.a("User-Agent");
			builder.a("User-Agent", userAgent);

			builder.a("Client-ID", clientInfo[0]);
			builder.a("Client-MID", clientInfo[1]);
			builder.a("Access-Token", clientInfo[2]);

			b0 response = chain.proceed(builder.a());
			// A 432 response carries the server time in a "time" header. A missing or non-numeric
			// value is only logged, and only positive values update the clock.
			if (response.n() == 432) {
				try {
					long time = Long.valueOf(response.b("time"));
					if (time > 0) LoginManager.getInstance().updateServerTime(time, new String[0]);
				} catch (Exception e) {
					AppLog.errorStack("OkHttpHelper", e, "response.code() == 432 time");
				}
			}
			return response;
		}
	};

	/**
	 * Must run before any client is used: the clients and appContext stay null until then. All
	 * three builders share one 100 MiB (104,857,600 byte) cache and 20-second timeouts.
	 */
	public static void setup(Context context) {
		AppLog.debug("OkHttpHelper", "s_OkHttpClient setup");
		appContext = context;
		LoginPrefs.init(context);

		attackBlocked = false;
		c_2 cache = new c_2(new File(appContext.getCacheDir(), "HttpCache"), 1024 * 1024 * 100);

		SslHelper.ProxyTrustManager trustManager = new SslHelper.ProxyTrustManager();
		SSLSocketFactory sslSocketFactory = SslHelper.createSocketFactory(trustManager);

		x.b_2 builder = new x.b_2();
		x.b_2 builder2 = new x.b_2();

		builder.a(cache);
		builder.a(true);
		builder.a(new MemoryCookieJar());

		builder.a(20L, TimeUnit.SECONDS);
		builder.c(20L, TimeUnit.SECONDS);
		builder.b(20L, TimeUnit.SECONDS);

		builder.a(sslSocketFactory, trustManager);

		builder.a(loggingInterceptor);
		builder.a(networkCacheInterceptor);

		builder.b(networkCacheInterceptor);

		plainClient = builder.a();

		builder2.a(cache);
		builder2.a(true);
		builder2.a(new MemoryCookieJar());
		builder2.a(20L, TimeUnit.SECONDS);
		builder2.c(20L, TimeUnit.SECONDS);
		builder2.b(20L, TimeUnit.SECONDS);

		// 设置SSL
		builder2.a(sslSocketFactory, trustManager);

		// 请求拦截器 All request (header, params) passes
		builder2.a(urlHeaderInterceptor);
		// Interceptors run in the order added. Client headers are set before logging sees them;
		// logging sits before encryption, so it logs the plaintext request and, on the way back,
		// the decrypted response. Blocked hosts are answered before encryption runs.
		builder2.a(clientInfoInterceptor);

		builder2.a(loggingInterceptor);
		builder2.a(serverAttackInterceptor);
		builder2.a(encryptionInterceptor);
		builder2.a(networkCacheInterceptor);

		builder2.b(networkCacheInterceptor);
		s_OkHttpClient = builder2.a();

		x.b_2 builderEx = new x.b_2();
		builderEx.a(cache);
		builderEx.a(true);
		builderEx.a(new MemoryCookieJar());
		builderEx.a(20L, TimeUnit.SECONDS);
		builderEx.c(20L, TimeUnit.SECONDS);
		builderEx.b(20L, TimeUnit.SECONDS);
		builderEx.a(SslSocketFactories.createSslSocketFactory(context));
		builderEx.a(clientInfoInterceptor);
		builderEx.a(loggingInterceptor);
		builderEx.a(encryptionInterceptor);
		builderEx.a();
	}

	public static String[] getClientInfo(String strBaseUrl) {
		if (!TextUtils.isEmpty(strBaseUrl)) {
			String strAES = LoginManager.getInstance().buildClientInfo(strBaseUrl, LoginManager.getInstance().getCurrentTime() / 1000);
			// The separator is escaped because split takes a regex; "a|b|c" yields three fields,
			// and any other count falls back to empty strings. The time is passed in seconds.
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

	public static String cacheControl = "only-if-cached, max-stale =86400";

	public static void setUserAgent(String userAgent) {
		OkHttpHelper.userAgent = userAgent;
	}

	/**
	 * Returns false on any exception, including a null context before setup.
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
	 * The PWType header tells encryptionInterceptor which key type to use.
	 */
	public static z buildEncryptedRequest(String url, String postData, PwType pwType, Map.Entry<String, String>... args) {
		z.a_2 builder = new z.a_2();

		String strPWType = String.valueOf(pwType.getType());

		builder.b(url);
		builder.a(pwTypeHeader, strPWType);
		v mediaType = v.a("text/plain");
		builder.a(a0.a(mediaType, postData));
		if (args != null) {
			for (Map.Entry<String, String> header : args) {
				builder.a(header.getKey(), header.getValue());
			}
		}
		z request = builder.a();
		return request;
	}
}
