/*
 * Manages login tasks, server-time sync and host choice, and hands values to the inherited ai
 * overloads. create must run on the main thread and keeps one static instance. Its constructor
 * seeds the clock with local time and starts UtcTimeSync, which polls TIME_URLS on its own thread
 * until a time is parsed. Each login method stores a LoginCall; its execute posts the
 * Gson-serialized UserInfo to the current host, reports the outcome to LoginModule and clears
 * loginCall. When called off the main looper, reset, cancel, report and notify post themselves to
 * mHandler and block the caller until that job has run.
 */
package com.zenroza.requestapi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.net.AppLog;
import app.net.LoginPrefs;
import app.net.PrioritizedTask;
import app.net.Task;

import com.google.gson.Gson;
import com.zenroza.requestapi.bean.HeadInfo;
import com.zenroza.requestapi.bean.LoginInfo;
import com.zenroza.requestapi.bean.UserInfo;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CancellationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginManager extends NativeLogin {

    /**
     * UtcTimeSync tries one entry per attempt, in rotation. Entries 2 and 5 return a different
     * JSON shape and run() recognises them by position, so reordering this array breaks the
     * parsing.
     */
    public static final String[] TIME_URLS = {
            "https://t.alpha-net.example/time",
            "https://t.beta-net.example/time",
            "https://worldtimeapi.org/api/ip",
            "http://t.alpha-net.example/time",
            "http://t.beta-net.example/time",
            "http://worldtimeapi.org/api/ip",
    };

    /**
     * Used as the whole host list in debug mode, in place of the AppType hosts.
     */
    public static final String[] PORTAL_HOSTS = {
            "https://test.gamma-net.example"
    };

    public static final String[] RICH_HOSTS = {
            "https://app1.beta-net.example",
            "https://app1.delta-net.example"
    };

    public static final String[] ATV_HOSTS = {
            "https://app2.beta-net.example",
            "https://app2.delta-net.example"
    };

    public static final String[] BMOVIE_HOSTS = {
            "https://app3.beta-net.example",
            "https://app3.delta-net.example"
    };

    /**
     * Set by create; a previous instance is passed to ai before it is replaced.
     */
    public static LoginManager instance;

    public final LoginModule loginModule;

    /**
     * Fixed-size list from Arrays.asList. chooseHost picks from it.
     */
    public List<String> hosts;

    /**
     * Loaded from LoginPrefs only in release mode and null in debug mode. httpGet retries on it
     * once after a failed response.
     */
    public String backupUrl;

    /**
     * Null until the first chooseHost call. After that it stays the same unless a forced switch
     * moves it.
     */
    public String currentHost;

    /**
     * Server time in milliseconds at the last setUtcTime. getCurrentTime adds the monotonic time
     * elapsed since elapsedAtSync.
     */
    public long utcTime;

    /**
     * SystemClock.elapsedRealtime at the last sync. It is monotonic, so device clock changes do
     * not skew getCurrentTime.
     */
    public long elapsedAtSync;

    public String cdnIp;

    public LoginCall loginCall;

    /**
     * type is passed to ai by the constructor; hosts becomes the release-mode host list.
     */
    public enum AppType {
        RICH(1, RICH_HOSTS),
        ATV(2, ATV_HOSTS),
        BMOVIE(3, BMOVIE_HOSTS);

        public int type;
        public String[] hosts;

        AppType(int type, String[] hosts) {
            this.type = type;
            this.hosts = hosts;
        }
    }

    public UserInfo userInfo;

    /**
     * Throws when called off the main thread. Otherwise it builds a new instance and makes it the
     * one getInstance returns.
     */
    public static LoginManager create(boolean isDebugMode, AppType type, LoginModule loginModule, Context context, String agent, String channelCode, String version) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("LoginManager method must be called by the main thread");
        }

        if (instance != null) {
            instance.ai(instance);
        }

        instance = new LoginManager(isDebugMode, type, loginModule, context, agent, channelCode, version);
        return instance;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public LoginManager(boolean isDebugMode, AppType type, LoginModule loginModule, Context context, String agent, String channelCode, String version) {
        ai(AppLog.enabled, AppLog.level);

        ai(isDebugMode, type.type, 0);

        this.loginModule = loginModule;

        this.userInfo = new UserInfo(context, channelCode, version);

        // An empty or null agent is passed on as the literal string "NULL".
        ai(this.userInfo.getDeviceId(), TextUtils.isEmpty(agent) ? "NULL" : agent, this.userInfo.getWifi_mac(), this.userInfo.getIjkUserAgent(), this.userInfo.getPlayUrlUA());

        if (isDebugMode) {
            hosts = Arrays.asList(PORTAL_HOSTS);
        } else {
            hosts = Arrays.asList(type.hosts);

            this.backupUrl = LoginPrefs.get("backup_url", "");
        }

        // Seeds utcTime and cdnIp from the device clock and a loopback address, so both have
        // values before any network sync succeeds.
        setUtcTime(System.currentTimeMillis(), "127.0.0.1");

        // The sync runs on its own HandlerThread, so the constructor returns without waiting on
        // the network.
        new UtcTimeSync().start();
    }


    /**
     * Each run requests one TIME_URLS entry, and a run that parses a zero time schedules the next
     * one 5 seconds later. On success it stores the time and quits its thread. attempt only grows,
     * so the seventh run (attempt 6) wraps back to index 0.
     */
    public final class UtcTimeSync implements Runnable {

        public int attempt;

        public Handler handler;

        public UtcTimeSync() {
            HandlerThread handlerThread = new HandlerThread("UtcTimeHandler", 10);
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
        }

        public void start() {
            this.handler.post(this);
        }

        @Override
        public void run() {
            // Drops any queued repeat of this runnable, so at most one retry is pending.
            handler.removeCallbacks(this);

            long time = 0;
            String ipCdn = null;
            try {
                String url = TIME_URLS[attempt++ % TIME_URLS.length];

                Response response = OkHttpHelper.postRequest(url, RequestBody.create(MediaType.parse("text/plain"), ""));

                if (response.isSuccessful()) {
                    final String data = response.body().string();

                    AppLog.info("LoginManager", "updateUtcTimeAndCdnIp onResponse data=>" + data);

                    JSONObject json = new JSONObject(data);

                    // Entries 2 and 5 give unixtime in seconds, scaled here to milliseconds
                    // (unixtime 1000 becomes 1,000,000). The other entries' time field is used as
                    // milliseconds as it arrives.
                    if (!url.equals(TIME_URLS[2]) && !url.equals(TIME_URLS[5])) {
                        time = json.optLong("time");
                        ipCdn = json.optString("ip");
                    } else {
                        time = json.optLong("unixtime") * 1000L;
                        ipCdn = json.optString("client_ip");
                    }
                }

            } catch (Exception ex) {
                AppLog.errorStack("LoginManager", ex, "updateUtcTimeAndCdnIp");
            }

            // optLong yields 0 when the field is absent, so a failed request, a non-2xx reply and
            // a missing field all lead to a retry.
            if (time == 0) {
                handler.postDelayed(this, 5_000);
            } else {
                setUtcTime(time, ipCdn);
                handler.removeCallbacksAndMessages(null);
                // Quitting the looper ends the HandlerThread, so this instance never syncs again
                // on its own; later updates come only through updateServerTime.
                handler.getLooper().quit();
            }
        }
    }

    /**
     * Only the first cdnIps element is used, and with none the previous cdnIp is kept. ai receives
     * the time in seconds.
     */
    public final void setUtcTime(long currentTimeMillis, String... cdnIps) {
        if (cdnIps != null && cdnIps.length > 0) {
            this.cdnIp = cdnIps[0];
        }

        this.utcTime = currentTimeMillis;
        this.elapsedAtSync = SystemClock.elapsedRealtime();

        ai(this.utcTime / 1000L, this.cdnIp);

        AppLog.info("LoginManager", "setUtcTime  utcSecTime = %s  cdnIP=%s", this.utcTime, this.cdnIp);
    }

    /**
     * Example: utcTime 1,000,000 synced at elapsedRealtime 50,000 gives 1,003,000 when
     * elapsedRealtime reads 53,000. The device clock is used only while utcTime is 0.
     */
    public final long getCurrentTime() {
        if (this.utcTime == 0) {
            return System.currentTimeMillis();
        }

        return this.utcTime + (SystemClock.elapsedRealtime() - this.elapsedAtSync);
    }

    public final void updateServerTime(long currentTimeMillis, String... cdnIps) {
        setUtcTime(currentTimeMillis, cdnIps);
    }

    public final String encryptRequest(String url, String body, int pwType) {
        return ai(url, body, pwType);
    }

    public final String decryptResponse(String url, String body, String response, int pwType) {
        return ai(url, body, response, pwType);
    }

    /**
     * "deviceId|mid|token" for the Client-ID, Client-MID and Access-Token headers.
     */
    public final String buildClientInfo(String url, long utcSeconds) {
        return ai(url, utcSeconds);
    }

    public final String getCdnIp() {
        return this.cdnIp;
    }

    public final UserInfo getUserInfo() {
        return this.userInfo;
    }

    public final PrioritizedTask<LoginInfo> loginByAccount(String account, String password) {
        userInfo.loginByAccount(account, password);

        // The login type, here 0x04, also serves as the task priority through getPriority.
        return (this.loginCall = new LoginCall(0x04, "/bs/login", account, userInfo));
    }

    public final PrioritizedTask<LoginInfo> loginByThirdParty(UserInfo.ThirdParty thirdParty, String appId, String openId, String token) {
        userInfo.loginByThirdParty(thirdParty, appId, openId, token);
        return (this.loginCall = new LoginCall(0x06, "/bs/third_login", token, userInfo));
    }

    public final PrioritizedTask<LoginInfo> loginByDeviceId() {
        // Cancelling first also resets login state, and does so before userInfo switches to
        // device-ID mode.
        cancelCurrentLogin();
        userInfo.loginByDeviceID();
        return (this.loginCall = new LoginCall(0x01, "/bs/trial_req", userInfo.getDeviceId(), userInfo));
    }

    public final PrioritizedTask<LoginInfo> loginByToken(int loginType, String token, String action, String userInfo) {
        cancelCurrentLogin();
        this.userInfo.loginByToken(token, userInfo);
        return (this.loginCall = new LoginCall(loginType, "/bs/login", action, this.userInfo));
    }

    /**
     * 重置登录状态
     */
    public void resetLoginStateSync() {
        // On the main looper ai runs directly; otherwise the caller blocks until the posted job
        // has run.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ai();
        } else {
            //切换到主线程执行并等待完成
            final Runnable job = new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        ai();
                        this.notifyAll();
                    }
                }
            };
            // The lock on job is held before posting, so run() cannot call notifyAll before wait
            // has started. wait releases the lock so run can enter. On interrupt the method
            // returns without the reset being confirmed.
            synchronized (job) {
                try {
                    mHandler.post(job);
                    job.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public final void resetConnection() {
        resetLoginStateSync();
    }

    public final void logout() {
        cancelCurrentLogin();
    }

    /**
     * 取消当前登录
     */
    public final void cancelCurrentLogin() {
        // Resets state, then flags the call so execute reports "canceled by logout".
        // LoginCall.cancel can block this thread for up to 2 seconds while it waits for execute.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            resetLoginStateSync();
            if (loginCall != null) {
                loginCall.logoutRequested = true;
                loginCall.cancel();
            }
        } else {
            final Runnable job = new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        cancelCurrentLogin();
                        this.notifyAll();
                    }
                }
            };
            synchronized (job) {
                try {
                    mHandler.post(job);
                    job.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a one-shot task that sends an encrypted request to path on the current host. When
     * backupUrl is set, a non-2xx reply is retried there once, and a second failure reports both
     * codes, e.g. "m=>http_code=502 b=>http_code=500". With no backupUrl it throws on the first
     * failure.
     */
    public final Task<String> httpGet(final String path, final String contend, Map.Entry<String, String>... headers) {
        return new Task<String>() {
            public volatile boolean canceled;
            public volatile boolean executed;
            public Call call;

            @Override
            public void cancel() {
                // A cancel before execute finds call still null; the loop then never starts and
                // execute throws CancellationException.
                if (!canceled) {
                    canceled = true;
                    final Call call = this.call;
                    if (call != null) {
                        call.cancel();
                    }
                }
            }

            @Override
            public String execute() throws IOException {
                // Makes each task executable once; a second execute throws.
                synchronized (this) {
                    if (executed) {
                        throw new RuntimeException("Already isExecute");
                    } else {
                        executed = true;
                    }
                }

                // Uses the current host without forcing a switch, so failures here never rotate
                // hosts; in this class only requestLogin does.
                String host = chooseHost(false);

                String msg = "";
                //主线路失败后改用备用线路重试一次
                while (!canceled) {
                    Request request = OkHttpHelper.buildEncryptedRequest(host + path, contend, OkHttpHelper.PwType.PY_SOURCE, headers);

                    call = OkHttpHelper.getInterceptedClient().newCall(request);
                    final Response response = call.execute();
                    if (response.isSuccessful()) {
                        return response.body().string();
                    } else {
                        if (TextUtils.isEmpty(backupUrl)) {
                            throw new IllegalStateException("http response not successful, http_code=" + response.code());
                        } else if (host == backupUrl) {
                            throw new IllegalStateException("http response not successful," + msg + " b=>http_code=" + response.code());
                        } else {
                            msg = "m=>http_code=" + response.code();
                            host = backupUrl;
                        }
                    }
                }
                // Reached when canceled is set before the first attempt or between attempts.
                throw new CancellationException();
            }
        };
    }

    /**
     * Returns null when hosts is empty. The first call picks a random entry; later calls keep it
     * unless forceSwitch moves to the next entry, wrapping, e.g. with two hosts index 1 becomes 0.
     */
    public final String chooseHost(boolean forceSwitch) {
        if (hosts.isEmpty()) {
            return null;
        }

        //首次随机选择线路，强制切换时轮换到下一条
        if (currentHost == null) {
            int i = new Random().nextInt(hosts.size()) % hosts.size();
            currentHost = hosts.get(i);
        } else if (forceSwitch) {
            int i = (hosts.indexOf(currentHost) + 1) % hosts.size();
            currentHost = hosts.get(i);
        }

        return currentHost;
    }

    @Override
    public void onNativeHeartbeat(HeadInfo heartbeatRing, String heartbeatJson) {
        loginModule.handleHeartbeat(heartbeatRing, heartbeatJson);
    }

    @Override
    public void onNativeEvent(int status, String msg) {
        AppLog.warn("LoginManager", "onBeatFailed  what=" + status + " msg=>" + msg);

        loginModule.handleBeatFailed(status, msg);
    }

    @Override
    public String queryNative(String s, int i) {
        // Always answers null.
        return null;
    }

    /**
     * One-shot login task. execute runs on the caller's thread, while cancel may come from another
     * thread and waits up to 2 seconds for execute to finish.
     */
    public class LoginCall implements PrioritizedTask<LoginInfo> {
        public final UserInfo userInfo;
        public final int loginType;
        public final String path;
        public final String account;

        public HttpCall httpCall;
        public volatile boolean canceled;
        public volatile boolean finished;
        public volatile boolean executed;

        /**
         * Set by cancelCurrentLogin, so the cancellation message can say it came from a logout.
         */
        public boolean logoutRequested;

        public LoginCall(int loginType, String path, String account, UserInfo userInfo) {
            this.loginType = loginType;
            this.path = path;
            this.account = account;
            this.userInfo = userInfo;
        }

        /**
         * On success it returns the body after the "succ=>" prefix that HttpCall adds. Any other
         * result, an HTTP code or an IO error tag, forces a host switch for the next login and is
         * thrown unless the call was canceled. When canceled it returns null.
         */
        public final String requestLogin() {
            String content = new Gson().toJson(this.userInfo);
            AppLog.debug("LoginManager", "LoginCall->   content=" + content);

            String msg = null;

            boolean isSuccessful = false;

            boolean cancel = canceled;

            String responseResult = null;

            if (!cancel) {
                Request request = OkHttpHelper.buildEncryptedRequest(chooseHost(false) + path, content, OkHttpHelper.PwType.PY_SOURCE);
                httpCall = new HttpCall(OkHttpHelper.getInterceptedClient().newCall(request));

                // Checked again after httpCall is set, so a cancel that found httpCall still null
                // keeps the request from running.
                cancel = canceled;
                if (!cancel) {
                    final String loginState = httpCall.execute();
                    try {
                        String s1 = "succ=>";
                        if (loginState.startsWith(s1)) {
                            responseResult = loginState.substring(s1.length());
                            isSuccessful = true;
                            AppLog.info("LoginManager", "main login response isSuccessful");
                        } else {
                            msg = "m=>" + loginState;
                            AppLog.info("LoginManager", "_loginServer main_loginState =>" + msg);
                        }
                    } finally {
                        if (!isSuccessful) {
                            //切换线路
                            chooseHost(true);
                        }
                    }
                }
            }
            //只有在登录已经取消的情况下才可以不抛出异常
            if (!canceled && !isSuccessful) {
                throw new IllegalStateException(msg);
            }
            return responseResult;
        }

        @Override
        public LoginInfo execute() {
            // Makes each LoginCall executable once; a second execute throws.
            synchronized (this) {
                if (executed) {
                    throw new RuntimeException("Already Executed");
                } else {
                    executed = true;
                }
            }
            try {
                final String body = requestLogin();
                // A cancel makes requestLogin return normally, often with a null body, so it is
                // turned into an exception here before Gson sees it.
                if (canceled) {
                    throw new CancellationException(logoutRequested ? "canceled by logout" : "canceled");
                }

                final LoginInfo loginInfo = new Gson().fromJson(body, LoginInfo.class);

                // Falls back to the identifier given at creation (account, token, device ID or
                // action) when the server omits the account.
                if (TextUtils.isEmpty(loginInfo.getAccount())) {
                    loginInfo.setAccount(account);
                }

                AppLog.info("LoginManager", "has login to loginInfo=>" + loginInfo);
                //存储Session信息
                if (loginInfo.getResult() == 0) {
                    ai(loginInfo.getAccountId(), loginInfo.getToken(), loginInfo.getCekey(), loginInfo.getMesc(), 0L);

                    loginModule.handleLoginSuccess(this.loginType, this.userInfo, loginInfo, body);
                } else {
                    loginModule.logLoginFailed(this.loginType, loginInfo);

                }
                return loginInfo;
            } catch (Exception ex) {
                // Every exception, including the cancellation above, is reported to loginModule
                // and rethrown unchanged.
                loginModule.logLoginError(this.loginType, ex);

                throw ex;
            } finally {
                // Clears loginCall and wakes any cancel waiting on this object.
                synchronized (this) {
                    finished = true;
                    LoginManager.this.loginCall = null;
                    this.notifyAll();
                }
            }
        }

        //在指定时间内取消登录
        @Override
        public void cancel() {
            // Runs once: it sets canceled, aborts the HTTP call and waits up to 2 seconds for
            // execute's finally block to notify. loginCall is cleared even when execute has not
            // finished.
            try {
                if (!canceled) {
                    canceled = true;
                    if (!finished) {
                        synchronized (this) {
                            try {
                                if (httpCall != null) {
                                    httpCall.cancel();
                                }
                                this.wait(2_000);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            } finally {
                LoginManager.this.loginCall = null;
            }
        }

        @Override
        public int getPriority() {
            // Lower-numbered login types give lower values, e.g. device-ID login 0x01 against
            // third-party 0x06.
            return loginType;
        }
    }

    public final class Fallback {
        public void cancel() {
            throw new NullPointerException();
        }

        public String execute() {
            throw new NullPointerException();
        }
    }

    /**
     * Turns a Call's outcome into a tagged string instead of throwing: "succ=>" plus the body,
     * "http|c->" plus the status code (e.g. "http|c->404"), or "http|e->" plus the IOException
     * class name.
     */
    public static final class HttpCall {
        public Call call;
        public Fallback fallback;

        public HttpCall(Call call) {
            this.call = call;
        }

        public void cancel() {
            if (call != null) {
                call.cancel();
            } else if (fallback != null) {
                fallback.cancel();
            }
        }

        public String execute() {
            if (call != null) {
                return executeCall();
            } else if (fallback != null) {
                return executeFallback();
            }
            return null;
        }

        public final String executeCall() {
            try {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    return "succ=>" + response.body().string();
                } else {
                    return "http|c->" + response.code();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return "http|e->" + ex.getClass().getSimpleName();
            }
        }

        public final String executeFallback() {
            return fallback.execute();
        }
    }

    public final void startHeartbeat(int status, LoginInfo loginInfo) {
        // Only forwards to reportLoginInfo, with the same blocking behaviour off the main thread.
        reportLoginInfo(status, loginInfo);
    }

    public final void sendMessage(int event, int value, String info) {
        notifyEvent(event, value, info);
    }

    /**
     * Builds the JSON from login and device fields and passes it to ai; status 3 adds isChild 1. A
     * JSONException stops filling fields, but the partial JSON is still passed on.
     */
    public final void reportLoginInfo(final int status, final LoginInfo loginInfo) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            JSONObject json = new JSONObject();
            try {
                json.put("cmd", 0x14);
                json.put("accountId", loginInfo.getAccountId());
                json.put("token", loginInfo.getToken());

                json.put("language", userInfo.language);

                //set channel code
                json.put("channel_code", userInfo.channel_code);
                json.put("brand_name", userInfo.brand_name);
                json.put("model", userInfo.model);
                json.put("android_id", userInfo.android_id);
                json.put("meid", userInfo.meid);
                json.put("imei", userInfo.imei);
                json.put("serial_no", userInfo.serial_no);

                json.put("app_name", userInfo.app_name);
                json.put("app_package", userInfo.app_package);
                json.put("app_version", userInfo.app_version);

                if (3 == status) {
                    json.put("isChild", 1);
                }
            } catch (JSONException ignored) {
            }
            ai(json.toString());
        } else {
            // Same blocking hand-off as resetLoginStateSync: the caller waits until the posted
            // call has run.
            final Runnable job = new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        reportLoginInfo(status, loginInfo);
                        this.notifyAll();
                    }
                }
            };
            synchronized (job) {
                try {
                    mHandler.post(job);
                    job.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public final void notifyEvent(final int event, final int milliseconds, final String info) {
        // Runs ai directly on the main looper; from other threads it blocks the same way as
        // reportLoginInfo.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ai(event, milliseconds, info);
        } else {
            final Runnable job = new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        notifyEvent(event, milliseconds, info);
                        this.notifyAll();
                    }
                }
            };
            synchronized (job) {
                try {
                    mHandler.post(job);
                    job.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
